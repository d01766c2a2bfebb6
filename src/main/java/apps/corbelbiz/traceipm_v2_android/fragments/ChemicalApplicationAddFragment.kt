/*
 * Shows a form for recording a chemical application (date, whether it was applied, pest or
 * disease, pesticide, brand, quantity and unit) together with extra activity fields that are
 * loaded from the database and built into views at runtime. With an id of zero it is an entry
 * form: OK validates the fixed fields, walks the dynamic activities recursively into ContentValues
 * rows, names a batch and inserts everything through insertChemicalApplication. With a nonzero id
 * it loads the stored record and its activity history, shows them read-only and may add audit
 * controls. onCreate reads the id and onCreateView loads the record and builds the spinners. The
 * disease spinner's selection callback, which Android also fires for the first selection, rebuilds
 * the pesticides and then calls setHistory to wire OK or fill in stored values. The picture and
 * file pickers record their target activity in imageAct or btFilePicker so the single
 * activity-result callback knows where the returned file belongs.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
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
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_CROP_ID
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_NAME
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_SEASON_ID
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_USER_ID
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.PhotoTakeActivity
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentAddChemicalApplicationBinding
import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner
import apps.corbelbiz.traceipm_v2_android.models.ChemicalApplication
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import apps.corbelbiz.traceipm_v2_android.models.DynamicModel
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.PestDisease
import apps.corbelbiz.traceipm_v2_android.models.Pesticides
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import apps.corbelbiz.traceipm_v2_android.models.Units

import java.io.File
import java.util.ArrayList
import java.util.Calendar

import kotlin.jvm.JvmStatic

/**
 * Fragment hosting both the entry form and the read-only history view; isHistory decides which one
 * every builder produces.
 */
class ChemicalApplicationAddFragment : Fragment() {
    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView.
     */
    private var _binding: FragmentAddChemicalApplicationBinding? = null
    /**
     * Throws if used outside the view lifecycle, for example from a callback that arrives after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var prefs: SharedPreferences
    lateinit var dbHelper: DatabaseHelper
    /**
     * Record id taken from the "_id" argument; 0 means a new entry.
     */
    private var itemId:Int = 0
    /**
     * Set once in onCreate; true makes every view builder produce read-only widgets and makes
     * setHistory show stored values instead of wiring the save button.
     */
    var isHistory = false
    /**
     * Stored record shown in history mode; null when the history query returns no rows.
     */
    private var _model:ChemicalApplication?=null
    /**
     * Calendar used only to put today's date on the date button when the view is created.
     */
    private var showCal:Calendar?=null
    /**
     * Disease list whose indexes match the disease spinner's positions; the "others" entry with id
     * 0 is always last.
     */
    private var pestDiseases:ArrayList<PestDisease> = ArrayList<PestDisease>()
    /**
     * Pesticide list rebuilt by setPesticides; its indexes match the pesticide spinner's
     * positions.
     */
    private var pesticides:ArrayList<Pesticides> = ArrayList<Pesticides>()
    private var units:ArrayList<Units> = ArrayList<Units>()
    /**
     * Image activity whose picture view was tapped last; the photo result callback writes into it
     * before checking btFilePicker.
     */
    private var imageAct: CropActivity? = null
    private val glo = GlobalStuffs()
    private val fns = FNS()
    /**
     * Reset on each OK press; saveToDB1 clears it at the first failing field, which stops the
     * recursion and the save.
     */
    private var isDataValid = true
    /**
     * Rows gathered by saveToDB1 during one OK press and passed with the main record to
     * insertChemicalApplication.
     */
    private var cValues = ArrayList<ContentValues>()
    /**
     * Top-level activities of the current group; each one may own a sublist of nested activities.
     */
    private var map = ArrayList<CropActivity>()
    /**
     * Layout params shared by most dynamic views: full width, wrap height, weight 1.
     */
    var param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
    /**
     * File-picker activity tapped last; it gets the result only when imageAct is null, which the
     * file button's click handler ensures.
     */
    var btFilePicker: CropActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preferences supply the crop, season and user ids used by queries, file names and saved
        // rows.
        prefs = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        dbHelper =  DatabaseHelper(requireActivity())
        arguments?.let {
            // A missing argument or key falls back to 0, so the fragment opens as a new entry.
            itemId = it.getInt("_id",0)
        }
        isHistory = (itemId != 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAddChemicalApplicationBinding.inflate(inflater, container, false)
        val view = binding.root
        //model data
        val models = dbHelper.chemicalApplicationHistoryView(itemId)
        _model = if (models.isNotEmpty()) models[0] else null
        // Shared batch id that setCustomData and the audit check read later; it is an empty string
        // when there is no stored record.
        GlobalStuffs.activityBatchID = _model?.chemical_application_data_batch ?: ""
        //date picker
        showCal = Calendar.getInstance()
        // Defaults the date button to today; history mode replaces it in setHistory.
        binding.tvDate.text = GlobalStuffs.date2stringSupport(showCal?.time,requireActivity())
        //applied spinner
        val spApplied = ArrayList<String>()
        // Position 0 is Yes and position 1 is No; the OK handler later turns this choice into 10
        // or 20 through llApplied's visibility.
        spApplied.add(0,getString(R.string.yes))
        spApplied.add(1,getString(R.string.No))
        val applied = ArrayAdapter(view.context, R.layout.simple_spinner_dropdown_item,spApplied)
        binding.spApplied.adapter = applied
        binding.spApplied.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, p3: Long) {
                // Only Yes shows the application details block, and the OK handler validates those
                // details only when the block is visible.
                if (position == 0)
                    binding.llApplied.visibility = View.VISIBLE
                else
                    binding.llApplied.visibility = View.GONE
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }
        //diseases spinner
        pestDiseases = dbHelper.fetchPestDiesseCombo(prefs.getInt(PREF_CROP_ID,0))
        pestDiseases.add(PestDisease(0,resources.getString(R.string.others)))
        val disease = ArrayAdapter(view.context,R.layout.simple_spinner_dropdown_item, pestDiseases)
        binding.spDiseases.adapter = disease
        binding.spDiseases.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Id 0 marks the appended "others" entry.
                if (pestDiseases[position].pest_disease_id  == 0)
                    binding.llDiseaseOthers.visibility = View.VISIBLE
                else
                    binding.llDiseaseOthers.visibility = View.GONE

                // Each disease change reloads the pesticides for that disease; setPesticides then
                // runs setHistory, so the OK wiring or the history fill is redone on every
                // selection.
                setPesticides()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        //units
        units = dbHelper.getUnits()
        val adapterUnit = ArrayAdapter(requireContext(),R.layout.simple_spinner_dropdown_item,units)
        binding.spUnits.adapter = adapterUnit
        //dynamic activity views
        setCustomData()
        return view
    }

    /**
     * Either fills the form with the stored record and locks it (history) or wires the date picker
     * and the save logic (new entry); it runs from setPesticides, so the pesticide list already
     * matches the selected disease.
     */
    private fun setHistory(){
        if (isHistory) {
            binding.btOK.text = getString(R.string.back)
            // In history mode OK only closes the activity.
            binding.btOK.setOnClickListener {
                requireActivity().finish()
            }
            //check access for audit
            val canEdit1 = dbHelper.getUserCanEdit(HBM.AUDIT_CROP_ACTIVITY_GROUPS)
            // Audit state for this batch, farmer and user; it is computed before the edit check
            // but used only inside it.
            val isAudited1 = dbHelper.isAudited(10,GlobalStuffs.activityBatchID,GlobalStuffs.farmer_Id,prefs.getInt(PREF_USER_ID,0))
            // A user who may edit audits gets audit controls in place of the back button.
            if (canEdit1)
            {
                binding.btOK.visibility = View.GONE
                glo.setAudit(requireActivity(),binding.audit,10,20,GlobalStuffs.activityBatchID,isAudited1)
            }
            binding.spApplied.isEnabled = false
            if (_model != null)
            {
                // Stored dates are in "yyyy-MM-dd" and are shown as "dd MMM yyyy".
                binding.tvDate.text = glo.string2dtString(_model!!.chemical_application_date, "yyyy-MM-dd", "dd MMM yyyy", requireActivity())
                // A stored 10 selects Yes (position 0); any other value selects No.
                binding.spApplied.setSelection(if (_model!!.chemical_application_data_applied == 10) 0 else 1)
                binding.spDiseases.isEnabled = false
                val chemical_application_pest_disease_ids = pestDiseases.map { it.pest_disease_id }
                // indexOf gives -1 when the stored id is not in the list, and the selection is
                // then left unchanged.
                var position = chemical_application_pest_disease_ids.indexOf(_model!!.chemical_application_pest_disease_id)
                if (position >= 0) binding.spDiseases.setSelection(position)
                // Id 0 means the disease was typed in; TYPE_NULL stops the keyboard so the text
                // stays read-only.
                if (_model!!.chemical_application_pest_disease_id == 0) {
                    binding.llDiseaseOthers.visibility = View.VISIBLE
                    binding.etDiseaseOthers.setText(_model!!.chemical_application_pest_disease_others)
                    binding.etDiseaseOthers.inputType = InputType.TYPE_NULL
                }
                else binding.llDiseaseOthers.visibility = View.GONE
                binding.spPesticides.isEnabled = false
                // Matched against the list setPesticides just built for the stored disease, so the
                // positions line up.
                val chemical_application_pest_ids = pesticides.map { it.pesticide_id }
                position = chemical_application_pest_ids.indexOf(_model!!.chemical_application_pesticide_id)
                if (position >= 0) binding.spPesticides.setSelection(position)
                if (_model!!.chemical_application_pesticide_id == 0)
                {
                    binding.llPesticideOthers.visibility = View.VISIBLE
                    binding.etPesticideOthers.setText(_model!!.chemical_application_pesticide_others)
                    binding.etPesticideOthers.inputType = InputType.TYPE_NULL
                }
                else binding.llPesticideOthers.visibility = View.GONE
                binding.etbrand.setText(_model!!.chemical_application_chemical_brand_others)
                binding.etbrand.inputType = InputType.TYPE_NULL
                // A null quantity is shown as "0".
                binding.etQty.setText((_model!!.chemical_application_qty?: 0).toString())
                binding.spUnits.isEnabled = false
                // Linear search for the stored unit's index; -1 leaves the spinner unchanged.
                var unit_position = -1
                var i = 0
                for (unit in units)
                {
                    if (unit.unit_id == _model!!.chemical_application_unit_id)
                    {
                        unit_position = i
                        break
                    }
                    i++
                }
                if (unit_position>=0) binding.spUnits.setSelection(unit_position)
            }

        }
        else {
            // New entry: the date is editable and OK validates and saves.
            binding.tvDate.setOnClickListener {
                datePick(binding.tvDate)
            }
            binding.btOK.setOnClickListener {
                val add = ChemicalApplication()
                // The displayed date text is converted back to the database format.
                add.chemical_application_date = glo.strDateBt2DbStr(binding.tvDate.text.toString(),requireActivity())
                // llApplied is visible only when Yes is selected, so Yes stores 10 and No stores
                // 20.
                add.chemical_application_data_applied = if (binding.llApplied.visibility == View.VISIBLE) 10 else 20
                isDataValid = true
                // A fresh list each press keeps rows from an earlier failed attempt from being
                // saved twice.
                cValues = ArrayList()
                // When not applied, no details and no dynamic rows are collected; only the date,
                // the applied flag and the batch are saved.
                if (add.chemical_application_data_applied == 10)
                {
                    //check units
                    if (binding.spUnits.selectedItemPosition < 0)
                    {
                        // selectedItemPosition is -1 when spUnits has no items, which would break
                        // the unit lookup below.
                        toast(getString(R.string.no_units_found))
                        return@setOnClickListener
                    }
                    // The spinner position indexes pestDiseases directly because the adapter was
                    // built from that same list.
                    add.chemical_application_pest_disease_id = pestDiseases[binding.spDiseases.selectedItemPosition].pest_disease_id
                    // Choosing "others" (id 0) makes the typed disease name mandatory.
                    if (add.chemical_application_pest_disease_id == 0)
                        if (binding.etDiseaseOthers.text.toString() == "") {
                            toast(resources.getString(R.string.enter_disease_name))
                            binding.etDiseaseOthers.requestFocus()
                            return@setOnClickListener
                        }
                        else {
                            add.chemical_application_pest_disease_others = binding.etDiseaseOthers.text.toString()
                        }
                    add.chemical_application_pesticide_id = pesticides[binding.spPesticides.selectedItemPosition].pesticide_id
                    // Choosing "others" (id 0) makes the typed pesticide name mandatory.
                    if (add.chemical_application_pesticide_id == 0)
                        if (binding.etPesticideOthers.text.toString() == "") {
                            toast(resources.getString(R.string.please_enter_pestcide_name))
                            binding.etPesticideOthers.requestFocus()
                            return@setOnClickListener
                        }
                        else {
                            add.chemical_application_pesticide_others = binding.etPesticideOthers.text.toString()
                        }
                    // Brand is optional and left unset when blank.
                    if ( binding.etbrand.text.toString() != "") {
                        add.chemical_application_chemical_brand_others = binding.etbrand.text.toString()
                    }
                    // Quantity is required; text that does not parse as a number, such as ".", is
                    // stored as null.
                    if (binding.etQty.text.toString() == "") {
                        toast(resources.getString(R.string.quantity))
                        binding.etQty.requestFocus()
                        return@setOnClickListener
                    }
                    else {
                        add.chemical_application_qty = binding.etQty.text.toString().toDoubleOrNull()
                    }
                    add.chemical_application_unit_id = units[binding.spUnits.selectedItemPosition].unit_id
                    //save to db fun activity
                    for (i in 0 until map.size) {
                        Log.e("SaveToDB",  "SaveToDB "+ i)
                        if (!isDataValid) break
                        saveToDB1(map[i])
                    }
                }
                // Catches failures raised anywhere in the nested activity recursion.
                if (!isDataValid) return@setOnClickListener
                //generate batch activity
                add.chemical_application_data_batch = glo.NameActivityBatch(prefs.getInt(PREF_USER_ID,0),
                prefs.getInt(PREF_CROP_ID,0), GlobalStuffs.farmer_Id, "ch")
                //save to db
                if (dbHelper.insertChemicalApplication(add,cValues))
                {
                    toast(resources.getString(R.string.saved_successfully))
                    requireActivity().finish()
                }
                else {
                    toast(resources.getString(R.string.error_try_again) + ( dbHelper.ERROR_MSG ?: " Error"))
                }
            }
        }
    }

    /**
     * Uses the application context so the toast still shows after the activity finishes following
     * a save.
     */
    private fun toast(msg: String) {
        glo.toast(requireContext().applicationContext, msg)
    }

    /**
     * Turns one dynamic activity's current input into a ContentValues row and appends it to
     * cValues, then recurses into its sublist. A required field left empty shows a toast, clears
     * isDataValid and returns before anything is added. isDataEmpty tracks whether the activity
     * gave a value; rows without one are skipped, but their sublists are still processed.
     */
    private fun saveToDB1(act:CropActivity)
    {
        val cValue = ContentValues()
        cValue.put("crop_activity_data_activity_id",act.crop_activity_id)
        cValue.put("crop_activity_data_group_id",act.crop_activity_group)
        // Copies the type onto the model so the when below can switch on it; when models is null
        // the subject is null and the else branch runs.
        act.models?.type = act.crop_activity_type
        var isDataEmpty = true
        when( act.models?.type )
        {
            // Single choice: the spinner position indexes spin_data because createSpinner built
            // its adapter in the same order.
            10 ->{ val value:Crop_activity_choices?
                if ( act.models!!.spin_data.isNotEmpty()) {
                    value =
                        act.models!!.spin_data[act.models!!.spinner!!.selectedItemPosition]
                    // Id 0 is the "Select" placeholder that setData puts first, so it counts as no
                    // answer.
                    if (value.crop_activity_choices_id != 0) {
                        try {
                            cValue.put(
                                "crop_activity_data_choice_id",
                                value.crop_activity_choices_id
                            )
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                            toast(" Select Choice ${act.crop_activity_title}")
                        }
                        isDataEmpty = false
                    } else {
                        if (act.is_required == 10) {
                            toast("Select Choice ${act.crop_activity_title}")
                            isDataValid = false
                            return
                        }
                    }
                }
                else isDataEmpty = false
            }
            // Multi choice: the selected indexes pick entries from spin_data, and their choice ids
            // are stored comma-joined; choosing indexes 0 and 2 of choices with ids 5, 7 and 9
            // stores "5,9".
            70 -> { //multi spinner
                val values = act.models!!.spin_data
                val selectedIndex = act.models!!.multispinner?.itemsSelected ?: ArrayList<Int>(0)
                if (selectedIndex.isEmpty()) {
                    if (act.is_required == 10) {
                        toast("Select Choice ${act.crop_activity_title}")
                        isDataValid = false
                        return
                    }
                }
                else {
                    val list = values.filterIndexed { i, _ ->  selectedIndex.contains(i) }.map { it.crop_activity_choices_id }
                    try {
                        cValue.put("crop_activity_data_text_area", list.joinToString(","))
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                        toast(" Select Choice ${act.crop_activity_title}")
                    }
                    isDataEmpty = false
                }
            }
            // The date button's text is empty until a date is picked, which is what the required
            // check tests.
            20 -> { val value = act.models!!.button!!.text.toString()
                if (value == "")
                {
                    if (act.is_required == 10) {
                        toast("Please Choose date ${act.crop_activity_title}")
                        isDataValid = false
                        return
                    }
                }
                else {
                    // The displayed date is converted to the database format before storing.
                    cValue.put("crop_activity_data_date",glo.strDateBt2DbStr(value,requireActivity()))
                    isDataEmpty = false
                }
            }
            // Types 30 and 50 store the raw text in the text-area column.
            30,50 -> { if (act.models!!.editText!!.text.toString() == "")
            {
                if (act.is_required == 10) {
                    toast("Please Enter value ${act.crop_activity_title}")
                    isDataValid = false
                    return
                }
            }
            else {
                cValue.put("crop_activity_data_text_area",act.models!!.editText!!.text.toString())
                isDataEmpty = false
            }
            }
            // Type 60 stores its text in the price column.
            60 -> { if (act.models!!.editText!!.text.toString() == "")
            {
                if (act.is_required == 10) {
                    toast("Please Enter value ")
                    isDataValid = false
                    return
                }
            }
            else {
                cValue.put("crop_activity_data_price",act.models!!.editText!!.text.toString())
                isDataEmpty = false
            }
            }
            // Image: a newly taken picture is moved from the temporary directory into the image
            // directory under a name from NameFileForm, and that name is stored. If the temporary
            // file is gone, the stored name must already exist in the image directory, or the save
            // fails. With no new picture, the stored history image is reused.
            40 -> { try{
                var sFiler: String?
                if (act.models!!.imageFileName != null) {
                    val fName = glo.NameFileForm(prefs.getInt(PREF_USER_ID,0),prefs.getInt(PREF_CROP_ID,0))
                    val dir = GlobalStuffs.getImageDirectory(requireContext())
                    val dirs = GlobalStuffs.getImageDirectoryTemp(requireContext())
                    val file = File(dir, fName)
                    val src = File(dirs, act.models!!.imageFileName!!)
                    sFiler = fName
                    if (src.exists()) {
                        src.renameTo(file)
                    }
                    else {
                        // already moved to the image directory: keep the stored name
                        sFiler = act.models!!.imageFileName!!
                        if (!File(dir, sFiler).exists()) {
                            Log.e("File Exception", "Source not exists ${src.path}")
                            glo.toast(requireContext().applicationContext,"Error File Exception")
                            isDataValid = false
                            return
                        }
                    }
                    cValue.put("crop_activity_data_image",sFiler)
                    isDataEmpty = false
                    // Storing the final name back lets a repeat OK press, after a later field
                    // failed, take the branch that finds the file in the image directory.
                    act.models!!.imageFileName = sFiler
                }
                else {
                    // No new picture: keep the image from the stored history, if there is one.
                    sFiler = act.history?.crop_activity_data_image
                    if (sFiler == null) {
                        if (act.is_required == 10) {
                            glo.toast(requireContext().applicationContext, getString(R.string.please_select_picture))
                            isDataValid = false
                            return
                        }
                    }
                    else {
                        cValue.put("crop_activity_data_image",sFiler)
                        isDataEmpty = false
                    }
                }
            }
            catch (ex:NullPointerException)
            {
                ex.printStackTrace()
                glo.toast(requireContext().applicationContext,"Please upload a picture")
                isDataValid = false
            }
            catch (ex:Exception)
            {
                ex.printStackTrace()
                isDataValid = false
                return
            }
            }
            // File: it keeps the name it was given when picked, is moved from the temporary
            // directory into the image directory if it is not there yet, and fails the save when
            // neither copy exists.
            90 -> { try{
                    if (act.models!!.imageFileName != null) {
                        val dir = GlobalStuffs.getImageDirectory(requireContext())
                        val dirs = GlobalStuffs.getImageDirectoryTemp(requireContext())
                        val file = File(dir, act.models!!.imageFileName!!)
                        val sFiler = act.models!!.imageFileName
                        if (!file.exists())
                        {
                            val created = File(dirs, act.models!!.imageFileName!!)
                            if (!created.exists()) {
                                Log.e("File Exception", "File Not Found ${created.path}")
                                Toast.makeText(
                                    requireActivity().applicationContext,
                                    "Error File Not Found",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // No return here: the row is still filled in, but the final
                                // isDataValid check keeps it out of cValues.
                                isDataValid = false
                            }
                            else created.renameTo(file)
                        }
                        cValue.put("crop_activity_data_file",sFiler)
                        isDataEmpty = false
                    }
                    else {
                        // No new file: keep the file from the stored history, if there is one.
                        val sFiler = act.history?.crop_activity_data_file
                        if (sFiler == null) {
                            if (act.is_required == 10) {
                                glo.toast(requireContext().applicationContext, getString(R.string.please_select_picture))
                                isDataValid = false
                                return
                            }
                        }
                        else {
                            cValue.put("crop_activity_data_file",sFiler)
                            isDataEmpty = false
                        }
                    }
                }
                catch (ex:NullPointerException)
                {
                    ex.printStackTrace()
                    glo.toast(requireContext().applicationContext,"Please upload a picture")
                    isDataValid = false
                }
                catch (ex:Exception)
                {
                    ex.printStackTrace()
                    isDataValid = false
                    return
                }

            }
            // Location: the button holds "latitude,longitude" as written by openMap and is stored
            // as text.
            100 ->{ if (act.models?.button?.text != null && act.models?.button?.text != "")
            {
                cValue.put("crop_activity_data_text_area",act.models?.button?.text?.toString() ?: "")
                isDataEmpty = false
            }
            else {
                if (act.is_required == 10) {
                    glo.toast(requireContext().applicationContext, getString(R.string.select_location))
                    isDataValid = false
                    return
                }
            }
            }
            else -> { isDataEmpty = false }
        }
        // Common columns for every row: stage, farmer and plot come from the shared GlobalStuffs
        // state, crop and season from preferences, then flag 10 and the entry time.
        cValue.put("crop_activity_data_crop_stage_id",GlobalStuffs.stage_Id)
        cValue.put("crop_activity_data_farmer_id",GlobalStuffs.farmer_Id)
        cValue.put("crop_activity_data_plot_id",GlobalStuffs.plot_Id)
        cValue.put("crop_activity_data_crop_id",prefs.getInt(PREF_CROP_ID,0))
        cValue.put("crop_activity_data_season_id",prefs.getInt(PREF_SEASON_ID,0))
        cValue.put("flag",10)
        cValue.put("entry_at",GlobalStuffs.dateCreatedAt())//date
        //Check is data valid
        if (isDataValid) {
            // A type 80 group has no field of its own and reaches the else branch, so its row
            // holds only the common columns.
            if (!isDataEmpty)
                cValues.add(cValue)
            //check is sublayout not empty
            if (act.sublist.size > 0) {
                //For each actvities
                for (i in 0 until act.sublist.size) {
                    Log.e("SaveToDB1",  "SaveToDB1 i=$i ->${act.crop_activity_title}")
                    if (isDataValid)
                        saveToDB1(act.sublist[i])
                }
            }
        }
    }

    /**
     * Rebuilds the pesticide spinner for the selected disease, adds an "others" entry with id 0 at
     * the end, and then runs setHistory.
     */
    fun setPesticides() {
        // A position of -1, or one past the end of the list, falls back to disease id 0.
        val disease = if (binding.spDiseases.selectedItemPosition >= 0 && pestDiseases.size > binding.spDiseases.selectedItemPosition) pestDiseases[binding.spDiseases.selectedItemPosition].pest_disease_id else 0
        pesticides = dbHelper.getPesticidesList("", 10, disease, 0, 0)
        val pes = Pesticides()
        pes.pesticide_id = 0
        pes.pesticide_generic = resources.getString(R.string.others)
        pesticides.add(pes)
        // Names are copied into an array in list order, so spinner positions index pesticides.
        val pesticide = Array<String?>(pesticides.size) {null}
        pesticides.forEachIndexed { index, pesticides ->  pesticide[index] = pesticides.pesticide_generic }
        val adapter = ArrayAdapter(requireContext(), R.layout.simple_spinner_dropdown_item,pesticide)
        binding.spPesticides.adapter = adapter
        binding.spPesticides.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Id 0 is the appended "others" entry, which needs the free-text pesticide name.
                if (pesticides[position].pesticide_id == 0)
                    binding.llPesticideOthers.visibility = View.VISIBLE
                else binding.llPesticideOthers.visibility = View.GONE
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }
        // Runs on every disease change; in history mode this reapplies the stored selections
        // against the new list.
        setHistory()
    }

    /**
     * Opens a date picker set to today, whatever the button shows, and writes the picked date back
     * to the button in display format.
     */
    private fun datePick(tvDate: AppCompatButton) {
        val myCalendar = Calendar.getInstance()
        val date = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            myCalendar.set(Calendar.YEAR, year)
            // Calendar and DatePickerDialog both count months from 0, so the month passes through
            // unchanged.
            myCalendar.set(Calendar.MONTH, month)
            myCalendar.set(Calendar.DAY_OF_MONTH, day)
            tvDate.text = GlobalStuffs.date2stringSupport(myCalendar.time,requireActivity())
        }
        DatePickerDialog(
            requireActivity(), date,
            myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
            myCalendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }
    /**
     * Loads the activities of the current group, from stored history for the batch when viewing
     * and from the activity definitions otherwise, and adds one view per activity to llCustom with
     * dividers between them.
     */
    private fun setCustomData() {
        Log.e("new ", " $isHistory $itemId")
        map = if (isHistory)
            dbHelper.getCropActivitiesHistoryTemp(GlobalStuffs.groupActivityId,0,GlobalStuffs.activityBatchID)
        else
            dbHelper.getCropActivities(GlobalStuffs.groupActivityId,0)

        // The custom block is hidden when the group has no activities.
        binding.llCustom.visibility = if (map.isEmpty()) View.GONE else View.VISIBLE

        val customLayout = LinearLayout(activity as Context)
        customLayout.orientation = LinearLayout.VERTICAL
        customLayout.dividerDrawable = ContextCompat.getDrawable(requireContext(),R.drawable.divider_activities)
        customLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // History hides activities of type 0 and type 80 groups; replacing map also means only the
        // shown activities are kept.
        if (isHistory) map = ArrayList(map.filter{ it.crop_activity_type != 0 && it.crop_activity_type != 80 })
        for (i in 0 until map.size) {
            if (isHistory) customLayout.addView(setDataHis(map[i]), param)
            else customLayout.addView(setData(map[i]), param)
        }
        binding.llCustom.addView(customLayout,param)
    }


    /**
     * Builds the entry widget for one activity: it creates the activity's main layout and model,
     * picks a builder by type and returns the main layout. Builders store their widget on the
     * model, where saveToDB1 reads the input back.
     */
    internal fun setData(act : CropActivity): LinearLayout? {
        act.mainlayout = LinearLayout(activity)
        val model = DynamicModel()

        val subLayout = LinearLayout(activity)
        subLayout.setPadding(0, 10, 0, 10)
        model.sublayout = subLayout
        act.models = model
        when (act.crop_activity_type) {
            10 -> {
                // Choices come from the database; with no history this passes 0 as the choice
                // filter.
                model.spin_data = dbHelper.getCropActivitySpinnerChoices(act.crop_activity_id,if (isHistory) act.history?.crop_activity_data_choice_id!! else 0)
                // The placeholder with id 0 goes first, so saveToDB1 treats an untouched spinner
                // as no choice.
                if (!isHistory) model.spin_data.add(0,Crop_activity_choices(0,getString(R.string.select),getString(R.string.select)))
                model.spinner = createSpinner(act)
            }
            20 -> {
                model.button = createButton(act)
            }
            30 -> {
                model.editText = createEditText(act)
            }
            40 -> {
                model.imageView = createImageView(act)
            }
            50 -> {
                model.editText = createEditText(act)
            }
            60 -> {
                model.editText = createEditText(act)
            }
            70 ->{
                model.spin_data = dbHelper.getCropActivitySpinnerChoices(act.crop_activity_id,0)
                model.multispinner = createMultiSpinner(act)
            }
            80 ->{
                // Nested activities are built only when the activity points to a custom group.
                if(act.crop_activity_group_custom != 0)
                    createSubActivities(act)
                else Log.e(">>>>>>> crop_activity_group_custom", "  null G=${GlobalStuffs.groupActivityId}, A=${act.crop_activity_id}")
            }
            90 ->{
                model.button = createFilePicker(act)
            }
            100->{
                model.button = createLocationPicker(act)
            }
        }
        return act.mainlayout
    }
    /**
     * Loads the child activities of the custom group into sublist and builds each one with setData
     * below the parent. Children of type 80 recurse the same way, giving nested groups.
     */
    private fun createSubActivities(act: CropActivity) {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout,param)
        // sublist starts empty each time, so the loaded list becomes the new sublist that
        // saveToDB1 walks.
        act.sublist = ArrayList()
        if(act.crop_activity_group_custom != 0) {
            val map = if (isHistory) dbHelper.getCropActivitiesHistory(act.crop_activity_group_custom,0,GlobalStuffs.activityBatchID) else dbHelper.getCropActivities(act.crop_activity_group_custom,0)
            if (act.sublist.size > 0) act.sublist.addAll(map)
            else act.sublist = map
            for (i in 0 until map.size) {
                val newLay = setData(map[i])
                act.mainlayout?.addView(newLay, param)
            }
        }
    }
    /**
     * Location field: a button that opens the map dialog and shows the picked coordinates as
     * "latitude,longitude".
     */
    private fun createLocationPicker(act: CropActivity): AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val bt = AppCompatButton(requireContext())
        bt.setSingleLine()
        bt.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        // compoundDrawableTintList needs API 23, so older devices keep the icon's own colour.
        if (Build.VERSION.SDK_INT >= 23) bt.compoundDrawableTintList = ColorStateList.valueOf(Color.GRAY)
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required), param)
        act.models?.sublayout?.addView(bt,param)
        act.mainlayout?.addView(act.models?.sublayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        act.mainlayout?.addView(fns.separator(requireContext()))
        // History shows the stored coordinates text.
        if (isHistory && act.history != null) bt.text = act.history?.crop_activity_data_text_area
        bt.setOnClickListener {
            openMap(act)
        }
        bt.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_outline_location),
            null, null, null
        )
        bt.setBackgroundResource(R.drawable.bt_border)
        return bt
    }
    /**
     * Opens the location dialog centred on the button's current coordinates, if any, and writes
     * the chosen point back as "latitude,longitude". For example, "12.5,76.1" opens at 12.5, 76.1;
     * text without exactly two parts, or with parts that do not parse, opens with null
     * coordinates.
     */
    private fun openMap(act: CropActivity) {
        val location = act.models?.button?.text?.toString()
        var latitude:Double? = null
        var longitude:Double? = null
        if (!location.isNullOrEmpty()) {
            val loc = location.split(",")
            if (loc.size == 2) {
                latitude = loc[0].toDoubleOrNull()
                longitude = loc[1].toDoubleOrNull()
            }
        }
        // isHistory is passed so the dialog can act read-only when viewing.
        val mapLocationFragment = LocationPickerDialog.newInstance(latitude,longitude,isHistory)
        // The text written here is the format that openMap parses and saveToDB1 stores.
        mapLocationFragment.onOk = { location ->
            act.models?.button?.text = "${location?.latitude},${location?.longitude}"
            mapLocationFragment.dismiss()
        }
        mapLocationFragment.onCancel = {
            mapLocationFragment.dismiss()
        }
        mapLocationFragment.show(parentFragmentManager, "editLocation")
    }

    //Button Date Picker
    private fun createButton(act: CropActivity): AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val button = AppCompatButton(requireActivity())
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        act.models?.sublayout?.addView(
            fns.createTitle(act.crop_activity_title,requireContext(),act.is_required),param)
        act.models?.sublayout?.addView(button, param)
        val btLayParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        act.mainlayout?.addView(act.models?.sublayout, btLayParam)
        if (isHistory) {
            if (act.history?.crop_activity_data_date != null)
                button.text = glo.string2dtString(act.history?.crop_activity_data_date!!,requireActivity())
        }
        else button.setOnClickListener { datePick(button) }
        button.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), R.drawable.ic_date_outline), null, null, null)
        button.setBackgroundResource(R.drawable.bt_border)
        Log.n("create", "create Spinner")
        return button
    }

    //Spinner Choices
    private fun createSpinner(act: CropActivity): AppCompatSpinner {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val models = act.models?.spin_data
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required), param)
        val spin = AppCompatSpinner(requireActivity())
        if (!models.isNullOrEmpty()) {
            val pest = Array<String?>(models.size) { null }
            for (h in 0 until models.size) pest[h] = models[h].crop_activity_choices_value
            spin.adapter = ArrayAdapter(requireActivity(),android.R.layout.simple_spinner_item, pest)
                .also { arrayAdapter ->
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }
            val relativeLayout = LinearLayout(activity)
            relativeLayout.setBackgroundResource(R.drawable.ll_spinner)
            relativeLayout.addView(spin, param)
            // A fixed 40dp height keeps dynamic spinners the same size as the edit texts.
            spin.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,GlobalStuffs.dp2px(40))
            act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
            act.models?.sublayout?.addView(relativeLayout, param)
            act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
            act.mainlayout?.addView(act.models?.sublayout, param)
            spin.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // drop views of sub activities added for a previous choice
                    if (act.sublist.size > 0) removeViewsAfter(act.sublist[0])
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
        Log.n("create", "create Spinner")
        return spin
    }

    /** MultiSpinner Choices **/
    private fun createMultiSpinner(act: CropActivity): MultiSpinner {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val models = act.models?.spin_data
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required), param)
        val spin = MultiSpinner(requireActivity(), null, act.crop_activity_title, isHistory)

        if (!models.isNullOrEmpty()) {
            val filterList = if (isHistory) {
                // Stored ids are comma-separated; a null value becomes a list with one empty
                // string, which matches no choice.
                val items = act.history?.crop_activity_data_text_area?.split(",") ?: listOf("")
                models.filter { items.contains( it.crop_activity_choices_id.toString() )  }
            } else models
            spin.setItems(Array<String?>(filterList.size) { filterList[it].crop_activity_choices_value })
            if (isHistory) spin.setItemsSelected(listOf(), true)
        }

        val relativeLayout = LinearLayout(activity)
        relativeLayout.setBackgroundResource(R.drawable.ll_spinner)
        relativeLayout.addView(spin, param)
        spin.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,GlobalStuffs.dp2px(40))
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        act.models?.sublayout?.addView(relativeLayout, param)
        act.mainlayout?.setPadding(10,10,10,10)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        Log.n("create", "create Multi Spinner")
        return spin
    }

    //EditText
    private fun createEditText(act: CropActivity): AppCompatEditText {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val editText = AppCompatEditText(requireActivity())
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required), param)
        act.models?.sublayout?.addView(editText, param)
        val btLayParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40),1f)
        editText.layoutParams = btLayParam
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        if (isHistory)
        {
            // Type 60 keeps its value in the price column, the others in the text area.
            editText.setText(if (act.crop_activity_type == 60) act.history?.crop_activity_data_price else act.history?.crop_activity_data_text_area)
        }
        if ( act.crop_activity_type == 50 || act.crop_activity_type == 60) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER.or(InputType.TYPE_NUMBER_FLAG_DECIMAL).or(InputType.TYPE_NUMBER_FLAG_SIGNED)
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER.or(InputType.TYPE_NUMBER_FLAG_DECIMAL).or(InputType.TYPE_NUMBER_FLAG_SIGNED))
        }
        else
            editText.inputType = InputType.TYPE_CLASS_TEXT.or(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        // Removing the key listener makes the text read-only but still selectable.
        if (isHistory) editText.keyListener = null
        editText.setPadding(15,10,0,10)
        editText.setBackgroundResource(R.drawable.sele_edt_border)
        return editText
    }

    //ImageView
    private fun createImageView(act: CropActivity): AppCompatImageView {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL
        act.models?.sublayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER
        val imageView = AppCompatImageView(requireActivity())
        imageView.setBackgroundResource(R.drawable.ic_camera)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val btLayParam = LinearLayout.LayoutParams(
            displayMetrics.densityDpi * 120 / DisplayMetrics.DENSITY_DEFAULT,
            displayMetrics.densityDpi * 120 / DisplayMetrics.DENSITY_DEFAULT
        )
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required),param)
        act.models?.sublayout?.addView(imageView, btLayParam)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        // History shows the stored image, and a tap opens its preview instead of the picker.
        if (isHistory) {
            imageView.setImageBitmap(glo.getImageFromName(act.history?.crop_activity_data_image,requireActivity()))
            imageView.setOnClickListener { glo.photoPreviewActivity(requireActivity(),act.history?.crop_activity_data_image) }
        }
        else {
            imageView.setOnClickListener {
                imageAct = act
                pictureAlertWindow(act.history?.crop_activity_data_image)
            }
        }
        Log.w("create", "create Imageview")
        return imageView
    }

    //File Picker
    private fun createFilePicker(act: CropActivity): AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL
        act.models?.sublayout?.orientation = LinearLayout.HORIZONTAL
        act.models?.sublayout?.gravity = Gravity.CENTER
        val button = AppCompatButton(requireActivity())
        button.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_attachment), null, null, null)
        button.isAllCaps = false
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required),param)
        act.models?.sublayout?.addView(button, param)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        act.mainlayout?.addView(fns.separator(requireContext()))
        if (isHistory) {
            button.text = act.history?.crop_activity_data_file
        }
        button.setOnClickListener {
            btFilePicker = act
            imageAct = null
            // Prefers the stored history file name over the one picked in this session.
            fileAlertWindow(if ( act.history?.crop_activity_data_file != null) act.history?.crop_activity_data_file  else act.models?.imageFileName,act)
        }
        Log.w("create", "create File Picker")
        return button
    }

    /**
     * Action menu for a file field. New entries offer take photo (0), choose photo (1) and choose
     * file (4), which go to takePhoto as the picker type. View (21), and Delete (22) for new
     * entries only, appear only when a file name exists.
     */
    private fun fileAlertWindow(fileName: String?, act: CropActivity) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.select))
            .setCancelable(true)
        val adapter = ArrayAdapter<SpinnerModel>(requireContext(), android.R.layout.simple_spinner_dropdown_item)
        if (!isHistory) {
            adapter.add(SpinnerModel(0,getString(R.string.take_photo), null))
            adapter.add(SpinnerModel(1,getString(R.string.choose_photo), null))
            adapter.add(SpinnerModel(4,getString(R.string.choose_file),null))
        }
        if (fileName != null)
        {
            adapter.add(SpinnerModel(21,getString(R.string.view), null))
            if (!isHistory) adapter.add(SpinnerModel(22,getString(R.string.delete), null))
        }
        builder.setAdapter(adapter) { _, item ->
            val id = adapter.getItem(item)?.id ?: return@setAdapter
            when (id) {
                // Delete removes the file from the image directory and clears the model name and
                // the button text, so saveToDB1 sees no new file.
                22 ->{ deleteActFile(act.models?.imageFileName); act.models?.imageFileName = null; btFilePicker?.models?.button?.text = ""} //delete temp models
                21 -> {
                    //Open file preview intent
                    val imgFile = File(GlobalStuffs.getImageDirectory(requireContext()),fileName)
                    if (imgFile.exists()) glo.filePreviewIntent(requireActivity(),imgFile.path)
                    else
                        glo.filePreviewIntent(requireActivity(),File(GlobalStuffs.getImageDirectoryTemp(requireContext()),fileName).path)
                }
                else -> { takePhoto(id) }
            }
        }
        builder.show()
    }

    /**
     * Removes a file from the image directory; it does nothing when the directory or the file is
     * missing.
     */
    private fun deleteActFile(file: String?) {
        val dir = GlobalStuffs.getImageDirectory(requireContext())
        if (dir.exists()) {
            val f = File(dir,file)
            if (f.exists()) f.delete()
        }
    }

    /**
     * Picture choice dialog: positive takes a photo (type 0), negative chooses one (type 1), and a
     * preview button is added only when a file name is given.
     */
    private fun pictureAlertWindow(fileName:String?) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setMessage(getString(R.string.select_picture))
            .setCancelable(true)
            .setPositiveButton(
                getString(R.string.take_photo)) { _, _ -> takePhoto(0) }
            .setNegativeButton(
                getString(R.string.choose_photo)) { _, _ -> takePhoto(1) }
        if (fileName != null) builder.setNeutralButton(R.string.preview_photo) { _, _ -> glo.photoPreviewActivity(requireActivity(),fileName) }
        builder.create().show()
    }

    /**
     * Starts PhotoTakeActivity with the picker type in "_type"; the file it returns is handled by
     * photoActivityResult.
     */
    private fun takePhoto(type : Int) {
        val intent = Intent(context, PhotoTakeActivity::class.java)
        intent.putExtra("_type",type)
        photoActivityResult.launch(intent)
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires.
     */
    private val photoActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        when (result.resultCode) {
            RESULT_OK -> {
                // The picker returns the file path in the "URL" extra.
                var url: String? = result.data?.extras?.getString("URL")
                val a = File(url!!)
                Log.e("path",">>>>>> $url")
                if (!a.exists() ) {
                    glo.toast(requireContext().applicationContext,"File Not Exists")
                    return@registerForActivityResult
                }
                else {
                    // The file is renamed in its own directory using NameFileDynamic with the
                    // crop, user, the chemical tag and the old extension (text after the last
                    // "."), so "img.jpg" passes "jpg".
                    url = glo.NameFileDynamic(prefs.getInt(PREF_CROP_ID,0),prefs.getInt(PREF_USER_ID,0), FileName.chemical,a.name.split(".").last())
                    a.renameTo(File(a.parentFile, url)) //rename
                    val af = File(a.parentFile, url)
                    // imageAct takes priority; the file button clears it on tap, so a file-picker
                    // result reaches btFilePicker.
                    if (imageAct != null) {
                        // For Image Picker
                        val img = BitmapFactory.decodeFile(af.path)
                        imageAct?.models?.imageFileName = af.name
                        imageAct?.models?.imageView?.setImageBitmap(img)
                    } else if (btFilePicker != null) {
                        //For File Pick
                        btFilePicker?.models?.imageFileName = af.name
                        // Only the extension is shown, as "File.<extension>"; the real name lives
                        // in imageFileName.
                        btFilePicker?.models?.button?.text = "File.${af.extension}"
                    } else {
                        Log.e("error", "imageAct & btfile are null views")
                    }
                }
            }
            // A cancel may carry a "message" extra explaining why, which is shown as a toast.
            RESULT_CANCELED -> {
                result.run {
                    this.data?.run {
                        this.extras?.run {
                            val message = this.getString("message")
                            if (message != null) toast(message)
                        }
                    }
                }
                Log.e("error@PhotoTake","error@PhotoTakeCancel")
            }
            else -> {
                Log.e("error@PhotoTake","error@PhotoTakeELSE")
            }
        }
    }

    /**
     * Recursively clears the views of an activity and of the first entry in each nested sublist,
     * detaches them from llCustom and empties the sublists; it always returns true.
     */
    internal fun removeViewsAfter(act: CropActivity): Boolean {
        if (act.sublist.size > 0) removeViewsAfter(act.sublist[0])
        act.mainlayout?.removeAllViews()
        binding.llCustom.removeView(act.models?.sublayout)
        binding.llCustom.removeView(act.mainlayout)
        act.sublist = ArrayList()
        return true
    }

    /**
     * History counterpart of setData: same layout and model setup, with read-only widgets from
     * createHistory.
     */
    private fun setDataHis(act : CropActivity): LinearLayout? {
        act.mainlayout = LinearLayout(activity)
        val model = DynamicModel()

        val subLayout = LinearLayout(activity)
        subLayout.setPadding(0, 10, 0, 10)
        model.sublayout = subLayout
        act.models = model
        createHistory(act)
        return act.mainlayout
    }

    /**
     * Builds the read-only widget for one stored activity by type, then adds its sublayout to the
     * main layout, which setDataHis has already created.
     */
    private fun createHistory(act: CropActivity): LinearLayout {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        act.models?.sublayout?.addView(fns.createTitle(act.crop_activity_title,requireContext(),act.is_required), param)
        val btLayParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        when(act.crop_activity_type) {
            10 -> {
                val spinner = AppCompatSpinner(requireActivity())
                // Single stored choice; with no choice history it shows id 0 with empty text.
                val pest = arrayOfNulls<Crop_activity_choices>(1).also {
                    it[0] = Crop_activity_choices(act.history?.choiceHistory?.crop_activity_choices_id ?: 0,act.history?.choiceHistory?.crop_activity_choices_value ?: "", act.history?.choiceHistory?.crop_activity_choices_value ?: "" )
                }
                val pes = arrayOfNulls<String>(pest.size).also {
                    for (i in 0 until pest.size) {
                        it[i] = pest[i]!!.crop_activity_choices_value
                    }
                }
                spinner.adapter = ArrayAdapter<String>(
                    requireActivity(), R.layout.simple_spinner_dropdown_item,
                    pes)
                val relativeLayout = LinearLayout(activity)
                relativeLayout.setBackgroundResource(R.drawable.ll_spinner)
                relativeLayout.addView(spinner,param)
                spinner.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,GlobalStuffs.dp2px(40))
                act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
                act.models?.sublayout?.addView(relativeLayout,param)
                // Disabled so the one stored value cannot be changed.
                spinner.isEnabled = false
            }
            40 -> {
                val imageView = AppCompatImageView(requireActivity())
                imageView.setBackgroundResource(R.drawable.ic_camera)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                val displayMetrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
                val imageLayParam = LinearLayout.LayoutParams(
                    displayMetrics.densityDpi * 120 / DisplayMetrics.DENSITY_DEFAULT,
                    displayMetrics.densityDpi * 120 / DisplayMetrics.DENSITY_DEFAULT
                )
                act.models?.sublayout?.addView(imageView, imageLayParam)
                // The image and its preview are set only when an image name is stored; otherwise
                // the camera background stays.
                if (act.history?.crop_activity_data_image != null) {
                    imageView.setImageBitmap(
                        glo.getImageFromName(
                            act.history?.crop_activity_data_image,
                            requireActivity()
                        )
                    )
                    imageView.setOnClickListener {
                        glo.photoPreviewActivity(
                            requireActivity(),
                            act.history?.crop_activity_data_image
                        )
                    }
                }
            }
            30,50,60 -> {
                val editText = AppCompatEditText(requireActivity())
                act.models?.sublayout?.addView(editText, param)
                editText.setText(if (act.crop_activity_type == 60) act.history?.crop_activity_data_price else act.history?.crop_activity_data_text_area)
                // Removing the key listener makes the stored text read-only.
                editText.keyListener = null
                editText.setPadding(15,10,0,10)
                editText.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,GlobalStuffs.dp2px(40),1f)
                editText.setBackgroundResource(R.drawable.sele_edt_border)
            }
            20 -> {
                val button = AppCompatButton(requireActivity())
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                act.models?.sublayout?.addView(button, param)
                button.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), R.drawable.ic_date_outline), null, null, null)
                button.setBackgroundResource(R.drawable.bt_border)
                if (act.history?.crop_activity_data_date != null) {
                    button.text =
                        glo.string2dtString(act.history?.crop_activity_data_date!!, requireActivity())
                }
            }
            70 -> {
                // Lists only the choices whose ids appear in the stored comma-separated text.
                val models = dbHelper.getCropActivitySpinnerChoices(act.crop_activity_id,0)
                val spin = MultiSpinner(requireActivity(), null, act.crop_activity_title, true)
                if (!models.isNullOrEmpty()) {
                    val items = (act.history?.crop_activity_data_text_area ?: "").split(",")
                    val filterList = models.filter { items.contains( it.crop_activity_choices_id.toString() )  }
                    spin.setItems(Array<String?>(filterList.size) { filterList[it].crop_activity_choices_value })
                    spin.setItemsSelected(listOf(), true)
                }
                val relativeLayout = LinearLayout(activity)
                relativeLayout.setBackgroundResource(R.drawable.ll_spinner)
                relativeLayout.addView(spin, param)
                spin.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,GlobalStuffs.dp2px(40))
                act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
                act.models?.sublayout?.addView(relativeLayout, param)
            }
            90 -> {
                val button = AppCompatButton(requireActivity())
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                act.models?.sublayout?.addView(button, param)
                button.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), R.drawable.ic_attachment), null, null, null)
                button.setBackgroundResource(R.drawable.bt_border)
                button.text = act.history?.crop_activity_data_file
                // Preview checks the image directory first, then the temporary directory.
                button.setOnClickListener {
                    if (act.history != null && act.history?.crop_activity_data_file != null) {
                        val f = act.history!!.crop_activity_data_file!!
                        val imgFile = File(GlobalStuffs.getImageDirectory(requireContext()),f)
                        if (imgFile.exists()) glo.filePreviewIntent(requireActivity(),imgFile.path)
                        else
                            glo.filePreviewIntent(requireActivity(),File(GlobalStuffs.getImageDirectoryTemp(requireContext()),f).path)
                    }
                }
            }
            100-> {
                val bt = AppCompatButton(requireActivity())
                bt.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                act.models?.sublayout?.addView(bt, param)
                if (Build.VERSION.SDK_INT >= 23) bt.compoundDrawableTintList = ColorStateList.valueOf(Color.GRAY)
                bt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), R.drawable.ic_outline_location), null, null, null)
                bt.setBackgroundResource(R.drawable.bt_border)
                // The location button is kept on the model because openMap reads its text for the
                // starting point.
                act.models?.button = bt
                if (act.history?.crop_activity_data_text_area != null) {
                    bt.text = act.history?.crop_activity_data_text_area
                }
                // The map dialog still opens in history mode and receives isHistory from openMap.
                bt.setOnClickListener { openMap(act) }
            }
        }
        act.mainlayout?.setPadding(10,10,10,10)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, btLayParam)
        Log.n("create", "create Spinner")
        return act.mainlayout!!
    }

    /**
     * Factory that puts the record id in the arguments; onCreate reads it back under "_id".
     */
    companion object {
        @JvmStatic
        fun newInstance(id:Int) =
            ChemicalApplicationAddFragment().apply {
                arguments = Bundle().apply {
                    putInt("_id",id)
                }
            }
    }
}
