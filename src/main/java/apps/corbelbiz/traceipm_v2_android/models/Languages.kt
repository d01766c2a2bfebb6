/*
 * Holds one selectable language; toString returns its name and throws if language_name is null.
 */
package apps.corbelbiz.traceipm_v2_android.models

// languages
class Languages{
    var language_id = 0
    var language_name: String? = null
    var language_code: String? = null

    override fun toString(): String {
        return language_name!!
    }
}
