/*
 * Builds a data-entry form at runtime from field definitions read through DatabaseHelper for one
 * group of a trace form, and saves the answers back in one SQLite transaction. onCreate reads the
 * group, farmer id and batch from the intent. It checks whether rows already exist for that batch
 * (history mode) and whether they were synced, which makes the form read-only. Each top-level
 * field then goes through setData, which picks a widget builder by trace_field_type and attaches a
 * DynamicModel that holds the field's widgets and collected values; single-choice spinners load
 * dependent fields into the field's sublist when an option is picked. Photo and file fields launch
 * PhotoTakeActivity, whose result is routed through imageAct or btFilePicker, and saving walks the
 * field tree depth-first through saveToDB1, inserting one row per field.
 */
package apps.corbelbiz.traceipm_v2_android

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
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import apps.corbelbiz.traceipm_v2_android.fragments.LocationPickerDialog
import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner
import apps.corbelbiz.traceipm_v2_android.models.DynamicModel
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFields
import apps.corbelbiz.traceipm_v2_android.models.TraceFormGroups
import apps.corbelbiz.traceipm_v2_android.models.TraceFormOptions
import java.io.File
import java.util.ArrayList
import java.util.Calendar

class FormActivity : AppCompatActivity() {

    /**
     * Opened in onCreate; supplies the user and crop ids used when renaming captured or picked
     * files.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Set in onCreate before any field is built, because every widget builder and both save
     * methods query it for options, dependent fields, history and the database handle.
     */
    lateinit var dbHelper: DatabaseHelper
    val glo = GlobalStuffs()
    var fns: FNS = FNS()

    /**
     * Root container from activity_form; it receives one vertical LinearLayout that holds the
     * mainlayout of every top-level field.
     */
    private var layout: LinearLayout? = null
    /**
     * Stays true for new entries; in history mode it turns false once the group is synced, which
     * makes Save close the screen, leaves pickers without click listeners and removes the key
     * listener from text fields.
     */
    private var isEditable = true
    /**
     * Only the top-level fields of the group (those loaded with parent option 0); fields that
     * depend on a spinner choice live in that field's sublist, not here.
     */
    var list: ArrayList<TraceFormFields> = arrayListOf()
    /**
     * True when rows already exist for this form, group and batch; builders then prefill widgets
     * from each field's history, and saveToDB deletes the old rows before inserting new ones.
     */
    var isHistory = false
    /**
     * Field that the next PhotoTakeActivity result belongs to; the result callback checks this
     * before btFilePicker, so the file picker sets it to null before launching.
     */
    var imageAct: TraceFormFields? = null
    /**
     * File-picker field awaiting a PhotoTakeActivity result; used only when imageAct is null.
     */
    var btFilePicker: TraceFormFields? = null
    var formId = 0
    var groupId = 0
    var farmerId = 0
    var batch: String? = null
    /**
     * Shared between saveToDB and the recursive saveToDB1; any validation or insert failure sets
     * it false, which stops saving further fields and keeps the transaction from being marked
     * successful.
     */
    private var isDataValid = true
    /**
     * Registered as a property initializer so the launcher exists before the activity reaches
     * STARTED, as the Activity Result API requires registration before that point.
     */
    private val photoActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                val data: Intent? = result.data
                // A RESULT_OK without a "URL" extra makes this assertion throw.
                val path = data?.extras?.getString("URL")!!
                val imgFile = File(path)
                Log.e("path", ">>>>>> $path")
                if (!imgFile.exists()) {
                    Toast.makeText(applicationContext, "File Not Exists", Toast.LENGTH_SHORT)
                        .show()
                    return@registerForActivityResult
                }
                // The new name is built from crop id, user id, FileName.form and the old
                // extension; for "IMG.1.jpg" the extension passed is "jpg", while a name without a
                // dot passes the whole name.
                val newName = glo.NameFileDynamic(
                    prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                    prefs.getInt(GlobalStuffs.PREF_USER_ID, 0), FileName.form,
                    imgFile.name.split(".").last()
                )
                // The rename stays in the same directory; the next line points at the new name
                // whether or not renameTo succeeded.
                imgFile.renameTo(File(imgFile.parentFile, newName))
                val file = File(imgFile.parentFile, newName)
                // Image fields decode the file and show it in their image view; only the file name
                // is kept in the model, and saveToDB1 moves the file later.
                if (imageAct != null) {
                    val myBitmap = BitmapFactory.decodeFile(file.path)
                    imageAct?.models?.imageFileName = file.name
                    imageAct?.models?.imageView?.setImageBitmap(myBitmap)
                } else if (btFilePicker != null) {
                    btFilePicker?.models?.imageFileName = file.name
                    // The button shows only the extension, for example "File.pdf", while the real
                    // name stays in imageFileName.
                    btFilePicker?.models?.button?.text = "File.${file.extension}"
                } else {
                    Log.e("error", "imageAct & btfile are null views")
                }
            }
            Activity.RESULT_CANCELED -> {
                Log.e("error@PhotoTake", "error@PhotoTakeCancel")
                // A cancel result may carry a "message" extra; without one nothing is shown to the
                // user.
                val msg = (result.data?.extras?.getString("message")) ?: return@registerForActivityResult
                glo.toast(applicationContext, msg)
            }
            else -> {
                Log.e("error@PhotoTake", "error@PhotoTakeELSE")
            }
        }
    }
    /**
     * Match-parent width, wrap-content height and weight 1; this one params object is passed to
     * many addView calls across the builders.
     */
    var param =
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1F
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        dbHelper = DatabaseHelper(this)
        val title: AppCompatTextView = findViewById(R.id.title)
        // Without a TraceFormGroups extra the screen shows a toast and finishes; the return stops
        // the rest of setup from running.
        val group =
            intent.getSerializableExtra("_group") as? TraceFormGroups ?: run {
                Toast.makeText(applicationContext, " No Group Selected", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
        title.text = group.trace_group_name
        formId = group.trace_group_form_id
        groupId = group.trace_group_id
        // A missing "farmerId" extra falls back to 0, which is then written into every saved row.
        farmerId = intent.getIntExtra("farmerId", 0)
        batch = intent.getStringExtra("batch")
        // A missing "batch" extra makes this assertion throw, since every history lookup and saved
        // row is keyed by batch.
        isHistory = dbHelper.isFormGroupEntered(formId, groupId, batch!!)
        if (isHistory) {
            // Synced groups become read-only; unsynced history stays editable and is saved by
            // replacing the old rows.
            isEditable = !dbHelper.isTraceGroupSynced(formId, group.trace_group_id, batch!!)
        }
        // Parent option 0 selects the group's top-level fields; dependent fields are loaded later
        // with a real option id by the spinner listener.
        list =
            dbHelper.getFormFields(groupId, 0, isHistory, batch)
        layout = findViewById(R.id.layout)
        val mainLayout = LinearLayout(this)
        mainLayout.orientation = LinearLayout.VERTICAL
        for (i in list) {
            // Each field builds its own mainlayout in setData, and the builders append the label,
            // widget and separator to it.
            mainLayout.addView(setData(i), param)
        }
        layout!!.addView(mainLayout, param)
        val btSave = findViewById<AppCompatButton>(R.id.btSave)
        // New forms keep the layout's button text; editable history shows "update" and read-only
        // history shows "back".
        if (isHistory) {
            btSave.text =
                if (isEditable) getString(R.string.update) else getString(R.string.BACK)
        }
        btSave.setOnClickListener {
            // Read-only history never writes to the database; the button only closes the screen.
            if (!isEditable) {
                finish()
                return@setOnClickListener
            }
            saveToDB()
        }
    }

    // Builds the view for a form field according to its field type
    fun setData(list: TraceFormFields): LinearLayout? {
        // A fresh mainlayout and DynamicModel are made on every call, so a dependent field rebuilt
        // after an option change gets new widgets. Types 30, 50 and 60 share the text builder; any
        // other type code leaves mainlayout empty, and saveToDB1 then writes only the shared
        // columns for it.
        list.mainlayout = LinearLayout(this)
        val models = DynamicModel()
        val sub = LinearLayout(this)
        sub.setPadding(10, 10, 10, 10)
        models.sublayout = sub
        list.models = models
        when (list.trace_field_type) {
            10 -> models.spinner = createSpinner(list)
            20 -> models.button = createButton(list)
            30 -> models.editText = createEditText(list)
            40 -> models.imageView = createImageView(list)
            50 -> models.editText = createEditText(list)
            60 -> models.editText = createEditText(list)
            70 -> models.multispinner = createMultiSpinner(list)
            90 -> models.button = createFilePicker(list)
            100 -> models.button = createLocationPicker(list)
        }
        return list.mainlayout
    }

    private fun createLocationPicker(act: TraceFormFields): AppCompatButton {
        // The field's widget is a button whose text holds the position as "latitude,longitude".
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val multiSpinner = AppCompatButton(this)
        multiSpinner.setSingleLine()
        multiSpinner.setTextColor(ContextCompat.getColor(this, R.color.black))
        // compoundDrawableTintList only exists from API 23 (M), so older devices keep the
        // drawable's own colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            multiSpinner.compoundDrawableTintList = ColorStateList.valueOf(Color.GRAY)
        }
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.trace_field_label,
                this,
                act.is_required
            ), param
        )
        act.models?.sublayout?.addView(multiSpinner, param)
        val sp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        act.mainlayout?.addView(act.models?.sublayout, sp)
        act.mainlayout?.addView(fns.separator(this))
        if (isHistory) {
            // The stored position comes back from the text-area column, where saveToDB1 writes the
            // button text.
            if (act.history != null) multiSpinner.text =
                act.history?.trace_field_data_text_area
            // The listener is attached only while editable, so synced history cannot reopen the
            // map picker.
            if (isEditable) multiSpinner.setOnClickListener {
                openMap(act)
            }
        } else multiSpinner.setOnClickListener {
            openMap(act)
        }
        multiSpinner.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_outline_location),
            null,
            null,
            null
        )
        multiSpinner.setBackgroundResource(R.drawable.bt_border)
        return multiSpinner
    }

    /**
     * Seeds the picker with the position currently on the button; for "12.5,76.3" it passes lat
     * 12.5 and lng 76.3.
     */
    private fun openMap(act: TraceFormFields) {
        var lat: Double? = null
        var lng: Double? = null
        val txt = act.models?.button?.text
        if (txt != null && txt != "") {
            val vals = txt.split(",")
            // Text that does not split into exactly two parts, or a part that is not a number,
            // leaves that coordinate null for the dialog.
            if (vals.count() == 2) {
                lat = vals[0].toDoubleOrNull()
                lng = vals[1].toDoubleOrNull()
            }
        }
        LocationPickerDialog.newInstance(lat, lng)
            .also { dialog ->
                dialog.onOk = { latLng ->
                    if (latLng != null)
                        act.models?.button?.text = "${latLng.latitude},${latLng.longitude}"
                    dialog.dismiss()
                }
                dialog.onCancel = {
                    dialog.dismiss()
                }
                dialog.show(supportFragmentManager, "editLocation")
            }
    }

    /**
     * Builds a date field: a button whose displayed text is the value that saveToDB1 reads and
     * converts to database format.
     */
    private fun createButton(act: TraceFormFields): AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val button = AppCompatButton(this)
        button.setTextColor(ContextCompat.getColor(this, R.color.black))
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.trace_field_label,
                this,
                act.is_required
            ), param
        )
        act.models?.sublayout?.addView(button, param)
        val sp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        act.mainlayout?.addView(act.models?.sublayout, sp)
        act.mainlayout?.addView(fns.separator(this))
        if (isHistory) {
            // Stored dates are converted to display form with string2dtString; saveToDB1 converts
            // the shown text back with string2DBStringDt, so the two formats must match.
            if (act.history != null) button.text = glo.string2dtString(
                act.history?.trace_field_data_date,
                this
            )
            if (isEditable)
                button.setOnClickListener { view: View? ->
                    datePick(
                        button
                    )
                }
        } else {
            button.setOnClickListener { datePick(button) }
        }
        button.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_date_outline),
            null,
            null,
            null
        )
        button.setBackgroundResource(R.drawable.bt_border)
        return button
    }

    /**
     * Builds a single-choice dropdown from the options of this field and wires the loading of its
     * dependent fields.
     */
    private fun createSpinner(act: TraceFormFields): AppCompatSpinner {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        var posId = -1
        var spinData = dbHelper.getFormOptions(act.trace_field_id)
        // A placeholder with option id 0 is put first; saveToDB1 treats id 0 as no choice, and the
        // listener loads no dependents for it.
        spinData.add(
            0,
            TraceFormOptions(
                0,
                getString(R.string.select),
                0.0
            )
        )
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.trace_field_label,
                this,
                act.is_required
            ), param
        )
        val dropDown = AppCompatSpinner(this)
        if (spinData.isNotEmpty()) {
            if (isHistory) {
                if (isEditable) {
                    // Because of the placeholder, real options start at index 1; posId stays -1
                    // when no option matches the stored choice id.
                    for ((idx, item) in spinData.withIndex()) {
                        val sel =
                            item.trace_option_id == act.history?.trace_field_data_choice_id
                        if (sel) {
                            posId = idx
                            break
                        }
                    }
                } else {
                    // read-only history shows only the stored choice
                    spinData =
                        ArrayList(spinData.filter { item ->
                            item.trace_option_id ==
                                    act.history?.trace_field_data_choice_id
                        })
                }
            }
            val arrayAdapters =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, spinData)
            arrayAdapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            dropDown.adapter = arrayAdapters
            // Selection is set only for a found index inside the list; otherwise the spinner stays
            // on its first entry.
            if (posId > -1)
                if (spinData.size > posId)
                    dropDown.setSelection(posId)
            val spinnerlayout = LinearLayout(this)
            spinnerlayout.setBackgroundResource(R.drawable.ll_spinner)
            spinnerlayout.addView(dropDown, param)
            // Fixed 40 dp height, converted to pixels by GlobalStuffs.dp2px.
            dropDown.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                GlobalStuffs.dp2px(40)
            )
            act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
            act.models?.sublayout?.addView(spinnerlayout, param)
            act.mainlayout?.setPadding(10, 10, 10, 10)
            act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
            act.mainlayout?.addView(act.models?.sublayout, param)
            act.mainlayout?.addView(fns.separator(this))
            dropDown.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                    // The chosen id is stored as a string; saveToDB1 compares it with "0" and "-1"
                    // to detect no choice.
                    act.models?.spin_id = spinData[pos].trace_option_id.toString()
                    // Every earlier dependent is torn down before any new ones load, so switching
                    // options never leaves the old option's fields on screen or in sublist.
                    for (i in act.sublist) {
                        removeViewsAfter(i)
                    }
                    act.sublist = arrayListOf()
                    // The placeholder stops here, leaving no dependent fields.
                    if (spinData[pos].trace_option_id == 0) return
                    // load the dependent fields of the chosen option
                    val newList =
                        dbHelper.getFormFields(
                            groupId,
                            spinData[pos].trace_option_id,
                            isHistory,
                            batch
                        )
                    if (act.sublist.size > 0)
                        act.sublist.addAll(newList)
                    else
                        act.sublist = newList
                    for (i in newList) {
                        // Dependents are built through setData and appended inside this field's
                        // mainlayout, so a dependent spinner can nest more fields under itself,
                        // and clearing this mainlayout removes all of them.
                        act.mainlayout?.addView(setData(i), param)
                    }
                }

                override fun onNothingSelected(p: AdapterView<*>?) {
                }
            }
        }
        return dropDown
    }

    /**
     * Builds a multi-choice field; unlike the single spinner there is no placeholder, so selected
     * indexes line up directly with the option list.
     */
    private fun createMultiSpinner(act: TraceFormFields): MultiSpinner {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val spinData = dbHelper.getFormOptions(act.trace_field_id)
        // The options are kept in the model so saveToDB1 can map the selected indexes back to
        // option ids.
        act.models?.spin_data_form = spinData
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.trace_field_label,
                this,
                act.is_required
            ), param
        )
        val multiSpinner = MultiSpinner(this, null, act.trace_field_label, !isEditable)
        if (spinData.isNotEmpty()) {
            multiSpinner.setItems(spinData.map { i -> i.trace_option_label }.toTypedArray())
            if (isHistory) {
                // History holds the chosen option ids joined by commas; for "3,7" and options with
                // ids [5,3,7], indexes 1 and 2 are selected.
                val list = act.history?.trace_field_data_text_area ?: ""
                val dummy = list.split(",")
                val selectedIndexes = spinData.withIndex()
                    .filter { i -> dummy.contains(i.value.trace_option_id.toString()) }
                    .map { iV -> iV.index }
                multiSpinner.setItemsSelected(selectedIndexes)
            }
        }
        val spinnerlayout = LinearLayout(this)
        spinnerlayout.setBackgroundResource(R.drawable.ll_spinner)
        spinnerlayout.addView(multiSpinner, param)
        multiSpinner.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            GlobalStuffs.dp2px(40)
        )
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        act.models?.sublayout?.addView(spinnerlayout, param)
        act.mainlayout?.setPadding(10, 10, 10, 10)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        act.mainlayout?.addView(fns.separator(this))
        return multiSpinner
    }

    /**
     * Shared by types 30, 50 and 60: types 30 and 50 read the text-area column from history, type
     * 60 reads the price column.
     */
    private fun createEditText(act: TraceFormFields): AppCompatEditText {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
        val edt = AppCompatEditText(this)
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.trace_field_label,
                this,
                act.is_required
            ), param
        )
        act.models?.sublayout?.addView(edt, param)
        edt.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                GlobalStuffs.dp2px(40),
                1F
            )
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        act.mainlayout?.addView(fns.separator(this))
        Log.w("create", "create editText")
        if (isHistory) {
            if (act.trace_field_type == 60) edt.setText(act.history?.trace_field_data_price)
            else
                if (act.history?.trace_field_data_text_area != null) edt.setText(act.history?.trace_field_data_text_area)
        }
        // Types 50 and 60 get a signed decimal numeric keyboard; all other types get
        // sentence-capitalised text.
        if (act.trace_field_type == 50 || act.trace_field_type == 60) {
            edt.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            edt.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
        } else edt.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        // Removing the key listener blocks typing, which keeps synced history read-only.
        if (isHistory && !isEditable) edt.keyListener = null
        edt.setPadding(15, 10, 0, 10)
        edt.setBackgroundResource(R.drawable.sele_edt_border)
        return edt
    }

    /**
     * Builds a tappable image field that shows the stored picture in history mode and starts
     * capture or preview on tap.
     */
    private fun createImageView(act: TraceFormFields): AppCompatImageView {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL
        act.models?.sublayout?.orientation = LinearLayout.VERTICAL
        act.models?.sublayout?.gravity = Gravity.CENTER
        val pic = AppCompatImageView(this)
        pic.setBackgroundResource(R.drawable.ic_camera)
        pic.scaleType = ImageView.ScaleType.FIT_XY
        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.trace_field_label,
                this,
                act.is_required
            ), param
        )
        // The 120 dp square is converted by hand: pixels = densityDpi * 120 / 160, so a 480 dpi
        // screen gets 360 px.
        val l = LinearLayout.LayoutParams(
            displayMetrics.densityDpi * 120 / DisplayMetrics.DENSITY_DEFAULT,
            displayMetrics.densityDpi * 120 / DisplayMetrics.DENSITY_DEFAULT
        )
        act.models?.sublayout?.addView(pic, l)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        act.mainlayout?.addView(fns.separator(this))
        if (isHistory) {
            if (act.history?.trace_field_data_image != null) pic.setImageBitmap(
                glo.getImageFromName(
                    act.history?.trace_field_data_image,
                    this
                )
            )
        }
        // Editable fields mark themselves in imageAct so the capture result lands here; read-only
        // fields only preview the stored image. The chooser's preview shows the stored history
        // name, not a newly captured file.
        pic.setOnClickListener {
            if (isEditable) {
                imageAct = act
                pictureAlertWindow(act.history?.trace_field_data_image)
            } else glo.photoPreviewActivity(
                this,
                act.history?.trace_field_data_image
            )
        }
        return pic
    }

    /**
     * Builds an attachment field; the chosen file's name is kept in imageFileName and shown on the
     * button.
     */
    private fun createFilePicker(act: TraceFormFields): AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL
        act.models?.sublayout?.orientation = LinearLayout.HORIZONTAL
        act.models?.sublayout?.gravity = Gravity.CENTER
        val button = AppCompatButton(this)
        button.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_attachment),
            null,
            null,
            null
        )
        button.isAllCaps = false
        act.models?.sublayout?.addView(
            fns.createTitle(
                act.trace_field_label,
                this,
                act.is_required
            ), param
        )
        act.models?.sublayout?.addView(button, param)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(act.models?.sublayout, param)
        act.mainlayout?.addView(fns.separator(this))
        if (isHistory) {
            // In history mode the button shows the stored file name.
            button.text = act.history?.trace_form_data_file
        }
        button.setOnClickListener {
            // Clearing imageAct is needed because the result callback checks imageAct first and
            // would otherwise hand the file to an image field.
            btFilePicker = act
            imageAct = null
            fileAlertWindow(
                act.history?.trace_form_data_file ?: act.models?.imageFileName,
                act
            )
        }
        Log.w("create", "create File Picker")
        return button
    }

    /**
     * Take-photo launches PhotoTakeActivity with type 0 and choose-photo with type 1; the preview
     * button appears only when a file name is given.
     */
    private fun pictureAlertWindow(fileName: String?) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.select_picture)).setCancelable(true).setPositiveButton(
            R.string.take_photo
        ) { _: DialogInterface?, _: Int -> takePhoto(0) }
            .setNegativeButton(
                R.string.choose_photo
            ) { _: DialogInterface?, _: Int -> takePhoto(1) }

        if (fileName != null) builder.setNeutralButton(
            R.string.preview_photo
        ) { _: DialogInterface?, _: Int ->
            glo.photoPreviewActivity(
                this,
                fileName
            )
        }

        builder.create().show()
    }

    /**
     * Lists the actions for an attachment field; every id that is not 21 or 22 is passed straight
     * to takePhoto as the "_type" extra.
     */
    private fun fileAlertWindow(fileName: String?, act: TraceFormFields) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.select)).setCancelable(true)
        val adapter =
            ArrayAdapter<SpinnerModel>(this, android.R.layout.simple_spinner_dropdown_item)
        // Capture and picking are offered only for new entries, so history can only view files.
        if (!isHistory) {
            adapter.add(SpinnerModel(0, getString(R.string.take_photo), null))
            adapter.add(SpinnerModel(1, getString(R.string.choose_photo), null))
            adapter.add(SpinnerModel(4, getString(R.string.choose_file), null))
        }
        if (fileName != null) {
            adapter.add(SpinnerModel(21, getString(R.string.view), null))
            // Delete is offered only for new entries and only when a file name is known.
            if (!isHistory)
                adapter.add(SpinnerModel(22, getString(R.string.delete), null))
        }
        builder.setAdapter(adapter) { _: DialogInterface?, i: Int ->
            val id = adapter.getItem(i)?.id?.toInt() ?: return@setAdapter
            when (id) {
                21 -> {
                    // The image directory is tried first, then the temp directory, since a picked
                    // file stays in temp until saveToDB1 moves it.
                    val imgFile = File(GlobalStuffs.getImageDirectory(this), fileName)
                    if (imgFile.exists())
                        glo.filePreviewIntent(this, imgFile.path)
                    else {
                        glo.filePreviewIntent(
                            this,
                            File(GlobalStuffs.getImageDirectoryTemp(this), fileName).path
                        )
                    }
                }
                22 -> {
                    // Removes the file from the image directory only, then clears the name so
                    // saveToDB1 falls back to the history value or reports a missing required
                    // file.
                    deleteActFile(act.models?.imageFileName)
                    act.models?.imageFileName = null
                    // btFilePicker was set to this field on click, so this clears this field's
                    // label.
                    btFilePicker?.models?.button?.text = ""
                }
                else -> {
                    takePhoto(id)
                }
            }
        }
        builder.show()
    }

    /**
     * Does nothing when the image directory or the named file does not exist.
     */
    private fun deleteActFile(file: String?) {
        val dire = GlobalStuffs.getImageDirectory(this)
        if (dire.exists()) {
            val file = File(dire, file)
            if (file.exists()) file.delete()
        }
    }

    /**
     * The type code reaches PhotoTakeActivity as the "_type" extra; its result is handled by
     * photoActivityResult.
     */
    private fun takePhoto(type: Int) {
        val i = Intent(this, PhotoTakeActivity::class.java)
        i.putExtra("_type", type)
        photoActivityResult.launch(i)
    }

    /**
     * Recurses into the first dependent only, then empties this field's mainlayout; since
     * dependents are built inside this mainlayout, that detaches every one of them from the
     * screen. The return value is always true.
     */
    fun removeViewsAfter(list: TraceFormFields): Boolean {
        if (list.sublist.size > 0) removeViewsAfter(list.sublist[0])
        list.mainlayout?.removeAllViews()
        layout!!.removeView(list.models?.sublayout)
        layout!!.removeView(list.mainlayout)
        list.sublist = arrayListOf()
        return true
    }

    /**
     * Opens on today's date each time rather than on the date already shown on the button.
     */
    private fun datePick(button: AppCompatButton) {

        val myCalendar = Calendar.getInstance()

        val date =
            DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                myCalendar[Calendar.YEAR] = year
                // DatePicker months are 0-based like Calendar.MONTH, so the value goes in
                // unchanged.
                myCalendar[Calendar.MONTH] = monthOfYear
                myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                // The button text is the stored value; saveToDB1 reads it back when saving.
                button.text = GlobalStuffs.date2stringSupport(myCalendar.time, this)
            }
        DatePickerDialog(
            this,
            date,
            myCalendar[Calendar.YEAR],
            myCalendar[Calendar.MONTH],
            myCalendar[Calendar.DAY_OF_MONTH]
        )
            .show()
    }

    /**
     * Saves the whole form in one transaction: history mode deletes the old rows for form, group
     * and batch, and every field tree is inserted again, so an update replaces rows rather than
     * editing them.
     */
    private fun saveToDB() {
        // Reset so a retry after an earlier failed save starts valid.
        isDataValid = true
        val db = dbHelper.database!!
        db.beginTransaction()
        if (isHistory && batch != null) {
            // If the old rows cannot be deleted, the transaction ends without being marked
            // successful and nothing is written.
            if (!dbHelper.deleteTraceFormFieldData(formId, groupId, batch!!)) {
                db.endTransaction()
                db.close()
                Toast.makeText(applicationContext, "Error Delete Old Data", Toast.LENGTH_SHORT)
                    .show()
                return
            }
        }
        for (i in list.indices) {
            Log.e("SaveToDB", "SaveToDB $i")
            // Fields are saved in display order until one fails; after that the loop stops.
            if (isDataValid)
                saveToDB1(list[i], db)
            else break
        }
        if (isDataValid) {
            // Only a fully valid pass commits; otherwise endTransaction rolls back every insert
            // and the earlier delete.
            db.setTransactionSuccessful()
            Toast.makeText(applicationContext, getString(R.string.saved_successfully), Toast.LENGTH_SHORT)
                .show()
        } else Toast.makeText(applicationContext, getString(R.string.error_try_again), Toast.LENGTH_SHORT)
            .show()
        db.endTransaction()
        db.close()
        // On failure the screen stays open so the user can correct the reported field and press
        // Save again.
        if (isDataValid) {
            finish()
        }
    }

    /**
     * Validates one field, then inserts one row for it, then its dependent fields (sublist) in
     * order. A field counts as required when is_required is 10. A blank optional field
     * still gets a row with only the shared columns. Any failure clears isDataValid, and saveToDB
     * then stops and rolls back.
     */
    private fun saveToDB1(list: TraceFormFields, db: SQLiteDatabase) {
        // Collects the type-specific column first, then the shared columns added after the when
        // block.
        val contentValues = ContentValues()
        list.models?.type = list.trace_field_type
        when (list.models?.type) {
            10 -> {
                // Both "0" (placeholder) and "-1" count as no choice.
                val id = list.models?.spin_id.toString()
                if (id == "0" || id == "-1") {
                    if (list.is_required == 10) {
                        Toast.makeText(
                            applicationContext,
                            "Please Choose " + list.trace_field_label,
                            Toast.LENGTH_SHORT
                        ).show()
                        isDataValid = false
                        return
                    }
                } else contentValues.put(
                    "trace_form_data_choice_id",
                    list.models?.spin_id
                )
            }
            20 -> {
                // Text written by datePick or by history prefill, converted to database format
                // before storing.
                val date = list.models?.button!!.text.toString()
                if (date == "") {
                    if (list.is_required == 10) {
                        Toast.makeText(applicationContext, "Please Choose date", Toast.LENGTH_SHORT)
                            .show()
                        isDataValid = false
                        return
                    }
                } else
                    contentValues.put(
                        "trace_form_data_date",
                        glo.string2DBStringDt(date, this)
                    )
            }
            // Types 30 and 50 both store into the text-area column; type 60 stores into the price
            // column.
            50, 30 -> {
                if (list.models?.editText!!.text.toString() == "") {
                    if (list.is_required == 10) {
                        Toast.makeText(applicationContext, "Please Enter value ", Toast.LENGTH_SHORT)
                            .show()
                        list.models?.editText?.requestFocus()
                        isDataValid = false
                        return
                    }
                } else contentValues.put(
                    "trace_form_data_text_area",
                    list.models?.editText!!.text.toString()
                )
            }
            60 -> {
                if (list.models?.editText!!.text.toString() == "") {
                    if (list.is_required == 10) {
                        Toast.makeText(applicationContext, "Please Enter value ", Toast.LENGTH_SHORT)
                            .show()
                        list.models?.editText?.requestFocus()
                        isDataValid = false
                        return
                    }
                } else contentValues.put(
                    "trace_form_data_price",
                    list.models?.editText!!.text.toString()
                )
            }
            // Two paths: without a new capture the stored history name is kept; with one, the file
            // is moved from the temp directory into the image directory under a fresh name.
            40 -> {
                try {
                    if (list.models?.imageFileName == null) {
                        val file: String? =
                            list.history?.trace_field_data_image ?: list.models?.imageFileName
                        if (file != null) {
                            contentValues.put(
                                "trace_form_data_image",
                                file
                            )
                        } else if (list.is_required == 10) {
                            Toast.makeText(
                                applicationContext,
                                getString(R.string.please_select_picture),
                                Toast.LENGTH_SHORT
                            ).show()
                            isDataValid = false
                            return
                        }
                    } else {
                        val imageDirectory = GlobalStuffs.getImageDirectory(this)
                        val imageDirectoryTemp = GlobalStuffs.getImageDirectoryTemp(this)
                        // The final name comes from NameFileForm with user id and crop id,
                        // replacing the name given when the photo came back.
                        var newFileName = glo.NameFileForm(
                            prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                            prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
                        )
                        val file = File(imageDirectory, newFileName)
                        val tempFile = File(imageDirectoryTemp, list.models?.imageFileName!!)
                        if (tempFile.exists()) {

                            tempFile.renameTo(file)
                        } else {
                            // already moved out of the temp directory: keep its current name
                            newFileName = list.models?.imageFileName!!
                            if (!File(imageDirectory, newFileName).exists()) {
                                Log.e("File Exception", "Source not exists " + tempFile.path)
                                Toast.makeText(
                                    applicationContext,
                                    "Error File Exception",
                                    Toast.LENGTH_SHORT
                                ).show()
                                isDataValid = false
                                return
                            }
                        }
                        contentValues.put("trace_form_data_image", newFileName)
                        // The new name is written back so a later retry, after the temp file has
                        // already been moved, finds it in the image directory under this name.
                        list.models!!.imageFileName = newFileName
                    }
                    Log.e("bit map ", "is not null")
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "Please upload a picture", Toast.LENGTH_SHORT)
                        .show()
                    isDataValid = false
                } catch (e: Exception) {
                    isDataValid = false
                    e.printStackTrace()
                    return
                }
            }
            // Selected indexes are mapped to option ids by position; selected {0,2} over option
            // ids [5,3,7] stores "5,7", the same format createMultiSpinner parses for history.
            70 -> {
                val formOptions = list.models?.spin_data_form
                val ids = list.models?.multispinner!!.itemsSelected
                Log.e("filterIndexed", "ids " + ids.isEmpty())
                if (ids.isNotEmpty()) {
                    var qwe = formOptions!!.filterIndexed { i: Int, s: TraceFormOptions -> ids.contains(i) }
                        .map { x: TraceFormOptions -> x.trace_option_id }
                    Log.e("filterIndexed", " $qwe")
                    try {
                        contentValues.put(
                            "trace_form_data_text_area", qwe.joinToString(
                                ","
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            applicationContext,
                            " Select Choice " + list.trace_field_label,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (list.is_required == 10) {
                    Toast.makeText(
                        applicationContext,
                        "Select Choice " + list.trace_field_label,
                        Toast.LENGTH_SHORT
                    ).show()
                    isDataValid = false
                    return
                }
            }
            // Picked files keep their current name, unlike images; the file is moved from the temp
            // directory into the image directory only when it is not already there.
            90 -> {
                try {
                    if (list.models?.imageFileName == null) {
                        val file: String? =
                            list.history?.trace_form_data_file ?: list.models?.imageFileName
                        if (file != null) {
                            contentValues.put(
                                "trace_form_data_file",
                                file
                            )
                        } else if (list.is_required == 10) {
                            glo.toast(applicationContext, getString(R.string.please_select_picture))
                            isDataValid = false
                            return
                        }
                    } else {
                        val imageDirectory = GlobalStuffs.getImageDirectory(this)
                        val imageDirectoryTemp = GlobalStuffs.getImageDirectoryTemp(this)
                        val fileName = list.models?.imageFileName!!
                        val file = File(imageDirectory, fileName)
                        // A file found in neither directory marks the form invalid; the name is
                        // still put, but the row is skipped by the check before inserting.
                        if (!file.exists()) {
                            val tempFile = File(imageDirectoryTemp, fileName)
                            if (!tempFile.exists()) {
                                apps.corbelbiz.traceipm_v2_android.Log.e(
                                    "File Exception",
                                    "File Not Found " + tempFile.path
                                )
                                Toast.makeText(
                                    applicationContext,
                                    "Error File Not Found",
                                    Toast.LENGTH_SHORT
                                ).show()
                                isDataValid = false
                            } else {
                                tempFile.renameTo(file)
                            }
                        }
                        contentValues.put("trace_form_data_file", fileName)
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    glo.toast(applicationContext, "Please upload a picture")
                    isDataValid = false

                } catch (e: Exception) {
                    isDataValid = false
                    e.printStackTrace()
                    return
                }
            }
            100 -> {
                // The "lat,lng" text from openMap is stored unchanged in the text-area column.
                if (list.models?.button?.text != null && list.models?.button?.text != "")
                    contentValues.put(
                        "trace_form_data_text_area",
                        (list.models?.button?.text ?: "").toString()
                    )
                else {
                    if (list.is_required == 10) {
                        glo.toast(applicationContext, getString(R.string.select_location))
                        isDataValid = false
                        return
                    }
                }
            }
        }
        // These shared columns are written for every field, including blank optional ones; flag is
        // always 10 here.
        contentValues.put("trace_form_data_farmer_id", farmerId)
        contentValues.put("trace_form_data_field_id", list.trace_field_id)
        contentValues.put("trace_form_data_group_id", groupId)
        contentValues.put("trace_form_data_form_id", formId)
        contentValues.put("trace_form_data_batch", batch)
        contentValues.put("flag", 10)
        contentValues.put("entry_at", GlobalStuffs.dateCreatedAt())
        if (isDataValid) {
            // The insert result becomes the validity flag, so a failed insert stops this field's
            // dependents and every later field.
            isDataValid = dbHelper.insertFormFieldData(contentValues, db)
            // Dependents are saved only after their parent row, depth-first; once one fails, the
            // remaining iterations do nothing.
            for (i in list.sublist.indices) {
                Log.e("SaveToDB1", "SaveToDB1 i=$i ->" + list.trace_field_label)
                if (isDataValid) saveToDB1(list.sublist[i], db)
            }
        }
    }

}
