/*
 * Builds a form for recording an irrigation entry, or shows a saved entry read-only when the
 * fragment is opened with a nonzero "_id". onCreateView fills a yes/no spinner, then calls
 * setHistory before setCustomData. In history mode setHistory loads the record and sets
 * GlobalStuffs.activityBatchID, which setCustomData then uses to load the configurable crop
 * activities into map and build one view per activity. Each activity keeps its widgets on a
 * DynamicModel, so saveToDB1 can read them back by type, walk child sublists recursively and
 * collect one ContentValues row per filled activity. Photos and files return through
 * photoActivityResult, which hands them to whichever activity imageAct or btFilePicker last named.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.FNS
import apps.corbelbiz.traceipm_v2_android.FileName
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.PhotoTakeActivity
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentAddIrrigationBinding
import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import apps.corbelbiz.traceipm_v2_android.models.DynamicModel
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.IrrigationData
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import kotlin.io.extension
import kotlin.jvm.JvmStatic

class IrrigationAddFragment : Fragment() {

    private var _binding: FragmentAddIrrigationBinding? = null
    /**
     * True when a saved entry is being viewed; onCreate derives it from itemId, so it is fixed
     * before any view is built.
     */
    var isHistory = false
    lateinit var dbHelper: DatabaseHelper
    /**
     * Record id read from the "_id" argument; 0, the default when the argument is absent, means a
     * new entry.
     */
    private var itemId: Int = 0
    private lateinit var prefs: SharedPreferences
    /**
     * Non-null only between onCreateView and onDestroyView, so touching it outside that window
     * throws.
     */
    private val binding
        get() = _binding!!
    /**
     * Holds the moment the view was created; only its time is used, to prefill the date button
     * with today.
     */
    private var showCal: Calendar? = null

    private val glo = GlobalStuffs()
    /**
     * First row returned for itemId in history mode, or null when nothing was found; its batch and
     * date drive the read-only view.
     */
    private var _model: IrrigationData? = null
    private val fns = FNS()
    /**
     * Cleared by saveToDB1 on the first missing or failed field; setHistoryOk reads it to stop the
     * save and the walk over further activities.
     */
    private var isDataValid = true
    /**
     * Rows gathered by saveToDB1 and passed with the irrigation record to insertIrrigationData in
     * a single call.
     */
    private var cValues = ArrayList<ContentValues>()
    /**
     * Top-level activities of the current group; their nested children hang off each entry's
     * sublist.
     */
    private var map = ArrayList<CropActivity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHelper = DatabaseHelper(requireActivity())
        prefs = requireActivity().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        // newInstance stores the id under "_id"; a missing bundle leaves itemId at 0.
        arguments?.let {
            itemId = it.getInt("_id",0)
        }
        isHistory = itemId != 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddIrrigationBinding.inflate(inflater, container, false)
        val view = binding.root
        showCal = Calendar.getInstance()
        // Starts the date button on today; setHistory overwrites it with the saved date when a
        // record exists.
        binding.tvDate.text = GlobalStuffs.date2stringSupport(showCal?.time, requireActivity())
        val spAppliedListArray = ArrayList<String>()
        // Yes sits at position 0 and No at 1; the listener below and the save both rely on this
        // order.
        spAppliedListArray.add(0, getString(R.string.yes))
        spAppliedListArray.add(1, getString(R.string.No))
        val spApplied = ArrayAdapter(view.context, R.layout.simple_spinner_dropdown_item, spAppliedListArray)
        binding.spApplied.adapter = spApplied
        binding.spApplied.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // llApplied's visibility is the value setHistoryOk later reads as applied (visible
                // gives 10, gone gives 20), so this listener is what turns the spinner choice into
                // the saved value.
                binding.llApplied.visibility = if (position == 0) View.VISIBLE else View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        // setHistory must run first, because in history mode it sets GlobalStuffs.activityBatchID,
        // which setCustomData passes to the history query.
        setHistory()
        setCustomData()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to a destroyed view hierarchy.
        _binding = null
    }

    /**
     * Sets up the two modes: history mode loads the saved record and locks the form, and new mode
     * attaches the date picker and the save handler.
     */
    private fun setHistory() {


       if (isHistory) {
           val pref = prefs
            val irrigation = dbHelper.irrigationApplicationHistory(itemId)
            _model = if (irrigation.isEmpty()) null else irrigation[0]
            // Publishes the record's batch id globally; it falls back to an empty string when no
            // record was found, and setCustomData and the audit calls below read it.
            GlobalStuffs.activityBatchID = _model?.irrigation_data_batch ?: ""
            binding.btOK.text = getString(R.string.back)
            // In history mode the OK button only closes the activity, so nothing is saved from
            // this view.
            binding.btOK.setOnClickListener {
                requireActivity().finish()
            }
            binding.spApplied.isEnabled = false
            val canEdit = dbHelper.getUserCanEdit(HBM.AUDIT_CROP_ACTIVITY_GROUPS)
            val agId = 10
            val isChecked = dbHelper.isAudited(agId, GlobalStuffs.activityBatchID, GlobalStuffs.farmer_Id , pref.getInt(GlobalStuffs.PREF_USER_ID,0))
            // Users who may edit audits get the audit control instead of the back button.
            if (canEdit) {
                binding.btOK.visibility  = View.GONE
                glo.setAudit(requireActivity(), binding.audit,agId, 40, GlobalStuffs.activityBatchID, isChecked)
            }
            if (_model != null) {
                binding.tvDate.text = glo.string2dtString(_model!!.irrigation_data_date,"yyyy-MM-dd","dd MMM yyyy", requireActivity())
                // Maps the stored applied value back to the spinner: 10 selects position 0 (Yes),
                // and any other value selects No. The selection listener then shows or hides
                // llApplied to match.
                binding.spApplied.setSelection(if (_model!!.irrigation_data_applied == 10) 0 else 1)
            }
        } else {
            // The cast assumes tvDate is an AppCompatButton; datePick writes the chosen date back
            // into it.
            binding.tvDate.setOnClickListener { v -> datePick(v as AppCompatButton) }
            binding.btOK.setOnClickListener { v -> setHistoryOk(v) }
        }
    }



    private var imageAct : CropActivity? = null
    /**
     * Saves a new entry. It reads the date and applied state, collects activity rows only when
     * applied is 10, and stops before touching the database if any activity failed validation.
     * Otherwise it names a batch and inserts the record with the rows in one call, closing the
     * activity on success.
     */
    private fun setHistoryOk(view: View) {
        val _m = IrrigationData()
        _m.irrigation_data_date = glo.strDateBt2DbStr(binding.tvDate.text.toString(),requireActivity())
        _m.irrigation_data_applied = if (binding.llApplied.visibility == View.VISIBLE) 10 else 20
        // Both are reset on each tap, so rows from an earlier failed attempt are not carried into
        // this one.
        isDataValid = true
        cValues = ArrayList()
        if (_m.irrigation_data_applied == 10) {
            // Stops at the first activity that clears isDataValid; saveToDB1 has already shown
            // that activity's message, so only one warning appears.
            for ((i,list) in map.withIndex()) {
                Log.e("SaveToDB","SaveToDB $i")
                if (isDataValid) {
                    saveToDB1(list)
                } else {
                    break
                }
            }
        }
        if (!isDataValid) {
            return
        }
        // The batch name is built from the user id, crop id, farmer id and the "ir" tag; the same
        // preferences supply crop and season to each row.
        _m.irrigation_data_batch = glo.NameActivityBatch(prefs.getInt(GlobalStuffs.PREF_USER_ID,0),
            prefs.getInt(GlobalStuffs.PREF_CROP_ID,0),
            GlobalStuffs.farmer_Id,"ir")
        val irrigationData = dbHelper.insertIrrigationData(_m, cValues)
        if (irrigationData) {
            toast(resources.getString(R.string.saved_successfully))
            requireActivity().finish()
        } else {
            // Appends the helper's last error text, or " Error" when it has none.
            toast(resources.getString(R.string.error_try_again) + (dbHelper.ERROR_MSG ?: " Error"))
        }
    }

    /**
     * Builds the row for one activity by reading the widget its type created in setData, and
     * validates it against is_required, where 10 marks the field as mandatory. A mandatory field
     * left empty shows a toast, clears isDataValid and returns before any row is stored. Valid
     * input is appended to the field cValues, and then the activity's sublist is handled the same
     * way, depth first.
     */
    private fun saveToDB1(list: CropActivity) {
        val cValues = ContentValues()
        cValues.put("crop_activity_data_activity_id",list.crop_activity_id)
        cValues.put("crop_activity_data_group_id",list.crop_activity_group)
        // Copies the activity type onto the model so the when below can branch on the model.
        list.models?.type = list.crop_activity_type
        // stays true when nothing was entered, so no row is added for this activity
        var isNull = true
        when (list.models?.type) {
            //---------------- Button --------------------------
            20 -> {
                val btn = list.models?.button
                val text = btn!!.text.toString()
                if (text == "" ) {
                    if (list.is_required == 10) {
                        toast("Please Choose date "+list.crop_activity_title)
                        isDataValid = false
                        return
                    }
                } else {
                    // Converts the displayed date text back to the database string format before
                    // storing it.
                    cValues.put("crop_activity_data_date",glo.strDateBt2DbStr(text,requireActivity()))
                    isNull = false
                }
            }
            //------------------ Text Edit ( Number,Alphabet, Alphanumeric )
            30, 50 -> {
                val alphanumeric = list.models?.editText
                val value = alphanumeric!!.text.toString()
                if (value == "") {
                    if (list.is_required == 10) {
                        toast("Please Enter value "+list.crop_activity_title)
                        isDataValid = false
                        return
                    }
                } else {
                    // Type 30 and type 50 both store their text in the text-area column; only the
                    // keyboard set up in createEditText differs.
                    cValues.put("crop_activity_data_text_area", alphanumeric.text.toString())
                    isNull = false
                }
            }
            //-------- Spinner Dropdown or Radio ---------
            10 -> {
                val spin_data = list.models?.spin_data
                // In new mode index 0 is the "select" placeholder with id 0 added by setData, so
                // choosing it gives object_id 0 and triggers the required check. An activity with
                // no choices at all still produces a row, just with no choice id.
                if (spin_data!!.isNotEmpty()) {
                    val spin = list.models?.spinner

                    // The adapter was filled from spin_data in the same order, so the selected
                    // position indexes spin_data directly.
                    val object_id = spin_data[spin!!.selectedItemPosition].crop_activity_choices_id
                    if (object_id == 0) {
                        if (list.is_required == 10) {
                            toast("Select Choice "+list.crop_activity_title)
                            isDataValid = false
                            return
                        }
                    } else {
                        try {
                            cValues.put("crop_activity_data_choice_id", object_id)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toast(" Select Choice " + list.crop_activity_title)
                        }
                        isNull = false
                    }
                } else {
                    isNull = false
                }
            }
            //--------Image----------
            40 -> {
                try {
                    if (list.models?.imageFileName != null) {
                        val dir = GlobalStuffs.getImageDirectory(requireContext())
                        val dirT = GlobalStuffs.getImageDirectoryTemp(requireContext())
                        // A fresh permanent name is made for the picture; the temp file is renamed
                        // into the image directory under that name.
                        var filename = glo.NameFileForm(prefs.getInt(GlobalStuffs.PREF_USER_ID,0),prefs.getInt(GlobalStuffs.PREF_CROP_ID,0))
                        val nFile = File(dir,filename)
                        val f = File(dirT, list.models!!.imageFileName!!)
                        if (f.exists()) {
                            f.renameTo(nFile)
                        } else {
                            // already moved earlier: keep the existing name
                            filename = list.models!!.imageFileName!!
                            if (!File(dir,filename).exists()) {
                                Log.e("File Exception","Source not exists "+f.path)
                                glo.toast(requireContext().applicationContext,"Error File Exception")
                                isDataValid = false
                                return
                            }
                        }
                        // The final name is also written back to the model, so a second save after
                        // a later failure finds the file already moved and keeps that name.
                        cValues.put("crop_activity_data_image", filename)
                        list.models?.imageFileName = filename
                        isNull = false
                    } else {
                        // With no new picture, a picture already on the history record is reused;
                        // otherwise the activity is either required and blocks the save, or
                        // optional and produces no row.
                        if ( list.history?.crop_activity_data_image != null) {
                            cValues.put("crop_activity_data_image", list.history!!.crop_activity_data_image)
                            isNull = false
                        } else if (list.is_required == 10) {
                            glo.toast(requireContext().applicationContext,getString(R.string.please_select_picture))
                            isDataValid = false
                            return
                        } else {
                            isNull = true
                        }
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    glo.toast(requireContext().applicationContext,"Please upload a picture")
                    isDataValid = false
                    isNull = false
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    isDataValid = false
                    return
                }
            }
            //--------Price----------
            60 -> {
                val price = list.models?.editText
                val value = price!!.text.toString()
                if (value == "") {
                    if (list.is_required == 10) {
                        toast("Please Enter value ")
                        isDataValid = false
                        return
                    }
                } else {
                    cValues.put("crop_activity_data_price", price.text.toString())
                    isNull = false
                }
            }
            70 -> {
                val spin_data = list.models?.spin_data
                val spin = list.models?.multispinner

                // A missing selection list is treated the same as an empty one.
                var selectedIndices = spin?.itemsSelected
                if (selectedIndices == null) {
                    selectedIndices = ArrayList(0)
                }

                if (selectedIndices.isEmpty()) {
                    if (list.is_required == 10) {
                        toast("Select Choice "+list.crop_activity_title)
                        isDataValid = false
                        return
                    }
                } else {
                    val selectedItems = ArrayList<Crop_activity_choices>()
                    // Maps the selected indices back to choice ids in spin_data order and joins
                    // them with commas. For example, indices 0 and 2 over choices with ids 5, 6
                    // and 9 give "5,9". createMultiSpinner and createHistory split this string
                    // again.
                    for((index, value) in spin_data!!.withIndex()) {
                        if ( selectedIndices.contains(index)) {
                            selectedItems.add(value)
                        }
                    }
                    val selectedItemsIds = selectedItems.map { it.crop_activity_choices_id }
                    try {
                        cValues.put("crop_activity_data_text_area", selectedItemsIds.joinToString(","))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toast(" Select Choice " + list.crop_activity_title)
                    }
                    isNull = false
                }
            }
            90 -> { // ---------------- File Picker -----------
                try {
                    if (list.models?.imageFileName != null) {
                        val dir = GlobalStuffs.getImageDirectory(requireContext())
                        val dirT = GlobalStuffs.getImageDirectoryTemp(requireContext())
                        // Unlike images, a picked file keeps the name given when it came back from
                        // PhotoTakeActivity; it is only moved from the temp directory if it is not
                        // already in the image directory.
                        val filename = list.models?.imageFileName
                        val nFile = File(dir,filename!!)
                        if (!nFile.exists()) {
                            val f = File(dirT, filename)
                            if (f.exists()) {
                                f.renameTo(nFile)
                            } else {
                                Log.e("File Exception","File Not Found "+f.path)
                                // If neither copy exists, isDataValid is cleared, so although the
                                // file column is filled, the row is not stored and the walk stops.
                                Toast.makeText(requireActivity().applicationContext,"Error File Not Found",Toast.LENGTH_SHORT).show()
                                isDataValid = false
                            }
                        }
                        cValues.put("crop_activity_data_file" , filename)
                        isNull = false
                    } else {
                        if (list.history?.crop_activity_data_file != null) {
                            val file = list.history!!.crop_activity_data_file
                            cValues.put("crop_activity_data_file" , file)
                            isNull = false
                        } else if (list.is_required == 10) {
                            glo.toast(requireContext().applicationContext,
                                getString(R.string.please_select_picture)
                            )
                            isDataValid = false
                            return
                        } else {
                            isNull = true
                        }
                    }

                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    glo.toast(requireContext().applicationContext,"Please upload a picture")
                    isDataValid = false
                    isNull = false
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    isDataValid = false
                    return
                }
            }
            100 -> {
                // The button text holds the "lat,lng" string written by openMap, and it is stored
                // as text.
                if (list.models?.button?.text != null && list.models?.button?.text != "") {
                    cValues.put("crop_activity_data_text_area", (list.models?.button?.text ?: "").toString())
                    isNull = false
                } else if (list.is_required == 10) {
                    glo.toast(requireContext().applicationContext,
                        getString(R.string.select_location)
                    )
                    isDataValid = false
                    return
                }

            }
            else -> {
                // ---------------- SubActivities and other types still get a row -----------
                isNull = false
            }
        }
        // Every row also carries the current stage, farmer and plot from GlobalStuffs globals,
        // plus crop and season from preferences.
        cValues.put("crop_activity_data_crop_stage_id",GlobalStuffs.stage_Id)
        cValues.put("crop_activity_data_farmer_id",GlobalStuffs.farmer_Id)
        cValues.put("crop_activity_data_plot_id",GlobalStuffs.plot_Id)
        cValues.put("crop_activity_data_crop_id",prefs.getInt(GlobalStuffs.PREF_CROP_ID,0))
        cValues.put("crop_activity_data_season_id",prefs.getInt(GlobalStuffs.PREF_SEASON_ID,0))
        cValues.put("flag",10)
        cValues.put("entry_at",GlobalStuffs.dateCreatedAt())
        if (isDataValid) {
            // Children are still visited when the parent itself produced no row, as long as
            // everything so far is valid.
            if (!isNull) {
                this.cValues.add(cValues)
            }
            for ((i,temp_list) in list.sublist.withIndex()) {
                Log.e("SaveToDB1","SaveToDB1 i=$i ->${list.crop_activity_title}")
                if (isDataValid) {
                    saveToDB1(temp_list)
                }
            }
        }
    }

    /**
     * Opens a date dialog that always starts on today rather than on the button's current text,
     * and writes the picked date back to that button in display format.
     */
    private fun datePick(buttonDate: AppCompatButton) {
        val myCalendar = Calendar.getInstance()
        val date = DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            myCalendar[Calendar.YEAR] = year
            myCalendar[Calendar.MONTH] = monthOfYear
            myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            buttonDate.text = GlobalStuffs.date2stringSupport(myCalendar.time,requireActivity())
        }
        val datePickerDialog = DatePickerDialog(requireActivity(),
            date,
            myCalendar[Calendar.YEAR],
            myCalendar[Calendar.MONTH],
            myCalendar[Calendar.DAY_OF_MONTH])
        datePickerDialog.show()
    }

    /**
     * Loads the group's activities and stacks one view per activity in a vertical layout under
     * llCustom. History mode reads the saved batch and renders read-only views with setDataHis;
     * new mode uses setData, which also builds nested children.
     */
    private fun setCustomData() {
        Log.e("new "," $isHistory $itemId")
        map = if (isHistory) {
            dbHelper.getCropActivitiesHistoryTemp(GlobalStuffs.groupActivityId,0,GlobalStuffs.activityBatchID)
        } else {
            dbHelper.getCropActivities(GlobalStuffs.groupActivityId, 0)
        }
        // Visibility is decided from the unfiltered list, before the history filter below runs.
        binding.llCustom.visibility = if (map.isNotEmpty()) View.VISIBLE else View.GONE
        val  linearLayout  = LinearLayout(activity)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_activities)
        linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        if (isHistory) {
            // In history mode, types 0 and 80 are dropped, so grouping rows are not drawn as
            // fields.
            map = ArrayList(map.filter { it.crop_activity_type != 0  && it.crop_activity_type != 80  })
        }
        for (i in 0..< map.size) {
            if (isHistory) {
                linearLayout.addView(setDataHis(map[i]),param)
            } else {
                linearLayout.addView(setData(map[i]),param)
            }
        }
        binding.llCustom.addView(linearLayout, param)
    }

    /**
     * A single LayoutParams instance (full width, wrap height, weight 1) is reused for many
     * addView calls in this class. As a property it is set up at construction, before onCreateView
     * uses it.
     */
    var param = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,1.0f)
    /**
     * Creates the new-entry views for one activity. It attaches fresh mainlayout and sublayout
     * containers and a DynamicModel to the activity, then builds the widget for its type and
     * stores that widget on the model for saveToDB1. It returns mainlayout, which the create
     * helpers have filled.
     */
    fun setData(list: CropActivity): LinearLayout? {
        list.mainlayout = LinearLayout(activity)
        val models = DynamicModel()
        val sublayout = LinearLayout(activity)
        sublayout.setPadding(0,10,0,10)
        models.sublayout = sublayout
        list.models = models

        when(list.crop_activity_type){
            10 -> {
                var object_id = 0
                if (isHistory) {
                    // In history mode the saved choice id is passed to the choices query; the `!!`
                    // throws if the activity has no history choice.
                    object_id = list.history?.crop_activity_data_choice_id!!
                }
                models.spin_data = dbHelper.getCropActivitySpinnerChoices(list.crop_activity_id , object_id)
                if (!isHistory) {
                    // The placeholder has id 0, which saveToDB1 reads as nothing chosen.
                    models.spin_data!!.add(0, Crop_activity_choices(0, getString(R.string.select), getString(R.string.select)))
                }
                models.spinner = createSpinner(list)
            }
            20 -> models.button = createButton(list)
            30, 50 -> models.editText = createEditText(list)
            60 -> models.editText = createEditText(list)
            40 -> models.imageView = createImageView(list)
            90 -> models.button = createFilePicker(list)
            100 -> models.button = createLocationPicker(list)
            70 -> {
                models.spin_data = dbHelper.getCropActivitySpinnerChoices(list.crop_activity_id , 0)
                models.multispinner = createMultiSpinner(list)
            }
            // Type 80 only groups other activities; with a nonzero crop_activity_group_custom its
            // children are loaded and nested, and otherwise only a log line is written.
            80 -> {
                if (list.crop_activity_group_custom != 0 ) {
                    createSubActivities(list)
                } else {
                    Log.e(">>>>>>> crop_activity_group_custom"," " +" null G=${GlobalStuffs.groupActivityId}, A=${list.crop_activity_id}")
                }
            }
        }
        return list.mainlayout
    }

    /**
     * Loads the child activities of a grouping activity and nests each child's view inside the
     * parent's mainlayout. Children are built through setData, so a child of type 80 nests
     * further. The loaded list becomes the parent's sublist, which saveToDB1 and removeViewsAfter
     * walk.
     */
    private fun createSubActivities(act : CropActivity) {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        act.sublist = ArrayList()
        val map = if (isHistory) {
            dbHelper.getCropActivitiesHistory(act.crop_activity_group_custom,0, GlobalStuffs.activityBatchID)
        } else {
            dbHelper.getCropActivities(act.crop_activity_group_custom, 0)
        }
        if (act.sublist.size > 0) {
            act.sublist.addAll(map)
        } else {
            act.sublist = map
        }
        for (i in 0..< map.size) {
            val mainlayout = setData(map[i])
            act.mainlayout?.addView(mainlayout, param)
        }
    }

    /**
     * Builds a bordered button that shows and edits a location as "lat,lng" text. Tapping it opens
     * the map dialog through openMap; in history mode the button starts with the saved text.
     */
    private fun createLocationPicker(act: CropActivity) : AppCompatButton {

        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL

        val button = AppCompatButton(requireContext())
        button.setSingleLine()
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.compoundDrawableTintList = ColorStateList.valueOf(Color.GRAY)
        }
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required),param)
        act.models?.sublayout?.addView(button,param)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT)
        act.mainlayout?.addView(act.models?.sublayout,layoutParams)
        act.mainlayout?.addView(fns.separator(requireContext()))
        if (isHistory) {
            if (act.history != null) {
                button.text = act.history?.crop_activity_data_text_area
            }
        }
        button.setOnClickListener{
            openMap(act)
        }

        button.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_outline_location),
            null,null,null)
        button.setBackgroundResource(R.drawable.bt_border)
        return button
    }

    /**
     * Parses the button text into coordinates to start the dialog with. For example, "12.5,77.3"
     * gives 12.5 and 77.3. Text with more or fewer than two comma-separated parts, or a part that
     * is not a number, leaves lat and lng null. On OK the chosen coordinates are written back as
     * "lat,lng".
     */
    private fun openMap(act: CropActivity) {
        var lat : Double? = null
        var lng : Double? = null
        // the button holds the location as "lat,lng"
        if (act.models?.button?.text != "") {
            val latLng = act.models?.button?.text?.split(",")
            if (latLng?.size == 2) {
                lat = latLng[0].toDoubleOrNull()
                lng = latLng[1].toDoubleOrNull()
            }
        }
        val dialog = LocationPickerDialog.newInstance(lat,lng)
        dialog.onOk = { location ->
            act.models?.button?.text = "${location?.latitude},${location?.longitude}"
            dialog.dismiss()
        }
        dialog.onCancel = {
            dialog.dismiss()
        }
        dialog.show(parentFragmentManager,"editLocation")
    }

    /**
     * Builds the date button for a type 20 activity. In new mode tapping it opens datePick; in
     * history mode it only shows the saved date and has no listener.
     */
    private fun createButton(act: CropActivity) : AppCompatButton {

        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL

        val button = AppCompatButton(requireActivity())
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))

        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required),param)
        act.models?.sublayout?.addView(button,param)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT)
        act.mainlayout?.addView(act.models?.sublayout,layoutParams)
        if (isHistory) {
            if (act.history?.crop_activity_data_date != null) {
                button.text = glo.string2dtString(act.history?.crop_activity_data_date!!,requireActivity())
            }
        } else {
            button.setOnClickListener{ datePick(button) }
        }
        button.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_date_outline),
            null,null,null)
        button.setBackgroundResource(R.drawable.bt_border)
        Log.n("create","create Spinner")
        return button
    }

    /**
     * Builds a single-choice spinner whose adapter lists the choice values in spin_data order,
     * which is the order saveToDB1 relies on. When spin_data is null or empty, the spinner gets no
     * adapter and is not added to any layout, although it is still returned and stored on the
     * model.
     */
    private fun createSpinner(act: CropActivity) : AppCompatSpinner {
        
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL

        val spin_data: ArrayList<Crop_activity_choices>? = act.models?.spin_data

        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required),param)
        val spinner = AppCompatSpinner(requireActivity())
        if (spin_data != null && spin_data.isNotEmpty()) {
            val s = arrayOfNulls<String>(spin_data.size)
            for (i in s.indices) {
                s[i] = spin_data[i].crop_activity_choices_value
            }

            val adapter = ArrayAdapter(requireActivity(), R.layout.simple_spinner_dropdown_item, s)
            spinner.adapter = adapter

            val linearLayout = LinearLayout(activity)
            linearLayout.setBackgroundResource(R.drawable.ll_spinner)
            linearLayout.addView(spinner, param)
            spinner.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40))
            act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
            act.models?.sublayout?.addView(linearLayout, param)
            act.mainlayout?.setPadding(10,10,10,10)
            act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
            act.mainlayout?.addView(act.models?.sublayout, param)
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // drop the views of sub-activities shown for an earlier choice
                    if (act.sublist.size > 0) {
                        removeViewsAfter(act.sublist[0])
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
        Log.n("create","create Spinner")
        return spinner
    }

    /**
     * Builds a multi-select spinner over the activity's choices. In history mode the list is first
     * narrowed to the ids stored as comma-separated text, e.g. "3,7" keeps only choices 3 and 7.
     * Only this local list is narrowed; models.spin_data keeps every choice. The wrapper layout is
     * added even when there are no choices.
     */
    private fun createMultiSpinner(act: CropActivity) : MultiSpinner {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        var spin_data: ArrayList<Crop_activity_choices>? = act.models?.spin_data
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required),param)
        val spinner = MultiSpinner(requireActivity(), null, act.crop_activity_title, isHistory)
        if (spin_data != null && spin_data.isNotEmpty()) {
            if (isHistory) {
                val s = act.history?.crop_activity_data_text_area ?: ""
                val ids= s.split(",")
                spin_data = ArrayList(spin_data.filter { ids.contains(it.crop_activity_choices_id.toString()) })
            }
            val list = Array(spin_data.size){
                spin_data[it].crop_activity_choices_value
            }
            spinner.setItems(list)
            if (isHistory) {
                spinner.setItemsSelected(emptyList(),true)
            }
        }

        val linearLayout = LinearLayout(activity)
        linearLayout.setBackgroundResource(R.drawable.ll_spinner)
        linearLayout.addView(spinner, param)
        spinner.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40))
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        act.models?.sublayout?.addView(linearLayout, param)
        act.mainlayout?.setPadding(10,10,10,10)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        Log.n("create","create Multi Spinner")
        return spinner
    }

    /**
     * Builds the text field for types 30, 50 and 60. Types 50 and 60 get a signed decimal number
     * keyboard and type 30 gets sentence-capitalised text. In history mode the field is filled
     * from the price column for type 60, or from the text column otherwise, and removing the key
     * listener makes it read-only.
     */
    private fun createEditText(act: CropActivity) : AppCompatEditText {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL

        val editText = AppCompatEditText(requireActivity())
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required),param)
        act.models?.sublayout?.addView(editText,param)
        val  layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40), 1f)
        editText.layoutParams = layoutParams
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout,param)
        if (isHistory) {
            if (act.crop_activity_type == 60) {
                editText.setText(act.history?.crop_activity_data_price)
            } else {
                editText.setText(act.history?.crop_activity_data_text_area)
            }
        }
        Log.e("CREATE TEXT", "${isHistory}, ${act.crop_activity_type},,${act.crop_activity_type}, ${act.history?.crop_activity_data_text_area}")
        if (act.crop_activity_type == 50 || act.crop_activity_type == 60) {
            // The input-type flags are separate bits, so adding them gives the same value as
            // or-ing them.
            editText.inputType = InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL + InputType.TYPE_NUMBER_FLAG_SIGNED
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL + InputType.TYPE_NUMBER_FLAG_SIGNED)
        } else {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        if (isHistory) {
            editText.keyListener = null
        }
        editText.setPadding(15, 10, 0, 10)
        editText.setBackgroundResource(R.drawable.sele_edt_border)
        return editText
    }
    /**
     * Builds a square picture slot of 120 dp per side. In history mode it shows the stored image
     * and opens a preview when tapped. In new mode a tap records the activity in imageAct and
     * offers to take or choose a photo.
     */
    private fun createImageView(act: CropActivity) : AppCompatImageView {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL
        act.models?.sublayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER
        val imageView = AppCompatImageView(requireActivity())
        imageView.setBackgroundResource(R.drawable.ic_camera)
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        val displaymetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)

        // densityDpi * 120 / 160 turns 120 dp into pixels; for example, at 480 dpi it gives 360
        // px.
        val width = (displaymetrics.densityDpi * 120) / 160
        val height = (displaymetrics.densityDpi * 120) / 160

        val imageParam = LinearLayout.LayoutParams(width,height)
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required),param)
        act.models?.sublayout?.addView(imageView,imageParam)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout,param)
        if (isHistory) {
            imageView.setImageBitmap(glo.getImageFromName(act.history?.crop_activity_data_image, requireActivity()))
            imageView.setOnClickListener {viewImage(act)}
        } else {
            imageView.setOnClickListener {
                // Remembers which activity should receive the photo returned in
                // photoActivityResult.
                imageAct = act
                pictureAlertWindow(act.history?.crop_activity_data_image)
            }
        }
        Log.w("create", "create Imageview")
        return imageView
    }

    /**
     * Builds an attachment button with the title beside it in a horizontal row. Tapping it goes
     * through fileClick, which records the activity as the target for a returned file.
     */
    private fun createFilePicker(act: CropActivity) : AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL
        act.models?.sublayout?.orientation = LinearLayout.HORIZONTAL
        act.models?.sublayout?.gravity = Gravity.CENTER
        val button = AppCompatButton(requireActivity())
        button.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireActivity(),R.drawable.ic_attachment),null,null,null)
        button.isAllCaps = false
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required),param)
        act.models?.sublayout?.addView(button,param)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout,param)
        act.mainlayout?.addView(fns.separator(requireContext()))
        if (isHistory) {
            button.text = act.history?.crop_activity_data_file
        }
        button.setOnClickListener { fileClick(act) }
        Log.w("create", "create File Picker")
        return button
    }

    /**
     * The activity that last opened the file dialog; photoActivityResult writes the returned file
     * name and label onto its model when imageAct is null.
     */
    var btFilePicker : CropActivity? = null

    /**
     * Shows a list of actions for a file field. In new mode it offers take photo, choose photo and
     * choose file, whose ids 0, 1 and 4 go to takePhoto as the request type. When a file name is
     * known it adds view (21), and in new mode also delete (22).
     */
    private fun fileAlertWindow(fileName: String? , act: CropActivity) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.select)).setCancelable(true)
        val arrayAdapter = ArrayAdapter<SpinnerModel>(requireContext(), android.R.layout.simple_spinner_dropdown_item)
        if (!isHistory) {
            arrayAdapter.add(SpinnerModel(0, getString(R.string.take_photo),null))
            arrayAdapter.add(SpinnerModel(1, getString(R.string.choose_photo),null))
            arrayAdapter.add(SpinnerModel(4, getString(R.string.choose_file),null))
        }
        if (fileName !=  null) {
            arrayAdapter.add(SpinnerModel(21, getString(R.string.view),null))
            if (!isHistory) {
                arrayAdapter.add(SpinnerModel(22, getString(R.string.delete),null))
            }
        }
        builder.setAdapter(arrayAdapter) { dialog, which ->
            arrayAdapter.getItem(which)?.let { model ->
                model.id?.let {
                    when (it) {
                        21 -> {
                            val dir = GlobalStuffs.getImageDirectory(requireContext())
                            // Viewing looks in the image directory first and falls back to the
                            // temp directory, where newly picked files wait until saveToDB1 moves
                            // them.
                            val f = File(dir!!, fileName!!)
                            if (f.exists()) {
                                glo.filePreviewIntent(requireActivity(),f.path)
                            } else {
                                glo.filePreviewIntent(requireActivity(), File(GlobalStuffs.getImageDirectoryTemp(requireContext()),fileName).path)
                            }
                        }
                        22 -> {
                            // Deleting removes the file only from the image directory, then clears
                            // the model's name and the button label so the field reads as empty.
                            deleteActFile(act.models?.imageFileName)
                            act.models?.imageFileName = null
                            btFilePicker?.models?.button?.text = ""
                        }
                        else -> takePhoto(it)
                    }
                }
            }


        }
        builder.show()
    }
    /**
     * Deletes a file by name from the image directory if both the directory and the file exist.
     */
    private fun deleteActFile(file : String?) {
        val dir = GlobalStuffs.getImageDirectory(requireContext())
        if (dir!!.exists()) {
            val f = File(dir,file)
            if (f.exists()) {
                f.delete()
            }
        }
    }
    /**
     * Offers camera (type 0) or gallery (type 1) for the image slot, plus a preview button when a
     * file name is given.
     */
    private fun pictureAlertWindow(fileName: String?) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(getString(R.string.select_picture)).setCancelable(true)
            .setPositiveButton(getString(R.string.take_photo)) { dialog, which -> takePhoto(0) }
            .setNegativeButton(getString(R.string.choose_photo)) { dialog, which -> takePhoto(1) }

        if (fileName != null) {
            builder.setNeutralButton(R.string.preview_photo) { dialog, which -> glo.photoPreviewActivity(
                requireActivity(), fileName) }
        }
        val alert = builder.create()
        alert.show()
    }
    /**
     * Launches PhotoTakeActivity with the request type in the "_type" extra; the result arrives in
     * photoActivityResult.
     */
    private fun takePhoto(int : Int) {
        val i = Intent(context, PhotoTakeActivity::class.java)
        i.putExtra("_type",int)
        photoActivityResult.launch(i)
    }

    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created,
     * as the Activity Result API requires. On success it renames the returned file in its own
     * folder to a generated irrigation name that keeps the old extension, e.g. "IMG_1.jpg" keeps
     * "jpg". It then gives the new name to imageAct if set, otherwise to btFilePicker.
     */
    private val photoActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                val data = result.data
                val filePath = data?.extras?.getString("URL")

                val file = File(filePath!!)
                if (!file.exists()) {
                    glo.toast(requireContext().applicationContext,"File Not Exists")
                    return@registerForActivityResult
                }
                val name = glo.NameFileDynamic(prefs.getInt(GlobalStuffs.PREF_CROP_ID,0),
                    prefs.getInt(GlobalStuffs.PREF_USER_ID,0),FileName.irrigation,
                    file.name.split(".").last())
                // The renamed file stays in the directory PhotoTakeActivity wrote it to; saveToDB1
                // later looks for it in the temp image directory.
                file.renameTo(File(file.parentFile,name))
                val renamedFile = File(file.parentFile,name)
                // imageAct is checked first; fileClick clears it, so a file request always reaches
                // the file picker branch.
                if (imageAct != null) {
                    val bitmap = BitmapFactory.decodeFile(renamedFile.path)
                    imageAct?.models?.imageFileName  = renamedFile.name
                    imageAct?.models?.imageView?.setImageBitmap(bitmap)
                } else if (btFilePicker!= null){
                    btFilePicker?.models?.imageFileName = renamedFile.name
                    // The button shows only "File." plus the extension, while the full name is
                    // kept on the model for saving.
                    btFilePicker?.models?.button?.text = "File."+renamedFile.extension
                } else {
                    Log.e("error","imageAct & btfile are null views")
                }
            }

            Activity.RESULT_CANCELED -> {
                // A cancel result may carry a "message" extra, which is shown to the user when
                // present.
                val msg = result.data?.extras?.getString("message")
                if (msg != null) {
                    toast(msg)
                }
                Log.e("error@PhotoTake","error@PhotoTakeCancel")
            }
            else -> {
                Log.e("error@PhotoTake","error@PhotoTakeELSE")
            }
        }

    }

    /**
     * Clears a chain of activity views, going depth first down each first child. It empties each
     * mainlayout, asks llCustom to remove the sublayout and mainlayout, and resets sublist to
     * empty so saveToDB1 no longer visits those children. It always returns true.
     */
    fun removeViewsAfter(list: CropActivity): Boolean {
        if (list.sublist.size > 0) removeViewsAfter(list.sublist[0])
        list.mainlayout?.removeAllViews()
        binding.llCustom.removeView(list.models?.sublayout)
        binding.llCustom.removeView(list.mainlayout)
        list.sublist = ArrayList()
        return true
    }


    /**
     * History counterpart of setData: it gives the activity fresh containers and a model, then
     * lets createHistory fill them with read-only widgets. It does not build children.
     */
    private fun setDataHis(list: CropActivity): LinearLayout? {
        list.mainlayout = LinearLayout(activity)
        val models = DynamicModel()
        val sublayout = LinearLayout(activity)
        sublayout.setPadding(0,10,0,10)
        models.sublayout = sublayout
        list.models = models
        createHistory(list)
        return list.mainlayout
    }

    /**
     * Draws one saved activity read-only: a disabled spinner holding just the saved choice, date
     * and text buttons or fields with their stored values, a non-editable price field, the stored
     * image with preview, the stored multi-choice selection, or the file and location buttons.
     * Only the file, image and location views react to taps. It returns the filled mainlayout.
     */
    private fun createHistory(act: CropActivity): LinearLayout {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required),param)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT)
        when (act.crop_activity_type) {
            10 -> {
                var objects = arrayOfNulls<Crop_activity_choices>(1)
                // A missing saved choice gives id 0 and empty text, so the spinner still shows one
                // blank entry.
                objects[0] = Crop_activity_choices(act.history?.choiceHistory?.crop_activity_choices_id ?: 0, act.history?.choiceHistory?.crop_activity_choices_value ?: "", act.history?.choiceHistory?.crop_activity_choices_value ?: "")
                val spinner = AppCompatSpinner(requireActivity())
                val simpleAdapter = arrayOfNulls<String>(objects.size)
                for (i in objects.indices) {
                    simpleAdapter[i] = objects[i]?.crop_activity_choices_value
                }
                val adapter = ArrayAdapter(requireActivity(), R.layout.simple_spinner_dropdown_item, simpleAdapter)
                spinner.setAdapter(adapter)

                val linearLayout = LinearLayout(activity)
                linearLayout.setBackgroundResource(R.drawable.ll_spinner)
                linearLayout.addView(spinner, param)
                spinner.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40)))
                act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
                act.models?.sublayout?.addView(linearLayout, param)
                spinner.isEnabled = false
            }
            20 -> {
                val button = AppCompatButton(requireActivity())
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                act.models?.sublayout?.addView(button,param)
                button.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_date_outline),
                    null,null,null)
                button.setBackgroundResource(R.drawable.bt_border)
                if ( act.history?.crop_activity_data_date != null) {
                    button.text = glo.string2dtString(act.history?.crop_activity_data_date ?: "",requireActivity() )
                }
            }
            30, 50 -> {
                val editText = AppCompatEditText(requireActivity())
                act.models?.sublayout?.addView(editText,param)
                editText.setText(act.history?.crop_activity_data_text_area)
                editText.keyListener = null
                editText.setPadding(15, 10, 0, 10)
                val layoutParams1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40), 1f)
                editText.layoutParams = layoutParams1
                editText.setBackgroundResource(R.drawable.sele_edt_border)
            }
            60 -> {
                val editText = AppCompatEditText(requireActivity())
                act.models?.sublayout?.addView(editText,param)
                editText.setText(act.history?.crop_activity_data_price
                )
                editText.keyListener = null
                editText.setPadding(15, 10, 0, 10)
                val layoutParams1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40), 1f)
                editText.layoutParams = layoutParams1
                editText.setBackgroundResource(R.drawable.sele_edt_border)
            }
            40 -> {
                val imageView = AppCompatImageView(requireActivity())
                imageView.setBackgroundResource(R.drawable.ic_camera)
                imageView.scaleType = ImageView.ScaleType.FIT_XY

                val displaymetrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)

                val width = (displaymetrics.densityDpi * 120) / 160
                val height = (displaymetrics.densityDpi * 120) / 160

                val imageParam = LinearLayout.LayoutParams(width,height)
                act.models?.sublayout?.addView(imageView,imageParam)
                if ( act.history?.crop_activity_data_image != null) {
                    imageView.setImageBitmap(glo.getImageFromName(act.history?.crop_activity_data_image ?: null,requireActivity()))
                    imageView.setOnClickListener { viewImage(act) }
                }
            }
            70 -> {
                val simpleOptions = dbHelper.getCropActivitySpinnerChoices(act.crop_activity_id,0)
                val spinner = MultiSpinner(requireActivity(), null, act.crop_activity_title, true)
                if (simpleOptions.isNotEmpty()) {
                    val values = act.history?.crop_activity_data_text_area ?: ""
                    val ids= values.split(",")

                    // Only choices whose ids appear in the stored comma-separated text are listed.
                    val selected = simpleOptions.filter { ids.contains(it.crop_activity_choices_id.toString()) }
                    val list = Array(selected.size){
                        selected[it].crop_activity_choices_value
                    }
                    spinner.setItems(list)
                    spinner.setItemsSelected(emptyList(),true)
                }

                val linearLayout = LinearLayout(activity)
                linearLayout.setBackgroundResource(R.drawable.ll_spinner)
                linearLayout.addView(spinner, param)
                spinner.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40)))
                act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
                act.models?.sublayout?.addView(linearLayout, param)
            }
            90 -> {
                val button = AppCompatButton(requireActivity())
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                act.models?.sublayout?.addView(button,param)
                button.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_attachment),
                    null,null,null)
                button.setBackgroundResource(R.drawable.bt_border)
                button.text = act.history?.crop_activity_data_file?: null
                button.setOnClickListener{fileOpen(act)}
            }
            100 -> {
                val button = AppCompatButton(requireActivity())
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                act.models?.sublayout?.addView(button,param)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    button.setCompoundDrawableTintList(ColorStateList.valueOf(Color.GRAY))
                }
                button.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_outline_location),
                    null,null,null)
                button.setBackgroundResource(R.drawable.bt_border)
                // Stored on the model so openMap can read this button's current text as the
                // starting position.
                act.models?.button = button
                if ( act.history?.crop_activity_data_text_area != null) {
                    button.text = act.history?.crop_activity_data_text_area
                }
                button.setOnClickListener{
                    openMap(act)
                }
            }
        }
        act.mainlayout?.setPadding(10,10,10,10)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, layoutParams)
        Log.n("create","create Spinner")
        return act.mainlayout!!
    }

    /**
     * Opens a preview of the image stored on the activity's history record.
     */
    private fun viewImage(act: CropActivity) {
        glo.photoPreviewActivity(requireActivity(), act.history?.crop_activity_data_image ?: null)
    }

    /**
     * Opens the history file, preferring the image directory and falling back to the temp
     * directory; it does nothing when no file is recorded.
     */
    private fun fileOpen(act: CropActivity) {
        if ( act.history?.crop_activity_data_file != null) {
            val name = act.history?.crop_activity_data_file
            val dir = GlobalStuffs.getImageDirectory(requireContext())
            val f = File(dir!!, name!!)
            if (f.exists()) {
                glo.filePreviewIntent(requireActivity(),f.path)
            } else {
                glo.filePreviewIntent(requireActivity(), File(GlobalStuffs.getImageDirectoryTemp(requireContext()),name).path)
            }
        }
    }
    /**
     * Makes this activity the target for a returned file and clears imageAct so the result is not
     * routed to an image slot. The dialog gets the history file name if there is one, otherwise
     * the newly picked name.
     */
    private fun fileClick(act: CropActivity) {
        btFilePicker = act
        imageAct = null
        fileAlertWindow(act.history?.crop_activity_data_file?: act.models?.imageFileName,act)
    }


    /**
     * Uses the application context, so the toast does not depend on the fragment's view.
     */
    private fun toast(msg: String) {
        Toast.makeText(requireContext().applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {

        /**
         * Pass 0 for a new entry, or a saved record id to open that record read-only; onCreate
         * reads it back under "_id".
         */
        @JvmStatic
        fun newInstance(id: Int) =
            IrrigationAddFragment().apply {
                arguments = Bundle().apply {
                    putInt("_id",id)
                }
            }

    }

}
