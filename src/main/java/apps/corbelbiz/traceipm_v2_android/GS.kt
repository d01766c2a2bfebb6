/*
 * Central app configuration: fixed feature flags, database file names, API path segments and
 * server addresses, all held in one companion object so they are read without an instance. The url
 * helper redirects a server URL to the host named by a system property. getMenus builds the home
 * screen entries from string and drawable resources. setHomeGridImageBG applies the shared look to
 * one home grid cell.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.graphics.Typeface
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.HomeMenu

class GS {
    companion object {
        const val SPLASH_FIT_XY = false
        const val LOCATION_ENABLED = false
        val APP_CODE: String? = null
        const val APP_CODE_ENABLED = true
        const val SwitchLanguage = true
        /**
         * Page size for paged lists; this object only defines the value and does not use it.
         */
        const val PAGESIZE = 15
        const val disableNetwork = false
        const val isGuest = false
        const val BG_SYNC=false
        const val ICON_PADDING=25
        const val isMultiCrop=true

        /**
         * These three database names are var, so other code can change them at run time, unlike
         * the const flags around them.
         */
        var DB_COMMON_NAME = "trace_common.db"
        var DB_WEATHER_NAME = "weather.db"
        var DB_TEMPLATE_NAME = "trace.db"
        const val API_GUEST_VERSION = "g1/"
        const val API_VERSION = "v1/"

        const val PLOT_NAME_PREFIX = "P"
        const val PLOT_MAIN_NAME_PREFIX = "MP"

        const val BASE_URL = "https://trial.service.example/"
        const val IMAGE_BASE_URL = "https://trial.service.example/"
        const val API_BASE_URL = BASE_URL + "api/"

        /**
         * When the system property traceipm.server is set (e.g. "http://127.0.0.1:8765"), returns u
         * with its scheme and host replaced by that value, so every server the app names is reached
         * there; otherwise returns u unchanged.
         */
        fun url(u: String): String =
            System.getProperty("traceipm.server")?.let { it.trimEnd('/') + "/" + u.substringAfter("://").substringAfter('/', "") } ?: u

        /**
         * Returns a new mutable list on each call, so callers may filter or reorder it freely.
         * Labels come from context.getString when the method runs, so they follow the locale
         * active at that moment.
         */
        fun getMenus(context: Context, login_type: Int, contract: Boolean): ArrayList<HomeMenu> {
            // Each entry has four parts: an HBM id, a fixed lowercase key, a display label and an
            // icon. The list order here is the order returned. There are 24 entries, and every
            // label except BUY's literal "BUY" comes from a string resource.
            val menus = arrayListOf(
                HomeMenu(HBM.FARMERS, "farmers", context.getString(R.string.Farmers), R.drawable.ic_home_farmers),
                HomeMenu(HBM.PEST_DISEASES, "pest_diseases", context.getString(R.string.pest_and_diseases), R.drawable.ic_home_pest),
                HomeMenu(HBM.PESTICIDE_APPROVED, "pesticides_approved", context.getString(R.string.approved_pesticides), R.drawable.ic_home_pesticide_approved),
                HomeMenu(HBM.PESTICIDE_BANNED, "pesticides_banned", context.getString(R.string.banned_pesticides), R.drawable.ic_home_pesticide_banned),
                HomeMenu(HBM.POP, "pop", context.getString(R.string.POP), R.drawable.ic_home_pop),
                HomeMenu(HBM.POP_TRAINING, "pop_training", context.getString(R.string.pop_training), R.drawable.ic_home_training),
                HomeMenu(HBM.POP_DOCUMENTS, "pop_documents", context.getString(R.string.POP), R.drawable.ic_home_pop),
                HomeMenu(HBM.MRL_LIST, "mrl_list", context.getString(R.string.MRL), R.drawable.ic_home_pop),
                HomeMenu(HBM.FORMS, "forms", context.getString(R.string.forms), R.drawable.ic_home_summary),
                HomeMenu(HBM.TRAINING, "training", context.getString(R.string.training), R.drawable.ic_home_training),
                HomeMenu(HBM.BUY, "buy", "BUY", R.drawable.ic_outline_monetization_on),
                HomeMenu(HBM.SEED_INVENTORY, "seed_inventory", context.getString(R.string.seed_inventory), R.drawable.ic_home_summary),
                HomeMenu(HBM.WEATHER, "weather", context.getString(R.string.weather), R.drawable.ic_home_weather),
                HomeMenu(HBM.SYNC, "sync", context.getString(R.string.sync_data), R.drawable.ic_home_sync),
                HomeMenu(HBM.MAPS, "maps", context.getString(R.string.maps), R.drawable.ic_home_maps),
                HomeMenu(HBM.PICTURE_REFRESH, "picture_refresh", context.getString(R.string.refresh_pics), R.drawable.ic_home_restart),
                HomeMenu(HBM.EXPORT_DB, "export_db", context.getString(R.string.export_db), R.drawable.ic_home_upload),
                HomeMenu(HBM.MAPS_DOWNLOAD, "maps_download", context.getString(R.string.download_map), R.drawable.ic_home_maps),
                HomeMenu(HBM.VISIT_REPORT_SUMMARY, "visit_report_summary", context.getString(R.string.visit_summary), R.drawable.ic_home_summary),
                HomeMenu(HBM.VISIT_REPORT, "visit_report", context.getString(R.string.visit_report), R.drawable.ic_location_pin),
                HomeMenu(HBM.APP_SUMMARY, "app_summary", context.getString(R.string.app_summary), R.drawable.ic_home_summary),
                HomeMenu(HBM.PICTURE_EXPORT, "picture_export", context.getString(R.string.export_pictures), R.drawable.ic_home_upload),
                HomeMenu(HBM.FILE_MANAGER, "file_manager", context.getString(R.string.files), R.drawable.ic_home_files),
                HomeMenu(HBM.FARMER_ADD, "farmer_add", context.getString(R.string.add_farmers), R.drawable.ic_home_farmer_add),
            )
            // With contract true, the warehouse stock and contract entries go after all the base
            // entries, giving 26 in total; with false the list stays at 24.
            if (contract) {
                menus.add(HomeMenu(HBM.WAREHOUSE_STOCK, "warehouse_stock", context.getString(R.string.warehouse_stock), R.drawable.ic_home_nkc))
                menus.add(HomeMenu(HBM.CONTRACT, "contract", context.getString(R.string.contracts), R.drawable.ic_home_nkc))
            }
            return menus

        }

        /**
         * Styles one home grid cell. The icon gets a transparent background and an icon_color
         * tint, the label turns bold, and the ll_border drawable becomes the container background.
         */
        fun setHomeGridImageBG(rr: LinearLayout, imageView: AppCompatImageView, textView: AppCompatTextView, context: Context) {
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            // The color filter tints every drawn pixel of the icon in the one icon_color, so the
            // drawable's own colors do not show.
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.icon_color))
            // Passing the current typeface keeps the label's font family and only adds the bold
            // style.
            textView.setTypeface(textView.typeface, Typeface.BOLD)
            rr.setBackground(ContextCompat.getDrawable(context, R.drawable.ll_border))

        }
    }
}
