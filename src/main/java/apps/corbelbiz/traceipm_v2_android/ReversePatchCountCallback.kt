/*
 * Handles a reply that gives, per table, the ids the server holds for a reverse patch. Each entry
 * becomes a ContentValues row queued on the activity's shared cvReverse list, and its id count is
 * added to totalcount, which is the progress dialog maximum. The next step depends on type. For
 * USER with custom set, the queue is inserted, farmer-mapping counts are updated, and the flow
 * moves on. For USER without custom, a user_specific marker row is queued and the MASTER count is
 * requested. MASTER queues a last_patch marker, inserts the whole queue and starts the reverse
 * patch. Any other type requests the START count.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import apps.corbelbiz.traceipm_v2_android.models.PATCH_TYPE
import okhttp3.ResponseBody
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * custom, ids and isContract are read only when type is USER. There custom must be non-null, and
 * ids and isContract must be non-null when custom is true.
 */
internal class ReversePatchCountCallback(
    private val typeValue: Int,
    private val activity: HomeScreenActivity,
    private val type: PATCH_TYPE,
    private val custom: Boolean?,
    private val ids: List<Int>?,
    private val isContract: Boolean?
) :
    Callback<ResponseBody?> {
    override fun onResponse(
        call: Call<ResponseBody?>,
        response: Response<ResponseBody?>
    ) {
        if (response.isSuccessful) {
            val responseData = FNS.toJSON(response.body()?.string())
            try {
                if (!responseData.isNull("data")) {
                    val dataArray = responseData.getJSONArray("data")
                    for (i in 0 until dataArray.length()) {
                        val data = dataArray.getJSONObject(i)
                        var count: Int
                        // Each row starts with flag 10. An entry with a null id is switched to
                        // flag 20 with count 0 and no data array. For example,
                        // {"table":"crop","id":[4,7,9]} gives flag 10, the array text [4,7,9] and
                        // count 3.
                        val cv = ContentValues().apply {
                            put("user_reverse_patch_master_table", data.getString("table"))
                            put("flag", 10)
                            put("type", typeValue)
                            count = if (data.isNull("id")) {
                                put("flag", 20)
                                0
                            } else {
                                val idArray = data.getJSONArray("id")
                                put(
                                    "user_reverse_patch_master_data_array",
                                    idArray.toString()
                                )
                                // apply returns the length itself, so the same number is stored in
                                // the row and assigned to count.
                                idArray.length().apply {
                                    put("user_reverse_patch_master_count", this)
                                }
                            }
                        }
                        activity.apply {

                            // totalcount is added to and never reset here, so counts from
                            // successive replies add up in the dialog maximum.
                            totalcount += count
                            progressdialog?.setMax(totalcount)
                            Log.e("PATCH_LOG ",cv.toString())

                            cvReverse.add(cv)
                        }
                    }
                }
                if (type == PATCH_TYPE.USER) {
                    // custom is forced non-null, and a null value throws NullPointerException,
                    // which the JSONException catch does not handle.
                    if (custom!!) {
                        if (activity.dbHelperreverse.insertReversePatchMaster2(
                                activity.cvReverse,
                                false
                            )
                        ) {
                            // The queue is cleared only after a successful insert. On failure the
                            // rows remain in cvReverse.
                            activity.cvReverse.clear()
                            if (activity.dbHelperreverse.updateUserFarmerMappingCount(ids!!, isContract!!)) {
                                if (isContract) {
                                    activity.startGetReversePatch(true)
                                } else {
                                    activity.checkDownloadPatch("F")
                                }
                            } else {
                                activity.progressdialog?.setMessage(
                                    "Error inserting Last Patch.\n" +
                                            (activity.dbHelperreverse.ERROR_MSG ?: "")
                                )
                            }
                        } else {
                            activity.progressdialog?.setMessage(
                                "Error inserting Last Patch.\n" +
                                        (activity.dbHelperreverse.ERROR_MSG ?: "")
                            )
                        }
                    } else {
                        // A missing user_patch_id is stored as 0 in the marker row.
                        val id = if (responseData.isNull("user_patch_id")) {
                            0
                        } else {
                            responseData.getInt("user_patch_id")
                        }
                        // The marker row is queued outside the loop, so it adds nothing to
                        // totalcount.
                        val cv = ContentValues().apply {
                            put("user_reverse_patch_master_count", 0)
                            put(
                                "flag",
                                20
                            )
                            put("type", 100)
                            put(
                                "user_reverse_patch_master_table",
                                "user_specific"
                            )
                            put(
                                "user_reverse_patch_master_last_patch_id",
                                id
                            )
                        }
                        activity.cvReverse.add(cv)
                        // The queue is not inserted here. The MASTER reply appends its own rows
                        // and inserts everything queued so far.
                        activity.getReversePatchCount(PATCH_TYPE.MASTER)
                    }
                } else if (type == PATCH_TYPE.MASTER) {
                    // getInt throws JSONException when patch_id is absent, and the catch below
                    // reports it under the MASTER label.
                    val id = responseData.getInt("patch_id")
                    val cv = ContentValues().apply {
                        put("user_reverse_patch_master_table", "last_patch")
                        put("user_reverse_patch_master_count", 0)
                        put("user_reverse_patch_master_last_patch_id", id)
                        put("flag", 20)
                        put("type", 100)
                    }
                    activity.cvReverse.add(cv)
                    if (activity.dbHelperreverse.insertReversePatchMaster2(
                            activity.cvReverse,
                            false
                        )
                    ) {
                        activity.cvReverse.clear()
                        // This call passes no argument, unlike the contract path in the custom
                        // USER branch.
                        activity.startGetReversePatch()
                    } else {
                        activity.progressdialog?.setMessage(
                            "Error inserting Last Patch.\n" +
                                    (activity.dbHelperreverse.ERROR_MSG ?: "")
                        )
                    }
                } else {
                    // Rows queued from this reply's data stay in cvReverse, and only the START
                    // count request is made.
                    activity.getReversePatchCount(PATCH_TYPE.START)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // The type in the label shows which step of the chain failed.
                activity.setErrrMsg("Reverse Patch Count ($type)", e)
            }
        } else {
            activity.setErrrMsg("Reverse Patch Count ($type)", response)
        }
    }

    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        t.printStackTrace()
        activity.setErrrMsg("Reverse Patch Count ($type)", t)
    }
}
