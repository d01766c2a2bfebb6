/*
 * Shows a form that records a crop delay (number of days, a note and a date) together with a
 * configurable list of activity fields, and either saves a new entry or shows a stored one
 * read-only. onCreate reads the arguments set by newInstance. onCreateView fills the header
 * fields, loading them from getCropDelayHistory in history mode, and then setCustomData builds one
 * row per CropActivity through setData (editable) or setDataHis (read-only). On save, saveToDB1
 * walks each activity and its sublist depth-first and turns every filled field into one
 * ContentValues row in cvalues; a blank required field clears isDataValid, and insertCropDelay
 * then stores the delay and all rows together. Photo and file fields share one activity-result
 * launcher, and imageAct and btFilePicker record which field the returned file belongs to.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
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
import androidx.activity.result.ActivityResultLauncher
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
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentCropDelayBinding
import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.CropDelays
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import apps.corbelbiz.traceipm_v2_android.models.DynamicModel
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [CropDelayFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CropDelayFragment : Fragment() {

    /**
     * Holds the binding inflated in onCreateView; binding unwraps it with !!, so it can only be
     * read after inflation.
     */
    private var _binding: FragmentCropDelayBinding? = null
    private val binding get() = _binding!!

    /**
     * Set to the current time in onCreateView; its time gives the date label a new entry starts
     * with.
     */
    private var showCal: Calendar? = null
    /**
     * Starts true, but onCreate overwrites it from the "isHistory" argument, which newInstance
     * sets to true only for a nonzero id.
     */
    var isHistory = true
    /**
     * Id of the stored crop delay passed to getCropDelayHistory; 0 when no argument was given.
     */
    private var itemId = 0
    lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences

    /**
     * Image activity whose picture dialog was opened last; the photo result callback writes the
     * returned file name and bitmap into it, and it takes priority over btFilePicker.
     */
    private var imageAct: CropActivity? = null
    /**
     * File activity whose picker was tapped last; the result callback uses it only when imageAct
     * is null, which is why the file button clears imageAct.
     */
    var btFilePicker: CropActivity? = null
    /**
     * Reset to true at each save; saveToDB1 clears it on the first failed check, which stops both
     * the loop in the save handler and the recursion into sublists.
     */
    private var isDataValid = true

    /**
     * Rows collected during one save attempt; replaced by a fresh list at each attempt, so rows
     * gathered before a failed check are never inserted.
     */
    private var cvalues = ArrayList<ContentValues>()
    private val glo = GlobalStuffs()
    private val fns = FNS()
    /**
     * Activities loaded by setCustomData (filtered in history mode); the save handler walks this
     * list, and each entry keeps the widgets that saveToDB1 reads.
     */
    private var map = ArrayList<CropActivity>()

    /**
     * Shared params (full width, wrap height, weight 1) reused for most addView calls in this
     * class.
     */
    var param = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Supplies the crop, season and user ids used in the history query, in file and batch
        // names and in every saved row; a missing key reads as 0.
        prefs = requireActivity().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

        // Created here because onCreateView queries it straight away, and onCreate always runs
        // before onCreateView.
        dbHelper = DatabaseHelper(requireContext())
        // With no arguments bundle, isHistory keeps its initial true and itemId stays 0.
        arguments?.let {
            isHistory = it.getBoolean("isHistory", false)
            itemId = it.getInt("_id", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = FragmentCropDelayBinding.inflate(inflater, container, false)
        // The label shows today's date unless the history branch below replaces it.
        showCal = Calendar.getInstance()

        binding.tvDate.text = GlobalStuffs.date2stringSupport(showCal?.time, requireActivity())

        if (isHistory) {
            // The value from getUserCanEdit is passed as the last filter of the history query.
            val groupId = dbHelper.getUserCanEdit(HBM.AUDIT_CROP_ACTIVITY_GROUPS)
            // Looks up the stored entry by itemId and the global stage, plot and farmer ids, plus
            // crop and season from prefs.
            val history = dbHelper.getCropDelayHistory(
                itemId,
                GlobalStuffs.stage_Id,
                GlobalStuffs.plot_Id,
                GlobalStuffs.farmer_Id,
                prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0),
                groupId
            )
            // With no stored row, the host activity is finished and the root is returned early, so
            // the save listener and setCustomData are never set up.
            if (history.isEmpty()) {
                Toast.makeText(
                    requireContext().applicationContext,
                    getString(R.string.no_data_found),
                    Toast.LENGTH_SHORT
                ).show()
                requireActivity().finish()
                return binding.root
            }
            // Must run before setCustomData at the end of onCreateView, which reads this batch id
            // to load the activity values saved with the delay; a null batch becomes an empty
            // string.
            GlobalStuffs.activityBatchID = history[0].crop_delay_batch ?: ""
            // In history mode the save button only closes the screen, as its click handler checks
            // isHistory first.
            binding.btSave.text = getString(R.string.back)
            binding.etDelayDay.setText(history[0].crop_delay_days.toString())
            binding.etReason.setText(history[0].crop_delay_note)
            // Input type 0 turns off keyboard input, so the two fields only display the stored
            // values.
            binding.etDelayDay.inputType = 0
            binding.etReason.inputType = 0
            // The stored date is in yyyy-MM-dd form and is shown as day, short month name and
            // year.
            binding.tvDate.text = glo.string2dtString(
                history[0].crop_delay_date,
                "yyyy-MM-dd",
                "dd MMM yyyy",
                requireActivity()
            )
        } else {
            // Only new entries get a date picker; a stored entry keeps its date.
            binding.tvDate.setOnClickListener { datePick(binding.tvDate) }
        }

        // Validates the header, collects one row per filled activity field through saveToDB1,
        // names a batch and inserts everything in one call.
        binding.btSave.setOnClickListener {
            if (isHistory) {
                requireActivity().finish()
                return@setOnClickListener
            }
            // Each attempt starts valid with an empty row list, so the outcome of an earlier
            // failed attempt carries over to none of them.
            isDataValid = true
            cvalues = ArrayList<ContentValues>()
            // Only an empty field is rejected here; other text gets through and is parsed at the
            // toIntOrNull step below.
            if (binding.etDelayDay.text.toString() == "") {
                Toast.makeText(
                    requireContext().applicationContext,
                    getString(R.string.please_enter_crop_loss_per),
                    Toast.LENGTH_SHORT
                ).show()
                binding.etDelayDay.requestFocus()
                return@setOnClickListener
            }
            // The delay record takes plot, farmer and stage from GlobalStuffs and crop and season
            // from prefs.
            val cda = CropDelays()
            cda.crop_delay_farmer_plot_id = GlobalStuffs.plot_Id
            cda.crop_delay_farmer_id = GlobalStuffs.farmer_Id
            // "7" gives 7, while text that is not a whole number, such as "1.5", gives null.
            cda.crop_delay_days = binding.etDelayDay.text.toString().toIntOrNull()
            cda.crop_delay_note = binding.etReason.text.toString()
            cda.crop_delay_crop_id = prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
            cda.crop_delay_season_id = prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0)
            cda.crop_delay_stage_id = GlobalStuffs.stage_Id
            // The label text is turned back into the database date format before it is stored.
            cda.crop_delay_date = glo.strDateBt2DbStr(binding.tvDate.text.toString(), requireActivity())

            // saveToDB1 handles each sublist itself, so only the top-level activities are walked
            // here; the loop breaks at the first invalid field so only one error toast appears.
            for (i in map.indices) {
                Log.e("SaveToDB", "SaveToDB $i")
                if (isDataValid) {
                    saveToDB1(map[i])
                } else
                    break
            }
            // Nothing is inserted when any field failed; the partial cvalues is dropped at the
            // next attempt.
            if (!isDataValid)
                return@setOnClickListener

            // The batch name is created only after every field passed, from the user id, crop id,
            // farmer id and the tag "cd".
            cda.crop_delay_batch = glo.NameActivityBatch(
                prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                GlobalStuffs.farmer_Id,
                "cd"
            )
            // A true result shows a success toast and closes the screen; false keeps the form open
            // and shows dbHelper.ERROR_MSG, or "Error" when it is null.
            if (dbHelper.insertCropDelay(cda, cvalues)) {
                Toast.makeText(
                    requireContext().applicationContext,
                    getString(R.string.saved_successfully),
                    Toast.LENGTH_SHORT
                ).show()
                requireActivity().finish()
            } else {
                Toast.makeText(
                    requireContext().applicationContext,
                    dbHelper.ERROR_MSG ?: "Error",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Runs after the header is filled, because in history mode it needs the activityBatchID
        // set above.
        setCustomData()
        return binding.root
    }

    /**
     * Converts one activity's widget state into a ContentValues row and appends it to cvalues,
     * then recurses into list.sublist. empty records whether the field held a value, and rows for
     * blank optional fields are dropped. When a field with is_required equal to 10 is blank,
     * isDataValid becomes false and the method returns before the row or any sub-activity is
     * handled.
     */
    private fun saveToDB1(list: CropActivity) {
        val cv = ContentValues()
        // Every row gets the activity id and its group.
        cv.put(
            "crop_activity_data_activity_id",
            list.crop_activity_id
        )
        cv.put(
            "crop_activity_data_group_id",
            list.crop_activity_group
        )

        // The dispatch uses the configured crop_activity_type; if models is null the subject is
        // null and the else branch runs.
        list.models?.type = list.crop_activity_type
        // Each branch clears this only when it writes a value, so a blank optional field leaves no
        // row.
        var empty = true
        when (list.models?.type) {
            // single choice spinner
            10 -> {
                // spin_data must already be set on the model; !! throws if it is not.
                val spinData = list.models?.spin_data!!
                if (spinData.isNotEmpty()) {
                    // The spinner adapter was built from spin_data in the same order, so the
                    // selected position indexes it directly.
                    val choice = spinData[list.models?.spinner!!.selectedItemPosition]

                    // A choice whose id is 0 counts as no selection: it fails a required field and
                    // leaves an optional one empty.
                    if (choice.crop_activity_choices_id == 0) {
                        if (list.is_required == 10) {
                            Toast.makeText(
                                requireActivity().applicationContext,
                                "Select Choice " + list.crop_activity_title,
                                Toast.LENGTH_SHORT
                            ).show()
                            isDataValid = false
                            return
                        }
                    } else {
                        empty = false
                        try {
                            cv.put(
                                "crop_activity_data_choice_id",
                                choice.crop_activity_choices_id
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                requireActivity().applicationContext,
                                " Select Choice " + list.crop_activity_title,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    // With no choices at all the field counts as filled, so the row is kept with
                    // no choice column.
                    empty = false
                }
            }
            // multi choice spinner
            70 -> {
                val spinData = list.models?.spin_data!!
                // itemsSelected holds positions into spin_data; a missing multispinner gives an
                // empty list.
                val itemsSelected = list.models?.multispinner?.itemsSelected ?: ArrayList(0)
                if (itemsSelected.isEmpty()) {
                    if (list.is_required == 10) {
                        Toast.makeText(
                            requireActivity().applicationContext,
                            "Select Choice " + list.crop_activity_title,
                            Toast.LENGTH_SHORT
                        ).show()
                        isDataValid = false
                        return
                    }
                } else {
                    empty = false
                    // Positions are mapped to choice ids and joined with commas, for example
                    // positions 0 and 2 over ids 5, 7, 9 give "5,9"; createHistory later splits
                    // this text to find the saved choices.
                    val cat = spinData.filterIndexed { index, _ ->
                        itemsSelected.contains(index)
                    }.map { it.crop_activity_choices_id }
                    try {
                        cv.put(
                            "crop_activity_data_text_area",
                            cat.joinToString(",")
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            requireActivity().applicationContext,
                            " Select Choice " + list.crop_activity_title,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            // date
            20 -> {
                // Empty button text means no date was picked.
                if (list.models?.button!!.text.toString() == "") {
                    if (list.is_required == 10) {
                        Toast.makeText(
                            requireActivity().applicationContext,
                            "Please Choose date " + list.crop_activity_title,
                            Toast.LENGTH_SHORT
                        ).show()
                        isDataValid = false
                        return
                    }
                } else {
                    empty = false
                    // The displayed date is turned back into the database date string.
                    val date = glo.strDateBt2DbStr(
                        list.models?.button!!.text.toString(),
                        requireActivity()
                    )
                    cv.put("crop_activity_data_date", date)
                }

            }
            // text fields
            30, 50 -> {
                // Types 30 and 50 both store their raw text in the text area column.
                if (list.models?.editText!!.text.toString() == "") {
                    if (list.is_required == 10) {
                        Toast.makeText(
                            requireActivity().applicationContext,
                            "Please Enter value " + list.crop_activity_title,
                            Toast.LENGTH_SHORT
                        ).show()
                        isDataValid = false
                        return
                    }
                } else {
                    empty = false
                    cv.put(
                        "crop_activity_data_text_area",
                        list.models?.editText!!.text.toString()
                    )
                }
            }
            // image
            40 -> try {
                // A new picture is looked for in the temp image directory and moved into the image
                // directory under a fresh NameFileForm name. If it is not there but a file with
                // that name is already in the image directory, that name is kept; otherwise the
                // save fails.
                if (list.models?.imageFileName != null) {
                    val imgDir = GlobalStuffs.getImageDirectory(
                        requireContext()
                    )
                    val imgDirTemp = GlobalStuffs.getImageDirectoryTemp(
                        requireContext()
                    )

                    var fileName = glo.NameFileForm(
                        prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                        prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
                    )
                    val dest = File(imgDir, fileName)

                    val source = File(imgDirTemp, list.models?.imageFileName!!)

                    if (source.exists()) {
                        source.renameTo(dest)
                    } else if (File(imgDir, list.models?.imageFileName!!).exists()) {
                        fileName = list.models?.imageFileName!!
                    } else {
                        Log.e("File Exception", "Source not exists " + source.path)
                        glo.toast(requireContext().applicationContext, "Error File Exception")
                        isDataValid = false
                        return
                    }
                    empty = false
                    cv.put("crop_activity_data_image", fileName)
                    // Writing the new name back means a later save attempt, after another field
                    // fails, finds the moved file through the image directory check instead of
                    // failing on the missing temp file.
                    list.models?.imageFileName = fileName
                } else {
                    // With no new picture, a previously saved image name is reused if there is
                    // one.
                    if (list.history?.crop_activity_data_image == null) {
                        if (list.is_required == 10) {
                            glo.toast(
                                requireContext().applicationContext,
                                getString(R.string.please_select_picture)
                            )
                            isDataValid = false
                            return
                        }
                    } else {
                        empty = false
                        cv.put(
                            "crop_activity_data_image",
                            list.history?.crop_activity_data_image
                        )
                    }

                }

            } catch (ne: NullPointerException) {
                // No return here: the shared columns are still put, but since isDataValid is false
                // the row is not added and no sub-activity is visited.
                ne.printStackTrace()
                glo.toast(requireContext().applicationContext, "Please upload a picture")
                isDataValid = false
                empty = false
            } catch (e: Exception) {
                // Other errors only print the stack trace and mark the save invalid, with no
                // toast.
                e.printStackTrace()
                isDataValid = false
                return
            }
            // price
            60 -> {
                // Price keeps the raw text in its own price column.
                if (list.models?.editText!!.text.toString() == "") {
                    if (list.is_required == 10) {
                        Toast.makeText(
                            requireActivity().applicationContext,
                            "Please Enter value ",
                            Toast.LENGTH_SHORT
                        ).show()
                        isDataValid = false
                        return
                    }
                } else {
                    empty = false
                    cv.put(
                        "crop_activity_data_price",
                        list.models?.editText!!.text.toString()
                    )
                }
            }
            // file
            90 -> {
                try {
                    // Unlike images, files keep their name; the file is moved from the temp
                    // directory only when the image directory does not hold it yet.
                    if (list.models?.imageFileName != null) {
                        val imgDir = GlobalStuffs.getImageDirectory(requireContext())
                        val imgDirTemp = GlobalStuffs.getImageDirectoryTemp(requireContext())
                        val source = File(imgDirTemp, list.models?.imageFileName!!)
                        val dest = File(imgDir, list.models?.imageFileName!!)
                        if (!dest.exists()) {
                            if (source.exists()) {
                                source.renameTo(dest)
                            } else {
                                Log.e("File Exception", "File Not Found " + source.path)
                                Toast.makeText(
                                    requireActivity().applicationContext,
                                    "Error File Not Found",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // There is no return here, so the file column is still put, but
                                // the row is dropped by the isDataValid check after the branches.
                                isDataValid = false
                            }
                        }
                        empty = false
                        cv.put("crop_activity_data_file", list.models?.imageFileName)
                    } else {
                        if (list.history?.crop_activity_data_file == null) {
                            if (list.is_required == 10) {
                                glo.toast(
                                    requireContext().applicationContext,
                                    getString(R.string.please_select_picture)
                                )
                                isDataValid = false
                                return
                            }
                        } else {
                            empty = false
                            cv.put(
                                "crop_activity_data_file",
                                list.history?.crop_activity_data_file
                            )
                        }
                    }
                } catch (ne: NullPointerException) {
                    ne.printStackTrace()
                    glo.toast(requireContext().applicationContext, "Please upload a picture")
                    isDataValid = false
                    empty = false
                } catch (e: Exception) {
                    e.printStackTrace()
                    isDataValid = false
                    return
                }
            }
            // location
            100 -> {
                // The text is in "latitude,longitude" form, as written by openMap.
                val location = list.models?.button?.text
                if (location == null || location == "") {
                    if (list.is_required == 10) {
                        glo.toast(
                            requireContext().applicationContext,
                            getString(R.string.select_location)
                        )
                        isDataValid = false
                        return
                    }
                } else {
                    empty = false
                    cv.put(
                        "crop_activity_data_text_area",
                        location.toString()
                    )
                }
            }
            else -> {
                // Every other type, including labels (0) and groups (80) per the note in
                // setCustomData, counts as filled, so its row is kept with only the shared
                // columns.
                empty = false
            }
        }

        // These context columns are the same for every row saved in one attempt.
        cv.put(
            "crop_activity_data_crop_stage_id",
            GlobalStuffs.stage_Id
        )
        cv.put(
            "crop_activity_data_farmer_id",
            GlobalStuffs.farmer_Id
        )
        cv.put(
            "crop_activity_data_plot_id",
            GlobalStuffs.plot_Id
        )
        cv.put(
            "crop_activity_data_crop_id",
            prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
        )
        cv.put(
            "crop_activity_data_season_id",
            prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0)
        )
        // Every row is stored with flag 10 and the time it was built.
        cv.put("flag", 10)
        cv.put("entry_at", GlobalStuffs.dateCreatedAt())
        // Sub-activities are handled after their parent, so cvalues lists a parent row before its
        // children's rows; isDataValid is checked before each child so recursion stops at the
        // first failure.
        if (isDataValid) {
            if (!empty)
                cvalues.add(cv)
            for (i in list.sublist.indices) {
                Log.e(
                    "SaveToDB1", "SaveToDB1 i=" + i + " ->" + list.crop_activity_title
                )
                if (isDataValid)
                    saveToDB1(list.sublist[i])
            }
        }
    }

    /**
     * Loads the activity list and builds one row per activity inside llCustom. History mode loads
     * the values saved under activityBatchID; new entries load the configured activities. Both
     * calls pass 0 as the second argument.
     */
    private fun setCustomData() {
        val list = if (isHistory)
            dbHelper.getCropActivitiesHistoryTemp(
                GlobalStuffs.groupActivityId, 0,
                GlobalStuffs.activityBatchID
            )
        else
            dbHelper.getCropActivities(GlobalStuffs.groupActivityId, 0)
        // The save handler later walks this same list, so the widgets created below must be stored
        // on these objects.
        map = list

        // The container is hidden when nothing was loaded; this check runs before history
        // filtering, so it can stay visible even if every entry is filtered out.
        binding.llCustom.visibility = if (map.size == 0) View.GONE else View.VISIBLE
        // A vertical layout that draws the divider only between rows, not before the first or
        // after the last.
        val ll2 = LinearLayout(activity)
        ll2.orientation = LinearLayout.VERTICAL
        ll2.dividerDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.divider_activities)
        ll2.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        if (isHistory) {
            // history shows no labels (0) and no groups (80)
            val temp = map.filter {
                it.crop_activity_type != 0
                && it.crop_activity_type != 80
            }
            // The filtered copy replaces map, so later code never sees label or group entries in
            // history mode.
            map = ArrayList(temp)
        }
        // Each row is added in list order with the shared params.
        for (i in map.indices) {
            if (isHistory) {
                ll2.addView(setDataHis(map[i]), param)
            } else {
                ll2.addView(setData(map[i]), param)
            }
        }

        // The row container is added once, after all rows are built.
        binding.llCustom.addView(ll2, param)
    }

    /**
     * Builds the editable view for one activity: newLayouts runs first, then the widget for the
     * type is created and stored on list.models, where saveToDB1 reads it at save time. Type 80
     * hands ::setData to createSubActivities, so sub-activities are built by this same method.
     */
    fun setData(list: CropActivity): LinearLayout? {

        newLayouts(list)
        when (list.crop_activity_type) {
            // text, number and price fields
            30, 50, 60 -> {
                // Kept on the model so saveToDB1 can read the entered text for types 30, 50 and
                // 60.
                list.models?.editText = createEditText(list)
            }
            // date
            20 -> {
                list.models?.button = createButton(list, isHistory)
            }

            // single choice
            10 -> {
                loadChoices(list, isHistory, dbHelper)

                list.models?.spinner = createSpinner(list)

            }
            // multiple choice
            70 -> {
                // saveToDB1 maps the selected positions back through this list, so it must stay
                // the list the multi spinner was built from.
                list.models?.spin_data = dbHelper.getCropActivitySpinnerChoices(
                    list.crop_activity_id,
                    0
                )
                list.models?.multispinner = createMultiSpinner(list, isHistory)
            }
            // image
            40 -> {
                list.models?.imageView = createImageView(list)
            }
            // file
            90 -> {
                // The file button is kept so the photo result callback and the delete option can
                // change its label.
                list.models?.button = createFilePicker(list)
            }
            // location
            100 -> {
                // Passing openMap lets the location button open the map dialog for this activity.
                list.models?.button = createLocationPicker(list, isHistory, ::openMap)
            }
            // group of sub activities
            80 -> {
                // Sub-activities are built only when crop_activity_group_custom is nonzero;
                // otherwise the group only logs its ids.
                if (list.crop_activity_group_custom != 0)
                    createSubActivities(list, isHistory, dbHelper, ::setData)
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
     * Opens the location dialog starting at the coordinates shown on the activity's button, and
     * writes the chosen point back to that button. Text such as "12.5,76.1" gives 12.5 and 76.1;
     * empty text, one part or non-numeric parts leave both values null.
     */
    private fun openMap(act: CropActivity) {
        var latitude: Double? = null
        var longitude: Double? = null
        if (act.models != null && act.models?.button?.text != null) {
            val str = act.models?.button?.text!!.split(",")
            if (act.models?.button?.text != "" && str.size == 2) {
                latitude = str[0].toDoubleOrNull()
                longitude = str[1].toDoubleOrNull()
            }
        }
        val dialog = LocationPickerDialog.newInstance(latitude, longitude)

        // The chosen point is written as "latitude,longitude", the same form parsed above and
        // saved by saveToDB1 for type 100.
        dialog.onOk = {
            act.models?.button?.text = "${it?.latitude},${it?.longitude}"
            true
        }
        dialog.onCancel = {
            dialog.dismiss()
            true
        }
        dialog.show(parentFragmentManager, "editLocation")
    }

    /**
     * Adds the title and a spinner over spin_data to the activity's layouts. The spinner is
     * wrapped and attached, along with the sublayout, only when there are choices; with null or
     * empty spin_data it is returned without being added to any layout.
     */
    private fun createSpinner(act: CropActivity): AppCompatSpinner {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL

        val list = act.models?.spin_data
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(), act.is_required
            ), param
        )

        val spinner = AppCompatSpinner(requireActivity())
        if(list != null){

        if (list.isNotEmpty()) {
            // Labels follow the order of spin_data, which is what lets saveToDB1 index spin_data
            // by the selected position.
            val arr = Array(list.size) { i ->
                list[i].crop_activity_choices_value
            }
            spinner.adapter =
                ArrayAdapter(
                    requireActivity(),
                    R.layout.simple_spinner_dropdown_item, arr
                )

            // The spinner is 40dp high inside a layout that draws the spinner background.
            val arrowLP = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40)
            )
            val layout = LinearLayout(activity)
            layout.setBackgroundResource(R.drawable.ll_spinner)
            layout.addView(spinner, param)
            spinner.layoutParams = arrowLP

            act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
            act.models?.sublayout?.addView(layout, param)
            act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
            act.mainlayout?.addView(act.models?.sublayout, param)

            // The listener only logs; saveToDB1 reads selectedItemPosition at save time.
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    Log.n(
                        "spinner",
                        act.crop_activity_title + ": " + list[position].crop_activity_choices_value +
                                " (" + spinner.selectedItemPosition + ")"
                    )
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        }
        }
        Log.n("create", "create Spinner")
        return spinner
    }

    /**
     * Adds the title and a 40dp text field to the activity's layouts, fills it from history in
     * history mode, chooses the keyboard by type, and makes it read-only in history mode.
     */
    private fun createEditText(act: CropActivity): AppCompatEditText {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        var inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        val editText = AppCompatEditText(requireActivity())

        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(), act.is_required
            ), param
        )
        act.models?.sublayout?.addView(editText, param)


        editText.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40), 1.0f)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        // Price (type 60) is read from the price column, the other text types from the text area
        // column.
        if (isHistory) {
            if (act.crop_activity_type == 60) {
                editText.setText(act.history?.crop_activity_data_price)
            } else {
                editText.setText(act.history?.crop_activity_data_text_area)
            }
        }
        Log.e(
            "CREATE TEXT",
            "" + isHistory + ", " + act.crop_activity_type + ",," + act.crop_activity_type + ", " +
                    act.history?.crop_activity_data_text_area
        )

        // Type 30 is plain text with sentence capitals; types 50 and 60 accept signed decimal
        // numbers.
        if (act.crop_activity_type != 50 && act.crop_activity_type != 60) {
            editText.setInputType(inputType)
        } else {
            // signed decimal numbers
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or
                    InputType.TYPE_NUMBER_FLAG_SIGNED
            editText.setInputType(inputType)
            editText.setRawInputType(inputType)
        }

        if (isHistory) {
            // Without a key listener the text cannot be edited, though it is still shown.
            editText.keyListener = null
        }

        editText.setPadding(15, 10, 0, 10)
        editText.setBackgroundResource(R.drawable.sele_edt_border)
        return editText
    }

    /**
     * Adds the title and a square image view to the activity's layouts; history mode shows the
     * saved image with a preview on tap, otherwise a tap opens the picture dialog.
     */
    private fun createImageView(act: CropActivity): AppCompatImageView {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL

        act.models?.sublayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER

        val imageView = AppCompatImageView(requireActivity())
        imageView.setBackgroundResource(R.drawable.ic_camera)
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        // Turns 120dp into pixels, for example 480 dpi gives 480 * 120 / 160 = 360 px on each
        // side.
        val height = dm.densityDpi * 120 / 160
        val width = dm.densityDpi * 120 / 160
        val lpImage = LinearLayout.LayoutParams(width, height)

        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(), act.is_required
            ), param
        )
        act.models?.sublayout?.addView(imageView, lpImage)

        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        if (isHistory) {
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
        } else
            imageView.setOnClickListener {
                // Set before the dialog opens so the result callback knows which activity gets the
                // picture.
                imageAct = act
                pictureAlertWindow(act.history?.crop_activity_data_image)
            }

        Log.w("create", "create Imageview")
        return imageView
    }

    /**
     * Adds the title, an attachment button and a separator to the activity's layouts; in history
     * mode the button shows the saved file name.
     */
    private fun createFilePicker(act: CropActivity): AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL

        act.models?.sublayout?.orientation = LinearLayout.HORIZONTAL
        act.models?.sublayout?.gravity = Gravity.CENTER

        val btFile = AppCompatButton(requireActivity())
        btFile.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_attachment), null, null, null
        )
        btFile.isAllCaps = false
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(), act.is_required
            ), param
        )
        act.models?.sublayout?.addView(btFile, param)


        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)

        act.mainlayout?.addView(fns.separator(requireContext()))

        if (isHistory) {
            btFile.text = act.history?.crop_activity_data_file
        }

        btFile.setOnClickListener {
            // Routes the next result to this button by setting btFilePicker and clearing imageAct;
            // the dialog gets the saved file name when there is one, or the name picked in this
            // session.
            btFilePicker = act
            imageAct = null
            fileAlertWindow(
                if (act.history == null
                    || act.history?.crop_activity_data_file == null
                ) act.models?.imageFileName else
                    act.history?.crop_activity_data_file, act
            )
        }
        Log.w("create", "create File Picker")
        return btFile
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires. Handles the result of PhotoTakeActivity for both picture
     * and file fields.
     */
    private val photoActivityResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                val data = result.data
                // A successful result must carry the "URL" extra; !! throws when it is missing.
                val path: String = data?.extras?.getString("URL")!!
                val file = File(path)

                if (!file.exists()) {
                    glo.toast(requireContext().applicationContext, "File Not Exists")
                    return@registerForActivityResult
                }
                // The new name is made from crop id, user id, FileName.cropdelay and the original
                // extension, for example "photo.jpg" keeps "jpg"; a name with no dot passes the
                // whole name as the extension.
                val fileName = glo.NameFileDynamic(
                    prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                    prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                    FileName.cropdelay, file.name.split(".").last()
                )
                // The file is renamed in its own directory; path2 points to the new name whatever
                // the rename returns.
                file.renameTo(File(file.parentFile, fileName))

                var path2 = File(file.parentFile, fileName)

                // Image fields get the name and a decoded bitmap; file fields get the name and a
                // label; with neither set, the result is only logged.
                if (imageAct != null) {
                    var thumbImage = BitmapFactory.decodeFile(path2.path)
                    imageAct?.models?.imageFileName = path2.name
                    imageAct?.models?.imageView?.setImageBitmap(
                        thumbImage
                    )
                } else if (btFilePicker != null) {
                    btFilePicker?.models?.imageFileName = path2.name
                    // The label shows only the extension, for example "File.pdf"; the real name
                    // stays in imageFileName.
                    btFilePicker?.models?.button?.text = "File." + path2.extension
                } else {
                    Log.e("error", "imageAct & btfile are null views")
                }
            }
            // A cancelled result may carry a "message" extra, which is shown as a toast.
            Activity.RESULT_CANCELED -> {
                var message: String? = null
                val data = result.data
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        message = extras.getString("message")
                    }
                }
                if (message != null) {
                    glo.toast(requireContext().applicationContext, message)
                }
                Log.e("error@PhotoTake", "error@PhotoTakeCancel");
            }
            else -> Log.e("error@PhotoTake", "error@PhotoTakeELSE");
        }
    }

    /**
     * Offers capture options (ids 0, 1 and 4, passed on to takePhoto) only for new entries, and
     * view (21) and delete (22) when a file name exists; delete is also hidden in history mode.
     */
    private fun fileAlertWindow(fileName: String?, act: CropActivity) {
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setTitle(getString(R.string.select)).setCancelable(true)
        val arrayAdapter = ArrayAdapter<SpinnerModel>(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item
        )

        if (!isHistory) {
            arrayAdapter.add(SpinnerModel(0, getString(R.string.take_photo), null))
            arrayAdapter.add(SpinnerModel(1, getString(R.string.choose_photo), null))
            arrayAdapter.add(SpinnerModel(4, getString(R.string.choose_file), null))
        }
        if (fileName != null) {
            arrayAdapter.add(SpinnerModel(21, getString(R.string.view), null))
            if (!isHistory)
                arrayAdapter.add(SpinnerModel(22, getString(R.string.delete), null))

        }

        alertDialog.setAdapter(arrayAdapter) { dialogInterface: DialogInterface, i: Int ->
            val model = arrayAdapter.getItem(i)
            // A tap with no item at that position is ignored.
            val id = model?.id ?: return@setAdapter
            when (id) {
                21 -> {
                    // The file is looked for in the image directory first and otherwise opened
                    // from the temp directory path.
                    val cacheFile = File(GlobalStuffs.getImageDirectory(requireContext()), fileName)
                    if (cacheFile.exists()) {
                        glo.filePreviewIntent(requireActivity(), cacheFile.path)
                    } else {
                        glo.filePreviewIntent(
                            requireActivity(),
                            File(GlobalStuffs.getImageDirectoryTemp(requireContext()), fileName).path
                        )
                    }
                }
                22 -> {
                    // Removes the file from the image directory only, then clears the name and the
                    // button label; btFilePicker points to this act, as set before the dialog
                    // opened.
                    deleteActFile(act.models?.imageFileName)
                    act.models?.imageFileName = null
                    btFilePicker?.models?.button?.text = ""
                }
                else -> takePhoto(id)
            }
        }

        alertDialog.show()
    }

    /**
     * Deletes the named file from the image directory only if both the directory and the file
     * exist; the result of delete is ignored.
     */
    private fun deleteActFile(file: String?) {
        val imageDir = GlobalStuffs.getImageDirectory(requireContext())

        if (imageDir.exists()) {
            val fileToDelete = File(imageDir, file)
            if (fileToDelete.exists()) {
                fileToDelete.delete()
            }
        }
    }

    /**
     * Offers taking (0) or choosing (1) a picture, and a preview button only when a saved file
     * name is given.
     */
    private fun pictureAlertWindow(fileName: String?) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(getString(R.string.select_picture)).setCancelable(true)
            .setPositiveButton(getString(R.string.take_photo)) { dialog: DialogInterface?, which: Int ->
                takePhoto(0)
            }
            .setNegativeButton(getString(R.string.choose_photo)) { dialog: DialogInterface?, which: Int ->
                takePhoto(1)
            }
        if (fileName != null) {
            builder.setNeutralButton(R.string.preview_photo) { dialog: DialogInterface?, which: Int ->
                glo.photoPreviewActivity(requireActivity(), fileName)
            }
        }
        builder.create().show()
    }

    /**
     * The type goes to PhotoTakeActivity as the "_type" extra, and the result comes back to
     * photoActivityResult.
     */
    private fun takePhoto(type: Int) {
        val intent = Intent(context, PhotoTakeActivity::class.java)
        intent.putExtra("_type", type)
        photoActivityResult.launch(intent)
    }

    /**
     * Clears the activity's layout and removes its layouts from llCustom, descending only into the
     * first sub-activity's chain before clearing the parent; the sublist is then emptied, and the
     * result is always true.
     */
    fun removeViewsAfter(list: CropActivity): Boolean {
        if (list.sublist.size > 0) {
            removeViewsAfter(list.sublist[0])
        }
        list.mainlayout?.removeAllViews()
        binding.llCustom.removeView(list.models?.sublayout)
        binding.llCustom.removeView(list.mainlayout)
        list.sublist = ArrayList<CropActivity>()
        return true
    }

    /**
     * Builds the layouts directly, with 10px vertical padding on the sublayout, before
     * createHistory fills them with read-only widgets.
     */
    private fun setDataHis(list: CropActivity): LinearLayout? {

        list.mainlayout = LinearLayout(activity)
        val model = DynamicModel()
        val ll = LinearLayout(activity)
        ll.setPadding(0, 10, 0, 10)
        model.sublayout = ll
        list.models = model

        createHistory(list)


        return list.mainlayout
    }

    /**
     * Adds the title and a read-only widget for the activity's type, filled from act.history, then
     * places the padded sublayout into mainlayout. The saved values are read only from
     * act.history, not from the editable widgets.
     */
    private fun createHistory(act: CropActivity): LinearLayout {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL

        act.models?.sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(), act.is_required
            ), param
        )

        val llparam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        when (act.crop_activity_type) {
            // text, number and price fields
            30, 50, 60 -> {
                val editText = AppCompatEditText(requireActivity())

                act.models?.sublayout?.addView(editText, param)

                if (act.crop_activity_type == 60) {
                    editText.setText(act.history?.crop_activity_data_price)
                } else {
                    editText.setText(act.history?.crop_activity_data_text_area)
                }
                // The field is made read-only through its key listener; unlike createEditText, no
                // input type is set.
                editText.keyListener = null

                editText.setPadding(15, 10, 0, 10)
                editText.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40), 1.0f
                )
                editText.setBackgroundResource(R.drawable.sele_edt_border)

            }
            // date
            20 -> {
                val button = AppCompatButton(requireActivity())
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))

                act.models?.sublayout?.addView(button, param)
                button.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_date_outline), null,
                    null, null
                )
                button.setBackgroundResource(R.drawable.bt_border)
                // The date button stays blank when no date was saved.
                if (act.history?.crop_activity_data_date != null) {
                    button.text =
                        glo.string2dtString(
                            act.history?.crop_activity_data_date ?: "",
                            requireActivity()
                        )
                }

            }

            // single choice
            10 -> {
                val spinner = AppCompatSpinner(requireActivity())

                // Only the saved choice is put in the adapter, so the disabled spinner shows that
                // one value, or an empty label when none was saved.
                val list = arrayOf(
                    Crop_activity_choices(
                        act.history?.choiceHistory?.crop_activity_choices_id ?: 0,
                        act.history?.choiceHistory?.crop_activity_choices_value ?: "",
                        act.history?.choiceHistory?.crop_activity_choices_value ?: ""
                    )
                )

                val arr = Array(list.size) { list[it].crop_activity_choices_value }
                spinner.adapter = ArrayAdapter<String>(
                    requireActivity(), R.layout.simple_spinner_dropdown_item,
                    arr
                )

                val spiParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40)
                )

                val layout = LinearLayout(activity)
                layout.setBackgroundResource(R.drawable.ll_spinner)
                layout.addView(spinner, param)
                spinner.layoutParams = spiParams
                act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL

                act.models?.sublayout?.addView(layout, param)
                spinner.isEnabled = false

            }
            // multiple choice
            70 -> {

                // Keeps the choices whose id appears as a whole token in the saved comma list, for
                // example "5,9" keeps ids 5 and 9 but not 59.
                val list = dbHelper.getCropActivitySpinnerChoices(act.crop_activity_id, 0)

                val spinner =
                    MultiSpinner(requireActivity(), null, act.crop_activity_title, true)

                if (list.isNotEmpty()) {

                    val ans = (act.history?.crop_activity_data_text_area
                            ?: "").split(",")
                    val list2 = ArrayList(
                        list.filter {
                            ans.contains(it.crop_activity_choices_id.toString())
                        }
                    )
                    val arr = Array(list2.size) { list2[it].crop_activity_choices_value }
                    spinner.setItems(arr)

                    spinner.setItemsSelected(listOf(), true)
                }

                val layout = LinearLayout(activity)
                layout.setBackgroundResource(R.drawable.ll_spinner)
                layout.addView(spinner, param)
                spinner.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40)
                )

                act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
                act.models?.sublayout?.addView(layout, param)
            }
            // image
            40 -> {
                val imageView = AppCompatImageView(requireActivity())
                imageView.setBackgroundResource(R.drawable.ic_camera)
                imageView.scaleType = ImageView.ScaleType.FIT_XY

                val dm = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(dm)
                val height = dm.densityDpi * 120 / 160
                val width = dm.densityDpi * 120 / 160
                val lpImage = LinearLayout.LayoutParams(width, height)

                act.models?.sublayout?.addView(imageView, lpImage)

                // With no saved image the camera background stays and taps do nothing.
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
            // file
            90 -> {
                val button = AppCompatButton(requireActivity())
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                act.models?.sublayout?.addView(button, param)
                button.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat
                        .getDrawable(requireContext(), R.drawable.ic_attachment),
                    null, null, null
                )
                button.setBackgroundResource(R.drawable.bt_border)
                button.text = act.history?.crop_activity_data_file

                // Opens the saved file from the image directory if it exists, otherwise the same
                // name in the temp directory.
                button.setOnClickListener {
                    val fileText = act.history?.crop_activity_data_file
                    if (fileText != null) {
                        val file =
                            File(GlobalStuffs.getImageDirectory(requireContext()), fileText)

                        if (file.exists()) {
                            glo.filePreviewIntent(requireActivity(), file.path)
                        } else {
                            val file2 =
                                File(GlobalStuffs.getImageDirectoryTemp(requireContext()), fileText)

                            glo.filePreviewIntent(requireActivity(), file2.path)
                        }
                    }
                }
            }
            // location
            100 -> {
                val button = AppCompatButton(requireActivity())
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                act.models?.sublayout?.addView(button, param)
                // Stored on the model so openMap can read the saved coordinates and write a new
                // point onto this button.
                act.models?.button = button
                // compoundDrawableTintList is available only from API level 23, so the grey tint
                // is skipped on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    button.compoundDrawableTintList = ColorStateList.valueOf(Color.GRAY)

                button.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_outline_location), null,
                    null, null
                )
                button.setBackgroundResource(R.drawable.bt_border)
                if (act.history?.crop_activity_data_text_area != null) {
                    button.text = act.history?.crop_activity_data_text_area
                }
                button.setOnClickListener {
                    openMap(act)
                }
            }
            else -> {
            }
        }
        // The sublayout is added last, after the title and widget are inside it, using params
        // without weight.
        act.mainlayout?.setPadding(10, 10, 10, 10)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, llparam)

        Log.n("create", "create Spinner")
        // setDataHis creates mainlayout before calling this, so the !! holds on that path.
        return act.mainlayout!!
    }


    /**
     * newInstance with id 0 opens an empty form for a new entry; any other id opens that stored
     * entry read-only.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment CropDelayFragment.
         */
        @JvmStatic
        fun newInstance(id: Int = 0) =
            CropDelayFragment().apply {
                arguments = Bundle().apply {
                    // History mode is derived from the id alone, and onCreate reads both values
                    // back.
                    putBoolean("isHistory", (id != 0))
                    putInt("_id", id)
                }
            }
    }
}
