package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.ContractFarmerMappings
import apps.corbelbiz.traceipm_v2_android.models.FarmerListModel
import apps.corbelbiz.traceipm_v2_android.models.FilterModel
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.Patch
import java.io.File
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray

class DatabaseHelper(private val mContext: Context) : SQLiteOpenHelper(mContext,
    DBNAME, null, 1) {

    var prefs = mContext.getSharedPreferences(GlobalStuffs.PREF_NAME, 0)
    var globalStuffs: GlobalStuffs = GlobalStuffs()
    var ERROR_MSG: String? = null
    var mDatabase: SQLiteDatabase? = null
    var file: File? = null
    var table_ids: MutableMap<String, String> = HashMap()
    var table_ids_nkc: MutableMap<String, String> = HashMap()

    init {
        // DBNAME lives in the companion object, so every helper instance shares it and the most
        // recently constructed one decides which file all of them open. The name comes from the
        // stored crop id, with 0 when none is saved.
        DBNAME = GlobalStuffs.getDatabaseName(prefs.getInt(GlobalStuffs.PREF_CROP_ID,0))
    }

    /**
     * Reuses an already open connection. If opening fails, mDatabase keeps its previous null or
     * closed value, and the hosting Activity is finished when the context is one.
     */
    private fun openDatabase() {

        var path = mContext.getDatabasePath(DBNAME).path

        if (mDatabase != null && mDatabase!!.isOpen) {
            return
        }
        try {
            mDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (mContext is Activity) (mContext as Activity).finish()
        }
    }

    fun closeDatabase() {
        if (mDatabase != null) mDatabase!!.close()
    }

    val database: SQLiteDatabase?
        get() {
            openDatabase()
            return mDatabase
        }

    /**
     * Falls back to 1 when the version cannot be read. The connection is closed again before
     * returning.
     */
    val databaseVersion: Int
        get() {
            var dbVersion = 1
            openDatabase()
            try {
                dbVersion = mDatabase!!.version
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            closeDatabase()
            return dbVersion
        }

    val isEnglish: Boolean get() = prefs.getInt(GlobalStuffs.PREF_LANGUAGE_ID, 1) == 1
    val lang_id: Int get() = prefs.getInt(GlobalStuffs.PREF_LANGUAGE_ID, 1)
    fun getSettingsValue(key: String): String? {
        var setting_value:String? = null
        openDatabase()
        try {
            // The settings table is read only when the file's user_version is above 1. A version-1
            // file, or a database that failed to open, yields null.
            if ((mDatabase?.version ?: 1) > 1) {
                val queryString = "SELECT setting_value FROM settings WHERE setting_key='" + key + "'"
                val cursor = mDatabase!!.rawQuery(queryString, null)
                Log.q("getSettingsValue", queryString, cursor.count)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    setting_value = cursor.getString(0)
                }
                cursor.close()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // Every query method here closes the shared connection when it finishes, so each call
            // reopens the file through openDatabase.
            closeDatabase()
        }
        return setting_value
    }
    fun getUserPermissions(): String? {
        val setting_key = "permission_" + prefs.getInt(GlobalStuffs.PREF_USER_TYPE, 0)
        var setting_value:String? = null
        try {
            openDatabase()
            val queryString = "SELECT setting_value FROM settings WHERE setting_key='" + setting_key + "'"
            val cursor = mDatabase!!.rawQuery(queryString, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                setting_value = cursor.getString(0)
            }
            cursor.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return setting_value
    }
    /**
     * Strips brackets and quotes, then splits on commas. For example, ["a","b"] gives [a, b],
     * while ["a", "b"] keeps the space as " b". An empty input gives a single empty entry.
     */
    fun getUserPermissionsKey(str:String):List<String>{
        val array = str.replace("[", "").replace("]", "").replace("\"", "")
        return array.split(",")
    }
    fun getUserCanEdit(key: HBM): Boolean {
        openDatabase()
        // Permissions are keyed by user type, e.g. type 3 reads "permission_3". A missing stored
        // type gives "permission_0".
        val setting_key = "permission_" + prefs.getInt(GlobalStuffs.PREF_USER_TYPE, 0)
        val setting_value = key.name.lowercase(Locale.ROOT)
        var flag = false
        try {
            val queryString = "SELECT setting_value FROM settings WHERE setting_key='" + setting_key + "'"
            val cursor = mDatabase!!.rawQuery(queryString, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                // The stored value must be a JSON array of lowercase HBM names. A missing row or
                // unparsable JSON leaves the result false.
                val array = JSONArray(cursor.getString(0))
                for (i in 0 until array.length()) {
                    if (array.getString(i) == setting_value) {
                        flag = true
                        break
                    }
                }
            }
            cursor.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return flag
    }
    /**
     * Unlike getUserCanEdit, this checks the per-user list in user_settings rather than the
     * per-type setting.
     */
    fun getUserCanAccess(key: HBM, userId: Int): Boolean {
        openDatabase()
        val data = key.name.lowercase(Locale.ROOT)
        var flag = false
        try {
            val queryString =
                "SELECT user_setting_value FROM user_settings WHERE user_id='$userId' AND user_setting_key='user_permissions'"
            val cursor = mDatabase!!.rawQuery(queryString, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                val array = JSONArray(cursor.getString(0))
                var index = 0
                while (index < array.length()) {
                    if (array.getString(index) == data) {
                        flag = true
                        break
                    }
                    ++index
                }
            }
            cursor.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return flag
    }
    fun preparePostPatch(): Int {
        var totalCount = 0
        openDatabase()
        try {
            // Returns 0 when the count cannot be read.
            var queryString = "SELECT COUNT(*) FROM patch"
            var cursor = mDatabase!!.rawQuery(queryString, null)
            cursor.moveToFirst()
            totalCount = cursor.getInt(0)
            cursor.close()
            Log.q("preparePostPatch", queryString, cursor.count)
        } catch (ex: SQLException) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return totalCount
    }

    fun getPatchFromDB() : Patch? {
        var patch: Patch? = null
        openDatabase()

        try {
            // Takes a single row with no ORDER BY, so SQL does not fix which row comes back.
            // Returns null when the table is empty.
            var queryString = "SELECT id,patch_no,patch_value,patch_picture_name FROM patch limit 1"
            var cursor = mDatabase!!.rawQuery(queryString, null)
            Log.e("getPatchFromDB ", cursor.count.toString() + " ")

            if (cursor.count > 0) {
                cursor.moveToFirst()
                patch = Patch()
                patch.id = cursor.getInt(0)
                patch.patch_id = cursor.getString(1)
                patch.patch_content = cursor.getString(2)
                patch.patch_picture_name = cursor.getString(3)
            }
            cursor.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return patch
    }

    fun insertPostFileList(file:String,msg:String) {
        openDatabase()
        try {
            val contentValues = ContentValues()
            contentValues.put("status", msg)
            contentValues.put("file", file)
            // "no" holds the insertion time in epoch milliseconds.
            contentValues.put("no",System.currentTimeMillis())

            mDatabase!!.insert("patch_in", null, contentValues)
        } catch (ex: SQLException) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
    }

    fun getFarmersListTemp(
        userId: Int, userType: Int,
        search: String, farmerIds: ArrayList<Int>, filters: ArrayList<FilterModel>,
        activityType: Int, cropId: Int, page: Int, vQuery: String?, sorting: String
    ): ArrayList<FarmerListModel> {
        val farmers = ArrayList<FarmerListModel>()
        openDatabase()

        try {
            // Pages are 1-based with 15 rows each. For example, page 3 skips 30 rows.
            val pageFrom = 15 * (page - 1)

            var sqlQueryFilter = ""

            if (filters.isNotEmpty()) {
                filters.forEach { filter ->
                    val selectedIndices = filter.spinner?.itemsSelected

                    // itemsSelected holds positions in spinData, not ids. For example, key
                    // farmer_village with selected positions mapping to ids 4 and 7 adds " AND
                    // farmer_village IN (4,7)". A filter with nothing selected adds nothing.
                    val filterString = if (!selectedIndices.isNullOrEmpty()) {
                        // Filter spinData based on selected indices
                        val selectedItems = filter.spinData.filterIndexed { index, _ ->
                            selectedIndices.contains(index)
                        }

                        // Map the selected items to their IDs
                        val selectedIds = selectedItems.map { it.id }

                        if (selectedIds.isNotEmpty()) {
                            val keyFieldName = filter.key
                            val ids = selectedIds.joinToString(",")
                            " AND $keyFieldName IN ($ids)"
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }

                    sqlQueryFilter += filterString
                }

            } else {
                sqlQueryFilter = ""
            }

            var queryString = ""
            if (search != "") {
                // The search text is escaped and matched anywhere inside the code, first name or
                // last name.
                queryString += "AND (farmer.farmer_code like " + DatabaseUtils.sqlEscapeString("%$search%") + " OR farmer.farmer_first_name like " + DatabaseUtils.sqlEscapeString("%$search%") + " OR farmer.farmer_last_name like " + DatabaseUtils.sqlEscapeString(
                    "%$search%"
                ) + " )"
            }
            if (farmerIds.isNotEmpty()) {
                // This is appended after the AND terms without grouping. Because AND binds tighter
                // than OR, farmers in farmerIds are returned even when they fail the filters and
                // search.
                queryString += " OR (farmer.farmer_id IN (" + farmerIds.joinToString(",") + ") )"
            }

            var mJoinQuery = ""
            when (activityType) {
                // contract farming: only farmers mapped to this user under an active season of the crop
                3 -> {
                    mJoinQuery+= " INNER JOIN contract_user_farmer_mappings ON contract_user_farmer_mappings.farmer_id=farmer.farmer_id AND contract_user_farmer_mappings.user_id='$userId' "
                    mJoinQuery+= " INNER JOIN contract_farmer_mappings ON contract_farmer_mappings.farmer_id=contract_user_farmer_mappings.farmer_id  AND contract_farmer_mappings.crop_id='$cropId' AND contract_farmer_mappings.contract_farming='10'"
                    mJoinQuery+= " INNER JOIN crop_seasons ON crop_seasons.crop_season_crop_id=contract_farmer_mappings.crop_id"
                    mJoinQuery+= " INNER JOIN seasons ON seasons.season_id=crop_seasons.crop_season_season_id AND seasons.season_active='10'"
                }
                else -> {
                    // Outside contract farming, only user type 3 is limited to its mapped farmers,
                    // and not for activity type 4. Other user types see every farmer.
                    when (userType) {
                        3 -> {
                            // restrict to farmers mapped to this user
                            if (activityType != 4) {
                                mJoinQuery += " INNER JOIN user_farmer_mapping ON user_farmer_mapping.user_farmer_mapping_farmer_id=farmer.farmer_id AND user_farmer_mapping.user_farmer_mapping_user_id='$userId'"
                            }
                        }
                    }
                }
            }

            var queryColumn = ""
            if (vQuery != null) {
                // A custom column list must supply exactly four columns, since they are read into
                // a..d at indices 4 to 7.
                queryColumn = " " + vQuery + " "
            } else {
                queryColumn += "farmer_first_name"
                queryColumn += ",farmer_last_name"
                queryColumn += ", farmer_code"
                queryColumn += ", farmer_father_name"
                queryColumn += ", villages.village_name"
                queryColumn += ", tahsils.tahsil_name"
            }

            // Fixed column order: 0 id, 1 picture name, 2 comma-joined phone numbers of type 10, 3
            // flag, then the chosen columns. For activity type 3, block, credit and farming follow
            // last. GROUP BY collapses the extra rows that the phone join produces per farmer.
            val queryString2: String = "SELECT farmer.farmer_id, " +  " picture.picture_name AS pic, GROUP_CONCAT(phone_number_value,','), " +
                    "farmer.flag, " +  queryColumn + " " +
                    (if(activityType == 3) ", contract_farmer_mappings.contract_block,contract_farmer_mappings.contract_credit,contract_farmer_mappings.contract_farming" else "") +
                    " FROM farmer  " + mJoinQuery +
                    "  LEFT JOIN picture ON picture.picture_table='farmer' AND picture.picture_referance_id=farmer.farmer_id" +
                    " LEFT JOIN phone_number ON phone_number_table='farmer' AND phone_number_referance_id=farmer.farmer_id AND phone_number_type='10'" +
                    " LEFT JOIN villages ON villages.village_id=farmer.farmer_village" +
                    " LEFT JOIN tahsils ON tahsils.tahsil_id=farmer.farmer_tashil" +
                    " WHERE 1 " + sqlQueryFilter + queryString +
                    " GROUP BY farmer.farmer_id" +
                    " ORDER BY " + sorting + " ASC " +
                    " LIMIT " + 15 + " offset " + pageFrom
            val cursor = mDatabase!!.rawQuery(queryString2, null)
            Log.q("getFarmersList", queryString2, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val farmerModel = FarmerListModel()
                    farmerModel.farmer_id = cursor.getInt(0)
                    farmerModel.picture_name = cursor.getString(1)
                    farmerModel.mobile_no = cursor.getString(2)
                    farmerModel.flag = cursor.getInt(3)

                    // count continues after the name columns, so the contract columns land at 8 to
                    // 10 with a custom list and 10 to 12 with the default one.
                    var count = 4
                    if (vQuery != null) {
                        farmerModel.a = cursor.getString(count++)
                        farmerModel.b = cursor.getString(count++)
                        farmerModel.c = cursor.getString(count++)
                        farmerModel.d = cursor.getString(count++)
                    } else {
                        farmerModel.farmer_first_name = cursor.getString(count++)
                        farmerModel.farmer_last_name = cursor.getString(count++)
                        farmerModel.farmer_code = cursor.getString(count++)
                        farmerModel.farmer_father_name = cursor.getString(count++)
                        farmerModel.farmer_village = cursor.getString(count++)
                        farmerModel.farmer_tashil = cursor.getString(count++)
                    }

                    if(activityType == 3){
                        val mappings = ContractFarmerMappings()
                        mappings.contract_block = cursor.getInt(count++)
                        mappings.contract_credit = cursor.getInt(count++)
                        mappings.contract_farming = cursor.getInt(count++)
                        farmerModel.setContractFarming(mappings)
                    }

                    farmers.add(farmerModel)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (ex: Exception) {
            // On any failure, the list built so far is returned, which may be empty or partial.
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return farmers
    }

    companion object {
        var DBNAME = ""

        var tablesReversePatch =
            arrayOf( "plot_main",
                "plot",
                "plot_area",
                "date_of_germination",
                "plot_geo",
                "farmer",
                "perimeter_mapping",
                "fertilizer_data",
                "pesticide_data",
                "irrigation_data",
                "crop_losses",
                "crop_delays",
                "crop_activity_data",
                "farm_activity_data",
                "trace_form_data",
                "trace_form_farmer_data",
                "visit_report",
                "training_batches",
                "training_topics",
                "training_title_farmers",
                "pest_disease_alert",
                "contract_quota_issues",
                "contract_quota_returns",
                "contract_payments",
                "picture",
                "audit_reports",
                "farmer_add",
                "phone_number")

    }
}
