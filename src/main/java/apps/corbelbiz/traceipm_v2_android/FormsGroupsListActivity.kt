/*
 * Shows the groups of one trace form for a single batch and decides which groups the user may
 * open. onCreate reads the form from the intent and picks the batch: in history mode it comes from
 * a history record or extras, otherwise it is built from the user and crop ids in preferences.
 * setData rebuilds the list on every resume and after a farmer is chosen. For type 30 forms it
 * puts a choose-farmer row at the top, and for type 20 forms a farmer-details row. Taps are routed
 * by group id, and the farmer picker's result comes back through getFarmer to setFarmer, which
 * calls setData again.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import apps.corbelbiz.traceipm_v2_android.adapters.FormGroupAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityFormsListBinding
import apps.corbelbiz.traceipm_v2_android.models.FarmerListModel
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFieldData
import apps.corbelbiz.traceipm_v2_android.models.TraceFormGroups
import apps.corbelbiz.traceipm_v2_android.models.TraceForms
import java.io.Serializable

class FormsGroupsListActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFormsListBinding
    lateinit var dbHelper: DatabaseHelper
    var form: TraceForms? = null
    private lateinit var prefs: SharedPreferences
    private var farmerId = 0
    var isHistory: Boolean? = false
    var batch: String? = null
    var farmer: FarmerListModel? = null
    private var glo = GlobalStuffs()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFormsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)

        dbHelper = DatabaseHelper(this)
        // The safe cast yields null when the extra is missing or of another type, so both cases
        // close the screen.
        form = intent.getSerializableExtra("_form") as? TraceForms
        if (form == null) {
            Toast.makeText(applicationContext, "No Form Selected", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        isHistory = intent.getBooleanExtra("isHistory", false)
        if (isHistory!!) {
            binding.appbar.title.text = "${getString(R.string.history)}-${form!!.trace_form_name}"
            val history = intent.getSerializableExtra("history") as? TraceFormGroups
            // The history record's batch wins, and the "_batch" extra is only a fallback.
            batch = history?.history?.trace_field_data_batch ?: intent.getStringExtra("_batch")
            if (batch == null) {
                Toast.makeText(applicationContext, "No Batch for History", Toast.LENGTH_SHORT)
                    .show()
                finish()
                return
            }
            // A value of 0 means no farmer is known, because setData only loads a farmer when
            // farmerId is above 0.
            farmerId = history?.history?.trace_field_data_farmer_id
                ?: intent.getIntExtra("_farmer_id", 0)
        } else {
            binding.appbar.title.text = form!!.trace_form_name
            // New entries fall back to id 0 for a user or crop that is missing from preferences.
            batch = glo.NameFormBatch(
                prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Calling setData here rebuilds the list each time a child screen returns, so groups saved
        // there show their new state.
        setData()
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity reaches
     * STARTED, as registerForActivityResult requires.
     */
    val getFarmer: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                val extras = data?.extras
                // A missing result and an id of 0 are both treated as no selection.
                val id = if (data == null || extras == null) null else extras.getInt("_id", 0)
                if (id == null || id == 0) {
                } else setFarmer(id)
            }
        }

    /**
     * When no farmer row matches, a placeholder named "Unknown" keeps farmer non-null. This also
     * stops setData in history mode from calling setFarmer again and looping.
     */
    private fun setFarmer(id: Int) {
        val list = dbHelper.getFarmerDetails(id)
        if (list.size > 0) {
            farmer = list[0]
        } else {
            farmer = FarmerListModel()
            farmer!!.farmer_id = id
            farmer!!.farmer_first_name = "Unknown"
        }
        setData()
    }

    private fun setData() {
        if (form == null) return
        if (isHistory!!) {
            // In history mode the farmer is loaded once from farmerId and this pass returns early.
            // setFarmer then calls setData again with farmer set.
            if (farmer == null && farmerId > 0) {
                setFarmer(farmerId)
                return
            }
        }
        // Type 20 forms need the farmer details group entered, type 30 forms need a selected farmer
        val enableRest = when (form!!.trace_form_type) {
            20 -> dbHelper.isFormFarmerGroupEntered(form!!.trace_form_id, batch!!)
            30 -> farmer != null
            else -> true
        }
        val list =
            dbHelper.getFormGroups(form!!.trace_form_id, true, batch)

        // This row is not stored in the database, and the click handler tells it apart by id. An
        // id of -1 means choose farmer and 0 means farmer details, so any group with id 0 or -1 is
        // routed as one of these rows.
        val newGroup = TraceFormGroups()
        newGroup.trace_group_form_id = form!!.trace_form_id
        newGroup.trace_group_point = 0.0
        newGroup.form_type = form!!.trace_form_type
        if (form!!.trace_form_type == 30) {
            newGroup.trace_group_id = -1
            newGroup.trace_group_name =
                "${getString(R.string.choose_farmer)} ${if (farmer != null) " :- ${farmer!!.name}" else ""}"
            newGroup.farmer = farmer
            list.add(0, newGroup)
        } else if (form!!.trace_form_type == 20) {
            newGroup.trace_group_id = 0
            newGroup.trace_group_name = getString(R.string.farmer_details)
            if (isHistory!!) {
                val data = TraceFormFieldData()
                // The flag is 20 when the farmer group for this form and batch is synced, and 10
                // when it is not.
                data.flag = if (dbHelper.isTraceFarmerGroupSynced(form!!.trace_form_id, batch!!)) 20
                else 10
                newGroup.history = data
            }
            newGroup.history?.trace_field_data_batch = batch!!
            list.add(0, newGroup)
        }
        val adapter = FormGroupAdapter(this, list) { pos ->
            val model = list[pos]
            if (model.trace_group_id == 0) {
                val intent = Intent(this, FormFarmerActivity::class.java)
                intent.putExtra("_group", model as Serializable)
                intent.putExtra("batch", batch!!)
                startActivity(intent)
            } else if (model.trace_group_id == -1) {
                if (!isHistory!!) {
                    // Once data for group 0 is stored under this batch, the farmer row refuses a
                    // new selection.
                    if (dbHelper.isFormGroupEntered(form!!.trace_form_id, 0, batch!!)) {
                        Toast.makeText(
                            applicationContext,
                            "Cannot Change Farmer Once Entered",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val intent = Intent(this, FarmersListActivity::class.java)
                        intent.putExtra("_select", true)
                        getFarmer.launch(intent)
                    }
                } else {
                    if (isHistory as Boolean) Toast.makeText(
                        applicationContext,
                        "Cannot Change Farmer Once Entered",
                        Toast.LENGTH_SHORT
                    ).show()
                    else {
                        val intent = Intent(this, FarmersListActivity::class.java)
                        intent.putExtra("_select", true)
                        getFarmer.launch(intent)
                    }
                }
            } else {
                if (enableRest) {
                    val intent = Intent(this, FormActivity::class.java)
                    intent.putExtra("_group", model as Serializable)
                    intent.putExtra("batch", batch!!)
                    // The farmer id is passed as null when no farmer has been chosen.
                    intent.putExtra("farmerId", farmer?.farmer_id as Serializable?)
                    startActivity(intent)
                } else if (form!!.trace_form_type == 20) {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.please_enter_farmer_details),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.please_select_farmer),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        binding.recyclerView.adapter = adapter
    }
}
