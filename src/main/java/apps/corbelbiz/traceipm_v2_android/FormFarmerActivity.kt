/*
 * Builds and saves a farmer-details form for one form group and one batch, both passed in the
 * intent. onCreate loads the field rows, and setData turns each row into a title plus a spinner,
 * date button, image, file picker or text box. Each field's DynamicModel keeps its input view and
 * the chosen value so they can be saved later. The country, state, district, tahsil and village
 * spinners form a cascade: each selection stores its id in an activity field and calls the next
 * setX method, which reloads the dependent spinner using those ids. Photos and files come back
 * through one activity-result callback, which routes the file to the field last tapped, held in
 * imageAct or btFilePicker. When the batch was already entered, the form shows the saved values
 * and becomes read-only once synced; saveToDB replaces the batch's rows in one transaction by
 * walking each field and its sublist through saveToDB1.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.InputType
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import apps.corbelbiz.traceipm_v2_android.models.DynamicModel
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFarmerFields
import apps.corbelbiz.traceipm_v2_android.models.TraceFormGroups
import java.io.File
import java.util.Calendar

class FormFarmerActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; every spinner lookup, the history checks and saveToDB use it, so
     * nothing that touches it may run before onCreate assigns it.
     */
    private lateinit var dbHelper: DatabaseHelper
    private var formId = 0
    /**
     * countryId, stateId, districtId and tahsilId hold the current cascade selections; they start
     * at 0 and each dependent spinner reads them when it reloads, so a lookup made before its
     * parent is chosen uses 0 for that level.
     */
    private var countryId = 0
    var stateId = 0
    var districtId = 0
    var tahsilId = 0
    /**
     * Batch key from the intent; onCreate finishes the activity when it is missing, so later code
     * treats it as set.
     */
    private var batch: String? = null
    /**
     * Field rows for this form, in display order; setData attaches a layout and DynamicModel to
     * each, and saveToDB walks the same list, so views and saved values stay paired by object
     * rather than by position.
     */
    private var list: ArrayList<TraceFormFarmerFields> = ArrayList()
    /**
     * True when rows for this form and batch already exist; then each widget is filled from the
     * field's history value and the save button reads Update or Back.
     */
    private var isHistory: Boolean = false
    private val fns = FNS()
    private val glo = GlobalStuffs()
    /**
     * Shared weight-1 params reused for many child views; each addView call applies them to that
     * child.
     */
    private val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
    private lateinit var prefs: SharedPreferences
    /**
     * Stays true for new entries; in history mode it becomes false once the group is synced, which
     * blocks date picking, typing, photo changes and saving.
     */
    private var isEditable = true

    /**
     * imageAct and btFilePicker record which field asked for a file; the result callback writes
     * into whichever is set and then clears both.
     */
    private var imageAct : TraceFormFarmerFields ?= null
    var btFilePicker: TraceFormFarmerFields?=null
    /**
     * Receives PhotoTakeActivity's result, renames the returned file and hands its new name to the
     * pending field's model; saveToDB1 later reads that name from imageFileName.
     */
    private val photoActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                val data = result?.data
                // An OK result with no URL extra throws here because of the non-null assertion.
                val path = data?.extras?.getString("URL")!!
                val f = File(path)
                Log.e("path", ">>>>>> $path ${f.exists()}")

                if (!f.exists()) {
                    glo.toast(applicationContext, "File Not Exists")
                } else {
                    // The extension is the text after the last dot, e.g. photo.jpg gives jpg and
                    // a.b.png gives png; a name without a dot yields the whole name.
                    val d = f.name.split(".").last()
                    // The new name is built from the crop id and user id in preferences (0 when
                    // unset) plus the extension; the file stays in its own folder.
                    val nfileName = glo.NameFileDynamic(
                        prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                        prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                        FileName.farmer, d
                    )
                    f.renameTo(File(f.parentFile, nfileName))

                    // Rebuilt from the new name rather than reusing f, since f still points at the
                    // old path after renameTo.
                    val rename = File(f.parentFile, nfileName)
                    // The photo field takes precedence over the file-picker field. The file-picker
                    // click handler also clears the photo target.
                    if (imageAct!=null) {
                        // Photo fields show the decoded bitmap; file-picker fields show only the
                        // extension on the button, e.g. File.pdf.
                        val bitmap = BitmapFactory.decodeFile(rename.path)
                        imageAct?.models?.imageFileName = rename.name
                        imageAct?.models?.imageView?.setImageBitmap(bitmap)
                    }else if (btFilePicker!=null){
                        btFilePicker?.models?.imageFileName = rename.name
                        btFilePicker?.models?.button?.setText("File.${rename.extension}")
                    }else{
                        Log.e("error","imageAct & btfile are null views")
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                Log.e("error@PhotoTake", "error@PhotoTakeCancel")
            }
            else -> {
                Log.e("error@PhotoTake", "error@PhotoTakeELSE")
            }
        }
        // Cleared on every outcome, including cancel, so a later result cannot land in a field
        // tapped earlier.
        imageAct = null
        btFilePicker = null
    }

    /**
     * Reads the group and batch from the intent, decides history and edit mode, then builds one
     * row per field before wiring the save button; both mode flags must be set before setData runs
     * because every creator reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form_farmer)
        findViewById<AppCompatTextView>(R.id.title).text = getString(R.string.farmer_details)

        val ctx = this
        dbHelper = DatabaseHelper(ctx)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

        // A missing extra, or one that is not a TraceFormGroups, gives null and closes the screen.
        val group = intent.getSerializableExtra("_group") as? TraceFormGroups
        batch = intent.getStringExtra("batch")

        if (group == null) {
            Toast.makeText(applicationContext, "No Groups Selected", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // formId keys every query and every saved row for this screen.
        formId = group.trace_group_form_id

        if (batch == null) {
            Toast.makeText(applicationContext, "No Batch Value Mentioned", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // History means farmer rows for this form and batch already exist; sync state is checked
        // only then, so new entries always stay editable.
        isHistory = dbHelper.isFormFarmerGroupEntered(formId, batch!!)
        if (isHistory) {
            // Synced groups are read-only; unsynced history can still be updated.
            isEditable = !dbHelper.isTraceFarmerGroupSynced(formId, batch!!)
        }

        // isHistory and batch are passed so that, in history, each field comes back with its saved
        // value.
        list = dbHelper.getFormFarmerFields(formId, isHistory, batch)
        val layout = findViewById<LinearLayout>(R.id.layout)
        val l = LinearLayout(ctx)
        l.orientation = LinearLayout.VERTICAL
        // Rows are added in list order into one vertical container, which is then added to the
        // layout once.
        for (i in list) {
            l.addView(setData(i), param)
        }
        layout.addView(l, param)

        val btSave = findViewById<AppCompatButton>(R.id.btSave)

        // Shows Update when the batch is saved but unsynced and Back when it is synced; a new
        // entry keeps the layout's default label.
        if (isHistory) {
            btSave.text = getString(if (isEditable) R.string.update else R.string.BACK)
        }
        // In read-only mode the button only closes the screen and never writes.
        btSave.setOnClickListener {
            if (!isEditable) {
                finish()
            } else {
                saveToDB()
            }

        }
    }

    /**
     * Creates the field's outer layout and model first, because every creator below reads
     * act.mainlayout and act.models, then picks a widget by field name and stores it on the model,
     * where saveToDB1 looks for it.
     */
    private fun setData(list: TraceFormFarmerFields): LinearLayout {
        val ctx = this
        list.mainlayout = LinearLayout(ctx)
        val model = DynamicModel()
        val sibLayout = LinearLayout(ctx)
        sibLayout.setPadding(10, 10, 10, 10)
        model.sublayout = sibLayout
        list.models = model

        when (list.trace_form_farmer_field) {
            "farmer_state" -> model.spinner = createSpinner(list)
            "gender" -> model.spinner = createSpinner(list)
            "contract_farming" -> model.spinner = createSpinner(list)
            "farmer_village" -> model.spinner = createSpinner(list)
            "farmer_country_id" -> model.spinner = createSpinner(list)
            "farmer_tashil" -> model.spinner = createSpinner(list)
            "farmer_district" -> model.spinner = createSpinner(list)
            "farmer_picture" -> model.imageView = createImageView(list)
            "farmer_dob" -> model.button = createButton(list)
            else -> {
                // The prefix checks catch numbered custom fields, e.g. farmer_custom_date_3
                // becomes a date button and farmer_custom_image_2 a file picker; any other
                // unmatched name gets a text box.
                if (list.trace_form_farmer_field?.startsWith("farmer_custom_date_") == true) {
                    model.button = createButton(list)
                }else if (list.trace_form_farmer_field?.startsWith("farmer_custom_image_")==true) {
                    model.button = createFilePicker(list)
                }else {
                    model.editText = createEditText(list)
                }
             }
        }
        // Non-null here because mainlayout was assigned at the top of this method.
        return list.mainlayout!!
    }

    /**
     * Builds a title plus an attachment button; unlike the date and photo fields, its click is not
     * gated by isEditable, though delete is hidden in history mode.
     */
    private fun createFilePicker(act: TraceFormFarmerFields): AppCompatButton {
        val ctx = this
        act.mainlayout?.setOrientation(LinearLayout.VERTICAL)
        act.mainlayout?.setGravity(Gravity.CENTER_HORIZONTAL)
        act.models?.sublayout?.setOrientation(LinearLayout.HORIZONTAL)
        act.models?.sublayout?.setGravity(Gravity.CENTER)

        val bt = AppCompatButton(ctx)
        bt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ctx,R.drawable.ic_attachment),
            null,null,null)
        bt.setAllCaps(false)

        act.models?.sublayout?.addView(fns.createTitle(act.translation_value, ctx,act.is_required), param)
        act.models?.sublayout?.addView(bt, param)
        act.mainlayout?.setGravity(Gravity.CENTER_VERTICAL)

        act.mainlayout?.addView(act.models?.sublayout!!, param)
        act.mainlayout?.addView(fns.separator(ctx))

        // Shows the saved file name as-is in history; a newly picked file changes the text to
        // File.<ext> in the result callback.
        if (isHistory && act.history != null) {
            bt.text = act.history
        }

        // Marks this field as the result target and clears the photo target, so the result
        // callback's precedence check sends the file here.
        bt.setOnClickListener {
            btFilePicker = act
            imageAct = null
            // The saved history name wins over a file picked in this session; when both are null
            // the dialog offers no view or delete.
            val history = act.history ?: act.models?.imageFileName
            fileAlertWindow(history, act)
        }
        Log.w("create", "create File Picker")

        return bt
    }

    /**
     * Date button used by farmer_dob and the custom date fields; its visible text is the value,
     * and saveToDB1 treats empty text as no date.
     */
    private fun createButton(act: TraceFormFarmerFields): AppCompatButton {
        val ctx = this

        act.mainlayout?.setOrientation(LinearLayout.VERTICAL)
        val sib = act.models?.sublayout
        sib?.setGravity(Gravity.CENTER_VERTICAL)

        val bt = AppCompatButton(ctx)
        bt.setTextColor(ContextCompat.getColor(ctx, R.color.black))

        sib?.addView(fns.createTitle(act.translation_value, ctx,act.is_required), param)
        sib?.addView(bt, param)
        val l = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        act.mainlayout?.addView(sib!!, l)
        act.mainlayout?.addView(fns.separator(ctx))

        // Saved values are converted for display with string2dtString, and saveToDB1 converts the
        // text back with string2DBStringDt, so the two formats must match.
        if (isHistory) {
            if (act.history != null) {
                bt.text = glo.string2dtString(act.history!!, this)
            }
            // Read-only history gets no click listener, so the date cannot change.
            if (isEditable) {
                bt.setOnClickListener { datePick(bt) }
            }
        } else {
            bt.setOnClickListener { datePick(bt) }
        }
        bt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ctx,R.drawable.ic_date_outline),null, null,null)
        bt.setBackgroundResource(R.drawable.bt_border)

        return bt
    }

    /**
     * Builds a titled spinner whose items depend on the field name; location spinners fill
     * themselves inside reloadData and push their selection into the activity's id fields, while
     * gender and contract farming use fixed choices.
     */
    private fun createSpinner(act: TraceFormFarmerFields): AppCompatSpinner {
        // Index of the saved value to preselect; -1 means no explicit selection.
        var i = 0
        val ctx = this
        act.mainlayout?.setOrientation(LinearLayout.VERTICAL)
        val sib = act.models?.sublayout
        sib?.setGravity(Gravity.CENTER_VERTICAL)

        sib?.addView(fns.createTitle(act.translation_value, this,act.is_required), param)
        val spin: AppCompatSpinner = when (act.trace_form_farmer_field) {

            "farmer_state" -> {
                AppCompatSpinner(ctx).also {
                    // The block passed to reloadData reads countryId at the time it runs, so
                    // setState must fire after countryId changes.
                    act.models?.reloadData {
                       val states = dbHelper.getStates(countryId)

                        // Editable history preselects the saved item, e.g. history 5 with ids [3,
                        // 5, 7] gives i = 1. Read-only history shrinks the list to that one item,
                        // which becomes the only choice. No match gives -1 and, when read-only, an
                        // empty list.
                        i = if (isHistory) {
                            if (isEditable) {
                                states.indexOfFirst { it.id.toString() == act.history }
                            } else {
                                val l = states.filter { it.id.toString() == act.history }
                                states.clear()
                                states.addAll(l)
                                -1
                            }
                        } else {
                            -1
                        }
                        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, states)
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        it.adapter = adapter
                        // The range check skips -1 and any index outside the current list.
                        if (i>-1 && i<states.size)  it.setSelection(i)
                        it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(p: AdapterView<*>?, v: View?, po: Int, id: Long) {
                                // stateId is stored before setDistrict because the district reload
                                // reads it; spin_id is the value saveToDB1 writes.
                                stateId = states[po].id!!
                                act.models?.spin_id = states[po].id!!.toString()
                                setDistrict()
                            }
                            override fun onNothingSelected(p: AdapterView<*>?) {
                                // Clearing stateId makes the district reload query with 0.
                                stateId = 0
                                setDistrict()
                            }
                        }
                    }
                }
            }
            "gender" -> {
                AppCompatSpinner(ctx).also { it ->
                    var list = ArrayList<Crop_activity_choices>().also {
                        // The stored codes are M and F; only the label is translated, so history
                        // matching compares the code.
                        it.add(Crop_activity_choices(0,getString(R.string.male),"M"))
                        it.add(Crop_activity_choices(0,getString(R.string.female),"F"))
                    }
                    i = if (isHistory) {
                        if (isEditable) {
                            list.indexOfFirst { it.crop_activity_choices_value == act.history }
                        } else {
                            // Read-only history swaps in a new list holding only the saved choice;
                            // the listener reads the variable, so it sees the shorter list.
                            val l = list.filter { it.crop_activity_choices_value == act.history }
                            list = ArrayList()
                            list.addAll(l)
                            -1
                        }
                    } else {
                        -1
                    }
                    val adapter = ArrayAdapter(ctx, android.R.layout.simple_spinner_item, list)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    it.adapter = adapter
                    if (i>-1 && i<list.size ) it.setSelection(i)
                    it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                        override fun onItemSelected(p: AdapterView<*>?, v: View?, po: Int, id: Long) {
                            // spin_id gets the code, e.g. F, not the label.
                            act.models?.spin_id = list[po].crop_activity_choices_value
                        }

                        override fun onNothingSelected(p: AdapterView<*>?) {}
                    }
                }
            }
            "contract_farming" -> {
                AppCompatSpinner(ctx).also {
                    val list = ArrayList<Crop_activity_choices>()
                    // Saved as 0 for no and 1 for yes.
                    list.add(Crop_activity_choices(0, getString(R.string.No), "0"))
                    list.add(Crop_activity_choices(0, getString(R.string.yes), "1"))

                    i = if (isHistory) {
                        if (isEditable) {
                            list.indexOfFirst { it.crop_activity_choices_value == act.history }
                        } else {
                            val f = list.filter { it.crop_activity_choices_value == act.history }
                            list.clear()
                            list.addAll(f)
                            -1
                        }
                    } else -1

                    val adapter = ArrayAdapter(ctx, android.R.layout.simple_spinner_item, list)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    it.adapter = adapter
                    if (i>-1 && i<list.size) it.setSelection(i)
                    it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(p: AdapterView<*>?, v: View?, po: Int, id: Long) {
                            act.models?.spin_id = list[po].crop_activity_choices_value
                        }
                        override fun onNothingSelected(p: AdapterView<*>?) {}
                    }
                }
            }
            "farmer_village" -> {
                AppCompatSpinner(ctx).also{
                    act.models?.reloadData {
                        // Uses all four parent ids, so the list reflects the latest country,
                        // state, district and tahsil choices.
                        val villages = dbHelper.getVillages(countryId, stateId, districtId, tahsilId)
                        i = if (isHistory) {
                            if (isEditable) {
                                villages.indexOfFirst { it.id.toString() == act.history }
                            } else {
                                val l = villages.filter { it.id.toString() == act.history }
                                villages.clear()
                                villages.addAll(l)
                                -1
                            }
                        } else {
                            -1
                        }
                        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, villages)
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        it.adapter = adapter
                        if (i>-1 && i<villages.size) it.setSelection(i)

                        it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(p: AdapterView<*>?, v: View?, po: Int, id: Long) {
                                act.models?.spin_id = villages[po].id!!.toString()
                            }
                            // Village ends the cascade, so nothing is reloaded; spin_id falls back
                            // to 0.
                            override fun onNothingSelected(p: AdapterView<*>?) {
                                act.models?.spin_id = "0"
                            }
                        }

                    }
                }
            }
            "farmer_country_id" -> {
                // Countries load once, outside reloadData, since no other spinner drives this one.
                val country = dbHelper.getCountries()
                i = if (isHistory) {
                    if (isEditable) {
                        country.indexOfFirst { it.id.toString() == act.history }
                    } else {
                        val l = country.filter { it.id.toString() == act.history }
                        country.clear()
                        country.addAll(l)
                        -1
                    }
                } else {
                    -1
                }
                AppCompatSpinner(ctx).also {
                    val adapter = ArrayAdapter(ctx, android.R.layout.simple_spinner_item, country)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    it.adapter = adapter
                    if (i>-1 && i<country.size) it.setSelection(i)
                    it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                        override fun onItemSelected(p: AdapterView<*>?, v: View?, po: Int, id: Long) {
                            // Starts the cascade: setState reloads states, whose selection in turn
                            // reloads districts, then tahsils, then villages.
                            countryId = country[po].id!!
                            act.models?.spin_id = country[po].id!!.toString()
                            setState()
                        }

                        override fun onNothingSelected(p: AdapterView<*>?) {
                            countryId = 0
                            setState()
                        }
                    }
                }
            }
            "farmer_tashil" -> {
                AppCompatSpinner(ctx).also{
                    act.models?.reloadData {
                        // Queries with the current country, state and district ids.
                        val tahsils = dbHelper.getTahsils(countryId, stateId, districtId)
                        i = if (isHistory) {
                            if (isEditable) {
                                tahsils.indexOfFirst { it.id.toString() == act.history }
                            } else {
                                val l = tahsils.filter { it.id.toString() == act.history }
                                tahsils.clear()
                                tahsils.addAll(l)
                                -1
                            }
                        } else {
                            -1
                        }

                        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, tahsils)
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        it.adapter = adapter
                        if (i>-1 && i<tahsils.size) it.setSelection(i)

                        it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                            // tahsilId is stored before setVillage so the village reload sees it.
                            override fun onItemSelected(p: AdapterView<*>?, v: View?, po: Int, id: Long) {
                                tahsilId = tahsils[po].id!!
                                act.models?.spin_id = tahsils[po].id!!.toString()
                                setVillage()
                            }

                            override fun onNothingSelected(p: AdapterView<*>?) {
                                tahsilId = 0
                                setVillage()
                            }
                        }
                    }
                }
            }
            "farmer_district" -> {
                AppCompatSpinner(ctx).also {
                    act.models?.reloadData {
                        val districts = dbHelper.getDistricts(countryId, stateId)

                        i = if (isHistory) {
                            if (isEditable) {
                                districts.indexOfFirst { it.id.toString() == act.history }
                            } else {
                                val l = districts.filter { it.id.toString() == act.history }
                                districts.clear()
                                districts.addAll(l)
                                -1
                            }
                        } else {
                            -1
                        }
                        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, districts)
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                        it.adapter = adapter
                        if (i>-1 && i<districts.size) it.setSelection(i)

                        it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                            // districtId is stored before setTahsil so the tahsil reload sees it.
                            override fun onItemSelected(p: AdapterView<*>?, v: View?, position: Int, id: Long) {
                                districtId = districts[position].id!!
                                act.models?.spin_id = districts[position].id!!.toString()
                                setTahsil()
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {
                                districtId = 0
                                setTahsil()
                            }
                        }
                    }
                }
            }
            else -> {
                // Unknown spinner names get an empty spinner and never set spin_id.
                AppCompatSpinner(ctx)
            }
        }

        // The spinner is wrapped in a bordered layout and fixed at 40 dp high.
        val l = LinearLayout(ctx)
        l.setBackgroundResource(R.drawable.ll_spinner)
        l.addView(spin, param)

        spin.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40))
        sib?.gravity = Gravity.CENTER_VERTICAL
        sib?.addView(l, param)
        act.mainlayout?.setPadding(10, 10, 10, 10)
        act.mainlayout?.setGravity(Gravity.CENTER_VERTICAL)
        act.mainlayout?.addView(sib!!, param)
        act.mainlayout?.addView(fns.separator(ctx))

        return spin
    }

    /**
     * Plain text field; saveToDB1 reads models.editText, which setData fills from this return
     * value for every field routed here.
     */
    private fun createEditText(act: TraceFormFarmerFields): AppCompatEditText {
        val ctx = this

        act.mainlayout?.setOrientation(LinearLayout.VERTICAL)
        val sib = act.models?.sublayout
        sib?.setGravity(Gravity.CENTER_VERTICAL)

        val edt = AppCompatEditText(ctx)
        sib?.addView(fns.createTitle(act.translation_value, ctx,act.is_required), param)
        sib?.addView(edt, param)
        edt.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40), 1f)

        act.mainlayout?.setGravity(Gravity.CENTER_VERTICAL)
        act.mainlayout?.addView(sib!!, param)
        act.mainlayout?.addView(fns.separator(ctx))

        // Saved text is shown only in history; new forms start empty.
        if (isHistory && act.history != null) {
            edt.setText(act.history.toString())
        }
        // Single-line text with sentence capitalisation; whatever is typed is saved as a string.
        edt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        // Dropping the key listener keeps the text visible but blocks typing in read-only history.
        if (isHistory && !isEditable) {
            edt.keyListener = null
        }
        edt.setPadding(15, 10, 0, 10)
        edt.setBackgroundResource(R.drawable.sele_edt_border)

        return edt
    }

    /**
     * Photo tile for farmer_picture; tapping it either starts picture selection or, when
     * read-only, opens a preview of the saved image.
     */
    private fun createImageView(act: TraceFormFarmerFields): AppCompatImageView {
        val ctx = this
        act.mainlayout?.setOrientation(LinearLayout.VERTICAL)
        act.mainlayout?.setGravity(Gravity.CENTER_HORIZONTAL)
        val sib = act.models?.sublayout
        sib?.orientation = LinearLayout.VERTICAL
        sib?.gravity = Gravity.CENTER

        val img = AppCompatImageView(ctx)
        img.setBackgroundResource(R.drawable.ic_camera)
        img.scaleType = ImageView.ScaleType.FIT_XY
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        // Converts 120 dp to pixels with 160 dpi as the baseline, e.g. densityDpi 480 gives a 360
        // px square.
        val l = LinearLayout.LayoutParams(dm.densityDpi * 120 / 160, dm.densityDpi * 120 / 160)
        sib?.addView(fns.createTitle(act.translation_value, ctx,act.is_required), param)
        sib?.addView(img, l)

        act.mainlayout?.setGravity(Gravity.CENTER_VERTICAL)
        act.mainlayout?.addView(sib!!, param)
        act.mainlayout?.addView(fns.separator(ctx))

        // The saved image is loaded by name through getImageFromName.
        if (isHistory && act.history != null) {
            img.setImageBitmap(glo.getImageFromName(act.history, ctx))
        }

        img.setOnClickListener {
            if (isEditable) {
                // Only imageAct is set here; the result callback checks it first, so the photo
                // reaches this field even if btFilePicker is still set.
                imageAct = act
                pictureAlertWindow(act.history)
            } else {
                glo.photoPreviewActivity(this, act.history)
            }
        }
        Log.w("create", "create Imageview")
        return img
    }

    /**
     * Opens on today's date rather than the button's current value; the chosen date replaces the
     * button text.
     */
    private fun datePick(bt: AppCompatButton) {
        val c = Calendar.getInstance()

        val d = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            c.set(Calendar.YEAR, year)
            c.set(Calendar.MONTH, monthOfYear)
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            bt.text = GlobalStuffs.date2stringSupport(c.time, this)
        }
        // Month is zero-based in both Calendar and DatePickerDialog, so it passes straight
        // through.
        DatePickerDialog(this@FormFarmerActivity, d, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Take photo sends type 0 and choose photo sends type 1 to takePhoto; preview appears only
     * when a saved name exists.
     */
    private fun pictureAlertWindow(fileName: String?) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.select_picture))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.take_photo)) { _, _ ->
                    takePhoto(0)
                }
                .setNegativeButton(getString(R.string.choose_photo)) { _, _ ->
                    takePhoto(1)
                }
        if (fileName != null) {
            builder.setNeutralButton(R.string.preview_photo) { _, _ ->
                glo.photoPreviewActivity(this@FormFarmerActivity, fileName)
            }
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Lists the capture options plus view and delete for an existing file; picking an item either
     * handles it here or starts PhotoTakeActivity with that id.
     */
    private fun fileAlertWindow(fileName: String?,act: TraceFormFarmerFields) {
        val ctx = this
        val builder = AlertDialog.Builder(ctx)

        builder.setTitle(getString(R.string.select))
            .setCancelable(true)

        // Item ids: 0/1/4 are passed to PhotoTakeActivity as "_type", 21 views and 22 deletes the file
        val ad = ArrayAdapter<SpinnerModel>(ctx, android.R.layout.simple_spinner_dropdown_item)
        ad.add(SpinnerModel(0, getString(R.string.take_photo),null))
        ad.add(SpinnerModel(1, getString(R.string.choose_photo),null))
        ad.add(SpinnerModel(4, getString(R.string.choose_file),null))
        if (fileName != null) {
            ad.add(SpinnerModel(21, getString(R.string.view),null))
            // Delete is left out in history mode, so saved attachments cannot be removed from this
            // screen once entered.
            if (!isHistory){
                ad.add(SpinnerModel(22, getString(R.string.delete),null))
            }
        }

        builder.setAdapter(ad) { _, id ->
            val type = ad.getItem(id)?.id ?: return@setAdapter
            when (type) {
                22->{
                    // Removes the file from the permanent image folder, then clears the model so
                    // saveToDB1 falls back to history or the required check.
                    deleteActFile(act.models?.imageFileName)
                    act.models?.imageFileName = null
                    // btFilePicker was set to this field when the dialog opened, so this clears
                    // this field's label.
                    btFilePicker?.models?.button?.text = ""
                }
                21->{
                    // Looks in the permanent folder first and falls back to the temp folder, which
                    // holds files picked but not yet saved.
                    val f = File(GlobalStuffs.getImageDirectory(ctx), fileName)
                    if (f.exists()){
                        glo.filePreviewIntent(this,f.path)
                    }else{
                        glo.filePreviewIntent(this, File(GlobalStuffs.getImageDirectoryTemp(ctx), fileName).path)
                    }
                }
                else->{
                    takePhoto(type)
                }
            }
        }

        val alert = builder.create()
        alert.show()
    }

    /**
     * Deletes only within the permanent image folder and does nothing if the folder or file is
     * missing.
     */
    private fun deleteActFile(file: String?) {
        val fold = GlobalStuffs.getImageDirectory(this)
        if (fold.exists()) {
            val f = File(fold, file)
            if (f.exists()) f.delete()
        }
    }

    /**
     * The result always returns through photoActivityResult, which needs imageAct or btFilePicker
     * set beforehand.
     */
    private fun takePhoto(type: Int) {
        val i = Intent(this, PhotoTakeActivity::class.java)
        i.putExtra("_type", type)

        photoActivityResult.launch(i)
    }

    // Reloads the state spinner so it follows the selected country
    fun setState() {
        // Does nothing when the form has no state field or its model has no load callback.
        val index = list.indexOfFirst { it.trace_form_farmer_field == "farmer_state" }
        if (index >= 0) {
            list[index].models?.load?.invoke()
        }
    }

    /**
     * Called on state change so the district list follows stateId; it does nothing when the form
     * has no district field.
     */
    fun setDistrict() {
        val index = list.indexOfFirst { it.trace_form_farmer_field == "farmer_district" }
        if (index>=0) {
            list[index].models?.load?.invoke()
        }

    }

    /**
     * Called on district change so the tahsil list follows districtId.
     */
    fun setTahsil() {
        val index = list.indexOfFirst { it.trace_form_farmer_field == "farmer_tashil" }
        if (index>=0) {
            list[index].models?.load?.invoke()
        }
    }

    /**
     * Called on tahsil change; the village list depends on all four ids.
     */
    fun setVillage() {
        val index = list.indexOfFirst { it.trace_form_farmer_field == "farmer_village" }
        if (index >=0) {
            list[index].models?.load?.invoke()
        }
    }
    /**
     * Shared by saveToDB and every nested saveToDB1 call; any failure sets it false and stops the
     * remaining fields.
     */
    private var isDataValid = true

    /**
     * Rewrites all rows for this batch and form in one transaction, so the delete and every insert
     * commit together only when all fields pass.
     */
    private fun saveToDB() {
        isDataValid = true
        // Throws if the helper has no open database.
        val db = dbHelper.database!!
        db.beginTransaction()

        // Clears earlier rows with flag 10, the same flag saveToDB1 writes, so updating a saved
        // batch replaces its rows rather than duplicating them.
        db.delete("trace_form_farmer_data", "trace_form_farmer_data_batch=? AND trace_form_farmer_data_form_id=? AND flag=?", arrayOf(batch, formId.toString(), "10"))

        for (i in 0 until list.size) {
            Log.e("SaveToDB", "SaveToDB $i")
            // Checked before each field, so the first failure stops the loop.
            if (!isDataValid) break

            saveToDB1(list[i], db)
        }

        // Without setTransactionSuccessful, endTransaction rolls back and restores the deleted
        // rows; files already moved by saveToDB1 stay moved.
        if (isDataValid) {
            db.setTransactionSuccessful()
            Toast.makeText(applicationContext, getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(applicationContext, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show()
        }

        // The database is closed after each save, whether or not it succeeded.
        db.endTransaction()
        db.close()

        // Stays open on failure so the user can correct the flagged field.
        if (isDataValid) finish()
    }

    /**
     * Builds one row for a field and inserts it, then recurses into the field's sublist; a return
     * inside the also block leaves this method because also is inline, so a failed field inserts
     * nothing.
     */
    private fun saveToDB1(list: TraceFormFarmerFields, db: SQLiteDatabase) {

        val values = ContentValues().also {
            val act = list.models
            when (list.trace_form_farmer_field) {

                "farmer_village", "farmer_state", "farmer_district", "farmer_country_id", "farmer_tashil", "gender", "contract_farming" -> {
                    // Spinner fields store spin_id, which can be null when no selection event
                    // fired.
                    val spVal = act?.spin_id
                    it.put("trace_form_farmer_value", spVal)
                }
                "farmer_picture" -> {
                    try {
                        // With no new photo, the history name is kept; if there is none and
                        // is_required is 10, the save fails; otherwise the row gets no value.
                        if (act?.imageFileName == null) {
                            if (list.history != null) {
                                it.put("trace_form_farmer_value", list.history)
                            }else if (list.is_required==10){
                                Toast.makeText(applicationContext, getString(R.string.please_select_picture), Toast.LENGTH_SHORT).show()
                                isDataValid = false
                                return
                            }
                        } else {
                            val targetFold = GlobalStuffs.getImageDirectory(this)
                            val sourceFold = GlobalStuffs.getImageDirectoryTemp(this)

                            // Builds a permanent name from the user id and crop id; the temp file
                            // is moved to it.
                            var f = glo.NameFileForm(prefs.getInt(GlobalStuffs.PREF_USER_ID, 0), prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0))
                            val target = File(targetFold, f)
                            val source = File(sourceFold, act.imageFileName!!)

                            // renameTo moves the temp file into the permanent folder under the new
                            // name.
                            if (source.exists()){
                                source.renameTo(target)
                            } else {
                                // Already moved earlier: keep the existing name
                                f = act.imageFileName!!
                                // If the source is gone and the target is missing too, the file
                                // cannot be found, so saving stops.
                                if (!File(targetFold, f).exists()) {
                                    Log.e("File Exception", "Source not exists ${source.path}")
                                    Toast.makeText(applicationContext, "Error File Exception", Toast.LENGTH_SHORT).show()
                                    isDataValid = false
                                    return
                                }
                            }
                            it.put("trace_form_farmer_value", f)
                            // Keeps the model on the new name, so a retried save finds the file in
                            // the permanent folder through the else branch.
                            act.imageFileName = f
                        }
                        Log.e("bit map ", "is not null")
                    } catch (e: NullPointerException) {
                        // After this catch the common columns are still filled, but isDataValid is
                        // false, so no row is inserted.
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "Please upload a picture", Toast.LENGTH_SHORT).show()
                        isDataValid = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        isDataValid = false
                        return
                    }
                }
                "farmer_dob" -> {
                    // Empty button text means no date was chosen; it fails only when is_required
                    // is 10.
                    val s = act!!.button!!.text.toString()
                    if (s == "") {
                        if (list.is_required==10){
                            glo.toast(applicationContext,"Please Choose date")
                            isDataValid = false
                            return
                        }
                    } else {
                        it.put("trace_form_farmer_value", glo.string2DBStringDt(s, this))
                    }
                }else->{
                    // Follows the same empty-or-convert rule as farmer_dob.
                    if(list.trace_form_farmer_field?.startsWith("farmer_custom_date_")==true){
                        val s = act!!.button!!.text.toString()
                        if (s == "") {
                            if (list.is_required==10){
                                glo.toast(applicationContext,"Please Choose date")
                                isDataValid = false
                                return
                            }
                        } else {
                            it.put("trace_form_farmer_value", glo.string2DBStringDt(s, this))
                        }
                    }else if(list.trace_form_farmer_field?.startsWith("farmer_custom_image_")==true){
                        Log.e(">> image"," ${act?.imageFileName}, ${list.history}")
                        // Custom files keep the name given by the result callback; they move from
                        // temp only when they are not already in the permanent folder.
                        if (act?.imageFileName == null) {
                            if (list.history != null) {
                                it.put("trace_form_farmer_value", list.history)
                            }else if (list.is_required==10){
                                glo.toast(applicationContext,"${getString(R.string.please_select_file)} ${list.translation_value}")
                                isDataValid = false
                                return
                            }
                        } else {
                            val targetFold = GlobalStuffs.getImageDirectory(this)
                            val sourceFold = GlobalStuffs.getImageDirectoryTemp(this)

                            // Source and target share one name, so only the folder changes.
                            val target = File(targetFold, act.imageFileName!!)
                            val source = File(sourceFold, act.imageFileName!!)

                            if (!target.exists()) {
                                if (source.exists()) {
                                    source.renameTo(target)
                                }else{
                                    Log.e("File Exception", "File Not Found ${source.path}")
                                    glo.toast(applicationContext,"Error File Exception ${list.translation_value}")
                                    isDataValid = false
                                    return
                                }
                            }
                            it.put("trace_form_farmer_value", act.imageFileName!!)
                        }
                    }else {
                        // Empty text fails for required fields and focuses the box; otherwise the
                        // raw text is stored.
                        val f = act!!.editText!!.text.toString()
                        if (f == "") {
                            if (list.is_required==10) {
                                glo.toast(applicationContext,"Please Enter value ")
                                act.editText?.requestFocus()
                                isDataValid = false
                                return
                            }
                        } else {
                            it.put("trace_form_farmer_value", act.editText!!.text.toString())
                        }
                    }
                }
            }
            // Shared columns on every row: field name, form id, batch, the flag 10 that saveToDB
            // deletes by, and an entry timestamp.
            it.put("trace_form_farmer_field", list.trace_form_farmer_field)
            it.put("trace_form_farmer_data_form_id", formId)
            it.put("trace_form_farmer_data_batch", batch)
            it.put("flag", 10)
            it.put("entry_at", GlobalStuffs.dateCreatedAt())
        }
        if (isDataValid) {
            // Child fields are saved only after the parent insert succeeds, and saving stops at
            // the first failure.
            isDataValid = dbHelper.insertFarmerFormFieldData(values, db)
            // Nested fields reuse the same db, so they belong to the same transaction and are
            // rolled back with it.
            for (i in 0 until list.sublist.size) {
                if (isDataValid) {
                    saveToDB1(list.sublist[i], db)
                } else break
            }
        }
    }

}
