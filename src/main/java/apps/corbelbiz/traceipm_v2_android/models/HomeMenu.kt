package apps.corbelbiz.traceipm_v2_android.models

/**
 * As a data class, equality covers all eight fields, so two items with the same id can still
 * differ.
 */
data class HomeMenu(// homemenu data class to represent first menu objects
        val id: HBM,
        val servId: String,
        val name: String,
        val image: Int,
        val padding: Int = 25,
        val disable: Boolean = false,
        val type: Int = 10,
        val key: String? = null
)
