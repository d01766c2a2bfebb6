/*
 * Shows a form for recording a fertiliser application, either as a blank entry or as a read-only
 * view of a saved record chosen by the "_id" argument. onCreate reads the id, and onCreateView
 * then loads the saved record and sets up the date, applied, fertiliser and unit controls.
 * setHistory either locks those controls or wires the save handler, and setCustomData builds extra
 * activity widgets from database rows by their type code, nesting groups through
 * createSubActivities. On save, the handler validates the fixed fields and walks the activity tree
 * through saveToDB1, which collects one ContentValues row per answered activity into cValues and
 * clears the shared isDataValid flag at the first failure. Only then does it insert the record
 * together with those rows. Photo and file widgets start PhotoTakeActivity, and the result is
 * routed to whichever widget was last tapped, held in imageAct or btFilePicker.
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
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.activityBatchID
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.date2stringSupport
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.dateCreatedAt
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.farmer_Id
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.getImageDirectory
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.getImageDirectoryTemp
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.groupActivityId
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.plot_Id
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.stage_Id
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.PhotoTakeActivity
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentAddFertilizerBinding
import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import apps.corbelbiz.traceipm_v2_android.models.DynamicModel
import apps.corbelbiz.traceipm_v2_android.models.FertiliserApplication
import apps.corbelbiz.traceipm_v2_android.models.FertilizerModel
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import apps.corbelbiz.traceipm_v2_android.models.Units
import java.io.File
import java.util.Calendar

/**
 * Create through newInstance: an id of 0 opens an empty form, and any other id opens that saved
 * record read-only.
 */
class FertiliserApplicationAddFragment : Fragment() {
    /**
     * Backing field for the view binding. It is non-null only between onCreateView and
     * onDestroyView, and the binding getter throws outside that window.
     */
    private var _binding: FragmentAddFertilizerBinding? = null
    private val binding get() = _binding!!
    /**
     * True when a saved record id was passed in. Every widget builder checks it to decide between
     * editable controls and read-only display.
     */
    var isHistory = false
    lateinit var dbHelper: DatabaseHelper
    /**
     * Row id taken from the "_id" argument. It stays 0 when no argument is given, which means a
     * new entry.
     */
    private var itemId: Int = 0
    private lateinit var prefs: SharedPreferences
    /**
     * First row returned by the history query for itemId, or null when the query returns nothing.
     */
    private var model: FertiliserApplication? = null
    private var showCal: Calendar? = null
    /**
     * Fertilisers from the database with an extra "others" entry of id 0 appended last. List index
     * equals spFertilizers position, and both the save handler and setHistory rely on that.
     */
    private var fertilizers = ArrayList<FertilizerModel>()
    /**
     * Units in the same order as the spUnits adapter, so a spinner position indexes straight into
     * this list.
     */
    private var units = ArrayList<Units>()

    /**
     * Passed as the audit argument of fertilizerApplicationHistory, and it is fixed to false here.
     */
    private val audit: Boolean = false
    private val glo = GlobalStuffs()
    private val fns = FNS()

    /**
     * Custom activity rows gathered by saveToDB1 during one save click. It is rebuilt on every
     * click and handed to insertFertilizerApplication together with the main record.
     */
    private var cValues = ArrayList<ContentValues>()

    /**
     * Activity of the file picker that was tapped last. photoActivityResult writes the returned
     * file name here when imageAct is null.
     */
    var btFilePicker: CropActivity? = null
    /**
     * Activity of the photo widget that was tapped last. When set, it takes precedence over
     * btFilePicker in photoActivityResult.
     */
    private var imageAct: CropActivity? = null
    /**
     * Top-level custom activities of the current group, filled by setCustomData. Each entry's
     * models field holds the widgets that saveToDB1 reads back when saving.
     */
    private var map = ArrayList<CropActivity>()
    /**
     * One full-width, wrap-height, weight 1 params object shared by most addView calls in this
     * fragment.
     */
    var param =
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1.0f
        )

    /**
     * Sets up preferences and the database helper before onCreateView needs them. When no "_id"
     * argument is given, itemId stays 0 and the form opens as a new entry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = requireContext().getSharedPreferences(
            GlobalStuffs.PREF_NAME,
            Context.MODE_PRIVATE
        )
        dbHelper = DatabaseHelper(requireActivity())
        arguments?.let {
            itemId = it.getInt("_id")
        }
        isHistory = itemId != 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentAddFertilizerBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Uses the first history row when the query returns any rows, otherwise null, so every
        // later use goes through model?.
        model = dbHelper.fertilizerApplicationHistory(itemId, audit).run {
            if (isNotEmpty()) {
                this[0]
            } else {
                null
            }
        }
        // activityBatchID is a shared companion field. It must be set here, before setHistory's
        // audit calls and setCustomData's history query read it; a new entry gets "".
        activityBatchID = model?.fertilizer_application_data_batch ?: ""
        // The date label starts at the current day. setHistory overwrites it with the saved date
        // in history mode.
        showCal = Calendar.getInstance()
        binding.tvDate.text = date2stringSupport(showCal?.time, requireActivity())
        binding.tvDate.setOnClickListener {
            datePick(binding.tvDate)
        }

        // Yes sits at index 0 and No at index 1. The listener below and setHistory's setSelection
        // both depend on this order.
        val appliedF = ArrayList<String>()
        appliedF.add(0, getString(R.string.yes))
        appliedF.add(1, getString(R.string.No))
        binding.spApplied.adapter = ArrayAdapter(
            binding.root.context,
            R.layout.simple_spinner_dropdown_item,
            appliedF
        )
        // Selecting Yes (position 0) shows llApplied. The save handler reads llApplied's
        // visibility to choose between applied code 10 and 20, so this listener is what links the
        // spinner to the stored value.
        binding.spApplied.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                if (position == 0) {
                    binding.llApplied.visibility = View.VISIBLE
                } else {
                    binding.llApplied.visibility = View.GONE
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        // The "others" entry is added after the database rows. For example, with three fertilisers
        // from the database it sits at position 3 with id 0.
        fertilizers = dbHelper.getFertilizerSpinner()
        fertilizers.add(FertilizerModel(0, resources.getString(R.string.others)))
        binding.spFertilizers.adapter = ArrayAdapter(
            binding.root.context,
            R.layout.simple_spinner_dropdown_item,
            fertilizers
        )
        binding.spFertilizers.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // An id of 0 marks the free-text "others" choice, and choosing it reveals the
                // etOthers field.
                if (fertilizers[position].id == 0) {
                    binding.llOthers.visibility = View.VISIBLE
                } else {
                    binding.llOthers.visibility = View.GONE
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        // If no units come back the adapter is empty, so selectedItemPosition is -1 and the save
        // handler stops with no_units_found.
        units = dbHelper.getUnits()
        binding.spUnits.adapter = ArrayAdapter<Units>(
            binding.root.context,
            R.layout.simple_spinner_dropdown_item,
            units
        )

        // setHistory only installs handlers, while setCustomData fills map. Both finish before any
        // click can run the save handler that reads map.
        setHistory()

        setCustomData()

        return root
    }

    /**
     * Dropping the binding keeps the fragment from holding on to the destroyed view hierarchy. Any
     * later use of binding throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * In history mode this turns OK into a Back button, shows audit controls when allowed and
     * fills the locked fields from model. Otherwise it installs the save handler, which validates,
     * collects custom rows and inserts.
     */
    private fun setHistory() {
        if (isHistory) {
            // A saved record cannot be re-saved from here: the button only closes the activity.
            binding.btOK.text = getString(R.string.back)
            binding.btOK.setOnClickListener { requireActivity().finish() }
            // When the user may edit audit groups, OK is hidden and glo.setAudit draws the audit
            // controls into binding.audit for this batch.
            val auditA1 = dbHelper.getUserCanEdit(HBM.AUDIT_CROP_ACTIVITY_GROUPS)
            Log.e("audit", "auditA1===$auditA1")
            val isAuditedA1 = dbHelper.isAudited(
                10, activityBatchID, farmer_Id,
                prefs.getInt(GlobalStuffs.PREF_USER_ID, 0)
            )
            Log.e("audit", "isAuditedA1===$isAuditedA1")
            if (auditA1) {
                binding.btOK.visibility = View.GONE
                glo.setAudit(
                    requireActivity(),
                    binding.audit,
                    10,
                    30,
                    activityBatchID,
                    isAuditedA1
                )
            }
            // Every fixed field is disabled or made non-typeable so the saved values only display.
            binding.spApplied.isEnabled = false
            model?.apply {
                binding.tvDate.text = glo.string2dtString(
                    fertiliser_application_date, "yyyy-MM-dd",
                    "dd MMM yyyy", requireActivity()
                )
                // Stored code 10 selects Yes (position 0), and any other value selects No. This
                // mirrors the 10/20 choice in the save handler.
                binding.spApplied.setSelection(
                    if (fertilizer_data_applied == 10) {
                        0
                    } else {
                        1
                    }
                )
                binding.spFertilizers.isEnabled = false
                // indexOfFirst returns -1 when the saved fertiliser is no longer in the list, and
                // the spinner then keeps its default position.
                val selectedId = fertilizers.indexOfFirst { it.id == fertiliser_application_fertiliser_id }
                if (selectedId >= 0) {
                    binding.spFertilizers.setSelection(selectedId)
                }
                // Id 0 is the "others" entry, so the saved free-text name is shown in place of a
                // list item.
                if (fertiliser_application_fertiliser_id == 0) {
                    binding.llOthers.visibility = View.VISIBLE
                    binding.etOthers.setText(fertiliser_application_fertiliser_others)
                    // TYPE_NULL stops keyboard input, which leaves the field display-only.
                    binding.etOthers.inputType = InputType.TYPE_NULL
                } else {
                    binding.llOthers.visibility = View.GONE
                }
                binding.etbrand.setText(fertilizer_data_brand)
                binding.etbrand.inputType = InputType.TYPE_NULL
                // A null stored quantity displays as "0".
                binding.etQty.setText(fertiliser_application_qty?.toString() ?: "0")
                binding.spUnits.isEnabled = false
                val pos = units.indexOfFirst { it.unit_id == fertiliser_application_unit_id }
                if (pos >= 0) {
                    binding.spUnits.setSelection(pos)
                }
            }
        } else {
            binding.btOK.setOnClickListener { datePick(binding.btOK) }
            // New-entry save: build the record, validate the fixed fields, validate and collect
            // the custom activity rows, stamp a batch name, then insert. Every failed check shows
            // a toast and returns without saving.
            binding.btOK.setOnClickListener {
                val data = FertiliserApplication().apply {
                    // The date button shows a display format, and strDateBt2DbStr converts it into
                    // the database format.
                    fertiliser_application_date =
                        glo.strDateBt2DbStr(binding.tvDate.text.toString(), requireActivity())

                    // Yes (llApplied visible) stores 10, and No stores 20.
                    fertilizer_data_applied =
                        if (binding.llApplied.visibility == View.VISIBLE) {
                            10
                        } else {
                            20
                        }
                }
                // Both are reset on each click so a failed earlier attempt leaves neither a false
                // flag nor stale rows behind.
                isDataValid = true
                cValues = ArrayList()
                // Fertiliser details and custom activities are checked and collected only when
                // applied is Yes. With No, the record is saved with just the date and applied
                // code, and cValues stays empty.
                if (data.fertilizer_data_applied == 10) {
                    // A position of -1 means the units spinner has no items.
                    if (binding.spUnits.selectedItemPosition < 0) {
                        toast(getString(R.string.no_units_found))
                        return@setOnClickListener
                    }
                    data.apply {
                        // The spinner position indexes straight into fertilizers, because the
                        // adapter was built from that list.
                        fertiliser_application_fertiliser_id =
                            fertilizers[binding.spFertilizers.selectedItemPosition].id
                        if (fertiliser_application_fertiliser_id == 0) {
                            // The "others" choice needs a typed name; an empty field stops the
                            // save and moves focus to it.
                            if (binding.etOthers.text.toString() == "") {
                                toast(resources.getString(R.string.enter_disease_name))
                                binding.etOthers.requestFocus()
                                return@setOnClickListener
                            } else {
                                fertiliser_application_fertiliser_others =
                                    binding.etOthers.text.toString()
                            }
                        }
                        // Brand is optional and stays unset when the field is blank.
                        if (binding.etbrand.text.toString() != "") {
                            fertilizer_data_brand =
                                binding.etbrand.text.toString()
                        }
                        if (binding.etQty.text.toString() == "") {
                            toast(resources.getString(R.string.please_enter_qty))
                            binding.etQty.requestFocus()
                            return@setOnClickListener
                        } else {
                            fertiliser_application_qty =
                                binding.etQty.text.toString().toDoubleOrNull()
                            if (fertiliser_application_qty == null || fertiliser_application_qty == 0.0) {
                                toast(resources.getString(R.string.quantity))
                                binding.etQty.requestFocus()
                                return@setOnClickListener
                            }
                        }
                        fertiliser_application_unit_id =
                            units[binding.spUnits.selectedItemPosition].unit_id

                        // Walks the top-level activities and stops before the next one once any
                        // activity has cleared isDataValid. saveToDB1 recurses into nested
                        // sublists by itself.
                        val size = map.size
                        for (i in 0 until size) {
                            Log.e("SaveToDB", "SaveToDB $i")
                            if (!isDataValid) {
                                break
                            }
                            // This inner data is the CropActivity being saved, and it shadows the
                            // FertiliserApplication named data outside the loop.
                            val data = map[i]
                            saveToDB1(data)
                        }
                    }
                }
                // saveToDB1 has already shown the reason, so this only stops the save.
                if (!isDataValid)
                    return@setOnClickListener
                // The batch name is built from user, crop and farmer ids plus "fe", and is set
                // only once all validation has passed.
                data.fertilizer_application_data_batch = glo.NameActivityBatch(
                    prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                    prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                    farmer_Id,
                    "fe"
                )
                // Inserts the record together with the collected custom rows. On failure the
                // helper's ERROR_MSG is appended to the toast, or " Error" when it is null.
                if (dbHelper.insertFertilizerApplication(data, cValues)) {
                    toast(resources.getString(R.string.saved_successfully))
                    requireActivity().finish()
                } else {
                    toast(
                        resources.getString(R.string.error_try_again)
                                + (dbHelper.ERROR_MSG ?: " Error")
                    )
                }
            }
        }
    }

    /**
     * Shared by the save handler and every level of saveToDB1's recursion. The first failing
     * activity sets it false, and the loops check it to stop.
     */
    private var isDataValid = true
    /**
     * Builds one row for a single activity by reading the widget that setData stored in
     * data.models, chosen by type code. It adds the row when it holds a value, then recurses into
     * data.sublist. A required field left empty sets isDataValid false and returns before any
     * children are visited.
     */
    private fun saveToDB1(data: CropActivity) {
        val cv = ContentValues()
        // skipVal 1 means no row is stored. Branches that find a value set it to 0; an empty,
        // non-required date leaves it at 1.
        var skipVal = 1
        cv.put("crop_activity_data_activity_id", data.crop_activity_id)
        cv.put("crop_activity_data_group_id", data.crop_activity_group)
        data.models?.type = data.crop_activity_type
        when (data.models?.type) {
            // In new-entry mode setData puts a "Select" placeholder with id 0 at position 0.
            // Position 0 therefore reads as nothing chosen, and other positions map to real choice
            // ids.
            10 -> { //spinner
                val choices = data.models!!.spin_data
                if (choices!!.isNotEmpty()) {
                    val selectedId =
                        choices[data.models!!.spinner!!.selectedItemPosition].crop_activity_choices_id
                    // Nothing chosen fails when is_required is 10; otherwise the activity is
                    // simply not stored.
                    if (selectedId == 0) {
                        if (data.is_required == 10) {
                            toast("Select Choice ${data.crop_activity_title}")
                            isDataValid = false
                            return // break loop here as validation error in this activity, exit now
                        }
                        skipVal = 1
                    } else {
                        try {
                            cv.put("crop_activity_data_choice_id", selectedId)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toast(" Select Choice ${data.crop_activity_title}")
                        }
                        skipVal = 0
                    }
                } else {
                    // With no choices at all the row is still stored, holding only the common
                    // columns added below.
                    skipVal = 0
                }
            }

            // The location button's text holds the "lat,lng" string written by openMap, and it is
            // stored as text.
            100 -> { //location
                val locationText = data.models?.button?.text
                if (locationText != null && locationText != "") {
                    cv.put(
                        "crop_activity_data_text_area",
                        locationText.toString()
                    )
                    skipVal = 0
                } else if (data.is_required == 10) {
                    glo.toast(
                        requireContext().applicationContext,
                        getString(R.string.select_location)
                    )
                    isDataValid = false
                    return
                } else {
                    skipVal = 1
                }
            }

            // A newly taken picture sits in the temp folder. It is moved into the image folder
            // under a fresh name from NameFileForm, and that name is what gets stored.
            40 -> { //photo
                try {
                    if (data.models!!.imageFileName != null) {
                        val dir = getImageDirectory(requireContext())
                        val dirTemp = getImageDirectoryTemp(requireContext())
                        var newName =
                            glo.NameFileForm(prefs.getInt(GlobalStuffs.PREF_USER_ID, 0), prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0))
                        val newFile = File(dir, newName)
                        val oldFile = File(dirTemp, data.models!!.imageFileName!!)
                        if (oldFile.exists()) {
                            oldFile.renameTo(newFile)
                        } else {
                            // The temp file is gone but the name may already point into the image
                            // folder, for example after an earlier attempt already moved it. The
                            // existing name is then kept.
                            newName = data.models!!.imageFileName!!
                            val originalFile = File(dir, newName)
                            if (originalFile.exists()) {
                                //image exists in original folder, so no issues
                            } else {
                                Log.e("File Exception", "Source not exists " + oldFile.path)
                                glo.toast(
                                    requireContext().applicationContext,
                                    "Error File Exception"
                                )
                                isDataValid = false
                                return

                            }
                        }
                        cv.put("crop_activity_data_image", newName)
                        // Writing the new name back means a retried save after a later validation
                        // failure finds the file already moved and takes the branch above.
                        data.models!!.imageFileName = newName
                        skipVal = 0
                    } else if (data.history?.crop_activity_data_image != null) {
                        cv.put(
                            "crop_activity_data_image",
                            data.history!!.crop_activity_data_image!!
                        )
                        skipVal = 0
                    } else if (data.is_required == 10) {
                        glo.toast(
                            requireContext().applicationContext,
                            getString(R.string.please_select_picture)
                        )
                        isDataValid = false
                        return
                    } else {
                        skipVal = 1
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    glo.toast(
                        requireContext().applicationContext,
                        "Please upload a picture"
                    )
                    skipVal = 0
                    isDataValid = false
                } catch (e: Exception) {
                    e.printStackTrace()
                    isDataValid = false
                    return
                }
            }

            // Types 30 and 50 both use the edit text built by createEditText, and their input is
            // stored in the text area column.
            30, 50 -> {
                if (data.models!!.editText!!.text.toString() == "") {
                    if (data.is_required == 10) {
                        toast("Please Enter value ${data.crop_activity_title}")
                        isDataValid = false
                        return
                    }
                    skipVal = 1
                } else {
                    cv.put(
                        "crop_activity_data_text_area",
                        data.models!!.editText!!.text.toString()
                    )
                    skipVal = 0
                }
            }

            // Type 60 uses the same edit text but stores its value in the price column.
            60 -> {
                if (data.models!!.editText!!.text.toString() == "") {
                    if (data.is_required == 10) {
                        toast("Please Enter value ")
                        isDataValid = false
                        return
                    }
                    skipVal = 1
                } else {
                    cv.put(
                        "crop_activity_data_price",
                        data.models!!.editText!!.text.toString()
                    )
                    skipVal = 0
                }
            }

            // The date button shows a display format, which is converted for the database the same
            // way as the main record's date.
            20 -> { //date
                val dateTxt = data.models!!.button!!.text.toString()
                if (dateTxt == "") {
                    if (data.is_required == 10) {
                        toast("Please Choose date ${data.crop_activity_title}")
                        isDataValid = false
                        return
                    }
                } else {
                    cv.put(
                        "crop_activity_data_date",
                        glo.strDateBt2DbStr(dateTxt, requireActivity())
                    )
                    skipVal = 0
                }
            }

            // No placeholder is added for type 70, so MultiSpinner positions match spin_data
            // indices directly.
            70 -> {
                val choices = data.models!!.spin_data!!
                val selectedChoices = data.models!!.multispinner?.itemsSelected ?: ArrayList<Int>(0)
                if (selectedChoices.isEmpty()) {
                    if (data.is_required == 10) {
                        toast("Select Choice ${data.crop_activity_title}")
                        isDataValid = false
                        return // break loop here as validation error in this activity, exit now
                    }
                } else {
                    // Keeps the choices whose index was selected. For example, choice ids [5, 8,
                    // 9] with positions [0, 2] selected store "5,9".
                    val chosen = choices.filterIndexed { index, _ ->
                        selectedChoices.contains(
                            index
                        )
                    }
                    try {
                        cv.put(
                            "crop_activity_data_text_area",
                            chosen.map { it.crop_activity_choices_id }.joinToString(",")
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toast(" Select Choice ${data.crop_activity_title}")
                    }
                    skipVal = 0
                }
            }

            // The file keeps its picked name and is moved from the temp folder into the image
            // folder unless it is already there.
            90 -> {
                try {
                    if (data.models!!.imageFileName != null) {
                        val dir = getImageDirectory(requireContext())
                        val dirTemp = getImageDirectoryTemp(requireContext())
                        val fileName = data.models!!.imageFileName!!
                        val newFile = File(dir, fileName)
                        if (!newFile.exists()) {
                            val oldFile = File(dirTemp, fileName)
                            // With the file in neither folder, the flag is cleared without a
                            // return. The row is built but the check at the end keeps it out and
                            // stops the walk.
                            if (!oldFile.exists()) {
                                Log.e("File Exception", "File Not Found " + oldFile.path)
                                Toast.makeText(
                                    requireActivity().applicationContext,
                                    "Error File Not Found",
                                    Toast.LENGTH_SHORT
                                ).show()
                                isDataValid = false
                            } else {
                                oldFile.renameTo(newFile)
                            }
                        }
                        cv.put("crop_activity_data_file", fileName)
                        skipVal = 0
                    } else if (data.history?.crop_activity_data_file != null) {
                        cv.put(
                            "crop_activity_data_file",
                            data.history!!.crop_activity_data_file!!
                        )
                        skipVal = 0
                    } else if (data.is_required == 10) {
                        glo.toast(
                            requireContext().applicationContext,
                            getString(R.string.please_select_picture)
                        )
                        isDataValid = false
                        return
                    } else {
                        skipVal = 1
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    glo.toast(
                        requireContext().applicationContext,
                        "Please upload a picture"
                    )
                    skipVal = 0
                    isDataValid = false
                } catch (e: Exception) {
                    e.printStackTrace()
                    isDataValid = false
                    return
                }
            }
            else -> {
                skipVal = 0
            }
        }
        // Columns shared by every row, taken from the shared companion ids and preferences, with
        // flag 10 and a creation timestamp.
        cv.apply {
            put("crop_activity_data_crop_stage_id", stage_Id)
            put("crop_activity_data_farmer_id", farmer_Id)
            put("crop_activity_data_plot_id", plot_Id)
            put("crop_activity_data_crop_id", prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0))
            put("crop_activity_data_season_id", prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0))
            put("flag", 10)
            put("entry_at", dateCreatedAt())
        }

        // Children are visited only when this activity passed. The per-child check stops the loop
        // as soon as one child fails.
        if (isDataValid) {
            if (skipVal == 0) {
                cValues.add(cv)
            }
            val size = data.sublist.size
            for (i in 0 until size) {
                Log.e("SaveToDB1", "SaveToDB1 i=$i ->${data.crop_activity_title}")
                if (isDataValid) {
                    val data = data.sublist[i]
                    saveToDB1(data) // recursive call
                }
            }
        }

    }


    /**
     * Opens a date dialog starting at today, not at the button's current date, and writes the
     * chosen date back into the button as display text.
     */
    private fun datePick(button: AppCompatButton) {
        val myCalendar = Calendar.getInstance()
        val listener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            myCalendar[Calendar.YEAR] = year
            myCalendar[Calendar.MONTH] = monthOfYear
            myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            button.text = date2stringSupport(myCalendar.time, requireActivity())
        }
        DatePickerDialog(requireActivity(), listener, myCalendar[Calendar.YEAR],
            myCalendar[Calendar.MONTH],
            myCalendar[Calendar.DAY_OF_MONTH]).show()
    }

    /**
     * Loads the custom activities for the shared groupActivityId; history mode uses the saved
     * batch. llCustom is hidden when there are none, and each activity's layout is stacked in a
     * vertical layout with dividers in between.
     */
    private fun setCustomData() {
        map = if (isHistory) {
            dbHelper.getCropActivitiesHistoryTemp(groupActivityId, 0, activityBatchID)
        } else {
            dbHelper.getCropActivities(groupActivityId, 0)
        }
        binding.llCustom.visibility = if (map.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_activities)
        layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        if (isHistory) {
            // History mode drops types 0 and 80, so group containers and their children are not
            // rebuilt when viewing a saved record.
            map = ArrayList(map.filter { it.crop_activity_type != 0 && it.crop_activity_type != 80 })
        }
        // Each builder returns the activity's mainlayout, which is added in list order.
        for (i in map.indices) {
            if (isHistory)
                layout.addView(setDataHis(map[i]), param)
            else
                layout.addView(setData(map[i]), param)
        }
        binding.llCustom.addView(layout, param)
    }

    /**
     * Gives the activity a new mainlayout and a DynamicModel with a padded sublayout, then calls
     * the builder for its type. The returned widget is kept on the model so saveToDB1 and the
     * pickers can find it later. An unknown type returns an empty layout.
     */
    fun setData(list: CropActivity): LinearLayout? {

        list.mainlayout = LinearLayout(activity)
        val d = DynamicModel()
        val ll = LinearLayout(activity)
        ll.setPadding(0, 10, 0, 10)

        d.sublayout = ll
        list.models = d

        when (list.crop_activity_type) {
            10 -> {
                val sel = list.crop_activity_id
                val selChoiceId = if (isHistory) list.history?.crop_activity_data_choice_id!! else 0
                val choices = dbHelper.getCropActivitySpinnerChoices(sel, selChoiceId)
                if (!isHistory) {
                    // The placeholder at position 0 with id 0 is what saveToDB1 reads as nothing
                    // chosen.
                    choices!!.add(
                        0,
                        Crop_activity_choices(
                            0,
                            getString(R.string.select),
                            getString(R.string.select)
                        )
                    )
                }
                d.spin_data = choices
                d.spinner = createSpinner(list)
            }
            20 -> {
                d.button = createButton(list)
            }
            40 -> {
                d.imageView = createImageView(list)
            }
            30, 50, 60 -> {
                d.editText = createEditText(list)
            }
            70 -> {
                val sel = list.crop_activity_id
                // The multi-select list has no placeholder, and saveToDB1 matches its positions to
                // spin_data as they are.
                val choices = dbHelper.getCropActivitySpinnerChoices(sel, 0)
                d.spin_data = choices
                d.multispinner = createMultiSpinner(list)
            }
            80 -> {
                //custom
                if (list.crop_activity_group_custom != 0) {
                    createSubActivities(list)
                } else {
                    Log.e(
                        ">>>>>>> crop_activity_group_custom",
                        "  null G=" + groupActivityId + ", A=" + list.crop_activity_id
                    )
                }
            }
            90 -> {
                d.button = createFilePicker(list)
            }
            100 -> {
                d.button = createLocationPicker(list)
            }
        }
        return list.mainlayout
    }

    /**
     * Loads the activities of the nested group, keeps them as act.sublist so saveToDB1 can recurse
     * into them, and builds each one with setData below this activity's own sublayout. setData
     * recurses again for deeper groups.
     */
    private fun createSubActivities(act: CropActivity) {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models!!.sublayout!!, param)

        act.sublist = ArrayList()
        val subList = if (isHistory) {
            dbHelper.getCropActivitiesHistory(
                act.crop_activity_group_custom,
                0,
                activityBatchID
            )
        } else {
            dbHelper.getCropActivities(
                act.crop_activity_group_custom,
                0
            )
        }
        // sublist was just reset to an empty list, so the else branch runs and sublist becomes the
        // loaded list itself.
        if (act.sublist.size > 0)
            act.sublist.addAll(subList)
        else
            act.sublist = subList
        for (i in subList.indices) {
            val view = setData(subList[i])
            act.mainlayout?.addView(view, param)
        }
    }

    /**
     * Title plus a button whose text holds "lat,lng". setData stores the returned button as
     * models.button, and openMap and saveToDB1 read it from there.
     */
    private fun createLocationPicker(act: CropActivity): AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val button = AppCompatButton(requireContext())
        button.setSingleLine()
        button.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.black
            )
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.compoundDrawableTintList = ColorStateList.valueOf(Color.GRAY)
        }
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title, requireContext(),
                act.is_required
            ), param
        )
        act.models?.sublayout?.addView(
            button,
            param
        )
        val param2 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        act.mainlayout?.addView(act.models!!.sublayout!!, param2)
        act.mainlayout?.addView(fns.separator(requireContext()))
        // A saved location shows as the stored text.
        if (isHistory && act.history != null) {
            button.text = act.history?.crop_activity_data_text_area
        }
        button.setOnClickListener {
            openMap(act)
        }

        button.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_outline_location),
            null,
            null,
            null
        )
        button.setBackgroundResource(R.drawable.bt_border)
        return button
    }

    /**
     * Starts the location dialog at the coordinates already on the button. For example "12.5,77.3"
     * gives lat 12.5 and lng 77.3, while text that does not split into two numbers leaves them
     * null. Choosing OK writes "lat,lng" back into the same button.
     */
    private fun openMap(act: CropActivity) {
        var lat: Double? = null
        var lng: Double? = null
        val locationText = act.models?.button?.text
        if (locationText != null && locationText != "") {
            val latLng = locationText.split(",")
            if (latLng.size == 2) {
                lat = latLng[0].toDoubleOrNull()
                lng = latLng[1].toDoubleOrNull()
            }
        }
        val dialog = LocationPickerDialog.newInstance(lat, lng)
        dialog.onOk = { location ->
            act.models?.button?.text = "${location?.latitude},${location?.longitude}"
            dialog.dismiss()
        }
        dialog.onCancel = {
            dialog.dismiss()
        }
        dialog.show(parentFragmentManager, "editLocation")
    }

    /**
     * Date button with a title. A new entry opens datePick on click, while history mode only shows
     * the saved date formatted for display.
     */
    private fun createButton(act: CropActivity): AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val button = AppCompatButton(requireActivity())
        button.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.black
            )
        )
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title, requireContext(),
                act.is_required
            ), param
        )
        act.models?.sublayout?.addView(
            button,
            param
        )
        val param2 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        act.mainlayout?.addView(act.models!!.sublayout!!, param2)

        if (isHistory) {
            if (act.history?.crop_activity_data_date != null)
                button.text =
                    glo.string2dtString(
                        act.history?.crop_activity_data_date!!,
                        requireActivity()
                    )
        } else {
            button.setOnClickListener { datePick(button) }
        }

        button.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_date_outline),
            null,
            null,
            null
        )
        button.setBackgroundResource(R.drawable.bt_border)
        Log.n("create", "create Spinner")
        return button
    }

    /**
     * Fills the spinner with the labels of spin_data in the same order, so a spinner position is
     * also an index into spin_data for saveToDB1. With no choices, nothing is attached to
     * mainlayout, not even the title.
     */
    private fun createSpinner(act: CropActivity): AppCompatSpinner {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val list: List<Crop_activity_choices>? = act.models?.spin_data
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title, requireContext(),
                act.is_required
            ), param
        )
        val spinner = AppCompatSpinner(requireActivity())
        if (!(list.isNullOrEmpty())) {
            val ca = arrayOfNulls<String>(list.size)
            for (i in list.indices) {
                ca[i] = list[i].crop_activity_choices_value
            }
            spinner.adapter =
                ArrayAdapter(requireActivity(), R.layout.simple_spinner_dropdown_item, ca)
            val ll = LinearLayout(activity)
            ll.setBackgroundResource(R.drawable.ll_spinner)
            ll.addView(spinner, param)
            spinner.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                GlobalStuffs.dp2px(40)
            )
            act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
            act.models?.sublayout?.addView(ll, param)
            act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
            act.mainlayout?.addView(act.models!!.sublayout!!, param)
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {

                }

                override fun onNothingSelected(p0: AdapterView<*>?) {

                }
            }
        }
        Log.n("create", "create Spinner")
        return spinner
    }

    /**
     * In new-entry mode every choice is listed in spin_data order. In history mode only the
     * choices whose ids appear in the stored comma-separated text are listed; for example, stored
     * "5,9" shows just those two.
     */
    private fun createMultiSpinner(act: CropActivity): MultiSpinner {

        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val list: List<Crop_activity_choices>? = act.models?.spin_data
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title, requireContext(),
                act.is_required
            ), param
        )
        val spinner = MultiSpinner(requireActivity(), null, act.crop_activity_title, isHistory)
        if (!(list.isNullOrEmpty())) {
            val actList: List<Crop_activity_choices> =
                if (isHistory) {
                    val selectedChoices =
                        (act.history?.crop_activity_data_text_area
                            ?: "").split(",")
                    list.filterTo(ArrayList()) {
                        selectedChoices.contains(it.crop_activity_choices_id.toString())
                    }
                } else {
                    list
                }
            val ca = arrayOfNulls<String>(actList.size)
            for (i in actList.indices) {
                ca[i] = actList[i].crop_activity_choices_value
            }
            spinner.setItems(ca)

            if (isHistory) {
                spinner.setItemsSelected(emptyList(), true)
            }
        }
        val ll = LinearLayout(activity)
        ll.setBackgroundResource(R.drawable.ll_spinner)
        ll.addView(spinner, param)
        spinner.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40)
        )
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        act.models?.sublayout?.addView(ll, param)
        act.mainlayout?.setPadding(10, 10, 10, 10)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models!!.sublayout!!, param)
        Log.n("create", "create Multi Spinner")
        return spinner
    }

    /**
     * Title plus edit text. Type 60 shows the saved price and other types the saved text. Types 50
     * and 60 accept signed decimals, type 30 accepts sentence-capitalised text, and history mode
     * removes the key listener so the field cannot be typed into.
     */
    private fun createEditText(act: CropActivity): AppCompatEditText {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val edittext = AppCompatEditText(requireActivity())
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title, requireContext(),
                act.is_required
            ), param
        )
        act.models?.sublayout?.addView(
            edittext,
            param
        )
        edittext.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            GlobalStuffs.dp2px(40),
            1.0f
        )
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models!!.sublayout!!, param)
        if (isHistory) {
            if (act.crop_activity_type == 60) {
                edittext.setText(act.history?.crop_activity_data_price)
            } else {
                edittext.setText(act.history?.crop_activity_data_text_area)
            }
        }
        Log.e(
            "CREATE TEXT",
            "$isHistory, ${act.crop_activity_type},," + act.crop_activity_type + ", " + act.history?.crop_activity_data_text_area
        )
        if (act.crop_activity_type == 50 || act.crop_activity_type == 60) {// num
            edittext.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            edittext.setRawInputType(
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            )
        } else { //text
            edittext.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        if (isHistory) edittext.keyListener = null
        edittext.setPadding(15, 10, 0, 10)
        edittext.setBackgroundResource(R.drawable.sele_edt_border)
        return edittext
    }

    /**
     * Camera icon sized to 120dp: densityDpi * 120 / 160, so 480 dpi gives 360 px. setData stores
     * it as models.imageView, which photoActivityResult fills with the new picture.
     */
    private fun createImageView(act: CropActivity): AppCompatImageView {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL
        act.models?.sublayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER
        val ib = AppCompatImageView(requireActivity())
        ib.setBackgroundResource(R.drawable.ic_camera)
        ib.scaleType = ImageView.ScaleType.FIT_XY
        val d = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(d)
        val logoWidth = d.densityDpi * 120 / 160
        val logoHeight = d.densityDpi * 120 / 160

        val params = LinearLayout.LayoutParams(
            logoWidth, logoHeight
        )
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title, requireContext(),
                act.is_required
            ), param
        )
        act.models?.sublayout?.addView(ib, params)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models!!.sublayout!!, param)
        if (isHistory) {
            ib.setImageBitmap(
                glo.getImageFromName(
                    act.history?.crop_activity_data_image,
                    requireActivity()
                )
            )
            ib.setOnClickListener {
                glo.photoPreviewActivity(
                    requireActivity(),
                    act.history?.crop_activity_data_image
                )
            }
        } else {
            ib.setOnClickListener {
                // Recording the tapped activity before opening the dialog tells
                // photoActivityResult which widget receives the picture.
                imageAct = act // set widget CropAct here
                pictureAlertWindow(act.history?.crop_activity_data_image)
            }
        }
        Log.w("create", "create Imageview")
        return ib
    }

    /**
     * Attachment button with a title. Tapping it marks this activity as the file target and clears
     * imageAct, so the picker result goes to the file branch of photoActivityResult.
     */
    private fun createFilePicker(act: CropActivity): AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL
        act.models?.sublayout?.orientation = LinearLayout.HORIZONTAL
        act.models?.sublayout?.gravity = Gravity.CENTER
        val button = AppCompatButton(requireActivity())
        button.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_attachment),
            null,
            null,
            null
        )
        button.isAllCaps =false
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title, requireContext(),
                act.is_required
            ), param
        )
        act.models?.sublayout?.addView(button, param)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models!!.sublayout!!, param)
        act.mainlayout?.addView(fns.separator(requireContext()))
        if (isHistory) {
            button.text = act.history?.crop_activity_data_file
        }
        button.setOnClickListener {
            btFilePicker = act // set widget CropAct here
            imageAct = null
            fileAlertWindow(act.history?.crop_activity_data_file ?: act.models?.imageFileName, act)
        }
        Log.w("create", "create File Picker")
        return button
    }

    /**
     * Menu ids 0, 1 and 4 start PhotoTakeActivity with that id as "_type". Id 21 opens the file
     * from the image folder, or from the temp folder when it is not there yet. Id 22 deletes the
     * picked file and clears its name and the button text. The add options are left out in history
     * mode, and view and delete need a file name.
     */
    private fun fileAlertWindow(fileName: String?, act: CropActivity) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.select))
            .setCancelable(true)
        val adapter =
            ArrayAdapter<SpinnerModel>(requireContext(), android.R.layout.simple_spinner_dropdown_item)
        if (!isHistory) {
            adapter.add(SpinnerModel(0, getString(R.string.take_photo), null))
            adapter.add(SpinnerModel(1, getString(R.string.choose_photo), null))
            adapter.add(SpinnerModel(4, getString(R.string.choose_file), null))
        }
        if (fileName != null) {
            adapter.add(SpinnerModel(21, getString(R.string.view), null))
            if (!isHistory) adapter.add(SpinnerModel(22, getString(R.string.delete), null))
        }
        builder.setAdapter(adapter) { _, i ->
            adapter.getItem(i)?.id?.let {
                when (it) {
                    21 -> {
                        val f = File(getImageDirectory(requireContext()), fileName!!)
                        if (f.exists())
                            glo.filePreviewIntent(requireActivity(), f.path)
                        else {
                            val fTemp = File(getImageDirectoryTemp(requireContext()), fileName)
                            glo.filePreviewIntent(requireActivity(), fTemp.path)
                        }
                    }
                    22 -> {
                        deleteActFile(act.models?.imageFileName)
                        act.models?.imageFileName = null
                        // btFilePicker was set by the click that opened this dialog, so this
                        // clears the same button.
                        btFilePicker?.models?.button?.text = ""
                    }
                    else -> {
                        takePhoto(it)
                    }
                }
            }
        }
        builder.show()
    }

    /**
     * Deletes the named file from the image folder when both the folder and the file exist.
     */
    private fun deleteActFile(file: String?) {
        val dir = getImageDirectory(requireContext())
        if (dir.exists()) {
            val file2del = File(dir, file!!)
            if (file2del.exists()) {
                file2del.delete()
            }
        }
    }

    /**
     * Offers take (type 0) or choose (type 1) for a picture widget, plus a preview button when a
     * saved image name is known.
     */
    private fun pictureAlertWindow(fileName: String?) {
        val builder = AlertDialog.Builder(context)
        builder
            .setMessage(getString(R.string.select_picture))
            .setCancelable(true)
            .setPositiveButton(
                getString(R.string.take_photo)
            ) { _, _ -> takePhoto(0) }
            .setNegativeButton(
                getString(R.string.choose_photo)
            ) { _, _ -> takePhoto(1) }
        if (fileName != null) {
            builder.setNeutralButton(
                R.string.preview_photo
            ) { _, _ ->
                glo.photoPreviewActivity(requireActivity(), fileName)
            }
        }
        builder.create().show()
    }

    /**
     * The number is passed as the "_type" extra, and the outcome arrives in photoActivityResult.
     */
    private fun takePhoto(i: Int) {
        val callCamera = Intent(context, PhotoTakeActivity::class.java)
        callCamera.putExtra("_type", i)
        photoActivityResult.launch(callCamera)
    }


    /**
     * Registered as a property initializer, so it is in place while the fragment is being created,
     * as AndroidX requires before the launcher is used.
     */
    private val photoActivityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // The "URL" extra is a file path. The file is renamed inside its own folder to
                    // a name from NameFileDynamic that keeps the original extension, for example
                    // "jpg" from "a.jpg".
                    val returnedFilePath = result.data?.extras?.getString("URL")
                    val f = File(returnedFilePath!!)
                    if (f.exists()) {
                        val fileName =
                            glo.NameFileDynamic(prefs.getInt(
                                GlobalStuffs.PREF_CROP_ID, 0
                            ),
                                prefs.getInt(
                                    GlobalStuffs.PREF_USER_ID, 0
                                )
                                ,
                                FileName.fertilizer,
                                f.name.split(".").last())
                        f.renameTo(File(f.parentFile, fileName))
                        val f2 = File(f.parentFile, fileName)
                        // A pending photo widget gets the decoded bitmap and file name. Otherwise
                        // a pending file picker gets the name and a "File." label, such as
                        // "File.pdf".
                        if (imageAct != null) {
                            val myBitmap = BitmapFactory.decodeFile(f2.path)
                            imageAct?.models?.imageFileName = f2.name
                            imageAct?.models?.imageView?.setImageBitmap(myBitmap)
                        } else if (btFilePicker != null) {
                            btFilePicker?.models?.imageFileName = f2.name
                            btFilePicker?.models?.button?.text = "File." + f2.extension
                        } else {
                            Log.e("error", "imageAct & btfile are null views")
                        }
                    } else {
                        glo.toast(requireContext().applicationContext, "File Not Exists")
                    }
                }
                // On cancel, any message sent back by the picker is shown as a toast.
                Activity.RESULT_CANCELED -> {
                    val message = result.data?.extras?.getString("message")
                    message?.let { toast(it) }
                    Log.e("error@PhotoTake", "error@PhotoTakeCancel")
                }
                else -> {
                    Log.e("error@PhotoTake", "error@PhotoTakeELSE")
                }
            }
        }

    /**
     * Clears this activity's views after first clearing the chain through sublist[0], removes them
     * from llCustom and resets sublist. It returns true in every case.
     */
    fun removeViewsAfter(list: CropActivity): Boolean {
        if (list.sublist.size > 0)
            removeViewsAfter(list.sublist[0])

        list.mainlayout?.removeAllViews()
        binding.llCustom.removeView(list.models?.sublayout)
        binding.llCustom.removeView(list.mainlayout)
        list.sublist = ArrayList()
        return true
    }

    /**
     * Same setup as setData, but hands off to createHistory, which builds read-only widgets from
     * the saved values.
     */
    private fun setDataHis(list: CropActivity): LinearLayout? {
        list.mainlayout = LinearLayout(activity)
        val d = DynamicModel()
        val ll = LinearLayout(activity)
        ll.setPadding(0, 10, 0, 10)

        d.sublayout = ll
        list.models = d

        createHistory(list)
        return list.mainlayout
    }

    /**
     * Adds the title, then a read-only widget showing the saved value for the type, and finally
     * attaches the sublayout with non-weighted params. Types not listed get only the title.
     */
    private fun createHistory(act: CropActivity): LinearLayout {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title, requireContext(),
                act.is_required
            ), param
        )
        val param2 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        when (act.crop_activity_type) {
            10 -> {
                val spinner = AppCompatSpinner(requireActivity())
                // A disabled one-item spinner showing the saved choice's label, or an empty label
                // when no choice was saved.
                val ca =
                    arrayOfNulls<Crop_activity_choices>(1)
                ca[0] =
                    Crop_activity_choices(
                        if (act.history?.choiceHistory != null) act.history?.choiceHistory!!.crop_activity_choices_id else 0,
                        act.history?.choiceHistory?.crop_activity_choices_value
                            ?: "",
                        act.history?.choiceHistory?.crop_activity_choices_value
                            ?: ""
                    )
                val values = arrayOfNulls<String>(1)
                for (i in values.indices) {
                    values[i] = ca[i]!!.crop_activity_choices_value
                }
                val spinnerArrayAdapter = ArrayAdapter(
                    requireActivity(),
                    R.layout.simple_spinner_dropdown_item, values
                )
                spinner.adapter = spinnerArrayAdapter

                val ll = LinearLayout(activity)
                ll.setBackgroundResource(R.drawable.ll_spinner)
                ll.addView(spinner, param)
                spinner.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    GlobalStuffs.dp2px(40)
                )
                act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
                act.models?.sublayout?.addView(ll, param)
                spinner.isEnabled = false
            }
            20 -> {
                val button = AppCompatButton(
                    requireActivity()
                )
                button.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.black
                    )
                )
                act.models?.sublayout?.addView(button, param)
                button.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_date_outline),
                    null,
                    null,
                    null
                )
                button.setBackgroundResource(R.drawable.bt_border)
                if (act.history?.crop_activity_data_date != null)
                    button.text =
                        glo.string2dtString(
                            act.history?.crop_activity_data_date!!,
                            requireActivity()
                        )
            }
            // The location button still opens the map, but the result only changes the displayed
            // text, because the history-mode OK button finishes without saving.
            100 -> {
                val button = AppCompatButton(
                    requireActivity()
                )
                button.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.black
                    )
                )
                act.models?.sublayout?.addView(button, param)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    button.compoundDrawableTintList = ColorStateList.valueOf(Color.GRAY)
                }
                button.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_outline_location
                    ),
                    null,
                    null,
                    null
                )
                button.setBackgroundResource(R.drawable.bt_border)
                // Stored on the model so openMap can read and update this button.
                act.models?.button = button
                if (act.history?.crop_activity_data_text_area != null)
                    button.text = act.history?.crop_activity_data_text_area

                button.setOnClickListener {
                    openMap(act)
                }
            }
            // The saved image and a tap-to-preview action appear only when an image name was
            // saved; otherwise only the camera icon shows.
            40 -> {
                val ib = AppCompatImageView(
                    requireActivity()
                )
                ib.setBackgroundResource(R.drawable.ic_camera)
                ib.scaleType = ImageView.ScaleType.FIT_XY
                val d = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(d)
                val logoWidth = d.densityDpi * 120 / 160
                val logoHeight = d.densityDpi * 120 / 160
                val params = LinearLayout.LayoutParams(
                    logoWidth, logoHeight
                )
                act.models?.sublayout?.addView(ib, params)
                if (act.history?.crop_activity_data_image != null) {
                    ib.setImageBitmap(
                        glo.getImageFromName(
                            act.history?.crop_activity_data_image,
                            requireActivity()
                        )
                    )
                    ib.setOnClickListener {
                        glo.photoPreviewActivity(
                            requireActivity(),
                            act.history?.crop_activity_data_image
                        )
                    }
                }
            }
            // Type 60 shows the saved price and other types the saved text, and the null key
            // listener blocks typing.
            30, 50, 60 -> {
                val et = AppCompatEditText(
                    requireActivity()
                )
                act.models?.sublayout?.addView(et, param)
                if (act.crop_activity_type == 60) {
                    et.setText(act.history?.crop_activity_data_price)
                } else {
                    et.setText(act.history?.crop_activity_data_text_area)
                }
                et.keyListener = null
                et.setPadding(15, 10, 0, 10)
                et.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    GlobalStuffs.dp2px(40),
                    1.0f
                )
                et.setBackgroundResource(R.drawable.sele_edt_border)
            }
            // Choices are reloaded and filtered to the ids in the stored comma-separated text, as
            // in createMultiSpinner's history path.
            70 -> {
                val sel = act.crop_activity_id
                val choices = dbHelper.getCropActivitySpinnerChoices(sel, 0)
                val spinner = MultiSpinner(
                    requireActivity(),
                    null,
                    act.crop_activity_title,
                    true
                )
                if (!(choices.isNullOrEmpty())) {
                    val selectedChoices =
                        (act.history?.crop_activity_data_text_area
                            ?: "").split(",")
                    val actList =
                        choices.filterTo(ArrayList()) {
                            selectedChoices.contains(it.crop_activity_choices_id.toString())
                        }
                    val ca = arrayOfNulls<String>(actList.size)
                    for (i in actList.indices) {
                        ca[i] = actList[i].crop_activity_choices_value
                    }
                    spinner.setItems(ca)
                    spinner.setItemsSelected(emptyList(), true)
                }
                val ll = LinearLayout(activity)
                ll.setBackgroundResource(R.drawable.ll_spinner)
                ll.addView(spinner, param)
                spinner.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(
                        40
                    )
                )
                act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
                act.models?.sublayout?.addView(ll, param)
            }
            // Tapping opens the saved file from the image folder, or from the temp folder when it
            // is not in the image folder.
            90 -> {
                val button = AppCompatButton(
                    requireActivity()
                )
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                act.models?.sublayout?.addView(button, param)
                button.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_attachment),
                    null,
                    null,
                    null
                )
                button.setBackgroundResource(R.drawable.bt_border)
                button.text = act.history?.crop_activity_data_file
                button.setOnClickListener {
                    if (act.history != null && act.history?.crop_activity_data_file != null) {
                        val f = File(
                            getImageDirectory(requireContext()),
                            act.history?.crop_activity_data_file!!
                        )
                        if (f.exists())
                            glo.filePreviewIntent(
                                requireActivity(),
                                f.path
                            ) else {
                            val fTemp = File(
                                getImageDirectoryTemp(requireContext()),
                                act.history?.crop_activity_data_file!!
                            )
                            glo.filePreviewIntent(requireActivity(), fTemp.path)
                        }
                    }
                }
            }
        }

        act.mainlayout?.setPadding(10, 10, 10, 10)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models!!.sublayout!!, param2)
        Log.n("create", "create Spinner")
        return act.mainlayout!!
    }

    /**
     * Uses the application context, so the toast does not depend on this fragment's activity.
     */
    private fun toast(msg: String) {
        Toast.makeText(requireContext().applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * The id is stored under "_id", which onCreate reads. Passing 0 opens a blank form.
         */
        @JvmStatic
        fun newInstance(id: Int) =
            FertiliserApplicationAddFragment().apply {
                arguments = Bundle().apply {
                    putInt("_id", id)
                }
            }
    }
}
