/*
 * String keys for storing and reading app settings, held as compile-time constants in a companion
 * object so callers write SETTINGS_KEY.X without an instance.
 */
package apps.corbelbiz.traceipm_v2_android.models

class SETTINGS_KEY {
    companion object {
        const val USER_PERMISSIONS = "user_permissions"
        /**
         * This value ends in an underscore, as do HOME_MENU, FARM_MENU and PLOT_NAME_PREFIX; the
         * rest are whole words. Changing any value stops lookups from finding what was saved under
         * the old text.
         */
        const val PERMISSION = "permission_"
        const val SYNC_BACKGROUND = "sync_background"
        const val BASE_UNITS = "base_units"
        /**
         * This is the only upper-case value here. String keys compare case-sensitively, so the
         * casing must be kept.
         */
        const val ABOUT_LINK = "ABOUT_LINK"
        const val HOME_MENU = "home_menu_"
        const val HOME_MENU_GUEST = "home_menu_guest"
        const val FARM_MENU = "farm_menu_"
        const val PLOT_MENU_DETAILS = "plot_details_menu"
        const val ADD_PLOT_SETTINGS = "add_plot_settings"
        const val PLOT_NAME_PREFIX = "crop_"
        const val CONTRACT_TYPE = "company_contract_type"
        const val CONTRACT_QUOTA_ALLOCATION = "company_contract_quota_allocation"
        const val FARM_VISIT = "farm_visit"
        const val PLOT_NAME_FORMAT = "plot_name_format"
        const val FARMER_FILTER = "farmer_filter"
        const val FARMER_LIST_SORTING = "farmer_list_sorting"
        const val FARMER_LIST_ROW = "farmer_list_row"
        const val FARMER_SCAN_COLUMN = "farmer_scan_column"
        const val PLOT_CONFIG = "plot_config"
        const val MAP_DOWNLOAD_AREA = "map_download_area"
        const val MAPS_VIEW = "maps_view"
        const val FARMER_FILES = "farmer_files"
    }
}
