/*
 * Drives the add-plot screen and the date-of-germination screen from the farmer's details screen
 * under Robolectric, then checks the rows they leave in the local database. Each test logs in
 * through Host first, then sets rights or plot settings, then opens the farmer with farmer(), taps
 * through, and reads the tables back with rows(). Rights and settings are written before the
 * screen that reads them is opened, so a test that changes them opens a fresh details screen and
 * add screen afterwards. The server runs only between start() and stop().
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import apps.corbelbiz.traceipm_v2_android.Host.idle
import apps.corbelbiz.traceipm_v2_android.Host.layOutWindow
import apps.corbelbiz.traceipm_v2_android.Host.rows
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Add or edit plots and record the date of germination, from the farmer's details screen. */
@RunWith(RobolectricTestRunner::class)
class PlotsTest {
    /**
     * JUnit runs stop() after every test, even a failing one, so a test never finds a server left
     * over from the one before.
     */
    @Before fun start() { Host.startServer() }
    @After fun stop() { Host.stopServer() }

    /** Opens the farmer's details as a row tap in the farmer list does. */
    private fun farmer(id: Int): ActivityController<FarmerDetailsActivity> {
        // The globals and the _id extra are set together, as a list tap does; plot_Id is emptied
        // so no plot chosen on an earlier screen carries into this one.
        GlobalStuffs.plot_Id = ""
        GlobalStuffs.farmer_Id = id
        val c = Robolectric.buildActivity(FarmerDetailsActivity::class.java,
            Intent(Host.app, FarmerDetailsActivity::class.java).putExtra("_id", id)).setup()
        // The window is laid out before the controller is returned, so spinners and lists have
        // filled before the test reads or clicks them.
        layOutWindow(c.get())
        return c
    }

    /**
     * Taps the add-plot button and takes the AddPlotMultiCropActivity that the details screen
     * started, laid out like the details screen.
     */
    private fun addPlot(details: FarmerDetailsActivity): AddPlotMultiCropActivity {
        details.findViewById<View>(R.id.btAddPlot).performClick()
        val add = Host.next(details, AddPlotMultiCropActivity::class.java)
        layOutWindow(add)
        return add
    }

    /** The user's rights, as the server's settings give them (Home copies them into the prefs). */
    private fun rights(vararg keys: String) {
        // For example, rights("add_sub_plot", "validate_plot_area") gives
        // ["add_sub_plot","validate_plot_area"], and rights() with no keys gives [].
        val json = keys.joinToString(",", "[", "]") { "\"$it\"" }
        // The same JSON goes into the settings row and the prefs, so screens opened after login
        // see the new rights without logging in again.
        DatabaseHelper(Host.app).database!!.execSQL("UPDATE settings SET setting_value=? WHERE setting_key='permission_3'", arrayOf(json))
        Host.prefs.edit().putString(GlobalStuffs.PREF_APP_PERMISSIONS, json).commit()
    }

    /** The server's add_plot_settings, as Home stores them. */
    private fun plotSettings(json: String) =
        DatabaseHelper(Host.app).database!!.execSQL("UPDATE settings SET setting_value=? WHERE setting_key='add_plot_settings'", arrayOf(json))

    /**
     * Lays the window out after the selection so the screen reacts to the choice before the next
     * step, as when picking "new plot" fills the name field.
     */
    private fun pick(a: Activity, sp: Spinner, pos: Int) { sp.setSelection(pos); layOutWindow(a) }
    private fun text(v: View) = (v as TextView).text.toString()
    /**
     * Sets the text directly; no key events are sent.
     */
    private fun type(a: AddPlotMultiCropActivity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    /** Taps "add crop" and picks the crop at pos in the dialog; returns the new card's area field. */
    private fun addCrop(a: AddPlotMultiCropActivity, pos: Int = 0): EditText {
        a.findViewById<View>(R.id.btadd).performClick()
        // The latest dialog is the crop chooser that the add button just opened.
        val dlg = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dlg.listView
        // The row view comes from the dialog's own adapter, so the item click runs the same
        // listener a tap on that crop would.
        list.performItemClick(list.adapter.getView(pos, null, list), pos, 0)
        idle()
        // The area field of the card just added is taken as the last one found under lladdview.
        return areaFields(a).last()
    }

    private fun areaFields(a: AddPlotMultiCropActivity): List<EditText> {
        val out = ArrayList<EditText>()
        fun walk(v: View) {
            // Area fields are recognised by their hint only, so every card's field counts,
            // including cards for sub-plots already stored.
            if (v is EditText && v.hint == a.getString(R.string.plot_area)) out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(a.findViewById(R.id.lladdview))
        return out
    }

    /**
     * Farmer 1 already has main plot "North field" and sub-plot P1, so the spinner holds that plot
     * and the "new plot" entry.
     */
    @Test fun newMainPlotWithACropSubPlotIsStoredAndShownOnTheFarmer() {
        Host.loginToHome()
        val ctl = farmer(1)
        val add = addPlot(ctl.get())
        val sp = add.findViewById<Spinner>(R.id.spPlot)
        assertEquals(listOf("North field", add.getString(R.string.new_plot)), (0 until sp.count).map { sp.getItemAtPosition(it) })
        pick(add, sp, 1)
        assertEquals("MP1", text(add.findViewById(R.id.etplotname)))
        type(add, R.id.etplotarea, "2")
        addCrop(add).setText("1.5")
        add.findViewById<View>(R.id.btSave).performClick()

        assertEquals(add.getString(R.string.saved_successfully), Host.lastToast())
        assertTrue(add.isFinishing)
        // Column 0 is the new main plot's generated id; it is dropped from the first comparison
        // and then expected as the sub-plot's plot_batch.
        val main = rows("SELECT plot_main_farmer_plot_id, plot_main_area, plot_main_area_unit_id, flag FROM plot_main WHERE plot_main_farmer_id=1 AND plot_main_name='MP1'")
        assertEquals(1, main.size)
        // The area typed as "2" reads back as "2.0", the way a number stored as a real comes back
        // as a string.
        assertEquals(listOf("2.0", "1", "10"), main[0].drop(1))
        // the sub-plot joins that main plot, named from the crop's prefix (setting crop_1 = P; P1 is taken)
        assertEquals(listOf(listOf("P2", "1.5", "1", "1", main[0][0], "10")),
            rows("SELECT plot_name, plot_area, plot_area_unit_id, plot_season_id, plot_batch, flag FROM plot WHERE plot_farmer_id=1 AND plot_crop_id=1 AND plot_farmer_plot_id<>'P1001'"))

        // Pausing and resuming the details screen makes it reload the farmer's plots, and the new
        // sub-plot adds a second entry.
        ctl.pause().resume(); layOutWindow(ctl.get())
        assertEquals(2, ctl.get().findViewById<Spinner>(R.id.spPlots).count)
    }

    /**
     * Each right is given alone and the add screen reopened, so each save shows what that one
     * right lets through.
     */
    @Test fun editRightsAloneSaveTheMainPlotsAreaOrName() {
        Host.loginToHome()
        rights("edit_main_plot")
        var add = addPlot(farmer(1).get())
        assertEquals(1, add.findViewById<Spinner>(R.id.spPlot).count)   // no "new plot" without add_main_plot
        add.findViewById<View>(R.id.ivEditPlotName).performClick()
        type(add, R.id.etplotarea, "3.5")
        add.findViewById<View>(R.id.btSave).performClick()
        assertEquals(add.getString(R.string.saved_successfully), Host.lastToast())
        // The name stays "North field" because only the area was typed.
        assertEquals(listOf(listOf("North field", "3.5")),
            rows("SELECT plot_main_name, plot_main_area FROM plot_main WHERE plot_main_farmer_plot_id='MP1001'"))

        rights("edit_plot_name")
        add = addPlot(farmer(1).get())
        add.findViewById<View>(R.id.ivEditPlotName).performClick()
        type(add, R.id.etplotname, "North block")
        add.findViewById<View>(R.id.btSave).performClick()
        // The area still reads 3.5 from the first save, since the second save typed only a name.
        assertEquals(listOf(listOf("North block", "3.5")),
            rows("SELECT plot_main_name, plot_main_area FROM plot_main WHERE plot_main_farmer_plot_id='MP1001'"))
    }

    /**
     * With show_main_plot at 0 the main-plot section is hidden, and create_main_4_sub_plot at 1
     * makes a main plot for the new sub-plot.
     */
    @Test fun hiddenMainPlotsGiveEachNewSubPlotItsOwn() {
        Host.loginToHome()
        plotSettings("{\"show_main_plot\":0,\"create_main_4_sub_plot\":1,\"filter_crops\":0}")
        val add = addPlot(farmer(1).get())
        assertEquals(View.GONE, add.findViewById<View>(R.id.llMainPlot).visibility)
        assertEquals(1, areaFields(add).size)   // the stored sub-plot P1
        addCrop(add).setText("0.5")
        add.findViewById<View>(R.id.btSave).performClick()
        assertEquals(add.getString(R.string.saved_successfully), Host.lastToast())
        // plot_batch of the new sub-plot holds its main plot's farmer plot id, which the next
        // query looks up.
        val p = rows("SELECT plot_name, plot_batch FROM plot WHERE plot_farmer_id=1 AND plot_farmer_plot_id<>'P1001'")
        // The made main plot takes the sub-plot's name P2 and its area 0.5.
        assertEquals("P2", p[0][0])
        assertEquals(listOf(listOf("P2", "0.5", "1")),
            rows("SELECT plot_main_name, plot_main_area, plot_main_area_unit_id FROM plot_main WHERE plot_main_farmer_plot_id=?", p[0][1]!!))
    }

    /**
     * Picking crop 0 twice puts two cards of the same crop on the screen; each must become its own
     * sub-plot even when the plot area is checked.
     */
    @Test fun sameCropTwiceWithHiddenMainPlotsAndAreaCheckGivesTwoSubPlotsOfTheirOwn() {
        Host.loginToHome()
        plotSettings("{\"show_main_plot\":0,\"create_main_4_sub_plot\":1,\"filter_crops\":0}")
        rights("add_sub_plot", "validate_plot_area")
        val add = addPlot(farmer(1).get())
        addCrop(add, 0).setText("0.5")
        addCrop(add, 0).setText("0.25")   // the same crop and season again, on a card of its own
        add.findViewById<View>(R.id.btSave).performClick()
        assertEquals(add.getString(R.string.saved_successfully), Host.lastToast())
        // ORDER BY plot_name fixes the order, so P2 and P3 pair with the areas typed on the first
        // and second card.
        assertEquals(listOf(listOf("P2", "0.5"), listOf("P3", "0.25")),
            rows("SELECT plot_name, plot_area FROM plot WHERE plot_farmer_id=1 AND plot_farmer_plot_id<>'P1001' ORDER BY plot_name"))
    }

    /**
     * With create_main_4_sub_plot at 0, the new sub-plot joins the farmer's existing main plot
     * MP1001 instead of a new one.
     */
    @Test fun hiddenMainPlotsNotMadePerSubPlotPutANewSubPlotInTheFarmersMainPlot() {
        Host.loginToHome()
        plotSettings("{\"show_main_plot\":0,\"create_main_4_sub_plot\":0,\"filter_crops\":0}")
        val add = addPlot(farmer(1).get())
        addCrop(add).setText("0.5")
        add.findViewById<View>(R.id.btSave).performClick()
        assertEquals(add.getString(R.string.saved_successfully), Host.lastToast())
        assertEquals(listOf(listOf("0.5", "MP1001")),
            rows("SELECT plot_area, plot_batch FROM plot WHERE plot_farmer_id=1 AND plot_farmer_plot_id<>'P1001'"))
    }

    /**
     * Each refused save shows its own toast, and the checks come in order: plot area, then crops,
     * then the crop areas against the plot.
     */
    @Test fun aNewPlotNeedsAnAreaACropAndRoomForItsCrops() {
        Host.loginToHome()
        rights("add_main_plot", "add_sub_plot", "validate_plot_area")
        val add = addPlot(farmer(2).get())
        pick(add, add.findViewById(R.id.spPlot), 1)
        val save = add.findViewById<View>(R.id.btSave)
        save.performClick()
        assertEquals(add.getString(R.string.please_enter_plot_area), Host.lastToast())
        type(add, R.id.etplotarea, "2")
        // With 0.5 fallow on a 2 plot, a crop area of 1.6 gives 2.1 and is refused, while 1.5
        // gives exactly 2.0 and is saved.
        type(add, R.id.etFallowArea, "0.5")
        save.performClick()
        assertEquals(add.getString(R.string.no_crops_added), Host.lastToast())
        val area = addCrop(add)
        area.setText("1.6")
        save.performClick()
        assertEquals(add.getString(R.string.total_plot_area_exceed_to_crop_plot_area), Host.lastToast())
        area.setText("")
        save.performClick()
        assertEquals(add.getString(R.string.please_enter_plot_area), Host.lastToast())
        // After four refused saves farmer 2 still has one main plot and one sub-plot, so nothing
        // was written along the way.
        assertEquals(listOf(listOf("1", "1")), rows("SELECT count(*), (SELECT count(*) FROM plot WHERE plot_farmer_id=2) FROM plot_main WHERE plot_main_farmer_id=2"))
        area.setText("1.5")
        save.performClick()
        assertEquals(add.getString(R.string.saved_successfully), Host.lastToast())
    }

    /**
     * Farmer 1's plot P1001 already has a germination date, which the screen shows on opening.
     */
    @Test fun dateOfGerminationIsChangedForTheSelectedPlot() {
        Host.loginToHome()
        val details = farmer(1).get()
        details.findViewById<View>(R.id.tvDOS).performClick()
        val dog = Host.next(details, DOGActivity::class.java)
        assertEquals("2026-06-20", text(dog.findViewById(R.id.tvDate)))
        dog.findViewById<View>(R.id.tvDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months start at 0, so month 5 is June and the field then reads
        // 2026-06-25.
        picker.updateDate(2026, 5, 25)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("2026-06-25", text(dog.findViewById(R.id.tvDate)))
        dog.findViewById<View>(R.id.btSave).performClick()
        assertEquals(dog.getString(R.string.saved_successfully), Host.lastToast())
        assertTrue(dog.isFinishing)
        assertEquals(listOf(listOf("2026-06-25", "1", "1", "10")),
            rows("SELECT date_of_germination_date, date_of_germination_crop_id, date_of_germination_season_id, flag FROM date_of_germination WHERE date_of_germination_plot_id='P1001'"))
    }

    /**
     * The same tap on tvDOS is tried under different rights and before and after a date exists,
     * checking which cases open DOGActivity.
     */
    @Test fun germinationRightsDecideBetweenRecordingChangingAndRefusing() {
        Host.loginToHome()
        // farmer 3's plot has no date yet: the edit right alone may only change one
        rights("date_of_germination_edit")
        var details = farmer(3).get()
        details.findViewById<View>(R.id.tvDOS).performClick()
        // The toast text is compared whole, including the suffix the app adds after the message.
        assertEquals(details.getString(R.string.permission_not_allowed) + " ( 0 1)", Host.lastToast())
        // A null next started activity shows the refused tap started no screen.
        assertNull(shadowOf(details).nextStartedActivity)

        rights("date_of_germination")
        details = farmer(3).get()
        details.findViewById<View>(R.id.tvDOS).performClick()
        val dog = Host.next(details, DOGActivity::class.java)
        dog.findViewById<View>(R.id.btSave).performClick()
        // Saving before any date is picked is refused with a toast.
        assertEquals(dog.getString(R.string.please_enter_date), Host.lastToast())
        dog.findViewById<View>(R.id.tvDate).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, 5, 30) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        dog.findViewById<View>(R.id.btSave).performClick()
        // The row is stored under farmer 3's plot P1003, with month 5 saved as 06.
        assertEquals(listOf(listOf("3", "2026-06-30")),
            rows("SELECT date_of_germination_farmer_id, date_of_germination_date FROM date_of_germination WHERE date_of_germination_plot_id='P1003'"))

        // once recorded, the view right alone no longer opens it
        details = farmer(3).get()
        details.findViewById<View>(R.id.tvDOS).performClick()
        assertEquals(details.getString(R.string.date_of_start_registered), Host.lastToast())   // the app's own wording
        assertNull(shadowOf(details).nextStartedActivity)
    }
}
