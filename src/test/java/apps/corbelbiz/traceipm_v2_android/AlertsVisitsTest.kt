/*
 * Robolectric tests that walk the alert, visit report, visit summary and chemical report screens
 * by tapping their views. They then check both the text the screens show and the rows the app
 * writes, read back with q(...). Most tests start from a farmer's screen given by farmer(...), tap
 * a function menu entry and pick up the launched activity with started(...); two tests start
 * instead from the home grid after Host.loginToHome(). New rows are expected with flag 10, and the
 * sync test waits until the row reads 20. Mic, a MediaRecorder shadow, makes a recording leave a
 * real file on disk.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaRecorder
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/** Plot alerts, visit reports (list, add, open, summary) and the chemical-use report. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp") // a phone tall enough that the plot tabs get room below the farmer card
class AlertsVisitsTest : PlotWork() {
    /**
     * Farmer 1's function menu shows the Alerts entry with the text "1" beside it. The history is
     * page 1 of the alert screen's pager, and its first row carries the pest type, the expert's
     * reply, the observation and the area.
     */
    @Test fun alertHistoryOfTheMainPlotShowsThePestAndTheExpertReply() {
        val fd = farmer(1)
        val menu = functions(fd, Host.app.getString(R.string.alerts))
        assertTrue(texts(menu).containsAll(listOf(Host.app.getString(R.string.alerts), "1")))
        tap(menu, Host.app.getString(R.string.alerts))
        val alerts = started(fd, AlertDetailsActivity::class.java)
        // Selecting pager page 1 and then idling lets the history page build and bind its
        // RecyclerView before the list is read.
        alerts.findViewById<ViewPager>(R.id.viewpager).currentItem = 1; idle()
        val list = alerts.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(texts(list).containsAll(listOf(Host.app.getString(R.string.type) + " : Bollworm",
            "Spray emamectin benzoate 0.4 g per litre this week.", "Larvae in 1 of 10 bolls", "10 Acre")))
        // synced from the server: no delete
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.imgDelete).visibility)
    }

    /**
     * Logs in as farmer 4 and files an alert. OK with an area but no observation is refused by
     * toast; only a filled observation saves the row and finishes the screen. The alert is then
     * found in the reopened history and removed by its delete icon, which this locally added alert
     * shows.
     */
    @Test fun alertIsReportedForThePlotAndHistoryNamesItsPest() {
        val fd = farmer(4, "ravi@demo.test", "ravi123")
        tap(functions(fd, Host.app.getString(R.string.alerts)), Host.app.getString(R.string.alerts))
        val alerts = started(fd, AlertDetailsActivity::class.java)
        val pests = alerts.findViewById<Spinner>(R.id.spinnerCrops)
        // Finds the pest by its label, not its position, so the adapter's order does not matter;
        // first() throws if no item is called Leaf miner.
        val leafMiner = (0 until pests.adapter.count).first { pests.adapter.getItem(it).toString() == "Leaf miner" }
        pests.setSelection(leafMiner); idle()
        alerts.findViewById<EditText>(R.id.tvLoss).setText("2")
        // This first OK has an area but no observation, so it must stop at the observation toast.
        tap(root(alerts), Host.app.getString(R.string.ok))
        assertEquals(Host.app.getString(R.string.please_enter_observations), Host.lastToast())
        alerts.findViewById<EditText>(R.id.etObservations).setText("Mines on lower leaves")
        tap(root(alerts), Host.app.getString(R.string.ok))
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertTrue(alerts.isFinishing)
        // the crop's pest entry (tomato leaf miner) is stored, for the plot's main plot
        assertEquals(listOf(listOf("5", "MP1004", "4", "2", "Mines on lower leaves", "10")),
            q("SELECT pest_disease_alert_crop_pest_disease_id, pest_disease_alert_plot_id, pest_disease_alert_farmer_id, pest_disease_alert_area_affected, pest_disease_alert_observation, flag FROM pest_disease_alert WHERE pest_disease_alert_farmer_id=4"))

        // back() leaves the alert screen. The menu is opened again and the new alert screen is
        // taken from the details activity, so the history is read afresh.
        tap(functions(back(), Host.app.getString(R.string.alerts)), Host.app.getString(R.string.alerts))
        val again = started(details.get(), AlertDetailsActivity::class.java)
        again.findViewById<ViewPager>(R.id.viewpager).currentItem = 1; idle()
        val list = again.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(texts(list).contains(Host.app.getString(R.string.type) + " : Leaf miner"))
        // Deleting the only row must leave no alert at all for farmer 4 in the table.
        list.getChildAt(0).findViewById<View>(R.id.imgDelete).performClick(); idle()
        assertEquals(0, q("SELECT * FROM pest_disease_alert WHERE pest_disease_alert_farmer_id=4").size)
    }

    /**
     * Runs under the Mic shadow so that a recording produces a file. A first note is deleted,
     * which removes its file and brings the record strip back. A second note is saved with the
     * alert: the row stores its file name, and a file of that name is left in the permanent image
     * directory.
     */
    @Test @Config(shadows = [Mic::class]) fun alertVoiceNoteHeldToRecordIsDeletedOrSavedWithTheAlert() {
        val fd = farmer(4, "ravi@demo.test", "ravi123")
        tap(functions(fd, Host.app.getString(R.string.alerts)), Host.app.getString(R.string.alerts))
        val alerts = started(fd, AlertDetailsActivity::class.java)
        // Granted on the application's shadow before any press on the record button.
        shadowOf(Host.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // One press and release on btRecord makes one recording, after which the record strip is
        // hidden. single() needs exactly one .mp3 in the temp directory; that holds because the
        // first note is deleted before the second one is made.
        fun record(): File {
            val bt = alerts.findViewById<View>(R.id.btRecord)
            for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) bt.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 0f, 0f, 0))
            idle()
            assertEquals(View.GONE, alerts.findViewById<View>(R.id.llRecord).visibility)
            return GlobalStuffs.getImageDirectoryTemp(alerts).listFiles()!!.single { it.name.endsWith(".mp3") }
        }
        val first = record()
        alerts.findViewById<View>(R.id.btDeleteAudio).performClick()
        assertFalse(first.exists())
        assertEquals(View.VISIBLE, alerts.findViewById<View>(R.id.llRecord).visibility)
        val note = record()
        alerts.findViewById<EditText>(R.id.tvLoss).setText("1")
        alerts.findViewById<EditText>(R.id.etObservations).setText("Holes in fruit")
        tap(root(alerts), Host.app.getString(R.string.ok))
        // The row holds only the file name, not a path.
        assertEquals(listOf(listOf(note.name)), q("SELECT pest_disease_alert_audio FROM pest_disease_alert WHERE pest_disease_alert_farmer_id=4"))
        assertTrue(File(GlobalStuffs.getImageDirectory(alerts), note.name).exists())
    }

    /**
     * Opens visit reports from farmer 1's menu; the launch intent carries farmer_id 1, and the
     * list screen is built from that intent. A new report is refused until a location is picked,
     * then saved with the farmer's plot and the remarks. The list then shows it, opens it for
     * reading and deletes it after confirmation.
     */
    @Test fun visitReportIsAddedFromThePlotOpenedAndDeleted() {
        val fd = farmer(1)
        tap(functions(fd, Host.app.getString(R.string.visit_report)), Host.app.getString(R.string.visit_report))
        val intent = shadowOf(fd).nextStartedActivity
        assertEquals(1, intent.getIntExtra("farmer_id", 0))
        val reports = Robolectric.buildActivity(VisitReportActivity::class.java, intent).setup()
        idle()
        val list = reports.get().findViewById<RecyclerView>(R.id.recycler)
        assertTrue(texts(list).containsAll(listOf("Farm visit  (F001)", "9.978,76.301")))

        reports.get().findViewById<View>(R.id.fabAdd).performClick()
        val add = started(reports.get(), VisitReportAddNewActivity::class.java)
        assertEquals("Farm visit", add.findViewById<Spinner>(R.id.spCategories).selectedItem.toString())
        tap(root(add), Host.app.getString(R.string.save))
        assertEquals(Host.app.getString(R.string.select_location), Host.lastToast())
        // the map screen hands back the picked point
        add.findViewById<View>(R.id.tfLocation).performClick()
        // The location field starts the map screen for a result, and its intent carries type
        // VISIT_REPORT.
        val map = shadowOf(add).nextStartedActivityForResult.intent
        assertEquals("VISIT_REPORT", map.getStringExtra("type"))
        // The result below is sent with null data, so the point can reach the form only through
        // GlobalStuffs.latLng, which must be set before receiveResult.
        GlobalStuffs.latLng = LatLng(9.97, 76.3)
        shadowOf(add).receiveResult(map, Activity.RESULT_OK, null); idle()
        add.findViewById<EditText>(R.id.tfRemarks).setText("Traps replaced")
        tap(root(add), Host.app.getString(R.string.save))
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertEquals(listOf(listOf("1", "1", "P1001", "9.97", "76.3", "Traps replaced", "10")),
            q("SELECT visit_report_category_id, visit_report_farmer_id, visit_report_plot_id, visit_report_latitude, visit_report_longitude, visit_report_note, flag FROM visit_report WHERE flag=10"))

        // Pause and resume make the list reload. It then holds the earlier report and the new one,
        // 2 rows.
        reports.pause().resume(); idle()
        assertEquals(2, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        val open = started(reports.get(), VisitReportAddNewActivity::class.java)
        assertEquals("Traps replaced", open.findViewById<EditText>(R.id.tfRemarks).text.toString())
        // The delete icon asks first. Only after confirm() does the count drop from 2 to 1 and the
        // flag-10 row disappear.
        list.getChildAt(0).findViewById<View>(R.id.delete).performClick(); idle()
        confirm()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(0, q("SELECT * FROM visit_report WHERE flag=10").size)
    }

    /**
     * Opened from the home grid, the list holds one report. A save is refused for lack of a farmer
     * while the first category is selected. After switching to category position 1, the report
     * saves with a null farmer and plot. The sync tile then uploads it, and the test polls for up
     * to 60 000 ms until its flag reads 20.
     */
    @Test fun visitReportFromTheHomeTileListsAllAndGoesUpWithTheSync() {
        val home = Host.loginToHome()
        tap(scrolled(home.findViewById(R.id.gridHome), Host.app.getString(R.string.visit_report)), Host.app.getString(R.string.visit_report))
        val reports = started(home, VisitReportActivity::class.java)
        assertEquals(1, reports.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        reports.findViewById<View>(R.id.fabAdd).performClick()
        val add = started(reports, VisitReportAddNewActivity::class.java)
        // a farm visit needs a farmer; a group meeting does not
        tap(root(add), Host.app.getString(R.string.save))
        assertEquals(Host.app.getString(R.string.please_select_farmer), Host.lastToast())
        add.findViewById<Spinner>(R.id.spCategories).setSelection(1); idle()
        add.findViewById<View>(R.id.tfLocation).performClick()
        GlobalStuffs.latLng = LatLng(9.98, 76.29)
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK, null); idle()
        tap(root(add), Host.app.getString(R.string.save))
        assertEquals(listOf(listOf("2", null, null, "10")),
            q("SELECT visit_report_category_id, visit_report_farmer_id, visit_report_plot_id, flag FROM visit_report WHERE visit_report_category_id=2"))

        tap(scrolled(home.findViewById(R.id.gridHome), Host.app.getString(R.string.sync_data)), Host.app.getString(R.string.sync_data))
        assertTrue(Host.waitFor(60_000) { q("SELECT flag FROM visit_report WHERE visit_report_category_id=2") == listOf(listOf("20")) })
    }

    /**
     * The summary starts on farmers without visits, showing one row. Ticking checkVisited switches
     * to visited farmers, again one row, whose visit count "1" is among the list's texts.
     */
    @Test fun visitSummaryTileListsUnvisitedThenVisitedFarmersWithCounts() {
        val home = Host.loginToHome()
        tap(scrolled(home.findViewById(R.id.gridHome), Host.app.getString(R.string.visit_summary)), Host.app.getString(R.string.visit_summary))
        val summary = started(home, VisitReportSummaryActivity::class.java)
        val list = summary.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(texts(list).any { it.contains("Beena") })
        summary.findViewById<CheckBox>(R.id.checkVisited).performClick(); idle()
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(texts(list).any { it.contains("Anil") })
        assertTrue(texts(list).contains("1"))
    }

    /**
     * From farmer 1's menu the report lists one pesticide with the figure 1/3. Tapping it opens
     * the detail screen, which shows the use date and the quantity with its unit.
     */
    @Test fun chemicalReportCountsThisPlotsUsesAndOpensTheirDates() {
        val fd = farmer(1)
        tap(functions(fd, Host.app.getString(R.string.chemical_report)), Host.app.getString(R.string.chemical_report))
        val report = started(fd, PesticideReportActivity::class.java)
        val list = report.findViewById<RecyclerView>(R.id.recyclerPest)
        // farmer 2 used the same pesticide on another plot: not counted here
        assertEquals(listOf("Emamectin benzoate 5% SG", "1/3"), texts(list))
        list.getChildAt(0).performClick(); idle()
        val detail = started(report, PesticideReportDetailActivity::class.java)
        assertTrue(texts(root(detail)).containsAll(listOf("2026-08-10", "80.0 g")))
    }
}

/** The microphone: the recorder writes its output file, as a device's does. */
@Implements(MediaRecorder::class) class Mic : ShadowMediaRecorder() {
    /**
     * Writes a few bytes to the recorder's output path before the normal prepare, so the .mp3 the
     * alert screen looks for is on disk once recording starts.
     */
    @Implementation override fun prepare() { File(outputPath).writeText("sound"); super.prepare() }
}
