/*
 * Drives the forms feature end to end under Robolectric. It logs in, goes from the home tiles
 * through the forms list, an entry's history and its group list into a form screen, fills each
 * kind of field through the real views and dialogs, and saves. It then checks the rows in the
 * app's database and, after the sync tile, in the stub server's database. Helpers find an input by
 * its title label, simulate spinner and date picks, photo and file answers and the farmer choice,
 * and pass each started screen on through Host.next or a kept controller. A spinner reports its
 * selection only on a later layout, so select runs the looper after setSelection.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.fragments.LocationPickerDialog
import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Runs under Robolectric's runner, so activities, dialogs, toasts and the main looper are
 * simulated in the JVM, and the stub server is started and stopped around each test.
 */
@RunWith(RobolectricTestRunner::class)
class FormsTest {
    // A spinner tells its listener of a selection on its next layout, as on a device (Robolectric's
    // default calls the listener inside setSelection, before the code has set the new listener).
    @Before fun start() { System.setProperty("robolectric.useRealSpinnerSelection", "true"); Host.startServer() }
    /**
     * The system property is JVM-wide, so clearing it keeps real spinner selection from carrying
     * into other test classes run in the same process.
     */
    @After fun stop() { Host.stopServer(); System.clearProperty("robolectric.useRealSpinnerSelection") }

    /** Rows of a query on the app's database (or on the stub server's). */
    private fun rows(sql: String, vararg args: String, server: Boolean = false): List<List<String?>> =
        if (server) Host.serverQuery(sql, *args).map { r -> r.map { it?.toString() } }
        else DatabaseHelper(Host.app).database!!.use { d ->
            d.rawQuery(sql, args).use { c -> generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList() }
        }

    /** The rows a list shows once laid out on a tall screen. */
    private fun shownRows(rv: RecyclerView): List<View> {
        // An exact size of 1080 by 4000 pixels lets the list bind as many rows as fit, so every
        // row of a short list is attached; rows past 4000 pixels would not be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        // RecyclerView attaches its row views during layout, so this call is what fills the
        // children read below.
        rv.layout(0, 0, 1080, 4000)
        // Only attached children are returned, in child order, which for these lists is top to
        // bottom.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Taps the row that shows text. */
    private fun tapRow(rv: RecyclerView, text: String) {
        // Matches by substring against any text inside the row, so when several rows contain the
        // text the first shown one is tapped.
        val row = shownRows(rv).firstOrNull { texts(it).any { t -> t.contains(text) } }
        // On a miss the error lists every shown row's joined texts, which makes a changed label
        // easy to spot.
        checkNotNull(row) { "no row '$text' in " + rowTexts(rv) }.performClick()
        // Runs posted main-thread work so the click's effects, such as a toast or a started
        // screen, exist before the caller checks them.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Collects texts depth first in child order; buttons count because they are TextViews, while
     * other views add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each row becomes its texts joined by "|", so a row showing A and then B reads "A|B"; callers
     * split on "|" to pick a part.
     */
    private fun rowTexts(rv: RecyclerView): List<String> = shownRows(rv).map { texts(it).joinToString("|") }

    /** The input view a dynamic form shows beside the title label (a required title starts with '*'). */
    private fun field(a: Activity, label: String): View {
        // Depth-first search for the first TextView whose text, with one leading '*' removed,
        // equals the label, so "*Remarks" and "Remarks" both match "Remarks".
        fun find(v: View): TextView? = when {
            // Buttons are skipped so that an input button showing the same text as a label is
            // never taken for the title.
            v is TextView && v !is AppCompatButton && v.text.toString().removePrefix("*") == label -> v
            // firstNotNullOfOrNull stops at the first child subtree holding a match, so the
            // earliest title in view order wins.
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Only views under R.id.layout are searched; a missing label fails with the label in the
        // message.
        val title = checkNotNull(find(a.findViewById(R.id.layout))) { "no field '$label'" }
        val sub = title.parent as ViewGroup
        // The input is taken to be the title's next sibling in the same parent.
        val v = sub.getChildAt(sub.indexOfChild(title) + 1)
        // A LinearLayout with exactly one child is unwrapped, so callers get the Spinner, EditText
        // or button itself; a wrapper with more children is returned as is.
        return if (v is LinearLayout && v.childCount == 1) v.getChildAt(0) else v
    }

    private fun select(a: Activity, label: String, item: String) {
        // The cast fails the test at once if the field under that label is not a Spinner.
        val sp = field(a, label) as Spinner
        // Items are compared by toString and must match exactly; a missing item makes first throw
        // NoSuchElementException.
        val pos = (0 until sp.adapter.count).first { sp.adapter.getItem(it).toString() == item }
        sp.setSelection(pos)
        // With real spinner selection the listener fires on a later layout, so the looper runs
        // over 100 ms of simulated time; fields that the choice adds or removes only show up after
        // this.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /**
     * The month is zero-based as in DatePickerDialog, so passing 5 stores month 06, as the first
     * test checks.
     */
    private fun pickDate(a: Activity, label: String, y: Int, m: Int, d: Int) {
        field(a, label).performClick()
        // The dialog opened by the click is taken as the latest dialog; any other dialog opened in
        // between would break the cast.
        val dlg = ShadowDialog.getLatestDialog() as DatePickerDialog
        dlg.updateDate(y, m, d)
        // Pressing the positive button runs the dialog's date listener, which is what hands the
        // date to the form.
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** PhotoTakeActivity's answer: the path of the file it left in the temp directory. */
    private fun photoResult(a: Activity, name: String): File {
        // Writes a three-byte file into the temp image directory so the screen's existence check
        // passes; the last test sends a path with no file and sees it refused.
        val f = File(GlobalStuffs.getImageDirectoryTemp(a), name).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The screen must already have asked for PhotoTakeActivity, for example after the camera
        // dialog's OK; otherwise first throws.
        val req = forResult(a, PhotoTakeActivity::class.java)
        // The answer carries the file path under the "URL" extra with RESULT_OK, delivered to the
        // screen through its shadow as if the camera screen had returned.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().putExtra("URL", f.path))
        ShadowLooper.idleMainLooper()
        // Returned so callers can check later whether the temp file is still there; the first test
        // expects the record's temp file gone after save.
        return f
    }

    /** The request a screen made for an answer from cls (Robolectric also lists plain starts there). */
    private fun forResult(a: Activity, cls: Class<*>): ShadowActivity.IntentForResult {
        // Idling first lets starts posted from an earlier click be recorded before the queue is
        // read.
        ShadowLooper.idleMainLooper()
        // Each read of nextStartedActivityForResult removes one entry, so requests for other
        // classes ahead of the wanted one are dropped; the sequence ends at null, and then first
        // throws.
        return generateSequence { shadowOf(a).nextStartedActivityForResult }.first { it.intent.component?.className == cls.name }
    }

    /** Home → forms tile → form → its history list. */
    private fun openForm(home: HomeScreenActivity, name: String): FormListHistoryActivity {
        Host.tapTile(home, "forms")
        // Each step passes the screen that the previous one started on as the next screen to
        // drive.
        val forms = Host.next(home, FormsListActivity::class.java)
        // Forms are picked by their shown name, which follows the language preference, as the last
        // test shows.
        tapRow(forms.findViewById(R.id.recyclerView), name)
        return Host.next(forms, FormListHistoryActivity::class.java)
    }

    /** Like Host.next, but keeps the controller, so the test can bring the screen back to the front. */
    private fun <T : Activity> nextCtl(from: Activity, cls: Class<T>): ActivityController<T> {
        // Reading the next started intent removes it from the shadow's list, so a later call sees
        // the start after it.
        val intent = shadowOf(from).nextStartedActivity
        // Fails the test when the next start is a different screen.
        assertEquals(cls.name, intent.component!!.className)
        // setup takes the activity through create, start, post-create, resume and visible; keeping
        // the controller lets a test pause and resume the screen later.
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private fun newEntry(history: FormListHistoryActivity): ActivityController<FormsGroupsListActivity> {
        // The add button on the history screen opens the group list for a new entry.
        history.findViewById<View>(R.id.fabAdd).performClick()
        return nextCtl(history, FormsGroupsListActivity::class.java)
    }

    /**
     * A group's name is the first non-blank text of its row, trimmed; a row with no non-blank text
     * makes first throw.
     */
    private fun groupNames(groups: Activity) = rowTexts(groups.findViewById(R.id.recyclerView)).map { it.split("|").first { t -> t.isNotBlank() }.trim() }

    /** Home → Farm survey → new entry → first farmer → the group's form. */
    private fun openSurveyGroup(home: HomeScreenActivity, group: String): Pair<FormsGroupsListActivity, FormActivity> {
        // The farmer is chosen before any group, since the group list only shows a toast for a
        // group tapped while no farmer is set.
        val groups = newEntry(openForm(home, "Farm survey")).get()
        chooseFarmer(groups)
        tapRow(groups.findViewById(R.id.recyclerView), group)
        // The group screen is returned as well, so tests can read its batch and form.
        return groups to Host.next(groups, FormActivity::class.java)
    }

    /** Taps "choose farmer", picks the first farmer in the app's farmer list and hands its answer back. */
    private fun chooseFarmer(groups: FormsGroupsListActivity): Int {
        // The chooser row is found by its localized string, so this works in any app language.
        tapRow(groups.findViewById(R.id.recyclerView), Host.app.getString(R.string.choose_farmer))
        val req = forResult(groups, FarmersListActivity::class.java)
        // Robolectric records starts but does not run them, so the farmer list is built and set up
        // from the request's own intent.
        val farmers = Robolectric.buildActivity(FarmersListActivity::class.java, req.intent).setup().get()
        val rv = farmers.findViewById<RecyclerView>(R.id.recyclerList)
        // The first non-blank text of the first row is used as the tap text, so the topmost farmer
        // is chosen.
        tapRow(rv, rowTexts(rv).first().split("|").first { it.isNotBlank() })
        val sf = shadowOf(farmers)
        // The pick must end with RESULT_OK; its result intent is then handed back to the group
        // screen as that request's answer.
        assertEquals(Activity.RESULT_OK, sf.resultCode)
        shadowOf(groups).receiveResult(req.intent, sf.resultCode, sf.resultIntent)
        ShadowLooper.idleMainLooper()
        // The farmer id comes from the "_id" extra, 0 when absent; the first test requires it
        // above 0.
        return sf.resultIntent.getIntExtra("_id", 0)
    }

    private fun save(a: Activity) {
        a.findViewById<View>(R.id.btSave).performClick()
        // Idling lets the save's toast, database writes and finish take effect before the caller
        // asserts on them.
        ShadowLooper.idleMainLooper()
    }

    @Test fun fillGroupWithEveryFieldTypeSavesFlag10RowsAndSyncUploadsThem() {
        val home = Host.loginToHome()
        val groups = newEntry(openForm(home, "Farm survey")).get()
        val groupList = groups.findViewById<RecyclerView>(R.id.recyclerView)
        // The first row is the farmer chooser, followed by the form's groups in list order.
        assertEquals(listOf(Host.app.getString(R.string.choose_farmer), "Land", "Water"), groupNames(groups))
        // Type 30: the groups wait for a farmer
        tapRow(groupList, "Land")
        // A group tapped before a farmer is chosen only gets this toast.
        assertEquals(Host.app.getString(R.string.please_select_farmer), Host.lastToast())
        val farmerId = chooseFarmer(groups)
        assertTrue(farmerId > 0)
        tapRow(groupList, "Land")
        val form = Host.next(groups, FormActivity::class.java)

        select(form, "Land type", "Owned")
        pickDate(form, "Survey date", 2024, 5, 14)
        (field(form, "Remarks") as AppCompatEditText).setText("north corner")
        // The photo field asks first in a dialog; its OK leads to the camera request that
        // photoResult answers.
        field(form, "Field photo").performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        photoResult(form, "cam.jpg")
        val ms = field(form, "Crops grown") as MultiSpinner
        ms.performClick()
        val msDlg = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Item clicks at positions 0 and 2 tick two options; the dialog's OK stores them, read
        // back below as "5,7".
        msDlg.listView.performItemClick(null, 0, 0)
        msDlg.listView.performItemClick(null, 2, 2)
        msDlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        field(form, "Land record").performClick()
        // The third choice of the record's list dialog also leads to a PhotoTakeActivity request,
        // answered here with a pdf path.
        ShadowAlertDialog.getLatestAlertDialog().let { d -> shadowOf(d).clickOnItem(2) }
        val record = photoResult(form, "deed.pdf")
        field(form, "Field location").performClick()
        ShadowLooper.idleMainLooper()
        // The location field shows a LocationPickerDialog fragment under the tag "editLocation";
        // it is looked up after the looper runs the fragment transaction.
        val picker = form.supportFragmentManager.findFragmentByTag("editLocation") as LocationPickerDialog
        // Calling the onOk callback directly gives the form a point with no map interaction; it is
        // stored as "10.5,76.25".
        picker.onOk!!(LatLng(10.5, 76.25))
        ShadowLooper.idleMainLooper()
        save(form)
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        // A successful save toasts and finishes the screen.
        assertTrue(form.isFinishing)

        val saved = rows("SELECT trace_form_data_field_id, trace_form_data_choice_id, trace_form_data_text_area, trace_form_data_date, " +
                "trace_form_data_image, trace_form_data_file, trace_form_data_farmer_id, flag, trace_form_data_batch FROM trace_form_data ORDER BY trace_form_data_field_id")
        // One row per field of the group, sorted by field id; ids 5 to 7 do not appear in this
        // group.
        assertEquals(listOf("1", "2", "3", "4", "8", "9", "10"), saved.map { it[0] })
        val byField = saved.associateBy { it[0] }
        // Each value lands in the column for its type: choice id, date, text area, image or file.
        assertEquals("1", byField["1"]!![1])
        // The month 5 picked above is stored as 06, since the dialog counts months from zero.
        assertEquals("2024-06-14", byField["2"]!![3])
        assertEquals("north corner", byField["3"]!![2])
        // Multi-choice and location values are kept as comma-joined text in the text area column.
        assertEquals("5,7", byField["8"]!![2])
        assertEquals("10.5,76.25", byField["10"]!![2])
        val pic = byField["4"]!![4]!!
        assertTrue(File(GlobalStuffs.getImageDirectory(Host.app), pic).exists())
        assertTrue(File(GlobalStuffs.getImageDirectory(Host.app), byField["9"]!![5]!!).exists())
        // The saved names point to files in the image directory, and the record's temp file is no
        // longer in the temp directory.
        assertFalse(record.exists())
        // Every row carries the chosen farmer, flag 10 and the group screen's batch.
        assertTrue(saved.all { it[6] == farmerId.toString() && it[7] == "10" && it[8] == groups.batch })

        // The sync tile sends the rows up; they come back flagged 20
        Host.tapTile(home, "sync")
        val sql = "SELECT trace_form_data_field_id, trace_form_data_text_area, trace_form_data_image FROM trace_form_data WHERE trace_form_data_batch=? ORDER BY trace_form_data_field_id"
        // Sync runs off the test thread, so the test polls until the server holds as many rows for
        // the batch as were saved.
        assertTrue(Host.waitFor(60_000) { rows(sql, groups.batch!!, server = true).size == saved.size })
        // After the upload no local row keeps flag 10.
        assertEquals("0", rows("SELECT count(*) FROM trace_form_data WHERE flag=10")[0][0])
        val up = rows(sql, groups.batch!!, server = true)
        assertEquals(saved.map { it[0] }, up.map { it[0] })
        // In field id order index 3 is field 4 and index 4 is field 8, so the image name and the
        // multi-choice text arrive as saved.
        assertEquals("5,7", up[4][1])
        assertEquals(pic, up[3][2])
        // The image file itself reaches the stub server's forms directory, a path relative to the
        // test's working directory.
        assertTrue(File("stubs/server/files/forms", pic).exists())
    }

    /** Fills the farmer part of Farmer registration and saves it. */
    private fun fillFarmer(farmer: FormFarmerActivity, pictures: Boolean = true) {
        (field(farmer, "First name") as AppCompatEditText).setText("Ramesh")
        (field(farmer, "Last name") as AppCompatEditText).setText("Nair")
        // Chosen from Country down to Village, each only after the one above has been selected and
        // the looper has run.
        select(farmer, "Country", "India")
        select(farmer, "State", "Kerala")
        select(farmer, "District", "Ernakulam")
        select(farmer, "Tahsil", "Aluva")
        select(farmer, "Village", "Kalamassery")
        // Gender is matched by its localized string.
        select(farmer, "Gender", Host.app.getString(R.string.female))
        // Month 2 is stored as 03, as the farmer test's date check shows.
        pickDate(farmer, "Date of birth", 1980, 2, 1)
        if (pictures) {
            field(farmer, "Land record").performClick()
            ShadowAlertDialog.getLatestAlertDialog().let { d -> shadowOf(d).clickOnItem(2) }
            photoResult(farmer, "record.pdf")
            field(farmer, "Photo").performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            photoResult(farmer, "face.jpg")
        }
        // The save runs whether or not the pictures were given, so the test without them reaches
        // the same save.
        save(farmer)
    }

    /**
     * Lists every adapter item by toString; a read-only field holds only its saved value, as the
     * history tests check.
     */
    private fun spinnerItems(sp: Spinner) = (0 until sp.adapter.count).map { sp.adapter.getItem(it).toString() }

    @Test fun farmerDetailsOfAType20FormAreSavedToFarmerDataUnlockTheGroupsAndSync() {
        val home = Host.loginToHome()
        val history = openForm(home, "Farmer registration")
        val groupsCtl = newEntry(history)
        val groups = groupsCtl.get()
        // For this form the first row opens the farmer details rather than a farmer chooser.
        assertEquals(listOf(Host.app.getString(R.string.farmer_details), "Household"), groupNames(groups))
        tapRow(groups.findViewById(R.id.recyclerView), "Household")
        // The other groups stay closed until the farmer part is saved.
        assertEquals(Host.app.getString(R.string.please_enter_farmer_details), Host.lastToast())
        tapRow(groups.findViewById(R.id.recyclerView), Host.app.getString(R.string.farmer_details))
        val farmer = Host.next(groups, FormFarmerActivity::class.java)

        // First name is required
        save(farmer)
        // Saving with the required first name empty shows a toast, keeps the screen open and
        // writes no farmer rows.
        assertTrue(ShadowToast.showedToast("Please Enter value "))
        assertFalse(farmer.isFinishing)
        assertEquals("0", rows("SELECT count(*) FROM trace_form_farmer_data")[0][0])

        fillFarmer(farmer)
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertTrue(farmer.isFinishing)
        val saved = rows("SELECT trace_form_farmer_field, trace_form_farmer_value, flag, trace_form_farmer_data_form_id FROM trace_form_farmer_data WHERE trace_form_farmer_data_batch=?", groups.batch!!)
            .associate { it[0] to it.drop(1) }
        assertEquals(setOf("farmer_first_name", "farmer_last_name", "farmer_picture", "farmer_country_id", "farmer_state", "farmer_district",
            "farmer_tashil", "farmer_village", "gender", "farmer_dob", "farmer_custom_image_1"), saved.keys)
        // Every row has flag 10 and form id 2.
        assertTrue(saved.values.all { it[1] == "10" && it[2] == "2" })
        // Spinner choices are stored as ids, gender as a code and the date as year-month-day, with
        // the picker's zero-based 2 stored as 03.
        assertEquals(listOf("Ramesh", "Nair", "1", "1", "1", "2", "2", "F", "1980-03-01"),
            listOf("farmer_first_name", "farmer_last_name", "farmer_country_id", "farmer_state", "farmer_district", "farmer_tashil", "farmer_village", "gender", "farmer_dob").map { saved[it]!![0] })
        val pic = saved["farmer_picture"]!![0]!!
        val record = saved["farmer_custom_image_1"]!![0]!!
        assertTrue(File(GlobalStuffs.getImageDirectory(Host.app), pic).exists())
        // Both the photo and the land record are in the image directory under their saved names.
        assertTrue(File(GlobalStuffs.getImageDirectory(Host.app), record).exists())

        // Back on the group list the other groups are open now
        groupsCtl.pause().resume()
        tapRow(groups.findViewById(R.id.recyclerView), "Household")
        val household = Host.next(groups, FormActivity::class.java)
        (field(household, "Family size") as AppCompatEditText).setText("4")
        save(household)
        // Only the one Household field gets a row for this batch, with flag 10.
        assertEquals(listOf(listOf("7", "4", "10")), rows("SELECT trace_form_data_field_id, trace_form_data_text_area, flag FROM trace_form_data WHERE trace_form_data_batch=?", groups.batch!!))

        Host.tapTile(home, "sync")
        val sql = "SELECT trace_form_farmer_field, trace_form_farmer_value FROM trace_form_farmer_data WHERE trace_form_farmer_data_batch=?"
        assertTrue(Host.waitFor(60_000) { rows(sql, groups.batch!!, server = true).size == saved.size })
        // The server has the same field names and values as the app saved.
        assertEquals(saved.mapValues { it.value[0] }, rows(sql, groups.batch!!, server = true).associate { it[0] to it[1] })
        assertEquals("0", rows("SELECT count(*) FROM trace_form_farmer_data WHERE flag=10")[0][0])
        assertTrue(File("stubs/server/files/forms", pic).exists())
        // The photo goes to the forms directory, while the custom image goes to a directory named
        // after its field.
        assertTrue(File("stubs/server/files/farmer_files/farmer_custom_image_1", record).exists())
    }

    @Test fun farmerPartWithItsOptionalPicturesEmptyReachesTheServerWhole() {
        val home = Host.loginToHome()
        val groups = newEntry(openForm(home, "Farmer registration")).get()
        tapRow(groups.findViewById(R.id.recyclerView), Host.app.getString(R.string.farmer_details))
        fillFarmer(Host.next(groups, FormFarmerActivity::class.java), pictures = false)
        val sql = "SELECT trace_form_farmer_field, trace_form_farmer_value FROM trace_form_farmer_data WHERE trace_form_farmer_data_batch=?"
        val saved = rows(sql, groups.batch!!).toSet()
        // Skipped pictures still get rows, with null values.
        assertTrue(listOf("farmer_picture", "farmer_custom_image_1").all { f -> saved.contains(listOf(f, null)) })
        Host.tapTile(home, "sync")
        assertTrue(Host.waitFor(60_000) { rows(sql, groups.batch!!, server = true).size == saved.size })
        // The server gets the same field and value pairs, nulls included.
        assertEquals(saved, rows(sql, groups.batch!!, server = true).toSet())
        assertEquals("0", rows("SELECT count(*) FROM trace_form_farmer_data WHERE flag=10")[0][0])
    }

    @Test fun historyListsTheEntryAndReopensItForUpdateUntilSyncedThenReadOnly() {
        val home = Host.loginToHome()
        val (groups, land) = openSurveyGroup(home, "Land")
        select(land, "Land type", "Owned")
        pickDate(land, "Survey date", 2024, 0, 5)
        (field(land, "Remarks") as AppCompatEditText).setText("first visit")
        save(land)
        val batch = groups.batch!!
        val farmerId = rows("SELECT DISTINCT trace_form_data_farmer_id FROM trace_form_data")[0][0]!!
        // The name is built as the history row shows it: first and last name joined by a space.
        val farmerName = rows("SELECT farmer_first_name || ' ' || farmer_last_name FROM farmer WHERE farmer_id=?", farmerId)[0][0]!!

        // The history screen, shown again, lists the entry: farmer, batch tail, 1 of 2 groups
        val history = Robolectric.buildActivity(FormListHistoryActivity::class.java, Intent(Host.app, FormListHistoryActivity::class.java).putExtra("_form", groups.form)).setup().get()
        // A new history screen is built for the form taken from the group screen, so its list is
        // read fresh from the database.
        val entries = rowTexts(history.findViewById(R.id.recyclerView))
        assertEquals(1, entries.size)
        // The row shows the farmer name, the part of the batch after its last '_' and the count of
        // filled groups out of the total.
        assertTrue(entries[0], entries[0].contains(farmerName) && entries[0].contains("Entry: " + batch.split("_").last()) && entries[0].contains("1 of 2"))
        tapRow(history.findViewById(R.id.recyclerView), farmerName)
        val again = Host.next(history, FormsGroupsListActivity::class.java)
        assertEquals("History-Farm survey", again.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(batch, again.batch)
        // Reopened from history, the group list keeps the batch, has a "History-" title and shows
        // the farmer's name where the chooser was.
        assertEquals(listOf(farmerName, "Land", "Water"), groupNames(again))
        tapRow(again.findViewById(R.id.recyclerView), farmerName)
        // A saved entry's farmer cannot be changed.
        assertEquals("Cannot Change Farmer Once Entered", Host.lastToast())

        // Not yet synced: opens filled in, and Update replaces the rows
        tapRow(again.findViewById(R.id.recyclerView), "Land")
        // The intent is peeked, not taken, so after sync it can open the same group again.
        val landIntent = shadowOf(again).peekNextStartedActivity()
        val edit = Host.next(again, FormActivity::class.java)
        // Before sync the group reopens in edit mode with its saved values; the date button shows
        // day, short month name and year.
        assertEquals(Host.app.getString(R.string.update), edit.findViewById<AppCompatButton>(R.id.btSave).text.toString())
        assertEquals("Owned", (field(edit, "Land type") as Spinner).selectedItem.toString())
        assertEquals("05 Jan 2024", (field(edit, "Survey date") as AppCompatButton).text.toString())
        val remarks = field(edit, "Remarks") as AppCompatEditText
        assertEquals("first visit", remarks.text.toString())
        remarks.setText("second visit")
        select(edit, "Land type", "Leased")
        save(edit)
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        val sql = "SELECT trace_form_data_field_id, trace_form_data_choice_id, trace_form_data_text_area, trace_form_data_date FROM trace_form_data WHERE trace_form_data_batch=? AND trace_form_data_group_id=1 ORDER BY trace_form_data_field_id"
        val updated = rows(sql, batch)
        assertEquals(listOf("1", "2", "3", "4", "8", "9", "10"), updated.map { it[0] })
        // Update rewrites the same seven field ids, now with choice 2 and the new remarks, with no
        // extra rows.
        assertEquals(listOf("2", "2024-01-05", "second visit"), listOf(updated[0][1], updated[1][3], updated[2][2]))

        // Resume: the group not yet filled is entered under the same batch and farmer
        tapRow(again.findViewById(R.id.recyclerView), "Water")
        val water = Host.next(again, FormActivity::class.java)
        select(water, "Water source", "Canal")
        save(water)
        // The unfilled group is saved under the same batch and farmer; field 11 gets a row with no
        // choice.
        assertEquals(listOf(listOf("5", "4", farmerId), listOf("11", null, farmerId)),
            rows("SELECT trace_form_data_field_id, trace_form_data_choice_id, trace_form_data_farmer_id FROM trace_form_data WHERE trace_form_data_batch=? AND trace_form_data_group_id=2", batch))

        // Synced: read-only, the button only goes back
        Host.tapTile(home, "sync")
        // Waits for group 1's rows to reach the server.
        assertTrue(Host.waitFor(60_000) { rows(sql, batch, server = true).size == updated.size })
        // The same intent, reused after sync, opens the group read-only.
        val view = Robolectric.buildActivity(FormActivity::class.java, landIntent).setup().get()
        val back = view.findViewById<AppCompatButton>(R.id.btSave)
        assertEquals(Host.app.getString(R.string.BACK), back.text.toString())
        // A null key listener means the text box takes no typing.
        assertNull((field(view, "Remarks") as AppCompatEditText).keyListener)
        assertEquals(listOf("Leased"), spinnerItems(field(view, "Land type") as Spinner))
        back.performClick()
        assertTrue(view.isFinishing)
        // BACK only finishes; the local rows are unchanged.
        assertEquals(updated, rows(sql, batch))
    }

    @Test fun farmerDetailsReopenFilledForUpdateAndReadOnlyOnceSynced() {
        val home = Host.loginToHome()
        val history = openForm(home, "Farmer registration")
        val groups = newEntry(history).get()
        // Ordered by field name so the lists compare the same way each time.
        val rowsSql = "SELECT trace_form_farmer_field, trace_form_farmer_value, flag FROM trace_form_farmer_data WHERE trace_form_farmer_data_batch=? ORDER BY trace_form_farmer_field"
        tapRow(groups.findViewById(R.id.recyclerView), Host.app.getString(R.string.farmer_details))
        fillFarmer(Host.next(groups, FormFarmerActivity::class.java))

        // The history list has the entry: farmer part only, so 1 of 2
        val list = Robolectric.buildActivity(FormListHistoryActivity::class.java, Intent(Host.app, FormListHistoryActivity::class.java).putExtra("_form", groups.form)).setup().get()
        val entries = rowTexts(list.findViewById(R.id.recyclerView))
        // The entry's first shown text is the "Entry: " label with the batch tail.
        assertEquals(listOf("Entry: " + groups.batch!!.split("_").last()), entries.map { it.split("|")[0].trim() })
        // With only the farmer part saved, the entry counts one of two groups.
        assertTrue(entries[0], entries[0].contains("1 of 2"))
        tapRow(list.findViewById(R.id.recyclerView), "Entry:")
        val again = Host.next(list, FormsGroupsListActivity::class.java)
        assertEquals("History-Farmer registration", again.findViewById<TextView>(R.id.title).text.toString())
        tapRow(again.findViewById(R.id.recyclerView), Host.app.getString(R.string.farmer_details))
        val farmerIntent = shadowOf(again).peekNextStartedActivity()
        val edit = Host.next(again, FormFarmerActivity::class.java)
        assertEquals(Host.app.getString(R.string.update), edit.findViewById<AppCompatButton>(R.id.btSave).text.toString())
        assertEquals("Ramesh", (field(edit, "First name") as AppCompatEditText).text.toString())
        // Each location spinner comes back on its saved choice.
        assertEquals(listOf("India", "Kerala", "Ernakulam", "Aluva", "Kalamassery"),
            listOf("Country", "State", "District", "Tahsil", "Village").map { (field(edit, it) as Spinner).selectedItem.toString() })
        (field(edit, "Last name") as AppCompatEditText).setText("Menon")
        save(edit)
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        val updated = rows(rowsSql, again.batch!!)
        assertEquals(11, updated.size)
        // Update keeps 11 rows, and the changed field has its new value with flag 10.
        assertEquals(listOf("farmer_last_name", "Menon", "10"), updated.first { it[0] == "farmer_last_name" })
        // Spinner ids that were not touched keep their saved values.
        assertEquals(listOf("2", "1", "1", "1", "2"), listOf("farmer_village", "farmer_country_id", "farmer_state", "farmer_district", "farmer_tashil").map { k -> updated.first { it[0] == k }[1] })

        Host.tapTile(home, "sync")
        // Waits until all 11 rows are on the server.
        assertTrue(Host.waitFor(60_000) { rows(rowsSql, again.batch!!, server = true).size == 11 })
        val view = Robolectric.buildActivity(FormFarmerActivity::class.java, farmerIntent).setup().get()
        val back = view.findViewById<AppCompatButton>(R.id.btSave)
        assertEquals(Host.app.getString(R.string.BACK), back.text.toString())
        assertNull((field(view, "Last name") as AppCompatEditText).keyListener)
        // Read-only, the Village spinner holds only its saved option.
        assertEquals(listOf("Kalamassery"), spinnerItems(field(view, "Village") as Spinner))
        back.performClick()
        assertTrue(view.isFinishing)
        // Field names and values are compared without the flag column.
        assertEquals(updated.map { it.take(2) }, rows(rowsSql, again.batch!!).map { it.take(2) })
    }

    @Test fun requiredFieldsStopTheSaveAndAChosenOptionBringsItsOwnFields() {
        val home = Host.loginToHome()
        val (groups, water) = openSurveyGroup(home, "Water")
        save(water)
        // The required choice left empty blocks the save with a toast.
        assertTrue(ShadowToast.showedToast("Please Choose Water source"))
        assertFalse(water.isFinishing)
        select(water, "Water source", "Borewell")
        (field(water, "Borewell depth (m)") as AppCompatEditText).setText("30")
        select(water, "Water source", "Canal")
        // Borewell brings in the depth field; after switching to Canal it is gone, so field
        // throws.
        assertTrue(runCatching { field(water, "Borewell depth (m)") }.isFailure)
        select(water, "Water source", "Borewell")
        (field(water, "Borewell depth (m)") as AppCompatEditText).setText("42")
        save(water)
        assertTrue(water.isFinishing)
        // Source choice 3, depth "42" on field 6, and a row for field 11 left empty, all sorted by
        // field id.
        assertEquals(listOf(listOf("5", "3", null), listOf("6", null, "42"), listOf("11", null, null)),
            rows("SELECT trace_form_data_field_id, trace_form_data_choice_id, trace_form_data_text_area FROM trace_form_data WHERE trace_form_data_batch=? ORDER BY trace_form_data_field_id", groups.batch!!))

        // A later required field that is empty undoes the rows written before it
        tapRow(groups.findViewById(R.id.recyclerView), "Land")
        val land = Host.next(groups, FormActivity::class.java)
        select(land, "Land type", "Owned")
        save(land)
        assertTrue(ShadowToast.showedToast("Please Choose date"))
        assertFalse(land.isFinishing)
        // The date check fails after the land type row was handled, yet no group 1 rows remain, so
        // rows written before it were removed.
        assertEquals("0", rows("SELECT count(*) FROM trace_form_data WHERE trace_form_data_group_id=1")[0][0])
        // A picture the camera did not leave behind is refused
        field(land, "Field photo").performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val req = forResult(land, PhotoTakeActivity::class.java)
        // The answer points to a temp path where no file was written.
        shadowOf(land).receiveResult(req.intent, Activity.RESULT_OK, Intent().putExtra("URL", File(GlobalStuffs.getImageDirectoryTemp(land), "gone.jpg").path))
        ShadowLooper.idleMainLooper()
        // The form refuses the missing file with this toast.
        assertEquals("File Not Exists", Host.lastToast())
    }

    @Test fun formsGroupsFieldsAndOptionsShowInTheChosenLanguage() {
        val home = Host.loginToHome()
        // Language id 2 is written to preferences before the forms tile is tapped, so the screens
        // read it when they load.
        Host.prefs.edit().putInt(GlobalStuffs.PREF_LANGUAGE_ID, 2).commit()
        Host.tapTile(home, "forms")
        val forms = Host.next(home, FormsListActivity::class.java)
        // A form with a translation shows it, while the other keeps its base name.
        assertEquals(listOf("Khet sarvekshan", "Farmer registration"), rowTexts(forms.findViewById(R.id.recyclerView)))
        tapRow(forms.findViewById(R.id.recyclerView), "Khet sarvekshan")
        val groups = newEntry(Host.next(forms, FormListHistoryActivity::class.java)).get()
        assertEquals(listOf(Host.app.getString(R.string.choose_farmer), "Bhoomi", "Water"), groupNames(groups))
        chooseFarmer(groups)
        tapRow(groups.findViewById(R.id.recyclerView), "Bhoomi")
        val land = Host.next(groups, FormActivity::class.java)
        val type = field(land, "Bhoomi prakar") as Spinner
        // The first spinner item is dropped before comparing, so only the option labels are
        // checked; an option without a translation keeps its base text.
        assertEquals(listOf("Apni", "Leased"), spinnerItems(type).drop(1))
        // field throws when a label is missing, so calling it is the check.
        field(land, "Survey date") // no translation: the base label stays

        // The forms list is still alive under the later screens, so it can be tapped again.
        tapRow(forms.findViewById(R.id.recyclerView), "Farmer registration")
        val groups2 = newEntry(Host.next(forms, FormListHistoryActivity::class.java)).get()
        tapRow(groups2.findViewById(R.id.recyclerView), Host.app.getString(R.string.farmer_details))
        val farmer = Host.next(groups2, FormFarmerActivity::class.java)
        field(farmer, "Pahla naam")
        // The translated first name shows, while the last name has no translation and keeps its
        // base label.
        field(farmer, "Last name")
    }
}
