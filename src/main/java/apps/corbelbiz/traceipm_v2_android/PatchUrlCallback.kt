/*
 * Handles the server reply to a patch request from the home screen. When the reply is successful
 * and its status is true, the patch_id array goes to the reverse database helper for insertion.
 * Each progress callback moves the activity's dialog and position forward by one, and afterwards
 * checkPatchType continues the flow. A false status shows the server message on the dialog. A
 * failed insertion, unparseable JSON, an HTTP error or a transport failure stops the flow and
 * reports the problem through the dialog or setErrrMsg.
 */
package apps.corbelbiz.traceipm_v2_android

import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PatchUrlCallback(
    private val ids: JSONArray,
    private val activity: HomeScreenActivity
) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        t.printStackTrace()
        activity.setErrrMsg("Patch", t)
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        if (response.isSuccessful) {
            val responseData = FNS.toJSON(response.body()?.string())
            // The first id is read only to label the message shown when status is false.
            val id = ids[0]
            try {
                if (responseData.getBoolean("status")) {
                    // A null patch_id skips the insertion but still goes on to checkPatchType.
                    if (!responseData.isNull("patch_id")) {
                        if (!activity.dbHelperreverse.insertPatch(
                                responseData.getJSONArray("patch_id"),
                                object : ProgressListener {
                                    // The value argument is ignored, and each call adds exactly
                                    // one to both the dialog progress and position.
                                    override fun setProgress(value: Int) {
                                        activity.apply {
                                            progressdialog?.apply {
                                                progressdialog?.apply {
                                                    progress = progress + 1
                                                }
                                            }
                                            position = position + 1
                                        }
                                    }
                                },
                                10
                            )
                        ) {
                            // When the insertion fails, the dialog becomes cancelable so it can be
                            // dismissed, and checkPatchType is not reached.
                            activity.progressdialog?.apply {
                                setMessage(GlobalStuffs.ERROR_MSG)
                                setCancelable(true)
                            }
                            return
                        }
                    }
                    activity.checkPatchType()
                } else {
                    activity.progressdialog?.apply {
                        setMessage("Error $id ${responseData.getString("msg")}")
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                activity.setErrrMsg("Patch", e)
            }
        } else {
            activity.setErrrMsg("Patch", response)
            activity.toast("Error")
        }
    }
}
