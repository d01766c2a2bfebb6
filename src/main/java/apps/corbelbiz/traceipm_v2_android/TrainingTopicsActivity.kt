/*
 * Shows the training topics for one title and either records a new training batch or displays a
 * past one read-only. onCreate reads the title id and name from the intent and closes the screen
 * when the id is 0. A TrainingBatches extra under "_history" switches to history mode and supplies
 * the batch number; without it a batch number is generated from the stored user id. In new mode
 * the user adds topics through a dialog into the shared `list`, picks farmers in
 * FarmersListActivity (their ids come back into farmersIds), and picks a date. Save then writes
 * the added topics, date, remarks and farmer ids through DatabaseHelper. setData loads the batch's
 * stored topics in both modes.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.adapters.FarmersListAdapter
import apps.corbelbiz.traceipm_v2_android.adapters.TrainingTopicsAdapter
import apps.corbelbiz.traceipm_v2_android.models.TrainingBatches
import apps.corbelbiz.traceipm_v2_android.models.TrainingTopics
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import java.io.IOException
import java.util.ArrayList
import java.util.Date

@Suppress("DEPRECATION")
class TrainingTopicsActivity : AppCompatActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var recyclerViewFarmers: RecyclerView
    lateinit var tvCount: MaterialTextView
    lateinit var btSave: MaterialButton
    private lateinit var btAddFarmer: MaterialButton
    lateinit var btCreateTopic: MaterialButton
    var topicAdapter: TrainingTopicsAdapter? = null
    lateinit var tfRemarks: TextInputEditText
    lateinit var tfDate: TextInputEditText
    lateinit var dbHelper: DatabaseHelper
    /**
     * Holds both topics loaded by setData and topics added in the dialog, which are flagged
     * isTemp; only the flagged ones are passed on when saving.
     */
    var list: ArrayList<TrainingTopics> = ArrayList()
    /**
     * 0 means no title was passed, which makes onCreate close the screen.
     */
    var titleId: Int = 0
    lateinit var endCard: MaterialCardView
    var title: String? = null
    /**
     * In history mode this comes from the passed batch, otherwise it is generated in onCreate;
     * createTopics refuses to add topics while it is null.
     */
    var batch: String? = null
    val glo: GlobalStuffs = GlobalStuffs()
    lateinit var prefs: SharedPreferences
    var isHistory: Boolean = false
    var item: TrainingBatches? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_topics)

        // A missing extras bundle or key yields 0, which takes the close path below.
        titleId = intent.extras?.getInt("_id", 0) ?: 0
        title = intent.extras?.getString("_title")
        if (titleId == 0) {
            Toast.makeText(applicationContext, getString(R.string.no_title_selected), Toast.LENGTH_SHORT)
                    .show()
            finish()
            // The return stops the rest of setup, because finish() only schedules the close and
            // does not end this method.
            return
        }
        prefs = this.getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)
        val context: Context = this
        // `as?` gives null for a missing extra or one of another type, and null selects new mode.
        item = intent.getSerializableExtra("_history") as? TrainingBatches
        isHistory = if (item != null) {
            batch = item!!.training_batch_no
            true
        } else {
            // The stored user id defaults to 0 when absent.
            batch = glo.NameTrainingBatch(prefs.getInt(GlobalStuffs.PREF_USER_ID, 0))
            false
        }

        findViewById<AppCompatTextView>(R.id.title).text =
                if (isHistory) title else getString(R.string.training_topics) + " - " + title
        dbHelper = DatabaseHelper(context)
        recyclerView = findViewById(R.id.recyclerView)!!
        recyclerViewFarmers = findViewById(R.id.recyclerViewFarmers)!!
        tvCount = findViewById(R.id.tvCount)!!
        btSave = findViewById(R.id.btSave)!!
        btCreateTopic = findViewById(R.id.btCreateTopic)!!
        btAddFarmer = findViewById(R.id.btAddFarmer)!!
        tfRemarks = findViewById(R.id.tfRemarks)!!
        tfDate = findViewById(R.id.tfDate)!!
        // History mode rewires the buttons for viewing; otherwise the save, add-topic, add-farmer
        // and date handlers are set up.
        if (isHistory) setDataHistory()
        else {
            btSave.icon = ContextCompat.getDrawable(context, R.drawable.ic_outline_save)
            btSave.text = getString(R.string.save)
            btSave.setOnClickListener {
                // The field is prefilled with today's date, so it is empty only if that prefill
                // produced nothing.
                if (tfDate.text.toString() == "") {
                    Toast.makeText(applicationContext, getString(R.string.select_date), Toast.LENGTH_SHORT).show()
                    tfDate.requestFocus()
                } else if (farmersIds.isEmpty()) Toast.makeText(applicationContext, getString(R.string.mark_farmers), Toast.LENGTH_SHORT)
                        .show()
                else saveToDB()
            }
            btCreateTopic.setOnClickListener { showDialogTopic() }
            // The current selection is passed as one comma-joined string, so ids 4 and 9 travel as
            // "4,9".
            btAddFarmer.setOnClickListener {
                val intent = Intent(this, FarmersListActivity::class.java)
                intent.putExtra("_type", 2)

                Log.e("ids f1", "" + farmersIds.size + " " + farmersIds.joinToString(","))
                intent.putExtra("_ids", farmersIds.joinToString(","))
                farmersList.launch(intent)
            }
            // TYPE_NULL keeps the keyboard from opening, so the date changes only through the
            // picker opened on focus.
            tfDate.inputType = InputType.TYPE_NULL
            tfDate.setText(glo.date2DBdt(Date(), context))
            tfDate.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    val materialDateBuilder = MaterialDatePicker.Builder.datePicker()
                    materialDateBuilder.setTitleText(getString(R.string.select_date))
                    // The picker always starts at today, not at the date already shown in the
                    // field.
                    materialDateBuilder.setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    val datePicker = materialDateBuilder.build()
                    datePicker.show(supportFragmentManager, "date")
                    datePicker.addOnPositiveButtonClickListener {
                        tfDate.setText(glo.ts2dtOnlyString(it, this))
                    }
                    // Clearing focus on dismiss lets the next tap focus the field again and reopen
                    // the picker.
                    datePicker.addOnDismissListener {
                        tfDate.clearFocus()
                    }
                }
            }
        }
        // Runs in both modes, after batch has been set.
        setData()
    }

    private fun saveToDB() {
        // Converts the field's "yyyy-MM-dd" text into "yyyy-MM-dd HH:mm:ss" for storage;
        // setDataHistory does the reverse.
        val date: String = glo.string2dtString(tfDate.text.toString(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", this)
        // Only topics added in this session (isTemp) are passed, and the filtered List is copied
        // into an ArrayList for the call.
        if (dbHelper.createTrainingBatches(
                        ArrayList(list.filter { it.isTemp }),
                        titleId,
                        date,
                        batch!!,
                        tfRemarks.text.toString(),
                        farmersIds)
        ) {
            Toast.makeText(applicationContext, getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show()
            // The screen closes only on success; on failure it stays open and shows
            // DatabaseHelper's ERROR_MSG, or "Error" when that is null.
            finish()
        } else Toast.makeText(applicationContext, dbHelper.ERROR_MSG ?: "Error", Toast.LENGTH_SHORT).show()
    }

    private fun showDialogTopic() {
        val context: Context = this
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_training_add, null, false)
        val dialog: AlertDialog = MaterialAlertDialogBuilder(context).create()
        dialog.setView(view)
        // Not cancelable, so only Cancel or a valid OK closes it.
        dialog.setCancelable(false)
        dialog.show()
        view.findViewById<MaterialTextView>(R.id.tvTitle).text = title
        val tfTopic: TextInputEditText = view.findViewById(R.id.tfTopic)
        val tfSpeakers: TextInputEditText = view.findViewById(R.id.tfSpeakers)
        val btCancel: MaterialButton = view.findViewById(R.id.btCancel)
        val btOK: MaterialButton = view.findViewById(R.id.btOK)
        btCancel.setOnClickListener { dialog.dismiss() }
        btOK.setOnClickListener {
            // Only the topic name is required; the speakers text may be empty.
            if (tfTopic.text.toString() == "") {
                Toast.makeText(applicationContext, getString(R.string.please_enter_topic_name), Toast.LENGTH_SHORT)
                        .show()
            } else {
                createTopics(tfTopic.text.toString(), tfSpeakers.text.toString(), dialog)
            }
        }
    }

    private fun setData() {
        // Replaces `list` with the stored topics; the adapter receives this same list, so
        // createTopics can add to it and just notify.
        list = dbHelper.getTrainingTopics(batch, titleId)
        topicAdapter = TrainingTopicsAdapter(this, list) { position: Int, item: TrainingTopics? ->

        }
        recyclerView.adapter = topicAdapter
    }

    /**
     * The topic is kept only in memory until Save, and the dialog closes only once it has been
     * added.
     */
    private fun createTopics(topic: String, speakers: String, dialog: DialogInterface) {
        if (batch == null) {
            Toast.makeText(applicationContext, "No Batch Selected", Toast.LENGTH_SHORT).show()
        } else {
            val item = TrainingTopics()
            item.training_topic = topic
            item.training_topic_speakers = speakers
            item.isTemp = true
            list.add(item)
            topicAdapter?.notifyDataSetChanged()
            dialog.dismiss()
        }
    }

    /**
     * Farmer ids kept as strings; each picker result replaces the whole list.
     */
    private var farmersIds: MutableList<String> = ArrayList()

    /**
     * Registered as a property initializer, so registration happens before the activity is
     * started, as the Activity Result API requires.
     */
    private val farmersList = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            Log.e("ids", " " + (result.data != null) + " " + (result.data?.data != null) + " ")
            if (result.data != null) {
                val ids = result.data?.extras?.getString("_ids")
                try {
                    Log.e("ids", "-" + ids + "- ")
                    // A result of "4, 9" becomes ["4", "9"] after trimming; an empty or missing
                    // string clears the selection.
                    if (ids != null && ids != "") {
                        farmersIds = mutableListOf<String>().apply {
                            ids.split(",").forEach {
                                add(it.trim())
                            }
                        }
                        Log.e("ids f", farmersIds.toString())
                    } else farmersIds = ArrayList()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // The count label is refreshed on every RESULT_OK, even when no data came back.
            tvCount.text = farmersIds.size.toString() + " " + getString(R.string.farmers)
        }
    }

    fun setDataHistory() {
        // In history the topic button shows the batch's farmer count and gets no click handler.
        btCreateTopic.text = "" + item?.count + " " + getString(R.string.farmers)
        btCreateTopic.icon = ContextCompat.getDrawable(this, R.drawable.ic_outline_group_add)
        btAddFarmer.visibility = View.GONE
        btSave.icon = ContextCompat.getDrawable(this, R.drawable.ic_outline_arrow_back_ios)
        btSave.text = getString(R.string.back)
        btSave.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_dark))
        // Save becomes a left-aligned Back button that wraps its content and only closes the
        // screen.
        btSave.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.START
        }
        btSave.setOnClickListener { finish() }
        tfDate.inputType = InputType.TYPE_NULL
        // Shows the stored entry_at as just its date.
        tfDate.setText(glo.string2dtString(item?.entry_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", this))
        // Remarks are read-only; tapping shows the full text in a dialog.
        tfRemarks.inputType = InputType.TYPE_NULL
        tfRemarks.setText(item?.remarks)
        tfRemarks.setOnClickListener {
            MaterialAlertDialogBuilder(this)
                    .setTitle(getString(R.string.remarks))
                    .setMessage(tfRemarks.text?.toString())
                    .setNegativeButton(resources.getString(R.string.button_ok)) { _, _ -> }
                    .show()
        }

        val field = dbHelper.getSettingsValue("farmer_list_row")
        // Loads this batch's farmers using the "farmer_list_row" setting value, the title id and
        // the batch number.
        val list = dbHelper.getTrainingBatchHistory(titleId, batch, field)
        // Row clicks are ignored in history mode.
        recyclerViewFarmers.adapter = FarmersListAdapter(this, list, 0, null) { position, _ -> }
    }
}
