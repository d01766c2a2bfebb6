package apps.corbelbiz.traceipm_v2_android.lib

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects an edit when the resulting text would have more than digitsBefore digits before the
 * decimal point or more than digitsAfter after it. A leading minus sign is allowed.
 */
class DecimalDigitsInputFilter(digitsBefore: Int, digitsAfter: Int) : InputFilter {
    private val pattern = Regex("-?[0-9]{0,$digitsBefore}(\\.[0-9]{0,$digitsAfter})?")

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        return if (pattern.matches(result)) null else ""
    }
}
