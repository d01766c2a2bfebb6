/*
 * Robolectric UI tests that drive a plot's crop-stage plan and its add, history, view and delete
 * screens, then check what each step wrote to the local database through SQL queries. Each test
 * opens a farmer fragment through `farmer(...)` and taps a stage or function entry, which launches
 * `DynamicActivity` or `FarmDynamicActivity`; `started` then brings up the launched activity.
 * After a save, `back()` returns a rebuilt plan, so the record moves from the pending list to the
 * completed list and its history can be opened. The screens pass the current stage and batch
 * through static `GlobalStuffs` fields, which the tests read back. The last two tests log in as an
 * auditor instead of farmer 1 and cover approving, reviewing and withdrawing audits.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apps.corbelbiz.traceipm_v2_android.fragments.LocationPickerDialog
import apps.corbelbiz.traceipm_v2_android.models.CropActivityGroups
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Crop-stage plan, crop and farm activities, crop delays and crop losses on farmer 1's plot P1001. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp") // a phone tall enough that the plot tabs get room below the farmer card
class CropWorkTest : PlotWork() {
    /**
     * Walks the view tree depth first and collects the views of type `cls`, in layout order, so
     * `first()` gives the topmost match. `isShown` also drops views whose parent is hidden, so
     * dependent fields count only once their choice reveals them. The default `out` list is made
     * new for each top-level call and is passed down the recursion.
     */
    private fun <T : View> views(v: View, cls: Class<T>, out: MutableList<T> = mutableListOf()): List<T> {
        if (cls.isInstance(v) && v.isShown) out.add(cls.cast(v))
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i), cls, out)
        return out
    }

    /**
     * Seeded data has Weeding done at Germination, so Weeding must be in the completed list and
     * not in the pending list for that stage.
     */
    @Test fun stagePlanListsGroupsPerStageAndOpensTheTappedGroup() {
        val fd = farmer(1)
        // seeded: weeding done at germination, pesticide done at square formation
        assertTrue(texts(stage(completed(fd), "Germination")).contains("Weeding"))
        assertFalse(texts(stage(pending(fd), "Germination")).contains("Weeding"))
        assertTrue(texts(stage(pending(fd), "Germination")).containsAll(listOf("Irrigation", "20 Jun - 30 Jun")))
        // Exact order of the pending Square formation card: the groups, then the crop loss and
        // crop delay entries, then the date range and the stage name.
        assertEquals(listOf("Fertilizer application", "Irrigation", "Weeding", "Crop loss", "Crop delay", "04 Aug - 24 Aug", "Square formation"),
            texts(stage(pending(fd), "Square formation")))
        tap(stage(completed(fd), "Germination"), "Weeding")
        val d = started(fd, DynamicActivity::class.java)
        // The tapped group travels to the form as the serialized `_model` extra, and its stage
        // goes into the global `stage_Id`, which is 1 for Germination.
        assertEquals(4, (d.intent.getSerializableExtra("_model") as CropActivityGroups).crop_activity_group_id)
        assertEquals(1, GlobalStuffs.stage_Id)
        assertTrue(texts(root(d)).containsAll(listOf("Weeding", "2026-07-05 16:00:00")))
    }

    /**
     * Saving a form stores one row per filled field, and all the rows share one batch. History
     * lists the batch as a single entry that opens the saved values, and deleting that entry
     * removes every row of the batch.
     */
    @Test fun cropActivityFormSavesOneBatchAndHistoryShowsAndDeletesIt() {
        val fd = farmer(1)
        tap(stage(pending(fd), "Square formation"), "Weeding")
        val add = started(fd, DynamicActivity::class.java)
        // the choice "Mechanical" brings its dependent field "Tractor hours"
        val method = views(root(add), Spinner::class.java).first()
        // Index 2 is "Mechanical", as the view screen later shows. `idle()` lets the selection
        // listener run, so the dependent field is added before the next lookup.
        method.setSelection(2); idle()
        assertTrue(texts(root(add)).contains("Tractor hours"))
        // The date button is the first shown button with no text. The month argument is
        // zero-based: 2026, 7, 20 is stored as 2026-08-20.
        pickDate(views(root(add), Button::class.java).first { it.text.isEmpty() }, 2026, 7, 20)
        views(root(add), EditText::class.java).first().setText("3") // tractor hours, shown under the choice
        // the location field's map dialog hands back the point the user centred
        views(root(add), Button::class.java).first { it.text.isEmpty() }.performClick(); idle()
        (add.supportFragmentManager.findFragmentByTag("editLocation") as LocationPickerDialog).onOk!!(LatLng(9.97, 76.3)); idle()
        tap(root(add), Host.app.getString(R.string.save))
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertTrue(add.isFinishing)
        // `ORDER BY 1` sorts by activity id, so each index below maps to one field: 1 is the
        // choice, 2 is the date, 4 is tractor hours and 7 is the location.
        val rows = q("SELECT crop_activity_data_activity_id, crop_activity_data_choice_id, crop_activity_data_date, crop_activity_data_text_area, crop_activity_data_batch, flag FROM crop_activity_data WHERE crop_activity_data_plot_id='P1001' AND crop_activity_data_crop_stage_id=2 ORDER BY 1")
        assertEquals(listOf("1", "2", "4", "7"), rows.map { it[0] })
        assertEquals("2", rows[0][1]); assertEquals("2026-08-20", rows[1][2]); assertEquals("3", rows[2][3]); assertEquals("9.97,76.3", rows[3][3])
        // All four rows carry the same batch id, which ends in "ca", and each row has flag 10.
        assertEquals(1, rows.map { it[4] }.toSet().size); assertTrue(rows[0][4]!!.endsWith("ca")); assertEquals("10", rows[0][5])

        // back on the plan the group moved to the completed list; its history shows the batch, opens it and deletes it
        val fd2 = back()
        tap(stage(completed(fd2), "Square formation"), "Weeding")
        val hist = started(fd2, DynamicActivity::class.java)
        val list = hist.findViewById<RecyclerView>(R.id.recycler)
        // One history item for four stored rows, because the history groups the rows by batch.
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick(); idle()
        val view = started(hist, DynamicActivity::class.java)
        // Opening the item sets the global batch id to the batch the view screen loads.
        assertEquals(rows[0][4], GlobalStuffs.activityBatchID)
        // The stored date 2026-08-20 is shown as "20 Aug 2026".
        assertTrue(texts(root(view)).containsAll(listOf("Mechanical", "20 Aug 2026", "3", "9.97,76.3")))
        list.getChildAt(0).findViewById<View>(R.id.btDelete).performClick(); idle()
        confirm()
        assertTrue(hist.isFinishing)
        assertEquals(0, q("SELECT * FROM crop_activity_data WHERE crop_activity_data_crop_stage_id=2").size)
    }

    @Test fun fileFieldGetsThePickedFileAfterThePhotoFieldsDialogWasLeft() {
        // Adds two file-type activities to Weeding, so the form that opens next has a "Field
        // photo" field and a "Bill" field.
        Host.serverSql("INSERT INTO crop_activities VALUES (8,'Field photo',40,0,20,4,NULL),(9,'Bill',90,0,20,4,NULL)")
        val fd = farmer(1)
        tap(stage(pending(fd), "Square formation"), "Weeding")
        val add = started(fd, DynamicActivity::class.java)
        // Selection 1 fills the required choice, so the save is not refused for it.
        views(root(add), Spinner::class.java).first().setSelection(1); idle()
        pickDate(views(root(add), Button::class.java).first { it.text.isEmpty() }, 2026, 7, 20)
        // the user opens the photo field's choices and backs out, then attaches a file to "Bill"
        (find(root(add), "Field photo")!!.parent as ViewGroup).getChildAt(1).performClick(); idle()
        // Cancelling leaves the photo field without a value. The later file result must then land
        // on "Bill" and not on the field whose dialog was opened first.
        ShadowDialog.getLatestDialog().cancel(); idle()
        (find(root(add), "Bill")!!.parent as ViewGroup).getChildAt(1).performClick(); idle()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 2, 4); idle() // Choose file
        // Drains the recorded activity starts until it finds the `PhotoTakeActivity` request. If
        // no such request was made, the sequence ends at null and `first` throws.
        val req = generateSequence { shadowOf(add).nextStartedActivityForResult }.first { it.intent.component?.className == PhotoTakeActivity::class.java.name }
        // Writes a real three-byte file in the temp image directory, then hands its path back
        // through the `URL` extra the way the picker does.
        val picked = java.io.File(GlobalStuffs.getImageDirectoryTemp(add), "bill.pdf").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(add).receiveResult(req.intent, Activity.RESULT_OK, Intent().putExtra("URL", picked.path)); idle()
        tap(root(add), Host.app.getString(R.string.save))
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        val rows = q("SELECT crop_activity_data_activity_id, crop_activity_data_image, crop_activity_data_file FROM crop_activity_data WHERE crop_activity_data_activity_id IN (8, 9)")
        // Only Bill's row is stored, with no image, so the cancelled photo field saved nothing.
        assertEquals(listOf("9", null), rows.single().take(2))
        assertTrue(rows.single()[2]!!.endsWith(".pdf"))
    }

    /**
     * Saving with the required choice unset shows a toast that names the choice, keeps the form
     * open and writes no rows.
     */
    @Test fun cropActivityFormRefusesAMissingRequiredChoiceAndSavesNothing() {
        val fd = farmer(1)
        tap(stage(pending(fd), "Square formation"), "Weeding")
        val add = started(fd, DynamicActivity::class.java)
        tap(root(add), Host.app.getString(R.string.save))
        assertTrue(ShadowToast.showedToast("Select Choice Weeding method"))
        assertFalse(add.isFinishing)
        assertEquals(0, q("SELECT * FROM crop_activity_data WHERE crop_activity_data_crop_stage_id=2").size)
    }

    @Test fun farmActivityIsSavedForThePlotBatchAndListedInItsHistory() {
        val fd = farmer(1)
        tap(functions(fd, "Farm hygiene"), "Farm hygiene")
        val add = started(fd, FarmDynamicActivity::class.java)
        views(root(add), Spinner::class.java).first().setSelection(1); idle()
        pickDate(views(root(add), Button::class.java).first { it.text.isEmpty() }, 2026, 11, 1)
        tap(root(add), Host.app.getString(R.string.save))
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        val rows = q("SELECT farm_activity_data_activity_id, farm_activity_data_choice_id, farm_activity_data_date, farm_activity_data_plot_id, flag FROM farm_activity_data ORDER BY 1")
        // Farm activities are stored under the plot id "MP1001", not P1001. The choice row has no
        // date and the date row has no choice, both with flag 10.
        assertEquals(listOf(listOf("1", "1", null, "MP1001", "10"), listOf("2", null, "2026-12-01", "MP1001", "10")), rows)
        val fd2 = back()
        tap(functions(fd2, "Farm hygiene"), "Farm hygiene")
        val hist = started(fd2, FarmDynamicActivity::class.java)
        val list = hist.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick(); idle()
        // Opening a farm history item starts `DynamicActivity`, not `FarmDynamicActivity`.
        val view = started(hist, DynamicActivity::class.java)
        assertTrue(texts(root(view)).containsAll(listOf("*Crop residue", "Composted", "01 Dec 2026")))
    }

    @Test fun cropDelayIsSavedListedOpenedAndDeleted() {
        val fd = farmer(1)
        tap(stage(pending(fd), "Square formation"), "Crop delay")
        val add = started(fd, DynamicActivity::class.java)
        add.findViewById<EditText>(R.id.etDelayDay).setText("7")
        add.findViewById<EditText>(R.id.etReason).setText("Late rain")
        // `single()` checks that the custom area holds exactly one text field, here the delay
        // cause.
        views(add.findViewById(R.id.llCustom), EditText::class.java).single().setText("Seed shortage") // Delay cause
        tap(root(add), Host.app.getString(R.string.save))
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        val rows = q("SELECT crop_delay_days, crop_delay_note, crop_delay_stage_id, crop_delay_farmer_plot_id, crop_delay_batch, flag FROM crop_delays")
        // Square formation is stage 2, and the delay is stored against plot P1001 with 7 days and
        // the typed note.
        assertEquals(listOf("7", "Late rain", "2", "P1001"), rows.single().take(4))
        val fd2 = back()
        tap(stage(completed(fd2), "Square formation"), "Crop delay")
        val hist = started(fd2, DynamicActivity::class.java)
        val list = hist.findViewById<RecyclerView>(R.id.list)
        // The history row shows the day count followed by the localized word for days.
        assertTrue(texts(list).contains("7 " + Host.app.getString(R.string.days)))
        list.getChildAt(0).performClick(); idle()
        val view = started(hist, DynamicActivity::class.java)
        assertEquals("Late rain", view.findViewById<EditText>(R.id.etReason).text.toString())
        assertTrue(texts(view.findViewById(R.id.llCustom)).containsAll(listOf("Delay cause", "Seed shortage")))
        // Same delete and confirm path as the activity history; here the crop_delays table must
        // end up empty.
        list.getChildAt(0).findViewById<View>(R.id.btDelete).performClick(); idle()
        confirm()
        assertEquals(0, q("SELECT * FROM crop_delays").size)
    }

    @Test fun cropLossIsSavedListedAndOpened() {
        val fd = farmer(1)
        tap(stage(pending(fd), "Square formation"), "Crop loss")
        val add = started(fd, DynamicActivity::class.java)
        add.findViewById<EditText>(R.id.etLossPer).setText("12.5")
        add.findViewById<EditText>(R.id.etReason).setText("Hail")
        views(add.findViewById(R.id.llCustom), EditText::class.java).single().setText("Hailstorm in May") // Loss cause
        // The crop loss form saves with its OK button and not with Save.
        tap(root(add), Host.app.getString(R.string.ok))
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        val rows = q("SELECT crop_loss_percentage, crop_loss_note, crop_loss_stage_id, crop_loss_farmer_plot_id, flag FROM crop_losses")
        assertEquals(listOf("12.5", "Hail", "2", "P1001", "10"), rows.single())
        val fd2 = back()
        tap(stage(completed(fd2), "Square formation"), "Crop loss")
        val hist = started(fd2, DynamicActivity::class.java)
        val list = hist.findViewById<RecyclerView>(R.id.list)
        // The stored 12.5 is listed as "12.5%".
        assertTrue(texts(list).contains("12.5%"))
        list.getChildAt(0).performClick(); idle()
        val view = started(hist, DynamicActivity::class.java)
        assertEquals("Hail", view.findViewById<EditText>(R.id.etReason).text.toString())
        assertTrue(texts(view.findViewById(R.id.llCustom)).contains("Hailstorm in May"))
    }

    @Test fun cropLossAbove100PercentIsRefused() {
        val fd = farmer(1)
        tap(stage(pending(fd), "Square formation"), "Crop loss")
        val add = started(fd, DynamicActivity::class.java)
        // 120 is over 100, so the form shows the crop loss error toast and writes no row. The note
        // fields are left empty here.
        add.findViewById<EditText>(R.id.etLossPer).setText("120")
        tap(root(add), Host.app.getString(R.string.ok))
        assertEquals(Host.app.getString(R.string.crop_loss_error_value), Host.lastToast())
        assertEquals(0, q("SELECT * FROM crop_losses").size)
    }

    @Test fun auditorApprovesARecordedActivityAndOpensItsAuditStatus() {
        // Logs in as the auditor for farmer 5 instead of farmer 1.
        val fd = farmer(5, "meera@agro.test", "meera123", "AGRO")
        tap(stage(completed(fd), "Flowering"), "Weeding")
        // Built through a controller rather than `started`, so the history can be paused and
        // resumed below to reload its rows.
        val histc = Robolectric.buildActivity(DynamicActivity::class.java, shadowOf(fd).nextStartedActivity).setup()
        idle()
        val hist = histc.get()
        val list = hist.findViewById<RecyclerView>(R.id.recycler)
        // No audit exists yet, so the row's audit badge is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.btAudit).visibility)
        list.getChildAt(0).performClick(); idle()
        val view = started(hist, DynamicActivity::class.java)
        assertTrue(texts(root(view)).contains("Mechanical"))
        // The auditor's view hides Save and offers Approve; approving closes the screen.
        assertEquals(View.GONE, view.findViewById<View>(R.id.btSave).visibility)
        view.findViewById<View>(R.id.btApprove).performClick(); idle()
        assertTrue(view.isFinishing)
        // The audit stores farmer 5, the record's batch, status 10, no reason, creator 3 and flag
        // 10.
        assertEquals(listOf(listOf("5", "10", "10", "5_ca_3_1796500000000", "10", null, "3", "10")),
            q("SELECT audit_report_farmer_id, audit_type, audit_group, audit_batch, audit_status, audit_reason, created_by, flag FROM audit_reports"))

        // Pause and resume make the history reload, so the new audit now shows its badge.
        histc.pause().resume(); idle()
        val badge = list.getChildAt(0).findViewById<View>(R.id.btAudit)
        assertEquals(View.VISIBLE, badge.visibility)
        badge.performClick(); idle()
        val status = started(hist, ApprovalSummaryActivity::class.java)
        // The status list names the auditor as user 3, shown as "Me".
        assertTrue(texts(status.findViewById(R.id.recyclerView)).contains(Host.app.getString(R.string.user_id) + ": 3, Me"))
        // the record opened again shows the decision instead of the buttons
        list.getChildAt(0).performClick(); idle()
        val again = started(hist, DynamicActivity::class.java)
        assertEquals(View.GONE, again.findViewById<View>(R.id.btApprove).visibility)
        assertEquals(Host.app.getString(R.string.approved), again.findViewById<TextView>(R.id.tvStatus).text.toString())
        // an audit not yet synced can be withdrawn from the status list
        status.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<View>(R.id.btAudit).performClick(); idle()
        confirm()
        assertEquals(0, q("SELECT * FROM audit_reports").size)
        assertEquals(0, status.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test fun twoUnsyncedAuditsAreWithdrawnOneAfterTheOther() {
        val fd = farmer(5, "meera@agro.test", "meera123", "AGRO")
        // two audits of the same record, as the approve and reject buttons store them, not yet synced
        for (status in listOf(10, 20)) assertTrue(DatabaseHelper(Host.app).insertAuditReport(ContentValues().apply {
            put("audit_report_farmer_id", 5); put("audit_type", 10); put("audit_group", 10); put("audit_batch", "5_ca_3_1796500000000"); put("audit_status", status)
        }))
        tap(stage(completed(fd), "Flowering"), "Weeding")
        val hist = started(fd, DynamicActivity::class.java)
        hist.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).findViewById<View>(R.id.btAudit).performClick(); idle()
        val list = started(hist, ApprovalSummaryActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        // Forces a layout so `findViewHolderForAdapterPosition` has holders to return.
        Host.layOut(list)
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btAudit).performClick(); idle()
        confirm()
        // Lays out again after the first withdrawal, so position 0 now holds the remaining audit
        // and not a stale holder.
        Host.layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btAudit).performClick(); idle()
        confirm()
        assertEquals(0, q("SELECT * FROM audit_reports").size)
        assertEquals(0, list.adapter!!.itemCount)
    }
}
