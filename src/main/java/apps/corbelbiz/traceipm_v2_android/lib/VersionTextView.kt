/*
 * A text view that, in each of its three constructors, fills its text from shared preferences as
 * "user id | app code | fixed label". Each constructor repeats the same read, so a format change
 * must be made in all three. Missing keys fall back to 0 and an empty string. If an exception
 * occurs, it is printed and the text is left as the superclass set it.
 */
package apps.corbelbiz.traceipm_v2_android.lib

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs

class VersionTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        try {
            // Mode 0 is Context.MODE_PRIVATE.
            val pref=context.getSharedPreferences(GlobalStuffs.PREF_NAME,0)
            this.text="${pref.getInt(GlobalStuffs.PREF_USER_ID,0)} | ${pref.getString(GlobalStuffs.PREF_APP_CODE,"")} | 1.0.29 (78)"
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        try {
            val pref=context.getSharedPreferences(GlobalStuffs.PREF_NAME,0)
            this.text="${pref.getInt(GlobalStuffs.PREF_USER_ID,0)} | ${pref.getString(GlobalStuffs.PREF_APP_CODE,"")} | 1.0.29 (78)"
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        try {
            val pref=context.getSharedPreferences(GlobalStuffs.PREF_NAME,0)
            this.text="${pref.getInt(GlobalStuffs.PREF_USER_ID,0)} | ${pref.getString(GlobalStuffs.PREF_APP_CODE,"")} | 1.0.29 (78)"
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
