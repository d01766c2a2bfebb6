/*
 * Groups two text views, textView and name, with a linear layout for one dynamic entry.
 */
package apps.corbelbiz.traceipm_v2_android.models

import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

class DynamicTextContent {

    var textView: AppCompatTextView? = null

    var linearLayout: LinearLayout? = null

    var name: AppCompatTextView? = null
}
