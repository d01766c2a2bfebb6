/*
 * Manages a crop-specific SQLite file that the app fills from server patches and clears of farmer
 * data on request. Every public method opens the one shared handle in mDatabase through
 * openDatabase, and most close it again in a finally block, so a call that closes the handle also
 * closes it for any other call still using it. Private helpers such as updatePatchIdcheck and
 * getImagesPath work on whatever handle the caller left open. Patch progress lives in user_patch,
 * user_patch_list and user_reverse_patch_master: insertPatch, insertUserPatch and
 * insertReversePatch record each applied patch id there, and getLastPatchId and
 * getlastPatchIdFromReversePatch read it back. Mapping rows carry a _type marker that
 * insertUserPatch writes, the two mapping getters read, updateUserFarmerMappingCount clears and
 * deleteFarmerData acts on; deleteFarmerData also queues file deletion through WorkManager.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import apps.corbelbiz.traceipm_v2_android.helper.ImageDeleteWorker
import apps.corbelbiz.traceipm_v2_android.models.ReversePatchMaster

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The database name passed to SQLiteOpenHelper is whatever the companion DBNAME holds before init
 * runs. openDatabase reads DBNAME at each call instead, so it uses the crop-specific name that
 * init sets. The helper's own version number plays no part in how the methods below open the file.
 */
class DBHelperReverse(context: Context) : SQLiteOpenHelper(context, DBNAME, null, 1) {
    /**
     * Last error text from upgradeDatabase, the reverse-patch master inserts, the mapping methods
     * and deleteFarmerData. Successful calls don't reset it, so read it only right after a false
     * result. insertPatch and insertUserPatch report to GlobalStuffs instead.
     */
    var ERROR_MSG: String? = null

    /**
     * Single handle shared by every method. closeDatabase closes it but keeps the reference, and
     * openDatabase reopens the file when it finds the handle closed.
     */
    var mDatabase: SQLiteDatabase? = null
    var mContext: Context? = null

    /**
     * Read once in init for the crop id that selects the database name.
     */
    var pref: SharedPreferences? = null

    init {
        this.mContext = context
        this.pref = context.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        // Runs on every construction, so a new instance picks up a changed crop id. Because DBNAME
        // lives in the companion, any older instance also targets the new file on its next open.
        // Crop id 0 is used when the preference is missing.
        DBNAME = GlobalStuffs.getDatabaseName(pref!!.getInt(GlobalStuffs.PREF_CROP_ID, 0))
    }

    /**
     * Left empty: the methods here open an existing file directly through openDatabase, and schema
     * changes arrive as SQL through upgradeDatabase.
     */
    override fun onCreate(db: SQLiteDatabase) {

    }

    /**
     * Nothing to do, for the same reason as onCreate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    /**
     * Opens the file at getDatabasePath(DBNAME) read-write without a create flag, so the file must
     * already exist or SQLiteDatabase throws. An open handle is kept, which makes nested calls
     * reuse it; a closed one is replaced by a fresh handle.
     */
    private fun openDatabase() {
        val dbFile = mContext!!.getDatabasePath(DBNAME).path

        if (mDatabase != null) {
            if (mDatabase!!.isOpen)
                return
        }

        mDatabase = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.OPEN_READWRITE)
    }

    /**
     * Closes but does not clear mDatabase; the next openDatabase sees isOpen false and reopens.
     */
    fun closeDatabase() {
        if (mDatabase != null) {
            mDatabase!!.close()
        }
    }

    /**
     * Hands out the shared handle after opening it. Anything the caller does to it, closing
     * included, affects every other method of this instance.
     */
    val database: SQLiteDatabase?
        get() {
            openDatabase()
            return mDatabase
        }

    /**
     * Reads SQLite's user_version, which upgradeDatabase sets and picturesBanner checks. Returns 0
     * if reading fails, and leaves the handle open.
     */
    fun getDatabaseVersion(): Int {
        openDatabase()
        return try {
            mDatabase!!.version
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Runs each string of data as one statement and then stores newVersion as user_version, all in
     * one transaction, so a failing statement rolls back every earlier one and leaves the version
     * unchanged. Null data returns false without touching the file; a failure returns false with
     * ERROR_MSG set. Example: two ALTER statements with newVersion 3 raise the version to 3 only
     * if both succeed.
     */
    fun upgradeDatabase(data: JSONArray?, newVersion: Int): Boolean {
        if (data != null) {
            openDatabase()

            try {
                mDatabase!!.beginTransaction()
                for (i in 0..<data.length()) {
                    val sql = data.getString(i)
                    mDatabase!!.execSQL(sql)
                }
                mDatabase!!.version = newVersion
                mDatabase!!.setTransactionSuccessful()
                // The finally block still runs after this return: endTransaction commits because
                // setTransactionSuccessful was reached, and then the handle is closed.
                return true
            } catch (e: Exception) {
                ERROR_MSG = e.message
                e.printStackTrace()
                return false
            } finally {
                // Without setTransactionSuccessful, endTransaction rolls everything back.
                mDatabase!!.endTransaction()
                closeDatabase()
            }
        } else
            return false
    }

    /**
     * Stores patchid as the last patch for language langId under crop 0. It inserts a row when
     * none exists for that language and otherwise updates the crop-0 row. Example: langId 2 with
     * no rows gives the row (patchid, 0, 2). Leaves the handle open and only prints exceptions.
     */
    fun updateLastPatchIdfromReverse(patchid: Int, cropid: Int, langId: Int) {
        openDatabase()
        try {

            val SQL_QUERY = "select count(*) from user_patch where user_patch_language_id ='" + langId + "'"

            val cursor: Cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
            cursor.moveToFirst()

            // count(*) returns exactly one row, so moveToFirst and getInt(0) read a number even
            // when the table is empty.
            if (cursor.getInt(0) == 0) {
                val INSERT_QUERY =
                    "INSERT INTO user_patch (`user_patch_last_patch_id`,user_patch_crop_id,user_patch_language_id) VALUES ('" + patchid + "','" + 0 + "','" + langId + "')"
                mDatabase!!.execSQL(INSERT_QUERY)
            } else {
                val UPDATE_QUERY =
                    "update user_patch set user_patch_last_patch_id='" + patchid + "' where user_patch.user_patch_crop_id='" + 0 + "' AND user_patch_language_id='" + langId + "'"
                mDatabase!!.execSQL(UPDATE_QUERY)
            }

            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True when user_patch has at least one row for any crop or language. False for an empty table
     * or a failed query.
     */
    fun getLastPatchIdExists(crop_id: Int): Boolean {
        openDatabase()
        var exists = false
        try {
            val cursor =
                mDatabase!!.rawQuery("SELECT user_patch_last_patch_id FROM user_patch ", null)
            Log.d("response", " last" + cursor.count)
            if (cursor.count > 0) {
                exists = true
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return exists
    }

    /**
     * Reads the last patch id stored for language 0, which includes the crop 0 / language 0 row
     * that insertPatch keeps through updatePatchIdcheck. With no such row it falls back to the
     * last_patch row of user_reverse_patch_master. Returns 0 when neither exists or the query
     * fails.
     */
    fun getLastPatchId(crop_id: Int, langId: Int): Int {
        openDatabase()
        var patch = 0
        try {
            val cursor =
                mDatabase!!.rawQuery(
                    "SELECT user_patch_last_patch_id FROM user_patch WHERE user_patch_language_id='0'",
                    null
                )
            Log.d("getLastPatchId", " last" + cursor.count)
            if (cursor.count > 0) {
                // With several language-0 rows, only the first one returned is used.
                cursor.moveToFirst()
                patch = cursor.getInt(0)
            } else {
                patch = getlastPatchIdFromReversePatch(false)
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        Log.e("getLastPatchId", " >>$patch")
        return patch
    }

    /**
     * Reads user_reverse_patch_master_last_patch_id from the row for table 'user_specific'
     * (isUserSpecific true) or 'last_patch' (false) that also has type 100 and flag 20. Returns 0
     * when no row matches or the query fails. With several matches, the first one returned wins.
     */
    fun getlastPatchIdFromReversePatch(isUserSpecific: Boolean): Int {
        openDatabase()
        var patch = 0
        try {
            val SQL =
                "SELECT user_reverse_patch_master_last_patch_id FROM user_reverse_patch_master WHERE user_reverse_patch_master_table='${if (isUserSpecific) "user_specific" else "last_patch"}' AND type=100 AND flag=20"
            val cursor =
                mDatabase!!.rawQuery(
                    SQL,
                    null
                )
            Log.q("getlastPatchIdFromReversePatch", " $SQL " + cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                patch = cursor.getInt(0)
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return patch
    }

    /**
     * True when user_reverse_patch_master has no rows. Also true when the query throws, since
     * isEmpty starts true and only a found row clears it.
     */
    fun checkReversePatchTableEmpty(): Boolean {
        openDatabase()
        var isEmpty = true
        try {
            val cursor =
                mDatabase!!.rawQuery("SELECT * FROM user_reverse_patch_master", null)
            if (cursor.count > 0) {
                isEmpty = false
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        Log.d("Reverse", "checkTableEmpty $isEmpty")
        return isEmpty
    }

    /**
     * Upserts one master row keyed by its table name and type. A non-null db is used as is, and
     * the caller keeps its transaction and the job of closing it. With a null db, this method
     * opens the shared handle, runs in its own transaction and closes it afterwards.
     */
    fun insertReversePatchMaster(db: SQLiteDatabase?, values: ContentValues): Boolean {
        Log.d("InsertReverse", values.toString())
        var base = db
        var isSuccess = true
        var isOwnTransction = false
        try {
            if (base == null) {
                Log.e("InsertReverse ", "Dtaabase is null")
                openDatabase()
                mDatabase!!.beginTransaction()
                isOwnTransction = true
                base = mDatabase
            }
            // Both values go into the SQL text unchanged: table inside quotes, type bare, so type
            // has to be a numeric value.
            val table = values["user_reverse_patch_master_table"]
            val type = values["type"]
            val TABLE_CHECK =
                "SELECT * FROM user_reverse_patch_master WHERE user_reverse_patch_master_table='$table' AND type=$type"
            val cursor = base!!.rawQuery(TABLE_CHECK, null)
            var res: Long = 0
            // An existing 'user_specific' row is left untouched and res stays 0, so that case
            // reports success without writing. Other existing rows get every column in values.
            if (cursor.count > 0) {
                if (table != "user_specific") {
                    res =
                        base.update(
                            "user_reverse_patch_master",
                            values,
                            "user_reverse_patch_master_table=? AND type=?",
                            arrayOf(table.toString(), type.toString())
                        ).toLong()
                }

            } else {
                res = base.insert("user_reverse_patch_master", null, values)

            }
            cursor.close()
            // insert returns -1 on failure. update returns a row count, so it never trips this
            // check.
            if (res <= -1) {
                Log.e("ERROR", " InsertReversePatchMaster()")
                isSuccess = false
            }

            // Commits only the transaction this method began; a caller-supplied db stays open
            // inside its own transaction.
            if (isOwnTransction) {
                base.setTransactionSuccessful()
                base.endTransaction()
                base.close()
            }
        } catch (e: SQLException) {
            e.printStackTrace()
            isSuccess = false
            ERROR_MSG = e.localizedMessage
            // Ends the transaction this method began without marking it successful, which rolls it
            // back.
            if (isOwnTransction) {
                mDatabase!!.endTransaction()
                closeDatabase()
            }
        }

        return isSuccess
    }

    /**
     * Replaces master rows in one transaction. With deleteAll it first empties every table in
     * DatabaseHelper.tablesReversePatch except farmer_add and drops all type-20 master rows. Each
     * entry of values then replaces any row with the same table and type. Any SQLException rolls
     * back all of it, sets ERROR_MSG and returns false.
     */
    fun insertReversePatchMaster2(values: ArrayList<ContentValues>, deleteAll: Boolean): Boolean {
        try {
            openDatabase()
            mDatabase!!.beginTransaction()
            if (deleteAll) {
                for (table in DatabaseHelper.tablesReversePatch) {
                    if (table != "farmer_add") {
                        if (mDatabase != null)
                            mDatabase!!.delete(table, null, null)
                    }
                }
                mDatabase!!.delete(
                    "user_reverse_patch_master",
                    "type=?",
                    arrayOf("20")
                )
            }
            // Entries are applied in list order, so a later entry with the same table and type
            // deletes and replaces an earlier one. Example: two entries for 'plot' with type 10
            // leave only the second.
            for (i in 0 until values.size) {
                val value = values[i]
                val table = value.getAsString("user_reverse_patch_master_table")
                val type = value["type"]
                mDatabase!!.delete(
                    "user_reverse_patch_master",
                    "user_reverse_patch_master_table=? AND type=?",
                    arrayOf(table, type.toString())
                )
                // insertOrThrow turns a failed insert into an SQLException, and the catch below
                // turns that into a rollback.
                mDatabase!!.insertOrThrow("user_reverse_patch_master", null, value)
            }
            mDatabase?.setTransactionSuccessful()
            return true
        } catch (e: SQLException) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
            return false
        } finally {
            // Ends the transaction on both paths; it commits only when setTransactionSuccessful
            // ran.
            mDatabase!!.endTransaction()
            closeDatabase()
        }
    }

    /**
     * Despite the name, returns one (farmer id, _type) pair for each user_farmer_mapping row whose
     * _type is set, such as the 10 and 30 markers that insertUserPatch writes. Returns an empty
     * list when there are no rows or on any exception, and an exception also sets ERROR_MSG.
     */
    fun getUserFarmerMappingCount(): ArrayList<Pair<Int, Int>> {
        openDatabase()
        val typeIds = ArrayList<Pair<Int, Int>>()
        try {
            val SQL =
                "SELECT user_farmer_mapping_farmer_id, _type FROM user_farmer_mapping WHERE _type NOT NULL"
            val cursor =
                mDatabase!!.rawQuery(
                    SQL,
                    null
                )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    typeIds.add(Pair(cursor.getInt(0), cursor.getInt(1)))
                    cursor.moveToNext()
                }
            }
            Log.q("getUserFarmerMappingCount", SQL, cursor.count)
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
        } finally {
            closeDatabase()
        }
        return typeIds
    }

    /**
     * Same as getUserFarmerMappingCount, for contract_user_farmer_mappings keyed by farmer_id.
     */
    fun getContractFarmerMappingCount(): ArrayList<Pair<Int, Int>> {
        openDatabase()
        val typeIds = ArrayList<Pair<Int, Int>>()
        try {
            val SQL =
                "SELECT farmer_id, _type FROM contract_user_farmer_mappings WHERE _type NOT NULL"
            val cursor =
                mDatabase!!.rawQuery(
                    SQL,
                    null
                )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    typeIds.add(Pair(cursor.getInt(0), cursor.getInt(1)))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
        } finally {
            closeDatabase()
        }
        return typeIds
    }

    /**
     * Sets _type back to NULL for the given farmer ids in the contract or user mapping table, so
     * the two getters above stop returning those rows. The ids are joined into an IN list: [4, 9]
     * gives IN (4,9).
     */
    fun updateUserFarmerMappingCount(farmer_ids: List<Int>, isContract: Boolean): Boolean {
        openDatabase()
        return try {
            val SQL =
                if (isContract)
                    "UPDATE contract_user_farmer_mappings SET _type = NULL WHERE farmer_id IN (${
                        farmer_ids.joinToString(
                            ","
                        )
                    })"
                else
                    "UPDATE user_farmer_mapping SET _type = NULL WHERE user_farmer_mapping_farmer_id IN (${
                        farmer_ids.joinToString(
                            ","
                        )
                    })"
            mDatabase!!.execSQL(SQL)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
            false
        } finally {
            closeDatabase()
        }
    }

    /**
     * Adds up user_reverse_patch_master_count over all rows with flag 10. Returns 0 if the query
     * throws.
     */
    fun getTableRowsPatchCount(): Int {
        openDatabase()
        var count = 0
        try {
            val cursor =
                mDatabase!!.rawQuery(
                    "SELECT SUM(user_reverse_patch_master_count) FROM user_reverse_patch_master WHERE flag=10",
                    null
                )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                count = cursor.getInt(0)
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return count
    }

    /**
     * Loads one master row with flag 10; LIMIT 1 without ORDER BY takes whichever row SQLite
     * returns first. Returns null when no such row is left. Because updateReverseTableStatus
     * deletes a finished row, repeated calls move through the pending rows.
     */
    fun getReversePatchMaster(): ReversePatchMaster? {
        openDatabase()
        var reversePatchMaster: ReversePatchMaster? = null
        try {
            val SQL =
                "SELECT user_reverse_patch_master_id, user_reverse_patch_master_table,user_reverse_patch_master_data_array,user_reverse_patch_master_count,user_reverse_patch_master_last_patch_id,type,flag "
            val cursor =
                mDatabase!!.rawQuery(
                    SQL +
                            "FROM user_reverse_patch_master WHERE flag=10 LIMIT 1",
                    null
                )
            Log.q(
                "getReversePatchMaster",
                SQL + "FROM user_reverse_patch_master WHERE flag=10 LIMIT 1"
            )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                reversePatchMaster = ReversePatchMaster()
                reversePatchMaster.patchMasterId = cursor.getInt(0)
                reversePatchMaster.patchMasterTable = cursor.getString(1)
                reversePatchMaster.patchMasterDataArray = cursor.getString(2)
                reversePatchMaster.patchMasterCount = cursor.getInt(3)
                reversePatchMaster.patchMasterLastPatchId = cursor.getInt(4)
                reversePatchMaster.type = cursor.getInt(5)
                reversePatchMaster.flag = cursor.getInt(6)
                try {
                    // The data array column is read twice. Here it is parsed as a JSON array of
                    // ints into list, and a parse error leaves list partly filled. Below it is
                    // read as raw text.
                    val patch_array = JSONArray(cursor.getString(2))
                    for (k in 0..<patch_array.length()) {
                        reversePatchMaster.list.add(patch_array.getInt(k))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Strips the brackets and splits on commas without trimming: "[3, 7]" gives ["3",
                // " 7"], while list holds 3 and 7.
                reversePatchMaster.data = (
                    cursor.getString(2).replace("]".toRegex(), "").replace("\\[".toRegex(), "")
                        .split(",".toRegex()).toTypedArray()
                )
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return reversePatchMaster
    }

    /**
     * Deletes the master row with that id rather than changing a status column, so
     * getReversePatchMaster no longer returns it. Returns false if the delete throws.
     */
    fun updateReverseTableStatus(master_id: Int): Boolean {
        openDatabase()
        try {
            val SQL =
                "DELETE FROM user_reverse_patch_master WHERE user_reverse_patch_master_id='$master_id'"
            Log.q("updateReverseTableStatus", SQL)
            mDatabase!!.execSQL(SQL)
            return true
        } catch (e: SQLException) {
            e.printStackTrace()
            return false
        } finally {
            closeDatabase()
        }
    }

    /**
     * Looks up the folder recorded for tableName in picture_path and returns it with a trailing
     * slash, or an empty result when none is stored. With several rows, the loop keeps the last
     * one: rows "a" and "b" give "b/". Leaves the handle open for the caller, which closes it.
     */
    private fun getImagesPath(tableName: String): String {
        openDatabase()
        var path = ""
        try {
            val cursor =
                mDatabase!!.rawQuery(
                    "SELECT picture_path.picture_path FROM picture_path WHERE table_name='$tableName'",
                    null
                )
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    path = cursor.getString(0) + "/"
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return path
    }

    /**
     * Removes the given farmers' records in one transaction and collects the file names those
     * records point to. It then queues those names for ImageDeleteWorker and drops the _type 30
     * mapping rows. Returns true after commit; any exception rolls everything back, sets ERROR_MSG
     * and returns false.
     */
    fun deleteFarmerData(farmer_ids: ArrayList<Int>, isContract: Boolean): Boolean {
        openDatabase()
        val imagesToDelete = ArrayList<String>()
        try {
            mDatabase!!.beginTransaction()
            val hasMappings = ArrayList<Int>()
            run {
                // For a contract removal the ids are looked up in user_farmer_mapping, and
                // otherwise in contract_user_farmer_mappings. hasMappings collects the ids found
                // there.
                val SQL =
                    if (isContract)
                        "SELECT user_farmer_mapping_farmer_id FROM user_farmer_mapping WHERE user_farmer_mapping_farmer_id IN (${
                            farmer_ids.joinToString(
                                ","
                            )
                        })"
                    else
                        "SELECT farmer_id FROM contract_user_farmer_mappings WHERE farmer_id IN (${
                            farmer_ids.joinToString(
                                ","
                            )
                        })"
                val cursor =
                    mDatabase!!.rawQuery(
                        SQL,
                        null
                    )
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        hasMappings.add(cursor.getInt(0))
                        cursor.moveToNext()
                    }
                }
                cursor.close()
                Log.q("hasMappings", SQL)
                Log.q("hasMappings", "ids= ${hasMappings.joinToString(", ")}")
            }

            // Farmer id column per table; object entries also list the file columns to clean up
            val jsonTables =
                """{"plot_main":"plot_main_farmer_id","plot":"plot_farmer_id","plot_geo":"plot_geo_farmer_id","plot_area":"plot_area_farmer_id","crop_activity_data":{"f_id":"crop_activity_data_farmer_id","files":["crop_activity_data_image"]},"farm_activity_data":{"f_id":"farm_activity_data_farmer_id","files":["farm_activity_data_image"]},"date_of_germination":"date_of_germination_farmer_id","pesticide_data":"pesticide_data_farmer_id","irrigation_data":"irrigation_data_farmer_id","fertilizer_data":"fertilizer_data_farmer_id","crop_losses":"crop_loss_farmer_id","crop_delays":"crop_delay_farmer_id","harvest":"harvest_farmer_id","pest_disease_alert":{"f_id":"pest_disease_alert_farmer_id","files":["pest_disease_alert_image","pest_disease_alert_audio"]},"pest_disease_alert_reply":{"f_id":"pest_disease_alert_reply_farmer_id","files":["pest_disease_alert_reply_audio"]},"perimeter_mapping":"perimeter_mapping_farmer_id","visit_report":{"f_id":"visit_report_farmer_id","files":["visit_report_img","visit_report_audio"]},"trace_form_data":{"f_id":"trace_form_data_farmer_id","files":["trace_form_data_image"]},"farmer":"farmer_id","picture":{"f_id":"picture_referance_id","files":["picture_name"]},"audit_reports":"audit_report_farmer_id","farmer_add":"farmer_id","training_title_farmers":"title_farmer_farmer_id","contract_payments":"payment_farmer_id","contract_quota_issues":"farmer_id","contract_quota_returns":"farmer_id","phone_number":"phone_number_referance_id"}"""
            // org.json looks keys up by name, so the key order in this text doesn't matter. The
            // order of the deletes comes from DatabaseHelper.tablesReversePatch.
            val tableMap = JSONObject(jsonTables)
            // Example: ids [5, 8] with 8 found above give hasMappings [8] and idsWithoutMappings
            // [5].
            val idsWithoutMappings = ArrayList<Int>()
            farmer_ids.forEach {
                if (!hasMappings.contains(it))
                    idsWithoutMappings.add(it)
            }
            // The isNull check below skips tables missing from the map, so a table is cleared only
            // if it is both in this list and in jsonTables.
            for (table in DatabaseHelper.tablesReversePatch) {
                var idsToDelete: ArrayList<Int> = farmer_ids
                // Farmers still mapped elsewhere keep their core records
                if (hasMappings.isNotEmpty()) {
                    // Continuing the example with isContract false: plot and farmer lose only 5,
                    // contract_payments loses only 5, and harvest loses both 5 and 8. farmer_add
                    // keeps both.
                    when (table) {
                        "contract_quota_returns",
                        "contract_quota_issues",
                        "contract_payments" -> {
                            if (!isContract)
                                idsToDelete = idsWithoutMappings
                        }

                        "farmer",
                        "picture",
                        "plot",
                        "plot_main",
                        "plot_area" -> {
                            idsToDelete = idsWithoutMappings
                        }

                        "farmer_add" -> {
                            // An empty list makes the loop skip farmer_add. When there are no
                            // mappings, its SQL below is null instead, so farmer_add rows are
                            // never deleted here.
                            idsToDelete = ArrayList()
                        }
                    }
                }
                // No ids left for this table means nothing to delete and no files to collect.
                if (idsToDelete.isEmpty()) continue
                // isNull is true for a missing key as well as for a JSON null.
                if (tableMap.isNull(table)) continue
                // Object entries carry both the id column (f_id) and the file columns. Plain
                // string entries hold only the id column.
                var idField: String = if (tableMap.get(table) is JSONObject) {
                    val fileJson = tableMap.getJSONObject(table)
                    val fields = ArrayList<String>()
                    val fieldsNotNull = ArrayList<String>()
                    if (!fileJson.isNull("files")) {
                        val files = fileJson.getJSONArray("files")
                        if (files.length() > 0) {
                            for (i in 0..<files.length()) {
                                fields.add(files.getString(i))
                                fieldsNotNull.add(files.getString(i) + " IS NOT NULL")
                            }
                            if (fields.isNotEmpty()) {
                                // Reads the file columns of the rows about to be deleted, with the
                                // same flag and picture_table conditions as the DELETE below,
                                // keeping rows that have at least one file set. Example for
                                // visit_report and id 5: SELECT
                                // visit_report_img,visit_report_audio FROM visit_report WHERE flag
                                // IS NOT 10 AND visit_report_farmer_id IN (5) AND
                                // (visit_report_img IS NOT NULL OR visit_report_audio IS NOT
                                // NULL).
                                val sql =
                                    if (table == "picture") {
                                        "SELECT ${fields.joinToString(",")} FROM picture WHERE picture_table='farmer' AND  flag IS NOT 10 AND ${fileJson.getString(
                                            "f_id"
                                        )} IN (${idsToDelete.joinToString(",")}) AND (${fieldsNotNull.joinToString(" OR ")})"
                                    } else {
                                        val sql =
                                            "SELECT ${fields.joinToString(",")} FROM ${table} WHERE flag IS NOT 10 AND ${
                                                fileJson.getString(
                                                    "f_id"
                                                )
                                            } IN (${idsToDelete.joinToString(",")}) AND (${fieldsNotNull.joinToString(" OR ")})"
                                        sql
                                    }
                                Log.q("DELETE_FILES", sql)

                                val cursor = mDatabase!!.rawQuery(sql, null)
                                if (cursor.count > 0) {
                                    cursor.moveToFirst()
                                    do {
                                        // Each non-null column adds its bare stored value, with no
                                        // folder, so a row with both an image and an audio file
                                        // adds two names.
                                        for (i in 0..<fields.size) {
                                            if (cursor.getString(i) != null) {
                                                imagesToDelete.add(cursor.getString(i))
                                            }
                                        }
                                    } while (cursor.moveToNext())
                                }
                                cursor.close()
                            }
                        }
                    }
                    fileJson.getString("f_id")
                } else {
                    tableMap.getString(table)
                }

                // farmer rows are deleted whatever their flag. picture and phone_number rows are
                // deleted only when they belong to the farmer table. Every table other than farmer
                // keeps its rows with flag 10.
                val SQL = when (table) {
                    "farmer_add" -> {
                        null
                    }

                    "farmer" -> {
                        ("DELETE FROM $table WHERE $idField IN (${idsToDelete.joinToString(",")})")
                    }

                    "picture" -> {
                        ("DELETE FROM $table WHERE flag IS NOT 10 AND picture_table='farmer' AND $idField IN (${idsToDelete.joinToString(",")})")
                    }

                    "phone_number" -> {
                        ("DELETE FROM $table WHERE flag IS NOT 10 AND phone_number_table='farmer' AND $idField IN (${idsToDelete.joinToString(",")})")
                    }

                    else -> ("DELETE FROM $table WHERE flag IS NOT 10 AND $idField IN (${
                        idsToDelete.joinToString(
                            ","
                        )
                    })")
                }
                Log.q("delete", " $SQL")
                if (SQL != null)
                    mDatabase?.execSQL(SQL)
            }
            // Runs only when a context is set, which the constructor does. The names travel as one
            // comma-joined string under "strings", and REPLACE drops any still-pending work queued
            // under the same unique name. The work is queued before the transaction commits.
            mContext?.let {
                //Delete Images
                val request: OneTimeWorkRequest =
                    OneTimeWorkRequest.Builder(ImageDeleteWorker::class.java)
                        .setInputData(
                            Data.Builder()
                                .putString("strings", imagesToDelete.joinToString(","))
                                .build()
                        )
                        .addTag("Deleting Images")
                        .build()
                WorkManager.getInstance(it).enqueueUniqueWork(
                    "DELETE_SERVICE_WORK_NAME",
                    ExistingWorkPolicy.REPLACE, request
                )
            }
            // Removes mapping rows marked _type 30 by insertUserPatch for every requested id,
            // whether mapped elsewhere or not. Rows with other _type values stay.
            run {
                val SQL =
                    if (isContract)
                        "DELETE FROM contract_user_farmer_mappings WHERE  _type = 30 AND  farmer_id IN (${
                            farmer_ids.joinToString(
                                ","
                            )
                        })"
                    else
                        "DELETE FROM user_farmer_mapping WHERE  _type = 30 AND  user_farmer_mapping_farmer_id IN (${
                            farmer_ids.joinToString(
                                ","
                            )
                        })"
                mDatabase!!.execSQL(SQL)
            }
            mDatabase!!.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
        } finally {
            mDatabase!!.endTransaction()
            closeDatabase()
        }
        return false
    }

    /**
     * Writes one server row into tableName and moves the flag-10 master row for that table and
     * type to patch_id. Both happen in one transaction, so progress advances only together with
     * the row. A failed plain insert is retried as INSERT OR REPLACE; if that also fails, the
     * transaction rolls back and ERROR_MSG gets the table, the patch id and the message.
     */
    fun insertReversePatch(tableName: String, values: ContentValues, patch_id: Int, type: Int): Boolean {
        openDatabase()
        try {
            mDatabase!!.beginTransaction()
            try {
                mDatabase!!.insertOrThrow(tableName, null, values)
            } catch (ce: SQLException) {
                ce.printStackTrace()
                // insertWithOnConflict returns -1 on failure instead of throwing, so this check
                // rethrows with the first error's message.
                if (mDatabase!!.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                    ERROR_MSG = ce.message
                    throw SQLException(ce.message)
                }
            }
            mDatabase!!.execSQL(
                "UPDATE user_reverse_patch_master SET " +
                        " user_reverse_patch_master_last_patch_id='$patch_id' " +
                        "WHERE user_reverse_patch_master_table='$tableName' AND type='$type' " +
                        "AND flag='10'"
            )
            mDatabase!!.setTransactionSuccessful()
            return true
        } catch (e: SQLException) {
            e.printStackTrace()
            ERROR_MSG = "Table: $tableName \nPatch: $patch_id \n" + e.localizedMessage
            return false
        } finally {
            mDatabase!!.endTransaction()
            closeDatabase()
        }
    }

    /**
     * Applies patch objects in order, each in its own transaction, so patches before a failing one
     * stay committed. Each object needs patch_id, table, action and data. Action 10 inserts, 20
     * updates, 30 deletes and 40 runs one SQL statement; any other action changes nothing but is
     * still recorded. After each patch, updatePatchIdcheck records the id with crop 0, language 0
     * and type, and listener gets a step of 1.
     */
    fun insertPatch(data: JSONArray, listener: ProgressListener, type: Int): Boolean {
        openDatabase()
        var patch_id = 0
        var position = 0
        var values: ContentValues
        try {
            // position and patch_id live outside the loop so the catch can report which element
            // failed.
            for (k in 0..<data.length()) {
                position = k
                mDatabase!!.beginTransaction()
                val patch = data.getJSONObject(k)
                patch_id = patch.getInt("patch_id")
                val table = patch.getString("table")
                val action = patch.getInt("action")
                val dataObject = patch.getJSONObject("data")
                var itr: MutableIterator<String?>

                when (action) {
                    10 -> {
                        values = ContentValues()
                        itr = dataObject.keys()
                        while (itr.hasNext()) {
                            val elem = itr.next()
                            // Every non-null value is stored in its string form; the column's
                            // affinity in SQLite decides the stored type.
                            if (!dataObject.isNull(elem))
                                values.put(elem, dataObject.getString(elem))
                            else
                                values.putNull(elem)
                        }
                        Log.d("query", table + "->" + values)
                        try {
                            mDatabase!!.insertOrThrow(table, null, values)
                        } catch (ce: SQLException) {
                            ce.printStackTrace()
                            if (mDatabase!!.insertWithOnConflict(
                                    table,
                                    null,
                                    values,
                                    SQLiteDatabase.CONFLICT_REPLACE
                                ) == -1L
                            ) throw SQLException(ce.message)
                        }
                    }

                    // data.where is a raw WHERE clause used without arguments, and the remaining
                    // keys become SET columns. Example: {"where":"plot_id=3","plot_name":"A"} sets
                    // plot_name to A where plot_id=3.
                    20 -> {
                        val where = dataObject.getString("where")
                        dataObject.remove("where")
                        itr = dataObject.keys()
                        values = ContentValues()
                        while (itr.hasNext()) {
                            val elem = itr.next()
                            if (!dataObject.isNull(elem))
                                values.put(elem, dataObject.getString(elem))
                            else
                                values.putNull(elem)

                        }
                        mDatabase!!.update(table, values, where, null)
                    }

                    // Deletes the rows matching data.where; the other keys in data play no part in
                    // the delete.
                    30 -> {
                        val where = dataObject.getString("where")
                        dataObject.remove("where")
                        itr = dataObject.keys()
                        values = ContentValues()
                        while (itr.hasNext()) {
                            val elem = itr.next()
                            if (!dataObject.isNull(elem))
                                values.put(elem, dataObject.getString(elem))
                            else
                                values.putNull(elem)
                        }
                        mDatabase!!.delete(table, where, null)
                    }

                    // The whole sql string goes to execSQL, which runs a single statement.
                    40 -> {
                        val sql = dataObject.getString("sql")
                        mDatabase!!.execSQL(sql)
                        Log.e("sql 40", " $sql")
                    }
                }
                // Runs inside this patch's transaction, so what it writes commits or rolls back
                // with the patch.
                updatePatchIdcheck(0, 0, patch_id, type)

                mDatabase!!.setTransactionSuccessful()
                mDatabase!!.endTransaction()

                listener.setProgress(1)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            GlobalStuffs.ERROR_MSG =
                "Error: Insert Patch\nPatch ID: $patch_id \nCode: ${e.cause} \nMessage: $${e.message}"
            GlobalStuffs.ERROR_POS = position
            return false
        } finally {
            // A failure mid-patch leaves that patch's transaction open. Ending it here without
            // success rolls back only that patch.
            if (mDatabase!!.inTransaction())
                mDatabase!!.endTransaction()
            closeDatabase()
        }
    }

    /**
     * Same loop as insertPatch, for user-specific patches. Progress is recorded with type 100, so
     * it moves the user_specific master row. Mapping tables get a _type marker on insert and on
     * removal, and action 40 may hold several statements.
     */
    fun insertUserPatch(data: JSONArray, listener: ProgressListener): Boolean {
        openDatabase()
        var patch_id = 0
        var position = 0
        var values: ContentValues
        try {
            for (k in 0..<data.length()) {
                position = k
                mDatabase!!.beginTransaction()
                val patch = data.getJSONObject(k)
                patch_id = patch.getInt("patch_id")
                val table = patch.getString("table")
                val action = patch.getInt("action")
                val dataObject = patch.getJSONObject("data")
                val itr: MutableIterator<*>

                when (action) {
                    10 -> {
                        values = ContentValues()
                        itr = dataObject.keys()
                        while (itr.hasNext()) {
                            val elem = itr.next() as String
                            if (!dataObject.isNull(elem))
                                values.put(elem, dataObject.getString(elem))
                            else
                                values.putNull(elem)
                        }
                        // For user_farmer_mapping and contract_user_farmer_mappings, a "flag" key
                        // in the payload is dropped and no marker is set. Without that key, the
                        // row is stored with _type 10.
                        if (table == "user_farmer_mapping" || table == "contract_user_farmer_mappings") {
                            if (values.containsKey("flag")) {
                                values.remove("flag")
                            } else {
                                values.put("_type", action)
                            }
                        }
                        Log.d("query", table + "->" + values)
                        try {
                            mDatabase!!.insertOrThrow(table, null, values)
                        } catch (ce: SQLException) {
                            ce.printStackTrace()
                            if (mDatabase!!.insertWithOnConflict(
                                    table,
                                    null,
                                    values,
                                    SQLiteDatabase.CONFLICT_REPLACE
                                ) == -1L
                            ) throw SQLException(ce.message)
                        }
                    }

                    20 -> {
                        val where = dataObject.getString("where")
                        dataObject.remove("where")
                        itr = dataObject.keys()
                        values = ContentValues()
                        while (itr.hasNext()) {
                            val elem = itr.next() as String
                            if (!dataObject.isNull(elem))
                                values.put(elem, dataObject.getString(elem))
                            else
                                values.putNull(elem)
                        }
                        mDatabase!!.update(table, values, where, null)
                    }

                    30 -> {
                        val where = dataObject.getString("where")
                        dataObject.remove("where")
                        itr = dataObject.keys()
                        values = ContentValues()
                        while (itr.hasNext()) {
                            val elem = itr.next() as String
                            if (!dataObject.isNull(elem))
                                values.put(elem, dataObject.getString(elem))
                            else
                                values.putNull(elem)
                        }
                        // Example: where "user_farmer_mapping_id=12" updates the row with _type 30
                        // plus the other payload keys. where "user_farmer_mapping_farmer_id=5" on
                        // user_farmer_mapping deletes outright. On contract_user_farmer_mappings,
                        // any where clause marks the rows. Only the text before the first '=' is
                        // checked.
                        if (table == "user_farmer_mapping" || table == "contract_user_farmer_mappings") {
                            // Mapping rows are flagged for later cleanup instead of removed, unless matched by a non-id condition
                            if (!(table == "user_farmer_mapping" && !where.split("=")
                                    .first()
                                    .contains("user_farmer_mapping_id"))) {
                                values.put("_type", action)
                                val u =
                                    mDatabase!!.update(
                                        table,
                                        values,
                                        where,
                                        null
                                    )
                                Log.e(
                                    "user_farmer_mapping",
                                    "update c=" + u + ",  " + values
                                )
                            } else {
                                mDatabase!!.delete(
                                    table,
                                    where,
                                    null
                                )
                                Log.e(
                                    "user_farmer_mapping",
                                    "delete c=id,  " + values
                                )
                            }
                        } else {
                            mDatabase!!.delete(table, where, null)
                        }
                    }

                    40 -> {
                        val sql = dataObject.getString("sql")

                        // Splits on every semicolon and runs each piece as its own statement, all
                        // inside this patch's transaction.
                        for (s in sql.split(";")) {
                            mDatabase!!.execSQL(s)
                            Log.e("sql 40", " $s")
                        }
                    }
                }
                // Type 100 makes updatePatchIdcheck move the user_specific master row instead of
                // user_patch.
                updatePatchIdcheck(0, 0, patch_id, 100)

                mDatabase!!.setTransactionSuccessful()
                mDatabase!!.endTransaction()

                listener.setProgress(1)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            GlobalStuffs.ERROR_MSG =
                "Error: Insert User Patch\nPatch ID: $patch_id \nCode: ${e.cause} \nMessage: $${e.message}"
            GlobalStuffs.ERROR_POS = position
            return false
        } finally {
            if (mDatabase!!.inTransaction())
                mDatabase!!.endTransaction()
            closeDatabase()
            Log.e("ALEX==>", "database closed")
        }
    }

    /**
     * Records json_patch_id as applied, using the caller's open handle and the caller's
     * transaction. Type 100 sets last_patch_id on the user_specific master row; any other type
     * upserts the user_patch row for crop_id and language_id. Unless something threw, it then
     * appends (json_patch_id, type) to user_patch_list. Exceptions are printed and reported only
     * as false.
     */
    private fun updatePatchIdcheck(crop_id: Int, language_id: Int, json_patch_id: Int, type: Int): Boolean {
        try {
            if (type == 100) {
                val UPDATE_QUERY =
                    "UPDATE user_reverse_patch_master " +
                            "SET user_reverse_patch_master_last_patch_id='$json_patch_id' " +
                            "WHERE user_reverse_patch_master_table='user_specific'"
                mDatabase!!.execSQL(UPDATE_QUERY)
            } else {
                val SQL_QUERY =
                    "select count(*) from user_patch where user_patch.user_patch_crop_id='$crop_id' AND user_patch.user_patch_language_id='$language_id'"

                val cursor: Cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                cursor.moveToFirst()

                // Example: crop 0, language 0 and patch 41 with no row yet insert language 0,
                // patch 41, crop 0. Later patches update that same row.
                if (cursor.getInt(0) == 0) {
                    val INSERT_QUERY =
                        "INSERT INTO user_patch (`user_patch_language_id`,`user_patch_last_patch_id`,user_patch_crop_id) VALUES ($language_id," + json_patch_id + ",$crop_id)"
                    mDatabase!!.execSQL(INSERT_QUERY)
                } else {
                    val UPDATE_QUERY =
                        "update user_patch set user_patch_last_patch_id='$json_patch_id' where user_patch.user_patch_crop_id='$crop_id' and user_patch.user_patch_language_id='$language_id'"
                    mDatabase!!.execSQL(UPDATE_QUERY)
                }

                cursor.close()
            }
            val SQL_QUERY_1 =
                "INSERT INTO user_patch_list (`user_patch_list_patch_id`,`type`) VALUES ('$json_patch_id','$type')"
            mDatabase!!.execSQL(SQL_QUERY_1)

            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Stores file_name with patch_type in user_patch_file; the handle is left open.
     */
    fun InsertPatchPic(patch_type: String, file_name: String) {
        openDatabase()

        try {
            val cv = ContentValues()
            cv.put("user_patch_file_type", patch_type)
            cv.put("user_patch_file_file", file_name)

            mDatabase!!.insert("user_patch_file", null, cv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * File names from user_patch_file rows of type 10, as stored, with no folder.
     */
    val imagesPatchPic: ArrayList<String>
        get() {
            val images = ArrayList<String>()
            openDatabase()
            try {
                val SQL_QUERY =
                    "SELECT user_patch_file_id,user_patch_file_file,user_patch_file_type,user_patch_file_action FROM user_patch_file where user_patch_file_type=10"
                val cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        images.add(cursor.getString(1))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: SQLException) {
                e.printStackTrace()
            } finally {
                closeDatabase()
            }
            return images
        }

    /**
     * Every picture name, prefixed with its table's folder from picture_path when one exists.
     * Example: picture_table 'farmer' with folder 'farmer' and name 'a.jpg' gives "farmer/a.jpg";
     * with no folder row it gives just "a.jpg". A table with several folder rows yields one entry
     * per folder.
     */
    val images: ArrayList<String>
        get() {
            val images = ArrayList<String>()
            openDatabase()
            try {
                val SQL_QUERY =
                    "" +
                            "SELECT " +
                            "picture_path.picture_path, " +
                            "picture_name " +
                            "FROM picture " +
                            "LEFT JOIN picture_path " +
                            "ON picture_path.table_name=picture_table " +
                            "WHERE picture.picture_name NOTNULL"
                val cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        if (cursor.getString(0) == null) {
                            images.add(cursor.getString(1))
                        } else {
                            images.add(cursor.getString(0) + "/" + cursor.getString(1))
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: SQLException) {
                e.printStackTrace()
            } finally {
                closeDatabase()
            }
            return images
        }

    /**
     * Same as images, limited to banner pictures, and only when user_version is above 1. Until
     * upgradeDatabase raises the version, the list stays empty. A null handle counts as version 1.
     */
    val picturesBanner: ArrayList<String>
        get() {
            val images = ArrayList<String>()
            openDatabase()
            try {
                if ((mDatabase?.version ?: 1) > 1) {
                    val SQL_QUERY =
                        "" +
                                "SELECT " +
                                "picture_path.picture_path, " +
                                "picture_name " +
                                "FROM picture " +
                                "LEFT JOIN picture_path " +
                                "ON picture_path.table_name=picture_table " +
                                "WHERE picture.picture_name NOTNULL " +
                                "AND picture.picture_table='banner'"
                    val cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        do {
                            if (cursor.getString(0) == null) {
                                images.add(cursor.getString(1))
                            } else {
                                images.add(cursor.getString(0) + "/" + cursor.getString(1))
                            }
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            } finally {
                closeDatabase()
            }
            return images
        }

    /**
     * Paths for crop activity images and files, taken only from rows with the image set and flag
     * not 10. Each non-null value is prefixed with the folder from getImagesPath, and the file
     * column is added when present. Example: folder "cad/" with image "i.jpg" and file "f.pdf"
     * gives "cad/i.jpg" and "cad/f.pdf".
     */
    val imagesCropActivityData: ArrayList<String>
        get() {
            // getImagesPath leaves the handle open, so the openDatabase call below reuses it and
            // the finally block closes it once for both.
            val path = getImagesPath("crop_activity_data")
            val images = ArrayList<String>()
            openDatabase()
            try {
                val SQL_QUERY =
                    "" +
                            "SELECT " +
                            "crop_activity_data_image," +
                            "crop_activity_data_file " +
                            "FROM crop_activity_data " +
                            "WHERE flag IS NOT 10 " +
                            "AND crop_activity_data_image NOTNULL"
                val cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        if (cursor.getString(0) != null)
                            images.add(path + cursor.getString(0))
                        if (cursor.getString(1) != null)
                            images.add(path + cursor.getString(1))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: SQLException) {
                e.printStackTrace()
            } finally {
                closeDatabase()
            }
            return images
        }

    /**
     * Same pattern as imagesCropActivityData, for farm_activity_data.
     */
    val imagesFarmActivityData: ArrayList<String>
        get() {
            val path = getImagesPath("farm_activity_data")
            val images = ArrayList<String>()
            openDatabase()
            try {
                val SQL_QUERY =
                    "" +
                            "SELECT " +
                            "farm_activity_data_image," +
                            "farm_activity_data_file " +
                            "FROM farm_activity_data " +
                            "WHERE flag IS NOT 10 " +
                            "AND farm_activity_data_image NOTNULL"
                val cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        if (cursor.getString(0) != null)
                            images.add(path + cursor.getString(0))
                        if (cursor.getString(1) != null)
                            images.add(path + cursor.getString(1))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: SQLException) {
                e.printStackTrace()
            } finally {
                closeDatabase()
            }
            return images
        }
    /**
     * Image paths from trace_form_data rows with flag not 10. The NOTNULL filter means every row
     * has a name to prefix.
     */
    val imagesTraceFormData: ArrayList<String>
        get() {
            val path = getImagesPath("trace_form_data")
            val images = ArrayList<String>()
            openDatabase()
            try {
                val SQL_QUERY =
                    "" +
                            "SELECT " +
                            "trace_form_data_image " +
                            "FROM trace_form_data " +
                            "WHERE flag IS NOT 10 " +
                            "AND trace_form_data_image NOTNULL"
                val cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        images.add(path + cursor.getString(0))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: SQLException) {
                e.printStackTrace()
            } finally {
                closeDatabase()
            }
            return images
        }
    /**
     * Values of the farmer_picture field in trace_form_farmer_data, prefixed with that table's
     * folder. Rows with flag 10 are left out.
     */
    val imagesTraceFarmerFormData: ArrayList<String>
        get() {
            val path = getImagesPath("trace_form_farmer_data")
            val images = ArrayList<String>()
            openDatabase()
            try {
                val SQL_QUERY =
                    "" +
                            "SELECT " +
                            "trace_form_farmer_value " +
                            "FROM trace_form_farmer_data " +
                            "WHERE trace_form_farmer_field='farmer_picture' AND " +
                            "flag IS NOT 10 " +
                            "AND trace_form_farmer_value NOTNULL"
                val cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        images.add(path + cursor.getString(0))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: SQLException) {
                e.printStackTrace()
            } finally {
                closeDatabase()
            }
            return images
        }

    /**
     * pest_disease_alert image paths for rows with flag not 10; audio columns are not included
     * here.
     */
    val imagesPestDiseaseAlertImage: ArrayList<String>
        get() {
            val path = getImagesPath("pest_disease_alert")
            val images = ArrayList<String>()
            openDatabase()
            try {
                val SQL_QUERY =
                    "" +
                            "SELECT " +
                            "pest_disease_alert_image " +
                            "FROM pest_disease_alert " +
                            "WHERE flag IS NOT 10 " +
                            "AND pest_disease_alert_image NOTNULL"
                val cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        images.add(path + cursor.getString(0))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: SQLException) {
                e.printStackTrace()
            } finally {
                closeDatabase()
            }
            return images
        }

    /**
     * visit_report_img paths for rows with flag not 10.
     */
    val imagesVisitReport: ArrayList<String>
        get() {
            val path = getImagesPath("visit_report")
            val images = ArrayList<String>()
            openDatabase()
            try {
                val SQL_QUERY =
                    "" +
                            "SELECT " +
                            "visit_report_img " +
                            "FROM visit_report " +
                            "WHERE flag IS NOT 10 " +
                            "AND visit_report_img NOTNULL"
                val cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        images.add(path + cursor.getString(0))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: SQLException) {
                e.printStackTrace()
            } finally {
                closeDatabase()
            }
            return images
        }

    /**
     * The settings row farmer_files names the farmer columns that hold file names, and its text is
     * placed into the SELECT as a column list. Each non-empty value becomes folder + column name +
     * '/' + value. Example: setting "photo,id_proof" with folder "farmer/" and photo "x.jpg" gives
     * "farmer/photo/x.jpg".
     */
    val farmerFilesImages: ArrayList<String>
        get() {
            val path = getImagesPath("farmer_files")
            val images = ArrayList<String>()
            openDatabase()
            try {
                val SQL_QUERY =
                    "SELECT setting_value FROM settings WHERE setting_key='farmer_files'"
                val cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                var field: String? = null
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    field = cursor.getString(0)
                }
                cursor.close()
                // An empty setting would produce a SELECT with no columns, so it is skipped just
                // like a missing one, and the list stays empty.
                if (field != null && field != "") {
                    val SQL_QUERY1 = "SELECT $field FROM farmer"
                    val cursor1 = mDatabase!!.rawQuery(SQL_QUERY1, null)
                    if (cursor1.count > 0) {
                        val columnSize = cursor1.columnCount
                        cursor1.moveToFirst()
                        while (!cursor1.isAfterLast) {
                            for (i in 0..<columnSize) {
                                val file = cursor1.getString(i)
                                if (file != null && file != "") {
                                    images.add(path + cursor1.getColumnName(i) + "/" + file)
                                }
                            }
                            cursor1.moveToNext()
                        }
                    }
                    cursor1.close()
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            } finally {
                closeDatabase()
            }
            return images
        }

    /**
     * Every document name in package_of_practice_documents, prefixed with its folder. Unlike the
     * other getters there is no flag filter; null names are skipped.
     */
    val pOPDocumentsAll: ArrayList<String>
        get() {
            val path = getImagesPath("package_of_practice_documents")
            val images = ArrayList<String>()
            openDatabase()
            try {
                val SQL_QUERY =
                    "SELECT pop_doc_document_name FROM package_of_practice_documents"
                val cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        if (cursor.getString(0) != null) {
                            images.add(path + cursor.getString(0))
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e: SQLException) {
                e.printStackTrace()
            } finally {
                closeDatabase()
            }
            return images
        }

    /**
     * Files in patch_in that have no status yet. Once updatePostFileList sets a status, a file no
     * longer appears here; deletePostFileList removes its row entirely.
     */
    fun getPostFileList(): ArrayList<String?> {
        val islist: ArrayList<String?> = ArrayList<String?>()
        openDatabase()

        var SQL_QUERY: String

        try {
            SQL_QUERY = "SELECT file FROM patch_in WHERE file is Not NULL and  status isNull"

            val cursor: Cursor = mDatabase!!.rawQuery(SQL_QUERY, null)
            Log.q("getPostFileList", SQL_QUERY, cursor.getCount())

            if (cursor.getCount() > 0) {
                cursor.moveToFirst()

                do {
                    islist.add(cursor.getString(0))
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return islist
    }

    /**
     * Sets the status text on every patch_in row with this file name; errors are only printed.
     */
    fun updatePostFileList(file: String, msg: String) {
        openDatabase()

        try {
            val cv = ContentValues()
            cv.put("status", msg)

            mDatabase!!.update("patch_in", cv, "file=?", arrayOf<String?>(file))
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
    }

    /**
     * Deletes every patch_in row with this file name.
     */
    fun deletePostFileList(file: String) {
        openDatabase()

        try {
            mDatabase!!.delete("patch_in", "file=?", arrayOf<String?>(file))
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
    }

    /**
     * Shared by every instance. Each constructor overwrites it with the name for the current crop.
     */
    companion object {
        var DBNAME: String = ""
    }
}
