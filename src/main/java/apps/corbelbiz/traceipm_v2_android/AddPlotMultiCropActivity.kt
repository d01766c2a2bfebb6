/*
 * Lets a user attach crop sub plots to one of a farmer's main plots, either an existing one picked
 * from a spinner or a new one, and save them all in one database call. onCreate reads the
 * add_plot_settings JSON and the stored permission keys into flags, loads crops, units and main
 * plots, and wires the plot spinner, the edit icon, and the add and save buttons. Choosing a plot
 * rebuilds the unit spinner through setUnits and the crop rows through setSubPlotViews, which
 * loads saved rows into addedCrops; the add dialog appends new rows. Each row's Crop keeps
 * references to the input views built for it, and validation reads them to build the PlotMain,
 * Plot and PlotArea lists it passes to dbHelper.addMultiPlots.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import apps.corbelbiz.traceipm_v2_android.databinding.ActivityAddPlotMultiCropBinding
import apps.corbelbiz.traceipm_v2_android.lib.DecimalDigitsInputFilter
import apps.corbelbiz.traceipm_v2_android.models.Crop
import apps.corbelbiz.traceipm_v2_android.models.CropUnits
import apps.corbelbiz.traceipm_v2_android.models.CropYields
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.Plot
import apps.corbelbiz.traceipm_v2_android.models.PlotArea
import apps.corbelbiz.traceipm_v2_android.models.PlotMain

import java.util.ArrayList

import org.json.JSONObject

/**
 * All screen state lives in mutable fields that the listeners and validation read directly, so
 * onCreate must set pref, dbHelper, the flags and the lists before any listener can fire.
 */
class AddPlotMultiCropActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAddPlotMultiCropBinding
    /**
     * Side length in dp of each row's delete or edit icon. It is also the right margin of the
     * spacer after a name field, which keeps name fields aligned in cards whose icon sits on the
     * title line.
     */
    private val DELETE_SIZE = 36

    lateinit var pref: SharedPreferences
    lateinit var dbHelper: DatabaseHelper
    val glo = GlobalStuffs()

    /**
     * All area units. filterUnits is the list currently bound to spUnit, so its positions match
     * spinner positions; validation relies on this when it indexes filterUnits by spUnit's
     * selection.
     */
    var units = arrayListOf<CropUnits>()
    var filterUnits = arrayListOf<CropUnits>()
    var crops = arrayListOf<Crop>()
    /**
     * Rows shown in lladdview, in display order. Saved rows come from cropPlotsBatch and are
     * marked isNew = false. Each entry holds the EditTexts built for it, so a row removed from the
     * screen must also be removed from this list.
     */
    var addedCrops = arrayListOf<Crop>()
    /**
     * When show_main_plot is on, spinner position i maps to plotsMain[i]. The extra last position,
     * present only with addMainPlot, stands for a new plot.
     */
    var plotsMain = arrayListOf<PlotMain>()
    /**
     * Lowercased permission keys. A feature is on when the lowercased name of its HBM entry is in
     * this list.
     */
    var ids = arrayListOf<String>()

    /**
     * True while the spinner's trailing new-plot entry is selected. It decides which fields are
     * editable and whether validation creates the main plot or updates the selected one.
     */
    var isNew = false
    /**
     * Set from ids in onCreate. All of them stay false when no permissions are stored in
     * preferences.
     */
    var addMainPlot = false
    var editMainPlot = false
    var addSubPlot = false
    var editSubPlot = false
    var addPlotName = false
    var editPlotName = false

    /**
     * First MPn label not already in the spinner. It fills the name field when a new main plot is
     * chosen.
     */
    private var plotName: String? = null

    /**
     * Defaults for when add_plot_settings is missing, cannot be parsed or lacks a key. Each key is
     * stored as an int, and only the value 1 counts as true.
     */
    var show_main_plot = true
    var create_main_4_sub_plot = false
    var filter_crops = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddPlotMultiCropBinding.inflate(layoutInflater)
        setContentView(binding.root)
        pref = getSharedPreferences(GlobalStuffs.PREF_NAME, 0)
        dbHelper = DatabaseHelper(this)
        // A parse error only prints the stack trace. Any key already read before the error keeps
        // its new value, and the keys after it keep their defaults.
        val settings=dbHelper.getSettingsValue("add_plot_settings")
        if( settings!=null) {
            try {
                val jsonObject=JSONObject(settings)
                if(!jsonObject.isNull("show_main_plot"))
                    show_main_plot=(jsonObject.getInt("show_main_plot")==1)
                if(!jsonObject.isNull("create_main_4_sub_plot"))
                    create_main_4_sub_plot=(jsonObject.getInt("create_main_4_sub_plot")==1)
                if(!jsonObject.isNull("filter_crops"))
                    filter_crops=(jsonObject.getInt("filter_crops")==1)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        binding.appbar.title.text = resources.getString(R.string.add_crop)

        // Without stored permissions every permission flag stays false. With addMainPlot false and
        // no main plots, onCreate then closes the screen below.
        val permissions=pref.getString(GlobalStuffs.PREF_APP_PERMISSIONS, null)
        if( permissions!=null) {
            ids=ArrayList(dbHelper.getUserPermissionsKey(permissions))
            addMainPlot=ids.contains(HBM.ADD_MAIN_PLOT.name.lowercase())
            editMainPlot=ids.contains(HBM.EDIT_MAIN_PLOT.name.lowercase())
            addSubPlot=ids.contains(HBM.ADD_SUB_PLOT.name.lowercase())
            editSubPlot=ids.contains(HBM.EDIT_SUB_PLOT.name.lowercase())
            addPlotName=ids.contains(HBM.ADD_PLOT_NAME.name.lowercase())
            editPlotName=ids.contains(HBM.EDIT_PLOT_NAME.name.lowercase())
        }

        if(!show_main_plot){
            binding.llMainPlot.visibility=View.GONE

        }
        // The name row starts hidden. The plot spinner's listener shows it, depending on
        // addPlotName for a new plot or editPlotName for an existing one.
        binding.llMainPlotName.visibility=View.GONE

        crops = dbHelper.getCropsSeasonPlot(pref.getInt(GlobalStuffs.PREF_USER_ID, 0), GlobalStuffs.farmer_Id)
        units = dbHelper.getCropUnits(10)
        filterUnits=units

        // Without crops no row can be built, and without units no area unit can be chosen, so the
        // screen closes after a toast. The return stops the rest of onCreate from running on an
        // activity that is finishing.
        if (crops.size == 0) {
            val msg= getString(R.string.no_crops_found)
            toast(msg)
            finish()
            return
        } else if (units.size == 0) {
            val msg= getString(R.string.no_units_found)
            toast(msg)
            finish()
            return
        }
        plotsMain=dbHelper.getPlotsAllMain()

        // With no main plots and no right to add one there would be nothing to attach sub plots
        // to, so the screen closes.
        if(!addMainPlot&&plotsMain.size==0) {
            val msg=getString(R.string.no_plots_found)+" "+
                    getString(R.string.add_new_plots_blocked)+" "+
                    getString(R.string.contact_your_supervisor)
            toast(msg);finish();return
        }

        // Acts only on an existing plot. Each press flips the name field (with editPlotName) and
        // the area and fallow fields (with editMainPlot). Locking a field again restores the
        // stored value, which discards the user's edit, because validation saves only fields that
        // are still enabled. setUnits then runs again, since the area field's enabled state
        // decides which units are offered.
        binding.ivEditPlotName.setOnClickListener {

            if (!isNew) {
                if(editPlotName) {
                    binding.etplotname.isEnabled = !binding.etplotname.isEnabled
                    if (!binding.etplotname.isEnabled) {
                        val pos = binding.spPlot.selectedItemPosition
                        if (pos >= 0) {
                            binding.etplotname.setText(plotsMain[pos].plot_main_name)
                        }
                    } else {
                        binding.etplotname.requestFocus()
                    }
                }
                if(editMainPlot) {
                    binding.etplotarea.isEnabled = !binding.etplotarea.isEnabled
                    binding.etFallowArea.isEnabled=binding.etplotarea.isEnabled
                    if (!binding.etplotarea.isEnabled) {
                        val pos = binding.spPlot.selectedItemPosition
                        if (pos >= 0) {
                            // A null stored area or fallow value is shown as 0.0.
                            binding.etplotarea.setText("${plotsMain[pos].plot_main_area?:0.0}")
                            binding.etFallowArea.setText("${plotsMain[pos].plot_main_fallow_land?:0.0}")
                        }
                    } else {
                        binding.etplotarea.requestFocus()

                    }
                }
            }
            // set units
            setUnits()
        }
        // Spinner labels: one per main plot, plus a trailing new-plot label when addMainPlot is
        // set. With show_main_plot off, the array holds at most that one label and is not bound to
        // any spinner.
        val spn :  Array<String?>?
        if(show_main_plot) {

            spn = arrayOfNulls<String?>(plotsMain.size + (if (addMainPlot) 1 else 0))
        }else {
            spn = arrayOfNulls<String?>((if (addMainPlot) 1 else 0))
        }
        if(show_main_plot) {
            for (i in plotsMain.indices) {
                spn[i] = plotsMain[i].plot_main_name
            }
            if (addMainPlot) {
                // The new-plot label must stay last, because onItemSelected detects a new plot by
                // the position spn.size - 1.
                spn[plotsMain.size] = getString(R.string.new_plot)
            }
            Log.e(">>>", " " + spn.joinToString(">>>"))

            val spnAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, spn)
            spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding.spPlot.adapter = spnAdapter

            // The spinner reports its first selection through this listener once it is laid out,
            // so this also fills the form for the first entry on start.
            binding.spPlot.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Example: three main plots plus the new label give spn.size 4, so only
                    // position 3 is new. Without addMainPlot there is no extra label, so no
                    // position is treated as new.
                    isNew = addMainPlot && position == spn.size - 1

                    // The rows belong to the previous plot, so they are cleared. setEditMain runs
                    // after the enabled states are set, because its setUnits call reads whether
                    // etplotarea is enabled.
                    binding.lladdview.removeAllViews()
                    binding.etplotname.isEnabled = false
                    binding.etplotarea.isEnabled = isNew
                    binding.etFallowArea.isEnabled = isNew
                    setEditMain()

                    addedCrops = arrayListOf()
                    binding.lladdview.removeAllViews()

                    if (isNew) {
                        binding.etplotname.setText(plotName)
                        binding.etplotarea.setText("")
                        binding.etFallowArea.setText("")
                        binding.llMainPlotName.visibility=if(addPlotName) View.VISIBLE else View.GONE
                    } else {
                        binding.llMainPlotName.visibility=if(editPlotName) View.VISIBLE else View.GONE
                        binding.etplotname.setText(plotsMain[position].plot_main_name)
                        binding.etplotarea.setText("${plotsMain[position].plot_main_area}")
                        binding.etFallowArea.setText("${plotsMain[position].plot_main_fallow_land}")
                    }
                    // setSubPlotViews reads spPlot.selectedItemPosition, which already equals
                    // position here, and replaces addedCrops with the saved rows of this plot.
                    setSubPlotViews()
                    // set units
                    setUnits()
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }
            // assign plot name

            var loop = true
            // Finds the smallest n ≥ 1 for which MPn is not already a spinner label. Example:
            // labels MP1, MP2 and Field A give MP3.
            var i = 1
            while (loop) {
                if (!spn.contains("MP$i")) {
                    loop = false
                    plotName = "MP$i"
                }
                i++
            }

            binding.etplotname.setText(plotName)
        }else{
            // Without main plots shown there is no selection listener, so the saved rows are
            // loaded straight away. setSubPlotViews passes a null batch in this mode.
            if(addMainPlot) {
                spn[0] = getString(R.string.new_plot)
            }
            setSubPlotViews()
        }
        binding.btSave.setOnClickListener {
            validation()
        }


        // With filter_crops, each crop and season pair may appear only once. The button refuses as
        // soon as the number of rows reaches the number of crops.
        binding.btadd.setOnClickListener {
            if(filter_crops) {
                if (addedCrops.size == crops.size) {
                    toast(getString(R.string.all_crops_added))
                    return@setOnClickListener
                }
            }

            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.select_crop))

            val arrayAdapter = ArrayAdapter<String>(this, R.layout.select_dialog_singlechoice)

            // A row's season comes from its saved plot when it has one, and otherwise from its own
            // season_id, so saved rows and fresh picks both block their pair. Example: a row for
            // crop 5 in season 2 hides only the crop 5, season 2 choice, and crop 5 in season 3 is
            // still offered.
            val cropList = ArrayList(crops).let { list ->
                if(filter_crops)
                    list.filter { nc->
                        addedCrops.none { ac->
                            ac.crop_id==nc.crop_id &&
                                    (ac.plot?.plot_season_id?:ac.season_id)==nc.season_id
                        }
                    }
                else list
            }

            cropList.forEach {
                arrayAdapter.add(it.crop_name + " (" + it.season_name + ")")
            }

            // which indexes cropList, the same list the adapter labels were built from, so each
            // label maps to its crop.
            builder.setAdapter(arrayAdapter) { _, which ->
                val linearLayout = LinearLayout(this)
                linearLayout.orientation = LinearLayout.VERTICAL

                val picked = cropList[which]
                // The picked crop is looked up again in a fresh getCropsSeasonPlot result by crop
                // and season. If no match is found, the listed object is used. The new row and its
                // input views are attached to whichever object results.
                val c = dbHelper.getCropsSeasonPlot(pref.getInt(GlobalStuffs.PREF_USER_ID, 0), GlobalStuffs.farmer_Id)
                    .firstOrNull { it.crop_id == picked.crop_id && it.season_id == picked.season_id } ?: picked
                // Crops with crop_type 10 get one area field. Other crops first load their yield
                // categories, passing a null plot id where saved rows pass their own plot id, so
                // that createViewModel builds one field per category.
                if (c.crop_type == 10) {
                    linearLayout.addView(createViewModel(c))
                } else {
                    c.yieldCategory=dbHelper.getCropYieldCategoryList(c.crop_id, null)
                    linearLayout.addView(createViewModel(c))
                }
                // The crop is added to addedCrops only after its card is built, so its view
                // references are already set when validation reads them.
                addedCrops.add(c)
                binding.lladdview.addView(linearLayout)
            }

            // With filter_crops, an empty choice list means every crop and season pair is already
            // on screen, so the dialog is not opened.
            if (arrayAdapter.isEmpty) {
                toast(getString(R.string.all_crops_added))
            } else {
                builder.show()
            }
        }
        // Without addSubPlot the add button is disabled and greyed, so no new rows can be added;
        // saved rows still show.
        if (!addSubPlot) {
            binding.btadd.isEnabled = false
            binding.btadd.setTextColor(ContextCompat.getColor(this, R.color.grey_dark1))
        }

        // set filters
        binding.etplotarea.filters=arrayOf(DecimalDigitsInputFilter(6,6))
        // The fallow field takes the same input filter as the plot area field.
        binding.etFallowArea.filters=arrayOf(DecimalDigitsInputFilter(6,6))
        if(!addSubPlot){
            binding.btadd.isEnabled=false
        }

        // setEditMain runs once more here. Without main plots it is skipped, and the edit icon and
        // name field keep their layout defaults.
        if(show_main_plot) setEditMain()
    }
    /**
     * Rebuilds the saved rows. For an existing plot it loads the sub plots by that plot's
     * farmer_plot_id, and with show_main_plot off it passes null. For a new plot nothing is
     * loaded, so the list stays empty. Saved rows are marked isNew = false, which makes validation
     * update them instead of creating new ones. Their yield categories are loaded with their own
     * plot id.
     */
    private fun setSubPlotViews() {
        binding.lladdview.removeAllViews()
        addedCrops.clear()
        addedCrops = arrayListOf()
        Log.e("setSubPlotViews", "plot?.plot_batch")
        if (!isNew||!show_main_plot) {
            // The selected main plot must have a non-null plot_main_farmer_plot_id here; !isNew
            // keeps the position inside plotsMain.
            val batch=if(show_main_plot) plotsMain[binding.spPlot.selectedItemPosition].plot_main_farmer_plot_id!! else null
            addedCrops = dbHelper.cropPlotsBatch(batch, GlobalStuffs.farmer_Id)
            for (p in addedCrops) p.isNew = false

            // All saved rows go into one vertical container, which is added to lladdview once.
            val linearLayout1 = LinearLayout(this)
            linearLayout1.orientation = LinearLayout.VERTICAL
            addedCrops.forEach {
                Log.e("Added_crops", "${it.crop_id}-${it.season_id}-${it.crop_name} ${it.plot?.plot_area} ${it.plot?.plot_batch}")
                if (it.crop_type == 10) {
                    linearLayout1.addView(createViewModel(it,true))
                } else {
                    it.yieldCategory=dbHelper.getCropYieldCategoryList(it.crop_id, it.plot?.plot_farmer_plot_id)
                    linearLayout1.addView(createViewModel(it,true))
                }
            }
            binding.lladdview.addView(linearLayout1)
        }
    }

    /**
     * Shows the edit icon only for an existing plot, and only when the user may edit its name or
     * its area. Shows the name field for a new plot with addPlotName, or for an existing plot with
     * editPlotName. A new plot's name is editable at once; an existing plot's name is unlocked
     * through the icon. The method ends with setUnits, because the area field's enabled state, set
     * by the caller, decides which units are offered.
     */
    private fun setEditMain() {
        binding.ivEditPlotName.visibility=if(isNew||(!editPlotName&&!editMainPlot)) View.GONE else View.VISIBLE

        binding.etplotname.visibility=if((isNew&&addPlotName)||(!isNew&&editPlotName)) View.VISIBLE else View.GONE
        if(isNew&&addPlotName){
            binding.etplotname.isEnabled=true
        }

        setUnits()
    }

    /**
     * For an existing plot whose area is locked, the unit list shrinks to the plot's stored unit,
     * so the area shown keeps its stored unit. Otherwise all units are offered, and the stored
     * unit is preselected when the plot is an existing one.
     */
    private fun setUnits() {
        filterUnits= arrayListOf()
        // set units
        var ind_sel_unit=-1
        if(!isNew&&!binding.etplotarea.isEnabled){
            // If no unit matches the stored unit id, the list is empty and spUnit shows nothing.
            // Validation then stops with the no-units toast.
            if(binding.spPlot.selectedItemPosition>=0) {
                val main_unit_id = plotsMain[binding.spPlot.selectedItemPosition].plot_main_area_unit_id
                filterUnits = ArrayList(units.filter { b -> b.crop_unit_id == main_unit_id })
            }
        } else {
            filterUnits = units
            // The check against plotsMain.size leaves out the trailing new-plot entry, so a new
            // plot gets no preselected unit.
            if(!isNew&&binding.spPlot.selectedItemPosition< plotsMain.size) {
                val main_unit_id =
                    plotsMain[binding.spPlot.selectedItemPosition].plot_main_area_unit_id
                ind_sel_unit = filterUnits.indexOfFirst { it.crop_unit_id == main_unit_id }
            }
        }

        val filterAdapter2 = ArrayAdapter<CropUnits>(this, android.R.layout.simple_spinner_item, filterUnits)
        filterAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spUnit.adapter = filterAdapter2

        // When nothing was preselected the fallow unit label is cleared. The listener below sets
        // it once a unit is selected.
        if(ind_sel_unit>-1){
            binding.spUnit.setSelection(ind_sel_unit)
            binding.tvFallowUnit.text=filterUnits[ind_sel_unit].crop_unit_title
        }else{
            binding.tvFallowUnit.text= ""
        }
        // The listener reads filterUnits, the same list bound to the adapter above, so positions
        // match.
        binding.spUnit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                binding.tvFallowUnit.text=filterUnits[position].crop_unit_title
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }

    /**
     * Builds one card for a crop row: a bold title, an optional sub plot name field, then either
     * an area field (crop_type 10) or one yield field per category, plus an icon. It stores the
     * inputs it creates on c (editTextName, editText, and each category's editText), and
     * validation reads the user's values through them. New rows (isHistory false) get a delete
     * icon that drops the row. Saved rows get an edit icon that toggles their fields, or an
     * invisible icon when the user may edit neither.
     */
    private fun createViewModel(c: Crop, isHistory:Boolean=false): LinearLayout {
        val rlp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val rlp1 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The weight of 1 lets the title and the input fields fill the space left beside the
        // fixed-size icon.
        val rlpcrop = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1.0f
        )
        // rlp, with its 30 px top margin, is shared by the card and its title row.
        rlp.setMargins(0, 30, 0, 0)
        val linearLayout = LinearLayout(this)
        linearLayout.layoutParams = rlp
        linearLayout.orientation = LinearLayout.HORIZONTAL

        val linearLayout1 = LinearLayout(this)
        linearLayout1.layoutParams = rlpcrop
        linearLayout1.orientation = LinearLayout.VERTICAL

        val llcrop = LinearLayout(this)
        llcrop.layoutParams = rlp
        llcrop.orientation = LinearLayout.HORIZONTAL

        val tv = AppCompatTextView(this)
        tv.layoutParams = rlpcrop
        tv.setPadding(0, 15, 0, 20)
        // A saved row's title uses its plot's unit title, plot name and season. A new row's title
        // uses the crop's own unit title and season.
        val text = if (isHistory) "${c.crop_name}  (${c.plot?.area_units?.crop_unit_title}${" - ${c.plot?.plot_name}"}) - (${c.plot?.season_name})"
            else "${c.crop_name}  (${c.crop_unit_title}) - (${c.season_name})"
        tv.text = text
        tv.setTextColor(Color.BLACK)
        TextViewCompat.setTextAppearance(
            tv,
            com.google.android.material.R.style.TextAppearance_MaterialComponents_Subtitle1
        )
        tv.typeface = Typeface.DEFAULT_BOLD
        val dlp =
            LinearLayout.LayoutParams(GlobalStuffs.dp2px(DELETE_SIZE), GlobalStuffs.dp2px(DELETE_SIZE))

        val dx = AppCompatImageView(this)
        dx.setImageResource(R.drawable.ic_delete)
        dx.layoutParams = dlp

        val llArea = LinearLayout(this)
        llArea.layoutParams = rlp1
        llArea.gravity = Gravity.CENTER_VERTICAL

        val llyieldCat = LinearLayout(this)
        llyieldCat.layoutParams = rlp1
        llyieldCat.gravity = Gravity.CENTER_VERTICAL

        // The name field appears for new rows with ADD_SUB_PLOT_NAME and for saved rows with
        // EDIT_SUB_PLOT_NAME. Saved rows show it disabled until the edit icon unlocks it.
        val enable_edit_sub_plot_name=ids.contains(HBM.ADD_SUB_PLOT_NAME.name.lowercase())
        val enable_edit_sub_plot=ids.contains(HBM.EDIT_SUB_PLOT_NAME.name.lowercase())

        if((!isHistory&&enable_edit_sub_plot_name)||(isHistory&&enable_edit_sub_plot)) {
            val editText = AppCompatEditText(this)
            editText.setBackgroundResource(R.drawable.edt_border)
            editText.setPadding(20, 15, 0, 15)
            editText.layoutParams = rlpcrop
            editText.hint = getString(R.string.plot_name)
            editText.setSingleLine()
            if (isHistory) editText.setText(c.plot?.plot_name)

            c.editTextName = editText
            editText.isEnabled = !isHistory
            llArea.addView(editText)

            val llparams = LinearLayout.LayoutParams(GlobalStuffs.dp2px(10), GlobalStuffs.dp2px(10))
            // The right margin reserves the icon's width only when the icon sits on the title
            // line, which is the case for crops other than crop_type 10.
            llparams.setMargins(5, 0, if(c.crop_type==10) 0 else GlobalStuffs.dp2px(DELETE_SIZE), 0)
            llArea.addView(LinearLayout(this).apply { layoutParams = llparams })
        }

        if (c.crop_type == 10) {
            linearLayout.gravity = Gravity.CENTER_VERTICAL
            val et = AppCompatEditText(this)
            et.setBackgroundResource(R.drawable.edt_border)
            et.setPadding(20, 15, 0, 15)
            et.layoutParams = rlpcrop
            et.hint = getString(R.string.plot_area)
            // A saved area is shown read-only. Only new rows get the decimal input filter.
            if(isHistory) {
                et.isEnabled=false
                et.setText("${c.plot?.plot_area}")
            }else{
                et.filters = arrayOf(DecimalDigitsInputFilter(8, 6))
            }
            et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            et.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
            // Validation reads this reference to get the area and to tell whether the field is
            // enabled.
            c.editText = et
            llArea.addView(et)

        } else {
            llyieldCat.orientation = LinearLayout.VERTICAL
            c.yieldCategory.forEach {
                llyieldCat.addView(createView(c, it,isHistory))
            }
        }
        // For area-type crops the icon goes at the end of the area row; for other crops it goes at
        // the end of the title row.
        llcrop.addView(tv)
        linearLayout1.addView(llcrop)
        if (c.crop_type == 10) {
            llArea.addView(dx)
        } else {
            llcrop.addView(dx)
        }
        linearLayout1.addView(llArea)
        linearLayout1.addView(llyieldCat)
        linearLayout.addView(linearLayout1)
        dx.layoutParams =
            LinearLayout.LayoutParams(GlobalStuffs.dp2px(DELETE_SIZE), GlobalStuffs.dp2px(DELETE_SIZE))

        dx.setPadding(16,16,16,16)
        // Deleting removes the row from addedCrops and detaches its card from the container, so
        // validation no longer sees it.
        if(!isHistory) {
            dx.setOnClickListener {
                addedCrops.remove(c)
                linearLayout.removeAllViews();(linearLayout.parent as ViewGroup).removeView(linearLayout);
            }
        }else {
            // The icon stays invisible, not gone, when the user may edit neither the area nor the
            // name, so the title keeps its width.
            if(!editSubPlot&&!enable_edit_sub_plot){
                dx.visibility=View.INVISIBLE
            }else{
                dx.setPadding(10,10,10,10)
                dx.setImageResource(R.drawable.ic_outline_edit)
                // With editSubPlot, a press toggles the area field, and locking it again restores
                // the saved area. With EDIT_SUB_PLOT_NAME, a press toggles the name field, and
                // locking it again restores the saved name. Validation skips locked fields when it
                // builds the updates.
                dx.setOnClickListener {
                    if(editSubPlot) {
                        c.editText?.let {
                            it.isEnabled = !it.isEnabled
                        }
                        if (c.editText?.isEnabled == false) {
                            c.editText?.setText("${c.plot?.plot_area}")
                        } else {
                            c.editText?.requestFocus()
                        }
                    }
                    if(enable_edit_sub_plot){
                        c.editTextName?.let {
                            it.isEnabled = !it.isEnabled
                        }
                        c.editTextName?.let {
                            if(!it.isEnabled) {
                                it.setText(c.plot?.plot_name)
                            }
                        }
                    }
                }
            }
        }
        linearLayout1.setPadding(20, 10, 10, 20)
        linearLayout.background = ContextCompat.getDrawable(this, R.drawable.plot_bg)
        return linearLayout
    }

    /**
     * Builds one yield category block: its title and a numeric field, stored as category.editText
     * so validation can read it. Saved rows show the stored value disabled. With editSubPlot,
     * saved rows also get an icon that toggles the field and restores the stored value when it is
     * locked again.
     */
    private fun createView(c: Crop, category: CropYields, isHistory:Boolean=false): LinearLayout {
        val ll = LinearLayout(this)
        val rlp1 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val llchild = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        ll.layoutParams = rlp1
        ll.orientation = LinearLayout.VERTICAL

        val tv = AppCompatTextView(this)
        tv.layoutParams = rlp1
        tv.setPadding(0, 20, 0, 0)
        tv.text = category.crop_yield_title

        ll.addView(tv)
        llchild.setMargins(10, 5, 0, 5)

        val llEditView = LinearLayout(this)
        llEditView.orientation = LinearLayout.HORIZONTAL

        val edt = AppCompatEditText(this)
        edt.setBackgroundResource(R.drawable.edt_border)
        edt.setPadding(10, 15, 0, 15)
        // The field's view id is set to the category's crop_yield_id.
        edt.id = category.crop_yield_id
        edt.isEnabled=!isHistory
        category.editText = edt
        edt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        edt.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
        llEditView.addView(
            edt, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
            )
        )

        if(isHistory&&editSubPlot) {
            val tv = category.plot_area?.plot_yield_value
            edt.setText(tv)
            val iv = AppCompatImageView(this)
            val rlp = LinearLayout.LayoutParams(GlobalStuffs.dp2px(24), GlobalStuffs.dp2px(24))
            rlp.setMargins(5, 20, 0, 0)
            iv.layoutParams = rlp
            iv.setImageResource(R.drawable.ic_outline_edit)
            iv.setOnClickListener {
                edt.isEnabled = !edt.isEnabled
                if (!edt.isEnabled) {
                    edt.setText(category.plot_area?.plot_yield_value)
                } else {
                    edt.requestFocus()
                }
            }
            llEditView.addView(iv)
        }else if(isHistory){
            edt.isEnabled=false
            val tv = category.plot_area?.plot_yield_value
            edt.setText(tv)
        }

        ll.addView(llEditView)
        return ll
    }

    /**
     * Closes the screen when GlobalStuffs.farmer_Id is 0. Every load and save here uses that id.
     */
    override fun onResume() {
        super.onResume()
        if (GlobalStuffs.farmer_Id == 0) finish()
    }
    /**
     * Checks the form from top to bottom and stops at the first failure with a toast. It then
     * builds the records and saves them with one addMultiPlots call, closing the screen only on
     * success. The checks run in this order: main plot fields, the row count, the total area, then
     * per-row checks inside the build loop. A per-row failure sets validate and breaks out of the
     * loop.
     */
    private fun validation() {
        val plot_name = binding.etplotname.text.toString().trim()

        if(show_main_plot) {
            // A name is required only when main plots are shown.
            if (plot_name == "") {
                toast(getString(R.string.please_enter_plot_name)); return
            }
        }
        if (isNew) {
            // For a new main plot, the name must be unused for this farmer when
            // ADD_PLOT_NAME_VALIDATION is granted.
            if (ids.contains(HBM.ADD_PLOT_NAME_VALIDATION.name.lowercase()) && dbHelper.getPlotsMainNameExists(GlobalStuffs.farmer_Id, plot_name)) {
                toast(getString(R.string.plot_name_exits));return
            }
        } else if(show_main_plot){
            val position = binding.spPlot.selectedItemPosition
            if(position>-1)
                // For an existing plot, the name is checked only when it was changed and the field
                // is unlocked.
                if (plotsMain[position].plot_main_name !=plot_name ) {
                    if (ids.contains(HBM.EDIT_PLOT_NAME_VALIDATION.name.lowercase()) &&
                        binding.etplotname.isEnabled) {
                        if (dbHelper.getPlotsMainNameExists(GlobalStuffs.farmer_Id, plot_name)) {
                            toast(getString(R.string.plot_name_exits));return
                        }
                    }
                }
        }
        if(show_main_plot) {
            // Text that is not a number counts as 0, so it fails the required-area check just like
            // an empty field.
            val plot_area = binding.etplotarea.text.toString().toDoubleOrNull() ?: 0.0
            if (plot_area == 0.0) {
                toast(getString(R.string.please_enter_plot_area))
                binding.etplotarea.requestFocus();return
            }
            if (filterUnits.isEmpty()) {
                toast(getString(R.string.no_units_found))
                return
            }
        }
        if (addedCrops.isEmpty()) {
            toast(getString(R.string.no_crops_added)); return
        }

        Log.e("CROP_SIZE"," > "+addedCrops.size)

        // get total crop area
        if(show_main_plot&&ids.contains(HBM.VALIDATE_PLOT_AREA.name.lowercase())){
            // Sums each area-type row's entered area times its unit's crop_unit_value, using the
            // saved plot's unit first and the crop's unit otherwise. Saved rows count too, since
            // their disabled fields still hold the stored area. Example: a plot of 2, with fallow
            // 0.5, in a unit of value 4 allows 6. Rows of 1 and 1.5 in a unit of value 2 sum to 5,
            // so the check passes.
            var totalPlotArea=0.0
            addedCrops.filter { it.crop_type==10 }.forEach {
                totalPlotArea+=(it.editText?.text.toString().toDoubleOrNull() ?: 0.0)*
                        (it.plot?.area_units?.crop_unit_value ?: it.crop_unit_value)
            }
            if(((binding.etplotarea.text.toString().toDoubleOrNull() ?: 0.0) -
                    (binding.etFallowArea.text.toString().toDoubleOrNull() ?: 0.0))*
                filterUnits[binding.spUnit.selectedItemPosition].crop_unit_value < totalPlotArea){
                toast(getString(R.string.total_plot_area_exceed_to_crop_plot_area));return
            }
        }

        //  CREATE plot main array list
        var plot_main:PlotMain?=null
        // Holds the selected or new main plot and, when create_main_4_sub_plot applies, one main
        // plot per new row.
        val plot_mains = arrayListOf<PlotMain>()
        if(show_main_plot) {
            // main_batch is computed on every save but used only when the main plot is new.
            var main_batch = glo.NamePlotBatch(
                    pref.getInt(GlobalStuffs.PREF_USER_ID, 0),
                    0,
                    GlobalStuffs.farmer_Id
            )
            plot_main = PlotMain()
            // The name is copied only for a new plot, or for an existing plot whose name field is
            // unlocked; otherwise it stays unset. Area and fallow follow the same rule for the
            // area fields.
            if (!isNew&&editPlotName&&binding.etplotname.isEnabled) {
                plot_main.plot_main_name = plot_name
            } else if(isNew){
                plot_main.plot_main_name = plot_name
            }

            if(isNew||(editMainPlot&&binding.etplotarea.isEnabled)) {
                plot_main.plot_main_area = binding.etplotarea.text.toString().toDoubleOrNull()
                plot_main.plot_main_fallow_land = binding.etFallowArea.text.toString().toDoubleOrNull()
            }
            plot_main.plot_main_farmer_id = GlobalStuffs.farmer_Id
            // The unit id is 0 when nothing is selected in spUnit.
            val unitId = if(binding.spUnit.selectedItemPosition>=0) filterUnits[binding.spUnit.selectedItemPosition].crop_unit_id else 0
            plot_main.plot_main_area_unit_id = unitId
            // A new main plot gets main_batch as its farmer_plot_id. An existing one keeps its
            // stored id, so the records update the same plot.
            plot_main.plot_main_farmer_plot_id = if(isNew) main_batch else plotsMain[binding.spPlot.selectedItemPosition].plot_main_farmer_plot_id
            plot_mains.add(plot_main)
        }

        // CREATE plots of crops , plotarea array list
        val plots = arrayListOf<Plot>()
        val plotsArea = arrayListOf<PlotArea>()
        var validate = false
        for (i in 0 until addedCrops.size) {
            // New rows use their own season, and saved rows use their plot's season. Either one
            // becomes 0 when null.
            val season_id = (if(addedCrops[i].isNew) addedCrops[i].season_id else addedCrops[i].plot?.plot_season_id)?:0
            // create  plot
            val p = Plot()
            p.crop = addedCrops[i]
            p.plot_area_unit_id = addedCrops[i].crop_area_unit
            p.plot_area_unit_id = addedCrops[i].crop_area_unit
            Log.e("addedCrops",">>>  "+addedCrops[i].crop_name +" "+addedCrops[i].isNew)
            // New rows get a fresh id from glo.NamePlot for their crop. Saved rows keep their
            // plot's farmer_plot_id, which the PlotArea records also use below.
            val plotbatch = if(addedCrops[i].isNew) glo.NamePlot(
                    pref.getInt(GlobalStuffs.PREF_USER_ID, 0),
                    addedCrops[i].crop_id,
                    GlobalStuffs.farmer_Id
            ) else addedCrops[i].plot?.plot_farmer_plot_id

            p.plot_farmer_plot_id = plotbatch
            p.plot_farmer_id = GlobalStuffs.farmer_Id
            p.plot_season_id = season_id
            p.plot_crop_id = addedCrops[i].crop_id

            Log.e("AddMU 1",addedCrops[i].crop_name +" batch= "+ addedCrops[i].plot?.plot_batch)
            // check for name and area of crops..
            val ena_area = addedCrops[i].editText != null && addedCrops[i].editText!!.isEnabled
            val ena_name = addedCrops[i].editTextName != null && addedCrops[i].editTextName!!.isEnabled
            if (ena_area || ena_name) {
                if(ena_area) {
                    val area = addedCrops[i].editText?.text.toString()
                    if (area.trim() == "") {
                        toast(getString(R.string.please_enter_plot_area))
                        addedCrops[i].editText?.requestFocus()
                        validate = true
                        break
                    } else {
                        // A non-numeric area becomes null.
                        p.plot_area = area.toDoubleOrNull()
                    }
                }
                plots.add(p)
            }
            // For other crops, each enabled yield field marks the row for saving, and each
            // non-blank one produces a PlotArea linked by the row's farmer_plot_id. A row whose
            // enabled yields are all blank still gets its Plot.
            if (addedCrops[i].crop_type != 10) {
                var isNull = false
                for (j in 0 until addedCrops[i].yieldCategory.size) {
                    val y = addedCrops[i].yieldCategory[j]
                    Log.e("AAAA >>>>>", "${y.crop_yield_title} ${y.editText?.isEnabled}")
                    if (y.editText?.isEnabled==true) {
                        isNull = true
                        if(y.editText!!.text.toString().trim().isNotEmpty()) {
                            val pa = PlotArea()
                            pa.plot_area_crop_id = addedCrops[i].crop_id
                            pa.plot_area_season_id = season_id
                            pa.plot_area_farmer_id = GlobalStuffs.farmer_Id
                            pa.plot_yield_id = y.crop_yield_id
                            pa.plot_area_plot_id = p.plot_farmer_plot_id
                            pa.plot_yield_value = y.editText!!.text.toString()
                            plotsArea.add(pa)
                        }
                    }
                }

                // add the plot only if it was not already added above
                if (isNull&&!(ena_area || ena_name)) {
                    plots.add(p)
                }
            }
            // With ADD_SUB_PLOT_NAME and a blank name, or without that permission, getPlotName
            // picks the next free name. It passes the names already given to this crop earlier in
            // the loop, so two new rows for one crop get different names.
            if(addedCrops[i].isNew){
                if(ids.contains(HBM.ADD_SUB_PLOT_NAME.name.lowercase())){
                    if (addedCrops[i].editTextName==null||addedCrops[i].editTextName!!.text.toString()=="") {
                        p.plot_name = getPlotName(addedCrops[i].crop_id, plots.filter { it.plot_crop_id == addedCrops[i].crop_id }.map { it.plot_name })
                    } else {
                        if(ids.contains(HBM.ADD_SUB_PLOT_NAME_VALIDATION.name.lowercase())){
                            if(getPlotNameExists(addedCrops[i].editTextName!!.text.toString(),addedCrops[i].crop_id)){
                                toast(getString(R.string.plot_name_exits) +" "+ addedCrops[i].editTextName!!.text.toString() + " : "+addedCrops[i].crop_name)
                                validate = true
                                break
                            }
                        }
                        p.plot_name = addedCrops[i].editTextName!!.text.toString()
                    }
                }else{
                    p.plot_name = getPlotName(addedCrops[i].crop_id, plots.filter { it.plot_crop_id == addedCrops[i].crop_id }.map { it.plot_name })
                }
                // Each new row gets its own main plot. Its batch is the base value plus the row
                // index i, counting every row including saved ones. Example: a new row at index 2
                // gets base + 2, distinct from the other rows in the same save.
                if(create_main_4_sub_plot&&!show_main_plot) {
                    val batch=glo.NamePlotBatch(
                        pref.getInt(GlobalStuffs.PREF_USER_ID, 0),
                        0,
                        GlobalStuffs.farmer_Id
                    )+i
                    p.plot_batch = batch
                    val sub_plot_main = PlotMain()
                    sub_plot_main.plot_main_name = p.plot_name
                    sub_plot_main.plot_main_farmer_id = GlobalStuffs.farmer_Id
                    sub_plot_main.plot_main_farmer_plot_id=batch
                    // An area-type row copies its area and unit into its main plot. Other rows get
                    // area 0 in the unit from getCropBaseUnits(10).
                    if(addedCrops[i].crop_type==10) {
                        sub_plot_main.plot_main_area = p.plot_area
                        sub_plot_main.plot_main_fallow_land= 0.0
                        sub_plot_main.plot_main_area_unit_id = p.plot_area_unit_id
                    }else{
                        sub_plot_main.plot_main_area=0.0
                        sub_plot_main.plot_main_area_unit_id = dbHelper.getCropBaseUnits(10)?.crop_unit_id
                    }
                    plot_mains.add(sub_plot_main)
                }else{
                    // Without per-sub-plot main plots, a new row joins the selected main plot.
                    // When main plots are hidden, it joins the farmer's first main plot instead.
                    p.plot_batch = if(show_main_plot)plot_main?.plot_main_farmer_plot_id else plotsMain.firstOrNull()?.plot_main_farmer_plot_id

                }
            }else{
                // A saved row joins the selected main plot when main plots are shown, and
                // otherwise keeps its own saved batch.
                p.plot_batch =if(show_main_plot) plot_main?.plot_main_farmer_plot_id else addedCrops[i].plot?.plot_batch

                Log.e("AddMU 2", "${addedCrops[i].crop_name} ${addedCrops[i].editTextName!=null} ${addedCrops[i].editTextName?.isEnabled}")
                // plot_name stays null unless the name field is unlocked and holds a changed name.
                // With EDIT_SUB_PLOT_NAME_VALIDATION, a blank name stops the save, a changed name
                // must be unused for this crop, and an unchanged name leaves plot_name unset.
                if(ids.contains(HBM.EDIT_SUB_PLOT_NAME.name.lowercase())) {
                    if (addedCrops[i].editTextName != null && addedCrops[i].editTextName!!.isEnabled) {

                        if(ids.contains(HBM.EDIT_SUB_PLOT_NAME_VALIDATION.name.lowercase())) {

                            if(addedCrops[i].editTextName!!.text.toString()=="") {
                                Log.e("AddMU", "${addedCrops[i].crop_name} 2")
                                toast(getString(R.string.please_enter_plot_name)+" "+addedCrops[i].crop_name)
                                validate=true;
                                break
                            }
                            if(addedCrops[i].editTextName!!.text.toString()!=addedCrops[i].plot?.plot_name) {
                                Log.e("AddMU", "${addedCrops[i].crop_name} 3")
                                if (getPlotNameExists(addedCrops[i].editTextName!!.text.toString(), addedCrops[i].crop_id)) {
                                    toast("${getString(R.string.plot_name_exits)} ${addedCrops[i].editTextName!!.text}" + " : ${addedCrops[i].crop_name}");
                                    validate = true
                                    break
                                }
                                p.plot_name = addedCrops[i].editTextName!!.text.toString()
                                Log.e("AddMU", "${addedCrops[i].crop_name} 4 ${p.plot_name}")
                            }
                        }else{
                            if(addedCrops[i].editTextName!!.text.toString()=="") {
                                p.plot_name =null
                            } else if(addedCrops[i].editTextName!!.text.toString()!=addedCrops[i].plot?.plot_name) {
                                p.plot_name =  addedCrops[i].editTextName!!.text.toString()
                            }else{
                                p.plot_name =null
                            }
                        }
                    }else{
                        Log.w("plots[i].plot_name ","p.plot_name = null ")
                        p.plot_name =null
                    }
                }else {
                    Log.w("plots[i].plot_name ","p.plot_name = null ")

                    p.plot_name = null
                }
            }
            Log.e("AddMU", "${addedCrops[i].crop_name}=> ${p.plot_name} ba =${p.plot_batch}" )
            // A null batch cancels the save without its own message, and the loop still checks the
            // remaining rows. This happens for a new row when main plots are hidden, main plots
            // are not created per sub plot, and the farmer has no main plot.
            if(p.plot_batch==null){validate=true}
        }
        // Any failed row stops the save before anything is written.
        if (validate) return

        // The database call receives isNew, show_main_plot and plot_main separately, besides the
        // plot_mains list, which already contains plot_main when it is set.
        var allSet=dbHelper.addMultiPlots(isNew,show_main_plot,plot_main, plot_mains,plots, plotsArea)

        // Only a successful save closes the screen. On failure the form stays filled so the user
        // can try again.
        if (allSet) {
            toast(getString(R.string.saved_successfully));
            finish()
        }else{
            toast(getString(R.string.error_try_again))
        }
    }

    /**
     * Passes the current farmer and the crop, along with the name, to the database lookup.
     */
    private fun getPlotNameExists(s: String, crop_id:Int): Boolean {

        return dbHelper.getPlotsNameExists(GlobalStuffs.farmer_Id,s,crop_id)
    }

    /**
     * Uses the application context, so a toast raised right before finish() still shows.
     */
    private fun toast(str: String) {
        Toast.makeText(applicationContext, str, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the first prefix plus counter not already used for this crop. With P1 and P3 taken,
     * it returns P2. Names in taken, given to new rows earlier in the same save, count as used.
     */
    private fun getPlotName(crop_id: Int, taken: List<String?>): String {
        val c_p_prefix = dbHelper.getPlotNamePrefix(crop_id)
        // The stored names of this crop. The loop below skips any candidate found here or in
        // taken.
        val p_nameList = dbHelper.getPlotsNames(crop_id)
        var name: String? = null
        var i = 1
        while (name == null) {
            val str = c_p_prefix + i
            if (!p_nameList.contains(str) && !taken.contains(str)) {
                name = str
            }
            i++
        }
        return name
    }
}
