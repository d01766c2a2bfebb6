/*
 * Builds an entry form for one group of crop or farm activities loaded from the local database,
 * and saves what the user enters as rows in a single SQLite transaction. onCreateView reads the
 * arguments and loads the activity list into map, and onViewCreated passes each item to setData.
 * setData builds the input view that matches the item's type code and stores the widget in the
 * item's DynamicModel, so saveToDB1 can read the value back later. Type 80 items open a nested
 * group, which is built and saved recursively through sublist. Photo and file picks go through
 * PhotoTakeActivity, and imageAct or btFilePicker records which item is waiting for the result.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.database.sqlite.SQLiteDatabase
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
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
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
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentDynamicAddBinding
import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import apps.corbelbiz.traceipm_v2_android.models.DynamicModel
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import java.io.File
import java.util.Calendar

class CropActivityAddFragment : Fragment() {

    /**
     * Backing field for the view binding. It is cleared in onDestroyView, so the binding getter
     * throws if it is used after the view is gone.
     */
    private var _binding: FragmentDynamicAddBinding? = null
    private val binding get() = _binding!!
    lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences
    /**
     * Both flags default to true, but onCreateView replaces them from the arguments, where a
     * missing key reads as false. They stay true only when no arguments bundle was set.
     */
    var isHistory: Boolean = true
    var isCrop: Boolean = true
    /**
     * Counts the rows inserted during the current save, not counting type 80 group rows. saveToDB
     * uses it to tell an empty form apart from a filled one.
     */
    private var count: Int = 0
    /**
     * The type 40 item waiting for a photo result. photoActivityResult checks this before
     * btFilePicker and clears both once it finishes.
     */
    private var imageAct: CropActivity? = null
    /**
     * The type 90 item waiting for a file or photo result. createFilePicker sets it and clears
     * imageAct, so the result goes to this button.
     */
    var btFilePicker: CropActivity? = null
    /**
     * Any failed check or failed insert sets this to false. The save loop and the recursion into
     * sub-activities both stop once it is false.
     */
    private var isDataValid: Boolean = true
    private val glo = GlobalStuffs()
    private val fns = FNS()
    /**
     * The top-level activities that make up the form, in display order. saveToDB walks the same
     * list.
     */
    private var map = ArrayList<CropActivity>()
    /**
     * One shared params instance (full width, wrap height, weight 1) passed to many addView calls
     * across the form.
     */
    var param = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
        1.0f
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper and the preferences are created here, before onCreateView, because
        // onCreateView already queries both.
        dbHelper = DatabaseHelper(requireActivity())
        prefs = requireActivity().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Sets the mode from the arguments, wires the save/back button and loads map. The views are
     * built later, in onViewCreated.
     */
    override

    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDynamicAddBinding.inflate(inflater, container, false)
        val root: View = binding.root
        arguments?.let {
            isHistory = it.getBoolean("isHistory", false)
            isCrop = it.getBoolean("isCrop", false)
        }
        // In history mode the form shows a stored batch, so the button only closes the activity.
        if (isHistory) {
            binding.btSave.text = getString(R.string.BACK)
            val isAudit: Boolean =
                dbHelper.getUserCanEdit(if (isCrop) HBM.AUDIT_CROP_ACTIVITY_GROUPS else HBM.AUDIT_FARM_ACTIVITY_GROUPS)
            // The mode code is 10 for crop and 20 for farm. It is sent with the batch, farmer and
            // user ids to find out whether this user has already audited the batch.
            val activityMode: Int = if (isCrop) 10 else 20
            val actId: String = GlobalStuffs.activityBatchID
            val farmerId: Int = GlobalStuffs.farmer_Id
            val userId: Int = prefs.getInt(GlobalStuffs.PREF_USER_ID, 0)
            val iAudited = dbHelper.isAudited(activityMode, actId, farmerId, userId)
            // A user who may audit loses the back button and gets the audit panel, filled by
            // glo.setAudit with the mode codes, the batch id and the audited state.
            if (isAudit) {
                binding.btSave.visibility = View.GONE

                glo.setAudit(
                    requireActivity(),
                    binding.audit,
                    if (isCrop) 10 else 20,
                    if (isCrop) 10 else 0,
                    GlobalStuffs.activityBatchID,
                    iAudited
                )
            }
        }
        // The button's meaning follows isHistory, which was set above from the arguments.
        binding.btSave.setOnClickListener {
            if (isHistory) {
                requireActivity().finish()
            } else {
                saveToDB()
            }
        }

        binding.layout.orientation = LinearLayout.VERTICAL
        // History mode uses the Temp query variants keyed by the current batch id. Entry mode
        // loads the activity definitions of the current group. The second argument is 0 in both
        // cases.
        map = if (isHistory) {
            if (isCrop) dbHelper.getCropActivitiesHistoryTemp(
                GlobalStuffs.groupActivityId,
                0,
                GlobalStuffs.activityBatchID
            ) else dbHelper.getFarmActivitiesHistoryTemp(
                GlobalStuffs.groupActivityId,
                0,
                GlobalStuffs.activityBatchID
            )
        } else {
            if (isCrop) dbHelper.getCropActivities(GlobalStuffs.groupActivityId, 0) else dbHelper.getFarmActivities(
                GlobalStuffs.groupActivityId,
                0
            )
        }

        Log.e("map", "map--->" + map.size)
        // In history mode, top-level items of type 0 and 80 are dropped before any views are
        // built. For example, types [10, 80, 30] become [10, 30], so no group item is expanded at
        // the top level.
        if (isHistory) {
            val oldMap: ArrayList<CropActivity> = map
            map = oldMap.filter { it.crop_activity_type != 0 && it.crop_activity_type != 80 }
                .toCollection(ArrayList())
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs after onCreateView has filled map. It wraps every activity's layout in one vertical
     * container, with dividers between the items and after the last one.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.dividerDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_activities)
        layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE or LinearLayout.SHOW_DIVIDER_END
        for (i: CropActivity in map) {
            layout.addView(setData(i), param)
        }
        binding.layout.addView(layout, param)
    }

    // Builds the layout of an activity according to its type

    fun setData(list: CropActivity): LinearLayout? {
        // Each call creates a fresh main layout and DynamicModel and attaches the model before the
        // creator methods run, because they all read act.models.sublayout. Type codes: 10 spinner,
        // 20 date, 30 text, 40 image, 50 number, 60 price, 70 multi-select, 80 nested group, 90
        // file, 100 location. Any other code returns an empty layout.
        list.mainlayout = LinearLayout(activity)
        val model = DynamicModel()
        model.sublayout = LinearLayout(activity)
        model.sublayout?.setPadding(0, 10, 0, 10)
        list.models = model
        when (list.crop_activity_type) {
            10 -> {
                val act_data_id: Int = list.crop_activity_id
                // In history mode the stored choice id from the history record goes to the choices
                // query. In entry mode 0 is passed.
                val choiceId: Int = if (isHistory) {
                    list.history?.crop_activity_data_choice_id!!
                } else 0

                model.spin_data = if (isCrop) dbHelper.getCropActivitySpinnerChoices(
                    act_data_id,
                    choiceId
                ) else dbHelper.getFarmActivitySpinnerChoices(
                    act_data_id,
                    choiceId
                )
                // In entry mode a "select" placeholder with id 0 is put at position 0. Choices [A
                // id 5, B id 7] become [select 0, A, B]. If position 0 is left selected, saveToDB1
                // reads id 0 and treats it as no choice.
                if (!isHistory) {
                    model.spin_data!!.add(
                        0,
                        Crop_activity_choices(0, getString(R.string.select), getString(R.string.select))
                    )
                }
                model.spinner = createSpinner(list)
            }
            20 -> {
                model.button = createButton(list)
            }
            30 -> {
                model.editText = createEditText(list)
            }
            40 -> {
                model.imageView = createImageView(list)
            }
            50 -> {
                model.editText = createEditText(list)
            }
            60 -> {
                model.editText = createEditText(list)
            }
            70 -> {
                // Multi-select always loads the full choice list with id 0. In history mode the
                // filtering to the stored ids happens in createMultiSpinner.
                model.spin_data = if (isCrop) dbHelper.getCropActivitySpinnerChoices(
                    list.crop_activity_id,
                    0
                ) else dbHelper.getFarmActivitySpinnerChoices(
                    list.crop_activity_id,
                    0
                )
                model.multispinner = createMultiSpinner(list)

            }
            80 -> {
                // A custom group of 0 means there is no nested group to expand, so only a log
                // entry is written.
                if (list.crop_activity_group_custom != 0) {
                    createSubActivities(list)
                } else {
                    Log.e(
                        ">>>>>>> crop_activity_group_custom",
                        "  null G=" + GlobalStuffs.groupActivityId + ", A=" + list.crop_activity_id
                    )
                }
            }
            90 -> {
                model.button = createFilePicker(list)
            }
            100 -> {
                model.button = createLocationPicker(list)
            }
        }
        return list.mainlayout
    }

    /**
     * Expands a type 80 item. Its own sublayout comes first, then each activity of the referenced
     * group is built through setData and appended below it. A nested type 80 child recurses in the
     * same way.
     */
    private fun createSubActivities(act: CropActivity) {
        //main layout which contains all views
        var layout = act.mainlayout
        layout?.orientation = LinearLayout.VERTICAL

        //sublayout for separate views
        var sublayout = act.models?.sublayout
        sublayout?.gravity = Gravity.CENTER_VERTICAL
        //main layout

        layout?.gravity = Gravity.CENTER_VERTICAL

        layout?.addView(sublayout, param)

        //create an empty list of type Crop activity
        act.sublist = ArrayList()
        // History mode reads the sub-activities with the non-Temp history queries, keyed by the
        // same batch id. Entry mode reads the group's definitions.
        val sub: ArrayList<CropActivity> = if (isHistory) {
            if (isCrop) dbHelper.getCropActivitiesHistory(
                act.crop_activity_group_custom,
                0,
                GlobalStuffs.activityBatchID
            ) else dbHelper.getFarmActivitiesHistory(
                act.crop_activity_group_custom,
                0,
                GlobalStuffs.activityBatchID
            )
        } else {
            if (isCrop) dbHelper.getCropActivities(act.crop_activity_group_custom, 0) else dbHelper.getFarmActivities(
                act.crop_activity_group_custom,
                0
            )
        }
        if (act.sublist.size > 0)
            act.sublist.addAll(sub)
        else
            act.sublist = sub
        // The children are kept in sublist so that saveToDB1 and removeViewsAfter can walk them
        // later.
        for (y: CropActivity in sub) {
            val lay = setData(y)
            act.mainlayout?.addView(lay, param)
        }
    }


    /**
     * Builds a button whose text holds the location as "lat,lng". openMap reads and writes that
     * text, and saveToDB1 type 100 saves it as the text value.
     */
    private fun createLocationPicker(act: CropActivity): AppCompatButton {
        val layout = act.mainlayout
        layout?.orientation = LinearLayout.VERTICAL

        //sublayout for separate views
        val sublayout = act.models?.sublayout
        sublayout?.gravity = Gravity.CENTER_VERTICAL

        val bt = AppCompatButton(requireContext())

        bt.setSingleLine()
        bt.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        // The drawable tint property exists only from API 23 on, so older devices keep the default
        // icon colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bt.compoundDrawableTintList = ColorStateList.valueOf(Color.GRAY)
        }

        sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(),
                act.is_required
            ), param
        )
        sublayout?.addView(bt, param)
        layout?.addView(sublayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        layout?.addView(fns.separator(requireContext()))

        // In history mode the stored text value, in the same "lat,lng" form, is shown on the
        // button.
        if (isHistory) {
            if (act.history != null) {
                bt.text = act.history?.crop_activity_data_text_area
            }
        }

        // The listener is set in both modes. openMap passes isHistory on to the dialog.
        bt.setOnClickListener { openMap(act) }


        bt.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_outline_location),
            null, null, null
        )
        bt.setBackgroundResource(R.drawable.bt_border)

        return bt
    }

    private fun openMap(act: CropActivity) {
        val text = act.models?.button?.text
        val coord = if (text != null && text != "") text.split(",") else null

        var lat: Double? = null
        var lng: Double? = null
        if (coord != null && coord.size == 2) {
            lat = coord[0].toDoubleOrNull()
            lng = coord[1].toDoubleOrNull()
        }
        val dlg = LocationPickerDialog.newInstance(lat, lng, isHistory)
        // The picked location is written back to the button in the same "lat,lng" form that the
        // parser above expects.
        dlg.onOk = { location ->
            act.models?.button?.text = "${location?.latitude},${location?.longitude}"
            dlg.dismiss()
        }
        dlg.onCancel = { dlg.dismiss() }
        dlg.show(parentFragmentManager, "editLocation")
    }

    //Create and Returns the date button with properties
    private fun createButton(act: CropActivity): AppCompatButton {

        // The button starts with empty text, which saveToDB1 type 20 reads as no date given.
        var layout = act.mainlayout
        layout?.orientation = LinearLayout.VERTICAL

        //sublayout for separate views
        val sublayout = act.models?.sublayout
        sublayout?.gravity = Gravity.CENTER_VERTICAL

        val bt = AppCompatButton(requireActivity())

        bt.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))

        sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(),
                act.is_required
            ), param
        )
        sublayout?.addView(bt, param)
        layout?.addView(sublayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // In history mode the stored date is formatted for display and no click listener is set,
        // so the date cannot be changed.
        if (isHistory) {
            if (act.history?.crop_activity_data_date != null)
                bt.text =
                    glo.string2dtString(
                        act.history?.crop_activity_data_date!!,
                        requireActivity()
                    )
        } else {
            bt.setOnClickListener {
                datePick(bt)
            }
        }


        // The icon is drawn at its intrinsic size to the left of the text.
        bt.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_date_outline),
            null, null, null
        )
        bt.setBackgroundResource(R.drawable.bt_border)
        Log.n("create", "create Spinner")
        return bt
    }


    // Create Spinner and add data by the spin data of the respective activity
    private fun createSpinner(act: CropActivity): AppCompatSpinner {

        // The spinner's positions match spin_data indices one to one. saveToDB1 relies on this
        // when it uses selectedItemPosition as a list index.
        val layout = act.mainlayout
        layout?.orientation = LinearLayout.VERTICAL

        val sublayout = act.models?.sublayout
        sublayout?.gravity = Gravity.CENTER_VERTICAL

        val list = act.models?.spin_data
        sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(),
                act.is_required
            ), param
        )

        val spinner = AppCompatSpinner(requireActivity())
        // Views are added only when there are choices. With an empty list not even the title is
        // shown, and the unattached spinner is still returned and stored. saveToDB1 skips a type
        // 10 item whose choices are empty.
        if (!list.isNullOrEmpty()) {
            val values = list.map { it.crop_activity_choices_value }.toTypedArray()
            val adapter = ArrayAdapter(
                requireActivity(),
                android.R.layout.simple_spinner_item, values
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = adapter
            // The spinner is wrapped in a background frame and given a fixed height of 40 dp.
            val linearLayout = LinearLayout(activity)
            linearLayout.setBackgroundResource(R.drawable.ll_spinner)
            linearLayout.addView(spinner, param)
            spinner.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                GlobalStuffs.dp2px(40)
            )
            sublayout?.gravity = Gravity.CENTER_VERTICAL
            sublayout?.addView(linearLayout, param)
            layout?.gravity = Gravity.CENTER_VERTICAL
            layout?.addView(sublayout, param)

            // The listener receives the choices, the item and this fragment, so a selection can
            // act on the form.
            spinner.onItemSelectedListener = CropActivityAddSpinnerListener(list, act, this)
        }
        Log.n("create", "create Spinner")
        return spinner
    }


    // Create Multi Spinner and add data by the spin data of the respective activity
    private fun createMultiSpinner(act: CropActivity): MultiSpinner {

        val layout = act.mainlayout
        layout?.orientation = LinearLayout.VERTICAL

        val sublayout = act.models?.sublayout
        sublayout?.gravity = Gravity.CENTER_VERTICAL

        // A missing choice list becomes an empty one, so the code below can run without null
        // checks.
        val spinList: ArrayList<Crop_activity_choices> = act.models?.spin_data ?: ArrayList(0)

        sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(),
                act.is_required
            ), param
        )

        val spinner = MultiSpinner(requireActivity(), null, act.crop_activity_title, isHistory)
        if (spinList.isNotEmpty()) {
            // In history mode only the stored ids are shown. A text value of "3,7" with choices 3,
            // 5 and 7 shows 3 and 7. In entry mode the full list is shown, so the selected indexes
            // match spin_data positions, which saveToDB1 type 70 depends on.
            val ssList: ArrayList<Crop_activity_choices> = if (isHistory) {
                val idS =  act.history?.crop_activity_data_text_area ?: ""
                val selectedIds: List<String> = idS.split(",")

                spinList.filter { selectedIds.contains(it.crop_activity_choices_id.toString()) }.toCollection(ArrayList())
            } else {
                spinList
            }
            spinner.setItems(ssList.map { it.crop_activity_choices_value }.toTypedArray())
            if (isHistory) spinner.setItemsSelected(emptyList(), true)
        }
        // Unlike createSpinner, the frame and the title are added even when there are no choices.
        val linearLayout = LinearLayout(activity)

        linearLayout.setBackgroundResource(R.drawable.ll_spinner)
        linearLayout.addView(spinner, param)
        spinner.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            GlobalStuffs.dp2px(40)
        )
        sublayout?.gravity = Gravity.CENTER_VERTICAL
        sublayout?.addView(linearLayout, param)
        layout?.setPadding(10, 10, 10, 10)
        layout?.gravity = Gravity.CENTER_VERTICAL
        layout?.addView(sublayout, param)
        Log.n("create", "create Multi Spinner")
        return spinner
    }

    //create and return an Edit Text for text or numerical values

    private fun createEditText(act: CropActivity): AppCompatEditText {
        // Used for types 30, 50 and 60. The type decides which stored column is shown in history
        // mode and which keyboard is used.
        val layout = act.mainlayout
        layout?.orientation = LinearLayout.VERTICAL

        //sublayout for separate views
        val sublayout = act.models?.sublayout
        sublayout?.gravity = Gravity.CENTER_VERTICAL

        val editText = AppCompatEditText(requireActivity())

        sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(),
                act.is_required
            ), param
        )

        sublayout?.addView(editText, param)

        editText.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            GlobalStuffs.dp2px(40), 1.0f
        )

        layout?.gravity = Gravity.CENTER_VERTICAL
        layout?.addView(sublayout, param)

        if (isHistory) {
            // Type 60 shows the stored price column. Every other type shows the stored text
            // column.
            if (act.crop_activity_type == 60) {
                editText.setText(act.history?.crop_activity_data_price)
            } else {
                editText.setText(act.history?.crop_activity_data_text_area)
            }
        }
        // Types 50 and 60 get a numeric keyboard that allows a decimal point and a minus sign.
        // Setting the raw input type as well applies the same flags directly to the input.
        if (act.crop_activity_type == 50 || act.crop_activity_type == 60) {
            editText.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
        } else {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        // Removing the key listener blocks typing, so stored values cannot be edited in history
        // mode.
        if (isHistory) {
            editText.setKeyListener(null)
        }

        editText.setPadding(15, 10, 0, 10)
        editText.setBackgroundResource(R.drawable.sele_edt_border)
        return editText
    }

    //create imageview and set onclick listener for take picture

    private fun createImageView(act: CropActivity): AppCompatImageView {
        val layout = act.mainlayout
        layout?.orientation = LinearLayout.VERTICAL
        layout?.gravity = Gravity.CENTER_HORIZONTAL

        //sublayout for separate views
        val sublayout = act.models?.sublayout
        sublayout?.orientation = LinearLayout.VERTICAL
        sublayout?.gravity = Gravity.CENTER

        val imageView = AppCompatImageView(requireActivity())
        imageView.setBackgroundResource(R.drawable.ic_camera)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The size is 120 dp converted to pixels, since 160 dpi is the baseline density. At 480
        // dpi the image is 480 * 120 / 160 = 360 px on each side.
        val imageParams = LinearLayout.LayoutParams(
            displayMetrics.densityDpi * 120 / 160,
            displayMetrics.densityDpi * 120 / 160
        )
        sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(),
                act.is_required
            ), param
        )
        sublayout?.addView(imageView, imageParams)

        layout?.gravity = Gravity.CENTER_VERTICAL
        layout?.addView(sublayout, param)
        // In history mode the stored image is loaded by name, and tapping it opens a preview of
        // that file.
        if (isHistory) {
            val file = act.history?.crop_activity_data_image
            imageView.setImageBitmap(glo.getImageFromName(file, requireActivity()))
            imageView.setOnClickListener {
                glo.photoPreviewActivity(requireActivity(), act.history?.crop_activity_data_image)
            }
        } else {
            // In entry mode, recording the item routes the next photo result here. The history
            // image name, when there is one, enables the preview option.
            imageView.setOnClickListener {

                imageAct = act
                pictureAlertWindow(act.history?.crop_activity_data_image)

            }
        }
        Log.w("create", "create Imageview")
        return imageView
    }

    //Create and return the button for Selecting file and previewing
    private fun createFilePicker(act: CropActivity): AppCompatButton {
        // Type 90 button. Its text shows the stored file name in history mode, or a short
        // "File.<extension>" label after a new pick.
        val layout = act.mainlayout
        layout?.orientation = LinearLayout.VERTICAL
        layout?.gravity = Gravity.CENTER_HORIZONTAL

        //sublayout for separate views
        val sublayout = act.models?.sublayout
        sublayout?.orientation = LinearLayout.HORIZONTAL
        sublayout?.gravity = Gravity.CENTER

        val button = AppCompatButton(requireActivity())
        button.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.ic_attachment
            ), null, null, null
        )
        button.isAllCaps = false
        sublayout?.addView(
            fns.createTitle(
                act.crop_activity_title,
                requireContext(),
                act.is_required
            ), param
        )
        sublayout?.addView(button, param)

        layout?.gravity = Gravity.CENTER_VERTICAL
        layout?.addView(sublayout, param)
        layout?.addView(fns.separator(requireContext()))
        if (isHistory) {
            button.text = act.history?.crop_activity_data_file
        }
        button.setOnClickListener {

            // Recording this item and clearing imageAct makes photoActivityResult update this
            // button rather than an image item.
            btFilePicker = act
            imageAct = null
            // The stored history file name takes priority over a file just picked. A non-null name
            // adds the view option, and the delete option in entry mode.
            var file = act.history?.crop_activity_data_file
            if (file == null)
                file = act.models?.imageFileName

            fileAlertWindow(file, act)

        }

        Log.w("create", "create File Picker")
        return button
    }

    /**
     * Option ids 0, 1 and 4 go straight to PhotoTakeActivity as its type extra. Id 21 previews the
     * file and 22 deletes it. History mode offers only the preview.
     */
    private fun fileAlertWindow(fileName: String?, act: CropActivity) {
        val alertDialog2 = AlertDialog.Builder(requireContext())
        alertDialog2.setTitle(getString(R.string.select))
            .setCancelable(true)
        val arrayAdapterCategoryList = ArrayAdapter<SpinnerModel>(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item
        )
        if (!isHistory) {
            arrayAdapterCategoryList.add(SpinnerModel(0, getString(R.string.take_photo), null))
            arrayAdapterCategoryList.add(SpinnerModel(1, getString(R.string.choose_photo), null))
            arrayAdapterCategoryList.add(SpinnerModel(4, getString(R.string.choose_file), null))
        }
        if (fileName != null) {
            arrayAdapterCategoryList.add(SpinnerModel(21, getString(R.string.view), null))
            if (!isHistory)
                arrayAdapterCategoryList.add(SpinnerModel(22, getString(R.string.delete), null))
        }
        alertDialog2.setAdapter(arrayAdapterCategoryList) { _: DialogInterface?, which: Int ->
            val item = arrayAdapterCategoryList.getItem(which)

            when (item?.id) {
                21 -> {
                    // The file is looked up in the image directory first and then in the temp
                    // directory, where a file picked in this session stays until saveToDB1 moves
                    // it.
                    val file: File = File(GlobalStuffs.getImageDirectory(requireContext()), fileName)
                    if (file.exists()) {
                        glo.filePreviewIntent(requireActivity(), file.path)
                    } else {
                        glo.filePreviewIntent(
                            requireActivity(),
                            File(
                                GlobalStuffs.getImageDirectoryTemp(requireContext()),
                                fileName
                            ).path
                        )
                    }
                }

                22 -> {
                    // Deletes the newly picked file by name from the image directory, forgets the
                    // name and clears the pending button's label, so a later save treats the item
                    // as having no new file.
                    deleteActFile(act.models?.imageFileName)
                    act.models?.imageFileName = null
                    btFilePicker?.models?.button?.text = ""
                }

                else -> {
                    // Any other id is a capture or pick mode for PhotoTakeActivity. A null item
                    // ends the handler without doing anything.
                    takePhoto(item?.id ?: return@setAdapter)
                }
            }

        }
        alertDialog2.show()
    }

    /**
     * Only the main image directory is searched. Nothing happens when the directory or the file
     * does not exist.
     */
    private fun deleteActFile(file: String?) {
        val dir: File = GlobalStuffs.getImageDirectory(requireContext())
        if (dir.exists()) {
            val actFile = File(dir, file)
            if (actFile.exists()) {
                actFile.delete()
            }

        }

    }

    /**
     * The positive button captures a photo (mode 0) and the negative button picks one (mode 1).
     * The preview button appears only when a file name exists.
     */
    private fun pictureAlertWindow(fileName: String?) {
        val alertDialog = AlertDialog.Builder(context)

        alertDialog.setMessage(getString(R.string.select_picture))
            .setCancelable(true)
            .setPositiveButton(
                getString(R.string.take_photo)
            ) { _, _ ->
                takePhoto(0)
            }
            .setNegativeButton(
                getString(R.string.choose_photo)
            ) { _, _ ->
                takePhoto(1)
            }
        if (fileName != null)
            alertDialog.setNeutralButton(R.string.preview_photo) { _, _ ->
                glo.photoPreviewActivity(requireActivity(), fileName)
            }
        val alert1 = alertDialog.create()
        alert1.show()
    }

    /**
     * The type goes to PhotoTakeActivity as "_type". The result comes back through
     * photoActivityResult, which uses imageAct and btFilePicker to find the target item.
     */
    private fun takePhoto(type: Int) {
        val intent = Intent(context, PhotoTakeActivity::class.java)
        intent.putExtra("_type", type)
        photoActivityResult.launch(intent)

    }

    /**
     * This is registered as a property initializer, so the launcher exists before the fragment is
     * created, as the activity result API requires.
     */
    private val photoActivityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    val data = result.data
                    // A successful result must carry the file path in the "URL" extra.
                    val path = data?.extras?.getString("URL")
                    val file = File(path!!)
                    Log.e("path", ">>>>>> $path")
                    if (file.exists()) {

                        // The file gets a generated name that keeps the part after the last dot.
                        // "IMG_1.jpg" keeps "jpg", and "a.b.png" keeps "png".
                        val nameFile = glo.NameFileDynamic(
                            prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                            prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                            FileName.dynamic,
                            file.name.split(".").last()
                        )
                        file.renameTo(
                            File(
                                file.parentFile,
                                nameFile
                            )
                        )


                        // The new name is rebuilt from the same parent directory and the generated
                        // name, so it matches the target of the rename above.
                        val finalFile = File(file.parentFile, nameFile)

                        // An image item takes the decoded bitmap and the file name. Otherwise the
                        // pending file item takes the name and a "File.<ext>" label. saveToDB1
                        // later reads imageFileName.
                        if (imageAct != null) {
                            val bitmap = BitmapFactory.decodeFile(finalFile.path)
                            imageAct?.models?.imageFileName = finalFile.name
                            imageAct?.models?.imageView?.setImageBitmap(bitmap)
                        } else {
                            if (btFilePicker != null) {
                                btFilePicker?.models?.imageFileName = finalFile.name
                                btFilePicker?.models?.button?.text =
                                    "File." + finalFile.extension
                            } else {
                                Log.e("error", "imageAct & btfile are null views")
                            }
                        }
                    } else {
                        glo.toast(requireContext().applicationContext, "File Not Exists")
                        // This early return skips the reset below, so the pending target stays
                        // recorded after a missing file.
                        return@registerForActivityResult
                    }
                }
                // A cancelled result may carry a message from PhotoTakeActivity, which is shown as
                // a toast.
                Activity.RESULT_CANCELED -> {
                    val data: Intent? = result.data

                    data?.extras?.getString("message")?.let {
                        glo.toast(requireContext().applicationContext, it)
                    }

                    Log.e("error@PhotoTake", "error@PhotoTakeCancel")
                }
                else -> {
                    Log.e("error@PhotoTake", "error@PhotoTakeELSE")
                }
            }
            // Both targets are cleared, so each launch updates at most one item.
            imageAct = null
            btFilePicker = null
        }

    /**
     * Clears this item's views after first recursing into sublist[0] only. For a chain A to B to
     * C, C is cleared first, then B, then A. Each item's sublist is emptied, and the result is
     * always true.
     */
    fun removeViewsAfter(list: CropActivity): Boolean {

        if (list.sublist.size > 0) {
            val sub: CropActivity = list.sublist[0]
            removeViewsAfter(sub)
        }
        list.mainlayout?.removeAllViews()
        binding.layout.removeView(list.models?.sublayout)
        binding.layout.removeView(list.mainlayout)
        list.sublist = ArrayList()

        return true
    }

    /**
     * The dialog opens on today's date. DatePicker and Calendar both count months from 0, so the
     * month is copied across unchanged.
     */
    private fun datePick(bt: AppCompatButton) {
        val calendar = Calendar.getInstance()
        val dateListener =
            DatePickerDialog.OnDateSetListener { _: DatePicker, year: Int, month: Int, day: Int ->
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = month
                calendar[Calendar.DAY_OF_MONTH] = day
                bt.text = GlobalStuffs.date2stringSupport(calendar.time, requireActivity())
            }
        val dateDialog = DatePickerDialog(
            requireActivity(), dateListener, calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        dateDialog.show()
    }

    /**
     * One batch name is made per save and shared by every row, including nested rows, so the rows
     * of one form stay grouped.
     */
    private fun saveToDB() {
        count = 0
        val batch_no = glo.NameActivityBatch(
            prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
            prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
            GlobalStuffs.farmer_Id,
            "ca"
        )

        isDataValid = true
        // All rows go into one transaction, so they are committed together or discarded together.
        val dataBase: SQLiteDatabase = dbHelper.database!!
        dataBase.beginTransaction()
        for (i in map.indices) {
            Log.e("SaveToDB", "SaveToDB $i")
            // The loop stops at the first item that fails a check or an insert.
            if (!isDataValid) break
            saveToDB1(map[i], batch_no, dataBase)
        }
        // It commits only if everything was valid and at least one row was counted. If the first
        // item fails a required check, count is still 0, so this branch shows "nothing to save"
        // after that item's own message.
        if (isDataValid && count > 0) {
            dataBase.setTransactionSuccessful()
            glo.toast(
                requireContext().applicationContext,
                getString(R.string.saved_successfully)
            )
        } else if (count == 0) {
            // Marking the data invalid keeps the screen open when there was nothing to save.
            isDataValid = false
            glo.toast(
                requireContext().applicationContext,
                getString(R.string.nothing_to_save)
            )
        } else {
            glo.toast(
                requireContext().applicationContext,
                getString(R.string.error_try_again)
            )
        }
        // endTransaction rolls back every insert unless setTransactionSuccessful was called above.
        dataBase.endTransaction()
        dataBase.close()
        // The screen closes only after a committed save.
        if (isDataValid) {
            requireActivity().finish()
        }
    }


    //Save data to the Database
    private fun saveToDB1(list: CropActivity, batch_no: String, db: SQLiteDatabase) {

        // flag 1 marks an optional item left empty. Its row is skipped, but its sub-activities are
        // still visited below.
        var flag = 0
        val values = ContentValues()
        // The same CropActivity model serves both modes. Only the column prefix differs between
        // the crop and farm tables.
        if (isCrop) {
            values.put("crop_activity_data_activity_id", list.crop_activity_id)
            values.put("crop_activity_data_group_id", list.crop_activity_group)
        } else {
            values.put("farm_activity_data_activity_id", list.crop_activity_id)
            values.put("farm_activity_data_group_id", list.crop_activity_group)
        }
        // The model's type is copied from the activity, so the when below and the type 80 check at
        // the end read the same value.
        list.models?.type = list.crop_activity_type
        when (list.models?.type) {
            10 -> {
                val choices = list.models?.spin_data ?: ArrayList()
                if (choices.isNotEmpty()) {
                    // The selected position indexes spin_data directly. The placeholder at
                    // position 0 gives id 0, which counts as no choice. When choices are empty, no
                    // choice column is set and flag stays 0, so a row is inserted with only the
                    // shared columns.
                    var choice_id = choices[list.models?.spinner!!.selectedItemPosition].crop_activity_choices_id
                    if (choice_id == 0) {
                        if (list.is_required == 10) {
                            glo.toast(
                                requireContext().applicationContext,
                                "Select Choice " + list.crop_activity_title
                            )
                            isDataValid = false
                            return
                        } else {
                            flag = 1
                        }
                    } else {
                        Log.e("choices===", " id=$choice_id count=" + choices.size)
                        try {
                            if (isCrop) {
                                values.put(
                                    "crop_activity_data_choice_id",
                                    choices[list.models?.spinner!!.selectedItemPosition].crop_activity_choices_id
                                )
                            } else {
                                values.put(
                                    "farm_activity_data_choice_id",
                                    choices[list.models?.spinner!!.selectedItemPosition].crop_activity_choices_id
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            glo.toast(
                                requireContext().applicationContext,
                                " Select Choice " + list.crop_activity_title
                            )
                        }
                    }
                }
            }
            20 -> {
                // The button shows a display-formatted date. strDateBt2DbStr turns it back into
                // the database format.
                val str = list.models?.button!!.text.toString()

                if (str == "") {
                    if (list.is_required == 10) {
                        glo.toast(
                            requireContext().applicationContext,
                            "Please Choose date " + list.crop_activity_title
                        )
                        isDataValid = false
                        return
                    }
                    flag = 1
                } else {
                    val dateStr =
                        glo.strDateBt2DbStr(str, requireActivity())
                    if (isCrop) {
                        values.put("crop_activity_data_date", dateStr)
                    } else {
                        values.put("farm_activity_data_date", dateStr)
                    }
                }
            }
            // Plain text (30) and number (50) values are both stored in the text column.
            30, 50 -> {
                val string = list.models?.editText!!.text.toString()
                if (string == "") {
                    if (list.is_required == 10) {
                        glo.toast(
                            requireContext().applicationContext,
                            "Please Enter value " + list.crop_activity_title
                        )
                        isDataValid = false
                        return
                    }
                    flag = 1
                } else {
                    if (isCrop) {
                        values.put("crop_activity_data_text_area", list.models?.editText!!.text.toString())
                    } else {
                        values.put(
                            "farm_activity_data_text_area",
                            list.models?.editText!!.text.toString()
                        )
                    }
                }
            }
            // A newly picked image is moved from the temp directory to the image directory under a
            // generated form name, and the model keeps that name. If a later save is rolled back,
            // the file stays moved, so a retry finds no temp file and takes the else branch with
            // the stored final name.
            40 -> {
                try {
                    if (list.models?.imageFileName != null) {

                        val sourceDir = GlobalStuffs.getImageDirectory(requireContext())
                        val sourceDirTemp = GlobalStuffs.getImageDirectoryTemp(requireContext())

                        var finalName = glo.NameFileForm(
                            prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                            prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
                        )
                        val source = File(sourceDir, finalName)
                        val tempFile = File(sourceDirTemp, list.models?.imageFileName!!)
                        if (tempFile.exists()) {
                            tempFile.renameTo(source)
                        } else {
                            // the picture was already moved out of the temp folder
                            finalName = list.models?.imageFileName!!
                            if (!File(sourceDir, finalName).exists()) {
                                Log.e("File Exception", "Source not exists " + tempFile.path)
                                glo.toast(requireContext().applicationContext, "Error File Exception")
                                isDataValid = false
                                return
                            }
                        }
                        if (isCrop) {
                            values.put("crop_activity_data_image", finalName)
                        } else {
                            values.put("farm_activity_data_image", finalName)
                        }
                        list.models?.imageFileName = finalName

                    } else {
                        // With no new image, the name from the history record is saved again. If
                        // there is none, the item is either required or skipped.
                        val img = list.history?.crop_activity_data_image
                        if (img == null) {
                            if (list.is_required == 10) {
                                glo.toast(
                                    requireContext().applicationContext,
                                    getString(R.string.please_select_picture)
                                )
                                isDataValid = false
                                return
                            } else {
                                flag = 1
                            }
                        } else {
                            if (isCrop) {
                                values.put("crop_activity_data_image", img)
                            } else {
                                values.put("farm_activity_data_image", img)
                            }
                        }
                    }
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                    glo.toast(requireContext().applicationContext, "Please upload a picture")
                    isDataValid = false
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    isDataValid = false
                    return
                }
            }
            // The selected indexes are mapped to spin_data positions and joined as ids. Indexes
            // [0, 2] over ids 3, 5 and 7 give "3,7", the same format createMultiSpinner parses in
            // history mode.
            70 -> {
                val choices = list.models?.spin_data ?: ArrayList()
                val indexes = list.models?.multispinner?.itemsSelected ?: ArrayList()
                if (indexes.isEmpty()) {
                    if (list.is_required == 10) {
                        glo.toast(
                            requireContext().applicationContext,
                            "Select Choice " + list.crop_activity_title
                        )
                        isDataValid = false
                        return
                    }
                    flag = 1
                } else {
                    val collectionTX: String = choices.withIndex()
                        .filter {
                            indexes.contains(it.index)
                        }.map {
                            it.value.crop_activity_choices_id
                        }.joinToString(",")
                    try {
                        if (isCrop) {
                            values.put("crop_activity_data_text_area", collectionTX)
                        } else {
                            values.put("farm_activity_data_text_area", collectionTX)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        glo.toast(
                            requireContext().applicationContext,
                            " Select Choice " + list.crop_activity_title
                        )
                    }
                }
            }
            // Price values go to the price column. The required-field message here does not
            // include the activity title.
            60 -> {
                val string = list.models?.editText!!.text.toString()
                if (string == "") {
                    if (list.is_required == 10) {
                        glo.toast(requireContext().applicationContext, "Please Enter value ")
                        isDataValid = false
                        return
                    }
                    flag = 1
                } else {
                    if (isCrop) {
                        values.put("crop_activity_data_price", list.models?.editText!!.text.toString())
                    } else {
                        values.put("farm_activity_data_price", list.models?.editText!!.text.toString())
                    }
                }
            }
            // A group item has no value of its own. flag stays 0, so a row with only the shared
            // columns is inserted but not counted, and its children are saved through sublist.
            80 -> {
                // do nothing
            }
            // The file is kept if it is already in the image directory. Otherwise it is moved from
            // the temp directory. A missing file marks the data invalid, which skips the insert.
            90 -> {
                try {
                    if (list.models?.imageFileName != null) {

                        val sourceDir = GlobalStuffs.getImageDirectory(requireContext())
                        val sourceFile = File(sourceDir, list.models?.imageFileName!!)
                        if (!sourceFile.exists()) {
                            val sourceDirTemp = GlobalStuffs.getImageDirectoryTemp(requireContext())
                            val sourceFileTemp = File(sourceDirTemp, list.models?.imageFileName!!)
                            if (!sourceFileTemp.exists()) {
                                Log.e("File Exception", "File Not Found " + sourceFileTemp.path)
                                Toast.makeText(
                                    requireActivity().applicationContext,
                                    "Error File Not Found",
                                    Toast.LENGTH_SHORT
                                ).show()
                                isDataValid = false
                            } else sourceFileTemp.renameTo(sourceFile)
                        }

                        if (isCrop) {
                            values.put("crop_activity_data_file", list.models?.imageFileName)
                        } else {
                            values.put("farm_activity_data_file", list.models?.imageFileName)
                        }
                    } else {
                        // With no new file, the stored history file name is saved again. If there
                        // is none, the item is either required or skipped.
                        val img = list.history?.crop_activity_data_file
                        if (img == null) {
                            if (list.is_required == 10) {
                                glo.toast(
                                    requireContext().applicationContext,
                                    getString(R.string.please_select_picture)
                                )
                                isDataValid = false
                                return
                            } else {
                                flag = 1
                            }
                        } else {
                            if (isCrop) {
                                values.put("crop_activity_data_file", img)
                            } else {
                                values.put("farm_activity_data_file", img)
                            }
                        }
                    }
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                    glo.toast(requireContext().applicationContext, "Please upload a picture")
                    isDataValid = false
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    isDataValid = false
                    return
                }
            }
            // The location is saved as the "lat,lng" text written by openMap.
            100 -> {
                if (list.models?.button?.text == null || list.models?.button?.text == "") {
                    if (list.is_required == 10) {
                        glo.toast(
                            requireContext().applicationContext,
                            getString(R.string.select_location)
                        )
                        isDataValid = false
                        return
                    }
                    flag = 1
                } else {
                    if (isCrop) {
                        values.put("crop_activity_data_text_area", list.models?.button?.text.toString())
                    } else {
                        values.put(
                            "farm_activity_data_text_area",
                            list.models?.button?.text.toString()
                        )
                    }
                }
            }
        }
        // Shared columns. Crop rows record the stage, plot and crop. Farm rows use the plot batch
        // id and have no stage or crop column. Both get flag 10 and the entry time.
        if (isCrop) {
            values.put("crop_activity_data_crop_stage_id", GlobalStuffs.stage_Id)
            values.put("crop_activity_data_batch", batch_no)
            values.put("crop_activity_data_farmer_id", GlobalStuffs.farmer_Id)
            values.put("crop_activity_data_plot_id", GlobalStuffs.plot_Id)
            values.put("crop_activity_data_crop_id", prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0))
            values.put("crop_activity_data_season_id", prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0))
            values.put("flag", 10)
        } else {
            values.put("farm_activity_data_batch", batch_no)
            values.put("farm_activity_data_farmer_id", GlobalStuffs.farmer_Id)
            values.put("farm_activity_data_plot_id", GlobalStuffs.plot_batch_Id)
            values.put("farm_activity_data_season_id", prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0))
            values.put("flag", 10)
        }
        values.put("entry_at", GlobalStuffs.dateCreatedAt())
        // The insert result becomes isDataValid, so one failed insert stops every later item and
        // leads saveToDB to roll back.
        if (isDataValid) {
            if (flag == 0) {
                if (list.models?.type != 80) {
                    count++
                }

                isDataValid =
                    if (isCrop) dbHelper.insertDynamicCropActivityData(values, db) else dbHelper.insertDynamicFarmActivityData(
                        values,
                        db
                    )
            }

            // Children are saved after their parent with the same batch and transaction, and only
            // while no earlier step has failed.
            for (i in list.sublist.indices) {
                Log.e("SaveToDB1", "SaveToDB1 i=$i ->" + list.crop_activity_title)
                if (isDataValid) {
                    val l = list.sublist[i]
                    saveToDB1(l, batch_no, db)
                }
            }

        }
    }

    /**
     * The mode flags are passed as arguments and read back in onCreateView. isCrop defaults to
     * true when omitted.
     */
    companion object {
        @JvmStatic
        fun newInstance(isHistory: Boolean, isCrop: Boolean = true) =
            CropActivityAddFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isHistory", isHistory)
                    putBoolean("isCrop", isCrop)
                }
            }
    }
}
