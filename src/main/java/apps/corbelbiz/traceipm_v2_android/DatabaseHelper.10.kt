package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONArray
import org.json.JSONObject

// This file shows part of the class DatabaseHelper. This part syncs user tables into patch rows
// and reports the counts of records still waiting to be sent.
// Members used here, declared in other parts:
//   private val tablesReversePatch: Array<String>  (companion object)
//   private fun openDatabase()
//   fun closeDatabase()
//   private fun getSyncPatchID(): String
class DatabaseHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) :
    SQLiteOpenHelper(context, name, factory, version) {

    private var mDatabase: SQLiteDatabase? = null
    private val mContext = context
    private var ERROR_MSG: String? = null
    private lateinit var globalStuffs: GlobalStuffs

    private fun syncUserTables(
        tableName: String,
        limit: Int,
        primKey: String,
        files: ArrayList<PF>?,
        exclude: ArrayList<String>?
    ): Boolean {
        var syncTable = tableName
        openDatabase()
        try {
            var data: JSONArray
            var patchArray: JSONArray
            var sql: String
            var cursor: Cursor
            var ids: MutableList<Int>
            val farmerIds: MutableList<Int> = mutableListOf()
            val farmerPhoneIds: MutableList<Int> = mutableListOf()
            var dataObj: JSONObject

            if (tableName == "farmer_add") {
                syncTable = "farmer"
            }

            data = JSONArray()
            // farmer_add reads the farmer table and also takes flag '30' rows. Rows moved to '20'
            // below no longer match this query.
            sql = "SELECT * FROM $syncTable WHERE flag='10' ${if (tableName == "farmer_add") "OR flag='30'" else ""}"
            cursor = mDatabase!!.rawQuery(sql, null)

            // Flag columns of the farmer's custom images, reset once their files are queued
            var selfExclude: List<String>? = null

            Log.d("SyncUserTables", "$sql $tableName ${cursor.count}")
            if (cursor.count > 0) {
                cursor.moveToFirst()

                while (!cursor.isAfterLast) {
                    dataObj = JSONObject()

                    for (i in 0 until cursor.columnCount)
                        // Every value is read as a string. A NULL column puts null, which drops
                        // the key, so isNull below is true for both NULL and absent columns.
                        // getInt on primKey later parses the string back.
                        dataObj.put(cursor.getColumnName(i), cursor.getString(i))

                    // MARK FARMER ID

                    if (tableName == "farmer_add") {
                        val c = mDatabase!!.rawQuery("SELECT id, user_farmer_mapping_season_id FROM user_farmer_mapping WHERE user_farmer_mapping_farmer_id=?", arrayOf(dataObj.getString("farmer_id")))
                        if (c.count > 0) {
                            c.moveToFirst()
                            while (!c.isAfterLast) {
                                // If a farmer has several mapping rows, the JSON keeps only the
                                // last one's ids, while every mapping id is collected for
                                // flagging.
                                dataObj.put("id", c.getInt(0))
                                dataObj.put("crop_season_id", c.getInt(1))
                                farmerIds.add(c.getInt(0))
                                c.moveToNext()
                            }
                        }
                        c.close()

                        val p = mDatabase!!.rawQuery("SELECT id, phone_number_value, phone_number_type FROM phone_number WHERE phone_number_table='farmer' AND phone_number_referance_id=? AND flag=?", arrayOf(dataObj.getString("farmer_id"), "10"))
                        if (p.count > 0) {
                            val phArr = JSONArray()
                            p.moveToFirst()

                            while (!p.isAfterLast) {
                                val phObj = JSONObject()
                                phObj.put("id", p.getInt(0))
                                phObj.put("phone_number_value", p.getString(1))
                                phObj.put("phone_number_type", p.getInt(2))

                                phArr.put(phObj)
                                farmerPhoneIds.add(p.getInt(0))
                                p.moveToNext()
                            }
                            dataObj.put("mobile_no", phArr)
                        }

                        p.close()
                    }
                    // MARK FARMER ID END

                    if (tableName != "farmer_add")
                        // Only farmer_add rows keep the flag column in the payload.
                        dataObj.remove("flag")

                    if (exclude != null)
                        exclude.forEach { dataObj.remove(it) }

                    var resFiles: ArrayList<PF> = ArrayList()

                    //GET ALL COL NAME

                    if (tableName == "farmer_add") {
                        //GET ALL EXTRA COLS

                        selfExclude = dataObj.keys().asSequence().toList()
                        var lst = ArrayList<String>()

                        for (o in selfExclude as List<String>)
                            if (o.startsWith("farmer_custom_image_") && !dataObj.isNull(o))
                                // An image is queued only when its value is set and its flag_
                                // column is "1". The column name serves as both the type and the
                                // column of the PF.
                                if (!dataObj.isNull(o) && !dataObj.isNull("flag_" + o) && dataObj.getString("flag_" + o) == "1")
                                    lst.add(o)
                        lst.forEach { resFiles.add(PF(it, it)) }

                        selfExclude = dataObj.keys().asSequence().toList()
                        lst = ArrayList()

                        for (o in selfExclude as List<String>)
                            if (o.startsWith("flag_farmer_custom_image_"))
                                lst.add(o)
                        selfExclude = lst

                        // The flag_ columns are kept out of the patch payload. They are reset in
                        // the table once the patch is written.
                        selfExclude?.forEach { dataObj.remove(it) }
                    } else if (files != null)
                        resFiles = ArrayList(files.filter { !(dataObj.isNull(it.col) || dataObj.getString(it.col) == "") })

                    if (resFiles.isNotEmpty()) {
                        patchArray = JSONArray()

                        for (d in resFiles) {
                            val file = dataObj.getString(d.col)
                            val fo = JSONObject()

                            fo.put("type", d.type)
                            fo.put("file", file)
                            try {
                                // A failed size lookup is logged, and the entry is still queued
                                // without a size.
                                fo.put("size", globalStuffs.getFileSize(file, mContext))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            patchArray.put(fo)
                        }

                        // A row with files gets its own patch that carries the picture list.
                        // Marking the row '20' and inserting the patch share one transaction, so a
                        // failure leaves the row at its pending flag.
                        mDatabase!!.beginTransaction()

                        ids = mutableListOf(dataObj.getInt(primKey))
                        sql = "UPDATE $syncTable SET flag='20' WHERE $primKey IN (${ids.joinToString(",")});"
                        Log.q("idsql", sql)
                        mDatabase!!.execSQL(sql)

                        //Farmer ID & present mobile number id
                        if (tableName == "farmer_add") {
                            if (selfExclude != null) {
                                // Reached only when at least one custom image passed its flag
                                // check, so the list holds at least one flag_ column and the SET
                                // clause is never empty. Resetting these to 0 stops the same
                                // images from being queued again.
                                sql = "UPDATE $syncTable SET ${selfExclude!!.map { it + "=0 " }.joinToString(",")} WHERE $primKey IN (${ids.joinToString(",")});"
                                Log.q("sqFile", sql)
                                mDatabase!!.execSQL(sql)
                            }

                            // farmerIds and farmerPhoneIds build up across rows, so this patch
                            // also flags mapping and phone rows gathered for earlier batched rows,
                            // then clears both lists.
                            if (farmerIds.isNotEmpty()) {
                                sql = "UPDATE user_farmer_mapping SET flag='20' WHERE id IN (${farmerIds.joinToString(",")});"
                                Log.q("upSql1", sql)
                                mDatabase!!.execSQL(sql)
                            }
                            if (farmerPhoneIds.isNotEmpty()) {

                                sql = "UPDATE phone_number SET flag='20' WHERE id IN (${farmerPhoneIds.joinToString(",")});"
                                Log.q("upSql2", sql)
                                mDatabase!!.execSQL(sql)
                            }
                            farmerIds.clear()
                            farmerPhoneIds.clear()
                        }

                        val pa = JSONArray()
                        pa.put(dataObj)

                        val cv = createPatch(createPatchContent(tableName, pa), patchArray)
                        mDatabase!!.insertOrThrow("patch", null, cv)

                        mDatabase!!.setTransactionSuccessful()
                        mDatabase!!.endTransaction()
                    } else
                        data.put(dataObj)

                    // Flushes the batch once it reaches limit or at the last row, even when that
                    // row went out as its own file patch. The length check stops an empty patch.
                    // With limit 50 and 120 rows without files, this writes patches of 50, 50 and
                    // 20 rows.
                    if ((data.length() >= limit || cursor.isLast) && data.length() > 0) {
                        mDatabase!!.beginTransaction()

                        ids = mutableListOf()
                        for (i in 0 until data.length())
                            ids.add(data.getJSONObject(i).getInt(primKey))

                        sql = "UPDATE $syncTable SET flag='20' WHERE $primKey IN (${ids.joinToString(",")});"
                        Log.q("upSql", sql)
                        mDatabase!!.execSQL(sql)

                        //Farmer ID & present mobile number id
                        if (tableName == "farmer_add") {
                            if (farmerIds.isNotEmpty()) {
                                sql = "UPDATE user_farmer_mapping SET flag='20' WHERE id IN (${farmerIds.joinToString(",")});"
                                Log.q("upSql1", sql)
                                mDatabase!!.execSQL(sql)
                            }
                            if (farmerPhoneIds.isNotEmpty()) {

                                sql = "UPDATE phone_number SET flag='20' WHERE id IN (${farmerPhoneIds.joinToString(",")});"
                                Log.q("upSql2", sql)
                                mDatabase!!.execSQL(sql)
                            }
                        }


                        val cv = createPatch(createPatchContent(tableName, data))
                        mDatabase!!.insertOrThrow("patch", null, cv)

                        mDatabase!!.setTransactionSuccessful()
                        mDatabase!!.endTransaction()

                        if (tableName == "farmer_add") {
                            farmerIds.clear()
                            farmerPhoneIds.clear()
                        }

                        //SET NEW ARRAY FOR NEXT PATCH

                        data = JSONArray()
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (exception: Exception) {
            // On any failure, an open transaction ends without being marked successful, so its
            // updates and its patch are rolled back. Patches already committed for earlier rows
            // stay, and the method returns false with ERROR_MSG set.
            exception.printStackTrace()
            ERROR_MSG = exception.localizedMessage
            if (mDatabase?.inTransaction() == true)
                mDatabase?.endTransaction()
            return false
        } finally {
            closeDatabase()
        }

        return true
    }

    //TRACEIPM SYNC
    private fun createPatchContent(tableName: String, array: JSONArray): JSONObject {
        val patch: JSONArray
        val db: JSONObject
        val content: JSONObject

        patch = JSONArray()

        db = JSONObject()
        db.put("table", tableName)
        db.put("data", array)

        patch.put(db)

        content = JSONObject()
        content.put("patch", patch)

        return content

    }

    /**
     * patch_status starts at "10". patch_picture_name is set only for rows with files.
     */
    private fun createPatch(patchObj: JSONObject, imageArray: JSONArray? = null): ContentValues {
        val cv = ContentValues()

        cv.put("patch_no", getSyncPatchID())
        cv.put("patch_value", patchObj.toString())
        cv.put("patch_status", "10")

        if (imageArray != null)
            cv.put("patch_picture_name", imageArray.toString())

        return cv
    }

    fun getPostPatchCount(): ArrayList<Pair<String, Int>> {
        val list = ArrayList<Pair<String, Int>>()
        try {
            openDatabase()

            // A version 1 database gets an empty list.
            if ((mDatabase?.version ?: 1) > 1) {
                for (table in tablesReversePatch) {
                    val cursor: Cursor
                    val sql: String

                    // The farmer entry counts pending pictures that have a name, not farmer rows.
                    // Farmer rows are counted under farmer_add.
                    when (table) {
                        "farmer" -> sql = "SELECT * FROM picture WHERE picture_name IS NOT NULL AND flag='10'"
                        "farmer_add" -> sql = "SELECT * FROM farmer WHERE flag='10' OR flag='30'"
                        else -> sql = "SELECT * FROM $table WHERE flag='10'"
                    }

                    cursor = mDatabase!!.rawQuery(sql, null)
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        // A table is reported only when the first column of its first row is above
                        // zero. The number reported is the row count.
                        if (cursor.getInt(0) > 0)
                            list.add(Pair(table, cursor.count))
                    }
                    cursor.close()
                }

                //GET PENDING PATCH
                val cursor = mDatabase!!.rawQuery("SELECT * FROM patch", null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    if (cursor.getInt(0) > 0)
                        // The pending patch count always goes first in the list.
                        list.add(0, Pair("patch", cursor.count))
                }
                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage

            if (mDatabase != null && mDatabase!!.inTransaction())
                mDatabase?.endTransaction()
        } finally {
            closeDatabase()
        }

        return list
    }

    fun getFarmerSyncPendingCount(): Int {
        var size = 0
        try {
            openDatabase()

            // Uses the same criteria as the farmer_add sync query. Returns 0 on error.
            val cursor = mDatabase!!.rawQuery("SELECT * FROM farmer WHERE flag='10' OR flag='30'", null)
            size = cursor.count
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
        } finally {
            closeDatabase()
        }
        return size
    }

    //Get Farmer mapping ID Pending to Update in other tables
    fun getFarmerIdUpdatePending(): ArrayList<Pair<Int, Int>> {
        val list: ArrayList<Pair<Int, Int>> = ArrayList()

        try {
            openDatabase()

            // Each pair is (old, new) farmer id. An empty result leaves the cursor after the last
            // row, so the list stays empty.
            val cursor = mDatabase!!.rawQuery("SELECT farmer_id_old, farmer_id_new FROM farmer_mapping_ids WHERE flag='10'", null)

            if (cursor != null) {
                cursor.moveToFirst()

                while (!cursor.isAfterLast) {
                    list.add(Pair(cursor.getInt(0), cursor.getInt(1)))
                    cursor.moveToNext()
                }

                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
        } finally {
            closeDatabase()
        }

        return list
    }
}
