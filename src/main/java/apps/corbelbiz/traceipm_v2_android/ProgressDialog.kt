/*
 * A themed dialog showing a progress bar with title and description text from layout_dialog. Its
 * views are looked up once, in init.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView

class ProgressDialog(context: Context) :
    Dialog(context, android.R.style.ThemeOverlay_Material_Dialog) {
    var progressbar: ProgressBar? = null
    var tvTitle: AppCompatTextView? = null
    var tvDesc: AppCompatTextView? = null
    var isIndeterminate = true

    init {
        setContentView(R.layout.layout_dialog)
        progressbar = findViewById(R.id.progressbar)
        tvTitle = findViewById(R.id.tvTitle)
        tvDesc = findViewById(R.id.tvDesc)
    }

    fun setIsIndeterminate(b: Boolean) {
        // Keeps the field and the bar's own mode in step. It throws if the layout has no
        // progressbar view.
        isIndeterminate = b
        progressbar!!.isIndeterminate = isIndeterminate
    }
}
