package apps.corbelbiz.traceipm_v2_android.models

class SpinnerModel {
    var id: Int? = null
    var display_name: String? = null
    var value: String? = null

    constructor()

    constructor(id: Int?, display_name: String?, value: String?) {
        this.id = id
        this.display_name = display_name
        this.value = value
    }

    /**
     * What an ArrayAdapter shows for the item; empty text while display_name is unset.
     */
    override fun toString(): String {
        return display_name ?: ""
    }
}
