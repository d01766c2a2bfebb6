package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sync helpers queue pending rows (flag '10') into the patch table and mark them flag '20' so
 * later runs skip them.
 */
class DatabaseHelper(private val mContext: Context, name: String, version: Int) : SQLiteOpenHelper(mContext, name, null, version) {
    private lateinit var globalStuffs: GlobalStuffs
    private var mDatabase: SQLiteDatabase? = null
    private var ERROR_MSG: String? = null


    /**
     * Each pending picture becomes its own patch carrying one image attachment. Returns false and
     * stores ERROR_MSG on the first failure, but pictures already queued stay queued.
     */
    private fun syncFarmerPic(): Boolean {
        openDatabase()
        try {
            val sql = "SELECT id,picture_referance_id,picture_name FROM picture WHERE picture_name IS NOT NULL AND flag='10'"
            val cursor = mDatabase!!.rawQuery(sql, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val obj = JSONObject()
                    obj.put("id", cursor.getString(0))
                    obj.put("farmer_id", cursor.getString(1))
                    obj.put("farmer_picture", cursor.getString(2))
                    var file = JSONArray()
                    val fObj = JSONObject()
                    fObj.put("type", "image")
                    fObj.put("file", obj.getString("farmer_picture"))
                    try {
                        // A failed size lookup is only logged, so the attachment is still sent,
                        // just without "size".
                        fObj.put("size", globalStuffs.getFileSize(obj.getString("farmer_picture"), mContext))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    file.put(fObj)

                    // The flag update and the patch insert are committed together, so a row is
                    // never marked '20' without its patch.
                    mDatabase!!.beginTransaction()
                    var idSql = "UPDATE picture SET flag='20' WHERE id IN (" + obj.getInt("id") + ");"
                    Log.q("idsql",idSql)
                    mDatabase!!.execSQL(idSql)


                    var data : JSONArray = JSONArray()
                    data.put(obj)
                    var content = createPatchContent("farmer",data)
                    val cv = createPatch(content,file)
                    mDatabase!!.insertOrThrow("patch", null, cv)
                    mDatabase!!.setTransactionSuccessful()
                    mDatabase!!.endTransaction()
                    cursor.moveToNext()
                }

            }
            cursor.close()
            return true

        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
            return false
        } finally {
            closeDatabase()
        }
    }

    /**
     * Queues unsynced form rows, one (form id, batch) group at a time. Rows with an image go one
     * per patch with their attachment. The rest go in patches of at most `limit` rows: with 20
     * plain rows and limit 8, the patches hold 8, 8 and 4.
     */
    private fun syncTraceFormFarmerData(tableName: String, limit: Int = 8, primKey: String = "id"): Boolean {
        openDatabase()
        try {
            //FETCH FORM ID
            val formSql =
                "SELECT  trace_form_farmer_data_form_id, trace_form_farmer_data_batch FROM $tableName WHERE flag='10' GROUP BY trace_form_farmer_data.trace_form_farmer_data_form_id, trace_form_farmer_data.trace_form_farmer_data_batch"

            // GROUP BY gives one row per distinct form/batch pair, so no patch mixes forms or
            // batches.
            val formCursor = mDatabase!!.rawQuery(formSql, null)
            if (formCursor.count > 0) {
                formCursor.moveToFirst()
                while (!formCursor.isAfterLast) {
                    val formId = formCursor.getInt(0)
                    val batchId =  formCursor.getString(1)

                    var dataRecords = JSONArray()
                    val selectSql =  "SELECT * FROM trace_form_farmer_data WHERE trace_form_farmer_data_batch=? AND trace_form_farmer_data_form_id=? AND flag='10'"
                    val cursor = mDatabase!!.rawQuery(selectSql, arrayOf(batchId.toString(), formId.toString()))
                    Log.q(tableName, selectSql, cursor.count)
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        while (!cursor.isAfterLast) {
                            val obj = JSONObject()
                            val cCount = cursor.columnCount
                            for (n in 0 until cCount) {
                                // Every column is copied as a string and keyed by its column name.
                                obj.put(cursor.getColumnName(n), cursor.getString(n))
                            }
                            // The local sync flag is not part of the uploaded record.
                            obj.remove("flag")

                            // Records that reference an image file are sent one by one with their attachment
                            var fileArray: JSONArray = JSONArray()
                            // For custom image fields the attachment type is the field name
                            // itself, and the value holds the file name.
                            if(obj.isNull("trace_form_farmer_field").not() && obj.getString("trace_form_farmer_field").startsWith("farmer_custom_image_")){
                                val fileName = obj.getString("trace_form_farmer_value")
                                val fObj = JSONObject()
                                fObj.put("type", obj.getString("trace_form_farmer_field"))
                                fObj.put("file", fileName)
                                try {
                                    fObj.put(
                                        "size",
                                        globalStuffs.getFileSize(fileName, mContext)
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                fileArray.put(fObj)
                            }else if(obj.getString("trace_form_farmer_field") == "farmer_picture"){
                                // A farmer_picture row with no file has nothing to attach, so it
                                // goes into the batch like a plain record.
                                if(obj.isNull("trace_form_farmer_value").not()){
                                    val fObj = JSONObject()
                                    fObj.put("type", "image")
                                    fObj.put("file", obj.getString("trace_form_farmer_value"))
                                    try {
                                        fObj.put(
                                            "size",
                                            globalStuffs.getFileSize(obj.getString("trace_form_farmer_value"), mContext)
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    fileArray.put(fObj)
                                }
                            }
                            if(fileArray.length()>0){
                                mDatabase!!.beginTransaction()
                                var idArray = arrayListOf<Int>()
                                idArray.add(obj.getInt("id"))
                                val idSql = "UPDATE $tableName SET flag='20' WHERE ${primKey} IN (" + idArray.joinToString(",") + ");"
                                Log.q("idsql", idSql)
                                mDatabase!!.execSQL(idSql)

                                var dataArray: JSONArray = JSONArray()
                                dataArray.put(obj)
                                var patch = createPatchContent(tableName, dataArray)
                                val cv = createPatch(patch,fileArray)
                                mDatabase!!.insertOrThrow("patch", null, cv)
                                mDatabase!!.setTransactionSuccessful()
                                mDatabase!!.endTransaction()
                            }else{
                                dataRecords.put(obj)
                            }
                            // The last row always flushes, so a final partial batch is never left
                            // behind. It may be empty if the last row carried an image, hence the
                            // length check.
                            if (dataRecords.length() >= limit || cursor.isLast) {
                                if (dataRecords.length() > 0) {
                                    mDatabase!!.beginTransaction()
                                    var idArray = arrayListOf<Int>()
                                    for (idx in 0 until dataRecords.length()) {
                                        var tmpObj = dataRecords.getJSONObject(idx)
                                        idArray.add(tmpObj.getInt("id"))
                                    }
                                    val idSql = "UPDATE $tableName SET flag='20' WHERE ${primKey} IN (" + idArray.joinToString(",") + ");"
                                    Log.q("idsql", idSql)
                                    mDatabase!!.execSQL(idSql)

                                    var patch = createPatchContent(tableName, dataRecords)
                                    val cv = createPatch(patch)
                                    mDatabase!!.insertOrThrow("patch", null, cv)
                                    mDatabase!!.setTransactionSuccessful()
                                    mDatabase!!.endTransaction()
                                    // Start a new batch so the rows just queued are not sent
                                    // again.
                                    dataRecords = JSONArray()
                                }
                            }
                            cursor.moveToNext()
                        }
                    }
                    cursor.close()
                    formCursor.moveToNext()
                }
                formCursor.close()
            }

            return true
        } catch (e: Exception) {
            Log.d(" $tableName", "exception>>$e")
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
            return false
        } finally {
            closeDatabase()
        }
    }


}
