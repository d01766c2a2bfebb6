/*
 * Runs the home screen: it prepares the crop database, applies the saved language, builds a menu
 * grid whose entries and order come from a settings row, and on every start or pull-to-refresh
 * walks a chain of server requests that brings the local data up to date. The chain is driven by
 * Retrofit callbacks rather than a loop: forceUpdate applies schema upgrades, checkFirstTimePatch
 * either resumes a reverse patch or enters the staged checkDownloadPatch path, and each stage
 * calls the next when its work ends, finishing with a background picture download. All stages
 * share the cursor position, the patch_array and patchsize pair and one progressdialog, so each
 * stage resets what it reuses before it starts. Menu-started jobs (sync, database export, picture
 * refresh and picture export) share the serverRequest guard instead. Failures from any request are
 * routed through setErrrMsg and setError, which put the message into the dialog and send an error
 * report to the server.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import apps.corbelbiz.traceipm_v2_android.adapters.HomeScreenAdapter
import apps.corbelbiz.traceipm_v2_android.api.APIClient
import apps.corbelbiz.traceipm_v2_android.api.APIService
import apps.corbelbiz.traceipm_v2_android.helper.HomeScreenImageDownloader
import apps.corbelbiz.traceipm_v2_android.helper.SyncData
import apps.corbelbiz.traceipm_v2_android.interfaces.HomeSync
import apps.corbelbiz.traceipm_v2_android.lib.VersionTextView
import apps.corbelbiz.traceipm_v2_android.lib.slider.BannerLayout
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.HomeMenu
import apps.corbelbiz.traceipm_v2_android.models.PATCH_TYPE
import apps.corbelbiz.traceipm_v2_android.models.ReversePatchMaster
import apps.corbelbiz.traceipm_v2_android.service.BG
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeScreenActivity : AppCompatActivity() {

    /**
     * Replaced by the full pending picture list every time checkImages1 runs; as a companion
     * member it is shared by all instances and outlives a recreated activity.
     */
    companion object {
        var __pics: ArrayList<String> = ArrayList()
    }

    /**
     * Helper instance used here for the network check, sync-time formatting, file lookup and file
     * sizes.
     */
    private val glo = GlobalStuffs()
    /**
     * Shared cursor reused by several stages: an index into patch_array while patches are applied,
     * into the current table's id list during a reverse patch, and into uploadFiles during
     * uploads. Each stage sets it to 0 before it starts, so two stages must never run at once.
     */
    var position: Int = 0
    private lateinit var tvStaffName: AppCompatTextView
    private lateinit var adapter: HomeScreenAdapter
    /**
     * Ordered ids to apply: user patch ids from getUserSpecificPatchCount first, then crop patch
     * ids appended by getPatchCountUrl; checkNetworkConnected empties it.
     */
    private var patch_array = IntArray(0)
    /**
     * Only the first two slots are read. Their sum is the length of patch_array, and the first
     * value splits it: with 3 user ids and 5 crop ids, checkPatchType sends positions 0 to 2 to
     * getUserPatchUrl and 3 to 7 to getPatchUrl.
     */
    private var patchsize = intArrayOf(0, 0, 0, 0, 0) // [0] user patch count, [1] crop patch count
    /**
     * Largest number of ids sent in one patch request; each request takes the smaller of this and
     * the ids still left.
     */
    private var limit = CNTS.PATCH_LIMIT
    private lateinit var grid: RecyclerView
    private lateinit var mDBHelper: DatabaseHelper
    private var menus: ArrayList<HomeMenu> = ArrayList()
    private lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * File names pending upload, loaded in stage D and walked by position; null or empty skips
     * straight to stage E.
     */
    private var uploadFiles: ArrayList<String?>? = null
    private var tvToast1: AppCompatTextView? = null
    private var tvToast2: AppCompatTextView? = null
    private var llbotMsg: LinearLayout? = null
    /**
     * Defaults to 20 when no user is stored; 20 is handled as the guest case, which picks the
     * guest menu, shows a login link and never enables contracts.
     */
    private var userType = 20
    /**
     * Set by onMenuClick before a sync, export or picture job starts; setServerRequestStatus
     * clears it 2.5 seconds later, whether or not the job has finished.
     */
    private var serverRequest = false
    private var pos = 0
    /**
     * Recomputed in checkNetworkConnected: true when the reverse-patch helper has no last patch id
     * for the current crop. While true the startup dialog stays non-cancelable, and checkImages
     * gathers every picture source instead of only patch pictures.
     */
    private var isReversePatch = false
    /**
     * Serves the reverse-patch tables, patch ids, pending uploads, farmer mappings and picture
     * lists; created in onCreate before any view work, since setHomeBanners reads from it.
     */
    lateinit var dbHelperreverse: DBHelperReverse
    private var prefs: SharedPreferences? = null
    private var userID = 0
    /**
     * One dialog reused by every stage of the chain for messages, progress and max; created in
     * checkNetworkConnected, and lazily by sync, uploads and the zip upload when still null.
     */
    var progressdialog: ProgressDialog? = null
    /**
     * Number of reverse-patch rows still to apply, used as the dialog maximum in
     * startGetReversePatch.
     */
    var totalcount: Int = 0
    var sync: SyncData? = null
    /**
     * Cleared at the start of each forceUpdate request.
     */
    val cvReverse = ArrayList<ContentValues>()

    /**
     * Sets the locale on both the activity's resources and the application context's resources, so
     * strings fetched through either context come out in the chosen language. onCreate calls it
     * before setContentView, so the layout is inflated with the new locale.
     */
    private fun setApplicationLanguage(newLanguage: String) {
        //Change the app level locale
        var resources: Resources = resources
        var configuration: Configuration = resources.configuration
        val locale = Locale(newLanguage)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)

        // The second pass repeats the change for the application resources, which are a separate
        // Resources object from the activity's.
        resources = applicationContext.resources
        configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read first because the database file name, the language and the user type all come from
        // these preferences.
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

        // The database is named from the saved crop id, 0 when none is stored, and is handed to
        // FNS.copyDatabase before either helper below is created, so both open the same crop's
        // file.
        FNS.copyDatabase(this, GlobalStuffs.getDatabaseName(prefs!!.getInt(GlobalStuffs.PREF_CROP_ID, 0)))
        dbHelperreverse = DBHelperReverse(this)
        mDBHelper = DatabaseHelper(this)


        Log.e("Locale", " " + Locale.getDefault())
        try {
            // A failure here is only logged, leaving the current locale in place; "en" is used
            // when no code was saved.
            setApplicationLanguage(prefs?.getString(GlobalStuffs.PREF_LANGUAGE_CODE, "en") ?: "en")
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Inflated after the locale change so the layout picks up the chosen language's strings.
        setContentView(R.layout.activity_home_screen)

        findViewById<VersionTextView>(R.id.tvVersion1).visibility = View.GONE
        val toolbar = findViewById<Toolbar>(R.id.my_awesome_toolbar)
        val title = findViewById<AppCompatTextView>(R.id.title)
        title.text = resources.getString(R.string.app_name_home)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        tvStaffName = findViewById(R.id.tvStaffName)


        userType = prefs?.getInt(GlobalStuffs.PREF_USER_TYPE, 20) ?: 20
        userID = prefs?.getInt(GlobalStuffs.PREF_USER_ID, 0) ?: 0

        // Three menu tiles per row.
        grid = findViewById<View>(R.id.gridHome) as RecyclerView
        grid.setLayoutManager(GridLayoutManager(this, 3))

        // Must come after grid is set up: setHomeBanners always ends in setMenus, which attaches
        // the menu adapter to grid and fills the sync-time labels.
        setHomeBanners()

        tvToast1 = findViewById(R.id.tvtoast_1)
        tvToast2 = findViewById(R.id.tvtoast_2)
        llbotMsg = findViewById(R.id.llbot_msg)

        // A guest gets a tappable login label; a signed-in user sees the saved name, empty when
        // none is stored.
        if (userType == 20) {
            tvStaffName.text = getString(R.string.login)
            tvStaffName.setOnClickListener {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        } else {
            tvStaffName.text = prefs?.getString(GlobalStuffs.PREF_USER_NAME, "")
        }

        setVersion()
        findViewById<AppCompatSpinner>(R.id.spinnercrop).visibility = View.GONE
        setLanguages()

        Log.e("density", " " + this.resources.displayMetrics.density + " ")
        // Schedules the periodic background sync from the sync_background setting and may ask for
        // the notification permission.
        setAutoSync()


        // Starts the startup patch chain right away; the dialog created there stays up while the
        // chain runs.
        checkNetworkConnected()


        swipeRefresh = findViewById(R.id.swiperefresh)
        // Pull-to-refresh reruns the whole chain with isRefresh set, so an offline device gets a
        // toast; the spinner is stopped at once because progress is shown in the dialog instead.
        swipeRefresh.setOnRefreshListener {
            checkNetworkConnected(true)
            swipeRefresh.isRefreshing = false
        }

    }

    /**
     * Shows the banner slider only when the reverse helper returns banner pictures, loading them
     * from the app image directory; in both cases it rebuilds the menu, which is why later stages
     * call it to refresh the screen after new data arrives.
     */
    private fun setHomeBanners() {
        val llBANNER = findViewById<RelativeLayout>(R.id.ll_banner)
        val bannerLayout = findViewById<BannerLayout>(R.id.banner_recycler)
        val pictures = dbHelperreverse.picturesBanner

        if (pictures.isNullOrEmpty()) {
            llBANNER.visibility = View.GONE
            setMenus()
            return
        } else {
            llBANNER.visibility = View.VISIBLE
        }
        bannerLayout.initBannerImageViewWithImageUrl(GlobalStuffs.getImageDirectory(this), pictures)
        setMenus()
    }

    /**
     * Fills two labels and hides their row only when both are empty. Example: no sync yet (-1) and
     * pending posts in 2 tables gives a hidden time label, "Sync Pending: 2 Tables" and a visible
     * row; a past sync time with nothing pending shows just the formatted time.
     */
    private fun setLastSyncTime() {
        val lastSync = prefs!!.getLong(GlobalStuffs.PREF_SYNC_TIME, -1)
        val date = findViewById<AppCompatTextView>(R.id.tvSync)
        val date1 = findViewById<AppCompatTextView>(R.id.tvSyncTb)
        var setVisibility = true
        // Only a positive stored time counts as a finished sync; the -1 default means never
        // synced.
        if (lastSync > 0) {
            date.text = "Sync: " + glo.ts2dtString(lastSync, this, "dd MMM hh:mm a")
            date.visibility = View.VISIBLE
            setVisibility = false
        } else {
            date.visibility = View.GONE
        }
        val postPatchCount = mDBHelper.getPostPatchCount()
        if (postPatchCount.isNotEmpty()) {
            date1.text = "Sync Pending: " + postPatchCount.size + " Tables"
            date1.visibility = View.VISIBLE
            setVisibility = false
        } else {
            date1.visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.llSync).visibility = if (setVisibility) View.GONE else View.VISIBLE
    }

    /**
     * Reads a JSON array of menu ids from the settings row for the user type, keeps those
     * GS.getMenus entries whose servId is in it and orders them by the array. Example: ids
     * ["y","x"] show menu y before x whatever order GS.getMenus returns. A missing row or bad JSON
     * leaves menus unchanged, which is empty on first run.
     */
    private fun setMenus() {
        val menuStrIds = mDBHelper.getSettingsValue(if (userType == 20) "home_menu_guest" else "home_menu_$userType")
        // Guests never get contract menus; for others the contract status of the stored user id
        // decides.
        val contractEnable = if (userType == 20) false else mDBHelper.getContractStatus(userID)
        try {
            if (menuStrIds != null) {
                val jsonIds = JSONArray(menuStrIds)
                val menuIds = ArrayList<String>()
                for (pos in 0.until(jsonIds.length())) {
                    menuIds.add(jsonIds.getString(pos))
                }
                val menuArray = jsonIds.let {
                    GS.getMenus(this, userType, contractEnable)
                            .filter { menu -> menuIds.contains(menu.servId) } as ArrayList<HomeMenu>
                }
                if (menuArray.size > 1)
                    // Orders by each menu's index in the id array, so the server list fixes the
                    // tile order.
                    menuArray.sortBy { menuIds.indexOf(it.servId) }

                val editor = prefs?.edit()
                if (editor != null) {
                    // Keeps PREF_FARMER_ADD in step with the current list: set when the lowercase
                    // FARMER_ADD name is among the ids, removed otherwise.
                    if (menuIds.contains(HBM.FARMER_ADD.name.lowercase())) {
                        editor.putBoolean(GlobalStuffs.PREF_FARMER_ADD, true)
                    } else {
                        editor.remove(GlobalStuffs.PREF_FARMER_ADD)
                    }
                    editor.apply()
                }
                menus = menuArray
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Copies the user permissions string into preferences when the database has one; a null
        // leaves the previously stored value.
        val appPermissions = mDBHelper.getUserPermissions()
        if (appPermissions != null) {
            val editor = prefs?.edit()
            if (editor != null) {
                editor.putString(GlobalStuffs.PREF_APP_PERMISSIONS, appPermissions)
                editor.apply()
            }
        }
        // A new adapter is built on each call; a tile tap passes its index in menus to
        // onMenuClick.
        adapter = HomeScreenAdapter(this, menus) {
            onMenuClick(it)
        }
        grid.adapter = adapter
        // Refreshes the sync labels each time the menu is rebuilt.
        setLastSyncTime()
    }

    /**
     * On Android 13 and later with a non-empty sync_background value, it requests the notification
     * permission unless the system says a rationale should be shown first. The background work is
     * scheduled in every case, with the setting value passed through as read, even when null.
     */
    private fun setAutoSync() {

        val value = mDBHelper.getSettingsValue("sync_background")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && value != null && value != "") {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 500)
                }
            }
        }
        BG.setWorkManagerPeriodic(applicationContext, true, value)
    }

    private fun setVersion() {
    }

    /**
     * The button shows the saved language code. A tap lists the languages from the database with
     * the saved id preselected (id 1 when none is saved); with fewer than two languages nothing
     * opens.
     */
    private fun setLanguages() {
        val buLanguages = findViewById<AppCompatButton>(R.id.app_btspin)
        buLanguages.visibility = View.VISIBLE
        buLanguages.text = prefs?.getString(GlobalStuffs.PREF_LANGUAGE_CODE, "en")
        buLanguages.setOnClickListener {
            Log.e("Locale3", " " + Locale.getDefault())
            val pos = prefs?.getInt(GlobalStuffs.PREF_LANGUAGE_ID, 1)
            val languages = mDBHelper.getLanguages()
            if (languages.size < 2)
                return@setOnClickListener

            val alt_bld = AlertDialog.Builder(this)
            alt_bld.setTitle(getString(R.string.select_language))
            var singlePos = -1
            val arrayAdapter = ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice)
            for (i in languages.indices) {
                // singlePos stays -1, meaning no preselected row, when the saved id is not in the
                // list.
                if (languages[i].language_id == pos)
                    singlePos = i
                arrayAdapter.add(languages[i].language_name)
            }
            alt_bld.setSingleChoiceItems(arrayAdapter, singlePos) { dialog, which ->
                val editor = prefs!!.edit()
                // The choice is stored first, so that recreate below, which runs onCreate again,
                // reads the new code in setApplicationLanguage.
                editor.putInt(GlobalStuffs.PREF_LANGUAGE_ID, languages[which].language_id)
                editor.putString(GlobalStuffs.PREF_LANGUAGE_CODE, languages[which].language_code)
                editor.apply()

                val displayMetrics = resources.displayMetrics
                val configuration = resources.configuration
                configuration.setLocale(Locale(languages[which].language_code))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    createConfigurationContext(configuration)
                } else {
                    resources.updateConfiguration(configuration, displayMetrics)
                }
                dialog.dismiss()
                // Rebuilds the activity so every view is inflated again under the new locale.
                recreate()
            }
            alt_bld.show()
        }
    }

    fun toast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * During a reverse patch the dialog is made non-cancelable so the screen stays blocked: with
     * no connection it asks the user to connect, otherwise it only shows a support toast. Outside
     * a reverse patch the dialog can be dismissed.
     */
    private fun blockAccessValidation(status: Boolean) {
        if (isReversePatch) {
            progressdialog?.setCancelable(false)
            if (!status) {
                progressdialog?.setMessage("\nPlease Connect to Internet and complete the Patch")
            } else {
                toast("Please Contact Support to resolve this Error")
            }
        } else {
            progressdialog?.setCancelable(true)
        }

    }

    /**
     * Clears the global farmer and plot selection before any navigation, so the opened screen
     * starts with nothing selected; disabled tiles stop at a toast.
     */
    private fun onMenuClick(position: Int) {
        GlobalStuffs.plot_Id = null
        GlobalStuffs.plot_batch_Id = null
        GlobalStuffs.farmer_Id = 0

        if (menus[position].disable) {
            toast("Menu Disabled")
            return
        }
        // Reset on every tap; only the MAPS entry turns it back on before opening the map.
        GlobalStuffs.DOWNLOAD_MAP = false
        when (menus[position].id) {
            HBM.WEB_VIEW -> {
                // The tile's key names a settings row holding the page address; with no key or no
                // value nothing opens.
                val key = menus[position].key
                if (key != null) {
                    val url = mDBHelper.getSettingsValue(key)
                    if (url != null) {
                        val intent = Intent(this, ActivityWeb::class.java)
                        intent.putExtra("_title", menus[position].name)
                        intent.putExtra("_url", url)
                        startActivity(intent)
                    }
                }
            }
            HBM.FARMERS -> {
                startActivity(Intent(this, FarmersListActivity::class.java))
            }
            HBM.FARMER_ADD -> {
                val intent = Intent(this, FarmersListActivity::class.java)
                // FarmersListActivity serves several entries and reads "_type" to pick its mode;
                // add, buy and contract pass different values.
                intent.putExtra("_type", 4)
                startActivity(intent)
            }
            HBM.PEST_DISEASES -> {
                startActivity(Intent(this, DiseaseListActivity::class.java))
            }
            HBM.PESTICIDE_APPROVED -> {
                val intent = Intent(this, PesticideListActivity::class.java)
                // The same list screen shows approved pesticides with status 10 and banned ones
                // with 20.
                intent.putExtra("status", 10)
                startActivity(intent)
            }
            HBM.PESTICIDE_BANNED -> {
                val intent = Intent(this, PesticideListActivity::class.java)
                intent.putExtra("status", 20)
                startActivity(intent)
            }
            HBM.SEED_INVENTORY -> {
                startActivity(Intent(this, SeedInventoryActivity::class.java))
            }
            HBM.MRL_LIST -> {
                startActivity(Intent(this, MrlActivity::class.java))
            }

            HBM.FORMS -> {

                startActivity(Intent(this, FormsListActivity::class.java))
            }

            HBM.WEATHER -> {
                startActivity(Intent(this, WeatherActivity::class.java))
            }

            HBM.MAPS -> {
                GlobalStuffs.DOWNLOAD_MAP = true
                startActivity(Intent(this, MapsViewActivity::class.java))
            }
            HBM.POP -> {
                startActivity(Intent(this, POPListActivity::class.java))
            }
            HBM.POP_DOCUMENTS -> {
                startActivity(Intent(this, POPDocumentsActivity::class.java))
            }
            HBM.TRAINING -> {
                startActivity(Intent(this, TrainingActivity::class.java))
            }
            HBM.POP_TRAINING -> {
                startActivity(Intent(this, PopTrainingActivity::class.java))
            }
            HBM.SYNC -> {
                // The four server jobs below share this guard: a second tap while it is set only
                // toasts, and the flag is raised before the job starts.
                if (serverRequest) {
                    toast("A Sync process is already in progress")
                    return
                }
                serverRequest = true
                checkSync(false)
            }
            HBM.EXPORT_DB -> {
                if (serverRequest) {
                    toast("A Sync process is already in progress")
                    return
                }
                serverRequest = true
                uploadFileMultipart()
            }
            HBM.PICTURE_REFRESH -> {
                if (serverRequest) {
                    toast("A Sync process is already in progress")
                    return
                }
                serverRequest = true
                checkImages(true)
            }
            HBM.PICTURE_EXPORT -> {
                if (serverRequest) {
                    toast("A Sync process is already in progress")
                    return
                }
                serverRequest = true
                zipFiles()
            }
            HBM.BUY -> {
                val intent = Intent(this, FarmersListActivity::class.java)
                intent.putExtra("_type", 1)
                startActivity(intent)
            }
            HBM.FILE_MANAGER -> {
                startActivity(Intent(this, FileManagerActivity::class.java))
            }
            HBM.MAPS_DOWNLOAD -> {
                startActivity(Intent(this, MapsDownloadActivity::class.java))
            }
            HBM.VISIT_REPORT -> {
                GlobalStuffs.farmer_Id = 0
                GlobalStuffs.plot_Id = null
                GlobalStuffs.plot_batch_Id = null
                startActivity(Intent(this, VisitReportActivity::class.java))

            }
            HBM.VISIT_REPORT_SUMMARY -> {
                startActivity(Intent(this, VisitReportSummaryActivity::class.java))

            }
            HBM.WAREHOUSE_STOCK -> {

                startActivity(Intent(this, WarehouseStockActivity::class.java))
            }
            HBM.CONTRACT -> {
                // The contract entry opens only when the stored user has a contract status;
                // otherwise a toast explains.
                if (mDBHelper.getContractStatus(userID)) {
                    val intent = Intent(this, FarmersListActivity::class.java)
                    intent.putExtra("_type", 3)
                    startActivity(intent)
                } else {
                    toast("No Warehouse Found")
                }

            }
            HBM.APP_SUMMARY -> {
                startActivity(Intent(this, AppSummaryActivity::class.java))
            }

            else -> {

            }
        }
        // Any server job started above gets its guard released by timer rather than by its own
        // completion.
        if (serverRequest) {
            setServerRequestStatus()
        }
    }

    /**
     * Builds a fresh dialog on each call, replacing the stored one: horizontal, indeterminate and
     * non-cancelable with max 0 until a stage knows its count, and shown at once.
     */
    private fun createProgressDialog() {
        progressdialog = ProgressDialog(this)
        progressdialog?.isIndeterminate = true
        progressdialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressdialog?.setCancelable(false)
        progressdialog?.setTitle(resources.getString(R.string.patching))
        progressdialog?.setMessage("\n" + resources.getString(R.string.its_loading))
        progressdialog?.max = 0
        progressdialog?.show()
    }

    /**
     * A 401 goes to FNS.InvalidToken with the stored token and crop name and stops there, with no
     * dialog message or report. Any other code takes its text from jsonObj when given, else from
     * the error body, preferring a non-empty "message" over "exception". Example: code 500,
     * message "Server Error", body {"message":"x"} gives the dialog text "Error: f (RB)\nError
     * Message: 500\n Server Error\nx".
     */
    fun setErrrMsg(f: String, response: Response<out ResponseBody?>, jsonObj: JSONObject? = null) {
        Log.e("E=>", f + " " + response.code() + " " + response.message())
        if (response.code() == 401) {
            FNS.InvalidToken(this, prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, prefs?.getString(GlobalStuffs.PREF_CROP_NAME, "")!!)
            return
        }

        var err = ""
        try {
            val json = jsonObj ?: let {
                // The error body can be read only once, which is why a caller that already parsed
                // it passes jsonObj instead.
                val js1 = response.errorBody()?.string()
                FNS.toJSON(js1)
            }
            Log.e("ERR==>", json.toString())
            if (!json.isNull("message") && json.getString("message") != "") {
                err = json.getString("message")
            } else if (!json.isNull("exception")) {
                err = json.getString("exception")
            }
        } catch (e: Exception) {
            // A body that cannot be parsed leaves err empty; the HTTP message is still shown.
            e.printStackTrace()
        }
        setError(f, "RB", response.message() + "\n" + err, response.code())
    }

    /**
     * JSON parse failures are tagged "JE" and carry no HTTP code.
     */
    fun setErrrMsg(f: String, err: JSONException) {
        setError(f, "JE", err.message ?: "error")
    }

    fun setErrrMsg(f: String, t: Throwable) {
        // A timeout and any other I/O failure get the same connection message; other throwables
        // use their own text; all are tagged "TE".
        val msg = if (t is SocketTimeoutException)
            "Internet Connection Failed. Please Try Again...."
        else if (t is IOException)
            "Internet Connection Failed. Please Try Again..."
        else
            t.toString()
        Log.e("EE", "throwable")
        setError(f, "TE", msg)
    }

    /**
     * A toast appears only when the dialog is not showing, because otherwise the message is
     * written into the dialog. The dialog is made cancelable so the user can leave a stalled
     * chain, and the same details are posted through errorReport.
     */
    private fun setError(api: String, type: String, msg: String, code: Int? = null) {
        if (progressdialog?.isShowing != true)
            Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
        progressdialog?.setCancelable(true)
        // A 422 leaves out the code line, as does a call with no code.
        if (code == 422)
            progressdialog?.setMessage("Error: $api ($type)\nError Message: $msg")
        else
            progressdialog?.setMessage("Error: $api ($type)\nError Message: ${code?.let { "$it\n" } ?: ""} $msg")
        errorReport(api, type, msg, code)
    }


    /**
     * Resets every piece of patch state and opens a new dialog before each run, so a refresh
     * restarts the chain from scratch. Offline, a pending reverse patch keeps the dialog up and
     * blocking with the row count as maximum; otherwise the dialog is closed and the screen works
     * on local data.
     */
    private fun checkNetworkConnected(isRefresh: Boolean = false) {
        patch_array = IntArray(0)
        patchsize = intArrayOf(0, 0, 0, 0, 0)
        pos = 0
        totalcount = 0
        position = 0
        createProgressDialog()
        // A reverse patch is needed when no last patch id is stored for the current crop.
        isReversePatch = !dbHelperreverse.getLastPatchIdExists(prefs!!.getInt(GlobalStuffs.PREF_CROP_ID, 0))
        if (glo.isNetworkConnected(this)) {
            forceUpdate()
        } else {
            if (isRefresh) {
                toast(getString(R.string.no_internet))
            }
            if (isReversePatch) {
                progressdialog?.max = dbHelperreverse.getTableRowsPatchCount()
                blockAccessValidation(false)
            } else {
                progressdialog?.cancel()
            }
        }
    }

    /**
     * Sends the app and database versions, device brand and model, OS release and the Android ID.
     * With a true status each "db" entry is applied in order: a database at version 1 runs that
     * entry's create.main, any other version its alter.main. The first failed upgrade stops the
     * loop, leaves the dialog non-cancelable with the error and ends the chain;
     * checkFirstTimePatch runs only when every entry succeeded or there was no "db".
     */
    private fun forceUpdate() {

        cvReverse.clear()
        Log.e("Appcode", " " + getAppCode() + " >>>>")
        val apiService = APIClient.getClient(prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, userType, getAppCode()).create(APIService::class.java)
        val deviceToken = android.provider.Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        apiService.forceUpdate(
                "1.0.29", dbHelperreverse.getDatabaseVersion().toString(), "10",
                Build.BRAND + "," + Build.MODEL, Build.VERSION.RELEASE, deviceToken
        ).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    val jsResponse = FNS.toJSON(response.body()?.string())
                    try {
                        if (jsResponse.getBoolean("status")) {
                            var checkpatch = true
                            if (jsResponse.getBoolean("status")) {
                                if (!jsResponse.isNull("db")) {
                                    val objDB = jsResponse.getJSONArray("db")
                                    for (i in 0 until objDB.length()) {
                                        val db = objDB.getJSONObject(i)
                                        val version = db.getInt("version")
                                        // a version 1 database is created, later versions are altered
                                        if (dbHelperreverse.getDatabaseVersion() == 1) {
                                            // getDatabaseVersion is read again for each entry, so
                                            // if an upgrade changes it, later entries take the
                                            // alter branch. At version 1 an entry without "create"
                                            // is an error that stops the chain, while at a later
                                            // version an entry with no "alter" is skipped.
                                            if (!db.isNull("create")) {
                                                val create = db.getJSONObject("create")
                                                if (!create.isNull("main")) {
                                                    val main = create.getJSONArray("main")
                                                    if (!dbHelperreverse.upgradeDatabase(main, version)) {
                                                        checkpatch = false
                                                        progressdialog?.setCancelable(false)
                                                        progressdialog?.setMessage("Error DB Upgrade, ver:" + version + "type:Create" + GlobalStuffs.ERROR_POS + GlobalStuffs.ERROR_MSG)
                                                        break
                                                    }
                                                }
                                            } else {
                                                checkpatch = false
                                                progressdialog?.setCancelable(false)
                                                progressdialog?.setMessage("Error DB Upgrade, ver:" + version + " type:Create\n Database Version Not Found")
                                                break
                                            }
                                        } else {
                                            if (!db.isNull("alter")) {
                                                val create = db.getJSONObject("alter")
                                                if (!create.isNull("main")) {
                                                    val main = create.getJSONArray("main")
                                                    if (!dbHelperreverse.upgradeDatabase(main, version)) {
                                                        checkpatch = false
                                                        progressdialog?.setCancelable(false)
                                                        progressdialog?.setMessage("Error DB Upgrade, ver: " + version + ", type:Alter, " + dbHelperreverse.ERROR_MSG)
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (checkpatch) {
                                checkFirstTimePatch()

                            }
                        } else {
                            // A false status stops the chain. Only the exact "Please Update your
                            // App" text opens a blocking dialog whose button calls
                            // glo.openPlayStore and closes this screen.
                            if (!jsResponse.isNull("msg") && jsResponse.getString("msg") == "Please Update your App") {
                                val updateDialog = AlertDialog.Builder(this@HomeScreenActivity)
                                updateDialog.setTitle(resources.getString(R.string.app_update_required))
                                updateDialog.setMessage(resources.getString(R.string.app_block_msg))
                                updateDialog.setPositiveButton(resources.getString(R.string.ok)) { dialog, _ ->
                                    dialog.dismiss()
                                    glo.openPlayStore(this@HomeScreenActivity)
                                    finish()
                                }
                                updateDialog.setCancelable(false)
                                updateDialog.create().show()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        setErrrMsg("Force Update", e)
                    }
                } else {
                    // 422 gets a fixed message about the app version; other failures are decoded
                    // by setErrrMsg.
                    if (response.code() == 422) {
                        setError("Force Update", "RB", "Your App Version does not exists. Please Contact your supervisor to enable this version.", 422)
                    } else {
                        setErrrMsg("Force Update", response)
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                t.printStackTrace()
                setErrrMsg("Force Update", t)
            }
        })
    }

    /**
     * Three cases. With no reverse patch due and no reverse rows waiting, the normal staged path
     * starts at "A". Otherwise, if the reverse patch table is empty, it asks the server how much
     * to fetch, as MASTER for a guest and USER for others. If that table already has rows, an
     * earlier run was cut short and applying resumes.
     */
    private fun checkFirstTimePatch() {
        Log.e("CheckFirstTimePatch", isReversePatch.toString() + " ")
        if (!isReversePatch && dbHelperreverse.getTableRowsPatchCount() == 0) {
            checkDownloadPatch("A")
        } else if (dbHelperreverse.checkReversePatchTableEmpty()) {
            getReversePatchCount(if (userType == 20) PATCH_TYPE.MASTER else PATCH_TYPE.USER)
        } else {
            startGetReversePatch(false)
        }
    }

    /**
     * custom must not be null; it only picks the stage label, "3/3" or "1/2". The dialog max
     * becomes the pending row count and turns determinate once there is at least one row.
     */
    fun startGetReversePatch(custom: Boolean? = false) {
        progressdialog?.setMessage("\n" + resources.getString(R.string.stage) + " " + (if (custom!!) "3/3" else "1/2") + " \n"
                + resources.getString(R.string.patching))
        totalcount = dbHelperreverse.getTableRowsPatchCount()
        progressdialog?.max = totalcount
        Log.e("prepareGetPatch", "prepareGetPatch $totalcount")
        if (totalcount > 0)
            progressdialog?.isIndeterminate = false
        getReverseDataModel()
    }

    /**
     * Empty string when no app code is stored.
     */
    fun getAppCode(): String {
        return prefs?.getString(GlobalStuffs.PREF_APP_CODE, "")!!
    }

    /**
     * USER asks for the user data count, sending the given ids as a JSON array only when custom is
     * true, with 20 for a custom contract request and 10 otherwise; custom must not be null here,
     * and neither may isContract when custom is true. MASTER asks for the master data count. Any
     * other type ends with an error. ReversePatchCountCallback receives this activity and the same
     * arguments to handle the reply.
     */
    fun getReversePatchCount(type: PATCH_TYPE, custom: Boolean? = false, ids: List<Int>? = null, isContract: Boolean? = false) {

        val apiService = APIClient.getClient(prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, userType, getAppCode()).create(APIService::class.java)

        var userTypeSpecify = 0
        var strCall: Call<ResponseBody>? = null

        when (type) {
            PATCH_TYPE.USER -> {
                userTypeSpecify = 20
                val mids = if (custom!!) Gson().toJson(ids) else null
                strCall = apiService.getReversePatchUserDataCount(mids, if (custom && isContract!!) 20 else 10)
            }
            PATCH_TYPE.MASTER -> {
                userTypeSpecify = 10
                strCall = apiService.getReversePatchMasterDataCount()
            }
            else -> {
                Log.e("ERROR", "getReversePatchCount ")
            }
        }

        // Reached only by a type other than USER or MASTER, since both branches assign a call.
        if (strCall == null) {
            setError("Reverse Patch Count $type", type.toString(), " No type found")
            return
        }

        strCall.enqueue(ReversePatchCountCallback(userTypeSpecify, this, type, custom, ids, isContract))
    }

    /**
     * Stage machine of the startup chain, each stage calling the next when its asynchronous work
     * ends: A refreshes the screen and fetches user patch ids, B appends crop patch ids, C applies
     * them, D uploads pending files, E and F apply farmer and contract mapping changes, G applies
     * waiting reverse rows, and "Z" or any other string finishes with farmer id updates and the
     * picture check.
     */
    fun checkDownloadPatch(s: String) {
        Log.d("checkDownloadPatch", " ->$s ${patch_array.isNotEmpty()} ${patch_array.size}")
        when (s) {
            "A" -> {
                setHomeBanners()
                getUserSpecificPatchCount()
            }
            "B" -> {
                getPatchCountUrl(s, prefs!!.getInt(GlobalStuffs.PREF_CROP_ID, 0))
            }
            "C" -> {
                if (patch_array.isNotEmpty()) {
                    // The dialog counts one step per patch id; position is reset so checkPatchType
                    // starts with the user ids.
                    progressdialog?.max = patch_array.size
                    progressdialog?.isIndeterminate = false
                    progressdialog?.setMessage("\n" + resources.getString(R.string.stage) + " 2/2 \n" + resources.getString(R.string.patching))
                    position = 0
                    checkPatchType()
                } else
                    checkDownloadPatch("D")
            }
            "D" -> {
                uploadFiles = dbHelperreverse.getPostFileList()
                // Every queued file is uploaded before the mapping stages run; the dialog is made
                // non-cancelable for the upload.
                if (uploadFiles != null && uploadFiles!!.isNotEmpty()) {
                    position = 0
                    progressdialog?.max = uploadFiles!!.size
                    progressdialog?.progress = 0
                    progressdialog?.isIndeterminate = false
                    progressdialog?.setMessage(resources.getString(R.string.uploading))
                    if (progressdialog?.isShowing == false) progressdialog?.show()
                    progressdialog?.setCancelable(false)
                    uploadFiles()
                } else {
                    checkDownloadPatch("E")
                }
            }
            "E" -> {
                // Each pair holds an id and a status value: entries with 30 are deleted locally
                // first, then entries with 10 are requested as a custom USER count. A failed
                // delete stops the chain with the helper's message.
                val userFarmerMapping = dbHelperreverse.getUserFarmerMappingCount()
                if (userFarmerMapping.isNotEmpty()) {
                    val add = userFarmerMapping.filter { it.second == 10 }.map { it.first }
                    val delete = userFarmerMapping.filter { it.second == 30 }.map { it.first }
                    if (delete.isNotEmpty()) {
                        if (!this.dbHelperreverse.deleteFarmerData(ArrayList(delete), false)) {
                            toast(this.dbHelperreverse.ERROR_MSG ?: "Error")
                            progressdialog?.setMessage(this.dbHelperreverse.ERROR_MSG ?: "Error")
                            return
                        }
                    }
                    if (add.isNotEmpty())
                        // Stage F is not reached directly from here when ids are added.
                        getReversePatchCount(PATCH_TYPE.USER, true, add)
                    else
                        checkDownloadPatch("F")
                } else
                    checkDownloadPatch("F")
            }
            "F" -> {
                // Same as stage E for contract mappings, passing isContract so the count request
                // carries the contract value.
                val contractMapping = dbHelperreverse.getContractFarmerMappingCount()
                if (contractMapping.isNotEmpty()) {
                    val add = contractMapping.filter { it.second == 10 }.map { it.first }
                    val delete = contractMapping.filter { it.second == 30 }.map { it.first }
                    if (delete.isNotEmpty()) {
                        if (!this.dbHelperreverse.deleteFarmerData(ArrayList(delete), true)) {
                            toast(this.dbHelperreverse.ERROR_MSG ?: "Error")
                            progressdialog?.setMessage(this.dbHelperreverse.ERROR_MSG ?: "Error")
                            return
                        }
                    }
                    if (add.isNotEmpty())
                        getReversePatchCount(PATCH_TYPE.USER, true, add, true)
                    else
                        checkDownloadPatch("G")
                } else
                    checkDownloadPatch("G")
            }
            "G" -> {
                // Reverse rows still waiting are applied before the final stage.
                if (dbHelperreverse.getTableRowsPatchCount() > 0)
                    getReverseDataModel()
                else
                    checkDownloadPatch("Z")
            }
            else -> {
                // Default stage: pending farmer id updates are applied, then checkImages(false)
                // downloads only missing patch and farmer pictures.
                val postingFarmers1 = mDBHelper.getFarmerIdUpdatePending()
                if (!postingFarmers1.isNullOrEmpty()) {
                    mDBHelper.updateFarmerId(postingFarmers1)
                }
                checkImages(false)
            }
        }
    }

    /**
     * Walks uploadFiles by position: past the end, or with no list, the chain moves to stage E;
     * otherwise the file at position is uploaded.
     */
    fun uploadFiles() {
        if (uploadFiles == null || position >= uploadFiles!!.size) {
            checkDownloadPatch("E")
        } else {
            uploadFileMultipart(uploadFiles!![position])
        }
    }

    /**
     * Takes the next unfinished reverse-patch table. If it records a last applied id, work resumes
     * just after it: list [11,12,13] with last id 12 and a count of 3 gives index 1 and position
     * 2, so only 13 is fetched; an id missing from the list gives index -1 and position 0. With no
     * table left, the crop's last patch id is copied from the reverse data with language 0 and the
     * chain restarts at stage A.
     */
    private fun getReverseDataModel() {
        val patchModel = dbHelperreverse.getReversePatchMaster()
        position = 0
        if (patchModel != null) {
            if (patchModel.patchMasterLastPatchId != 0) {
                val index = patchModel.list.indexOf(patchModel.patchMasterLastPatchId)
                if (index == patchModel.list.size) {
                    updateTablePatchCompleted(patchModel)
                    return
                }
                position = (index + 1)
                Log.d("getReverseDataModel", "po $index ${patchModel.patchMasterLastPatchId}")
            }
            getReversePatchUrl(patchModel)
        } else {
            val cropId = prefs!!.getInt(GlobalStuffs.PREF_CROP_ID, 0)
            dbHelperreverse.updateLastPatchIdfromReverse(dbHelperreverse.getLastPatchId(cropId, 0), cropId, 0)
            checkDownloadPatch("A")
        }
    }

    /**
     * Marks the table done and resets position, then looks up the next one, so tables are applied
     * one after another until none is left.
     */
    private fun updateTablePatchCompleted(patchModel: ReversePatchMaster) {
        position = 0
        dbHelperreverse.updateReverseTableStatus(patchModel.patchMasterId)
        getReverseDataModel()
    }

    /**
     * Fetches the next batch of row ids for one table, starting at position and taking at most
     * limit. Example: with a limit of 50, a count of 120 and position 100, length is 20 and the
     * ids at 100 to 119 are sent. A length below 1 means the table is finished.
     */
    private fun getReversePatchUrl(patchModel: ReversePatchMaster) {
        var length = patchModel.patchMasterCount - position
        Log.d("downloadTableRowPatch", " $position ${patchModel.patchMasterCount} ")
        if (length < 1) {
            updateTablePatchCompleted(patchModel)
            return
        }

        var patch_limit: Int

        patch_limit = when {
            length > limit -> limit
            else -> length
        }

        val ids = JSONObject()
        val idsChildArray = JSONArray()
        // length is reused from here on as the start offset into the table's id array.
        length = position
        try {
            ids.put("table", patchModel.patchMasterTable) // table Name

            for (i in 0 until patch_limit) {
                // The id array is stored as JSON text and parsed again for each id taken.
                idsChildArray.put(i, JSONArray(patchModel.patchMasterDataArray).getString(length + i))
            }
            ids.put("id", idsChildArray)  //id
        } catch (e: Exception) {
            e.printStackTrace()
        }
        APIClient.getClient(prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, userType, getAppCode()).create(APIService::class.java).getReversePatch(ids)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    if (response.isSuccessful) {
                        val jsResponse = FNS.toJSON(response.body()?.string())
                        try {
                            if (jsResponse.getBoolean("status")) {
                                var hasError = false
                                val tableName = jsResponse.getString("table_name")
                                if (!jsResponse.isNull("data")) {
                                    val array = jsResponse.getJSONArray("data")
                                    for (i in 0 until array.length()) {
                                        val object_ = array.getJSONObject(i)
                                        val ite = object_.keys()
                                        // Each row becomes ContentValues with every non-null field
                                        // stored as a string and JSON nulls kept as nulls.
                                        val cv = ContentValues()
                                        while (ite.hasNext()) {
                                            val key = ite.next()
                                            if (object_.isNull(key)) {
                                                cv.putNull(key)
                                            } else {
                                                cv.put(key, object_.getString(key))
                                            }
                                        }
                                        // Rows are matched to ids by order alone, and position
                                        // advances after each insert, so a failed insert leaves
                                        // position on the failed id and a later run resumes there.
                                        val id = patchModel.list[position]
                                        if (!dbHelperreverse.insertReversePatch(tableName, cv, id, patchModel.type)) {
                                            hasError = true
                                            break
                                        } else {
                                            position++
                                            progressdialog?.progress = (progressdialog?.progress ?: 0) + 1
                                        }
                                    }
                                }
                                if (hasError) {
                                    progressdialog?.setMessage("Error occurs at ${patchModel.patchMasterTable} - ${patchModel.list[position]}")
                                    progressdialog?.setCancelable(true)
                                    Log.e("has error", "has errror " + dbHelperreverse.ERROR_MSG)
                                    setError(
                                            "Reverse Patch", "db",
                                            if (dbHelperreverse.ERROR_MSG != null) dbHelperreverse.ERROR_MSG!! else ""
                                    )
                                } else {
                                    // A finished table moves on to the next table; otherwise the
                                    // same method fetches the next batch from the advanced
                                    // position.
                                    if (position >= patchModel.list.size) { // all ids completed for that table
                                        updateTablePatchCompleted(patchModel)
                                    } else { // next batch of ids for the table
                                        getReversePatchUrl(patchModel)
                                    }
                                }
                            } else {
                                val msg = jsResponse.getString("msg")
                                // "Invalid Table" only shows the table name; any other false
                                // status shows a retry message. Either way the chain stops.
                                if (msg == "Invalid Table") {
                                    invalidTable(patchModel)
                                } else {
                                    progressdialog?.setMessage(resources.getString(R.string.error_try_again))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            setErrrMsg("Reverse Patch", e)
                        }
                    } else {
                        setErrrMsg("Reverse Patch", response)
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    t.printStackTrace()
                    setErrrMsg("Reverse Patch", t)
                }
            })
    }

    /**
     * Asks for crop patch ids newer than the last patch id stored for this crop and language (1
     * when no language is saved). A false status shows the server message and stops the chain.
     */
    private fun getPatchCountUrl(p: String, crop_id: Int) {
        val apiService = APIClient.getClient(prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, userType, getAppCode()).create(APIService::class.java)
        val call = apiService.getPatchCount(dbHelperreverse.getLastPatchId(crop_id, prefs!!.getInt(GlobalStuffs.PREF_LANGUAGE_ID, 1)))
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    val jsResponse = FNS.toJSON(response.body()?.string())
                    try {
                        if (!jsResponse.getBoolean("status")) {
                            toast(jsResponse.getString("msg"))
                            return
                        }
                        if (jsResponse.getBoolean("status")) {
                            val patch_ids = jsResponse.getJSONArray("patch_id")
                            val patch = IntArray(patch_ids.length())
                            for (i in 0 until patch_ids.length()) {
                                patch[i] = patch_ids.getInt(i)
                            }
                            when (p) {
                                "B" -> {
                                    // append the crop patch ids to the user patch ids
                                    val pa_a = IntArray(patch_array.size + patch.size)
                                    System.arraycopy(patch_array, 0, pa_a, 0, patch_array.size)
                                    System.arraycopy(patch, 0, pa_a, patch_array.size, patch.size)
                                    patch_array = pa_a
                                    // Example: user ids [5,6] and crop ids [40,41,42] give
                                    // patch_array [5,6,40,41,42] and patchsize[1] = 3.
                                    patchsize[1] = patch.size
                                    checkDownloadPatch("C")
                                }
                            }
                        } else {
                            toast(jsResponse.getString("msg"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        setErrrMsg("Patch Count", e)
                    }
                } else {
                    setErrrMsg("Patch Count", response)
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                t.printStackTrace()
                setErrrMsg("Patch Count", t)
            }
        })
    }

    /**
     * First request of stage A: asks for user patch ids after the last one recorded in the reverse
     * patch data. Ids in the reply are appended to patch_array and counted in patchsize[0]; a
     * missing "patch_id" sets the count to 0. Either way stage B follows; a false status shows the
     * message, hides the dialog and ends the chain.
     */
    private fun getUserSpecificPatchCount() {

        val apiService = APIClient.getClient(prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, userType, getAppCode()).create(APIService::class.java)
        val call = apiService.getUserPatchCount(dbHelperreverse.getlastPatchIdFromReversePatch(true))

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    val jsResponse = FNS.toJSON(response.body()?.string())
                    try {
                        if (jsResponse.getBoolean("status")) {
                            var patch = IntArray(0)
                            if (!jsResponse.isNull("patch_id")) {
                                val patch_ids = jsResponse.getJSONArray("patch_id")
                                patch = IntArray(patch_ids.length())
                                for (i in 0 until patch_ids.length()) {
                                    patch[i] = patch_ids.getInt(i)
                                }
                                patchsize[0] = patch.size
                                val pa_a = IntArray(patch_array.size + patch.size)
                                System.arraycopy(patch_array, 0, pa_a, 0, patch_array.size)
                                System.arraycopy(patch, 0, pa_a, patch_array.size, patch.size)
                                patch_array = pa_a
                                progressdialog?.max = patch_array.size
                            } else {
                                patchsize[0] = 0
                            }
                            checkDownloadPatch("B")
                        } else {
                            toast(jsResponse.getString("msg"))
                            progressdialog?.hide()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        setErrrMsg("User Specific Patch Count", e)
                    }
                } else {
                    setErrrMsg("User Specific Patch Count", response)
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                t.printStackTrace()
                setErrrMsg("User Specific Patch Count", t)
            }
        })
    }

    /**
     * Only reports the table name in the dialog; no further request is made, so the chain stops
     * there.
     */
    private fun invalidTable(patchModel: ReversePatchMaster) {
        progressdialog?.setMessage("Invalid Table " + patchModel.patchMasterTable)
    }

    /**
     * Sends the next batch of user patch ids, from position up to patchsize[0]. Example: with
     * patchsize[0] = 7, position 5 and a limit of 50, the ids at 5 and 6 are sent. A length below
     * 1 resets position and goes to stage D.
     */
    private fun getUserPatchUrl() {
        var length = patchsize[0] - position
        Log.d("TableRowPatch", "length$length")
        if (length < 1) {
            position = 0
            checkDownloadPatch("D")
            return
        }

        var patch_limit: Int

        patch_limit = when {
            length > limit -> limit
            else -> length
        }

        val ids = JSONObject()
        val idsChildArray = JSONArray()
        try {
            for (i in 0 until patch_limit) {
                idsChildArray.put(i, patch_array[position + i])
            }
            ids.put("id", idsChildArray)  //id
        } catch (e: Exception) {
            e.printStackTrace()
        }
        APIClient.getClient(prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, userType, getAppCode()).create(APIService::class.java).getUserPatch(ids)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    if (response.isSuccessful) {
                        val jsResponse = FNS.toJSON(response.body()?.string())
                        try {
                            if (jsResponse.getBoolean("status")) {

                                if (!jsResponse.isNull("patch_id")) {
                                    val array = jsResponse.getJSONArray("patch_id")
                                    // The returned ids are stored with a progress listener; on
                                    // success checkPatchType chooses the next step from position,
                                    // which is not advanced in this method.
                                    if (!dbHelperreverse.insertUserPatch(array, UserPatchProgressListener(this@HomeScreenActivity))) {
                                        progressdialog?.setMessage(GlobalStuffs.ERROR_MSG)
                                        progressdialog?.setCancelable(true)
                                    } else {
                                        checkPatchType()
                                    }
                                } else {
                                    progressdialog?.setMessage(" PATCH ID Value Error - " + patch_array[position])
                                }
                            } else {
                                var err: String? = null
                                Log.e("USER_PATCH1", " ERROR")
                                try {
                                    val json = jsResponse
                                    Log.e("ERR1==>", json.toString())
                                    if (!json.isNull("message") && json.getString("message") != "") {
                                        err = json.getString("message")
                                    } else if (!json.isNull("msg") && json.getString("msg") != "") {
                                        err = json.getString("msg")
                                    } else if (!json.isNull("exception")) {
                                        err = json.getString("exception")
                                    }
                                    Log.e("USER_PATCH1", " ERROR $err --")
                                    // "Invalid Patch" skips exactly one id and carries on; any
                                    // other message, taken from "message", "msg" or "exception" in
                                    // that order, is reported through setError and stops the
                                    // chain.
                                    if (err != null && err == "Invalid Patch") {
                                        position++
                                        checkPatchType()
                                        return
                                    } else {
                                        setError("getUserPatchurl", "RB", response.message() + "\n" + (err ?: ""), response.code())
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    setErrrMsg("getUserPatchurl", response)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            setErrrMsg("User Patch", e)
                        }
                    } else {
                        setErrrMsg("User Patch", response)
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    t.printStackTrace()
                    setErrrMsg("User Patch", t)
                }
            })
    }

    /**
     * Sends the next batch of crop patch ids, which occupy positions patchsize[0] up to the sum of
     * both sizes. Example: sizes 2 and 3, position 2 and a limit of 50: only 3 ids remain, so the
     * ids at 2, 3 and 4 are sent. PatchUrlCallback receives the sent ids and this activity to
     * handle the reply.
     */
    private fun getPatchUrl() {
        val idsArray = JSONArray()
        var patch_limit: Int = limit

        if (position < (patchsize[0] + patchsize[1]) && (patchsize[0] + patchsize[1]) - position < patch_limit) {
            patch_limit = patchsize[0] + patchsize[1] - position
        }
        Log.e("getPatchurl A", " p=" + position + ", patch_limit=" + patch_limit + ", size=" + patch_array.size)
        var error = false
        for (i in position until position + patch_limit) {
            Log.e("getPatchurl B", " $i, p=" + position + ", patch_limit=" + patch_limit + ", size=" + patch_array.size)
            // An index past the end of patch_array is only logged and the method returns, so no
            // further stage runs.
            if (i < patch_array.size) {
                idsArray.put(patch_array[i])
            } else {
                error = true
                break
            }
        }
        if (error) {
            Log.e("getPatchUrl A", "Error p=" + position + ", patch_limit=" + patch_limit + ", size=" + patch_array.size)
            return
        }
        // With nothing to send, position moves past the batch and the chain skips to stage D.
        if (idsArray.length() == 0) {
            position += patch_limit
            checkDownloadPatch("D")
            return
        }
        val ids = JSONObject()
        ids.put("id", idsArray)
        APIClient.getClient(prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, userType, getAppCode()).create(APIService::class.java).getPatch(ids)
            .enqueue(PatchUrlCallback(idsArray, this))
    }

    /**
     * Routes on position alone. Example: sizes 2 user and 3 crop: positions 0 and 1 go to
     * getUserPatchUrl, 2 to 4 to getPatchUrl, and 5 resets position and moves to stage D.
     */
    fun checkPatchType() {
        Log.e("checkPatchType", " pos=" + position + ", " + patchsize[0] + ", " + patchsize[1])
        if (position < patchsize[0]) {
            getUserPatchUrl()
        } else if (position < (patchsize[0] + patchsize[1])) {
            getPatchUrl()

        } else {
            position = 0
            checkDownloadPatch("D")
        }
    }

    /**
     * Downloads pictures in pages of 50 through WorkManager, showing progress in the bottom banner
     * instead of the dialog. Each page is unique work named "DOWNLOAD_SERVICE_WORK_NAME" with
     * REPLACE, so it replaces any pending page, and it waits for a network connection. When a page
     * succeeds and the worker's reported Progress is below the total, the observer starts the next
     * page.
     */
    private fun checkImages1(pics: ArrayList<String>, type: Int, page: Int = 0) {
        __pics = pics
        val total = pics.size
        if (page == 0) {
            llbotMsg!!.visibility = View.VISIBLE
            tvToast1!!.text = (resources.getString(R.string.downloading) + " "
                    + resources.getString(R.string.pictures) + "....")
            tvToast2!!.text = "0/$total"
        }
        // Example: with 120 pictures, page 2 covers 100 to 119, and page 3 gives from 150 and to
        // 119, so to < from marks the download complete.
        val from = 50 * page
        var to = 50 * (page + 1)
        if (to >= pics.size)
            to = pics.size
        to -= 1
        if (to < from) {
            tvToast1!!.text = resources.getString(R.string.completed)
            tvToast2!!.text = ""
            llbotMsg!!.visibility = View.GONE
            return
        }
        val sublist = pics.slice(from..to)

        val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // online
                .build()
        // The worker receives the page's names joined with commas, plus the overall total and the
        // page number.
        val inputData = Data.Builder().putString("strings", sublist.joinToString(","))
                .putInt("total", total)
                .putInt("page", page)
                .build()
        val work = OneTimeWorkRequest.Builder(HomeScreenImageDownloader::class.java)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag("Downloading HSImages")
                .build()
        val workManager = WorkManager.getInstance(this)
        workManager.enqueueUniqueWork(
                "DOWNLOAD_SERVICE_WORK_NAME",
                ExistingWorkPolicy.REPLACE,
                work
        )
        // Observed with this activity as lifecycle owner, so updates stop when the activity is
        // destroyed.
        workManager.getWorkInfoByIdLiveData(work.id).observe(this) { workInfo ->
            if (workInfo != null) {
                if (workInfo.state.isFinished)
                    Log.e("work_state", "completed")
                when (workInfo.state) {
                    WorkInfo.State.ENQUEUED -> {
                        Log.e("work state", "Worker ENQUEUED")
                    }
                    WorkInfo.State.RUNNING -> {
                        val progress = workInfo.progress
                        // Shown as an overall count: page 1 with worker Progress 9 of 120 shows
                        // "60/120".
                        val p = (50 * page + progress.getInt("Progress", 0) + 1).toString() + "/" + total
                        tvToast2!!.text = p
                    }
                    WorkInfo.State.SUCCEEDED -> {
                        Log.e("work_state", "Worker SUCCEEDED")
                        val progress = workInfo.progress
                        val p = progress.getInt("Progress", 0)
                        if (p < total) {
                            val p1 = (50 * page + p + 1).toString() + "/" + total
                            tvToast2!!.text = p1
                            checkImages1(pics, type, page + 1)
                        } else {
                            tvToast1!!.text = resources.getString(R.string.completed)
                            tvToast2!!.text = ""
                            llbotMsg!!.visibility = View.GONE
                        }
                    }
                    // Failed, blocked and cancelled work is only logged; the banner keeps its last
                    // text.
                    WorkInfo.State.FAILED -> Log.e("work_state", "Worker FAILED")
                    WorkInfo.State.BLOCKED -> Log.e("work_state", "Worker BLOCKED")
                    WorkInfo.State.CANCELLED -> Log.e("work_state", "Worker CANCELLED")
                }
            }
        }
    }

    /**
     * Collects picture names to download. A tap or a pending reverse patch takes every picture
     * source; otherwise only patch pictures; farmer file pictures are always added. Names already
     * in the image directory, as matched by ChildNameFilter, and the values "" and "null" are
     * dropped. What is left goes to checkImages1 and the dialog is closed, since progress moves to
     * the bottom banner.
     */
    private fun checkImages(isClicked: Boolean) {   // picture refresh
        // Refreshes banners and menu first, since the stages before may have brought new data.
        setHomeBanners()
        Log.e("checkImages", " checkImages $isClicked")
        if (progressdialog?.isShowing == false) progressdialog?.show()
        val imgArray = ArrayList<String>()
        progressdialog?.setMessage("\n" + resources.getString(R.string.stage) + " 2/2 \n" + resources.getString(R.string.downloading))
        progressdialog?.progress = 0
        progressdialog?.max = imgArray.size
        if (isClicked || isReversePatch) {
            imgArray.addAll(dbHelperreverse.images)
            progressdialog?.max = imgArray.size
            Log.e("max pics", " " + imgArray.size)
            progressdialog?.isIndeterminate = false
            progressdialog?.setCancelable(true)
            imgArray.addAll(dbHelperreverse.imagesCropActivityData)
            imgArray.addAll(dbHelperreverse.imagesFarmActivityData)
            imgArray.addAll(dbHelperreverse.imagesTraceFormData)
            progressdialog?.max = imgArray.size
            imgArray.addAll(dbHelperreverse.imagesTraceFarmerFormData)
            imgArray.addAll(dbHelperreverse.imagesPestDiseaseAlertImage)
            imgArray.addAll(dbHelperreverse.imagesVisitReport)
            progressdialog?.max = imgArray.size
            imgArray.addAll(dbHelperreverse.pOPDocumentsAll)
            progressdialog?.max = imgArray.size
        } else {
            imgArray.addAll(dbHelperreverse.imagesPatchPic)
        }
        imgArray.addAll(dbHelperreverse.farmerFilesImages)
        progressdialog?.max = imgArray.size
        if (isReversePatch)
            progressdialog?.setCancelable(false)

        try {
            // skip pictures that are already downloaded
            val imageDirectory = GlobalStuffs.getImageDirectory(applicationContext)
            if (imageDirectory.isDirectory) {
                val file_names = imageDirectory.list()
                imgArray.removeAll(ChildNameFilter(file_names))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        imgArray.removeAll(listOf("", "null"))
        Log.e("max pics", " " + imgArray.size)
        progressdialog?.max = imgArray.size
        val imageTypes = ArrayList<String>()
        imageTypes.add(if (isClicked || isReversePatch) "10" else "20")
        if (imgArray.size > 0) {
            // The type passed is 10 for a full refresh and 20 for patch pictures only.
            checkImages1(imgArray, if (isClicked || isReversePatch) 10 else 20)
            progressdialog?.setCancelable(true)
            progressdialog?.hide()
            progressdialog?.cancel()
        } else {

            // The nothing-to-download toast appears only for a user tap, not at the end of the
            // startup chain.
            if (isClicked) {
                val message: String = getString(R.string.no_images_to_download)
                toast(message)
            }
            progressdialog?.cancel()
            llbotMsg!!.visibility = View.GONE
        }
        if (progressdialog?.isShowing == false) {
            progressdialog?.setCancelable(true)
            progressdialog?.hide()
            progressdialog?.cancel()
        }
    }

    /**
     * Runs on the main thread after 2500 ms, so the guard is a fixed time window; a job still
     * running after that no longer blocks a second tap.
     */
    private fun setServerRequestStatus() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            serverRequest = false
        }, 2500)
    }

    /**
     * Posts local changes through SyncData, which is given this activity, the database helper and
     * the shared dialog. Without a connection it only shows a message and returns. Errors are
     * reported to the server through errorReport without going through setError. Both completion
     * and nothing to sync store the current time as the last sync and refresh the labels.
     */
    private fun checkSync(isBackground: Boolean = false) {
        if (!glo.isNetworkConnected(this)) {
            progressdialog?.setMessage("\n " + getString(R.string.error_network_try_again))
            progressdialog?.setCancelable(true)
            toast(getString(R.string.error_network_try_again))
            return
        }
        // isBackground only controls whether the dialog is set up here; the menu path always
        // passes false.
        if (!isBackground) {
            if (progressdialog == null)
                createProgressDialog()
            progressdialog?.setTitle(resources.getString(R.string.syncing))
            progressdialog?.setMessage("\n\n " + getString(R.string.preparing_to_sync))
            progressdialog?.show()
            progressdialog?.progress = 0
        }

        pos = 0
        sync = SyncData(this, mDBHelper, progressdialog)
        sync!!.homeSync = object : HomeSync {
            override fun onError(msg: String, type: String?, code: Int?) {
                errorReport("Post Patch", type ?: "", msg, code)
            }

            override fun onCompleted() {
                prefs?.edit()?.putLong(GlobalStuffs.PREF_SYNC_TIME, System.currentTimeMillis())?.apply()
                setLastSyncTime()
            }

            override fun onNothing2Sync() {
                prefs?.edit()?.putLong(GlobalStuffs.PREF_SYNC_TIME, System.currentTimeMillis())?.apply()
                setLastSyncTime()
            }

            override fun onProgressTotal(total: Int) {
            }

            override fun onProgressUpdate(progress: Int) {}
            override fun onMessage(msg: String) {}
        }
        sync?.checkSync(false)
    }

    /**
     * Cancels the dialog so its window is not left attached to a destroyed activity.
     */
    override fun onDestroy() {
        if (progressdialog != null)
            progressdialog?.cancel()
        super.onDestroy()
    }

    /**
     * fn null exports the current crop database; otherwise fn is a queued file name. A name whose
     * last dot-part starts with "db" is looked up as a database file, any other as an image:
     * "a.db" goes to the database path, "p.jpg" to the image lookup. An existing file, or the
     * database export, is sent as the multipart "file" part with the app and device details, and
     * UploadFileCallback takes over with the name, this activity and the file size.
     */
    private fun uploadFileMultipart(fn: String? = null) {
        if (progressdialog == null) {
            createProgressDialog()
            progressdialog?.setMessage("Uploading File ")
            progressdialog?.setCancelable(false)
            progressdialog?.show()
        }
        // The dialog progress mirrors position, the index of the file in the upload list.
        progressdialog?.progress = position

        if (fn == null) {
            findViewById<LinearLayout>(R.id.llProgress)?.visibility = View.VISIBLE
        }
        // fn is null when the database itself is exported
        val useDb = fn?.split(".")?.last()?.startsWith("db") ?: true

        val f = when {
            fn == null -> {
                getDatabasePath(GlobalStuffs.getDatabaseName(prefs!!.getInt(GlobalStuffs.PREF_CROP_ID, 0)))
            }
            useDb -> getDatabasePath(fn)
            else -> glo.getImageUrlFromName(fn, this@HomeScreenActivity)
        }
        // File size is looked up only for queued files; the database export uses 0.
        val fl = if (fn != null) glo.getFileSize(fn, this@HomeScreenActivity) else 0L

        // The database export skips the existence check and is always sent.
        if (f != null && f.exists() || fn == null) {
            val requestFile: RequestBody =
                    f!!.asRequestBody()
            val body = MultipartBody.Part.createFormData("file", f.name, requestFile)
            val bodyList = ArrayList<MultipartBody.Part>()
            bodyList.add(body)
            val deviceToken = android.provider.Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

            val apiService = APIClient.getClient(prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, userType, getAppCode()).create(APIService::class.java)
            val call = apiService.exportDB(
                    bodyList,
                    "1.0.29".toRequestBody(),
                    dbHelperreverse.getDatabaseVersion().toString().toRequestBody(),
                    "10".toRequestBody(),
                    (Build.BRAND + "," + Build.MODEL).toRequestBody(),
                    Build.VERSION.RELEASE.toRequestBody(),
                    deviceToken.toRequestBody()
            )

            call.enqueue(UploadFileCallback(fn, this, fl))
            return
        }

        // A missing queued file is marked with its existence flag and size and skipped, so one bad
        // entry does not stop the upload list.
        val msg = "File exists: ${f?.exists()}; $fl"
        dbHelperreverse.updatePostFileList(fn, msg)
        position++
        uploadFiles()
    }

    /**
     * Names the archive with the stored user id and the current milliseconds, creates the zip
     * folder under the app directory if needed, then zips the image directory and uploads it.
     */
    private fun zipFiles() {
        if (progressdialog == null) {
            progressdialog?.setMessage("Preparing Images ")
            progressdialog?.setCancelable(false)
        }
        progressdialog?.show()
        Log.e("ZipFiles", "ZipFiles")

        val offlineFileName = "_" + prefs?.getInt(GlobalStuffs.PREF_USER_ID, 0) + "_" + System.currentTimeMillis() + ".zip"
        val dir = GlobalStuffs.getImageDirectory(applicationContext).path

        val destDir = File(GlobalStuffs.getAppDirectory(this), "zip/")


        if (!destDir.exists())
            destDir.mkdirs()


        val destination = File(destDir, offlineFileName).path

        zipFolder(dir, destination)
    }

    /**
     * Adds only the top-level files of the image folder, by name, with no folder paths, copying
     * 1 KB at a time. The upload starts only after the archive is closed. An I/O error ends the
     * export with only a log.
     */
    private fun zipFolder(inputFolderPath: String, outZipPath: String) {

        var fos: FileOutputStream? = null
        var zos: ZipOutputStream? = null
        var fis: FileInputStream? = null
        try {
            fos = FileOutputStream(outZipPath)
            zos = ZipOutputStream(fos)
            val srcFile = File(inputFolderPath)
            val files = srcFile.listFiles()
            Log.d("", "Zip directory: " + srcFile.name)
            for (i in files.indices) {
                if (files[i].isDirectory) continue
                Log.d("", "Adding file: " + files[i].name)
                val buffer = ByteArray(1024)
                fis = FileInputStream(files[i])
                zos.putNextEntry(ZipEntry(files[i].name))
                var length: Int
                // read returns -1 at end of file, which ends the copy for that entry.
                while (fis.read(buffer).also { length = it } > 0) {
                    zos.write(buffer, 0, length)
                }
                zos.closeEntry()
                fis.close()
            }

            // Closing writes the archive's central directory, so the file is complete before the
            // upload reads it.
            zos.close()
            toast("File Zipped Successfully")
            uploadImagesZip(outZipPath)

        } catch (ioe: IOException) {
            ioe.printStackTrace()
        } finally {
            // On the normal path these close streams already closed; they matter when an exception
            // leaves one open.
            try { fis?.close() } catch (e: IOException) { e.printStackTrace() }
            try { zos?.close() } catch (e: IOException) { e.printStackTrace() }
            try { fos?.close() } catch (e: IOException) { e.printStackTrace() }
        }

    }

    /**
     * Uploads the archive through the same export endpoint and fields as the database export. Any
     * response closes the dialog; a network failure leaves it open and cancelable through
     * setError.
     */
    private fun uploadImagesZip(f: String?) {
        if (progressdialog == null) {
            createProgressDialog()
        }
        progressdialog?.setMessage("Uploading Images ")
        progressdialog?.setCancelable(false)
        progressdialog?.show()
        // f must not be null; zipFolder always passes the archive path.
        val ftl = File(f!!)

        val requestFile: RequestBody =
                ftl.asRequestBody()
        val body = MultipartBody.Part.createFormData("file", ftl.name, requestFile)
        val bodyList = ArrayList<MultipartBody.Part>()
        bodyList.add(body)
        val deviceToken = android.provider.Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        val apiService = APIClient.getClient(prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, userType, getAppCode()).create(APIService::class.java)

        val call = apiService.exportDB(
                bodyList,
                "1.0.29".toRequestBody(),
                dbHelperreverse.getDatabaseVersion().toString().toRequestBody(),
                "10".toRequestBody(),
                (Build.BRAND + "," + Build.MODEL).toRequestBody(),
                Build.VERSION.RELEASE.toRequestBody(),
                deviceToken.toRequestBody()
        )

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    val jsResponse = FNS.toJSON(response.body()?.string())
                    try {
                        if (jsResponse.getBoolean("status")) {
                            toast("Pictures Uploaded Successfully")
                        } else {
                            setErrrMsg("Export Pictures", response)
                            toast("Error Uploading ")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        setErrrMsg("Export Pictures", e)
                    }
                } else {
                    setErrrMsg("Export Pictures", response)
                }
                progressdialog?.cancel()
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                t.printStackTrace()
                setErrrMsg("Export Pictures", t)
            }
        })
    }


    /**
     * Sends the api name, "type:msg" and the HTTP code along with the app code, versions, device
     * details, Android ID and the stored user id and name. The reply is handled by
     * ErrorReportCallback.
     */
    private fun errorReport(api: String, type: String, msg: String, code: Int? = null) {
        val deviceToken = android.provider.Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        APIClient.getClient(prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, userType, getAppCode()).create(APIService::class.java).errorReport(
                "trace_agtech",
                prefs?.getString(GlobalStuffs.PREF_APP_CODE, "")!!,
                10,
                "1.0.29 (78)",
                dbHelperreverse.getDatabaseVersion().toString(),
                Build.BRAND + "," + Build.MODEL,
                Build.VERSION.RELEASE,
                deviceToken,
                prefs?.getInt(GlobalStuffs.PREF_USER_ID, 0).toString(),
                prefs?.getString(GlobalStuffs.PREF_USER_NAME, "")!!,
                api,
                "$type:$msg",
                code
        ).enqueue(ErrorReportCallback())
    }
}
