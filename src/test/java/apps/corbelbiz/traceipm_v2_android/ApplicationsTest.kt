/*
 * Robolectric tests of the chemical, fertiliser and irrigation forms, all served by
 * ChemicalApplicationActivity. A form is reached from a crop stage in farmer 1's pending list.
 * After saving, the same stage in the completed list opens the activity as a history list, and a
 * row there opens it again showing the saved entry. Saves are checked as rows read back with
 * q(...), carrying flag 10. The last test logs in as an auditor and rejects a stored application.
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
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Chemical, fertiliser and irrigation applications on farmer 1's plot P1001, each with its history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp") // a phone tall enough that the plot tabs get room below the farmer card
class ApplicationsTest : PlotWork() {
    /**
     * The disease spinner opens on Bollworm, and the pesticide spinner lists only the pesticides
     * approved for it, with Others last.
     */
    @Test fun chemicalApplicationIsSavedWithApprovedPesticideAndShownReadOnlyFromHistory() {
        val fd = farmer(1)
        tap(stage(pending(fd), "Boll development"), "Pesticide application")
        val add = started(fd, ChemicalApplicationActivity::class.java)
        val diseases = add.findViewById<Spinner>(R.id.spDiseases)
        assertEquals("Bollworm", diseases.selectedItem.toString())
        val pesticides = add.findViewById<Spinner>(R.id.spPesticides)
        // approved pesticides for bollworm, then "Others"
        assertEquals(listOf("Emamectin benzoate 5% SG", "Spinosad 45% SC", Host.app.getString(R.string.others)),
            (0 until pesticides.adapter.count).map { pesticides.adapter.getItem(it).toString() })
        pesticides.setSelection(1); idle()
        // The month passed to pickDate counts from zero, as in DatePickerDialog: 9 is saved as
        // 2026-10-02 and shown as 02 Oct 2026.
        pickDate(add.findViewById(R.id.tvDate), 2026, 9, 2)
        add.findViewById<EditText>(R.id.etbrand).setText("Tracer-S")
        add.findViewById<EditText>(R.id.etQty).setText("60")
        tap(root(add), Host.app.getString(R.string.ok))
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertEquals(listOf(listOf("2026-10-02", "10", "2", "1", "60", "1", "Tracer-S", "3", "10")),
            q("SELECT pesticide_data_date, pesticide_data_applied, pesticide_data_pesticide_id, pesticide_data_pest_disease_id, pesticide_data_quanty, pesticide_data_unit_id, pesticide_data_brand, pesticide_data_crop_stage_id, flag FROM pesticide_data WHERE pesticide_data_crop_stage_id=3"))

        val fd2 = back()
        tap(stage(completed(fd2), "Boll development"), "Pesticide application")
        val hist = started(fd2, ChemicalApplicationActivity::class.java)
        val list = hist.findViewById<RecyclerView>(R.id.list)
        assertTrue(texts(list).contains("Tracer-S"))
        list.getChildAt(0).performClick(); idle()
        val view = started(hist, ChemicalApplicationActivity::class.java)
        assertEquals("Spinosad 45% SC", view.findViewById<Spinner>(R.id.spPesticides).selectedItem.toString())
        // The quantity typed as 60 is shown back as 60.0.
        assertEquals("60.0", view.findViewById<EditText>(R.id.etQty).text.toString())
        assertEquals("02 Oct 2026", view.findViewById<TextView>(R.id.tvDate).text.toString())
        // Delete needs the confirm() step; after it, no row for crop stage 3 is left.
        list.getChildAt(0).findViewById<View>(R.id.btDelete).performClick(); idle()
        confirm()
        assertEquals(0, q("SELECT * FROM pesticide_data WHERE pesticide_data_crop_stage_id=3").size)
    }

    /**
     * Choosing disease position 2 demands a typed disease name, and choosing the last pesticide,
     * Others, demands a typed pesticide name. Each gap is refused by its own toast before anything
     * is written. The saved row keeps id 0 for both and puts the typed names in the others
     * columns.
     */
    @Test fun chemicalApplicationWithOtherDiseaseNeedsItsName() {
        val fd = farmer(1)
        tap(stage(pending(fd), "Boll development"), "Pesticide application")
        val add = started(fd, ChemicalApplicationActivity::class.java)
        add.findViewById<Spinner>(R.id.spDiseases).setSelection(2); idle()
        add.findViewById<EditText>(R.id.etQty).setText("1")
        tap(root(add), Host.app.getString(R.string.ok))
        assertEquals(Host.app.getString(R.string.enter_disease_name), Host.lastToast())
        add.findViewById<EditText>(R.id.etDiseaseOthers).setText("Mealybug")
        val pesticides = add.findViewById<Spinner>(R.id.spPesticides)
        // The last adapter item is Others, as the first test's list shows.
        pesticides.setSelection(pesticides.adapter.count - 1); idle()
        tap(root(add), Host.app.getString(R.string.ok))
        assertEquals(Host.app.getString(R.string.please_enter_pestcide_name), Host.lastToast())
        add.findViewById<EditText>(R.id.etPesticideOthers).setText("Neem oil")
        tap(root(add), Host.app.getString(R.string.ok))
        assertEquals(listOf(listOf("0", "Mealybug", "0", "Neem oil")),
            q("SELECT pesticide_data_pest_disease_id, pesticide_data_pest_disease_others, pesticide_data_pesticide_id, pesticide_data_others FROM pesticide_data WHERE pesticide_data_crop_stage_id=3"))
    }

    /**
     * A quantity of 0 is refused, with the quantity prompt as the toast; 50 saves. Month 7 given
     * to pickDate is stored as 2026-08-15 and shown in the history as 15 Aug 2026. The reopened
     * entry shows fertiliser position 1, DAP.
     */
    @Test fun fertiliserApplicationIsSavedAndListed() {
        val fd = farmer(1)
        tap(stage(pending(fd), "Square formation"), "Fertilizer application")
        val add = started(fd, ChemicalApplicationActivity::class.java)
        add.findViewById<Spinner>(R.id.spFertilizers).setSelection(1); idle()
        pickDate(add.findViewById(R.id.tvDate), 2026, 7, 15)
        add.findViewById<EditText>(R.id.etQty).setText("0")
        tap(root(add), Host.app.getString(R.string.ok))
        assertEquals(Host.app.getString(R.string.quantity), Host.lastToast())
        add.findViewById<EditText>(R.id.etQty).setText("50")
        tap(root(add), Host.app.getString(R.string.ok))
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertEquals(listOf(listOf("2026-08-15", "10", "2", "50", "2", "10")),
            q("SELECT fertilizer_data_date, fertilizer_data_applied, fertilizer_data_fertilizer_id, fertilizer_data_quanty, fertilizer_data_crop_stage_id, flag FROM fertilizer_data"))
        val fd2 = back()
        tap(stage(completed(fd2), "Square formation"), "Fertilizer application")
        val hist = started(fd2, ChemicalApplicationActivity::class.java)
        val list = hist.findViewById<RecyclerView>(R.id.list)
        assertTrue(texts(list).contains("15 Aug 2026"))
        list.getChildAt(0).performClick(); idle()
        val view = started(hist, ChemicalApplicationActivity::class.java)
        assertEquals("DAP", view.findViewById<Spinner>(R.id.spFertilizers).selectedItem.toString())
    }

    /**
     * Position 1 of spApplied saves the irrigation as not applied: the row stores 20, and the
     * history shows the No string. Deleting the only history row after confirmation closes the
     * history screen and empties irrigation_data.
     */
    @Test fun irrigationNotAppliedIsSavedListedAndDeleted() {
        val fd = farmer(1)
        tap(stage(pending(fd), "Germination"), "Irrigation")
        val add = started(fd, ChemicalApplicationActivity::class.java)
        add.findViewById<Spinner>(R.id.spApplied).setSelection(1); idle()
        tap(root(add), Host.app.getString(R.string.ok))
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertEquals(listOf(listOf("20", "1", "P1001", "10")),
            q("SELECT irrigation_data_applied, irrigation_data_crop_stage_id, irrigation_data_plot_id, flag FROM irrigation_data"))
        val fd2 = back()
        tap(stage(completed(fd2), "Germination"), "Irrigation")
        val hist = started(fd2, ChemicalApplicationActivity::class.java)
        val list = hist.findViewById<RecyclerView>(R.id.list)
        assertTrue(texts(list).contains(Host.app.getString(R.string.No)))
        list.getChildAt(0).findViewById<View>(R.id.btDelete).performClick(); idle()
        confirm()
        assertTrue(hist.isFinishing)
        assertEquals(0, q("SELECT * FROM irrigation_data").size)
    }

    /**
     * Farmer 5 is opened under an auditor login passed AGRO as its fourth argument. Rejecting
     * opens a dialog whose OK is refused by toast while the reason is empty, and nothing is
     * written then.
     */
    @Test fun auditorRejectsAChemicalApplicationOnlyWithAReason() {
        val fd = farmer(5, "meera@agro.test", "meera123", "AGRO")
        tap(stage(completed(fd), "Flowering"), "Pesticide application")
        val hist = started(fd, ChemicalApplicationActivity::class.java)
        hist.findViewById<RecyclerView>(R.id.list).getChildAt(0).performClick(); idle()
        val view = started(hist, ChemicalApplicationActivity::class.java)
        assertEquals("Mancozeb 75% WP", view.findViewById<Spinner>(R.id.spPesticides).selectedItem.toString())
        view.findViewById<View>(R.id.btReject).performClick(); idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(Host.app.getString(R.string.enter_reason), Host.lastToast())
        assertEquals(0, q("SELECT * FROM audit_reports").size)
        dialog.findViewById<EditText>(R.id.edtReason)!!.setText("Dose above label")
        // The same dialog is still usable: with a reason typed, OK closes the entry and writes one
        // audit_reports row holding the farmer, type, group, batch text, status and reason.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertTrue(view.isFinishing)
        assertEquals(listOf(listOf("5", "10", "20", "5_pd_3_1796900000000", "20", "Dose above label")),
            q("SELECT audit_report_farmer_id, audit_type, audit_group, audit_batch, audit_status, audit_reason FROM audit_reports"))
    }
}
