/*
 * Uploads locally queued patches to the server one at a time and reports progress either through
 * HomeSync callbacks (background) or through the optional ProgressDialog (foreground). checkSync
 * decides whether a run starts and sets isOldPatch. preparePostPatch asks the database to queue
 * patches and sets the progress total. getPatchFromDB and postPatch then form an asynchronous
 * loop: each successful upload deletes the row, records any farmer id mappings, advances pos and
 * fetches the next patch. Errors from the database, HTTP, JSON or the network all end in setError,
 * which formats one message and stops the loop.
 */
package apps.corbelbiz.traceipm_v2_android.helper

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast

import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.FNS
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.api.APIClient
import apps.corbelbiz.traceipm_v2_android.api.APIService
import apps.corbelbiz.traceipm_v2_android.interfaces.HomeSync
import apps.corbelbiz.traceipm_v2_android.models.Patch

import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException

import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The progress dialog may be null; every UI step uses safe calls, so a background-only instance
 * can pass null.
 */
class SyncData(
    private val context: Context,
    private val dbhelper: DatabaseHelper,
    private val progressdialog: ProgressDialog?
) {


    /**
     * Overwritten in init from preferences and passed to APIClient.getClient with appCode on every
     * upload.
     */
    private var userType: Int = 20
    var isbackground = false

    private var appCode: String = "20"

    /**
     * True when the current run started from patches that were already queued or from farmer
     * additions; when the queue empties, getPatchFromDB calls checkSync again instead of
     * finishing.
     */
    var isOldPatch = false
    var homeSync: HomeSync? = null

    /**
     * Count of patches confirmed by the server in this run; reset in preparePostPatch and shown as
     * the progress value.
     */
    var pos = 0
    /**
     * Declared without an initializer and assigned in init, so it is non-null once construction
     * completes.
     */
    var prefs: SharedPreferences?

    fun checkSync(background: Boolean = false) {
        // Stored for the whole run because the asynchronous callbacks and setError read it later
        // to choose between callbacks and the dialog.
        isbackground = background

        Log.e("isOldPatch", "isOldPatch " + dbhelper.ERROR_MSG)
        // An error left by an earlier database call is reported first and nothing is synced; in
        // foreground mode the dialog becomes cancelable so the user can dismiss it.
        if (dbhelper.ERROR_MSG != null) {
            if (isbackground) {
                if (homeSync != null) {
                    homeSync!!.onMessage(dbhelper.ERROR_MSG ?: "Error")
                }
                if (homeSync != null) {
                    homeSync!!.onError(dbhelper.ERROR_MSG ?: "Error")
                }
            } else {
                progressdialog?.setMessage(dbhelper.ERROR_MSG)
                progressdialog?.setCancelable(true)
            }

            // In background mode onError was already sent above, so this branch only covers
            // foreground mode; each mode gets exactly one single-argument onError.
            if (!isbackground && homeSync != null) homeSync!!.onError(
                dbhelper.ERROR_MSG ?: "Error"
            )
        } else if (dbhelper.getPatchFromDB() != null) {
            isOldPatch = true
            preparePostPatch()
            Log.d("isOldPatch", "getPatchFromDB not null")
        } else if (dbhelper.getFarmerSyncPendingCount() > 0 && dbhelper.SYNC_ALL("farmer_add")) {
            isOldPatch = true
            Log.d("isOldPatch", "count=" + dbhelper.getFarmerSyncPendingCount())
            if (isbackground) {
                if (homeSync != null) {
                    homeSync!!.onMessage("SYNCING")
                }
            } else progressdialog?.setMessage("\n\n SYNCING")
            preparePostPatch()
        } else if (dbhelper.ERROR_MSG == null && dbhelper.SYNC_ALL()) {
            Log.d(
                "isOldPatch",
                "SYNC_ALL " + dbhelper.ERROR_MSG + " count=" + dbhelper.getFarmerSyncPendingCount()
            )
            // The general SYNC_ALL run leaves isOldPatch false, so an empty queue later completes
            // the run instead of re-entering checkSync.
            isOldPatch = false
            if (isbackground) {
                if (homeSync != null) {
                    homeSync!!.onMessage("SYNCING")
                }
            } else progressdialog?.setMessage("\n\n SYNCING")
            preparePostPatch()
        } else if (dbhelper.ERROR_MSG != null) {
            if (isbackground) {
                if (homeSync != null) {
                    homeSync!!.onMessage(dbhelper.ERROR_MSG ?: "Error")
                }
                if (homeSync != null) {
                    homeSync!!.onError(dbhelper.ERROR_MSG ?: "Error")
                }
            } else {
                progressdialog?.setMessage(dbhelper.ERROR_MSG)
                progressdialog?.setCancelable(true)
            }
            if (!isbackground && homeSync != null) homeSync!!.onError(
                dbhelper.ERROR_MSG ?: "Error"
            )
        }
        // Cleared after every branch so a stale message cannot block the next checkSync; any
        // synchronous error path has already read it.
        dbhelper.ERROR_MSG = null
    }

    private fun preparePostPatch() {
        Log.d("MANAGER", " homeSync ==. " + (homeSync == null))
        // Progress restarts at zero for each preparation, including when getPatchFromDB re-enters
        // checkSync.
        pos = 0
        if (isbackground) {
            if (homeSync != null) {
                homeSync!!.onMessage("Preparing to connect server")
            }
        } else {
            progressdialog?.show()
            progressdialog?.setMessage("\n Preparing to connect server")
            progressdialog?.setProgress(0)
        }

        // The returned count becomes the progress maximum; for example, 5 queued patches give max
        // 5, and pos reaches 5 after five successful uploads.
        val count = dbhelper.preparePostPatch()

        if (count > 0) {
            if (isbackground) {
                if (homeSync != null) {
                    homeSync!!.onMessage("Syncing in progress..")
                }
                if (homeSync != null) {
                    homeSync!!.onProgressTotal(count)
                }
                if (homeSync != null) {
                    homeSync!!.onProgressUpdate(0)
                }
            } else {
                progressdialog?.setMessage("\n Syncing in progress..")
                progressdialog?.max = count
            }
            // This starts the upload loop. Later steps continue from postPatch's response
            // callback, not from here.
            getPatchFromDB()
        } else {
            // Zero or a negative count ends the run with onNothing2Sync; in foreground mode the
            // dialog is hidden and a toast is shown.
            if (isbackground) {
                if (homeSync != null) {
                    homeSync!!.onMessage(context.resources.getString(R.string.nothing_to_sync))
                }
                if (homeSync != null) {
                    homeSync!!.onNothing2Sync()
                }
            } else {
                if (homeSync != null) {
                    homeSync!!.onNothing2Sync()
                }
                showToast(context.resources.getString(R.string.nothing_to_sync))
                progressdialog?.hide()
            }
        }
    }

    /*get Patch  From DB to Sent to server */
    private fun getPatchFromDB() {
        //----------------- Farmer Id Updation-----------------------------//
        val updateData = dbhelper.getFarmerIdUpdatePending()
        Log.d(
            "isOldPatch",
            "getPatchFromDB " + isOldPatch + " " + dbhelper.ERROR_MSG + " count=" + dbhelper.getFarmerSyncPendingCount() + " " + updateData.size
        )

        // Farmer ids are updated before any patch is read. If the update fails, the error is
        // reported and this run stops here.
        if (!updateData.isEmpty()) {
            // The error message is read here, before checkSync clears ERROR_MSG at its end,
            // because this path runs synchronously inside checkSync.
            if (!dbhelper.updateFarmerId(updateData)) {
                setError("DB", dbhelper.ERROR_MSG ?: "Error")
                return
            }
        }
        // The next queued patch, or null when the queue is empty; each success deletes the posted
        // row, so this returns a new patch on each pass.
        val patch = dbhelper.getPatchFromDB()
        if (patch == null) {
            // Re-entering checkSync lets the other branches generate more patches after the first
            // batch is drained; the loop ends once a pass takes the general SYNC_ALL branch or
            // finds nothing.
            if (isOldPatch)  // get Farmer Patch When Nothing in the Normal Patch( Queru patch)
                checkSync(isbackground)
            else {
                if (isbackground) {
                    if (homeSync != null) homeSync!!.onMessage(context.resources.getString(R.string.nothing_to_sync))
                    if (homeSync != null) homeSync!!.onCompleted()
                } else {
                    if (homeSync != null) homeSync!!.onCompleted()
                    progressdialog?.progress = 0
                    progressdialog?.max = 0
                    progressdialog?.setMessage(context.resources.getString(R.string.completed))
                    progressdialog?.hide()
                    pos = 0
                    showToast(context.resources.getString(R.string.completed))
                }
            }
        } else {
            // Only one request is in flight at a time; the next patch is read only after the
            // server confirms this one.
            postPatch(patch)
        }
    }

    private fun showToast(msg: String) {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    private fun postPatch(patch: Patch) {
        // The server receives both ids joined by an underscore; for example, patch_id "P7" and id
        // 12 are sent as "P7_12".
        val patch_id = (patch.patch_id + "_" + patch.id).toRequestBody()

        // The content must be non-null; a patch without content throws here before any request is
        // made.
        val patch_content = patch.patch_content!!.toRequestBody()

        // MultipartBody.Part is used to send also the actual file name
        var jsonObject: JSONObject?
        val arrayList = ArrayList<MultipartBody.Part?>()
        var body: MultipartBody.Part? = null
        var body2: MultipartBody.Part? = null
        var file: File
        // patch_picture_name is either a JSON array of {type, file} entries or a plain file name;
        // a JSONException on parsing selects the plain-name path.
        if (patch.patch_picture_name != null) {
            var jArray: JSONArray? = null

            try {
                jArray = JSONArray(patch.patch_picture_name)
            } catch (e: JSONException) {
                e.printStackTrace()
            }


            Log.d("JSON_PIC", " " + (jArray == null))
            // A plain file name is sent as "pic" without checking that the file exists.
            if (jArray == null) {
                file = File(
                    GlobalStuffs.getImageDirectory(context),
                    patch.patch_picture_name
                )
                body = MultipartBody.Part.createFormData(
                    "pic",
                    file.getName(),
                    file.asRequestBody()
                )
            } else {
                var i = 0
                // Each attachment is looked up in the image directory; missing files are logged
                // with insertPostFileList and skipped, so the patch is still posted without them.
                while (i < jArray.length()) {
                    jsonObject = jArray.getJSONObject(i)
                    // Only one "pic" part is kept: a later existing image replaces an earlier one
                    // in body.
                    if (jsonObject.getString("type") == "image") {
                        file = File(
                            GlobalStuffs.getImageDirectory(context),
                            jsonObject.getString("file")
                        )
                        if (file.exists()) {
                            body = MultipartBody.Part.createFormData(
                                "pic",
                                file.getName(),
                                file.asRequestBody()
                            )
                        } else {
                            dbhelper.insertPostFileList(file.name, "Post Patch: File Not Exists")
                        }
                        Log.d("file", file.getName())
                    } else if (jsonObject.getString("type") == "audio") {
                        file = File(
                            GlobalStuffs.getImageDirectory(context),
                            jsonObject.getString("file")
                        )
                        if (file.exists()) {
                            // As with images, only the last existing audio file is sent as
                            // "audio".
                            body2 = MultipartBody.Part.createFormData(
                                "audio",
                                file.getName(),
                                file.asRequestBody()
                            )
                        } else {
                            dbhelper.insertPostFileList(file.name, "Post Patch: File Not Exists")
                        }
                    } else {
                        file = File(
                            GlobalStuffs.getImageDirectory(context),
                            jsonObject.getString("file")
                        )
                        if (file.exists()) {
                            // Any other type becomes an extra part whose form field name is the
                            // type string itself, so several of these can be sent.
                            arrayList.add(
                                MultipartBody.Part.createFormData(
                                    jsonObject.getString("type"),
                                    file.getName(),
                                    file.asRequestBody()
                                )
                            )
                        } else {
                            dbhelper.insertPostFileList(file.name, "Post Patch: File Not Exists")
                        }
                    }
                    i++
                }
            }
        }
        // A client is built per upload with the stored token (empty if unset) and the user type
        // and app code read in init.
        val apiService: APIService = APIClient
            .getClient(prefs?.getString(GlobalStuffs.PREF_TOKEN, "")!!, userType, appCode).create(
                APIService::class.java
            )

        apiService.postPatch(patch_id, patch_content, body, body2, arrayList)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // A 2xx response still needs "status": true in its JSON body to count as
                    // success.
                    if (response.isSuccessful) {
                        val msg = FNS.toJSON(
                            response.body()?.string()
                        )

                        try {
                            if (msg.getBoolean("status")) {
                                pos++
                                val db = DatabaseHelper(context)
                                // The deletion and the mapping inserts run in one transaction, so
                                // a failure in either rolls back both and the patch stays queued.
                                val deleteSql = "DELETE FROM patch WHERE id='" + patch.id + "'"
                                Log.d("deleteSql ", deleteSql)
                                val dbb = db.database!!
                                dbb.beginTransaction()
                                try {
                                    dbb.execSQL(deleteSql)
                                    // Each key/value pair maps an old farmer id to the server's id
                                    // and is stored with flag 10; getFarmerIdUpdatePending is
                                    // checked at the start of the next getPatchFromDB pass.
                                    if (!msg.isNull("farmer_mapping_ids")) {
                                        val fmids = msg.getJSONObject("farmer_mapping_ids")
                                        val it = fmids.keys()
                                        while (it.hasNext()) {
                                            val key = it.next()
                                            val values = ContentValues()
                                            values.put("farmer_id_old", key)
                                            values.put("farmer_id_new", fmids.getString(key))
                                            values.put("flag", 10)
                                            dbb.insert("farmer_mapping_ids", null, values)
                                        }
                                    }
                                    dbb.setTransactionSuccessful()
                                } finally {
                                    dbb.endTransaction()
                                    // The connection belongs to the DatabaseHelper created for
                                    // this response and is closed with it.
                                    dbb.close()
                                }
                                if (isbackground) {
                                    if (homeSync != null) {
                                        homeSync!!.onProgressUpdate(pos)
                                    }
                                } else {
                                    if (progressdialog != null) progressdialog.progress = pos
                                }

                                // This continues the loop from the network callback; each success
                                // posts the next patch until none remain.
                                getPatchFromDB() // Recursive post patch
                            } else if (!msg.isNull("msg")) {
                                // A false status with a message stops the loop and shows the
                                // server's text. Unlike setError, it does not make the dialog
                                // cancelable.
                                if (isbackground) {
                                    if (homeSync != null) {
                                        homeSync!!.onError(msg.getString("msg"))
                                    }
                                } else {
                                    showToast(msg.getString("msg"))
                                    if (progressdialog != null) {
                                        progressdialog.setMessage(msg.getString("msg"))
                                    }
                                }
                            } else {
                                // A false status without "msg" is reported using the HTTP status
                                // line and body.
                                setErrorMsg("Post Patch", response)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            setErrorMsg("Post Patch", e)
                        }
                    } else {
                        setErrorMsg("Post Patch", response)
                    }
                }

                // Network failures stop the loop; the patch stays queued for the next checkSync.
                override fun onFailure(call: Call<ResponseBody?>, throwable: Throwable) {
                    throwable.printStackTrace()
                    setErrorMsg("Post Patch", throwable)
                }
            })
    }

    private fun setErrorMsg(f: String, response: Response<ResponseBody?>) {
        Log.d("E=>", "$f ${response.code()} ${response.message()}")
        // A 401 is handed to FNS.InvalidToken with the stored token and crop name and returns
        // without calling setError, so no onError is sent for it.
        if (response.code() == 401) {
            val token: String? = prefs?.getString(GlobalStuffs.PREF_TOKEN, "")
            val freeze: String? = prefs?.getString(GlobalStuffs.PREF_CROP_NAME, "")

            FNS.InvalidToken(context, token!!, freeze!!)
            return
        }
        var msg = ""
        try {
            val errmsg = response.errorBody()
            val err = FNS.toJSON(errmsg?.string())
            Log.d("ERR==>", err.toString())
            // Prefers a non-empty "message", then "exception", else empty; for example,
            // {"message":"","exception":"X","line":40} gives "X\nLine: 40".
            msg = if (!err.isNull("message") && !err.getString("message")
                    .contentEquals("")
            ) err.getString("message") else if (!err.isNull("exception")) err.getString("exception") else ""
            // Parse or read failures fall through to the catch with msg unchanged, and the HTTP
            // status line is still reported.
            if (!err.isNull("line")) msg += "\nLine: " + err.getInt("line")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The result joins the HTTP reason and the parsed text; for example, "Server Error" and
        // "X" give "Server Error:X" with the numeric code passed separately.
        setError("RB", response.message() + ":" + msg, response.code())
    }

    private fun setErrorMsg(f: String, err: JSONException) {
        // The label f is not used; only the exception text or "json_error" is reported, under type
        // "JE".
        setError("JE", err.message ?: "json_error")
    }

    private fun setErrorMsg(f: String, t: Throwable) {
        var msg = ""
        // SocketTimeoutException is a subclass of IOException, so it must be tested first to get
        // its own message.
        if (t is SocketTimeoutException) {
            msg = "Time Out, Please Try Again..."
        } else {
            msg = if (t is IOException) {
                "IO Exception"
            } else {
                t.toString()
            }
        }
        Log.d("EE", "throwable")
        setError("TE", msg)
    }

    private fun setError(type: String, msg: String, code: Int? = null) {
        // For example, type "RB", code 500 and msg "Server Error:X" give "Error: Post Patch
        // (RB)\nError Message: 500\n Server Error:X"; without a code, the text after "Error
        // Message: " begins with a space.
        val message = "Error: Post Patch ($type)\nError Message: " +
                (if (code != null)  "$code\n" else ""
                ) + " " + msg
        // In background mode the listener receives both the one-argument and the three-argument
        // onError for the same error.
        if (isbackground) {
            if (homeSync != null) {
                homeSync!!.onError(message)
            }
        } else {
            progressdialog?.setMessage(message)
            progressdialog?.setCancelable(true)
        }
        // The three-argument callback carries the type tag ("RB", "JE", "TE", "DB") and the HTTP code so
        // the caller can branch on them.
        if (homeSync != null) {
            homeSync!!.onError(message, type, code)
        }
    }


    /**
     * Runs after the constructor properties are set, so context and dbhelper are available here.
     */
    init {
        prefs = context.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        // Missing preferences fall back to user type 20 and app code "20".
        userType = prefs!!.getInt(GlobalStuffs.PREF_USER_TYPE, 20)
        appCode = prefs!!.getString(GlobalStuffs.PREF_APP_CODE, "20").toString()

        // Clears any error left on the shared helper so the first checkSync does not report an old
        // failure.
        dbhelper.ERROR_MSG = null
    }
}
