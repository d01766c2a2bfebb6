/*
 * Records a crop loss together with the custom activities of the current activity group, or shows
 * a saved one read-only when newInstance gets a nonzero id. onCreate reads the arguments, and
 * onCreateView fills the fixed fields. In history mode it first loads the record and sets
 * GlobalStuffs.activityBatchID, and only then does setCustomData build the activity views. setData
 * gives each CropActivity its own layouts and keeps its widgets in models. It uses the shared
 * builders such as newLayouts, loadChoices, createButton and createSubActivities, and recurses for
 * groups. On OK, saveToDB1 walks those same objects depth-first, validates each answer and
 * collects one ContentValues row per answered activity. insertCropLoss then stores the loss and
 * the rows. Photo and file picks record their target in imageAct or btFilePicker, and
 * photoActivityResult reads it back.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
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
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentCropLossBinding
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.CropLosses
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import java.io.File
import java.util.ArrayList
import java.util.Calendar

/**
 * Records a crop loss (percentage, reason, date and the custom activities of the current group)
 * or, with a nonzero id from newInstance, shows a saved one read-only.
 */
class CropLossFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws if it is read outside that
     * window.
     */
    private var _binding: FragmentCropLossBinding? = null
    private val binding get() = _binding!!

    /**
     * Used only to show today's date when the view is first created.
     */
    private var showCal: Calendar? = null
    // True until onCreate reads the arguments; newInstance always sets them.
    private var history = true
    /**
     * The saved crop loss id from the "_id" argument; 0 in entry mode.
     */
    private var itemId = 0
    lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences

    /**
     * imageAct and btFilePicker name the activity that photoActivityResult updates. Each click
     * sets one of them and clears the other.
     */
    private var imageAct: CropActivity? = null
    var btFilePicker: CropActivity? = null
    /**
     * Reset to true on each OK press and set to false by refuse. The loops over activities check
     * it to stop early.
     */
    private var isDataValid = true

    /**
     * Rebuilt on each OK press, so rows from an attempt that failed validation are not saved.
     */
    private var cvalues = ArrayList<ContentValues>()
    private val glo = GlobalStuffs()
    private val fns = FNS()
    /**
     * The top-level activities built by setCustomData. saveToDB1 reads their widgets through the
     * same objects.
     */
    private var map = ArrayList<CropActivity>()

    var param = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
    )

    fun isHistory(): Boolean = history

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Holds the crop, season, user and language ids used throughout.
        prefs = requireActivity().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

        dbHelper = DatabaseHelper(requireContext())
        arguments?.let {
            history = it.getBoolean("isHistory", false)
            itemId = it.getInt("_id", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCropLossBinding.inflate(inflater, container, false)
        // Entry mode starts on today; history mode overwrites this with the saved date.
        showCal = Calendar.getInstance()

        binding.tvDate.text = GlobalStuffs.date2stringSupport(showCal?.time, requireActivity())

        if (history) {
            // This flag is passed to the history query and also decides whether the audit panel
            // replaces the back button.
            val audit = dbHelper.getUserCanEdit(HBM.AUDIT_CROP_ACTIVITY_GROUPS)
            val losses = dbHelper.getCropLossHistory(
                itemId,
                GlobalStuffs.stage_Id,
                GlobalStuffs.plot_Id,
                GlobalStuffs.farmer_Id,
                prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0),
                audit
            )
            // Returning here skips setCustomData, so no activity views are built for a missing
            // record.
            if (losses.isEmpty()) {
                toast(getString(R.string.no_data_found))
                requireActivity().finish()
                return binding.root
            }
            // The custom activities and the audit of this record are found by its batch.
            GlobalStuffs.activityBatchID = losses[0].crop_loss_batch ?: ""
            // In history mode, OK only closes the screen.
            binding.btOK.text = getString(R.string.back)
            binding.etLossPer.setText(losses[0].crop_loss_percentage?.toString())
            binding.etReason.setText(losses[0].crop_loss_note)
            // An input type of 0 keeps the soft keyboard from opening, so the loaded values are
            // not typed over.
            binding.etLossPer.inputType = 0
            binding.etReason.inputType = 0
            // Converts the stored yyyy-MM-dd date to the display format.
            binding.tvDate.text = glo.string2dtString(
                losses[0].crop_loss_date,
                "yyyy-MM-dd",
                "dd MMM yyyy",
                requireActivity()
            )
            // An auditor gets the approve and reject panel in place of the back button. Crop loss
            // is audited as type 10 (crop) with its group type 60.
            if (audit) {
                binding.btOK.visibility = View.GONE
                glo.setAudit(
                    requireActivity(),
                    binding.audit,
                    10,
                    60,
                    GlobalStuffs.activityBatchID,
                    dbHelper.isAudited(
                        10,
                        GlobalStuffs.activityBatchID,
                        GlobalStuffs.farmer_Id,
                        prefs.getInt(GlobalStuffs.PREF_USER_ID, 0)
                    )
                )
            }
        } else {
            // Only entry mode lets the date be changed.
            binding.tvDate.setOnClickListener { datePick(binding.tvDate) }
        }

        binding.btOK.setOnClickListener {
            // In history mode the listener finishes before any validation, so saveToDB1 only ever
            // runs in entry mode.
            if (history) {
                requireActivity().finish()
                return@setOnClickListener
            }
            // Both are reset on each press, so a failed earlier attempt leaves no flag or rows
            // behind.
            isDataValid = true
            cvalues = ArrayList<ContentValues>()
            // The empty check comes first so the user gets the "enter" message rather than the
            // value error.
            if (binding.etLossPer.text.toString() == "") {
                toast(getString(R.string.please_enter_crop_loss_per))
                binding.etLossPer.requestFocus()
                return@setOnClickListener
            }
            // A percentage that is not a number or is above 100 is refused.
            val percentage = binding.etLossPer.text.toString().toDoubleOrNull()
            // For example, "45.5" passes, while "120" and "abc" are refused.
            if (percentage == null || percentage > 100) {
                toast(getString(R.string.crop_loss_error_value))
                binding.etLossPer.requestFocus()
                return@setOnClickListener
            }
            val cl = CropLosses()
            cl.crop_loss_farmer_plot_id = GlobalStuffs.plot_Id
            cl.crop_loss_farmer_id = GlobalStuffs.farmer_Id
            cl.crop_loss_percentage = percentage
            cl.crop_loss_note = binding.etReason.text.toString()
            cl.crop_loss_crop_id = prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
            cl.crop_loss_season_id = prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0)
            cl.crop_loss_stage_id = GlobalStuffs.stage_Id
            // Converts the display date back to the database format.
            cl.crop_loss_date = glo.strDateBt2DbStr(binding.tvDate.text.toString(), requireActivity())

            // Stops at the first activity that fails validation; that activity shows its toast.
            for (i in map.indices) {
                if (isDataValid) {
                    // map[i] is the same CropActivity whose widgets setData built, so its answer
                    // is read straight from them.
                    saveToDB1(map[i])
                } else
                    break
            }
            if (!isDataValid)
                return@setOnClickListener

            // The batch name is created only after every activity has passed validation.
            cl.crop_loss_batch = glo.NameActivityBatch(
                prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                GlobalStuffs.farmer_Id,
                "cl"
            )
            // The loss and its activity rows are written in one transaction.
            if (dbHelper.insertCropLoss(cl, cvalues)) {
                toast(getString(R.string.saved_successfully))
                requireActivity().finish()
            } else {
                // Falls back to "Error" when the helper set no message.
                toast(dbHelper.ERROR_MSG ?: "Error")
            }
        }

        // Must come after the history branch has set GlobalStuffs.activityBatchID, because the
        // history query in setCustomData reads it.
        setCustomData()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Builds one database row for an activity from its widget and validates it, then does the same
     * for its sub-activities. is_required == 10 marks a mandatory field; an empty optional answer
     * adds no row. On failure it shows a toast and sets isDataValid to false.
     */
    private fun saveToDB1(list: CropActivity) {
        // Each answered activity becomes one row, keyed by its activity id and group.
        val cv = ContentValues()
        cv.put("crop_activity_data_activity_id", list.crop_activity_id)
        cv.put("crop_activity_data_group_id", list.crop_activity_group)

        // The activity type is copied into the model, and the branches below use it.
        list.models?.type = list.crop_activity_type
        // Stays true for an optional activity left unanswered, so that activity adds no row.
        var empty = true
        when (list.models?.type) {
            // single choice spinner
            10 -> {
                // In entry mode, loadChoices has placed the "Select" placeholder at index 0.
                val spinData = list.models?.spin_data!!
                if (spinData.isNotEmpty()) {
                    // Index 0 is the "Select" placeholder with choice id 0.
                    val choice = spinData[list.models?.spinner!!.selectedItemPosition]
                    if (choice.crop_activity_choices_id == 0) {
                        if (list.is_required == 10)
                            return refuse("Select Choice " + list.crop_activity_title)
                    } else {
                        empty = false
                        cv.put("crop_activity_data_choice_id", choice.crop_activity_choices_id)
                    }
                } else {
                    // An activity with no choices at all counts as answered and adds a row with
                    // the common columns only.
                    empty = false
                }
            }
            // multi choice spinner: the choice ids of the selected positions, joined by commas
            70 -> {
                val spinData = list.models?.spin_data!!
                // itemsSelected holds positions. spin_data for type 70 has no placeholder, so
                // those positions line up with it. For example, ids [5, 7, 9] with positions [0,
                // 2] store "5,9".
                val itemsSelected = list.models?.multispinner?.itemsSelected ?: ArrayList(0)
                if (itemsSelected.isEmpty()) {
                    if (list.is_required == 10)
                        return refuse("Select Choice " + list.crop_activity_title)
                } else {
                    empty = false
                    val cat = spinData.filterIndexed { index, _ ->
                        itemsSelected.contains(index)
                    }.map { it.crop_activity_choices_id }
                    cv.put("crop_activity_data_text_area", cat.joinToString(","))
                }
            }
            // date
            20 -> {
                // The date button starts with empty text in entry mode and gets text only from the
                // picker.
                if (list.models?.button!!.text.toString() == "") {
                    if (list.is_required == 10)
                        return refuse("Please Choose date " + list.crop_activity_title)
                } else {
                    empty = false
                    cv.put(
                        "crop_activity_data_date",
                        glo.strDateBt2DbStr(list.models?.button!!.text.toString(), requireActivity())
                    )
                }
            }
            // text fields
            30, 50 -> {
                // Types 30 and 50 both keep plain text.
                if (list.models?.editText!!.text.toString() == "") {
                    if (list.is_required == 10)
                        return refuse("Please Enter value " + list.crop_activity_title)
                } else {
                    empty = false
                    cv.put("crop_activity_data_text_area", list.models?.editText!!.text.toString())
                }
            }
            // image: a new photo is moved from the temp directory into the image directory
            40 -> {
                // imageFileName holds the temp name set by photoActivityResult, or the final name
                // stored at the end of an earlier press.
                if (list.models?.imageFileName != null) {
                    val imgDir = GlobalStuffs.getImageDirectory(requireContext())
                    // A new photo gets a fresh form file name when it is moved into the image
                    // directory.
                    var fileName = glo.NameFileForm(
                        prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                        prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
                    )
                    val source = File(
                        GlobalStuffs.getImageDirectoryTemp(requireContext()),
                        list.models?.imageFileName!!
                    )
                    if (source.exists()) {
                        source.renameTo(File(imgDir, fileName))
                    } else if (File(imgDir, list.models?.imageFileName!!).exists()) {
                        fileName = list.models?.imageFileName!!
                    } else {
                        Log.e("File Exception", "Source not exists " + source.path)
                        return refuse("Error File Exception")
                    }
                    empty = false
                    cv.put("crop_activity_data_image", fileName)
                    // The final name is stored back, so a repeated press finds the file in the
                    // image directory rather than in temp.
                    list.models?.imageFileName = fileName
                } else if (list.is_required == 10)
                    return refuse(getString(R.string.please_select_picture))
            }
            // price
            60 -> {
                // The price text is stored as entered.
                if (list.models?.editText!!.text.toString() == "") {
                    if (list.is_required == 10) return refuse("Please Enter value ")
                } else {
                    empty = false
                    cv.put("crop_activity_data_price", list.models?.editText!!.text.toString())
                }
            }
            // file: keeps its name and is moved from the temp directory unless already moved
            90 -> {
                // A file keeps the name given by photoActivityResult.
                if (list.models?.imageFileName != null) {
                    val source = File(
                        GlobalStuffs.getImageDirectoryTemp(requireContext()),
                        list.models?.imageFileName!!
                    )
                    val dest = File(
                        GlobalStuffs.getImageDirectory(requireContext()),
                        list.models?.imageFileName!!
                    )
                    // An existing destination means an earlier press already moved the file.
                    if (!dest.exists()) {
                        if (source.exists()) {
                            source.renameTo(dest)
                        } else {
                            Log.e("File Exception", "File Not Found " + source.path)
                            return refuse("Error File Not Found")
                        }
                    }
                    empty = false
                    cv.put("crop_activity_data_file", list.models?.imageFileName)
                } else if (list.is_required == 10)
                    return refuse(getString(R.string.please_select_file))
            }
            // location, as "latitude,longitude"
            100 -> {
                // The button holds "latitude,longitude" once a point has been picked, and empty
                // text before that.
                val location = list.models?.button?.text
                if (location == null || location == "") {
                    if (list.is_required == 10) return refuse(getString(R.string.select_location))
                } else {
                    empty = false
                    cv.put("crop_activity_data_text_area", location.toString())
                }
            }
            else -> {
                // Labels, groups and other types add a row with only the common columns.
                empty = false
            }
        }

        // The common columns are added to every row, whatever the activity type.
        cv.put("crop_activity_data_crop_stage_id", GlobalStuffs.stage_Id)
        cv.put("crop_activity_data_farmer_id", GlobalStuffs.farmer_Id)
        cv.put("crop_activity_data_plot_id", GlobalStuffs.plot_Id)
        cv.put("crop_activity_data_crop_id", prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0))
        cv.put("crop_activity_data_season_id", prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0))
        cv.put("flag", 10)
        cv.put("entry_at", GlobalStuffs.dateCreatedAt())
        // A parent row goes before its children's rows.
        if (!empty)
            cvalues.add(cv)
        // Sub-activities follow their parent depth-first. The check stops further work once any
        // activity has been refused.
        for (i in list.sublist.indices) {
            if (isDataValid)
                saveToDB1(list.sublist[i])
        }
    }

    /**
     * Uses the application context for the toast.
     */
    private fun toast(message: String) = glo.toast(requireContext().applicationContext, message)

    /** Shows why the answer is refused and stops the save. */
    private fun refuse(message: String) {
        // refuse returns Unit, so "return refuse(...)" in saveToDB1 shows the message and leaves
        // in one step.
        toast(message)
        isDataValid = false
    }

    /**
     * One view per activity of the current activity group: the empty form, or in history the
     * answers saved under activityBatchID, without labels (0) and groups (80).
     */
    private fun setCustomData() {
        // History reads the answers saved under the record's batch; entry mode reads the empty
        // activity definitions.
        map = if (history)
            dbHelper.getCropActivitiesHistoryTemp(
                GlobalStuffs.groupActivityId, 0,
                GlobalStuffs.activityBatchID
            )
        else
            dbHelper.getCropActivities(GlobalStuffs.groupActivityId, 0)

        // Labels and groups have no saved answer to show.
        if (history) {
            map = ArrayList(map.filter {
                it.crop_activity_type != 0 && it.crop_activity_type != 80
            })
        }
        // With no activities, the custom section is hidden.
        binding.llCustom.visibility = if (map.size == 0) View.GONE else View.VISIBLE
        val ll2 = LinearLayout(activity)
        ll2.orientation = LinearLayout.VERTICAL
        // SHOW_DIVIDER_MIDDLE draws dividers only between activities, not before the first or
        // after the last.
        ll2.dividerDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_activities)
        ll2.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        for (i in map.indices) {
            ll2.addView(setData(map[i]), param)
        }
        binding.llCustom.addView(ll2, param)
    }

    /**
     * Creates a fresh main layout and model for the activity and fills them with the widget for
     * its type. The widgets stay reachable through list.models so saveToDB1 can read them.
     */
    fun setData(list: CropActivity): LinearLayout? {
        // This replaces any previous layouts of the same object, so a rebuilt activity gets fresh
        // widgets.
        newLayouts(list)
        // A type with no branch here, such as 0, returns the empty main layout from newLayouts.
        when (list.crop_activity_type) {
            // text, number and price fields
            30, 50, 60 -> {
                list.models?.editText = fns.createEditText(list, requireActivity(), history)
            }
            // date
            20 -> {
                list.models?.button = createButton(list, history)
            }
            // single choice: history loads only the saved choice
            10 -> {
                loadChoices(list, history, dbHelper)
                list.models?.spinner = createSpinner(list)
            }
            // multiple choice
            70 -> {
                // Every choice is loaded here; in history mode createMultiSpinner narrows them to
                // the saved ids.
                list.models?.spin_data = dbHelper.getCropActivitySpinnerChoices(
                    list.crop_activity_id,
                    0
                )
                list.models?.multispinner = createMultiSpinner(list, history)
            }
            // image
            40 -> {
                list.models?.imageView = createImageView(list)
            }
            // file
            90 -> {
                list.models?.button = createFilePicker(list)
            }
            // location
            100 -> {
                list.models?.button = createLocationPicker(list, history, ::openMap)
            }
            // group of sub activities
            80 -> {
                if (list.crop_activity_group_custom != 0)
                    // Passing setData lets nested groups be built by this same function.
                    createSubActivities(list, history, dbHelper, ::setData)
                else
                    Log.e(
                        ">>>>>>> crop_activity_group_custom", "  null G=${GlobalStuffs.groupActivityId}" +
                                ", A=${list.crop_activity_id}"
                    )
            }
        }
        return list.mainlayout
    }

    /**
     * Opens the picker on the "latitude,longitude" in the button, if it holds one; the picked
     * point is written back in that form.
     */
    private fun openMap(act: CropActivity) {
        // Both stay null unless the text splits into exactly two parts. For example, "12.5,76.3"
        // gives 12.5 and 76.3, and "abc" gives nulls.
        var latitude: Double? = null
        var longitude: Double? = null
        val text = act.models?.button?.text
        if (text != null && text != "") {
            val str = text.split(",")
            if (str.size == 2) {
                latitude = str[0].toDoubleOrNull()
                longitude = str[1].toDoubleOrNull()
            }
        }
        // The history flag is passed on to the dialog.
        val dialog = LocationPickerDialog.newInstance(latitude, longitude, history)
        // The callbacks hold the dialog and the activity whose button receives the picked point.
        dialog.onOk = CropLossOpenMapCallback(dialog, act)
        dialog.onCancel = CropLossOpenMapDismiss(dialog)
        dialog.show(parentFragmentManager, "editLocation")
    }

    /**
     * The spinner's listener replaces the activities that hang off the chosen value.
     */
    private fun createSpinner(act: CropActivity): AppCompatSpinner {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL

        val list = act.models?.spin_data
        act.models?.sublayout?.addView(
            fns.createTitle(act.crop_activity_title, requireContext(), act.is_required), param
        )

        val spinner = AppCompatSpinner(requireActivity())
        // With no choices, the spinner is returned without being added to any layout, so the
        // activity shows nothing.
        if (!list.isNullOrEmpty()) {
            val arr = Array(list.size) { i -> list[i].crop_activity_choices_value }
            spinner.adapter = ArrayAdapter(
                requireActivity(),
                R.layout.simple_spinner_dropdown_item, arr
            )
            val layout = LinearLayout(activity)
            layout.setBackgroundResource(R.drawable.ll_spinner)
            layout.addView(spinner, param)
            spinner.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40)
            )
            act.models?.sublayout?.addView(layout, param)
            act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
            act.mainlayout?.addView(act.models?.sublayout, param)

            // The listener gets the choices, the activity, this fragment and the spinner.
            spinner.onItemSelectedListener = CropLossSpinnerListener(list, act, this, spinner)
        }
        return spinner
    }

    private fun createImageView(act: CropActivity): AppCompatImageView {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER

        val imageView = AppCompatImageView(requireActivity())
        imageView.setBackgroundResource(R.drawable.ic_camera)
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        // 120 dp square
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        // For example, a 480 dpi screen gives 480 * 120 / 160 = 360 px.
        val side = dm.densityDpi * 120 / 160

        act.models?.sublayout?.addView(
            fns.createTitle(act.crop_activity_title, requireContext(), act.is_required), param
        )
        act.models?.sublayout?.addView(imageView, LinearLayout.LayoutParams(side, side))
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        // History shows the saved image, and a click previews it.
        if (history) {
            imageView.setImageBitmap(
                glo.getImageFromName(act.history?.crop_activity_data_image, requireActivity())
            )
            imageView.setOnClickListener {
                glo.photoPreviewActivity(requireActivity(), act.history?.crop_activity_data_image)
            }
        } else
            imageView.setOnClickListener {
                // Remembered so the photo result knows which image view to update.
                imageAct = act
                // Cleared so the photo result updates this image rather than a file button.
                btFilePicker = null
                // The current temp name, when set, adds the preview option.
                pictureAlertWindow(act.models?.imageFileName)
            }
        return imageView
    }

    private fun createFilePicker(act: CropActivity): AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.orientation = LinearLayout.HORIZONTAL
        act.models?.sublayout?.gravity = Gravity.CENTER

        val btFile = AppCompatButton(requireActivity())
        btFile.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_attachment), null, null, null
        )
        btFile.isAllCaps = false
        act.models?.sublayout?.addView(
            fns.createTitle(act.crop_activity_title, requireContext(), act.is_required), param
        )
        act.models?.sublayout?.addView(btFile, param)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        act.mainlayout?.addView(fns.separator(requireContext()))

        if (history) {
            // History shows the saved file name on the button.
            btFile.text = act.history?.crop_activity_data_file
        }
        btFile.setOnClickListener {
            // Remembered so the photo result knows which button and file name to update.
            btFilePicker = act
            imageAct = null
            // History passes the saved file name, so the dialog offers only View.
            fileAlertWindow(
                if (history) act.history?.crop_activity_data_file else act.models?.imageFileName,
                act
            )
        }
        return btFile
    }

    /**
     * PhotoTakeActivity returns the taken or chosen file in the "URL" extra. It is renamed in its
     * own (temp) directory; saveToDB1 moves it into the image directory.
     */
    private val photoActivityResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // A result without a "URL" extra is ignored.
                val path = result.data?.extras?.getString("URL") ?: return@registerForActivityResult
                val file = File(path)
                if (!file.exists()) {
                    toast("File Not Exists")
                    return@registerForActivityResult
                }
                // The new name keeps the part after the last dot of the old one. For example,
                // "a.b.pdf" gives "pdf".
                val fileName = glo.NameFileDynamic(
                    prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                    prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                    FileName.croploss, file.name.split(".").last()
                )
                // Renamed inside the same directory; saveToDB1 later moves it into the image
                // directory.
                val path2 = File(file.parentFile, fileName)
                file.renameTo(path2)

                // imageAct takes precedence. When neither target is set, the file is renamed but
                // stays unassigned.
                if (imageAct != null) {
                    imageAct?.models?.imageFileName = path2.name
                    imageAct?.models?.imageView?.setImageBitmap(BitmapFactory.decodeFile(path2.path))
                } else if (btFilePicker != null) {
                    btFilePicker?.models?.imageFileName = path2.name
                    // The button shows "File." plus the extension, for example "File.pdf".
                    btFilePicker?.models?.button?.text = "File." + path2.extension
                }
            }
            Activity.RESULT_CANCELED -> {
                // A cancelled pick may carry a "message" extra, which is shown when present.
                val message = result.data?.extras?.getString("message")
                if (message != null) {
                    toast(message)
                }
            }
        }
    }

    /**
     * Ids 0, 1 and 4 go to PhotoTakeActivity as "_type"; 21 views and 22 deletes the file. History
     * offers only view.
     */
    private fun fileAlertWindow(fileName: String?, act: CropActivity) {
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setTitle(getString(R.string.select)).setCancelable(true)
        val arrayAdapter = ArrayAdapter<SpinnerModel>(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item
        )
        // Only entry mode offers the three sources.
        if (!history) {
            arrayAdapter.add(SpinnerModel(0, getString(R.string.take_photo), null))
            arrayAdapter.add(SpinnerModel(1, getString(R.string.choose_photo), null))
            arrayAdapter.add(SpinnerModel(4, getString(R.string.choose_file), null))
        }
        // View, and Delete in entry mode, appear only when a file exists, so fileName is non-null
        // when id 21 or 22 is chosen.
        if (fileName != null) {
            arrayAdapter.add(SpinnerModel(21, getString(R.string.view), null))
            if (!history)
                arrayAdapter.add(SpinnerModel(22, getString(R.string.delete), null))
        }

        alertDialog.setAdapter(arrayAdapter) { _: DialogInterface, i: Int ->
            val id = arrayAdapter.getItem(i)?.id ?: return@setAdapter
            when (id) {
                21 -> {
                    // The image directory is tried first, then temp, so both moved and unmoved
                    // files can be viewed.
                    val file = File(GlobalStuffs.getImageDirectory(requireContext()), fileName)
                    glo.filePreviewIntent(
                        requireActivity(),
                        if (file.exists()) file.path
                        else File(GlobalStuffs.getImageDirectoryTemp(requireContext()), fileName).path
                    )
                }
                22 -> {
                    // Clearing the name and the button text makes saveToDB1 treat the activity as
                    // unanswered.
                    File(GlobalStuffs.getImageDirectoryTemp(requireContext()), fileName).delete()
                    act.models?.imageFileName = null
                    act.models?.button?.text = ""
                }
                else -> takePhoto(id)
            }
        }
        alertDialog.show()
    }

    private fun pictureAlertWindow(fileName: String?) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(getString(R.string.select_picture)).setCancelable(true)
            .setPositiveButton(getString(R.string.take_photo)) { _: DialogInterface?, _: Int ->
                takePhoto(0)
            }
            .setNegativeButton(getString(R.string.choose_photo)) { _: DialogInterface?, _: Int ->
                takePhoto(1)
            }
        if (fileName != null) {
            builder.setNeutralButton(R.string.preview_photo) { _: DialogInterface?, _: Int ->
                glo.photoPreviewActivity(
                    requireActivity(),
                    File(GlobalStuffs.getImageDirectoryTemp(requireContext()), fileName).path
                )
            }
        }
        builder.create().show()
    }

    private fun takePhoto(type: Int) {
        val intent = Intent(context, PhotoTakeActivity::class.java)
        intent.putExtra("_type", type)
        photoActivityResult.launch(intent)
    }

    /**
     * Removes the views of an activity, and first those of its sub-activities, from the screen and
     * empties its sublist.
     */
    fun removeViewsAfter(list: CropActivity): Boolean {
        // Children are removed first, so a whole nested tree goes. For example, a group holding a
        // group clears its innermost views first.
        for (sub in list.sublist) {
            removeViewsAfter(sub)
        }
        // The views inside are removed, then the layout is detached from its parent; an unattached
        // layout is left as it is.
        list.mainlayout?.removeAllViews()
        (list.mainlayout?.parent as? ViewGroup)?.removeView(list.mainlayout)
        // An empty sublist means saveToDB1 no longer walks the removed activities.
        list.sublist = ArrayList<CropActivity>()
        return true
    }

    companion object {
        /**
         * A nonzero id opens that saved crop loss read-only; 0 opens an empty entry form.
         */
        @JvmStatic
        fun newInstance(id: Int) =
            CropLossFragment().apply {
                arguments = Bundle().apply {
                    // A nonzero id opens the history mode.
                    putBoolean("isHistory", (id != 0))
                    putInt("_id", id)
                }
            }
    }
}
