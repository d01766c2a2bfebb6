/*
 * Checks what happens when the Home screen starts after a login. Each test runs against a fresh
 * stub server: @Before starts one with its own database and @After stops it. Host.loginToHome
 * signs in and waits for the first download to finish. Some tests then change the server's rows
 * with Host.serverSql and build a new HomeScreenActivity, which runs the start again against the
 * changed data.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.ProgressDialog
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.adapters.HomeScreenAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    @Before fun start() { Host.startServer() }
    @After fun stop() { Host.stopServer() }

    /**
     * Reads the app's local database, not the server's, so it shows what the app has downloaded.
     * It expects the farmer row to exist, and the cursor is closed by use.
     */
    private fun farmerName(id: Int) = DatabaseHelper(Host.app).database!!
        .rawQuery("SELECT farmer_first_name FROM farmer WHERE farmer_id=?", arrayOf(id.toString())).use { it.moveToFirst(); it.getString(0) }

    @Test fun homeShowsTheUsersTilesAndEachTileOpensItsScreen() {
        val home = Host.loginToHome()
        assertEquals("Asha Varma", home.findViewById<AppCompatTextView>(R.id.tvStaffName).text.toString())
        val grid = home.findViewById<RecyclerView>(R.id.gridHome)
        // Two server ids open FarmersListActivity. Tiles whose id is not a key here are skipped.
        // The final check needs exactly 18 matched tiles, one for each entry.
        val screens = mapOf(
            "farmers" to FarmersListActivity::class.java, "farmer_add" to FarmersListActivity::class.java,
            "pest_diseases" to DiseaseListActivity::class.java, "pesticides_approved" to PesticideListActivity::class.java,
            "pop" to POPListActivity::class.java, "pop_training" to PopTrainingActivity::class.java,
            "pop_documents" to POPDocumentsActivity::class.java, "mrl_list" to MrlActivity::class.java,
            "forms" to FormsListActivity::class.java, "training" to TrainingActivity::class.java,
            "seed_inventory" to SeedInventoryActivity::class.java, "weather" to WeatherActivity::class.java,
            "maps" to MapsViewActivity::class.java, "maps_download" to MapsDownloadActivity::class.java,
            "visit_report" to VisitReportActivity::class.java, "visit_report_summary" to VisitReportSummaryActivity::class.java,
            "app_summary" to AppSummaryActivity::class.java, "file_manager" to FileManagerActivity::class.java)
        val menus = (grid.adapter as HomeScreenAdapter).list
        var opened = 0
        for (i in 0 until grid.adapter!!.itemCount) {
            // Scrolls to the tile and lays the grid out at 1000x4000, so a view holder exists for
            // position i; measure(0, 0) passes UNSPECIFIED specs.
            grid.scrollToPosition(i); grid.measure(0, 0); grid.layout(0, 0, 1000, 4000)
            val tile = grid.findViewHolderForAdapterPosition(i)!!.itemView
            val servId = menus[i].servId
            val screen = screens[servId] ?: continue
            tile.performClick()
            // nextStartedActivity takes the intent off the queue, so each click is checked only
            // against its own start; servId is the failure message.
            assertEquals(servId, screen.name, shadowOf(home).nextStartedActivity.component!!.className)
            opened++
        }
        assertEquals(screens.size, opened)
    }

    @Test fun laterStartBringsTheServersChanges() {
        Host.loginToHome()
        Host.serverSql("UPDATE farmer SET farmer_first_name='Changed' WHERE farmer_id=1")
        // A second HomeScreenActivity runs the start sequence again. Host.waitFor then polls for
        // up to 20 s while the answers arrive.
        Robolectric.buildActivity(HomeScreenActivity::class.java).setup()
        assertTrue(Host.waitFor { farmerName(1) == "Changed" })
    }

    @Test fun expiredTokenOpensLogin() {
        val home = Host.loginToHome()
        // With every server token deleted, the token the app holds is no longer known.
        Host.serverSql("DELETE FROM srv_tokens")
        val again = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        assertTrue(Host.waitFor { Host.lastToast() == "Token Expired" })
        assertEquals(LoginActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        // The stored token must also be removed from preferences, not just the login screen
        // opened.
        assertNull(Host.prefs.getString(GlobalStuffs.PREF_TOKEN, null))
        home.finish()
    }

    @Test fun refusedAndUnknownVersionsStopTheStart() {
        Host.loginToHome()
        // Marking every version row refused should make the start show an AlertDialog.
        Host.serverSql("UPDATE srv_app_versions SET refused=1")
        Robolectric.buildActivity(HomeScreenActivity::class.java).setup()
        assertTrue(Host.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        // With no version rows at all, the start should stop with a ProgressDialog carrying this
        // message instead.
        Host.serverSql("DELETE FROM srv_app_versions")
        Robolectric.buildActivity(HomeScreenActivity::class.java).setup()
        assertTrue(Host.waitFor { (ShadowDialog.getLatestDialog() as? ProgressDialog)?.let { shadowOf(it).message?.contains("Your App Version does not exists") } == true })
    }
}
