/*
 * Handles the reply to a file upload from the home screen, in two modes chosen by fileName. A null
 * fileName means a single export. That mode shows a toast for success or error, cancels the
 * progress dialog and hides the llProgress bar. A non-null fileName means one step of a queued
 * upload. Success deletes the file's entry from the post-file list, advances the activity's
 * position and calls uploadFiles for the next file. Any failure instead writes a message and the
 * file size against that entry and does not move on to another file.
 */
package apps.corbelbiz.traceipm_v2_android

import android.view.View.GONE
import android.widget.LinearLayout
import okhttp3.ResponseBody
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadFileCallback(
    private val fileName: String?,
    private val activity: HomeScreenActivity,
    private val fileSize: Long
) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            val responseData = FNS.toJSON(response.body()?.string())
            try {
                if (fileName == null) {
                    if (responseData.getBoolean("status")) {
                        activity.toast(activity.getString(R.string.file_uploaded_successfully))
                    } else {
                        activity.setErrrMsg("Export File", response)
                        activity.toast("Error Uploading ")
                    }
                    // The dialog is cancelled whether the status was true or false, once the
                    // status has been read.
                    activity.progressdialog?.cancel()
                } else {
                    if (responseData.getBoolean("status")) {
                        activity.apply {
                            this.dbHelperreverse.deletePostFileList(fileName)
                            position = position + 1
                            uploadFiles()
                        }
                    } else {
                        // The stored note joins the size and the whole reply JSON, for example
                        // "Size: 2048;{"status":false}".
                        activity.apply {
                            this.dbHelperreverse.updatePostFileList(
                                fileName,
                                "Size: $fileSize;$responseData"
                            )
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                activity.setErrrMsg("Export File", e)
            }
        } else {
            if (fileName != null) {
                val error = FNS.toJSON(response.errorBody()?.string())
                Log.e("ERR==>", error.toString())
                // Uses the first non-empty value of msg, then message, then exception. exception
                // is taken even if it is empty, and "Error" is the last fallback. For example,
                // {"msg":"","message":"Too large"} gives "Too large".
                val errorMsg = if (!error.isNull("msg") && error.getString("msg") != "") {
                    error.getString("msg")
                } else if (!error.isNull("message") && error.getString("message") != "") {
                    error.getString("message")
                } else if (!error.isNull("exception")) {
                    error.getString("exception")
                } else {
                    "Error"

                }
                activity.apply {
                    // This note puts the message before the bare size, for example "Too large
                    // 2048".
                    this.dbHelperreverse.updatePostFileList(
                        fileName,
                        "$errorMsg $fileSize"
                    )
                }
                activity.setErrrMsg("Export File", response, error)
            } else {
                activity.setErrrMsg("Export File", response)
            }
        }
        // Runs after every response, including a false status, an HTTP error or a parse error, so
        // the single-export bar is always hidden.
        if (fileName == null) {
            activity.findViewById<LinearLayout>(R.id.llProgress)?.apply {
                visibility = GONE
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        t.printStackTrace()
        activity.setErrrMsg("Export File", t)
        if (fileName == null) {
            activity.findViewById<LinearLayout>(R.id.llProgress)?.apply {
                visibility = GONE
            }
        }
    }
}
