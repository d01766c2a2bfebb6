/*
 * Shows a summary of the user, device, database and sync state by reading SharedPreferences and
 * the two database helpers in onCreate, adding each label/value block to binding.llData. Depending
 * on rights read from DatabaseHelper, it also adds a zip-extraction control, a warehouse unlock
 * control and a user-data reset control. The zip control launches PhotoTakeActivity, and the
 * returned URI is unpacked in a coroutine into the image directory. Unlock and reset call the
 * server through Retrofit. Both are refused while dataPending, set from the pending post-patch
 * count, is true; on success, unlock recreates the screen and reset restarts at
 * HomeScreenActivity.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import apps.corbelbiz.traceipm_v2_android.api.APIClient
import apps.corbelbiz.traceipm_v2_android.api.APIService
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityAppSummaryBinding
import apps.corbelbiz.traceipm_v2_android.models.HBM
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppSummaryActivity : AppCompatActivity() {
    /**
     * Created in onCreate; every read goes through ?. so a null helper leaves optional rows out or
     * prints "null" in the version rows.
     */
    private var dbHelper: DatabaseHelper? = null
    var dbHelperReverse: DBHelperReverse? = null
    private var glo = GlobalStuffs()
    private lateinit var prefs: SharedPreferences
    /**
     * Set in onCreate from getPostPatchCount. The reset and unlock actions read it only when
     * clicked, after onCreate has finished, and refuse to proceed while it is true.
     */
    private var dataPending = false
    lateinit var binding: ActivityAppSummaryBinding
    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity is started, as the Activity Result API requires. It receives the result of the
     * PhotoTakeActivity launch made by chooseFile.
     */
    private val photoActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        when (it.resultCode) {
            RESULT_OK -> {
                // The picked file location comes back as a string extra under "URL"; if it is
                // absent, nothing further happens and no message is shown.
                val path = it?.data?.extras?.getString("URL")
                path?.let {
                    Log.e("path", ">>>>>> $it")
                    val imageUri = Uri.parse(path)
                    imageUri?.let {
                        //Extract the chosen zip file
                        GlobalScope.launch {
                            // unZip switches to the main thread itself for every progress update,
                            // so it can be started from this background coroutine.
                            unZip(this@AppSummaryActivity, it)
                        }
                    } ?: run { Toast.makeText(applicationContext, "Uri Not Found", Toast.LENGTH_SHORT).show() }
                }
            }
            RESULT_CANCELED -> Log.e("error@PhotoTake", "error@PhotoTakeCancel")
            else -> Log.e("error@PhotoTake", "error@PhotoTakeELSE")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appbar.title.text = resources.getString(R.string.app_summary)
        binding.tvTime.text = glo.dt2String(Date(), "dd MMM yyyy hh:mm a", this)

        //App current version
        binding.tvVersion.text = "v1.0.29 (78)"
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        dbHelper = DatabaseHelper(this)
        // Defaults to 0 when no user id is stored; the same id is reused below for the warehouse
        // lookup and the reset permission check.
        val userId = prefs.getInt(GlobalStuffs.PREF_USER_ID, 0)
        dbHelperReverse = DBHelperReverse(this)
        binding.constraintProgress.visibility = View.GONE;
        createText("User Name", prefs.getString(GlobalStuffs.PREF_USER_NAME, "").toString(), "User ID", userId.toString())
        val userRole = prefs.getString(GlobalStuffs.PREF_USER_ROLE, " ")
        createText("User Role", userRole!!, "User Type", prefs.getInt(GlobalStuffs.PREF_USER_TYPE, 0).toString())

        //App Code
        val appCode = prefs.getString(GlobalStuffs.PREF_APP_CODE, "")
        // A missing code reads back as the empty default, so the row falls back to a single DB
        // Version block instead of a two-column pair.
        if (appCode != "") {
            createText("Code", appCode.toString(), "DB Version", dbHelper?.databaseVersion.toString())
        } else {
            createText("DB Version", dbHelper?.databaseVersion.toString())
        }
        createText("Android Device", Build.BRAND, "Android Version", Build.VERSION.RELEASE)
        //Last sync Time
        val lastSyncTime = prefs.getLong(GlobalStuffs.PREF_SYNC_TIME, -1)
        // The stored value defaults to -1; anything not above 0 counts as never synced and is
        // shown as a dash.
        val sync = if (lastSyncTime > 0) glo.ts2dtString(lastSyncTime, this, "dd MMM yyyy hh:mm a").toString() else "  -"
        // Shows two values joined by a colon: the result of getLastPatchId(0, 0) and the result of
        // getlastPatchIdFromReversePatch(true); a null helper prints null on either side.
        createText("Sync", sync, "Patch ID", dbHelperReverse?.getLastPatchId(0, 0).toString() + ":" + dbHelperReverse?.getlastPatchIdFromReversePatch(true))

        //Crops list
        dbHelper?.getCropsSeason(true)?.let {
            // Each crop becomes one line of id, name and season; crop 3 named Rice in season 2
            // gives "3 Rice  -  2".
            val crops = it.joinToString("\n") { "${it.crop_id} ${it.crop_name}  -  ${it.season_id}" }
            createText("Crop - Season", crops)
        }

        //Data Count
        dbHelper?.getPostPatchCount()?.let { postPatchCount ->
            val postPatchCountString = postPatchCount.joinToString(separator = "\n") { item ->
                val key = item.first.split("_").joinToString(" ") { word -> word.replaceFirstChar { it.uppercase() } }
                val value = item.second
                "$key : $value"
            }
            createText("Pending Sync Data", postPatchCountString, )

            //Check the data is Pending to Post
            dataPending = postPatchCount.size > 0
        }

        // The zip extraction control appears only when getUserCanEdit grants HBM.UNZIP_FILES.
        if(dbHelper?.getUserCanEdit(HBM.UNZIP_FILES) == true){
            binding.llData.addView(createZip())
        }
        dbHelper?.getWarehouses(userId)?.let {
            if(it?.isNotEmpty() == true) {
                // Only the first warehouse returned for the user is considered; an empty or null
                // list adds no warehouse row.
                val warehouse = it.first()
                // Lock status 20 offers the unlock action
                if (warehouse.warehouse_lock_status == 20) {
                    binding.llData.addView(createWarehouseStatus(warehouse.warehouse_id))
                }else{
                    createText("Warehouse Status", "Unlocked: you can issue Items")
                }
            }
        }
        //Reset Data
        if(dbHelper?.getUserCanAccess(HBM.USER_DATA_RESET, userId) == true){
            // Inside a horizontal row, the weight 1 layout params that createButton sets let the
            // reset block take the full width.
            val lllParent = LinearLayout(this)
            lllParent.orientation = LinearLayout.HORIZONTAL;
            lllParent.addView(createButton(getString(R.string.user_data_reset), getString(R.string.button_reset)){
                // dataPending is read at click time; the reset only goes ahead from the dialog's
                // positive button, which calls getReversePatchCount with deleteAll true.
                if(dataPending){
                    Toast.makeText(applicationContext, getString(R.string.sync_data_pending), Toast.LENGTH_SHORT).show()
                }else{
                    MaterialAlertDialogBuilder(this).setTitle(getString(R.string.user_data_reset)).setMessage(getString(R.string.download_all_farmer_data)).setNegativeButton(getString(R.string.button_cancel)){ _, _ ->}
                        .setPositiveButton(getString(R.string.button_ok)) { _, _ ->
                            //User data Reset
                            getReversePatchCount(true)
                        }.show()
                }

            })
            binding.llData.addView(lllParent)
        }
    }

    /**
     * Adds one key/value block straight to llData with the default type 0, so it does not share a
     * row with another block.
     */
    private fun createText(tvKey: String, tvValue: String){
        binding.llData.addView(createText1(tvKey, tvValue))
    }
    /**
     * Builds a vertical block with the key in bold black above the value in dark grey. Type 1
     * gives it MATCH_PARENT width and weight 1, so two such blocks in one horizontal row split the
     * width equally; any other type leaves the layout params to the parent.
     */
    private fun createText1(tvKey: String, tvValue: String, type: Int = 0): LinearLayout{
        //Child Linear Layout
        val ll = LinearLayout(this)
        ll.orientation = LinearLayout.VERTICAL;
        ll.setPadding(30, 30, 30, 20)
        if(type == 1){
            ll.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
        }
        //First Text
        val etOne = AppCompatTextView(this)
        etOne.text = tvKey
        etOne.setTextColor(ContextCompat.getColor(this, R.color.black))
        etOne.setTypeface(etOne.typeface, Typeface.BOLD)
        ll.addView(etOne)
        //Second Text
        val etTwo = AppCompatTextView(this)
        etTwo.text = tvValue
        etTwo.setTextColor(ContextCompat.getColor(this, R.color.grey_dark1))
        ll.addView(etTwo)
        return ll
    }

    /**
     * Puts two type 1 blocks side by side; with weight 1.0 each, they get half of the row's width
     * apiece.
     */
    private fun createText(tvKeyOne: String, tvValueOne: String, tvKeyTwo: String, tvValueTwo: String){
        val lllParent = LinearLayout(this)
        lllParent.orientation = LinearLayout.HORIZONTAL
        lllParent.addView(createText1(tvKeyOne, tvValueOne, 1))
        lllParent.addView(createText1(tvKeyTwo, tvValueTwo, 1))
        binding.llData.addView(lllParent)
    }

    /**
     * Builds a bold label above an outlined button; the passed lambda runs on every click, so the
     * caller decides what the button does.
     */
    private fun createButton(tvKey: String, buttonText: String, activity: () -> Unit): LinearLayout{
        //Child Linear Layout
        val ll = LinearLayout(this)
        ll.orientation = LinearLayout.VERTICAL;
        ll.setPadding(30, 30, 20, 20)
        ll.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
        //First Text
        val etOne = AppCompatTextView(this)
        etOne.text = tvKey
        etOne.setTextColor(ContextCompat.getColor(this, R.color.black))
        etOne.setTypeface(etOne.typeface, Typeface.BOLD)
        ll.addView(etOne)
        //Button
        val button = MaterialButton(this, null, com.google.android.material.R.attr.materialButtonOutlinedStyle)
        button.cornerRadius = 25
        button.text = buttonText
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(20, 0, 0, 0)
        button.setOnClickListener { activity() }
        ll.addView(button, params)
        return ll
    }

    /**
     * Same layout as createButton, with a fixed label and the click wired to chooseFile.
     */
    private fun createZip(): LinearLayout {
        //Child Linear Layout
        val ll = LinearLayout(this)
        ll.orientation = LinearLayout.VERTICAL;
        ll.setPadding(30, 30, 20, 20)
        ll.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
        //First Text
        val etOne = AppCompatTextView(this)
        etOne.text = "Zip Files Extract"
        etOne.setTextColor(ContextCompat.getColor(this, R.color.black))
        etOne.setTypeface(etOne.typeface, Typeface.BOLD)
        ll.addView(etOne)
        //Button
        val button = MaterialButton(this, null, com.google.android.material.R.attr.materialButtonOutlinedStyle)
        button.cornerRadius = 25
        button.text = getString(R.string.choose_file)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(20, 0, 0, 0)
        button.setOnClickListener {
            chooseFile()
        }
        ll.addView(button, params)
        return ll
    }

    /**
     * Opens PhotoTakeActivity with "_type" set to 2; its result arrives in photoActivityResult,
     * which starts unZip.
     */
    private fun chooseFile(){
        val intent = Intent(this, PhotoTakeActivity::class.java)
        intent.putExtra("_type", 2)
        photoActivityResult.launch(intent)
    }

    /**
     * Unpacks the entries of the zip at uri into GlobalStuffs.getImageDirectory, showing a running
     * file count on the progress overlay. Returns true after hideProgress shows the completed
     * message, or false after an IOException has been shown as a toast and the overlay hidden with
     * the error message. The input stream is closed in finally on both paths.
     */
    suspend fun unZip(context: Context, uri: Uri): Boolean{
        withContext(Dispatchers.Main) {
            binding.constraintProgress.visibility = View.VISIBLE
            binding.tvProgress.text = ""
        }
        var inputStream: InputStream? = null
        try {
            val folderName = GlobalStuffs.getImageDirectory(context)
            withContext(Dispatchers.Main) {
                inputStream = contentResolver.openInputStream(uri)
            }
            // openInputStream can return null; throwing here routes that case through the same
            // catch as read errors.
            if (inputStream == null) throw IOException("Input Stream Null")
            val zis = ZipInputStream(BufferedInputStream(inputStream))
            var countOfFiles = 0
            var ze: ZipEntry? = zis.nextEntry
            // One buffer is reused for all entries; each read fills at most 1024 bytes.
            val buf = ByteArray(1024)
            while (ze != null) {
                val strFileName: String = File(ze.name).name
                // The entry's full relative path, not just strFileName, decides where the file
                // goes, so folders inside the zip are kept under the target folder.
                val outFile = File(folderName, ze.toString())
                Log.d("file>>", "$strFileName  $ze")
                if (ze.name.split("/", "\\").contains("..")) {
                    // Skip entries whose path would leave the target folder
                } else if (ze.isDirectory) {
                    Log.d("file>> ${ze.isDirectory}", "$strFileName  $ze")
                    outFile.mkdirs()
                } else {
                    //Check the file is downloaded
                    if(!outFile.exists()) {
                        val fout = FileOutputStream(outFile)
                        try {
                            var n = zis.read(buf)
                            // ZipInputStream.read returns -1 at the end of the current entry, not
                            // the whole archive, so this loop copies exactly one entry.
                            while (n != -1) {
                                fout.write(buf, 0, n)
                                n = zis.read(buf)
                            }
                            fout.close()
                        } catch (e: IOException) {
                            // A partly written file is removed before rethrowing, so the exists
                            // check will not skip it on a later run.
                            outFile.delete()
                            fout.close()
                            throw e
                        }
                    }
                    zis.closeEntry()
                    // Directory entries and entries with ".." never reach this branch, so
                    // countOfFiles counts file entries only.
                    countOfFiles += 1
                    withContext(Dispatchers.Main) {
                        binding.tvProgress.text = "${countOfFiles}\nFiles"
                    }
                }
                ze = zis.nextEntry
            }
            zis.close()
        } catch (e: IOException) {
            e.printStackTrace()
            runOnUiThread { Toast.makeText(applicationContext, e.message, Toast.LENGTH_SHORT).show() }
            // hideProgress(false) runs before finally closes the stream; the method then returns
            // false.
            hideProgress(false)
            return false
        }finally {
            withContext(Dispatchers.IO){
                inputStream?.close()
            }
        }
        hideProgress()
        return true
    }

    /**
     * Hides the overlay and clears its text on the main thread, then toasts the completed string
     * for true or the error string for false.
     */
    private suspend fun hideProgress(status: Boolean? = true){
        withContext(Dispatchers.Main){
            binding.constraintProgress.visibility = View.GONE
            binding.tvProgress.text = ""
            Toast.makeText(applicationContext, if(status!!) getString(R.string.completed) else getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Unlike the other controls, this uses the default filled button style; the click starts
     * warehouseLock with the warehouse id captured here.
     */
    private fun createWarehouseStatus(warehouseId: Int): LinearLayout {
        //Child Linear Layout
        val ll = LinearLayout(this)
        ll.orientation = LinearLayout.VERTICAL;
        ll.setPadding(30, 30, 20, 20)
        ll.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
        //First Text
        val etOne = AppCompatTextView(this)
        etOne.text =  getString(R.string.warehouse_status)
        etOne.setTextColor(ContextCompat.getColor(this, R.color.black))
        etOne.setTypeface(etOne.typeface, Typeface.BOLD)
        ll.addView(etOne)
        //Button
        val button = MaterialButton(this)
        button.cornerRadius = 25
        button.text = getString(R.string.unlock_warehouse)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(20, 0, 0, 0)
        button.setOnClickListener {
            warehouseLock(warehouseId)
        }
        ll.addView(button, params)
        return ll
    }

    /**
     * Refused while post data is pending; otherwise the server call only starts from the Yes
     * button in the confirmation dialog.
     */
    private fun warehouseLock(warehouseId: Int){
        if(dataPending){
            Toast.makeText(applicationContext, getString(R.string.sync_data_pending), Toast.LENGTH_SHORT).show()
        }else{
            MaterialAlertDialogBuilder(this).setTitle("Unlock Warehouse ?")
                .setMessage("Once you do this, you can no longer Issue Items.")
                .setPositiveButton(resources.getString(R.string.yes)) { _, _ ->
                    warehouseLockApi(warehouseId)
                }
                .setNegativeButton(resources.getString(R.string.No)) {_, _-> }
                .show()
        }
    }
    /**
     * Shows the overlay, then sends the warehouse id through APIService.warehouseLock with the
     * stored token, user type and app code. Retrofit on Android delivers enqueue callbacks on the
     * main thread, so the views are touched directly there. Both callbacks hide the overlay at the
     * end.
     */
    private fun warehouseLockApi(warehouseId: Int){
        binding.constraintProgress.visibility = View.VISIBLE
        binding.tvProgress.text = ""
        val userToken = prefs.getString(GlobalStuffs.PREF_TOKEN, "")!!
        val userType = prefs.getInt(GlobalStuffs.PREF_USER_TYPE, 0)
        APIClient.getClient(userToken, userType, prefs.getString(GlobalStuffs.PREF_APP_CODE, "")).create(
            APIService::class.java).warehouseLock(warehouseId).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if(response.isSuccessful) {
                    val jsonObj = FNS.toJSON(response.body()?.string())
                    try {
                        // A missing status field throws JSONException and is shown as a toast; a
                        // false status is passed to setErrorMsg with the raw response.
                        if (jsonObj.getBoolean("status")) {
                            if(dbHelper?.updateWarehouseStatus(warehouseId) == true){
                                // recreate reruns onCreate, which reads the updated lock status
                                // and rebuilds the rows; if the local update returns false the
                                // screen stays as it is.
                                recreate()
                            }
                        } else {
                            GlobalStuffs.setErrorMsg(this@AppSummaryActivity, response)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, e.localizedMessage, Toast.LENGTH_SHORT).show()
                    }
                }else{
                    GlobalStuffs.setErrorMsg(this@AppSummaryActivity, response)
                }
               binding.constraintProgress.visibility = View.GONE
               binding.tvProgress.text = ""
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                t.printStackTrace()
                GlobalStuffs.setErrorMsg(this@AppSummaryActivity, t)
               binding.constraintProgress.visibility = View.GONE
               binding.tvProgress.text = ""
            }
        })
    }

    /**
     * Fetches per-table id lists, turns them into reverse patch master rows and stores them via
     * insertReversePatchMaster2, passing deleteAll through. On success the app restarts at
     * HomeScreenActivity; errors are shown through toasts or GlobalStuffs.setErrorMsg and leave
     * this screen open.
     */
    private fun getReversePatchCount(deleteAll: Boolean) {
        // A new local helper, separate from the dbHelperReverse field, does the insert.
        val dbHelperReverse = DBHelperReverse(this)
        val typeValue = 20
        val userToken = prefs.getString(GlobalStuffs.PREF_TOKEN, "")!!
        val userId = prefs.getInt(GlobalStuffs.PREF_USER_ID, 0)
        APIClient.getClient(userToken, userId, prefs.getString(GlobalStuffs.PREF_APP_CODE, ""))
            .create(APIService::class.java).getReversePatchUserDataCount(null, 10)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    if(response.isSuccessful) {
                        val jsonObj = FNS.toJSON(response.body()?.string())
                        try {
                            val contentValuesArray = ArrayList<ContentValues>()
                            if(!jsonObj.isNull("data")) {
                                val dataJsonArray = jsonObj.getJSONArray("data")
                                // Each item becomes one row with flag 10 and type 20. For
                                // {"table":"x","id":[4,7]} the row stores "[4,7]" as the data
                                // array and 2 as the count; with a null id the flag becomes 20 and
                                // no array or count is stored.
                                for (i in 0 until dataJsonArray.length()) {
                                    val dataObject = dataJsonArray.getJSONObject(i)
                                    val tableName = dataObject.getString("table")
                                    val contentValues = ContentValues()
                                    contentValues.put("user_reverse_patch_master_table", tableName)
                                    contentValues.put("flag", 10)
                                    contentValues.put("type", typeValue)
                                    if (dataObject.isNull("id")) {
                                        contentValues.put("flag", 20)
                                    }else {
                                        val dataIdJsonArray = dataObject.getJSONArray("id")
                                        contentValues.put("user_reverse_patch_master_data_array", dataIdJsonArray.toString())
                                        contentValues.put("user_reverse_patch_master_count", dataIdJsonArray.length())
                                    }
                                    contentValuesArray.add(contentValues)
                                }
                            }
                            //Reverse Patch ID
                            val userPatchId  = if(jsonObj.isNull("user_patch_id")) 0 else jsonObj.getInt("user_patch_id")
                            // This extra row, for the table name user_specific, is appended even
                            // when data is null, carrying the patch id with count 0, flag 20 and
                            // type 100.
                            val applicationData = ContentValues()
                            applicationData.put("user_reverse_patch_master_count", 0)
                            applicationData.put("flag", 20)
                            applicationData.put("type", 100)
                            applicationData.put("user_reverse_patch_master_table", "user_specific")
                            applicationData.put("user_reverse_patch_master_last_patch_id", userPatchId)
                            contentValuesArray.add(applicationData)

                            if(!dbHelperReverse.insertReversePatchMaster2(contentValuesArray, deleteAll)){
                                // ERROR_MSG is shown when set, otherwise a fixed error code
                                // string.
                                Toast.makeText(applicationContext, dbHelperReverse.ERROR_MSG ?: "Error Code: 74125", Toast.LENGTH_SHORT).show()
                            }else {
                                Toast.makeText(applicationContext, "Success Proceed Next", Toast.LENGTH_SHORT).show()
                                val intent = Intent(this@AppSummaryActivity, HomeScreenActivity::class.java)
                                // CLEAR_TASK together with NEW_TASK drops every activity in the
                                // current task, so Back cannot return to this summary after the
                                // reset.
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            }
                        }catch (e: JSONException){
                            e.printStackTrace()
                            GlobalStuffs.setErrorMsg(this@AppSummaryActivity, e)
                        }
                    }else{
                        GlobalStuffs.setErrorMsg(this@AppSummaryActivity, response)
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    t.printStackTrace()
                    GlobalStuffs.setErrorMsg(this@AppSummaryActivity, t)
                }
            })
    }
}
