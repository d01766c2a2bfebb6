/*
 * Pairs an image view with a linear layout for one dynamic entry.
 */
package apps.corbelbiz.traceipm_v2_android.models

import android.widget.ImageView
import android.widget.LinearLayout

class DynamicImageContent {

    var imageView: ImageView? = null

    var linearLayout: LinearLayout? = null
}
