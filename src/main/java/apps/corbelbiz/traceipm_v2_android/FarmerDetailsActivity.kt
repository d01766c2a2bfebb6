/*
 * Shows one farmer's details screen: it resolves the farmer from the intent extras, fills the
 * header, and lists that farmer's plots in a spinner. Selecting a plot writes the shared
 * GlobalStuffs plot ids and the crop and season prefs, and pushes the plot into PlotMenuModel,
 * which the two tab fragments share. It then calls setup to show season, date, area and yield for
 * that plot. GlobalStuffs.farmer_Id must be set before reloadData, handleProfilePic and setup run,
 * since they read it. The profile picture comes from the app image directory and is replaced
 * through PhotoTakeActivity's result.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityFarmerDetailsBinding
import apps.corbelbiz.traceipm_v2_android.fragments.CropActivityFragment
import apps.corbelbiz.traceipm_v2_android.fragments.FunctionalitiesFragment
import apps.corbelbiz.traceipm_v2_android.lib.CircleImageView
import apps.corbelbiz.traceipm_v2_android.models.Functionalities
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.Plot
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.Serializable
import java.util.Locale

/**
 * The screen keeps no farmer model of its own after onCreate; later steps read
 * GlobalStuffs.farmer_Id and the selected plot through GlobalStuffs and the spinner position.
 */
class FarmerDetailsActivity : AppCompatActivity() {

    /**
     * These three are assigned first in onCreate, before any other method touches them.
     */
    private lateinit var binding: ActivityFarmerDetailsBinding
    private lateinit var prefs: SharedPreferences
    private lateinit var dbHelper: DatabaseHelper

    /**
     * Backs the spinner in the same order as its labels, so a spinner position indexes this list
     * directly; reloadData replaces it.
     */
    private var plots = arrayListOf<Plot>()
    private var glo: GlobalStuffs = GlobalStuffs()
    /**
     * Candidate entries, added only for functions the user may edit; only those named by the
     * plot_details_menu setting reach the view model.
     */
    private val plotMenu = ArrayList<Functionalities>()
    private val viewPlotMenu: PlotMenuModel by viewModels()

    /**
     * Read once per activity instance in setup from the base_units setting; null means not read
     * yet, and "" is stored when the JSON cannot be parsed or key "10" is null.
     */
    private var _unitBase: String? = null
    /**
     * Profile picture file currently tied to this farmer; it may point to a path that does not
     * exist yet.
     */
    private var file: File? = null
    /**
     * Last bitmap shown in the header, reused to fill the popup's circle when the popup is opened
     * again.
     */
    private var imaget: Bitmap? = null
    private var dog: String? = null
    /**
     * Popup state; setProfileImage checks dialogBuilder and popupView to decide whether the
     * popup's circle also needs the new picture.
     */
    private var alertDialogpic: AlertDialog? = null
    private var dialogBuilder: AlertDialog.Builder? = null
    private var popupView: View? = null
    /**
     * Label tokens from plot_name_format; tokens starting with "__" are placeholders filled per
     * plot in reloadData, anything else is copied as is.
     */
    var arrayPName = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFarmerDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = applicationContext.getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)
        dbHelper = DatabaseHelper(this)

        binding.appbar.title.text = getString(R.string.farmer_details)

        // Cleared so a flag left over from another screen does not make the first onResume redo
        // the load that onCreate already does.
        GlobalStuffs.addedPlots = false

        // Declared var because the same variable is reused below for the plot_name_format setting.
        var menu = dbHelper.getSettingsValue("plot_details_menu")
        val farmerMenu = ArrayList<Functionalities>()

        // With an empty or missing setting, farmerMenu stays empty and the view model receives an
        // empty list.
        if (menu?.isNotEmpty() == true) {

            if (dbHelper.getUserCanEdit(HBM.GEO_TAG)) {
                val word = getString(R.string.geo_tag)
                plotMenu.add(
                    Functionalities(HBM.GEO_TAG, "geo_tag", R.mipmap.geo_tagging, word, null)
                )
            }
            if (dbHelper.getUserCanEdit(HBM.PERIMETER_MAPPING)) {
                val word = getString(R.string.perimeter_mapping)
                plotMenu.add(
                    Functionalities(
                        HBM.PERIMETER_MAPPING,
                        "perimeter_mapping",
                        R.mipmap.harvest_fn,
                        word,
                        null
                    )
                )
            }
            try {
                // The setting is a JSON array of objects with "key" and "edit". The output follows
                // the setting's order, not plotMenu's. An entry whose key matches a candidate gets
                // edit = true only when its "edit" is 10; any other number gives false.
                val menuJson = JSONArray(menu)
                for (i in 0 until menuJson.length()) {
                    // Per-entry try so one malformed entry, e.g. one without "key", is skipped
                    // without dropping the rest.
                    try {
                        plotMenu.firstOrNull { it.servId == menuJson.getJSONObject(i).getString("key") }
                            ?.apply {
                                edit = menuJson.getJSONObject(i).getInt("edit") == 10
                                farmerMenu.add(this)
                            }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Always called, even with an empty list, so the fragments never read stale menu data.
        viewPlotMenu.setData(farmerMenu)

        // 0 means the extra is absent; a non-null "_code" wins over "_id", and the global farmer
        // id is the last fallback.
        val uid = intent.getIntExtra("_id", 0)
        val code = intent.getStringExtra("_code")
        val farmerDetails = when {
            code != null -> dbHelper.getFarmerDetailsByCode(code)
            uid != 0 -> dbHelper.getFarmerDetails(uid)
            else -> dbHelper.getFarmerDetails(GlobalStuffs.farmer_Id)
        }

        // With no matching farmer the screen shows a toast and closes without setting up any
        // views.
        if (farmerDetails.isNotEmpty()) {
            Log.e("farmerId>>> ", " " + GlobalStuffs.farmer_Id)
            // farmer_Id must be set here, before reloadData, handleProfilePic and setup run,
            // because all of them query by the global id rather than by farmerDetails.
            GlobalStuffs.farmer_Id = farmerDetails.first().farmer_id

            binding.farmerD2.tvfarmername.text =
                "${farmerDetails[0].farmer_first_name} ( ${farmerDetails[0].farmer_code} )"
            // The call row is made visible only for a non-empty number; otherwise its visibility
            // is left as the layout sets it.
            farmerDetails.first().mobile_no?.let {
                if (it != "") {
                    binding.farmerD2.tvCall.visibility = View.VISIBLE
                    binding.farmerD2.tvCall.text = it
                    binding.farmerD2.tvCall.setOnClickListener { _ ->
                        glo.callPhone(this, it)
                    }
                }
            }

            // On a parse error, tokens already added are dropped, so reloadData falls back to the
            // "plot_name - crop_name" label instead of a half-built format.
            menu = dbHelper.getSettingsValue("plot_name_format")
            menu?.let {
                try {
                    val menuJson = JSONArray(it)
                    for (i in 0 until menuJson.length()) {
                        arrayPName.add(menuJson.getString(i))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    arrayPName.clear()
                }
            }

            binding.farmerD2.ivPic.setOnClickListener { pictureAlertWindow() }
            // onResume reloads the plot list only if the add screen sets GlobalStuffs.addedPlots
            // or addedDOG.
            binding.farmerD2.btAddPlot.setOnClickListener {
                startActivity(
                    Intent(
                        this@FarmerDetailsActivity,
                        AddPlotMultiCropActivity::class.java
                    )
                )
            }

            setUpTABS()

            // The order inside matters: setup reads GlobalStuffs.plot_Id and plot_batch_Id, so
            // they are written before it is called.
            binding.farmerD2.spPlots.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                    GlobalStuffs.plot_Id = plots[i].plot_farmer_plot_id
                    GlobalStuffs.plot_batch_Id = plots[i].plot_batch
                    // The crop id pref written here is also used later to name a newly taken
                    // profile photo.
                    prefs.edit().putInt(GlobalStuffs.PREF_CROP_ID, plots[i].plot_crop_id).apply()
                    prefs.edit().putInt(GlobalStuffs.PREF_SEASON_ID, plots[i].plot_season_id).apply()
                    viewPlotMenu.setSelectedPlot(plots[i])
                    setup()
                }

                // Only the globals and the view model are cleared; setup is not called, so the
                // labels keep their last values.
                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                    GlobalStuffs.plot_Id = null
                    GlobalStuffs.plot_batch_Id = null
                    viewPlotMenu.setSelectedPlot(null)
                }
            }

            // Yield type 20 uses a fixed label; the pref defaults to 10 when absent.
            if (prefs.getInt(GlobalStuffs.PREF_YIELD_TYPE, 10) == 20) {
                binding.farmerD2.LabelDOS.text = "Dt of Ref."
            } else {
                binding.farmerD2.LabelDOS.text = run {
                    val appString = glo.getAppString(
                        this,
                        "date_of_germination",
                        prefs.getString(GlobalStuffs.PREF_APP_CODE, "")!!
                    )
                    // A null app string means the app code has no override, so a resource string
                    // is used instead.
                    if (appString == null) {
                        var w = ""
                        if (prefs.getInt(GlobalStuffs.PREF_YIELD_TYPE, 10) == 20) {
                            w = getString(R.string.date_of_reference)
                        } else {
                            w = getString(R.string.date_of_germination)
                        }
                        w
                    } else {
                        appString
                    }
                }
            }

            // Both the label and the date value open the date-of-germination flow.
            binding.farmerD2.LabelDOS.setOnClickListener { dogClick() }
            binding.farmerD2.tvDOS.setOnClickListener { dogClick() }

            // Runs after arrayPName is filled and the selection listener is attached, because
            // reloadData builds labels from the format and its setSelection leads to setup through
            // that listener.
            reloadData()
            handleProfilePic()

            binding.farmerD2.tvCluster.text = farmerDetails[0].farmer_tashil
            // Builds "district,state". For example, district "A" and state "B" give "A,B"; a null
            // district gives just "B", and a null state gives "A,".
            binding.farmerD2.tvPlace.text = "${
                if (farmerDetails[0].farmer_district != null)
                    "${farmerDetails[0].farmer_district},"
                else ""
            }${
                farmerDetails[0].farmer_state
                    ?: ""
            }"

            // The edit icon appears when the permission keys contain farmer_edit, or when the
            // farmer-add pref is true and the farmer's flag is 10. Without a permissions pref, it
            // is never made visible here.
            val permissions = prefs.getString(GlobalStuffs.PREF_APP_PERMISSIONS, null)
            if (permissions != null) {
                val permissionsArray = dbHelper.getUserPermissionsKey(permissions)
                val approved = farmerDetails[0].flag
                val edit = HBM.FARMER_EDIT.name.lowercase(Locale.ROOT)
                val add = (prefs.getBoolean(GlobalStuffs.PREF_FARMER_ADD, false) &&
                        approved == 10)
                if (add || permissionsArray.contains(edit)) {
                    binding.farmerD2.imgEdit.visibility = View.VISIBLE
                    binding.farmerD2.imgEdit.setOnClickListener {
                        val i = Intent(this@FarmerDetailsActivity, FarmerAddActivity::class.java)
                        i.putExtra("_id", farmerDetails[0].farmer_id)
                        // The model is cast to Serializable so it can be passed as an extra; the
                        // cast throws if the model type does not implement it.
                        i.putExtra("_model", farmerDetails[0] as Serializable)
                        i.putExtra("isHistory", true)
                        startActivity(i)
                    }
                }
            }
        } else {
            toast(getString(R.string.no_farmer_details_found))
            finish()
        }
    }

    /**
     * reloadData resets both flags only when plots exist, so while the list stays empty, each
     * later resume reloads again and shows the add-plot dialog again.
     */
    override fun onResume() {
        super.onResume()

        // Only reloads when another screen has set addedPlots or addedDOG, so returning from
        // unrelated screens keeps the current selection untouched.
        if (GlobalStuffs.addedPlots || GlobalStuffs.addedDOG) reloadData()
    }

    /**
     * Shown when the farmer has no plots: OK opens the add-plot screen and leaves this one open
     * underneath, while Cancel closes this screen.
     */
    private fun plotAlert() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.add_plot))
        builder.setMessage(getString(R.string.add_plot_to_continue))

        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog?.cancel()
            startActivity(Intent(this, AddPlotMultiCropActivity::class.java))
        }

        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.cancel()
            finish()
        }

        val dialog = builder.create()
        // Colors are set in the show listener because getButton returns the buttons only once the
        // dialog is shown.
        dialog.setOnShowListener {
            val btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            btnNegative.setTextColor(ContextCompat.getColor(this, R.color.btcolor))
            val btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            btnPositive.setTextColor(ContextCompat.getColor(this, R.color.btcolor))
        }
        dialog.show()
    }

    /**
     * The stored name "null" and "" both mean no picture and show the placeholder. A missing file,
     * or one BitmapFactory cannot decode (null bitmap), is handed to DownloadImage.
     */
    private fun handleProfilePic() {
        val fname = dbHelper.getFarmerPic(GlobalStuffs.farmer_Id)
        Log.d("profile pic name", "-> $fname")
        if (fname != "null" && fname != "") {
            // file is set even when the path does not exist yet, so the preview and later
            // replacement refer to this path.
            file = File(GlobalStuffs.getImageDirectory(this), fname)
            if (!file!!.exists()) {
                DownloadImage()
            } else {
                try {
                    val myBitmap = BitmapFactory.decodeFile(file!!.path)
                    myBitmap?.let {
                        setProfileImage(it)
                    } ?: run {
                        DownloadImage()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            binding.farmerD2.ivPic.setImageResource(R.drawable.delete_noimage)
        }
    }

    /**
     * Loads all plots for GlobalStuffs.farmer_Id. An empty result clears the plot globals and
     * prompts to add a plot; otherwise it rebuilds the spinner and reselects the previous plot.
     */
    private fun reloadData() {

        plots = dbHelper.getPlotsAll(GlobalStuffs.farmer_Id, null)

        if (plots.size == 0) {
            GlobalStuffs.plot_Id = null
            GlobalStuffs.plot_batch_Id = null
            plotAlert()
        } else {
            val spinnerArray = arrayOfNulls<String>(plots.size)
            var index = 0
            for (i in plots.indices) {

                // Example: with tokens ["__plot_name", " / ", "__crop_name"], plot "P1" and crop
                // "Rice" give "P1 / Rice"; an unknown "__" token or a null field adds "".
                if (arrayPName.isNotEmpty()) {
                    spinnerArray[i] =
                        arrayPName.map {
                            if (it.startsWith("__")) {
                                when (it) {
                                    "__crop_name" -> plots[i].crop?.crop_name ?: ""
                                    "__main_plot_name" -> plots[i].plot_main_name ?: ""
                                    "__plot_name" -> plots[i].plot_name ?: ""
                                    else -> ""
                                }
                            } else {
                                it
                            }
                        }.joinToString("")
                } else {
                    spinnerArray[i] = plots[i].plot_name + " - " + plots[i].crop?.crop_name
                }

                // Keeps the previously selected plot by id across reloads. For example, a plot_Id
                // of 7 held by the plot at position 2 gives index 2. With no previous id or no
                // match, the first plot is selected.
                if (GlobalStuffs.plot_Id != null) {
                    if (plots[i].plot_farmer_plot_id == GlobalStuffs.plot_Id) {
                        index = i
                    }
                }
            }
            val spinnerArrayAdapter = ArrayAdapter(
                applicationContext,
                android.R.layout.simple_spinner_item, spinnerArray
            )
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Setting the adapter and selection makes the spinner report a selection, which
            // rewrites the plot globals and calls setup.
            binding.farmerD2.spPlots.adapter = spinnerArrayAdapter
            binding.farmerD2.spPlots.setSelection(index)

            // The flags are cleared only after a non-empty load, so onResume stops reloading once
            // plots exist.
            GlobalStuffs.addedPlots = false
            GlobalStuffs.addedDOG = false
        }
    }

    /**
     * A plot must be selected first. Without a permissions pref, nothing happens at all.
     */
    private fun FarmerDetailsActivity.dogClick() {
        if (GlobalStuffs.plot_Id == null) {
            Toast.makeText(
                applicationContext, "Plot Not Found",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val permissions = prefs.getString(GlobalStuffs.PREF_APP_PERMISSIONS, null)
        if (permissions != null) {
            val permissionsKey = dbHelper.getUserPermissionsKey(permissions)
            val data = HBM.DATE_OF_GERMINATION.name.lowercase(Locale.ROOT)
                .let { permissionsKey.contains(it) }
            val dataEdit = HBM.DATE_OF_GERMINATION_EDIT.name.lowercase(Locale.ROOT)
                .let { permissionsKey.contains(it) }

            // If neither the view key nor the edit key is granted, access is refused.
            if (!data && !dataEdit) {
                toast(getString(R.string.permission_not_allowed))
            } else {
                val dog = dbHelper.getDOG(GlobalStuffs.plot_Id!!)
                // The entry screen opens when the user may view and no date exists yet, or may
                // edit and one already exists.
                if ((data && dog == null) ||
                    (dataEdit && dog != null)
                ) {
                    startActivity(Intent(this@FarmerDetailsActivity, DOGActivity::class.java))
                } else if (dog != null) {
                    glo.getAppString(
                        this,
                        "date_of_germination_registered",
                        prefs.getString(GlobalStuffs.PREF_APP_CODE, "")!!
                    )?.let {
                        toast(it)
                    } ?: run {
                        toast(getString(R.string.date_of_germination_registered))
                    }
                } else toast("${getString(R.string.permission_not_allowed)} ( ${if (data) 1 else 0} ${if (dataEdit) 1 else 0})")
            }
        }
    }

    /**
     * Needs a plot id and a spinner selection (the position is -1 when nothing is selected); each
     * guard shows its own toast and stops.
     */
    private fun setup() {
        if (GlobalStuffs.plot_Id == null) {
            toast(getString(R.string.please_add_plot))
            return
        }

        if (binding.farmerD2.spPlots.selectedItemPosition < 0) {
            toast(getString(R.string.please_select_plot))
            return
        }

        // With no batch id, the plot total is 0.0; the main total is still queried with a null
        // batch.
        val plotTotal = GlobalStuffs.plot_batch_Id?.let {
            dbHelper.getPlotAreaTotalBatch(GlobalStuffs.farmer_Id, it)
        } ?: 0.0
        val mainTotal = dbHelper.getMainAreaTotal(GlobalStuffs.farmer_Id, GlobalStuffs.plot_batch_Id)

        if (_unitBase == null) {
            val units = dbHelper.getSettingsValue("base_units")
            _unitBase = units?.let {
                try {
                    val ob = JSONObject(it)
                    if (!ob.isNull("10")) ob.getString("10") else ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
        }

        // The spinner position indexes plots directly because the labels were built in the same
        // order in reloadData.
        val plotPick = plots[binding.farmerD2.spPlots.selectedItemPosition]
        binding.farmerD2.tvSeason.text = ": " + plotPick.season_name
        dog = dbHelper.getDOG(plotPick.plot_farmer_plot_id!!)
        // The date row is hidden when no date is stored or the stored value is empty.
        if (dog != null && dog != "") {
            binding.farmerD2.tvDOS.text = dog
            binding.farmerD2.tvDOS.visibility = View.VISIBLE
        } else {
            binding.farmerD2.tvDOS.visibility = View.GONE
        }

        val crop = dbHelper.getCropDetails(plots[binding.farmerD2.spPlots.selectedItemPosition].plot_crop_id)
        if (crop.isNotEmpty()) {

            // For crop type 20, the area comes from the database for this crop and plot. Other
            // types use the plot's own area (0.0 when null) with the plot's area unit title.
            if (crop[0].crop_type == 20) {
                val plotArea = dbHelper.getPlotArea(crop[0].crop_id, plotPick.plot_farmer_plot_id!!)
                binding.farmerD2.tvFarmArea.text =
                    "${glo.stripZeros(plotArea)} ${crop[0].crop_unit_title}"
            } else {
                binding.farmerD2.tvFarmArea.text =
                    "${glo.stripZeros(plotPick.plot_area ?: 0.0)} ${plotPick.area_units?.crop_unit_title}"
            }
        } else {
            binding.farmerD2.tvFarmArea.text = ""
        }

        // Shown as "batchTotal/mainTotal unit", both passed to stripZeros with 3; the unit text is
        // "" when plot_main_unit is null.
        binding.farmerD2.tvFarmAreaTotal.text =
            "${glo.stripZeros(plotTotal, 3)}/${
                glo.stripZeros(
                    mainTotal,
                    3
                )
            } ${plotPick.plot_main_unit ?: ""}"

        try {
            if (crop.isNotEmpty()) {
                val cropPick = crop[0]
                Log.d("CROP_YIELD 1>> ", "> ${cropPick.crop_type} ${plotPick.plot_area}  ${cropPick.crop_unit_value}")
                // For type 10 the yield is area × area-unit value × crop yield / crop unit value.
                // For example, 2 × 0.4 × 50 / 1 = 40. A crop unit value of 0 is treated as 1, a
                // null area-unit value as 1.0, and a null yield as 0.0.
                binding.farmerD2.tvYield.text = if (cropPick.crop_type == 10) {
                    val unitT = if (cropPick.crop_unit_value == 0.0) 1.0 else cropPick.crop_unit_value
                    "${
                        glo.stripZeros(
                            (plotPick.plot_area ?: 0.0) * (plotPick.area_units?.crop_unit_value
                                ?: 1.0) * (cropPick.crop_yield
                                ?: 0.0) / unitT, 3
                        )
                    } ${cropPick.crop_yield_unit_title}"
                } else {
                    "${
                        glo.stripZeros(
                            dbHelper.getYieldPlot(
                                plotPick,
                                cropPick.crop_area_unit
                            ), 3
                        )
                    } ${cropPick.crop_yield_unit_title}"
                }
            }
        } catch (e: Exception) {
            // Any failure here leaves the yield text as it was; the area texts above are already
            // set.
            e.printStackTrace()
        }
    }

    private fun setUpTABS() {
        setupViewPager(binding.inViewpager.viewpager)
        binding.inViewpager.tabs.setupWithViewPager(binding.inViewpager.viewpager)
    }

    /**
     * Two tabs in fixed order, Activity then Functionality, each created new per call; their
     * titles come from the adapter.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(CropActivityFragment(), getString(R.string.activity))
        adapter.addFragment(FunctionalitiesFragment(), getString(R.string.functionality))
        viewPager.adapter = adapter
    }

    /**
     * The popup passes 0 from the camera button and 1 from the gallery button; the result comes
     * back to photoActivityResult.
     */
    private fun takePhoto(type: Int) {
        val intent = Intent(this, PhotoTakeActivity::class.java)
        intent.putExtra("_type", type)
        photoActivityResult.launch(intent)
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed; the Activity Result API requires this before the activity is started.
     */
    private val photoActivityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // A RESULT_OK reply must carry a "URL" extra with a temporary file path; the
                    // !! calls throw if it does not.
                    val intent = result.data!!

                    val filePath = intent.extras!!.getString("URL")
                    val fileT = File(filePath!!)

                    Log.e("path", ">>>>>> $filePath")

                    if (fileT.exists()) {

                        val myBitmap = BitmapFactory.decodeFile(filePath)
                        myBitmap?.let { imageBitmap ->

                            val dd =
                                File(GlobalStuffs.getImageDirectory(this), glo.NameFileFarmer(prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0), GlobalStuffs.farmer_Id))
                            fileT.renameTo(dd)

                            if (file != null && file!!.exists()) {
                                file!!.delete()
                            }

                            file = dd
                            // Only the file name is stored; handleProfilePic rebuilds the full
                            // path from the image directory.
                            dbHelper.insertFarmerPic(GlobalStuffs.farmer_Id, file!!.name)

                            setProfileImage(imageBitmap)
                        }
                        // Removes whatever remains at the temporary path, for example when the
                        // bitmap could not be decoded and nothing was renamed.
                        fileT.delete()
                    } else {
                        toast("File Not Exists")
                    }
                }
                Activity.RESULT_CANCELED -> Log.e("error@PhotoTake", "error@PhotoTakeCancel")
                else -> Log.e("error@PhotoTake", "error@PhotoTakeELSE")
            }
        }

    /**
     * With the FARMER_PIC edit right, each call inflates a new popup and replaces dialogBuilder
     * and popupView, which setProfileImage relies on. Without that right, it goes straight to a
     * preview of the current file, if any.
     */
    private fun pictureAlertWindow() {

        if (dbHelper.getUserCanEdit(HBM.FARMER_PIC)) {
            val inflater =
                getSystemService(AppCompatActivity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            popupView = inflater.inflate(R.layout.layout_farmer_img_pop, null)

            dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder!!.setView(popupView)

            alertDialogpic = dialogBuilder!!.create()
            alertDialogpic!!.show()

            val buCamera = popupView?.findViewById<AppCompatButton>(R.id.btcamera)
            buCamera?.setOnClickListener {
                takePhoto(0)
                alertDialogpic!!.cancel()
            }

            val buGallery = popupView?.findViewById<AppCompatButton>(R.id.btchoosePhoto)
            buGallery?.setOnClickListener {
                takePhoto(1)
                alertDialogpic!!.cancel()
            }

            // The circle shows the last loaded bitmap, or the placeholder when none was loaded.
            val imgcircle = popupView?.findViewById<View>(R.id.imgcircle) as CircleImageView
            imaget?.let {
                imgcircle.setImageBitmap(it)
            } ?: kotlin.run {
                imgcircle.setImageResource(R.drawable.delete_noimage)
            }
            // The preview opens only when a file path is known; otherwise the tap does nothing and
            // the popup stays open.
            imgcircle.setOnClickListener {
                file?.let {
                    glo.photoPreviewActivity(this, it.path)
                    alertDialogpic!!.cancel()
                }
            }
        } else {
            file?.let {
                glo.photoPreviewActivity(this, it.path)
                // Uses ?. because in this branch the popup may never have been created.
                alertDialogpic?.cancel()
            }
        }

        // Reattached on every call; tapping hides the full-screen image.
        binding.fullscreenimage.setOnClickListener {
            binding.fullscreenimage.visibility = View.GONE
        }
    }

    private fun DownloadImage() {

    }

    /**
     * Keeps the bitmap for future popups and updates the header. The popup's circle is updated
     * only when a popup was built earlier.
     */
    private fun setProfileImage(imageBitmap: Bitmap) {
        imaget = imageBitmap
        binding.farmerD2.ivPic.setImageBitmap(imageBitmap)

        if (dialogBuilder == null || popupView == null) {
            return
        }

        val imgcircle = popupView?.findViewById<View>(R.id.imgcircle) as CircleImageView
        imgcircle.setImageBitmap(imageBitmap)
    }

    /**
     * When the full-screen image is showing, the first back press only hides it; the next one
     * closes the screen.
     */
    override fun onBackPressed() {
        if (binding.fullscreenimage.visibility == View.VISIBLE) {
            binding.fullscreenimage.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }

    /**
     * Uses the application context, so the message does not hold a reference to this activity.
     */
    private fun toast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
