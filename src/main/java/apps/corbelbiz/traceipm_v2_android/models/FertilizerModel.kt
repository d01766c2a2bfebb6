/*
 * Describes one fertiliser option, whose toString yields its title, or an empty string when the
 * title is null.
 */
package apps.corbelbiz.traceipm_v2_android.models

class FertilizerModel {
    var id = 0
    var title: String? = null
    var note: String? = null
    var n: String? = null
    var p: String? = null
    var k: String? = null

    constructor(id: Int, title: String?) {
        this.id = id
        this.title = title
    }

    /**
     * Leaves id at 0 and every text field null.
     */
    constructor() {}

    override fun toString(): String = title ?: ""
}
