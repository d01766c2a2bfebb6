/*
 * Builds a farmer entry form at run time from field definitions read from the local database. The
 * form opens blank for a new farmer, or, when the "isHistory" extra is set, prefilled from a
 * stored farmer JSON record. onCreate loads the record and the field list, then setData picks a
 * creator for each field name (spinner, image, date button, file picker or text box), which builds
 * the views and keeps them in that field's DynamicModel. Location spinners cascade: choosing a
 * country, state, district or tahsil updates a shared id and asks the next field to rebuild its
 * list. Photo and file fields launch PhotoTakeActivity and get a file path back through one result
 * callback, which uses imageAct or btFilePicker to tell which field asked. On save, saveToDB1
 * checks each field into the shared contentValues, and saveToDB splits those values into farmer,
 * phone_number, picture and user-farmer mapping writes inside a transaction.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.InputType
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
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

import java.io.File
import java.util.Calendar

import org.json.JSONObject

class FarmerAddActivity : AppCompatActivity() {

    /**
     * Helper instance used below for the date string conversions, image lookup, photo and file
     * previews, toasts and picked-file naming.
     */
    private val globalStuffs = GlobalStuffs()

    /**
     * Assigned in onCreate before any field is built; read for PREF_USER_ID when saving and
     * loading season mappings, and for PREF_CROP_ID when naming picked files.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Supplies the title view and the separator that every creator adds around its input.
     */
    private val viewFactory = FNS()

    /**
     * Passed to getFormFarmerFields in onCreate; nothing in this class assigns it another value.
     */
    private var formId = 0

    /**
     * Field definitions in display order. setData fills each entry's mainlayout and models, and
     * saveToDB1 and the set* cascade methods later read them, so the list must be loaded and built
     * before either runs.
     */
    private var list: ArrayList<TraceFormFarmerFields> = ArrayList()
    /**
     * A single MATCH_PARENT by WRAP_CONTENT parameter object with weight 1, shared by most addView
     * calls in this class.
     */
    private val param = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT, 1.0f
    )

    /**
     * Gates the click handlers and the read-only branches of each creator. While it is true,
     * history mode stays editable, and the save button reads "update".
     */
    private var isEditable = true
    /**
     * True when an existing farmer is opened for editing. All prefill reads from farmerJson are
     * guarded by it.
     */
    private var isHistory = false
    /**
     * Id of the record being edited. In add mode it stays 0, and saveToDB derives a new id
     * instead.
     */
    private var farmerId = 0L

    private lateinit var dbHelper: DatabaseHelper

    /**
     * The stored record keyed by field name. It stays empty in add mode, which is why every read
     * is behind an isHistory and isNull check.
     */
    private var farmerJson = JSONObject()

    /**
     * Current selections in the location cascade. The reload blocks of the next spinner read them,
     * and 0 means nothing is chosen.
     */
    var stateId = 0
    var districtId = 0
    /**
     * Set by the country spinner and read by the state, district, tahsil and village reloads.
     */
    private var countryId = 0
    var tahsilId = 0

    /**
     * Image field waiting for a PhotoTakeActivity result. When it is non-null, the result goes to
     * its image view instead of a file picker.
     */
    private var imageAct: TraceFormFarmerFields? = null
    /**
     * File-picker field waiting for a result. The picker click clears imageAct and sets this, so
     * only one target is active per launch.
     */
    var btFilePicker: TraceFormFarmerFields? = null

    /**
     * Sets up the screen, loads the record in edit mode, builds one view block per form field and
     * wires the save button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_form_farmer)

        // The mode is read first, because the title, the prefill and the save button label all
        // depend on it.
        isHistory = intent.getBooleanExtra("isHistory", false)
        findViewById<AppCompatTextView>(R.id.title).text =
            getString(if (isHistory) R.string.edit else R.string.add_farmers)

        this.dbHelper = DatabaseHelper(this)
        this.prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)


        // The stored record must be loaded before the fields are built, since each creator reads
        // farmerJson to prefill its view and pick its spinner position.
        if (isHistory) {
            // The id arrives as an Int extra and is widened to Long to match farmerId and
            // getFarmerDetailsJson.
            val _id = intent.getIntExtra("_id", 0).toLong()
            val json = dbHelper.getFarmerDetailsJson(_id)
            if (json != null) {
                farmerJson = json
                farmerId = _id
            } else {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.no_farmer_details_found),
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }
        Log.e("farmerJson", "$farmerJson")


        // Fetches the field definitions for formId. Their order here is both the on-screen order
        // and the order in which saveToDB validates them.
        list = dbHelper.getFormFarmerFields(formId, false, null)

        val layout = findViewById<LinearLayout>(R.id.layout)
        val lay = LinearLayout(this)
        lay.orientation = LinearLayout.VERTICAL

        // Each field contributes the mainlayout that setData returns, and all of them are stacked
        // in one vertical container added to the layout from the XML.
        for (field in list) lay.addView(setData(field), param)
        layout.addView(lay, param)

        val btSave = findViewById<AppCompatButton>(R.id.btSave)
        // In history mode the label shows "BACK" for a read-only form and "update" otherwise. In
        // add mode the label from the layout is kept.
        if (isHistory) btSave.text = getString(if (!isEditable) R.string.BACK else R.string.update)
        // A read-only form just closes. Otherwise saveToDB validates, writes and closes the screen
        // only on success.
        btSave.setOnClickListener {
            if (!isEditable) finish()
            else saveToDB()
        }
    }

    /**
     * Creates the field's mainlayout and a DynamicModel holding a padded sublayout before calling
     * a creator, because every creator adds its views into these two. The field name then chooses
     * the creator: a fixed set of names gets a spinner, farmer_picture an image, farmer_dob and
     * "farmer_custom_date_" names a date button, "farmer_custom_image_" names a file picker, and
     * every other name a text box. The created view is stored in the matching slot of models,
     * where saveToDB1 later reads it.
     */
    private fun setData(act: TraceFormFarmerFields): LinearLayout? {

        act.mainlayout = LinearLayout(this)
        val models = DynamicModel()

        val subLay = LinearLayout(this)
        subLay.setPadding(10, 10, 10, 10)
        models.sublayout = subLay
        act.models = models

        when (act.trace_form_farmer_field) {
            "farmer_country_id", "farmer_state", "farmer_district", "farmer_tashil",
            "farmer_village", "contract_farming", "gender", "crop_season_id" -> models.spinner = createSpinner(act) //spinner
            "farmer_picture" -> models.imageView = createImageView(act) //Image
            "farmer_dob" -> models.button = createButton(act) //Date
            else -> when {
                act.trace_form_farmer_field?.startsWith("farmer_custom_date_") == true -> models.button = createButton(act) //Date
                act.trace_form_farmer_field?.startsWith("farmer_custom_image_") == true -> models.button = createFilePicker(act) //Button - File Chooser
                else -> models.editText = createEditText(act) //Edit Text
            }
        }
        return act.mainlayout
    }

    /**
     * Builds a date field as a button under its title. The button text is the value itself:
     * saveToDB1 reads it back, and an empty text means nothing was entered.
     */
    private fun createButton(act: TraceFormFarmerFields): AppCompatButton {

        act.mainlayout?.orientation = LinearLayout.VERTICAL
        val subLay = act.models?.sublayout
        subLay?.gravity = Gravity.CENTER_VERTICAL


        val button = AppCompatButton(this)
        button.setTextColor(ContextCompat.getColor(this,R.color.black))

        subLay?.addView(viewFactory.createTitle(act.translation_value, this, act.is_required), param)
        subLay?.addView(button, param)


        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        act.mainlayout?.addView(subLay, LinearLayout.LayoutParams(-1, -2))
        act.mainlayout?.addView(viewFactory.separator(this))

        // The stored date is converted to display form with string2dtString. An empty stored
        // string leaves the button blank, so it saves as not entered unless the user picks a date.
        if (isHistory && !farmerJson.isNull(act.trace_form_farmer_field)) {
            val value = farmerJson.getString(act.trace_form_farmer_field!!)
            if(value != ""){
                button.text = globalStuffs.string2dtString(value!!, this)
            }
        }

        // Without this listener, for example on a read-only form, the date cannot be changed.
        if (isEditable) button.setOnClickListener{ datePick(button) }

        button.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_date_outline),
            null, null, null
        )


        button.setBackgroundResource(R.drawable.bt_border)
        return button
    }


    /**
     * Builds a single-choice field. Its list and stored value depend on the field name, and each
     * selection listener writes the chosen value code, not the label, into act.models.spin_id,
     * which saveToDB1 reads. The location branches build their lists inside models.reloadData, so
     * they can be rebuilt when the parent selection changes. Every branch ends with the same
     * wrapping layout and separator below.
     */
    private fun createSpinner(act: TraceFormFarmerFields): AppCompatSpinner {

        // Index to preselect from the stored record. It is captured by the list and reload code,
        // and -1 leaves the spinner on its first item.
        var selectionPos = -1

        act.mainlayout?.orientation = LinearLayout.VERTICAL
        val subLay = act.models?.sublayout
        subLay?.gravity = Gravity.CENTER_VERTICAL
        subLay?.addView(viewFactory.createTitle(act.translation_value, this, act.is_required), param)

        val spinner = AppCompatSpinner(this)

        when (act.trace_form_farmer_field) {
            "gender" -> {
                // Gender codes are fixed as "M" and "F". There is no placeholder, so a new form
                // starts on the first item.
                val genList = arrayListOf<Crop_activity_choices>()
                genList.add(Crop_activity_choices(0, getString(R.string.male),"M"))
                genList.add(Crop_activity_choices(0, getString(R.string.female),"F"))


                // In editable history mode the stored code is matched against each item, for
                // example a stored "F" gives selectionPos 1.
                if (isHistory) {
                    if (isEditable) {
                        if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                            val elem = farmerJson.getString(act.trace_form_farmer_field)
                            for ((index, item) in genList.withIndex()) {
                                if (item.crop_activity_choices_value == elem) {
                                    selectionPos = index
                                    break
                                }
                            }
                        }
                    } else {
                        genList.clear()
                        if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                            val elem = farmerJson.getString(act.trace_form_farmer_field)
                            genList.addAll(genList.filter { it.crop_activity_choices_value == elem })
                        }

                    }
                }

                val adapter = ArrayAdapter<Crop_activity_choices>(
                    this,
                    android.R.layout.simple_spinner_item,
                    genList
                )

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinner.adapter = adapter
                // The bounds check skips preselection when no stored value matched.
                if (selectionPos > -1 && selectionPos < genList.size) spinner.setSelection(selectionPos)

                // Android spinners normally report their initial selection once laid out, so
                // spin_id receives the first item's code even if the user never touches the field.
                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                        act.models?.spin_id = genList[pos].crop_activity_choices_value
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }
            }

            "contract_farming" -> {
                // Contract farming is stored as "0" for no and "1" for yes, with the same
                // preselection steps as gender.
                val itemList = arrayListOf<Crop_activity_choices>()
                itemList.add(Crop_activity_choices(0, getString(R.string.No),"0"))
                itemList.add(Crop_activity_choices(0, getString(R.string.yes ),"1"))


                if (isHistory) {
                    if (isEditable) {
                        if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                            val elem = farmerJson.getString(act.trace_form_farmer_field)
                            for ((index, item) in itemList.withIndex()) {
                                if (item.crop_activity_choices_value == elem) {
                                    selectionPos = index
                                    break
                                }
                            }
                        }
                    } else {
                        itemList.clear()
                        if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                            val elem = farmerJson.getString(act.trace_form_farmer_field)
                            itemList.addAll(itemList.filter { it.crop_activity_choices_value == elem })
                        }
                    }
                }

                val adapter = ArrayAdapter<Crop_activity_choices>(
                    this,
                    android.R.layout.simple_spinner_item,
                    itemList
                )

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinner.adapter = adapter
                if (selectionPos > -1 && selectionPos < itemList.size) spinner.setSelection(
                    selectionPos
                )

                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                        act.models?.spin_id = itemList[pos].crop_activity_choices_value
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }

            }

            "crop_season_id" -> {
                // Unless is_required is 10, a "select" placeholder with id -1 comes first. When
                // that placeholder is chosen, it saves as "-1", which saveToDB1 treats as no
                // value.
                val cropList = arrayListOf<SpinnerModel>()
                if (act.is_required != 10) cropList.add(
                    SpinnerModel(
                        -1,
                        getString(R.string.select),
                        ""
                    )
                )

                // Each cursor row gives column 0 as the season id, used both as the model id and
                // as its string value, and column 1 as the label.
                val resultData = dbHelper.activeSeasons
                resultData?.let { rs ->
                    rs.moveToFirst()

                    while (!rs.isAfterLast) {
                        cropList.add(
                            SpinnerModel(
                                rs.getInt(0),
                                rs.getString(1),
                                rs.getInt(0).toString()
                            )
                        )
                        rs.moveToNext()
                    }
                    rs.close()

                    // In history mode the season is taken from the user-farmer mapping for the
                    // logged-in user and this farmer. Only the first mapped id is used to
                    // preselect, for example idList [7] against cropList [select(-1), 3, 7] gives
                    // selectionPos 2.
                    if (isHistory) {
                        val cursor = dbHelper.getUserFarmerMapping(
                            prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                            farmerId
                        )

                        cursor?.let {
                            val idList = arrayListOf<Long>()
                            if(it.count > 0) {
                                it.moveToFirst()
                                while (!it.isAfterLast) {
                                    idList.add(it.getLong(0))
                                    it.moveToNext()
                                }
                            }
                            it.close()

                            if (idList.isNotEmpty()) {
                                for ((index, item) in cropList.withIndex()) {
                                    if (item.id.toString() == idList.first().toString()) {
                                        selectionPos = index
                                        break
                                    }
                                }
                            } else selectionPos = -1

                            // when read-only, keep only the season mapped to this farmer
                            if (!isEditable) {
                                // getOrNull turns an unmatched -1 into null, which leaves the
                                // read-only list empty.
                                val selected = cropList.getOrNull(selectionPos)
                                cropList.clear()
                                selected?.let { item -> cropList.add(item) }
                            }
                        } ?: run {
                            if (!isEditable) {
                                cropList.clear()
                            }
                        }
                    }
                }
                // Runs after both cursors are read and closed, so the season list and mapping are
                // already in memory.
                dbHelper.closeDatabase()

                val adapter = ArrayAdapter<SpinnerModel>(
                    this,
                    android.R.layout.simple_spinner_item,
                    cropList
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinner.adapter = adapter
                if (selectionPos > -1 && selectionPos < cropList.size) spinner.setSelection(
                    selectionPos
                )

                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                        // Stores the season id as text. saveToDB later reads it back with
                        // getAsInteger for the mapping row.
                        act.models?.spin_id = cropList[pos].id.toString()
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }
                }
            }

            "farmer_country_id" -> {

                // Adding the placeholder at index 0 shifts every country by one, and the matching
                // below runs on the shifted list.
                val countryList = dbHelper.getCountries()
                if (act.is_required != 10)
                    countryList.add(0, SpinnerModel(-1, getString(R.string.select), ""))

                if (isHistory) {
                    if (isEditable) {
                        if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                            val elem = farmerJson.getString(act.trace_form_farmer_field)
                            // Ids are compared as strings against the stored JSON value, for
                            // example item id 91 matches a stored "91".
                            for ((index, item) in countryList.withIndex()) {
                                if (item.id.toString() == elem) {
                                    selectionPos = index
                                    break
                                }
                            }
                        }
                    } else {
                        countryList.clear()
                        if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                            val elem = farmerJson.getString(act.trace_form_farmer_field)
                            countryList.addAll(countryList.filter { it.id.toString() == elem })
                        }
                    }
                }

                val adapter = ArrayAdapter<SpinnerModel>(
                    this,
                    android.R.layout.simple_spinner_item,
                    countryList
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinner.adapter = adapter
                if (selectionPos > -1 && selectionPos < countryList.size) spinner.setSelection(
                    selectionPos
                )

                // countryId is updated before setState, so the state reload reads the new country.
                // Clearing the selection resets it to 0 and still triggers the reload.
                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                        countryId = countryList[pos].id!!
                        act.models?.spin_id = countryList[pos].id!!.toString()
                        setState()
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                        countryId = 0
                        setState()
                    }
                }
            }

            "farmer_state" -> {
                // The state list is built inside the reloadData block and reads countryId when the
                // block runs. Each run therefore lists the states of the country chosen most
                // recently, and the block replaces the adapter, selection and listener on the same
                // spinner.
                val models = act.models
                if (models != null) {
                    models.reloadData {

                        val stateList = dbHelper.getStates(countryId)
                        if (act.is_required != 10) stateList.add(
                            0,
                            SpinnerModel(-1, getString(R.string.select), "")
                        )

                        if (isHistory) {
                            if (isEditable) {
                                if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                                    val elem = farmerJson.getString(act.trace_form_farmer_field)
                                    // indexOfFirst returns -1 when the stored state is not in the
                                    // current country's list, and the bounds check below then
                                    // skips preselection.
                                    selectionPos = stateList.indexOfFirst { it.id.toString() == elem }
                                }
                            } else {
                                stateList.clear()
                                if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                                    stateList.addAll(stateList.filter { it.id.toString() == farmerJson.getString(act.trace_form_farmer_field) })
                                }
                            }
                        }

                        val adapter = ArrayAdapter<SpinnerModel>(
                            this,
                            android.R.layout.simple_spinner_item,
                            stateList
                        )
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner.adapter = adapter
                        if (selectionPos > -1 && selectionPos < stateList.size) spinner.setSelection(
                            selectionPos
                        )
                        // stateId is set before setDistrict, so the district reload sees the new
                        // state. The same order holds one level down for district and tahsil.
                        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                                stateId = stateList[pos].id!!
                                act.models?.spin_id = stateList[pos].id!!.toString()
                                setDistrict()
                            }

                            override fun onNothingSelected(p0: AdapterView<*>?) {
                                stateId = 0
                                setDistrict()
                            }
                        }
                    }
                }
            }

            "farmer_district" -> {
                val models = act.models
                if (models != null) {
                    models.reloadData {
                        // District lists are filtered by both the current country and state ids,
                        // so a stale stateId from an earlier country still takes part in the query
                        // until the state spinner reports again.
                        val districtList = dbHelper.getDistricts(countryId, stateId)
                        if (act.is_required != 10) districtList.add(
                            0,
                            SpinnerModel(-1, getString(R.string.select), "")
                        )
                        if (isHistory) {
                            if (isEditable) {
                                if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                                    val elem = farmerJson.getString(act.trace_form_farmer_field)
                                    selectionPos =
                                        districtList.indexOfFirst { it.id.toString() == elem }
                                }
                            } else {
                                districtList.clear()
                                if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                                    districtList.addAll(districtList.filter { it.id.toString() == farmerJson.getString(act.trace_form_farmer_field) })
                                }
                            }
                        }

                        val adapter = ArrayAdapter<SpinnerModel>(
                            this,
                            android.R.layout.simple_spinner_item,
                            districtList
                        )
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner.adapter = adapter
                        if (selectionPos > -1 && selectionPos < districtList.size) spinner.setSelection(
                            selectionPos
                        )

                        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                                // Updating districtId and then calling setTahsil moves the cascade
                                // one level down.
                                districtId = districtList[pos].id!!
                                act.models?.spin_id = districtList[pos].id!!.toString()
                                setTahsil()
                            }

                            override fun onNothingSelected(p0: AdapterView<*>?) {
                                districtId = 0
                                setTahsil()
                            }
                        }
                    }
                }
            }

            "farmer_tashil" -> {
                val models = act.models
                if (models != null) {
                    models.reloadData {

                        // Tahsil lists use the three ids chosen above them.
                        val tahsilList = dbHelper.getTahsils(countryId, stateId, districtId)
                        if (act.is_required != 10) tahsilList.add(
                            0,
                            SpinnerModel(-1, getString(R.string.select), "")
                        )
                        if (isHistory) {
                            if (isEditable) {
                                if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                                    val elem = farmerJson.getString(act.trace_form_farmer_field)
                                    selectionPos =
                                        tahsilList.indexOfFirst { it.id.toString() == elem }
                                }
                            } else {
                                tahsilList.clear()
                                if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                                    tahsilList.addAll(tahsilList.filter { it.id.toString() == farmerJson.getString(act.trace_form_farmer_field) })
                                }
                            }
                        }

                        val adapter = ArrayAdapter<SpinnerModel>(
                            this,
                            android.R.layout.simple_spinner_item,
                            tahsilList
                        )
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner.adapter = adapter
                        if (selectionPos > -1 && selectionPos < tahsilList.size) spinner.setSelection(
                            selectionPos
                        )

                        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                                tahsilId = tahsilList[pos].id!!
                                act.models?.spin_id = tahsilList[pos].id!!.toString()
                                setVillage()
                            }

                            override fun onNothingSelected(p0: AdapterView<*>?) {
                                tahsilId = 0
                                setVillage()
                            }
                        }
                    }
                }
            }

            "farmer_village" -> {
                val models = act.models
                if (models != null) {
                    models.reloadData {

                        // The village is the last level of the cascade, so its listener only
                        // records spin_id and triggers no further reload.
                        val villageList =
                            dbHelper.getVillages(countryId, stateId, districtId, tahsilId)
                        if (act.is_required != 10) villageList.add(
                            0,
                            SpinnerModel(-1, getString(R.string.select), "")
                        )
                        if (isHistory) {
                            if (isEditable) {
                                if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                                    val elem = farmerJson.getString(act.trace_form_farmer_field)
                                    selectionPos =
                                        villageList.indexOfFirst { it.id.toString() == elem }
                                }
                            } else {
                                villageList.clear()
                                if (!farmerJson.isNull(act.trace_form_farmer_field)) {
                                    villageList.addAll(villageList.filter { it.id.toString() == farmerJson.getString(act.trace_form_farmer_field) })
                                }
                            }
                        }

                        val adapter = ArrayAdapter<SpinnerModel>(
                            this,
                            android.R.layout.simple_spinner_item,
                            villageList
                        )
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner.adapter = adapter
                        if (selectionPos > -1 && selectionPos < villageList.size) spinner.setSelection(
                            selectionPos
                        )
                        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                                act.models?.spin_id = villageList[pos].id.toString()
                            }

                            override fun onNothingSelected(p0: AdapterView<*>?) {
                            }
                        }
                    }
                }
            }
        }

        // The spinner is wrapped in a layout carrying the spinner background and is fixed at 40 dp
        // high through dp2px.
        val lay = LinearLayout(this)
        lay.setBackgroundResource(R.drawable.ll_spinner)
        lay.addView(spinner, param)
        spinner.layoutParams =
            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40))
        subLay?.gravity = Gravity.CENTER_VERTICAL
        subLay?.addView(lay, param)

        act.mainlayout?.setPadding(10, 10, 10, 10)
        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(subLay, param)
        act.mainlayout?.addView(viewFactory.separator(this))

        return spinner
    }

    /**
     * Builds a free text field under its title. saveToDB1 saves its text under the field name, and
     * an empty text counts as not entered.
     */
    private fun createEditText(act: TraceFormFarmerFields): AppCompatEditText {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        val subLay = act.models?.sublayout
        subLay?.gravity = Gravity.CENTER_VERTICAL

        val text = AppCompatEditText(this)

        subLay?.addView(viewFactory.createTitle(act.translation_value, this, act.is_required), param)
        subLay?.addView(text, param)
        text.layoutParams =
            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40), 1f)

        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(subLay, param)
        act.mainlayout?.addView(viewFactory.separator(this))

        // In history mode the stored string is shown as is, with no conversion.
        if (isHistory && !farmerJson.isNull(act.trace_form_farmer_field)) {
            text.setText(farmerJson.getString(act.trace_form_farmer_field))
        }

        text.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT

        // Removing the key listener blocks typing but keeps the text visible, which is how the
        // read-only history form shows values.
        if (isHistory && !isEditable) text.keyListener = null

        text.setPadding(15, 10, 0, 10)

        text.setBackgroundResource(R.drawable.sele_edt_border)
        return text
    }

    /**
     * Builds the profile picture field as a tappable image under its title. The stored file name
     * is kept in act.history, and a newly taken picture's name arrives later in
     * models.imageFileName through the result callback.
     */
    private fun createImageView(act: TraceFormFarmerFields): AppCompatImageView {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL

        val subLay = act.models?.sublayout
        subLay?.orientation = LinearLayout.VERTICAL
        subLay?.gravity = Gravity.CENTER


        val imageView = AppCompatImageView(this)
        imageView.setBackgroundResource(R.drawable.ic_camera)
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val dp = metrics.densityDpi
        // Converts 120 dp to pixels from the screen density, for example densityDpi 480 gives 480
        // * 120 / 160 = 360 px, and 160 gives 120 px.
        val imgParams = LinearLayout.LayoutParams(dp * 120 / 160, dp * 120 / 160)

        subLay?.addView(
            viewFactory.createTitle(
                act.translation_value,
                this,
                act.is_required
            ), param
        )
        subLay?.addView(imageView, imgParams)

        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(subLay, param)
        act.mainlayout?.addView(viewFactory.separator(this))

        // The stored picture name is also kept in act.history, so saveToDB1 writes it back when no
        // new picture is chosen, and the dialog can offer a preview.
        if (isHistory && !farmerJson.isNull(act.trace_form_farmer_field)) {
            val file = globalStuffs.getImageFromName(
                farmerJson.getString(act.trace_form_farmer_field),
                this
            )

            imageView.setImageBitmap(
                file
            )
            act.history = farmerJson.getString(act.trace_form_farmer_field)
        }

        // Setting imageAct before opening the dialog tells the result callback to put the returned
        // file into this image view.
        imageView.setOnClickListener {
            if (isEditable) {
                imageAct = act
                pictureAlertWindow(act.history)
            } else globalStuffs.photoPreviewActivity(this, act.history)
        }

        Log.w("create", "create Imageview")
        return imageView
    }

    /**
     * Builds an attachment field as a button whose text shows the stored or chosen file name. The
     * chosen name itself lives in models.imageFileName.
     */
    private fun createFilePicker(act: TraceFormFarmerFields): AppCompatButton {
        act.mainlayout?.orientation = LinearLayout.VERTICAL
        act.mainlayout?.gravity = Gravity.CENTER_HORIZONTAL

        val subLay = act.models?.sublayout
        subLay?.orientation = LinearLayout.HORIZONTAL
        subLay?.gravity = Gravity.CENTER

        val button = AppCompatButton(this)

        button.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_attachment),
            null, null, null
        )
        button.isAllCaps = false

        subLay?.addView(viewFactory.createTitle(act.translation_value, this, act.is_required), param)
        subLay?.addView(button, param)

        act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
        act.mainlayout?.addView(subLay, param)
        act.mainlayout?.addView(viewFactory.separator(this))

        // In history mode the button text and act.history both start as the stored file name.
        if (isHistory && !farmerJson.isNull(act.trace_form_farmer_field)) {
            button.text = farmerJson.getString(act.trace_form_farmer_field)
            act.history = farmerJson.getString(act.trace_form_farmer_field)
        }

        // Clearing imageAct and setting btFilePicker routes the next result to this button. The
        // stored name, or else a freshly picked one, decides whether view and delete options
        // appear.
        button.setOnClickListener {
            imageAct = null
            btFilePicker = act
            fileAlertWindow(act.history ?: act.models?.imageFileName, act)
        }

        Log.w("create", "create File Picker")
        return button
    }

    /**
     * Opens a date picker starting at today, not at the date already on the button. The chosen
     * date is written back as display text.
     */
    private fun datePick(button: AppCompatButton) {
        val myCalendar = Calendar.getInstance()

        val date =
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                myCalendar.set(Calendar.YEAR, year)
                // Calendar months and DatePickerDialog months are both zero-based, so the month is
                // passed through unchanged.
                myCalendar.set(Calendar.MONTH, month)
                myCalendar.set(Calendar.DAY_OF_MONTH, day)
                button.text = GlobalStuffs.date2stringSupport(myCalendar.time, this)
            }

        val dpDialog = DatePickerDialog(
            this, date, myCalendar.get(Calendar.YEAR),
            myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)
        )
        dpDialog.show()
    }

    /**
     * Shared failure flag. saveToDB resets it, saveToDB1 clears it on a failing field, and the
     * save steps clear it on a failed write.
     */
    private var isDataValid = true
    /**
     * Column-to-value map filled by saveToDB1 for the current save and cleared at the start of
     * each one.
     */
    val contentValues = ContentValues()
    /**
     * Validates every field, then writes the farmer and its related rows. The screen closes only
     * when everything succeeded.
     */
    private fun saveToDB() {

        contentValues.clear()
        val usId = prefs.getInt(GlobalStuffs.PREF_USER_ID, 0)
        isDataValid = true

        // The loop stops at the first failing field, since saveToDB1 has already shown that
        // field's message.
        for ((i, field) in list.withIndex()) {
            Log.e("SaveToDB", "SaveToDB $i")
            if (!isDataValid) break
            saveToDB1(field)
        }

        // A form where every field was left empty and optional gives an empty map, which is
        // refused here.
        if (isDataValid) {
            isDataValid = contentValues.size() > 0
            if (!isDataValid) Toast.makeText(applicationContext, "No values Entered", Toast.LENGTH_SHORT).show()
        }

        try {
            if (isDataValid) {
                // New farmers get flag 10. In history mode the branch below may replace it.
                contentValues.put("flag", 10) // farmer
                contentValues.put("created_at", GlobalStuffs.dateCreatedAt())

                var farmerP = 0L
                // When editing, the existing id is kept. A stored flag that is missing or other
                // than 10 becomes 30, while a record stored with 10 keeps 10.
                if (isHistory) {
                    farmerP = farmerId
                    if (farmerJson.isNull("flag")) {
                        contentValues.put("flag", 30)
                    } else {
                        if (farmerJson.getInt("flag") != 10) contentValues.put("flag", 30)
                    }
                } else {
                    // New ids are the current time in whole seconds, for example 1234567890123 ms
                    // gives 1234567890.
                    farmerP = System.currentTimeMillis() / 1000
                }
                contentValues.put("farmer_id", farmerP)

                // The season id was stored as text by the spinner. ContentValues.getAsInteger
                // parses it, for example "5" gives 5, and -1 marks that no season was entered.
                val seasonId = if (contentValues.containsKey("crop_season_id")) {
                    contentValues.getAsInteger("crop_season_id")
                } else -1

                var mobileNo: String? = null
                if (contentValues.containsKey("mobile_no")) {
                    mobileNo = contentValues.getAsString("mobile_no")
                }
                var farmerP_pic: String? = null
                if (contentValues.containsKey("farmer_picture")) {
                    farmerP_pic = contentValues.getAsString("farmer_picture")
                }


                val db = dbHelper.database!!
                db.beginTransaction()
                try {
                // These three values belong to the phone_number, user-farmer mapping and picture
                // tables, so they are removed before the farmer row is written.
                contentValues.remove("mobile_no")
                contentValues.remove("crop_season_id")
                contentValues.remove("farmer_picture")

                if (isHistory) {

                    // Existing phone rows are deleted only when the form has a mobile_no field. If
                    // that field is left empty on edit, no new row is inserted afterwards.
                    val mobile = list.firstOrNull { it.trace_form_farmer_field == "mobile_no" }
                    mobile?.let { db.delete("phone_number", "phone_number_referance_id=? AND phone_number_table=?", arrayOf(farmerP.toString(), "farmer")) }

                    // Success means at least one farmer row matched the id.
                    isDataValid = db.update("farmer", contentValues, "farmer_id=?", arrayOf(farmerP.toString())) > 0
                } else {
                    // insertOrThrow raises on a failed insert. The outer catch handles the error
                    // after the finally block has ended the transaction without marking it
                    // successful.
                    val insertIndex = db.insertOrThrow("farmer", null, contentValues)
                    isDataValid = insertIndex > 0
                    Log.e(
                        "insert index",
                        "= " + insertIndex + ", " + farmerP + ", " + contentValues.keySet() + " "
                    )
                }

                //mobile
                if (isDataValid && mobileNo != null) {
                    // The phone row links back to the farmer through phone_number_referance_id and
                    // phone_number_table.
                    val cvMobile = ContentValues()
                    cvMobile.put("phone_number_value", mobileNo)
                    cvMobile.put("phone_number_referance_id", farmerP)
                    cvMobile.put("phone_number_table", "farmer")
                    cvMobile.put("phone_number_type", "10")
                    cvMobile.put("flag", "10")
                    val i = db.insertOrThrow("phone_number", null, cvMobile)
                    isDataValid = i > 0
                }

                //profile picture
                if (isDataValid && farmerP_pic != null) {
                    val cvPicture = ContentValues()
                    cvPicture.put("picture_table", "farmer")
                    cvPicture.put("picture_referance_id", farmerP)
                    cvPicture.put("picture_name", farmerP_pic)
                    cvPicture.put("flag", "10")
                    // When editable, an existing picture row for this farmer is updated, and a new
                    // one is inserted only when none exists.
                    if (isEditable) {
                        val query =
                            "SELECT * FROM `picture` WHERE picture_referance_id=? AND picture_table=?"
                        val cursor = db.rawQuery(query, arrayOf("$farmerP", "farmer"))
                        if (cursor.count > 0) {
                            db.update(
                                "picture",
                                cvPicture,
                                "picture_referance_id=? AND picture_table=?",
                                arrayOf("$farmerP", "farmer")
                            )
                        } else {
                            db.insertOrThrow("picture", null, cvPicture)
                        }
                        cursor.close()
                    } else {
                        db.insertOrThrow("picture", null, cvPicture)
                    }
                }

                //crop selection
                if (isDataValid) {
                    // The mapping is written only when a season was entered. A failure throws, so
                    // the transaction is rolled back and the helper's error text is shown.
                    if (seasonId != -1) {
                        if (!dbHelper.insertUserFarmerMapping(usId, farmerP, seasonId)) {
                            isDataValid = false
                            throw Exception(dbHelper.ERROR_MSG ?: "Error")
                        }
                    }
                }

                // Only this path marks the transaction successful. Every other path lets
                // endTransaction roll back all writes made since beginTransaction.
                if (isDataValid) {
                    db.setTransactionSuccessful()
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.saved_successfully),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.error_try_again),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                } finally {
                    // Runs on success, on failure and on exceptions alike, so the transaction is
                    // always ended.
                    db.endTransaction()
                    db.close()
                }
            }
        } catch (e: Exception) {
            // Any failure, including the mapping exception, keeps the screen open and shows the
            // error text when there is one.
            e.printStackTrace()
            isDataValid = false
            Toast.makeText(
                applicationContext,
                e.localizedMessage ?: getString(R.string.error_try_again),
                Toast.LENGTH_SHORT
            ).show()
        }

        // The screen closes only after a complete save, so the user can correct a failed form.
        if (isDataValid) finish()
    }

    /**
     * Checks one field and, when it has a value, puts that value under the field name into
     * contentValues. A required field (is_required 10) with no value shows a message, clears
     * isDataValid and returns. An empty optional field is simply left out.
     */
    private fun saveToDB1(field: TraceFormFarmerFields) {
        val models = field.models

        when (field.trace_form_farmer_field) {
            "farmer_country_id", "farmer_state", "farmer_district", "gender",
            "farmer_village", "farmer_tashil", "contract_farming", "crop_season_id" -> {

                // spin_id is null when no selection was ever reported. "" and "-1" come from the
                // placeholder items.
                models?.spin_id?.let {
                    if (it == "" || it == "-1") {
                        if (field.is_required == 10) {
                            Toast.makeText(
                                applicationContext,
                                "Please Enter " + field.translation_value,
                                Toast.LENGTH_SHORT
                            ).show()
                           isDataValid = false
                            return
                        }
                    } else {
                        contentValues.put(field.trace_form_farmer_field!!, it)
                    }
                    // This return leaves saveToDB1 itself, so the run block below handles only a
                    // null spin_id.
                    return
                }?: run {
                    if (field.is_required == 10) {
                        Toast.makeText(
                            applicationContext,
                            "Please Enter " + field.translation_value,
                            Toast.LENGTH_SHORT
                        ).show()
                        isDataValid = false
                        return
                    }
                }
            }

            "farmer_picture" -> {
                try {
                    // With no newly chosen picture, the stored name from history is kept. Only a
                    // required field with neither a new nor a stored picture fails.
                    if (models?.imageFileName == null) {
                        if (field.history != null) {
                            contentValues.put(field.trace_form_farmer_field!!, field.history)
                        } else {
                            if (field.is_required == 10) {
                                Toast.makeText(
                                    applicationContext,
                                    getString(R.string.please_select_picture),
                                    Toast.LENGTH_SHORT
                                ).show()
                                isDataValid = false
                                return
                            }
                        }
                    } else {
                        // A new file is looked for first in the image directory and otherwise in
                        // the temporary directory, from which it is moved across. If it is in
                        // neither, the field fails.
                        val dest = GlobalStuffs.getImageDirectory(this)
                        val dest1 = GlobalStuffs.getImageDirectoryTemp(this)
                        var file = File(dest, models.imageFileName!!)
                        if (!file.exists()) {
                            file = File(dest1, models.imageFileName!!)
                            if (file.exists()) {
                                file.renameTo(File(dest, models.imageFileName!!))
                            } else {
                                Log.e("File Exception", "File Not Found " + file.path)
                                Toast.makeText(applicationContext, "Error File Exception " + field.translation_value, Toast.LENGTH_SHORT).show()
                                isDataValid = false
                                return
                            }
                        }

                        contentValues.put(field.trace_form_farmer_field!!, models.imageFileName)
                    }
                    Log.e("bit map ", "is not null")
                } catch (e: NullPointerException) {
                    // Any null reached while resolving the picture is reported as a missing
                    // upload, and the save stops.
                    e.printStackTrace()
                    Toast.makeText(
                        applicationContext,
                        "Please upload a picture",
                        Toast.LENGTH_SHORT
                    ).show()
                    isDataValid = false
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    isDataValid = false
                    return
                }
            }

            "farmer_dob" -> {
                // The date is read from the button text and converted from display form to the
                // stored form with string2DBStringDt.
                val str = models?.button!!.text.toString()
                if ((str == "")) {
                    if (field.is_required == 10){
                        Toast.makeText(applicationContext, "Please Choose date", Toast.LENGTH_SHORT).show()
                        isDataValid = false
                        return
                    }
                } else {
                    contentValues.put(field.trace_form_farmer_field!!, globalStuffs.string2DBStringDt(str, this))
                }
            }
            else -> {
                when {
                    // Custom date fields follow the same rules as farmer_dob.
                    field.trace_form_farmer_field?.startsWith("farmer_custom_date_") == true ->{
                        val str = models?.button!!.text.toString()
                        if ((str == "")) {
                            if (field.is_required == 10){
                                Toast.makeText(applicationContext, "Please Choose date", Toast.LENGTH_SHORT).show()
                                isDataValid = false
                                return
                            }
                        } else {
                            contentValues.put(field.trace_form_farmer_field!!, globalStuffs.string2DBStringDt(str, this))
                        }
                    }
                    field.trace_form_farmer_field?.startsWith("farmer_custom_image_") == true -> {
                        Log.e(">> image", " ${models?.imageFileName}, ${field.history}")

                        // Custom attachments keep their stored name when nothing new was chosen,
                        // the same way as farmer_picture.
                        if (models?.imageFileName == null) {
                            if (field.history != null) {
                                contentValues.put(field.trace_form_farmer_field!!, field.history)
                            } else {
                                if (field.is_required == 10) {
                                    Toast.makeText(
                                        applicationContext,
                                        getString(R.string.please_select_file) + " " + field.translation_value,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    isDataValid = false
                                    return
                                }
                            }
                        } else {

                            val dest = GlobalStuffs.getImageDirectory(this)
                            val dest1 = GlobalStuffs.getImageDirectoryTemp(this)
                            var file = File(dest, models.imageFileName!!)
                            if (!file.exists()) {
                                file = File(dest1, models.imageFileName!!)
                                if (file.exists()) {
                                    file.renameTo(File(dest, models.imageFileName!!))
                                } else {
                                    Log.e("File Exception", "File Not Found " + file.path)
                                    Toast.makeText(
                                        applicationContext,
                                        "Error File Exception " + field.translation_value,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    isDataValid = false
                                    return
                                }
                            }

                            contentValues.put(field.trace_form_farmer_field!!, models.imageFileName!!)
                            // A newly chosen attachment also sets a companion column, for example
                            // farmer_custom_image_2 gives flag_farmer_custom_image_2 = 1. A name
                            // kept from history does not set it.
                            contentValues.put("flag_" + field.trace_form_farmer_field!!, 1)
                        }
                    }
                    else -> {
                        // Every other field is a text box. Blank text fails only when the field is
                        // required, and focus moves to the box.
                        val editText = models!!.editText!!
                        if ((editText.text.toString() == "")) {
                            if (field.is_required == 10) {
                                Toast.makeText(applicationContext, "Please Enter value ", Toast.LENGTH_SHORT).show()
                                models.editText?.requestFocus()
                                isDataValid = false
                                return
                            }
                        } else {
                            contentValues.put(field.trace_form_farmer_field!!, editText.text.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * Offers camera or gallery for the profile picture through takePhoto with type 0 or 1.
     */
    private fun pictureAlertWindow(imageName: String?) {
        val ltc = AlertDialog.Builder(this)
        ltc.setMessage(getString(R.string.select_picture))
            .setCancelable(true)
            .setPositiveButton(
                getString(R.string.take_photo)
            ) { _, _ -> takePhoto(0) }.setNegativeButton(
                getString(R.string.choose_photo)
            ) { _, _ -> takePhoto(1) }

        // The preview button appears only when a name is passed, which createImageView does with
        // the name loaded from history.
        imageName?.let { name ->
            ltc.setNeutralButton(R.string.preview_photo) { _, _ ->
                globalStuffs.photoPreviewActivity(
                    this,
                    name
                )
            }
        }

        ltc.create().show()
    }

    /**
     * Lists the capture and choose actions with ids 0, 1 and 4, which go straight to takePhoto as
     * the "_type" extra. A known file adds view (21) and, in add mode only, delete (22).
     */
    private fun fileAlertWindow(actFile: String?, act: TraceFormFarmerFields) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.select)).setCancelable(true)

        val adapter = ArrayAdapter<SpinnerModel>(this, android.R.layout.simple_spinner_dropdown_item)
        adapter.add(SpinnerModel(0, getString(R.string.take_photo), null))
        adapter.add(SpinnerModel(1, getString(R.string.choose_photo), null))
        adapter.add(SpinnerModel(4, getString(R.string.choose_file), null))

        actFile?.let {
            adapter.add(SpinnerModel(21, getString(R.string.view), null))
            if(!isHistory) adapter.add(SpinnerModel(22, getString(R.string.delete), null))
        }

        builder.setAdapter(adapter) { _, i ->
            adapter.getItem(i)?.id?.let { id ->
                when (id) {
                    21 -> {
                        // Viewing checks the image directory first and otherwise uses the
                        // temporary directory path.
                        val dic = File(GlobalStuffs.getImageDirectory(this), actFile)
                        if (dic.exists()) globalStuffs.filePreviewIntent(this, dic.path)
                        else
                            globalStuffs.filePreviewIntent(
                                this,
                                File(GlobalStuffs.getImageDirectoryTemp(this), actFile).path
                            )
                    }
                    22 -> {
                        // Deleting removes the chosen file, forgets its name and blanks the picker
                        // button, so the field saves as empty unless history supplies a name.
                        deleteActFile(act.models?.imageFileName)
                        act.models?.imageFileName = null
                        btFilePicker?.models?.button?.text = ""
                    }
                    else -> takePhoto(id)
                }
            }
        }
        builder.show()
    }

    /**
     * Deletes only inside the image directory. A file still in the temporary directory is left in
     * place.
     */
    private fun deleteActFile(file: String?) {
        val dir = GlobalStuffs.getImageDirectory(this)
        if (dir.exists()) {
            val dir1 = File(dir, file)
            if (dir1.exists()) dir1.delete()
        }
    }

    //File Chooser
    private val photoActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {

            // Handles every PhotoTakeActivity result. It is registered when the activity is
            // constructed, because the Activity Result API needs callbacks registered before the
            // activity starts.
            RESULT_CANCELED -> Log.e("error@PhotoTake", "error@PhotoTakeCancel")

            RESULT_OK -> {
                val extras = result.data?.extras


                // The returned file path is expected in the "URL" extra.
                val path = extras?.getString("URL")!!


                val file = File(path)
                Log.e("path", ">>>>>> $path")

                if (file.exists()) {
                    // The file is renamed with NameFileDynamic in its own folder. The extension is
                    // the text after the last dot, for example "img.jpg" gives "jpg", and a name
                    // without a dot passes the whole name.
                    val name =
                        globalStuffs.NameFileDynamic(
                            prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                            prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                            FileName.farmer,
                            file.name.split(".").last()
                        )
                    file.renameTo(
                        File(
                            file.parentFile,
                            name
                        )
                    )
                    val newFile = File(
                        file.parentFile,
                        name
                    )


                    // An image field gets the decoded bitmap and the new name. Otherwise the
                    // waiting file picker gets the name, and its button shows the extension, for
                    // example "File.pdf".
                    if (imageAct != null) {
                        val myBitmap = BitmapFactory.decodeFile(newFile.path)
                        imageAct?.models?.imageFileName = newFile.name
                        imageAct?.models?.imageView?.setImageBitmap(myBitmap)
                    } else {
                        btFilePicker?.let {
                            it.models?.imageFileName = newFile.name
                            btFilePicker?.models?.button?.text = "File." + newFile.extension
                        } ?: run {
                            Log.e("error", "imageAct & btfile are null views")
                        }
                    }
                } else {
                    globalStuffs.toast(applicationContext, "File Not Exists")
                }
            }

            else -> {
                Log.e("error@PhotoTake", "error@PhotoTakeELSE")
            }
        }
        // Both targets are cleared after every result, so a later result without a new click
        // updates no field.
        imageAct = null
        btFilePicker = null
    }

    /**
     * Starts PhotoTakeActivity with rcType as the "_type" extra. The answer arrives in
     * photoActivityResult.
     */
    private fun takePhoto(rcType: Int) {
        val intent = Intent(this, PhotoTakeActivity::class.java)
        intent.putExtra("_type", rcType)
        photoActivityResult.launch(intent)
    }

    /**
     * Finds the farmer_state field and runs its models.load callback, if the form has that field
     * and the callback is set. If the form has no state field, nothing happens.
     */
    fun setState() {
        list.indexOfFirst { it.trace_form_farmer_field == "farmer_state" }.let {
            if (it >= 0) list[it].models?.load?.invoke()
        }
    }

    /**
     * Same lookup for farmer_district, called after the state changes.
     */
    fun setDistrict() {
        list.indexOfFirst { it.trace_form_farmer_field == "farmer_district" }.let {
            if (it >= 0) list[it].models?.load?.invoke()
        }
    }

    /**
     * Same lookup for farmer_tashil, called after the district changes.
     */
    fun setTahsil() {
        list.indexOfFirst { it.trace_form_farmer_field == "farmer_tashil" }.let {
            if (it >= 0) list[it].models?.load?.invoke()
        }
    }

    /**
     * Same lookup for farmer_village, the last step after the tahsil changes.
     */
    fun setVillage() {
        list.indexOfFirst { it.trace_form_farmer_field == "farmer_village" }.let {
            if (it >= 0) list[it].models?.load?.invoke()
        }
    }
}
