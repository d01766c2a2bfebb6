/*
 * Drives the farmer form (FarmerAddActivity) under Robolectric, from a fresh login to the home
 * screen for each test. The form is reached by three routes: the add list's floating button, the
 * details screen's edit icon, or the add list's row menu. Fields are found by their on-screen
 * titles and filled, and after a save the stored rows are read back with FarmersTest's query
 * helper. Photo and document fields go through FarmersTest.takePhoto and the Picker content
 * provider registered in start. Some tests then tap the Sync tile and poll until the farmer's flag
 * reads 20 and the patch table is empty.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import apps.corbelbiz.traceipm_v2_android.FarmersTest.Companion.all
import apps.corbelbiz.traceipm_v2_android.FarmersTest.Companion.idle
import apps.corbelbiz.traceipm_v2_android.FarmersTest.Companion.names
import apps.corbelbiz.traceipm_v2_android.FarmersTest.Companion.query
import apps.corbelbiz.traceipm_v2_android.FarmersTest.Companion.row
import apps.corbelbiz.traceipm_v2_android.FarmersTest.Companion.takePhoto
import apps.corbelbiz.traceipm_v2_android.FarmersTest.Companion.tapRow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FarmerAddTest {
    /**
     * Home activity from Host.loginToHome; every test opens its screens by tapping tiles on it,
     * and start replaces it before each test.
     */
    private lateinit var home: HomeScreenActivity

    /**
     * The property is set before login, so every activity and spinner the test builds runs with
     * real selection delivery.
     */
    @Before fun start() {
        // spinners tell their listener of a new selection at the next layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // Started before loginToHome and stopped in stop, so each test gets its own server run.
        Host.startServer()
        home = Host.loginToHome()
        // Lets gallery and documents picks answered as content URIs of
        // FarmersTest.Picker.AUTHORITY resolve to files in Picker.dir.
        Robolectric.setupContentProvider(FarmersTest.Picker::class.java, FarmersTest.Picker.AUTHORITY)
    }

    /**
     * Clears the JVM-wide property so it does not carry into other test classes run in the same
     * process.
     */
    @After fun stop() {
        Host.stopServer()
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /**
     * Expected row "Gita|Rao|1|1|1|2|2|10" pairs the picked places with stored ids: country, state
     * and district 1, tahsil and village 2, then flag 10 for a new unsynced farmer. The
     * preselected season is stored as season id 1 in user_farmer_mapping.
     */
    @Test fun addedFarmerIsSavedWithFlag10AndGoesUpWithSync() {
        Host.tapTile(home, "farmer_add")
        val list = Host.next(home, FarmersListActivity::class.java)
        list.findViewById<View>(R.id.fabAdd).performClick()
        val add = Host.next(list, FarmerAddActivity::class.java)
        // Runs pending main-thread work, layout included, so the form's widgets exist before they
        // are searched by title.
        idle()
        text(add, "First name").setText("Gita")
        text(add, "Last name").setText("Rao")
        text(add, "Farmer code").setText("F100")
        text(add, "Mobile").setText("9847000100")
        // Places are picked top-down, and pick idles after each one, so each spinner's selection
        // listener has run before the next spinner is set.
        pick(add, "Country", "India")
        pick(add, "State", "Kerala")
        pick(add, "District", "Ernakulam")
        pick(add, "Tahsil", "Aluva")
        pick(add, "Village", "Kalamassery")
        // Season is not picked; the form must already show this value.
        assertEquals("Kharif 2026", widget<Spinner>(add, "Season").selectedItem.toString())

        // photo from the camera
        widget<AppCompatImageView>(add, "Photo").performClick()
        // Confirms the dialog the Photo tap opens; takePhoto with type 0 then expects a camera
        // capture request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        takePhoto(add, 0)
        // land record: a PDF from the documents app
        widget<AppCompatButton>(add, "Land record").performClick()
        // Item 2 of the chooser leads to a request of type 4; takePhoto writes a small PDF named
        // land.pdf in Picker.dir and answers with its content URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        takePhoto(add, 4, "land.pdf")
        // The button shows "File.pdf", not the picked display name "land.pdf".
        assertEquals("File.pdf", widget<AppCompatButton>(add, "Land record").text.toString())

        add.findViewById<View>(R.id.btSave).performClick()
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertTrue(add.isFinishing)

        // Before sync the farmer code is the only known key, since the id is assigned on the
        // device; single() fails on zero or several matches.
        val id = query("SELECT farmer_id FROM farmer WHERE farmer_code='F100'").single()!!
        assertEquals(listOf("Gita|Rao|1|1|1|2|2|10"), query("SELECT farmer_first_name||'|'||farmer_last_name||'|'||farmer_country_id||'|'||farmer_state||'|'||" +
                "farmer_district||'|'||farmer_tashil||'|'||farmer_village||'|'||flag FROM farmer WHERE farmer_id=?", id))
        assertEquals(listOf("9847000100"), query("SELECT phone_number_value FROM phone_number WHERE phone_number_table='farmer' AND phone_number_referance_id=?", id))
        assertEquals(listOf("1"), query("SELECT user_farmer_mapping_season_id FROM user_farmer_mapping WHERE user_farmer_mapping_user_id=1 AND user_farmer_mapping_farmer_id=?", id))
        // Both the picture row and farmer_custom_image_1 hold bare file names, resolved against
        // the image directory at the existence check below.
        val pic = query("SELECT picture_name FROM picture WHERE picture_table='farmer' AND picture_referance_id=?", id).single()!!
        val land = query("SELECT farmer_custom_image_1 FROM farmer WHERE farmer_id=?", id).single()!!
        assertTrue(land, land.endsWith(".pdf"))
        for (f in listOf(pic, land)) assertTrue(f, File(GlobalStuffs.getImageDirectory(Host.app), f).exists())

        // the Sync tile sends it: the server gives it its own id, which replaces the temporary one
        Host.tapTile(home, "sync")
        // waitFor polls, because sync runs in the background; flag 20 marks the row as uploaded.
        assertTrue(Host.waitFor { query("SELECT flag FROM farmer WHERE farmer_code='F100'") == listOf("20") })
        // The server's id 6 replaces the local id; the phone and mapping rows checked next must
        // follow it.
        assertTrue(Host.waitFor { query("SELECT farmer_id FROM farmer WHERE farmer_code='F100'") == listOf("6") })
        assertEquals(listOf("9847000100"), query("SELECT phone_number_value FROM phone_number WHERE phone_number_table='farmer' AND phone_number_referance_id=6"))
        assertEquals(listOf("1"), query("SELECT user_farmer_mapping_season_id FROM user_farmer_mapping WHERE user_farmer_mapping_farmer_id=6"))
        assertTrue(Host.waitFor { query("SELECT id FROM patch").isEmpty() })
    }

    /**
     * An empty form and then a form with only the first name are both refused with the same toast,
     * which ends in a space. Focus moves to Farmer code, the activity stays open and the farmer
     * count stays at the three seeded rows.
     */
    @Test fun requiredFieldsStopTheSave() {
        Host.tapTile(home, "farmer_add")
        val list = Host.next(home, FarmersListActivity::class.java)
        list.findViewById<View>(R.id.fabAdd).performClick()
        val add = Host.next(list, FarmerAddActivity::class.java)
        idle()
        add.findViewById<View>(R.id.btSave).performClick()
        assertEquals("Please Enter value ", Host.lastToast())
        text(add, "First name").setText("Gita")
        add.findViewById<View>(R.id.btSave).performClick()
        assertEquals("Please Enter value ", Host.lastToast())
        assertTrue(text(add, "Farmer code").hasFocus())
        assertFalse(add.isFinishing)
        assertEquals(listOf("3"), query("SELECT count(*) FROM farmer"))
    }

    /**
     * Editing a downloaded farmer (id 1) opens the form prefilled, with the save button reading
     * update. Saving gives flag 30, keeps village 1, replaces the phone value and leaves one
     * mapping row, so no duplicate mapping is made.
     */
    @Test fun editFromDetailsUpdatesTheRowWithTheEditFlag() {
        Host.tapTile(home, "farmers")
        val list = Host.next(home, FarmersListActivity::class.java)
        tapRow(list, 0)
        val details = Host.next(list, FarmerDetailsActivity::class.java)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.imgEdit).visibility)
        details.findViewById<View>(R.id.imgEdit).performClick()
        val edit = Host.next(details, FarmerAddActivity::class.java)
        idle()
        assertEquals(Host.app.getString(R.string.update), edit.findViewById<TextView>(R.id.btSave).text.toString())
        assertEquals("Anil", text(edit, "First name").text.toString())
        assertEquals("9847000001", text(edit, "Mobile").text.toString())
        assertEquals("Kerala", widget<Spinner>(edit, "State").selectedItem.toString())
        assertEquals("Edappally", widget<Spinner>(edit, "Village").selectedItem.toString())
        assertEquals("Kharif 2026", widget<Spinner>(edit, "Season").selectedItem.toString())
        text(edit, "Father's name").setText("Raman K")
        text(edit, "Mobile").setText("9847000011")
        edit.findViewById<View>(R.id.btSave).performClick()
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertEquals(listOf("Raman K|30|1"), query("SELECT farmer_father_name||'|'||flag||'|'||farmer_village FROM farmer WHERE farmer_id=1"))
        assertEquals(listOf("9847000011"), query("SELECT phone_number_value FROM phone_number WHERE phone_number_table='farmer' AND phone_number_referance_id=1"))
        assertEquals(listOf("1"), query("SELECT count(*) FROM user_farmer_mapping WHERE user_farmer_mapping_user_id=1 AND user_farmer_mapping_farmer_id=1"))

        Host.tapTile(home, "sync")
        assertTrue(Host.waitFor { query("SELECT flag FROM farmer WHERE farmer_id=1") == listOf("20") })
        assertTrue(Host.waitFor { query("SELECT id FROM patch").isEmpty() })
    }

    /**
     * Expected name "Hari " has a trailing space, as the row shows it with no last name; the
     * farmer sits at row index 3, after the three seeded ones.
     */
    @Test fun editOfAnUnsyncedFarmerKeepsFlag10() {
        // a farmer added here and not yet synced (flag 10) can be edited from the add list's row menu
        val db = DatabaseHelper(Host.app).database!!
        // Inserted straight into the database with flag 10 and a large id, the way a locally added
        // farmer is stored; the connection is closed before any screen opens.
        db.execSQL("INSERT INTO farmer (farmer_id, farmer_code, farmer_first_name, flag, created_at) VALUES (1790000000,'F200','Hari',10,'2026-12-01 10:00:00')")
        db.execSQL("INSERT INTO user_farmer_mapping (user_farmer_mapping_user_id, user_farmer_mapping_farmer_id, user_farmer_mapping_season_id, flag) VALUES (1,1790000000,1,10)")
        db.close()
        Host.tapTile(home, "farmer_add")
        val list = Host.next(home, FarmersListActivity::class.java)
        assertEquals("Hari ", names(list).last())
        row(list, 3).findViewById<View>(R.id.ivMenu).performClick()
        val menu = shadowOf(Host.app).latestPopupWindow.contentView
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.tvEdit).visibility)
        menu.findViewById<View>(R.id.tvEdit).performClick()
        val edit = Host.next(list, FarmerAddActivity::class.java)
        idle()
        text(edit, "Last name").setText("Das")
        edit.findViewById<View>(R.id.btSave).performClick()
        // Editing an unsynced farmer keeps flag 10 rather than the edit flag 30.
        assertEquals(listOf("Das|10"), query("SELECT farmer_last_name||'|'||flag FROM farmer WHERE farmer_id=1790000000"))

        // a downloaded farmer (no flag) has no Edit in that menu
        row(list, 0).findViewById<View>(R.id.ivMenu).performClick()
        assertEquals(View.GONE, shadowOf(Host.app).latestPopupWindow.contentView.findViewById<View>(R.id.tvEdit).visibility)
    }

    /**
     * With no mapping row the Season spinner must allow a choice; picking the second season stores
     * season id 2 in a new mapping row.
     */
    @Test fun editOfAFarmerWithNoSeasonLetsOneBeChosen() {
        val db = DatabaseHelper(Host.app).database!!
        db.execSQL("INSERT INTO farmer (farmer_id, farmer_code, farmer_first_name, flag, created_at) VALUES (1790000000,'F200','Hari',10,'2026-12-01 10:00:00')")
        db.close()   // no user_farmer_mapping row: no season yet
        Host.tapTile(home, "farmer_add")
        val list = Host.next(home, FarmersListActivity::class.java)
        row(list, 3).findViewById<View>(R.id.ivMenu).performClick()
        shadowOf(Host.app).latestPopupWindow.contentView.findViewById<View>(R.id.tvEdit).performClick()
        val edit = Host.next(list, FarmerAddActivity::class.java)
        idle()
        pick(edit, "Season", "Rabi 2026")
        edit.findViewById<View>(R.id.btSave).performClick()
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertEquals(listOf("2"), query("SELECT user_farmer_mapping_season_id FROM user_farmer_mapping WHERE user_farmer_mapping_user_id=1 AND user_farmer_mapping_farmer_id=1790000000"))
    }

    // ------------------------------------------------------------------ the form's widgets, found by their titles

    private inline fun <reified T : View> widget(add: FarmerAddActivity, title: String): T {
        // Matches the first AppCompatTextView of exactly that class whose text is the title or the
        // title with a leading required-mark, e.g. "First name" or "*First name"; first() throws
        // if no label matches.
        val label = all(add.findViewById(R.id.layout)).first {
            it.javaClass == AppCompatTextView::class.java && ((it as TextView).text == title || it.text == "*$title")
        }
        // The widget must share the label's parent; the first view of type T anywhere under that
        // parent is returned, and reified T lets the type filter work at run time.
        return all(label.parent as View).filterIsInstance<T>().first()
    }

    private fun text(add: FarmerAddActivity, title: String) = widget<AppCompatEditText>(add, title)

    /**
     * The item is matched by its toString(); first() throws if the spinner has no such item. The
     * idle afterwards lets the selection listener run, since real spinner selection is delivered
     * at the next layout.
     */
    private fun pick(add: FarmerAddActivity, title: String, item: String) {
        val spinner = widget<Spinner>(add, title)
        val pos = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == item }
        spinner.setSelection(pos)
        idle()
    }
}
