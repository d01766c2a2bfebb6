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
import apps.corbelbiz.traceipm_v2_android.models.Crop
import apps.corbelbiz.traceipm_v2_android.models.CropUnits
import apps.corbelbiz.traceipm_v2_android.models.Plot
import apps.corbelbiz.traceipm_v2_android.models.PlotMain
import apps.corbelbiz.traceipm_v2_android.models.YieldBuy
import org.json.JSONObject
import android.database.Cursor
import apps.corbelbiz.traceipm_v2_android.models.FarmMenuModel
import apps.corbelbiz.traceipm_v2_android.models.CropYields
import apps.corbelbiz.traceipm_v2_android.models.Languages
import apps.corbelbiz.traceipm_v2_android.models.PlotArea
import apps.corbelbiz.traceipm_v2_android.models.CropLosses
import apps.corbelbiz.traceipm_v2_android.models.VisitReport
import apps.corbelbiz.traceipm_v2_android.models.VisitReportCategories
import java.util.ArrayList
import android.content.SharedPreferences
import apps.corbelbiz.traceipm_v2_android.models.CropDelays
import apps.corbelbiz.traceipm_v2_android.models.IrrigationData
import apps.corbelbiz.traceipm_v2_android.models.FertiliserApplication
import apps.corbelbiz.traceipm_v2_android.models.FertilizerModel
import apps.corbelbiz.traceipm_v2_android.models.Units
import android.location.Location
import apps.corbelbiz.traceipm_v2_android.models.ChemicalApplication
import apps.corbelbiz.traceipm_v2_android.models.LocationList
import com.google.android.gms.maps.model.LatLng
import apps.corbelbiz.traceipm_v2_android.models.PackageOfPractice
import apps.corbelbiz.traceipm_v2_android.models.PopTraining
import apps.corbelbiz.traceipm_v2_android.models.PopTrainingCategory
import apps.corbelbiz.traceipm_v2_android.models.TrainingBatches
import apps.corbelbiz.traceipm_v2_android.models.TrainingTitles
import kotlin.io.use
import apps.corbelbiz.traceipm_v2_android.models.Alert
import apps.corbelbiz.traceipm_v2_android.models.PestDisease
import apps.corbelbiz.traceipm_v2_android.models.TrainingTopics
import apps.corbelbiz.traceipm_v2_android.models.PesticideCategory
import apps.corbelbiz.traceipm_v2_android.models.PesticidePestDisease
import apps.corbelbiz.traceipm_v2_android.models.Pesticides
import apps.corbelbiz.traceipm_v2_android.models.ActiveIngredient
import apps.corbelbiz.traceipm_v2_android.models.ActivityStage
import apps.corbelbiz.traceipm_v2_android.models.CropPestDisease
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.CropActivityGroups
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import apps.corbelbiz.traceipm_v2_android.models.Functionalities
import apps.corbelbiz.traceipm_v2_android.models.CropActivityData
import apps.corbelbiz.traceipm_v2_android.models.PerimeterMapping
import apps.corbelbiz.traceipm_v2_android.models.TraceForms
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFarmerFields
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFieldData
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFields
import apps.corbelbiz.traceipm_v2_android.models.TraceFormGroups
import apps.corbelbiz.traceipm_v2_android.models.TraceFormOptions
import apps.corbelbiz.traceipm_v2_android.models.CropSeeds
import apps.corbelbiz.traceipm_v2_android.models.PesticideMrl
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_USER_ID
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_USER_NAME
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.dateCreatedAt
import apps.corbelbiz.traceipm_v2_android.Log.Companion.d
import apps.corbelbiz.traceipm_v2_android.Log.Companion.q
import apps.corbelbiz.traceipm_v2_android.models.Brands
import apps.corbelbiz.traceipm_v2_android.models.Company
import apps.corbelbiz.traceipm_v2_android.models.ContractItems
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotas
import apps.corbelbiz.traceipm_v2_android.models.ContractSkuItems
import apps.corbelbiz.traceipm_v2_android.models.ContractSkus
import apps.corbelbiz.traceipm_v2_android.models.WarehouseStocks
import apps.corbelbiz.traceipm_v2_android.models.Warehouses
import apps.corbelbiz.traceipm_v2_android.models.ContractPayments
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaIssues
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaReturns
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotasAllocation
import apps.corbelbiz.traceipm_v2_android.models.AuditReports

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
            if (mContext is Activity) mContext.finish()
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
            val queryString2: String = "SELECT farmer.farmer_id, " +  " picture.picture_name AS pic, GROUP_CONCAT(DISTINCT phone_number_value), " +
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
                        farmerModel.contractFarming = mappings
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

    fun getFarmerDetails(id: Int, vQuery: String? = null): ArrayList<FarmerListModel> {
        val farmersArray = ArrayList<FarmerListModel>()

        openDatabase()
        try {
            val selectQuery =
                    "SELECT farmer.farmer_id, picture.picture_name AS pic, GROUP_CONCAT(phone_number_value,','), farmer.flag, " +
                            (if (vQuery != null) " $vQuery " else "farmer_first_name,farmer_last_name, farmer_code, farmer_father_name, villages.village_name, tahsils.tahsil_name") +
                            "  ,farmer_aadhar_no FROM FARMER " +
                            "LEFT JOIN picture ON picture.picture_table='farmer' AND picture.picture_referance_id=farmer.farmer_id " +
                            "LEFT JOIN phone_number ON phone_number_table='farmer' AND phone_number_referance_id=farmer.farmer_id AND phone_number_type='10' LEFT JOIN villages ON villages.village_id=farmer.farmer_village " +
                            "LEFT JOIN tahsils ON tahsils.tahsil_id=farmer.farmer_tashil " +
                            "WHERE farmer_id=$id" +
                            " GROUP BY farmer.farmer_id"

            val mCursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getFarmerDetails", selectQuery, mCursor.count)

            if (mCursor.count > 0) {
                mCursor.moveToFirst()
                while (!mCursor.isAfterLast) {
                    val cat = FarmerListModel()
                    cat.farmer_id = mCursor.getInt(0)
                    cat.picture_name = mCursor.getString(1)
                    cat.mobile_no = mCursor.getString(2)
                    cat.flag = mCursor.getInt(3)
                    // index of the last column read before farmer_aadhar_no
                    var n = 7

                    if (vQuery != null) {
                        cat.a = mCursor.getString(4)
                        cat.b = mCursor.getString(5)
                        cat.c = mCursor.getString(6)
                        cat.d = mCursor.getString(7)
                    } else {
                        cat.farmer_first_name = mCursor.getString(4)
                        cat.farmer_last_name = mCursor.getString(5)
                        cat.farmer_code = mCursor.getString(6)
                        cat.farmer_father_name = mCursor.getString(7)
                        cat.farmer_village = mCursor.getString(8)
                        cat.farmer_tashil = mCursor.getString(9)
                        n = 9
                    }
                    cat.farmer_aadhar_no = mCursor.getString(n + 1)
                    farmersArray.add(cat)
                    mCursor.moveToNext()
                }
            }
            mCursor.close()
        } catch (sqle: SQLException) {
            Log.d("cat", "exception" + sqle)
            sqle.printStackTrace()
        }
        closeDatabase()
        return farmersArray
    }

    fun getFarmerDetailsJson(farmer_id: Long): JSONObject? {
        openDatabase()
        var farmersArray: JSONObject? = null
        try {
            val selectQuery =
                    "SELECT GROUP_CONCAT(phone_number_value,','), picture.picture_name AS pic, farmer.* FROM FARMER LEFT JOIN picture ON picture.picture_table='farmer' AND picture.picture_referance_id=farmer.farmer_id " +
                            "LEFT JOIN phone_number ON phone_number_table='farmer' AND phone_number_referance_id=farmer.farmer_id AND phone_number_type='10' " +
                            "WHERE farmer_id='$farmer_id' GROUP BY farmer.farmer_id"
            val mCursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getFarmerDetailsJson", selectQuery, mCursor.count)

            if (mCursor.count > 0) {
                mCursor.moveToFirst()
                while (!mCursor.isAfterLast) {

                    farmersArray = JSONObject()
                    for (i in 0 until mCursor.columnCount) {
                        farmersArray.put(mCursor.getColumnName(i), mCursor.getString(i))
                    }
                    farmersArray.put("mobile_no", mCursor.getString(0))
                    farmersArray.put("picture_name", mCursor.getString(1))
                    mCursor.moveToNext()
                }
            }
            mCursor.close()
        } catch (sqle: SQLException) {
            sqle.printStackTrace()
        } finally {
            closeDatabase()
        }
        return farmersArray
    }

    fun getFarmerDetailsByCode(query: String?): ArrayList<FarmerListModel> {
        val farmersArray = ArrayList<FarmerListModel>()
        openDatabase()

        try {
            // column matched against the scanned code, configurable in settings
            var col = "farmer_code"
            val c = mDatabase?.rawQuery("SELECT setting_value FROM settings WHERE setting_key='farmer_scan_column'", null)
            if (c != null) {
                if (c.count > 0) {
                    c.moveToFirst()
                    col = c.getString(0)
                }
                c.close()
            }

            val selectQuery =
                    "SELECT farmer_id," +
                            "farmer_first_name," +
                            "farmer_last_name," +
                            "farmer_code," +
                            "farmer_father_name," +
                            "villages.village_name," +
                            "tahsils.tahsil_name," +
                            "picture.picture_name AS pic," +
                            "GROUP_CONCAT(phone_number_value,',')," +
                            "farmer_aadhar_no," +
                            "farmer.flag FROM FARMER " +
                            "LEFT JOIN picture ON picture.picture_table='farmer' AND picture.picture_referance_id=farmer.farmer_id " +
                            "LEFT JOIN phone_number ON phone_number_table='farmer' AND phone_number_referance_id=farmer.farmer_id AND phone_number_type='10' " +
                            "LEFT JOIN villages ON villages.village_id=farmer.farmer_village " +
                            "LEFT JOIN tahsils ON tahsils.tahsil_id=farmer.farmer_tashil " +
                            "WHERE $col=? GROUP BY farmer.farmer_id"
            val mCursor = mDatabase!!.rawQuery(selectQuery, arrayOf(query.toString()))
            Log.q("getFarmerDetailsByCode", selectQuery, mCursor.count)

            if (mCursor.count > 0) {
                mCursor.moveToFirst()
                while (!mCursor.isAfterLast) {
                    val cat = FarmerListModel()
                    cat.farmer_id = mCursor.getInt(0)
                    cat.farmer_first_name = mCursor.getString(1)
                    cat.farmer_last_name = mCursor.getString(2)
                    cat.farmer_code = mCursor.getString(3)
                    cat.farmer_father_name = mCursor.getString(4)
                    cat.farmer_village = mCursor.getString(5)
                    cat.farmer_tashil = mCursor.getString(6)
                    cat.picture_name = mCursor.getString(7)
                    cat.mobile_no = mCursor.getString(8)
                    cat.farmer_aadhar_no = mCursor.getString(9)
                    cat.flag = mCursor.getInt(10)
                    farmersArray.add(cat)
                    mCursor.moveToNext()
                }
            }
            mCursor.close()
        } catch (sqle: SQLException) {
            sqle.printStackTrace()
        } finally {
            closeDatabase()
        }
        return farmersArray
    }

    fun getFarmerCode(farmerId: Int): String {
        var code = "-"
        openDatabase()
        try {
            val selectQuery = "SELECT farmer_code FROM FARMER WHERE farmer_id='$farmerId'"
            val mCursor = mDatabase!!.rawQuery(selectQuery, null)

            if (mCursor.count > 0) {
                mCursor.moveToFirst()
                code = mCursor.getString(0)
            }
            mCursor.close()
        } catch (sqle: SQLException) {
            sqle.printStackTrace()
        }
        closeDatabase()
        return code
    }

    fun getFarmerPic(farmer_id: Int): String {
        var picName = ""
        openDatabase()
        try {
            val selectQuery = "Select picture_name from picture where picture_table='farmer' AND picture_referance_id='$farmer_id'"
            val mCursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("cat", selectQuery, mCursor.count)

            if (mCursor.count > 0) {
                mCursor.moveToFirst()
                while (!mCursor.isAfterLast) {

                    if (mCursor.getString(0) != null && mCursor.getString(0).length > 0 && mCursor.getString(0) != "null") {
                        picName = mCursor.getString(0)
                    }
                    mCursor.moveToNext()
                }
            }
            mCursor.close()
        } catch (sqle: SQLException) {
            sqle.printStackTrace()
        }
        closeDatabase()
        return picName
    }

    fun getPlotsAll(farmerId: Int, farmerPlotId: String?, isBuying: Boolean = false): ArrayList<Plot> {
        openDatabase()
        val plotsAll = ArrayList<Plot>()
        try {
            var sql = "SELECT " +
                    "plot_id," +                            // 0
                    "plot_farmer_plot_id," +                // 1
                    "plot_name," +                          // 2
                    "plot_area," +                          // 3
                    "plot_area_unit_id," +                  // 4
                    "plot_crop_id, " +                      // 5
                    "plot_season_id, " +                    // 6
                    "plot_batch, " +                        // 7
                    "crop_units.crop_unit_title, " +        // 8
                    "crop_units.crop_unit_value,  " +       // 9
                    "plot_main.plot_main_name, " +          // 10
                    "main_unit.crop_unit_title, " +         // 11
                    "seasons.season_name, " +               // 12
                    "crops.crop_name, " +                   // 13
                    "crops.crop_yield," +                   // 14
                    "crops.crop_yield_unit," +              // 15
                    "crops.crop_area_unit," +               // 16
                    "crops.crop_type, " +                   // 17
                    "yield_unit.crop_unit_title, " +        // 18
                    "yield_unit.crop_unit_value " +         // 19
                    (if (isBuying) ",(SELECT SUM(buy_qty) FROM buy_test WHERE buy_plot_id=plot.plot_farmer_plot_id AND buy_farmer_id='${GlobalStuffs.farmer_Id}') " else "") + // 20

                    " FROM plot " +
                    "LEFT JOIN crops ON crops.crop_id=plot.plot_crop_id " +
                    "LEFT JOIN crop_units ON crop_units.crop_unit_id=plot.plot_area_unit_id " +
                    "LEFT JOIN crop_units as yield_unit ON yield_unit.crop_unit_id=crops.crop_yield_unit " +
                    "LEFT JOIN plot_main ON plot_main.plot_main_farmer_plot_id=plot.plot_batch " +
                    "LEFT JOIN crop_units as main_unit ON main_unit.crop_unit_id=plot_main.plot_main_area_unit_id " +
                    "LEFT JOIN seasons ON seasons.season_id=plot.plot_season_id " +
                    "WHERE plot.plot_farmer_id='$farmerId' ${if (farmerPlotId != null) " AND plot.plot_batch=?" else ""}" +
                    " ORDER BY plot_batch"

            val mCursor = mDatabase!!.rawQuery(sql, if (farmerPlotId != null) arrayOf(farmerPlotId) else null)
            Log.q("getPlotsAll", sql, mCursor.count)

            if (mCursor.count > 0) {
                mCursor.moveToFirst()
                while (!mCursor.isAfterLast) {
                    val p = Plot()
                    p.plot_farmer_plot_id = mCursor.getString(1)
                    p.plot_name = mCursor.getString(2)
                    p.plot_area = mCursor.getDouble(3)
                    p.plot_area_unit_id = mCursor.getInt(4)
                    p.plot_crop_id = mCursor.getInt(5)
                    p.plot_season_id = mCursor.getInt(6)
                    p.plot_batch = mCursor.getString(7)

                    val cu = CropUnits()
                    cu.crop_unit_title = mCursor.getString(8)
                    cu.crop_unit_value = mCursor.getDouble(9)
                    p.area_units = cu

                    p.plot_main_name = mCursor.getString(10)
                    p.plot_main_unit = mCursor.getString(11)
                    p.season_name = mCursor.getString(12)

                    val crop = Crop()
                    crop.crop_id = p.plot_crop_id
                    crop.crop_name = mCursor.getString(13)
                    crop.crop_yield = mCursor.getDouble(14)
                    crop.crop_yield_unit = mCursor.getInt(15)
                    crop.crop_area_unit = mCursor.getInt(16)
                    crop.crop_type = mCursor.getInt(17)
                    p.crop = crop

                    val yieldCu = CropUnits()
                    yieldCu.crop_unit_title = mCursor.getString(18)
                    yieldCu.crop_unit_value = mCursor.getDouble(19)
                    p.yield_units = yieldCu

                    if (isBuying) {
                        val yieldBuy = YieldBuy()
                        yieldBuy.bought = mCursor.getDouble(20)
                        p.yieldBuy = yieldBuy
                    }
                    plotsAll.add(p)
                    mCursor.moveToNext()
                }
            }
            mCursor.close()
        } catch (sqle: SQLException) {
            sqle.printStackTrace()
        } finally {
            closeDatabase()
        }
        return plotsAll
    }

    fun getPlotsNames(cropId: Int): ArrayList<String> {
        openDatabase()
        val plotsAll = ArrayList<String>()
        try {
            val sql = "SELECT plot_name FROM plot " +
                    "INNER JOIN seasons " +
                    "ON seasons.season_id=plot.plot_season_id AND seasons.season_id=crop_seasons.crop_season_season_id AND seasons.season_active='10' " +
                    "LEFT JOIN crops ON plot.plot_crop_id=crops.crop_id " +
                    " LEFT JOIN crop_seasons ON crop_seasons.crop_season_crop_id=crops.crop_id" +
                    " WHERE seasons.season_id IS NOT NULL " +
                    " AND plot.plot_farmer_id='${GlobalStuffs.farmer_Id}' " +
                    " AND plot.plot_crop_id='$cropId' "
            val mCursor = mDatabase!!.rawQuery(sql, null)
            Log.q("getPlotsAll", sql, mCursor.count)

            if (mCursor.count > 0) {
                mCursor.moveToFirst()
                while (!mCursor.isAfterLast) {
                    plotsAll.add(mCursor.getString(0))
                    mCursor.moveToNext()
                }
            }
            mCursor.close()
        } catch (sqle: SQLException) {
            sqle.printStackTrace()
        } finally {
            closeDatabase()
        }
        return plotsAll
    }

    fun getPlotsMain(farmerId: Int): ArrayList<PlotMain> {
        openDatabase()
        val plotsAll = ArrayList<PlotMain>()
        try {
            val sql = "SELECT plot_main_farmer_plot_id, plot_main_name, plot_main_latitude, plot_main_longitude, plot_main_area, plot_main_area_unit_id, crop_units.crop_unit_title " +
                    "FROM plot_main LEFT JOIN crop_units ON crop_units.crop_unit_id=plot_main.plot_main_area_unit_id " +
                    "WHERE plot_main_farmer_id=$farmerId"
            val mCursor = mDatabase!!.rawQuery(sql, null)
            Log.q("getPlotsMain", sql, mCursor.count)

            if (mCursor.count > 0) {
                mCursor.moveToFirst()
                while (!mCursor.isAfterLast) {
                    val p = PlotMain()
                    p.plot_main_farmer_plot_id = mCursor.getString(0)
                    p.plot_main_name = mCursor.getString(1)
                    p.plot_main_latitude = mCursor.getDouble(2)
                    p.plot_main_longitude = mCursor.getDouble(3)
                    p.plot_main_area = mCursor.getDouble(4)
                    p.plot_main_area_unit_id = mCursor.getInt(5)
                    p.area_unit_title = mCursor.getString(6)
                    plotsAll.add(p)
                    mCursor.moveToNext()
                }
            }
            mCursor.close()
        } catch (sqle: SQLException) {
            sqle.printStackTrace()
        } finally {
            closeDatabase()
        }
        return plotsAll
    }

    fun getPlotsMainNameExists(farmerId: Int, plotName: String): Boolean {
        openDatabase()
        var flag = false
        try {
            val sql =  "SELECT * FROM plot_main WHERE plot_main_farmer_id='$farmerId' " +
                    "AND plot_main_name=?"
            val mCursor = mDatabase!!.rawQuery(sql, arrayOf(plotName))
            Log.q("getPlotsMainNameExists", sql, mCursor.count)

            if (mCursor.count > 0) {
                flag = true
            }
            mCursor.close()
        } catch (sqle: SQLException) {
            sqle.printStackTrace()
        } finally {
            closeDatabase()
        }
        return flag
    }

    fun getPlotsNameExists(farmerId: Int, plotName: String, cropId: Int): Boolean {
        openDatabase()
        var flag = false
        try {
            val sql =  "SELECT * FROM plot WHERE plot_farmer_id='$farmerId' " +
                    "AND plot_name=? AND plot_crop_id='$cropId'"
            val mCursor = mDatabase!!.rawQuery(sql, arrayOf(plotName))
            Log.q("getPlotsNameExists", sql, mCursor.count)

            if (mCursor.count > 0) {
                flag = true
            }
            mCursor.close()
        } catch (sqle: SQLException) {
            sqle.printStackTrace()
        } finally {
            closeDatabase()
        }
        return flag
    }

    fun getPlotsAllMain(): ArrayList<PlotMain> {
        openDatabase()
        val plotsAll = ArrayList<PlotMain>()
        try {
            val sql = "SELECT plot_main_farmer_plot_id, plot_main_name, plot_main_fallow_land, plot_main_area, plot_main_area_unit_id, crop_units.crop_unit_title FROM plot_main LEFT JOIN crop_units ON crop_units.crop_unit_id=plot_main.plot_main_area_unit_id WHERE plot_main_farmer_id=${GlobalStuffs.farmer_Id}"
            val mCursor = mDatabase!!.rawQuery(sql, null)
            Log.d("query", "$sql ${mCursor.count}")

            if (mCursor.count > 0) {
                mCursor.moveToFirst()
                while (!mCursor.isAfterLast) {
                    val p = PlotMain()
                    p.plot_main_farmer_plot_id = mCursor.getString(0)
                    p.plot_main_name = mCursor.getString(1)
                    p.plot_main_fallow_land = mCursor.getDouble(2)
                    p.plot_main_area = mCursor.getDouble(3)
                    p.plot_main_area_unit_id = mCursor.getInt(4)
                    p.area_unit_title = mCursor.getString(5)
                    plotsAll.add(p)
                    mCursor.moveToNext()
                }
            }
            mCursor.close()
        } catch (sqle: SQLException) {
            sqle.printStackTrace()
        } finally {
            closeDatabase()
        }
        return plotsAll
    }

    // plot crop and area info


    fun getPlotArea(cropId: Int, plot_farmer_plot_id: String): Double{
        openDatabase()
        var area = 0.0
        try {
            // SUM without GROUP BY always yields one row. With no matching plot_area rows it is
            // NULL, which reads as 0.0. Only the plot id is bound; the crop and farmer ids are
            // inlined.
            val q = "SELECT SUM (plot_area.plot_yield_value) FROM plot_area " +
                    "WHERE plot_area.plot_area_plot_id=?" +
                    " AND plot_area.plot_area_crop_id='" + cropId + "' " +
                    "AND plot_area.plot_area_farmer_id='" + GlobalStuffs.farmer_Id + "'"

            val cursorPlotsAll = mDatabase!!.rawQuery(q, arrayOf(plot_farmer_plot_id))
            Log.q("getPlotsAll", q, cursorPlotsAll.count)

            if (cursorPlotsAll != null && cursorPlotsAll.count > 0) {

                cursorPlotsAll.moveToFirst()
                while (!cursorPlotsAll.isAfterLast) {
                    area = cursorPlotsAll.getDouble(0)
                    cursorPlotsAll.moveToNext()
                }

            }
            cursorPlotsAll.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return area
    }

    // Crops with their plots for a farmer, optionally limited to one batch

    fun cropPlotsBatch(batch: String?, farmer_Id: Int): ArrayList<Crop>{
        openDatabase()
        val cropList = ArrayList<Crop>()
        try {
            // The reads below depend on this column order. Indexes 4-5 are the crop's own unit and
            // 13-14 the plot's area unit through the areaunits alias; both columns are named
            // crop_unit_title.
            var q = "SELECT  crop_id, crop_name, crop_yield, crop_area_unit, crop_units.crop_unit_title, crop_units.crop_unit_value, crop_type, plot_area, plot_area_unit_id, plot_name, plot_farmer_plot_id, plot_season_id, plot_batch, areaunits.crop_unit_title, areaunits.crop_unit_value, season_name " +
                    "FROM plot " +
                    " LEFT JOIN crops ON plot.plot_crop_id=crops.crop_id " +
                    " LEFT JOIN seasons ON seasons.season_id=plot.plot_season_id " +
                    " LEFT JOIN crop_units ON crops.crop_area_unit=crop_units.crop_unit_id" +
                    " LEFT JOIN crop_units as areaunits ON plot.plot_area_unit_id=areaunits.crop_unit_id" +
                    " WHERE plot.plot_farmer_id='" + farmer_Id + "' " +
                    if (batch != null) "AND plot.plot_batch=?" else ""


            val cursorPlotsAll = mDatabase!!.rawQuery(q, if (batch != null) arrayOf(batch) else null)
            Log.q("cropPlotsBatch", q, cursorPlotsAll.count)

            if (cursorPlotsAll != null && cursorPlotsAll.count > 0) {
                cursorPlotsAll.moveToFirst()
                while (!cursorPlotsAll.isAfterLast) {

                    val crop = Crop()
                    crop.crop_id = cursorPlotsAll.getInt(0)
                    crop.crop_name = cursorPlotsAll.getString(1)
                    crop.crop_yield = cursorPlotsAll.getDouble(2)
                    crop.crop_area_unit = cursorPlotsAll.getInt(3)
                    crop.crop_unit_title = cursorPlotsAll.getString(4)
                    crop.crop_unit_value = cursorPlotsAll.getDouble(5)
                    crop.crop_type = cursorPlotsAll.getInt(6)


                    val plot = Plot()
                    plot.plot_area = cursorPlotsAll.getDouble(7)
                    plot.plot_area_unit_id = cursorPlotsAll.getInt(8)
                    plot.plot_name = cursorPlotsAll.getString(9)
                    plot.plot_farmer_plot_id = cursorPlotsAll.getString(10)
                    plot.plot_season_id = cursorPlotsAll.getInt(11)
                    plot.plot_batch = cursorPlotsAll.getString(12)

                    val cropUnits = CropUnits()
                    // Falls back to 0 when the plot has no area unit id.
                    cropUnits.crop_unit_id = plot.plot_area_unit_id ?: 0
                    cropUnits.crop_unit_title = cursorPlotsAll.getString(13)
                    cropUnits.crop_unit_value = cursorPlotsAll.getDouble(14)
                    plot.area_units = cropUnits

                    plot.season_name = cursorPlotsAll.getString(15)

                    crop.plot = plot
                    cropList.add(crop)
                    cursorPlotsAll.moveToNext()
                }
            }
            cursorPlotsAll.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return cropList
    }


    fun insertFarmerPic( farmerId: Int, filename: String): Boolean{
        openDatabase()

        var status = false

        try {
            // COUNT(*) always returns exactly one row, so the branch below chooses between
            // updating the existing picture name and inserting a new row.
            var query = "SELECT count(*)  from picture where picture_table='farmer'" +
                    "AND picture_referance_id='" + farmerId + "'"

            val cr = mDatabase!!.rawQuery(query, null)

            if (cr != null && cr.count > 0) {
                cr.moveToFirst()

               if(cr.getInt(0) > 0){
                   query = "UPDATE picture SET picture_name=?, " +
                          "flag=10 " +
                          "WHERE picture.picture_referance_id='" + farmerId+ "' AND picture_table='farmer'"

                   mDatabase!!.execSQL(query, arrayOf<Any>(filename))


                }else{
                   val contentValues = ContentValues()
                   contentValues.put("picture_table", "farmer")
                   contentValues.put("picture_referance_id", farmerId)
                   contentValues.put("picture_name", filename)
                   contentValues.put("flag", 10)
                   val row = mDatabase!!.insert("picture", null, contentValues)

                   Log.e("ImageUpload", "row " + row)
                }
            }

            cr.close()
            // status only reports that no SQLException was thrown. insert returns -1 on failure
            // without throwing, and that value is only logged.
            status =  true

        } catch (e: SQLException) {
            Log.d("cat", "exception" + e)
            e.printStackTrace()
        }

        closeDatabase()
        Log.e("ImageUpload", " status " + status)
        return status
    }


    fun getDOG(plot: String) : String?{

        openDatabase()

        var dog : String? = null
        try {
            val q =
                "SELECT date_of_germination_date FROM date_of_germination " +
                        "WHERE date_of_germination_plot_id=? "

            val cursorFarmers = mDatabase!!.rawQuery(q, arrayOf(plot))
                // If a plot has several germination rows, the last one read is kept; with none,
                // the result is null.
                if (cursorFarmers != null && cursorFarmers.count > 0) {
                    cursorFarmers.moveToFirst()
                    while (!cursorFarmers.isAfterLast) {
                            dog = cursorFarmers.getString(0)
                        cursorFarmers.moveToNext()
                    }
                }

            cursorFarmers.close()

        } catch (e: SQLException) {
            Log.d("getDOG", "exception" + e)

            e.printStackTrace()


        } finally {
            closeDatabase()
        }
        return dog
    }





    /**
     * The setting key is "crop_" plus the id, so crop 7 reads "crop_7". With no such row the
     * prefix falls back to "P".
     */
    fun getPlotNamePrefix(cropId: Int): String {

        openDatabase()
        val settingKey = "crop_$cropId"
        try {
            val q =
                "SELECT  settings.setting_value  " +
                        "FROM settings " +
                        "WHERE settings.setting_key='" + settingKey + "' "

            var cursor = mDatabase!!.rawQuery(q, null)
            var prefix : String? = null
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    prefix = cursor!!.getString(0)
                    cursor.moveToNext()
                }
            }else{
                prefix = "P"
            }
            cursor.close()
            // The finally block still closes the database before this value is returned. The last
            // return is reached only after an SQLException.
            return prefix!!
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return "P"
    }

    // get summaries per plot

    fun getFarmMenuSummary(plot_batch_id: String, plot_id: String): FarmMenuModel{

        var farmMenuModel = FarmMenuModel()
        openDatabase()
        // Geo tag, perimeter map, alert count, visit report count and date of germination
        try {
            val q = "SELECT *," +
                    "(SELECT date_of_germination_date " +
                    "FROM plot " +
                    "LEFT JOIN date_of_germination ON date_of_germination_plot_id=plot_farmer_plot_id " +
                    "WHERE date_of_germination_plot_id=?)" +
                    " FROM " +
                    "(SELECT plot_main_latitude,plot_main_longitude, " +
                    "SUM(perimeter_mapping_area), " +
                    "crop_units.crop_unit_title " +
                    "FROM plot_main " +
                    "LEFT JOIN perimeter_mapping ON perimeter_mapping_plot_id=plot_main_farmer_plot_id " +
                    "LEFT JOIN crop_units ON crop_units.crop_unit_id=plot_main.plot_main_area_unit_id " +
                    "WHERE plot_main_farmer_plot_id=? GROUP BY plot_main_farmer_plot_id)"+
                    "" +
                    ",(SELECT COUNT(*) FROM pest_disease_alert WHERE pest_disease_alert_plot_id=?)" +
                    "" +
                    ",(SELECT COUNT(*) FROM visit_report " +
                    "WHERE " +
                    "visit_report.visit_report_category_id='1' " +
                    "AND visit_report_farmer_id='" + GlobalStuffs.farmer_Id + "' " +
                    "AND (visit_report_plot_id=? " +
                    "OR visit_report_plot_id=?) )"

            // Placeholders bind in text order. The germination subquery in the select list comes
            // first and takes plot_id. plot_batch_id then fills the plot_main, alert and first
            // visit-report slots, and plot_id fills the last.
            val c = mDatabase!!.rawQuery(q, arrayOf(plot_id, plot_batch_id, plot_batch_id, plot_batch_id, plot_id))
            Log.d("getFarmMenuSummary", " " + q + "  " + c.count)

            // The FROM clause is a cross join. When plot_main has no row for plot_batch_id the
            // query returns no rows, and the model keeps all its defaults, alerts and visit count
            // included.
            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val maxDec = 3
                    // NULL columns read as 0.0, so a missing tag and a coordinate of exactly zero
                    // both leave geo_tag unset. Three decimals turn 12.34567 into "12.346".
                    if (c.getDouble(0) != 0.0 &&  c.getDouble(1) != 0.0){
                        var latitude = String.format("%." + maxDec + "f", c.getDouble(0))
                        var longitude = String.format("%." + maxDec + "f", c.getDouble(1))
                        farmMenuModel.geo_tag = "$latitude, $longitude"
                    }

                    if( c.getDouble(2) !=0.0) {
                        var perimeter_area = String.format("%." + maxDec + "f", c.getDouble(2))
                        farmMenuModel.peri_map = "$perimeter_area ${(c.getString(3) ?: "")}"
                    }

                    // SELECT * expands the three derived tables in FROM order. Columns 0-3 are
                    // latitude, longitude, perimeter sum and unit title, 4 is the alert count, 5
                    // the visit count, and 6 the germination subquery.
                    farmMenuModel.alerts = c.getInt(4)
                    farmMenuModel.visit_report = c.getInt(5)

                    if(c.getString(6) != null){
                        farmMenuModel.dog = c.getString(6)
                    }

                    c.moveToNext()
                }
            }

            c!!.close()

        } catch (e: SQLException) {
            Log.d("cat", "exception" + e)
            e.printStackTrace()
        }

        closeDatabase()
        return farmMenuModel
    }

    // get summaries of the platform

    fun getFarmerListTotal(
        userId: Int,
        userType: Int,
        activityType: Int,
        cropId: Int? = 0
    ): Pair<Double, Int> {
        openDatabase()

        var counter = 0
        var totalArea = 0.0
        var join = ""

        try {

                 // activityType 3 limits the farmers to this user's contract farmers for cropId
                 // whose crop has an active season. Any other type except 4 limits them by
                 // user_farmer_mapping, and only when userType is 3.
                 if (activityType == 3) {
                     join = " INNER JOIN contract_user_farmer_mappings ON " +
                             "contract_user_farmer_mappings.farmer_id=farmer.farmer_id " +
                             "AND contract_user_farmer_mappings.user_id='" + userId + "' " +

                             " INNER JOIN contract_farmer_mappings ON " +
                             "contract_farmer_mappings.farmer_id=contract_user_farmer_mappings.farmer_id " +
                             " AND contract_farmer_mappings.crop_id='" + cropId + "' " +
                             "AND contract_farmer_mappings.contract_farming='10' " +
                             "INNER JOIN crop_seasons ON crop_seasons.crop_season_crop_id=contract_farmer_mappings.crop_id " +
                             "INNER JOIN seasons ON seasons.season_id=crop_seasons.crop_season_season_id " +
                             " AND seasons.season_active='10'"

                 }else if (activityType != 4){
                    if (userType == 3)
                    join = " INNER JOIN user_farmer_mapping ON " +
                            "user_farmer_mapping.user_farmer_mapping_farmer_id=farmer.farmer_id " +
                            "AND user_farmer_mapping.user_farmer_mapping_user_id='" + userId + "'"
                }

                 // The count uses the same join as the area query, so both cover the same farmers.
                 // With activityType 4 no join is added, every farmer is counted, and the area
                 // stays 0.0.
                 var countQuery = "SELECT COUNT(DISTINCT farmer.farmer_id) FROM farmer $join ";

            if (activityType != 4) {
                // Each area is multiplied by its unit's value, so 2 in a unit valued 0.4 adds 0.8.
                // A plot whose unit has no crop_units row yields NULL, and SUM skips it.
                var q = "SELECT sum(plot_main_area * crop_units.crop_unit_value) " +
                        "FROM plot_main " +
                        "LEFT JOIN crop_units ON crop_units.crop_unit_id=plot_main.plot_main_area_unit_id " +
                        " WHERE plot_main.plot_main_farmer_id IN (SELECT farmer.farmer_id FROM farmer" + join + ")"

                val cr = mDatabase!!.rawQuery(q, null)
                Log.q("getFarmerListTotal 1", q, cr.count)

                if (cr != null && cr.count > 0) {
                    cr.moveToFirst()
                    while (!cr.isAfterLast) {
                        totalArea = cr.getDouble(0)

                        cr.moveToNext()
                    }
                }
                cr.close()
            }


            val cursorFarmers = mDatabase!!.rawQuery(countQuery, null)
            Log.q("getFarmerListTotal 2", countQuery, cursorFarmers.count)

            if (cursorFarmers != null && cursorFarmers.count > 0) {
                cursorFarmers.moveToFirst()
                while (!cursorFarmers.isAfterLast) {

                    counter = cursorFarmers.getInt(0)

                    cursorFarmers.moveToNext()
                }
            }
            cursorFarmers.close()

        } catch (e: SQLException) {
            e.printStackTrace()

        } finally {
            closeDatabase()
        }

        return Pair(totalArea, counter)
    }

    //  all plots main table
    fun getMainAreaTotal(farmerID: Int? , plot_Id : String? = null): Double {
        openDatabase()

        var totalArea : Double = 0.0


        try {

            // Without a farmer id the query sums every plot and plot_Id is ignored; the bound
            // argument below mirrors this nesting. Areas are added as stored: crop_units is joined
            // but not used in the sum, so no unit conversion happens.
            var q = "SELECT  sum(plot_main_area) FROM plot_main " +
                    "LEFT JOIN crop_units ON crop_units.crop_unit_id=plot_main.plot_main_area_unit_id "+
                    if(farmerID != null)"WHERE plot_main_farmer_id='" + farmerID + "' " +
                            if(plot_Id != null) " AND plot_main_farmer_plot_id=?" else ""
                    else ""


            val cursorPlotsAll = mDatabase!!.rawQuery(q, if (farmerID != null && plot_Id != null) arrayOf(plot_Id) else null)
            Log.q("getMainAreaTotal", q, cursorPlotsAll.count)

            if (cursorPlotsAll != null && cursorPlotsAll.count > 0) {

                cursorPlotsAll.moveToFirst()
                while (!cursorPlotsAll.isAfterLast) {

                    totalArea = cursorPlotsAll.getDouble(0)

                    cursorPlotsAll.moveToNext()
                }

            }

            cursorPlotsAll.close()

        } catch (e: SQLException) {
            e.printStackTrace()

        } finally {
            closeDatabase()
        }

        return totalArea
    }

    fun getPlotAreaTotalBatch(farmerID: Int, batchID: String): Double {
        openDatabase()
        var total = 0.0
        try {

            // Each plot area is scaled by its unit value, and the sum is divided by the batch's
            // main-plot unit value. For example, plots of 2 and 3 in a unit valued 1, with a main
            // unit valued 2.5, give 5 / 2.5 = 2.0. A missing plot_main row or unit makes the
            // result NULL, which reads as 0.0.
            val q = "SELECT sum(plot.plot_area * crop_units.crop_unit_value)/main_unit.crop_unit_value " +
                    " FROM plot " +
                    "LEFT JOIN crop_units ON crop_units.crop_unit_id=plot.plot_area_unit_id " +
                    "LEFT JOIN plot_main ON plot_main.plot_main_farmer_plot_id=plot.plot_batch " +
                    "LEFT JOIN crop_units as main_unit ON main_unit.crop_unit_id=plot_main.plot_main_area_unit_id " +
                    "WHERE plot_farmer_id='" + farmerID + "' AND plot_batch=?"


            val cursorPlotsAll = mDatabase!!.rawQuery(q, arrayOf(batchID))
            Log.q("getAreaTotal", q, cursorPlotsAll.count)

            if (cursorPlotsAll != null && cursorPlotsAll.count > 0) {
                cursorPlotsAll.moveToFirst()
                while (!cursorPlotsAll.isAfterLast) {
                    total = cursorPlotsAll.getDouble(0)
                    cursorPlotsAll.moveToNext()
                }
            }
            cursorPlotsAll.close()
        } catch (e: SQLException) {
            Log.q("getPlotAreaTotalBatch", e)

            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return total
    }

    fun getYieldPlot(plot: Plot,crop_unit_id: Int): Double {
        openDatabase()

        var totalYield : Double = 0.0
        try {
            // The plot id sits in the join condition, not in WHERE. Yields of the crop with no
            // plot_area row for this plot give a NULL product, which SUM skips. Example: 2 x 3 x
            // 0.5 = 3.0. Every yield is scaled by the one unit chosen by crop_unit_id.
            val q = "SELECT SUM(crop_yield_value*plot_yield_value*crop_unit_value) " +
                    "FROM crop_yields " +
                    "LEFT JOIN plot_area ON plot_area.plot_yield_id=crop_yields.crop_yield_id AND plot_area.plot_area_plot_id=? " +
                    "LEFT JOIN crop_units On crop_units.crop_unit_id='" + crop_unit_id + "' " +
                    "WHERE crop_id='" + plot.plot_crop_id + "'"

            val cursor = mDatabase!!.rawQuery(q, arrayOf(plot.plot_farmer_plot_id.toString()))

            Log.d("getYieldPlot", q + " " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    totalYield = cursor.getDouble(0)
                    cursor.moveToNext()
                }

            }
            cursor.close()
        }catch (e: SQLException){
            Log.d("getYieldPlot", "exception" + e)
            e.printStackTrace()

        }finally {
            closeDatabase()
        }

        return totalYield
    }

    val crops: ArrayList<Crop>
        get() {
            val cropLi= ArrayList<Crop>()

            try {
                openDatabase()
                val query="select crops.crop_id," +
                        "crops.crop_name," +
                        "crop_yield," +
                        "crop_yield_unit," +
                        "crop_area_unit," +
                        "crop_unit_title," +
                        "crop_type"+ (if(!isEnglish)",crop_languages.crop_name " else "")+
                        " FROM crops"+
                        (if(!isEnglish)" LEFT JOIN crop_languages ON crop_languages.crop_id=crops.crop_id AND crop_languages.language_id='"+lang_id+"'" else "")+
                        " LEFT JOIN crop_units ON  crops.crop_area_unit=crop_units.crop_unit_id ORDER BY crop_order"
                // Rows come back in crop_order. A null crop_yield or unit column is read as a
                // number without a null check.
                val c= mDatabase!!.rawQuery(query,null)
                Log.q("getCrops",query, c.count)
                if(c.count>0){
                    c.moveToFirst()
                    while (!c.isAfterLast){
                        val crop= Crop()
                        crop.crop_id=c.getInt(0)
                        crop.crop_name=c.getString(1)
                        crop.crop_yield=c.getDouble(2)
                        crop.crop_yield_unit=c.getInt(3)
                        crop.crop_area_unit=c.getInt(4)
                        crop.crop_unit_title=c.getString(5)
                        crop.crop_type=c.getInt(6)
                        if(!isEnglish){
                            val transcrop=c.getString(7)
                            // The LEFT JOIN gives null when no translation exists, so the base
                            // crop_name is kept.
                            if(transcrop!=null)
                                crop.crop_name=transcrop
                        }


                        cropLi.add(crop)
                        c.moveToNext()
                    }
                }
                c.close()
            }catch (e: SQLException){
                e.printStackTrace()
            }finally {
                // Runs after both success and SQLException, so every list method returns with the
                // database closed. The list may be partial or empty if the query failed.
                closeDatabase()
            }
            return cropLi
        }

    fun getCropsSeason(englishOnly: Boolean = false): ArrayList<Crop> {
        val cropLi = ArrayList<Crop>()

        try {
            openDatabase()
            // The season join filters on season_active='10' inside ON, and the WHERE then drops
            // crops with no match, so only crops with at least one active season remain. GROUP BY
            // keeps one row per crop, so season_id comes from just one of that crop's active
            // seasons.
            val query = "SELECT crops.crop_id," +
                    "crops.crop_name," +
                    "crop_yield," +
                    "crop_yield_unit," +
                    "crop_area_unit," +
                    "crop_unit_title," +
                    "crop_unit_value," +
                    "crop_type, " +
                    "seasons.season_id" +
                    (if (!isEnglish && !englishOnly) ",crop_languages.crop_name " else "") +
                    " FROM crops" +
                    (if (!isEnglish && !englishOnly) " LEFT JOIN crop_languages ON crop_languages.crop_id=crops.crop_id AND crop_languages.language_id='" + lang_id + "'" else "") +
                    " LEFT JOIN crop_units ON  crops.crop_area_unit=crop_units.crop_unit_id" +
                    " LEFT JOIN crop_seasons ON crop_seasons.crop_season_crop_id=crops.crop_id" +
                    " LEFT JOIN seasons ON seasons.season_id=crop_seasons.crop_season_season_id AND seasons.season_active='10'" +
                    " WHERE seasons.season_id IS NOT NULL" +
                    " GROUP BY crops.crop_id" +
                    " ORDER BY crop_order"
            val c = mDatabase!!.rawQuery(query, null)
            Log.q("getCropsSeason", query, c.count)
            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val crop = Crop()
                    crop.crop_id = c.getInt(0)
                    crop.crop_name = c.getString(1)
                    crop.crop_yield = c.getDouble(2)
                    crop.crop_yield_unit = c.getInt(3)
                    crop.crop_area_unit = c.getInt(4)
                    crop.crop_unit_title = c.getString(5)
                    crop.crop_unit_value = c.getDouble(6)
                    crop.crop_type = c.getInt(7)
                    crop.season_id = c.getInt(8)
                    if (!isEnglish && !englishOnly) {
                        val transcrop = c.getString(9)
                        if (transcrop != null)
                            crop.crop_name = transcrop
                    }
                    cropLi.add(crop)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return cropLi
    }

    /**
     * Returns the open cursor without closing the database, so the caller must close the cursor.
     * Returns null only when the query throws SQLException.
     */
    val activeSeasons: Cursor?
        get(){
            try {
                openDatabase()
                val query="SELECT season_id,season_name,season_code,season_start_date,season_end_date,season_active FROM seasons WHERE season_active='10'"
                Log.q("getActiveSeason", query)
                val c=mDatabase!!.rawQuery(query,null)

                return c
            }catch (e:SQLException){
                e.printStackTrace()
            }
            return null
        }

    /**
     * Also leaves the database open and hands back a live cursor the caller must close. Null only
     * if mDatabase is still null after openDatabase().
     */
    fun getUserFarmerMapping(uid: Int, farmerId: Long): Cursor? {
        openDatabase()
        val query = "SELECT " +
                "user_farmer_mapping_season_id" +
                " FROM user_farmer_mapping" +
                " WHERE user_farmer_mapping_user_id='" + uid + "'" +
                " AND user_farmer_mapping_farmer_id='" + farmerId + "'"
        Log.q("getUserFarmerMapping", query)
        return mDatabase?.rawQuery(query, null)
    }

    fun insertUserFarmerMapping(uid: Int, farmerId: Long, seasonId: Int): Boolean{
        try{
            openDatabase()
            val insert= ContentValues()
            insert.put("user_farmer_mapping_user_id",uid)
            insert.put("user_farmer_mapping_farmer_id",farmerId)
            insert.put("user_farmer_mapping_season_id",seasonId)
            Log.q("insertUserFarmerMapping",insert.toString())

            // Existence is checked on all three columns, so an existing row is "updated" with
            // identical values and the result is still true. Any other season for the same user
            // and farmer adds a new row instead.
            val update="SELECT * FROM `user_farmer_mapping` WHERE user_farmer_mapping_user_id=? AND user_farmer_mapping_farmer_id=? AND user_farmer_mapping_season_id=?"
            val c=mDatabase!!.rawQuery(update, arrayOf(uid.toString(),farmerId.toString(),seasonId.toString()))
            if(c.count > 0 ){
                c.close()
                Log.q("insertUserFarmerMapping","update")
                val updateUserFarmerMapping="user_farmer_mapping_user_id=?"+
                        " AND user_farmer_mapping_farmer_id=?"+
                        " AND user_farmer_mapping_season_id=?"
                return mDatabase!!.update("user_farmer_mapping",insert, updateUserFarmerMapping, arrayOf(uid.toString(),farmerId.toString(),seasonId.toString()))>0
            }else{
                c.close()
                Log.q("insertUserFarmerMapping","insert")
                // insert() returns the new row id, or -1 on failure, so the > 0 test turns it into
                // success or failure.
                return mDatabase!!.insert("user_farmer_mapping", null,insert)>0
            }
        }catch (e: SQLException){
            e.printStackTrace()
            // The failure text is kept in ERROR_MSG and the method returns false rather than
            // rethrowing. This method never calls closeDatabase().
            ERROR_MSG= e.localizedMessage
        }
        return false
    }
    fun getCropsSeasonPlot(uid: Int, farmerId: Int): ArrayList<Crop> {
        val cropLi= ArrayList<Crop>()
        try {
            openDatabase()
            // The inner joins keep only crops whose active season is mapped to this user and
            // farmer. There is no GROUP BY, so a crop appears once per matching season.
            val query="SELECT crops.crop_id," +
                    "crops.crop_name," +
                    "crop_yield," +
                    "crop_yield_unit," +
                    "crop_area_unit," +
                    "crop_unit_title," +
                    "crop_unit_value," +
                    "crop_type, " +
                    "seasons.season_id,seasons.season_name" +
                    (if(!isEnglish)",crop_languages.crop_name " else "")+
                    " FROM crops"+
                    (if(!isEnglish)" LEFT JOIN crop_languages ON crop_languages.crop_id=crops.crop_id AND crop_languages.language_id='"+lang_id+"'" else "")+
                    " INNER JOIN crop_seasons ON crop_seasons.crop_season_crop_id=crops.crop_id "+
                    "INNER JOIN seasons ON seasons.season_id=crop_seasons.crop_season_season_id AND seasons.season_active='10'"+
                    " INNER JOIN user_farmer_mapping ON user_farmer_mapping.user_farmer_mapping_season_id=seasons.season_id "+
                    " AND user_farmer_mapping.user_farmer_mapping_farmer_id='"+farmerId+"'"+
                    " AND user_farmer_mapping.user_farmer_mapping_user_id='"+uid+"' "+

                    " LEFT JOIN crop_units ON  crops.crop_area_unit=crop_units.crop_unit_id WHERE seasons.season_id IS NOT NULL  ORDER BY crop_order"
            val c= mDatabase!!.rawQuery(query,null)
            Log.q("getCropsSeasonPlot",query, c.count)
            if(c.count>0){
                c.moveToFirst()
                while (!c.isAfterLast){
                    val crop= Crop()
                    crop.crop_id=c.getInt(0)
                    crop.crop_name=c.getString(1)

                    crop.crop_yield=c.getDouble(2)
                    crop.crop_yield_unit=c.getInt(3)
                    crop.crop_area_unit=c.getInt(4)
                    crop.crop_unit_title = c.getString(5)
                    crop.crop_unit_value=c.getDouble(6)
                    crop.crop_type=c.getInt(7)
                    crop.season_id=c.getInt(8)
                    crop.season_name=c.getString(9)
                    if(!isEnglish){
                        // The translated name is column 10 here because season_name takes column
                        // 9.
                        val transcrop=c.getString(10)
                        if(transcrop!=null)
                            crop.crop_name=transcrop
                    }

                    cropLi.add(crop)
                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException){
            e.printStackTrace()
        }finally {

            closeDatabase()
        }
        return cropLi
    }
    fun getCropDetails(crop_id:Int): ArrayList<Crop> {
        val cropLi= ArrayList<Crop>()
        try {
            openDatabase()
            // Columns 5 and 6 describe the area unit from the join. Columns 8 and 9 describe the
            // yield unit through subqueries on crop_yield_unit, which yield null when that unit id
            // has no row.
            val query="SELECT crops.crop_id," +
                    "crops.crop_name," +
                    "crop_yield," +
                    "crop_yield_unit," +
                    "crop_area_unit," +
                    "crop_units.crop_unit_title," +
                    "crop_units.crop_unit_value," +
                    "crop_type,  " +
                    "(SELECT crop_units.crop_unit_value FROM crop_units WHERE crop_units.crop_unit_id=crops.crop_yield_unit), " +
                    " (SELECT crop_units.crop_unit_title FROM crop_units WHERE crop_units.crop_unit_id=crops.crop_yield_unit) " +
                    (if(!isEnglish)",crop_languages.crop_name " else "")+
                    " FROM crops"+
                    (if(!isEnglish)" LEFT JOIN crop_languages ON crop_languages.crop_id=crops.crop_id AND crop_languages.language_id='"+lang_id+"'" else "")+
                    " LEFT JOIN crop_units ON  crops.crop_area_unit=crop_units.crop_unit_id WHERE crops.crop_id='"+crop_id+"' ORDER BY crop_order;"
            val c= mDatabase!!.rawQuery(query,null)
            Log.q("getCropDetails",query, c.count)
            if(c.count>0){
                c.moveToFirst()
                while (!c.isAfterLast){
                    val crop= Crop()
                    crop.crop_id=c.getInt(0)
                    crop.crop_name=c.getString(1)

                    crop.crop_yield=c.getDouble(2)
                    crop.crop_yield_unit=c.getInt(3)
                    crop.crop_area_unit=c.getInt(4)
                    crop.crop_unit_title = c.getString(5)
                    crop.crop_unit_value=c.getDouble(6)
                    crop.crop_type=c.getInt(7)
                    crop.crop_yield_unit_value=c.getDouble(8)
                    crop.crop_yield_unit_title=c.getString(9)
                    if(!isEnglish){
                        val transcrop=c.getString(10)
                        if(transcrop!=null)
                            crop.crop_name=transcrop.toString()
                    }

                    cropLi.add(crop)
                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException){
            e.printStackTrace()
        }finally {

            closeDatabase()
        }
        return cropLi
    }
    fun getLanguages(): ArrayList<Languages> {
        val languageLi= ArrayList<Languages>()
        try {
            openDatabase()
            val query="select language_id,language_name,language_code FROM languages;"
            val c= mDatabase!!.rawQuery(query,null)
            Log.q("getLanguages",query+" " + c.count)
            if(c.count>0){
                c.moveToFirst()
                while (!c.isAfterLast){
                    val languages= Languages()
                    languages.language_id=c.getInt(0)
                    languages.language_name=c.getString(1)
                    languages.language_code=c.getString(2)
                    languageLi.add(languages)
                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException){
            e.printStackTrace()
            Log.q("getLanguages",e )
        }finally {

                closeDatabase()
        }
        return languageLi
    }
    fun getLanguageCode(langId:Int): String {
        // "EN" is returned when the id has no row or the query fails. With several rows the last
        // one wins.
        var Code = "EN"
        try {
            openDatabase()
            val query="select language_code FROM languages WHERE language_id="+langId+";"
            val c= mDatabase!!.rawQuery(query,null)
            Log.q("getLanguageCode",query +" "+ c.count)
            if(c.count>0){
                c.moveToFirst()
                while (!c.isAfterLast){
                    Code=c.getString(0)

                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException){
            e.printStackTrace()
            Log.q("getLanguageCode",e )
        }finally {

            closeDatabase()
        }
        return Code
    }
    fun getCropUnits(typeId: Int?): ArrayList<CropUnits>{
        val unitsList= ArrayList<CropUnits>()
        try {
            openDatabase()
            // A null typeId drops the WHERE clause and returns units of every type.
            val query = "SELECT crop_units.crop_unit_id, crop_units.crop_unit_title, crop_units.crop_unit_type, crop_units.crop_unit_value FROM crop_units "+(if(typeId!=null)" WHERE crop_units.crop_unit_type='"+typeId+"'" else "")
            val c= mDatabase!!.rawQuery(query,null)
            Log.q("getCropUnits",query,c.count)
            if(c.count>0){
                c.moveToFirst()
                while (!c.isAfterLast){
                    val cropUnits= CropUnits()
                    cropUnits.crop_unit_id=c.getInt(0)
                    cropUnits.crop_unit_title=c.getString(1)
                    cropUnits.crop_unit_type=c.getInt(2)
                    cropUnits.crop_unit_value=c.getDouble(3)

                    unitsList.add(cropUnits)
                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException){
            e.printStackTrace()
        }finally {
            closeDatabase()
        }

        return unitsList
    }

    fun getCropBaseUnits(typeId: Int): CropUnits? {
        var cropUnits : CropUnits? = null
        try {
            openDatabase()
            // The base unit of a type is the one whose conversion value is exactly 1. If several
            // match, the last row wins. If none match, null is returned.
            val query = "SELECT crop_units.crop_unit_id, crop_units.crop_unit_title, crop_units.crop_unit_type, crop_units.crop_unit_value FROM crop_units WHERE crop_units.crop_unit_type='"+typeId+"' AND crop_units.crop_unit_value=1.0000"
            val c= mDatabase!!.rawQuery(query,null)
            Log.q("getCropUnits",query,c.count)
            if(c.count>0){
                c.moveToFirst()
                while (!c.isAfterLast){
                    cropUnits= CropUnits()
                    cropUnits.crop_unit_id=c.getInt(0)
                    cropUnits.crop_unit_title=c.getString(1)
                    cropUnits.crop_unit_type=c.getInt(2)
                    cropUnits.crop_unit_value=c.getDouble(3)

                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException){
            e.printStackTrace()
        }finally {
            closeDatabase()
        }

        return cropUnits
    }

    fun getCropYieldCategoryList(cropId: Int, plotId: String?): ArrayList<CropYields> {
        val cropYearcategoryList = ArrayList<CropYields>()

        // plotId is bound as the only ? argument, and the join exists only when plotId is given.
        // The argument array is null otherwise, so the placeholder count always matches.
        val plotAreaJoin = if (plotId != null) " LEFT JOIN plot_area ON plot_area.plot_yield_id=crop_yields.crop_yield_id AND plot_area.plot_area_plot_id=?" else ""

        try {
            openDatabase()
            val query = "SELECT crop_yields.crop_yield_id, crop_yield_title" +
                    (if (plotId != null) ", plot_yield_value" else "") +
                    " FROM crop_yields " +
                    plotAreaJoin +
                    " WHERE crop_yields.crop_id=$cropId"

            val c = mDatabase!!.rawQuery(query, if (plotId != null) arrayOf(plotId) else null)
            Log.d("getCropYieldCateList", "$query cu count" + c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val cropYield = CropYields()
                    cropYield.crop_yield_id = c.getInt(0)
                    cropYield.crop_yield_title = c.getString(1)
                    if (plotId != null) {
                        val plotArea = PlotArea()
                        // The plot_area join is a LEFT JOIN, so this value is null for yield
                        // categories with no entry for the plot. A PlotArea is still attached to
                        // every row when plotId is given.
                        plotArea.plot_yield_value = c.getString(2)
                        cropYield.plot_area = plotArea
                    }

                    cropYearcategoryList.add(cropYield)
                    c.moveToNext()
                }
            }

            c.close()
        } catch (e: SQLException) {
            Log.q("getCropYieldCategoryList",e )
            e.printStackTrace()
        } finally {
            closeDatabase()
        }

        return cropYearcategoryList
    }

    /**
     * Adds or updates multiple plot records including main plots, sub-plots, and yield data.
     * Performs transactional insertion/update operations in a single database transaction.
     *
     * Flow:
     * 1. Opens database and begins transaction
     * 2. Inserts/updates main plot information
     * 3. Inserts/updates multiple plot records
     * 4. Inserts/updates yield area information
     * 5. Commits transaction
     *
     * Database Operations:
     * - Inserts new records for non-existent plots
     * - Updates existing records for duplicate plots
     * - Uses composite keys: (plot_farmer_plot_id, plot_farmer_id, plot_crop_id, plot_season_id, plot_batch)
     * - Sets flag=10 on every written record
     *
     * @param isNew - Whether p is inserted rather than updated
     * @param showMainPlot - Whether p is saved instead of pMains
     * @param p - Main plot object (may be null when pMains is used)
     * @param pMains - Array of main plot objects
     * @param plots - Array of plot objects
     * @param yields - Array of yield area objects
     * @return True if all operations successful, false on SQLException
     * @see PlotMain
     * @see Plot
     * @see PlotArea
     */
    fun addMultiPlots(isNew: Boolean, showMainPlot: Boolean, p: PlotMain?, pMains: ArrayList<PlotMain>, plots: ArrayList<Plot>, yields: ArrayList<PlotArea>): Boolean {
        openDatabase()

        try {
            mDatabase?.beginTransaction()
            if(showMainPlot) {
                if (isNew) {
                    val values3 = ContentValues()
                    // When showMainPlot and isNew are both true, p must be non-null. Otherwise p!!
                    // throws before any write, and the exception is not an SQLException.
                    values3.put("plot_main_farmer_plot_id", p!!.plot_main_farmer_plot_id)
                    values3.put("plot_main_farmer_id", GlobalStuffs.farmer_Id)
                    values3.put("plot_main_name", p.plot_main_name)
                    values3.put("plot_main_area", p.plot_main_area)
                    values3.put("plot_main_area_unit_id", p.plot_main_area_unit_id)
                    values3.put("plot_main_fallow_land", p.plot_main_fallow_land)
                    values3.put("flag", 10)
                    values3.put("entry_at", GlobalStuffs.dateCreatedAt())
                    mDatabase!!.insertOrThrow("plot_main", null, values3)
                } else if (p != null && (p.plot_main_area != null || p.plot_main_name != null)) {
                    val values3 = ContentValues()
                    // The unit id is written only together with the area, so an update cannot
                    // change the unit without also supplying an area.
                    if (p.plot_main_area != null) {
                        values3.put("plot_main_area", p.plot_main_area)
                        values3.put("plot_main_area_unit_id", p.plot_main_area_unit_id)
                    }
                    if (p.plot_main_fallow_land != null) values3.put(
                        "plot_main_fallow_land",
                        p.plot_main_fallow_land
                    )
                    if (p.plot_main_name != null) {
                        values3.put("plot_main_name", p.plot_main_name)
                    }
                    values3.put("flag", 10)
                    values3.put("entry_at", GlobalStuffs.dateCreatedAt())
                    // The update matches on plot id and the current farmer. A match of zero rows
                    // is not an error, and nothing is inserted in that case.
                    mDatabase!!.update(
                        "plot_main",
                        values3,
                        "plot_main_farmer_plot_id=? AND plot_main_farmer_id=?",
                        arrayOf(
                            p.plot_main_farmer_plot_id,
                            GlobalStuffs.farmer_Id.toString()
                        )
                    )
                }
            }else{
                // Every entry is inserted rather than upserted. If the table rejects a row,
                // insertOrThrow throws SQLException and the whole call rolls back.
                for (pl in pMains) {
                    val values3 = ContentValues()
                    values3.put("plot_main_farmer_plot_id", pl!!.plot_main_farmer_plot_id)
                    values3.put("plot_main_farmer_id", GlobalStuffs.farmer_Id)
                    values3.put("plot_main_name", pl!!.plot_main_name)
                    values3.put("plot_main_area", pl!!.plot_main_area)
                    values3.put("plot_main_area_unit_id", pl!!.plot_main_area_unit_id)
                    values3.put("plot_main_fallow_land", pl.plot_main_fallow_land)
                    values3.put("flag", 10)
                    values3.put("entry_at", GlobalStuffs.dateCreatedAt())
                    mDatabase!!.insertOrThrow("plot_main", null, values3)
                }
            }



            Log.q("addMultiPlots", "plots=" + plots.size + " ")
            for (i in plots.indices) {
                val values = ContentValues()
                // Only non-null fields are put, so an update leaves existing columns untouched
                // instead of setting them to null.
                if (plots[i].plot_name != null) values.put("plot_name", plots[i].plot_name)
                if (plots[i].plot_area != null) {
                    values.put("plot_area", plots[i].plot_area)
                    values.put("plot_area_unit_id", plots[i].plot_area_unit_id)
                }else {
                    val crop = plots[i].crop
                    if (crop != null) {
                        if (crop.crop_type == 20) {
                            values.put("plot_area_unit_id", plots[i].plot_area_unit_id)
                        }
                    }
                }
                // The key columns are always present, so an insert has a full key. On update they
                // are rewritten with the same values they were matched on.
                values.put("plot_farmer_plot_id", plots[i].plot_farmer_plot_id)
                values.put("plot_farmer_id", GlobalStuffs.farmer_Id)
                values.put("plot_crop_id", plots[i].plot_crop_id)
                values.put("plot_season_id", plots[i].plot_season_id)
                values.put("plot_batch", plots[i].plot_batch)
                values.put("flag", 10)
                values.put("entry_at", GlobalStuffs.dateCreatedAt())

                // This is a select-then-write upsert on the five key columns. Running inside the
                // transaction keeps each check and its write together.
                val cursor = mDatabase?.rawQuery(
                    "SELECT * FROM plot WHERE " +
                            "plot_farmer_plot_id=? " +
                            "AND plot_farmer_id=? " +
                            "AND plot_crop_id=? " +
                            "AND plot_season_id=? " +
                            "AND plot_batch=?",
                    arrayOf(
                        plots[i].plot_farmer_plot_id,
                        GlobalStuffs.farmer_Id.toString(),
                        plots[i].plot_crop_id.toString(),
                        plots[i].plot_season_id.toString(),
                        plots[i].plot_batch
                    )
                )

                Log.q(
                    "addMultiPlots", plots[i].plot_name + " " + values.toString() + " " + cursor?.count + " "
                )
                // A null cursor is treated as "no existing row," so the record is inserted.
                if (cursor != null && cursor.count > 0)
                    mDatabase!!.update(
                        "plot",
                        values,
                        "plot_farmer_plot_id=? AND plot_farmer_id=? AND plot_crop_id=? AND plot_season_id=? AND plot_batch=?",
                        arrayOf(
                            plots[i].plot_farmer_plot_id,
                            GlobalStuffs.farmer_Id.toString(),
                            plots[i].plot_crop_id.toString(),
                            plots[i].plot_season_id.toString(),
                            plots[i].plot_batch
                        )
                    )
                else
                    mDatabase!!.insertOrThrow("plot", null, values)

                cursor?.close()
            }
            for (i in yields.indices) {
                val eachArea: PlotArea = yields[i]
                val values1 = ContentValues()
                values1.put("plot_area_plot_id", eachArea.plot_area_plot_id)
                values1.put("plot_area_farmer_id", GlobalStuffs.farmer_Id)
                values1.put("plot_yield_id", eachArea.plot_yield_id)
                values1.put("plot_yield_value", eachArea.plot_yield_value)
                values1.put("plot_area_crop_id", eachArea.plot_area_crop_id)
                values1.put("plot_area_season_id", eachArea.plot_area_season_id)
                values1.put("flag", 10)
                values1.put("entry_at", GlobalStuffs.dateCreatedAt())
                // plot_area rows are keyed on plot, farmer, crop, season and yield id. This allows
                // one row per yield id for each plot, crop and season.
                val cursor = mDatabase?.rawQuery(
                    "SELECT * FROM plot_area WHERE plot_area_plot_id=? " +
                            "AND plot_area_farmer_id=? " +
                            "AND plot_area_crop_id=? " +
                            "AND plot_area_season_id=? " +
                            "AND plot_yield_id=?", arrayOf(
                        eachArea.plot_area_plot_id,
                        GlobalStuffs.farmer_Id.toString(),
                        eachArea.plot_area_crop_id.toString(),
                        eachArea.plot_area_season_id.toString(),
                        eachArea.plot_yield_id.toString()
                    )
                )
                // A null cursor counts as zero rows, so the area is inserted.
                val length = cursor?.count ?: 0
                if (length > 0) {
                    mDatabase!!.update(
                        "plot_area",
                        values1,
                        "plot_area_plot_id=? AND plot_area_farmer_id=? AND plot_area_crop_id=? AND plot_area_season_id=? AND plot_yield_id=?",
                        arrayOf(
                            eachArea.plot_area_plot_id,
                            GlobalStuffs.farmer_Id.toString(),
                            eachArea.plot_area_crop_id.toString(),
                            eachArea.plot_area_season_id.toString(),
                            eachArea.plot_yield_id.toString()
                        )
                    )
                } else {
                    mDatabase!!.insertOrThrow("plot_area", null, values1)
                }
                cursor?.close()
            }
            // The transaction is marked successful only after every write. Any exception before
            // this line leaves it unmarked, so endTransaction in finally rolls back all plot_main,
            // plot and plot_area writes from this call.
            mDatabase?.setTransactionSuccessful()

            // This flag is set only on the success path. The SQLException branch returns before
            // reaching it.
            GlobalStuffs.addedPlots = true

        } catch (e: SQLException) {
            e.printStackTrace()
            // Only SQLException is caught and turned into false, after the rollback in finally.
            // Other exceptions, such as a NullPointerException from p!!, still roll back but
            // propagate to the caller.
            return false
        } finally {
            mDatabase?.endTransaction()
            closeDatabase()
        }
        return true
    }

    /**
     * Retrieves all visit report categories with language-specific naming.
     * Fetches categories from visit_report_categories table and merges with language table.
     *
     * Flow:
     * 1. Constructs SQL query with optional language join
     * 2. Queries visit_report_categories table
     * 3. Returns list of VisitReportCategories objects
     *
     * Query Details:
     * - Base query: Retrieves category ID and name
     * - Language join: Adds localized category name for non-English languages
     * - Ordering: Visit report category order
     *
     * @return ArrayList of VisitReportCategories objects
     * @see VisitReportCategories
     */
    fun getVisitReportCategories():ArrayList<VisitReportCategories> {
        val allData = ArrayList<VisitReportCategories>()
        try {
            openDatabase()
            // Index 2 exists only when isEnglish() is false. isEnglish() is called again in the
            // loop, so it must return the same value for the whole call, or getString(2) reads a
            // column that was never selected.
            val selectQueryLocal = "SELECT " +
                    "visit_report_categories.visit_report_category_id," +
                    " visit_report_categories.visit_report_category_name${if (!isEnglish) ", visit_report_category_languages.visit_report_category_name" else ""}" +
                    " FROM visit_report_categories" +
                    (if (!isEnglish) " LEFT JOIN visit_report_category_languages ON visit_report_category_languages.visit_report_category_id=visit_report_categories.visit_report_category_id AND language_id='${lang_id}'" else "") +
                    " ORDER BY visit_report_category_order"
            val c = mDatabase?.rawQuery(selectQueryLocal, null)
            Log.q("getVisitReportCategories", selectQueryLocal, c?.count?:0)
            if (c!=null && c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val countryData = VisitReportCategories()
                    countryData.visit_report_category_id = c.getInt(0)
                    countryData.visit_report_category_name = c.getString(1)
                    if(!isEnglish){
                        val localName = c.getString(2)
                        if(localName!=null)
                            countryData.visit_report_category_name = localName
                    }
                    allData.add(countryData)
                    c.moveToNext()
                }
            }
            c?.close()
        } catch (e: SQLException) {
            // On SQLException, the categories read so far are returned, which may be an empty
            // list.
            e.printStackTrace()

        } finally {
            closeDatabase()
        }
        return allData
    }

    /**
     * Retrieves visit report history, newest first.
     * When both plot IDs are given, only reports of category 1 for the current farmer
     * on either plot are returned.
     *
     * @param plotBatchId - Batch plot ID filter parameter
     * @param plotID - Plot ID filter parameter
     * @return ArrayList of VisitReport objects
     * @see VisitReport
     */
    fun getVisitReportHistoryNew(plotBatchId:String?, plotID:String?):ArrayList<VisitReport> {
        openDatabase()
        val allData = ArrayList<VisitReport>()
        var filterCategory = ""
        var filterArgs: Array<String>? = null
        // The filter applies only when both ids are non-null. If either is null, no WHERE
        // condition is added and every report for every farmer and category is returned.
        if(plotBatchId!=null && plotID!=null){
            // The farmer id is written into the SQL text, while the two plot ids are bound through
            // '?'. filterArgs must supply exactly two values here and stays null when the string
            // has no placeholders.
            filterCategory+= " AND visit_report.visit_report_category_id='1' AND visit_report_farmer_id='${GlobalStuffs.farmer_Id}'" +
                    " AND " +
                    "(visit_report_plot_id=?" +
                    " OR visit_report_plot_id=? )"
            filterArgs = arrayOf(plotBatchId, plotID)
        }
        try {
            var farmerField = "farmer_code"
            // farmerField is spliced into the SELECT list as a bare column name, so any value
            // taken from settings must name a column of the joined tables. If several rows match,
            // the last non-empty one wins; with none, it stays farmer_code.
            val c1 = mDatabase!!.rawQuery("SELECT setting_key FROM settings WHERE setting_key='farm_visit'",null)
            Log.q("getVisitReportHistoryNew", "SELECT setting_key FROM settings WHERE setting_key='farm_visit' "+c1.count)

            if(c1.count>0){
                c1.moveToFirst()
                while (!c1.isAfterLast) {
                    val text = c1.getString(0)
                    if(text !=null && text!="")
                        farmerField = text
                    c1.moveToNext()
                }
            }
            c1.close()


            // Column positions are fixed: 0–13 are always present, and 14 (the localized category
            // name) exists only when isEnglish() is false. The reads below depend on this order,
            // so new columns belong at the end.
            val selectQueryLocal = "SELECT id, visit_report_farmer_id," +
                    "  visit_report_plot_id, " +
                    "visit_report_latitude, " +
                    "visit_report_longitude, " +
                    "entry_at, " +
                    "visit_report_note, " +
                    "visit_report_img, " +
                    "visit_report_audio, " +
                    "visit_report_crop_id, " +
                    "visit_report.flag, " +
                    "visit_report.visit_report_category_id, " +
                    "visit_report_categories.visit_report_category_name,"+farmerField+"${if(!isEnglish) ", visit_report_category_languages.visit_report_category_name" else ""}" +
                    " FROM visit_report " +
                    " LEFT JOIN visit_report_categories${if (!isEnglish) " LEFT JOIN visit_report_category_languages ON visit_report_category_languages.visit_report_category_id=visit_report_categories.visit_report_category_id AND language_id='${lang_id}'" else ""}" +
                    " ON visit_report_categories.visit_report_category_id=visit_report.visit_report_category_id" +
                    " LEFT JOIN farmer ON farmer.farmer_id=visit_report.visit_report_farmer_id" +
                    " WHERE 1 $filterCategory ORDER By entry_at DESC"
            val c = mDatabase!!.rawQuery(selectQueryLocal, filterArgs)
            Log.q("getVisitReportHistoryNew", "$selectQueryLocal ${c.count}")

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val countryData = VisitReport()
                    countryData.visit_report_id = c.getInt(0)
                    countryData.visit_report_farmer_id = c.getInt(1)
                    countryData.visit_report_plot_id = c.getString(2)
                    countryData.visit_report_latitude = c.getDouble(3)
                    countryData.visit_report_longitude = c.getDouble(4)
                    countryData.visit_report_date = c.getString(5)
                    countryData.visit_report_note = c.getString(6)
                    countryData.visit_report_img = c.getString(7)
                    countryData.visit_report_audio = c.getString(8)
                    countryData.visit_report_crop_id = c.getInt(9)
                    countryData.flag = c.getInt(10)
                    countryData.visit_report_category_id = c.getInt(11)
                    countryData.visit_report_category_name = c.getString(12)
                    countryData.farmerField = c.getString(13)
                    if(!isEnglish){
                        val text = c.getString(14)
                        if(text !=null)
                            countryData.visit_report_category_name = text
                    }
                    allData.add(countryData)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: SQLException) {
            e.printStackTrace()

        } finally {
            closeDatabase()
        }
        return allData
    }

    /**
     * Deletes a visit report record from the database.
     * Removes visit report entry using report ID and flag value (10).
     *
     * Flow:
     * 1. Opens database connection
     * 2. Deletes visit report record matching ID and flag
     * 3. Returns whether a row was deleted
     *
     * @param vr - VisitReport object containing report ID to delete
     * @return True if deletion successful, false otherwise
     * @see VisitReport
     */
    fun deleteVisitReport(vr: VisitReport): Boolean {
        var result = false
        try {
            openDatabase()
            // Only rows still carrying flag 10, the value the insert methods write, are deleted. A
            // report with any other flag is left in place, and the call returns false.
            val n = mDatabase!!.delete("visit_report",  "id=? AND flag=?", arrayOf("${vr.visit_report_id}", "10"))
            if (n > 0) {
                result = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Unlike addMultiPlots, every Exception is caught here. The call returns false and the
            // message is kept in ERROR_MSG.
            ERROR_MSG = e.localizedMessage
        } finally {
            closeDatabase()
        }
        return result
    }

    /**
     * Inserts crop loss data and associated crop activity records into the database.
     * Records crop loss information and related agricultural activities.
     *
     * @param item - CropLosses object containing crop loss information
     * @param activities - ArrayList of ContentValues for crop activities
     * @return True if insertion successful, false on exception
     * @see CropLosses
     */
    fun insertCropLoss(item: CropLosses, activities:ArrayList<ContentValues>) : Boolean {
        openDatabase()
        var result = false
        try {
            mDatabase?.beginTransaction()
            val values = ContentValues()
            values.put("crop_loss_percentage", item.crop_loss_percentage)
            values.put("crop_loss_note", item.crop_loss_note)
            values.put("crop_loss_date", item.crop_loss_date)
            values.put("crop_loss_stage_id", item.crop_loss_stage_id)
            values.put("crop_loss_farmer_id", item.crop_loss_farmer_id)
            values.put("crop_loss_crop_id", item.crop_loss_crop_id)
            values.put("crop_loss_season_id", item.crop_loss_season_id)
            values.put("crop_loss_farmer_plot_id", item.crop_loss_farmer_plot_id)
            values.put("crop_loss_batch", item.crop_loss_batch)
            values.put("flag", 10)
            values.put("entry_at", GlobalStuffs.dateCreatedAt())
            mDatabase!!.insertOrThrow("crop_losses", null, values)

            // With an empty list, only the crop_losses row is written.
            for(act in activities){
                // This modifies the caller's ContentValues in place. Each one gains
                // crop_activity_data_batch even if the transaction later rolls back.
                act.put("crop_activity_data_batch", item.crop_loss_batch)
                mDatabase?.insertOrThrow("crop_activity_data", null, act)
            }
            mDatabase?.setTransactionSuccessful()
            // result becomes true only after the transaction is marked successful. Any earlier
            // exception rolls back both the crop loss and its activities.
            result = true
        } catch (e: Exception) {
            ERROR_MSG = e.localizedMessage
            e.printStackTrace()
        } finally {
            mDatabase?.endTransaction()
            closeDatabase()
        }
        return result
    }

    fun insertCropDelay(item: CropDelays, activities: ArrayList<ContentValues>): Boolean {
        openDatabase()
        try {
            // The delay row and its activity rows commit together; if any insert throws,
            // endTransaction runs without setTransactionSuccessful and every row is rolled back.
            this.mDatabase?.beginTransaction()

            val v = ContentValues()
            v.put("crop_delay_farmer_plot_id", item.crop_delay_farmer_plot_id)
            v.put("crop_delay_farmer_id", item.crop_delay_farmer_id)
            v.put("crop_delay_days", item.crop_delay_days)
            v.put("crop_delay_note", item.crop_delay_note)
            v.put("crop_delay_date", item.crop_delay_date)
            v.put("crop_delay_stage_id", item.crop_delay_stage_id)
            v.put("crop_delay_crop_id", item.crop_delay_crop_id)
            v.put("crop_delay_season_id", item.crop_delay_season_id)
            v.put("crop_delay_batch", item.crop_delay_batch)
            v.put("flag", 10)
            v.put("entry_at", GlobalStuffs.dateCreatedAt())
            mDatabase!!.insertOrThrow("crop_delays", null, v)

            // Each activity row is stamped with the delay's batch, which is what links it to this
            // delay. This adds the key to the caller's ContentValues objects.
            for (c in activities) {
                c.put("crop_activity_data_batch", item.crop_delay_batch)
                mDatabase?.insertOrThrow("crop_activity_data", null, c)
            }

            mDatabase?.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
            return false
        } finally {
            mDatabase?.endTransaction()
            closeDatabase()
        }
    }

    /**
     * A single insert without a transaction. Unlike most writers here it leaves ERROR_MSG
     * untouched on failure.
     */
    fun insertVisitReport(vr: VisitReport): Boolean {
        openDatabase()
        try {
            val v = ContentValues()
            v.put("visit_report_category_id", vr.visit_report_category_id)
            v.put("visit_report_farmer_id", vr.visit_report_farmer_id)
            v.put("visit_report_plot_id", vr.visit_report_plot_id)
            v.put("visit_report_latitude", vr.visit_report_latitude)
            v.put("visit_report_longitude", vr.visit_report_longitude)
            v.put("visit_report_note", vr.visit_report_note)
            v.put("visit_report_img", vr.visit_report_img)
            v.put("visit_report_audio", vr.visit_report_audio)
            v.put("visit_report_crop_id", vr.visit_report_crop_id)
            v.put("visit_report_season_id", vr.visit_report_season_id)
            v.put("visit_report_date", vr.visit_report_date)
            v.put("flag", 10)
            v.put("entry_at", GlobalStuffs.dateCreatedAt())
            mDatabase!!.insertOrThrow("visit_report", null, v)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            closeDatabase()
        }
    }

    fun updateVisitReport(id: Int, audio: String?, note: String?): Boolean {
        openDatabase()
        try {
            val v = ContentValues()
            v.put("visit_report_note", note);
            v.put("visit_report_audio", audio);
            // Only rows with flag 10 are changed. The row count from update is ignored, so this
            // returns true even when no row matched; a null note or audio writes NULL.
            mDatabase!!.update("visit_report", v, "id=? AND flag=?", arrayOf(id.toString(), "10"));
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            closeDatabase()
        }
    }

    fun getVisitReportSummary(userType: Int, userId: Int, start: String?, end: String?, order: Int, sort: Int, visit: Int, vQuery: String?): ArrayList<FarmerListModel> {

        val result = ArrayList<FarmerListModel>()

        val query = StringBuilder()

        // The dates are bound as query arguments
        val dateFilter = if (start != null && end != null) "AND visit_report_date>=? AND visit_report_date<=? " else ""
        // Both bounds must be given or no date filter applies. The end bound gets 23:59:59 so
        // visits made at any time on the end day are counted; dateArgs stays null when no
        // placeholders were added.
        val dateArgs = if (start != null && end != null) arrayOf("$start 00:00:00", "$end 23:59:59") else null

        try {

            openDatabase()

            // Column order must match the cursor reads below: three fixed columns, then exactly
            // four from vQuery or six default columns, then the count C. A vQuery with another
            // column count shifts every later index.
            query.append("SELECT farmer.farmer_id, picture.picture_name AS pic, phone_number_value, ")
                    .append(if (vQuery != null) " $vQuery " else "farmer_first_name,farmer_last_name, farmer_code, farmer_father_name, villages.village_name, tahsils.tahsil_name")
                    .append(" , COUNT(*) as C FROM farmer ")
                    .append(if (userType == 3) "INNER JOIN user_farmer_mapping ON user_farmer_mapping.user_farmer_mapping_farmer_id=farmer.farmer_id AND user_farmer_mapping.user_farmer_mapping_user_id='$userId'" else "")
                    .append(" LEFT JOIN picture ON picture.picture_table='farmer' AND picture.picture_referance_id=farmer.farmer_id ")
                    .append("LEFT JOIN phone_number ON phone_number_table='farmer' AND phone_number_referance_id=farmer.farmer_id AND phone_number_type='10' ")
                    .append("LEFT JOIN villages ON villages.village_id=farmer.farmer_village ")
                    .append("LEFT JOIN tahsils ON tahsils.tahsil_id=farmer.farmer_tashil ")
                    .append("LEFT JOIN visit_report ON farmer.farmer_id=visit_report.visit_report_farmer_id AND visit_report.visit_report_category_id='1' ")
                    .append(dateFilter)
                    .append(" WHERE 1 ")
                    .append(" AND visit_report.id " + (if (visit == 0) "ISNULL" else "NOTNULL"))
                    .append(" GROUP BY farmer_id ")
                    .append("ORDER BY ").append(if (sort == 0) "farmer.farmer_first_name" else "C").append(" ").append(if (order == 0) "ASC" else "DESC").append(" ")

            val cursor = mDatabase!!.rawQuery(query.toString(), dateArgs)

            Log.q("getVisitReportSummary", query.toString())

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = FarmerListModel()

                    var index = 0

                    item.farmer_id = cursor.getInt(index++)
                    item.picture_name = cursor.getString(index++)
                    item.mobile_no = cursor.getString(index++)

                    if (vQuery != null) {
                        item.a = cursor.getString(index++)
                        item.b = cursor.getString(index++)
                        item.c = cursor.getString(index++)
                        item.d = cursor.getString(index++)
                    } else {
                        item.farmer_first_name = cursor.getString(index++)
                        item.farmer_last_name = cursor.getString(index++)
                        item.farmer_code = cursor.getString(index++)
                        item.farmer_father_name = cursor.getString(index++)
                        item.farmer_village = cursor.getString(index++)
                        item.farmer_tashil = cursor.getString(index++)
                    }

                    // COUNT(*) counts joined rows, so an unvisited farmer still reports 1; the
                    // count is read only when visit is 1.
                    if (visit == 1) item.count = cursor.getInt(index++)

                    result.add(item)
                    cursor.moveToNext()
                }
            }
            // Only SQLException is caught here, and the caller then gets whatever rows were added
            // before it.
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return result
    }


    fun updateVisitReport(id: Int, note: String?, vr: VisitReport): Boolean {
        openDatabase()
        try {
            val v = ContentValues()
            v.put("visit_report_note", note);
            // Matches on id, farmer and plot together; true does not mean a row changed.
            mDatabase!!.update("visit_report", v, "id=? AND visit_report_farmer_id=? AND visit_report_plot_id=?", arrayOf(id.toString(), vr.visit_report_farmer_id.toString(), vr.visit_report_plot_id));
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
            return false
        } finally {
            closeDatabase()
        }
    }

    fun insertDOG(date: String, plot: String, farmerID: Int): Boolean {

        openDatabase()

        var id = 0

        var cursor: Cursor? = null

        try {
            val cropId = prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)

            val seasonId = prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0)

            // One germination record is kept per farmer, plot, crop and season; crop and season
            // come from prefs and default to 0.
            cursor = mDatabase!!.rawQuery("SELECT id FROM date_of_germination WHERE date_of_germination_farmer_id=? AND date_of_germination_plot_id=? AND date_of_germination_crop_id=? AND date_of_germination_season_id=?", arrayOf(farmerID.toString(), plot, cropId.toString(), seasonId.toString()))

            val v = ContentValues()
            v.put("date_of_germination_plot_id", plot)
            v.put("date_of_germination_date", date)
            v.put("date_of_germination_farmer_id", farmerID)
            v.put("date_of_germination_crop_id", cropId)
            v.put("date_of_germination_season_id", seasonId)
            v.put("flag", 10)
            v.put("entry_at", GlobalStuffs.dateCreatedAt())

            // Update the existing record for this plot, crop and season, otherwise insert one
            if (cursor.count > 0) {
                cursor.moveToFirst()
                id = cursor.getInt(0)
                // An update that touches no row is turned into an SQLException so the caller gets
                // false and a message instead of a silent success.
                if (mDatabase!!.update("date_of_germination", v, "id=?", arrayOf(id.toString())) < 1) {
                    throw SQLException("Date of Germination not Updated, 0 rows found")
                }
            } else {
                mDatabase!!.insertOrThrow("date_of_germination", null, v)
            }
            // Set only when the insert or update succeeded.
            GlobalStuffs.addedDOG = true
        } catch (e: SQLException) {
            ERROR_MSG = e.localizedMessage
            return false;
        } finally {
            cursor?.close()
            closeDatabase()
        }
        return true
    }

    fun insertIrrigationData(item: IrrigationData, activities: ArrayList<ContentValues>): Boolean {
        openDatabase()
        try {
            mDatabase?.beginTransaction()

            val v = ContentValues()
            v.put("irrigation_data_date", item.irrigation_data_date)
            v.put("irrigation_data_applied", item.irrigation_data_applied)
            // Farmer, plot and stage come from GlobalStuffs, not from item; crop and season fall
            // back to 0 when the preference is unset.
            v.put("irrigation_data_farmer_id", GlobalStuffs.farmer_Id)
            v.put("irrigation_data_plot_id", GlobalStuffs.plot_Id)
            v.put("irrigation_data_crop_id", prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0))
            v.put("irrigation_data_season_id", prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0))
            v.put("irrigation_data_crop_stage_id", GlobalStuffs.stage_Id)
            v.put("irrigation_data_batch", item.irrigation_data_batch)
            v.put("flag", 10)
            v.put("entry_at", GlobalStuffs.dateCreatedAt())
            mDatabase!!.insertOrThrow("irrigation_data", null, v)

            // Same batch linking and all-or-nothing commit as insertCropDelay. Only SQLException
            // is caught, so other exceptions propagate after the finally block has ended, and so
            // rolled back, the transaction.
            for (c in activities) {
                c.put("crop_activity_data_batch", item.irrigation_data_batch)
                mDatabase?.insertOrThrow("crop_activity_data", null, c)
            }

            mDatabase?.setTransactionSuccessful()
        } catch (e: SQLException) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
            return false
        } finally {
            mDatabase?.endTransaction()
            closeDatabase()
        }
        return true
    }

    fun irrigationApplicationHistory(plotID: String, farmerId: Int, stageId: Int, audit: Boolean): ArrayList<IrrigationData> {
        openDatabase()

        val history = ArrayList<IrrigationData>()

        try {
            openDatabase()

            var query = "SELECT  irrigation_data.id, irrigation_data_farmer_id,  irrigation_data_plot_id, irrigation_data_date, irrigation_data_crop_id, irrigation_data_crop_stage_id, irrigation_data_applied, irrigation_data_batch, entry_at, irrigation_data.flag "
            // The audit column is appended after flag, so it is read at index 10 only when audit
            // is true.
            if (audit) query += auditQuery(farmerId, 10, "irrigation_data_batch")
            // Rows are not filtered by season, so every season for the current crop is returned.
            // Newest date first, with ties broken by the higher id.
            query += " FROM  irrigation_data WHERE irrigation_data_plot_id=? AND irrigation_data_farmer_id='$farmerId'  AND irrigation_data_crop_id='${prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)}' AND irrigation_data_crop_stage_id='$stageId' order by irrigation_data_date desc, irrigation_data.id DESC"

            val cursor = mDatabase!!.rawQuery(query, arrayOf(plotID))

            Log.q("irrigationApplicationHistory1", "$query ${cursor.count}")

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = IrrigationData()
                    item.irrigation_data_id = cursor.getInt(0)
                    item.irrigation_data_farmer_id = cursor.getInt(1)
                    item.irrigation_data_plot_id = cursor.getString(2)
                    item.irrigation_data_date = cursor.getString(3)
                    item.irrigation_data_crop_id = cursor.getInt(4)
                    item.irrigation_data_crop_stage_id = cursor.getInt(5)
                    item.irrigation_data_applied = cursor.getInt(6)
                    item.irrigation_data_batch = cursor.getString(7)
                    item.entry_at = cursor.getString(8)
                    item.flag = cursor.getInt(9)
                    if (audit) item.audit_status = cursor.getInt(10)

                    history.add(item)
                    cursor.moveToNext()
                }
            }

            cursor.close()
            closeDatabase()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return history
    }

    fun irrigationApplicationHistory(id: Int): ArrayList<IrrigationData> {
        openDatabase()

        val history = ArrayList<IrrigationData>()

        try {
            openDatabase()

            // Farmer, plot, crop, season and stage all come from GlobalStuffs and prefs; an id of
            // 0 returns every matching row, any other id narrows to that row.
            val query = "SELECT  id, irrigation_data_farmer_id, irrigation_data_plot_id, irrigation_data_date, irrigation_data_applied, irrigation_data_batch, entry_at, flag FROM  irrigation_data WHERE irrigation_data_plot_id=? AND irrigation_data_farmer_id='${GlobalStuffs.farmer_Id}'  AND irrigation_data_crop_id='${prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)}' AND irrigation_data_season_id='${prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0)}' AND irrigation_data_crop_stage_id='${GlobalStuffs.stage_Id}'" + (if (id != 0) " AND id='$id'" else "") + " ORDER BY irrigation_data_date desc, id DESC"

            val cursor = mDatabase!!.rawQuery(query, arrayOf(GlobalStuffs.plot_Id.toString()))

            Log.q("irrigationApplicationHistory2", "$query ${cursor.count}")

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = IrrigationData()
                    item.irrigation_data_id = cursor.getInt(0)
                    item.irrigation_data_farmer_id = cursor.getInt(1)
                    item.irrigation_data_plot_id = cursor.getString(2)
                    item.irrigation_data_date = cursor.getString(3)
                    item.irrigation_data_applied = cursor.getInt(4)
                    item.irrigation_data_batch = cursor.getString(5)
                    item.entry_at = cursor.getString(6)
                    item.flag = cursor.getInt(7)

                    history.add(item)
                    cursor.moveToNext()
                }
            }

            cursor.close()
            closeDatabase()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return history
    }

    /**********************************************************
     * IRRIGATION DATA
     **********************************************************/

    fun deleteIrrigationData(id: Int, farmer_Id: Int, plot_Id: String?, batch: String, audit: Boolean): Boolean {
        var is_success = false

        openDatabase()
        try {
            run { mDatabase?.beginTransaction() }

            // id and farmer_Id are Ints placed into the text directly. plot_Id and batch are bound
            // as arguments in the order the placeholders appear.
            val whereClause =
                "id='$id' AND $IRRIGATION_DATA_FARMER_ID='$farmer_Id' AND $IRRIGATION_DATA_PLOT_ID=? AND $IRRIGATION_DATA_BATCH=? AND flag='10'"
            // plot_Id.toString() turns a null into the text "null", so a null plot only matches
            // rows whose plot id is stored as that text.
            val irr_delete_success = mDatabase!!.delete(TABLE_IRRIGATION_DATA, whereClause, arrayOf(plot_Id.toString(), batch)) > 0
            // The linked rows are deleted and the transaction committed only when an irrigation
            // row was removed. Otherwise endTransaction runs without setTransactionSuccessful,
            // nothing is kept, and false is returned.
            if (irr_delete_success) {
                val whereClCropProtection =
                    "crop_activity_data_batch=? AND crop_activity_data_crop_stage_id='${GlobalStuffs.stage_Id}' AND flag='10'"
                val id_success = mDatabase!!.delete("crop_activity_data", whereClCropProtection, arrayOf(batch))
                Log.q("deleteIrrigationData",whereClCropProtection+ " " + id_success)
                if (audit) {
                    // audit_type "10" matches the type passed to auditQuery by the history
                    // readers, so only this batch's audit entries for the farmer are removed.
                    mDatabase!!.delete("audit_reports", "audit_type=? AND audit_batch=? AND audit_report_farmer_id=?", arrayOf("10", batch, farmer_Id.toString()))
                }
                run {
                    mDatabase?.setTransactionSuccessful()
                    is_success = true
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            // ERROR_MSG holds the last failure text for the caller. It is not cleared on success.
            ERROR_MSG = ex.localizedMessage
        } finally {
            run {
                // endTransaction always runs. Without a prior setTransactionSuccessful it discards
                // every delete made in this transaction.
                mDatabase?.endTransaction()
                closeDatabase()
            }
        }
        return is_success
    }
    fun getFertilizerSpinner(): ArrayList<FertilizerModel> {
        openDatabase()
        val fertilizers = ArrayList<FertilizerModel>()
        try {
            val query =
                (("SELECT fertilizer.fertilizer_id, fertilizer.fertilizer_generic${if (!isEnglish)
                    ",fertilizer_languages.fertilizer_generic"
                else ""} FROM fertilizer").toString()
                        + if (!isEnglish)
                    " LEFT JOIN fertilizer_languages " + "ON fertilizer_languages.fertilizer_id=fertilizer.fertilizer_id "+
                            "AND language_id='$lang_id'"
                else ""
                        )
            val cursor = mDatabase!!.rawQuery(query, null);
            Log.q("fertilizerSpinner", query, cursor.count)


            // An empty result returns an empty list, not null. A failing query is logged and also
            // gives an empty or partial list.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val fertilizer = FertilizerModel()
                    fertilizer.id = cursor.getInt(0)
                    fertilizer.title = cursor.getString(1)
                    // Column 2 is selected only for non-English, so it must not be read when
                    // isEnglish is true.
                    if (!isEnglish) {
                        if (cursor.getString(2) != null)
                            fertilizer.title = cursor.getString(2)
                    }
                    fertilizers.add(fertilizer)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return fertilizers
    }

    fun getUnits(): ArrayList<Units> {
        val units = ArrayList<Units>()
        openDatabase()
        try {
            // Only units of type '10' are listed.
            val query = "SELECT unit_id,unit_name FROM units WHERE unit_type='10'"
            val cursor = mDatabase!!.rawQuery(query, null)
            Log.q("units", query, cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val unit = Units()
                    unit.unit_id = cursor.getInt(0)
                    unit.unit_name = cursor.getString(1)
                    units.add(unit)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return units
    }


    /**********************************************************
     * CROP LOSS
     **********************************************************/

    fun getCropLossHistory(
        id: Int, stageId: Int, plotID: String?, farmerId: Int, cropId: Int,
        seasonId: Int, audit: Boolean
    ): ArrayList<CropLosses> {
        openDatabase()
        val cropLossArray = ArrayList<CropLosses>()
        try {
            openDatabase()
            // With audit off the fragment is empty and the select returns seven columns, indices 0
            // to 6.
            val auditQuery = if (audit) auditQuery(farmerId, 10, "crop_loss_batch") else ""

            val selectQuery = ("SELECT crop_losses.id, crop_loss_percentage, crop_loss_batch, crop_loss_note," +
                    "crop_loss_date, crop_losses.flag, crop_losses.entry_at$auditQuery FROM crop_losses " +
                    "WHERE crop_loss_farmer_plot_id=?  AND crop_loss_farmer_id='" +
                    "$farmerId' AND crop_loss_crop_id='" + cropId +
                    "' AND crop_loss_season_id='" + seasonId + "' AND " +
                    "crop_loss_stage_id='$stageId'" +
                    (if (id != 0) " AND crop_losses.id='$id'" else "") +
                    " ORDER BY crop_losses.entry_at  DESC")

            Log.q("getCropLossHistory", selectQuery)
            // The single bound argument fills the plot placeholder. The other filters are written
            // into the query text.
            val cursor = mDatabase!!.rawQuery(selectQuery, arrayOf(plotID.toString()))
            val size = cursor.count
            if (size > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val cropLossHistory = CropLosses()
                    cropLossHistory.crop_loss_id = cursor.getInt(0)
                    cropLossHistory.crop_loss_percentage = cursor.getDouble(1)
                    cropLossHistory.crop_loss_batch = cursor.getString(2)
                    cropLossHistory.crop_loss_note = cursor.getString(3)
                    cropLossHistory.crop_loss_date = cursor.getString(4)
                    cropLossHistory.flag = cursor.getInt(5)
                    cropLossHistory.entry_at = cursor.getString(6)
                    if (audit)
                        // Index 7 exists only when the audit fragment was appended, so that
                        // fragment must add exactly one column after entry_at.
                        cropLossHistory.audit_status = cursor.getInt(7)

                    cropLossArray.add(cropLossHistory)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            closeDatabase()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return cropLossArray
    }

    // deleting crop loss data with given id
    fun deleteCropLoss(id: Int, farmer_Id: Int, plot_Id: String?, stageId: Int, batch: String, audit: Boolean): Boolean {
        var is_success = false
        openDatabase()
        try {
            run { mDatabase?.beginTransaction() }
            val whereClause =
                ("id='" + id + "' AND crop_loss_farmer_id" +
                        "='" + farmer_Id + "' AND crop_loss_stage_id" +
                        "='" + stageId + "' AND crop_loss_farmer_plot_id" +
                        "=? AND crop_loss_batch=? AND flag='10'")
            Log.q("deleteCropLoss", whereClause)

            // Unlike the other delete methods, this commits and returns true even when no
            // crop_losses row matched, so the linked activity and audit rows for the batch are
            // removed regardless.
            mDatabase!!.delete("crop_losses", whereClause, arrayOf(plot_Id.toString(), batch))

            val whereClCropProtection =
                "crop_activity_data_batch=? AND crop_activity_data_crop_stage_id='${GlobalStuffs.stage_Id}' AND flag='10'"

            // The activity delete is filtered by batch and the global stage only, so all flagged
            // activity rows sharing the batch at that stage are removed.
            val id_success = mDatabase!!.delete("crop_activity_data", whereClCropProtection, arrayOf(batch))
            Log.q("deleteCropLoss",whereClCropProtection+ " " + id_success)
            if (audit)
                mDatabase!!.delete(
                    "audit_reports",
                    "audit_type=? AND audit_batch=? AND audit_report_farmer_id=?",
                    arrayOf("10", batch, farmer_Id.toString()))
            run {
                mDatabase?.setTransactionSuccessful()
                is_success = true
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            ERROR_MSG = ex.localizedMessage
        } finally {
            run {
                mDatabase?.endTransaction()
                closeDatabase()
            }
        }

        // is_success is non-null Boolean, so this always returns the flag as set above.
        return is_success!!
    }

    /**********************************************************
     * CROP DELAYS
     **********************************************************/

    fun getCropDelayHistory(
        id: Int, stageId: Int, plotID: String?, farmerId: Int, cropId: Int, seasonId: Int,
        audit: Boolean
    ): ArrayList<CropDelays> {
        openDatabase()
        val cropDelaysArray = ArrayList<CropDelays>()
        try {
            openDatabase()
            val auditQuery = if (audit) auditQuery(farmerId, 10, "crop_delay_batch") else ""

            val selectQuery = "SELECT crop_delays.id, crop_delay_days, crop_delay_batch, crop_delay_note, crop_delay_date," +
                    " crop_delays.flag, crop_delays.entry_at$auditQuery " +
                    "FROM crop_delays WHERE crop_delay_farmer_plot_id=?  AND crop_delay_farmer_id='$farmerId' AND " +
                    "crop_delay_crop_id='$cropId' AND crop_delay_stage_id='$stageId' AND crop_delay_season_id='$seasonId'" +
                    (if (id != 0) " AND crop_delays.id='$id'" else "") +
                    " ORDER BY crop_delays.entry_at  DESC"
            Log.q("getCropDelayHistory", selectQuery)
            // Same column layout rule as the crop loss history: index 7 is read only when the
            // audit fragment adds it.
            val cursor = mDatabase!!.rawQuery(selectQuery, arrayOf(plotID.toString()))
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val cropDelaysHistory = CropDelays()
                    cropDelaysHistory.crop_delay_id = cursor.getInt(0)
                    cropDelaysHistory.crop_delay_days = cursor.getInt(1)
                    cropDelaysHistory.crop_delay_batch = cursor.getString(2)
                    cropDelaysHistory.crop_delay_note = cursor.getString(3)
                    cropDelaysHistory.crop_delay_date = cursor.getString(4)
                    cropDelaysHistory.flag = cursor.getInt(5)
                    cropDelaysHistory.entry_at = cursor.getString(6)

                    if (audit)
                        cropDelaysHistory.audit_status = cursor.getInt(7)

                    cropDelaysArray.add(cropDelaysHistory)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            closeDatabase()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return cropDelaysArray
    }


    fun deleteCropDelays(id: Int, farmer_Id: Int, plot_Id: String?, stageId: Int, batch: String, audit: Boolean): Boolean {
        var is_success = false
        openDatabase()
        try {
            run { mDatabase?.beginTransaction() }
            val whereClause =
                ("id='" + id + "' AND crop_delay_farmer_id='" + farmer_Id +
                        "' AND crop_delay_stage_id='" + stageId + "' AND crop_delay_farmer_plot_id=" +
                        "? AND crop_delay_batch=? AND flag='10'")
            Log.q("deleteCropDelays", whereClause)
            val id_success =
                mDatabase!!.delete("crop_delays", whereClause, arrayOf(plot_Id.toString(), batch)) > 0
            // Linked activity and audit rows are removed only when a delay row was deleted. An
            // unmatched id, batch or flag returns false with nothing changed.
            if (id_success) {
                val whereClCropProtection =
                    "crop_activity_data_batch=? AND crop_activity_data_crop_stage_id='${GlobalStuffs.stage_Id}' AND flag='10'"
                val a_id_success =
                    mDatabase!!.delete("crop_activity_data", whereClCropProtection, arrayOf(batch))
                Log.q("deleteCropDelays", whereClCropProtection+ " " + a_id_success)
                if (audit)
                    mDatabase!!.delete("audit_reports", "audit_type=? AND audit_batch=? AND " +
                            "audit_report_farmer_id=?", arrayOf("10", batch, farmer_Id.toString()))
                run {
                    mDatabase?.setTransactionSuccessful()
                    is_success = true
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            ERROR_MSG = ex.localizedMessage
        } finally {
            run {
                mDatabase?.endTransaction()
                closeDatabase()
            }
        }

        return is_success!!
    }

    // *************** FERTILISER APPLICATION *****************

    fun fertilizerApplicationHistory(id: Int, audit: Boolean): ArrayList<FertiliserApplication> {
        openDatabase()
        val fertiliserApplicationhistory = ArrayList<FertiliserApplication>()
        try {
            openDatabase()
            val auditQuery = if (audit) auditQuery(GlobalStuffs.farmer_Id, 10, FERTILIZER_DATA_BATCH) else ""

            // Column order fixes the cursor indices below: 0 to 12 always, 13 only when audit is
            // on.
            val selectQuery = "SELECT $FERTILIZER_DATA_TABLE.id,$FERTILIZER_DATA_FARMER_ID, $FERTILIZER_DATA_PLOT_ID, " +
                    "$FERTILIZER_DATA_FERTILIZER_ID,$FERTILIZER_DATA_OTHERS, $FERTILIZER_DATA_QUANTY, " +
                    "$FERTILIZER_DATA_UNIT, $FERTILIZER_DATA_BRAND, $FERTILIZER_DATA_APPLICATION_DATE, " +
                    " $FERTILIZER_DATA_APPLIED, $FERTILIZER_DATA_BATCH,$FERTILIZER_DATA_TABLE.entry_at," +
                    " $FERTILIZER_DATA_TABLE.flag $auditQuery " +
                    "FROM $FERTILIZER_DATA_TABLE WHERE $FERTILIZER_DATA_PLOT_ID='${GlobalStuffs.plot_Id}' " +
                    "AND $FERTILIZER_DATA_FARMER_ID='${GlobalStuffs.farmer_Id}' " +
                    "AND $FERTILIZER_DATA_CROP_ID='${prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)}' " +
                    "AND $FERTILIZER_DATA_CROP_STAGE_ID='${GlobalStuffs.stage_Id}'" +
                    (if (id != 0) " AND $FERTILIZER_DATA_TABLE.id='$id'" else "") +
                    " ORDER BY $FERTILIZER_DATA_APPLICATION_DATE DESC, $FERTILIZER_DATA_TABLE.id DESC"

            val cursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("fertilizerApplicationHistory", selectQuery)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val fertilizerApplication = FertiliserApplication()
                    fertilizerApplication.fertiliser_application_id = cursor.getInt(0)
                    fertilizerApplication.fertiliser_application_farmer_id = cursor.getInt(1)
                    fertilizerApplication.fertiliser_application_plot_id = cursor.getString(2)
                    fertilizerApplication.fertiliser_application_fertiliser_id = cursor.getInt(3)
                    fertilizerApplication.fertiliser_application_fertiliser_others = cursor.getString(4)
                    // getDouble reads a NULL as 0.0, so isNull is checked first to keep "no
                    // quantity" distinct from a quantity of zero.
                    fertilizerApplication.fertiliser_application_qty = if (cursor.isNull(5)) null else cursor.getDouble(5)
                    fertilizerApplication.fertiliser_application_unit_id = cursor.getInt(6)
                    fertilizerApplication.fertilizer_data_brand = cursor.getString(7)
                    fertilizerApplication.fertiliser_application_date = cursor.getString(8)
                    fertilizerApplication.fertilizer_data_applied = cursor.getInt(9)
                    fertilizerApplication.fertilizer_application_data_batch = cursor.getString(10)
                    fertilizerApplication.entry_at = cursor.getString(11)
                    fertilizerApplication.flag = cursor.getInt(12)
                    if (audit)
                        fertilizerApplication.audit_status = cursor.getInt(13)

                    fertiliserApplicationhistory.add(fertilizerApplication)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return fertiliserApplicationhistory
    }

    fun deleteFertiliserApplication(id: Int, farmer_Id: Int, plot_Id: String?, batch: String, audit: Boolean): Boolean {
        var is_success = false
        openDatabase()

        try {
            run { mDatabase?.beginTransaction() }

            val whereClause =
                "id='" + id + "' AND $FERTILIZER_DATA_FARMER_ID='" + farmer_Id +
                        "' AND $FERTILIZER_DATA_PLOT_ID=" + "? AND $FERTILIZER_DATA_BATCH=? AND " + "flag" + "='10'"
            Log.d("deleteFertiliserApplication", whereClause)

            val id_success = mDatabase!!.delete(FERTILIZER_DATA_TABLE, whereClause, arrayOf(plot_Id.toString(), batch)) > 0
            // Same rule as the other deletes: no fertiliser row removed means no commit and a
            // false result.
            if (id_success) {
                val whereClCropProtection =
                    "crop_activity_data_batch=? AND crop_activity_data_crop_stage_id='${GlobalStuffs.stage_Id}' AND flag='10'"
                val a_id_success =
                    mDatabase!!.delete("crop_activity_data", whereClCropProtection, arrayOf(batch))
                Log.q("deleteFertiliserApplication", whereClCropProtection+ " " + a_id_success)
                if (audit)
                    mDatabase!!.delete("audit_reports", "audit_type=? AND audit_batch=? AND " +
                            "audit_report_farmer_id=?", arrayOf("10", batch, farmer_Id.toString()))
                run {
                    mDatabase?.setTransactionSuccessful()
                    is_success = true
                }
            }
        } catch (ex: SQLException) {
            ex.printStackTrace()
            ERROR_MSG = ex.localizedMessage
        } finally {
            run {
                mDatabase?.endTransaction()
                closeDatabase()
            }
        }
        return is_success!!
    }

    //insertData
    fun insertFertilizerApplication(item: FertiliserApplication, activities: ArrayList<ContentValues>): Boolean {
        openDatabase()
        var result = false

        try {
            // The application row and its activity rows are written in one transaction. If any
            // insertOrThrow throws, setTransactionSuccessful is never reached and endTransaction
            // rolls everything back, so no activity rows are left without a parent.
            mDatabase?.beginTransaction()
            val initialValues = ContentValues()
            initialValues.put("fertilizer_data_applied",item.fertilizer_data_applied)
            initialValues.put("fertilizer_data_date",item.fertiliser_application_date)
            initialValues.put("fertilizer_data_fertilizer_id",item.fertiliser_application_fertiliser_id)
            initialValues.put("fertilizer_data_others",item.fertiliser_application_fertiliser_others)
            initialValues.put("fertilizer_data_quanty",item.fertiliser_application_qty)
            initialValues.put("fertilizer_data_unit_id",item.fertiliser_application_unit_id)
            initialValues.put("fertilizer_data_brand",item.fertilizer_data_brand)
            initialValues.put("fertilizer_data_farmer_id", GlobalStuffs.farmer_Id)
            initialValues.put("fertilizer_data_plot_id", GlobalStuffs.plot_Id)
            // Crop and season come from SharedPreferences and fall back to 0 when unset. Farmer,
            // plot and stage come from GlobalStuffs at call time, not from the item.
            initialValues.put("fertilizer_data_crop_id",prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0))
            initialValues.put("fertilizer_data_season_id",prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0))
            initialValues.put("fertilizer_data_crop_stage_id", GlobalStuffs.stage_Id)
            initialValues.put("fertilizer_data_batch",item.fertilizer_application_data_batch)
            initialValues.put("flag", 10)
            initialValues.put("entry_at", GlobalStuffs.dateCreatedAt())
            mDatabase!!.insertOrThrow("fertilizer_data", null, initialValues)

            for (activity in activities) {
                // Each activity row is tagged with the application's batch so the delete below can
                // find it again. This writes into the caller's ContentValues, so those objects
                // keep the batch column after the call.
                activity.put("crop_activity_data_batch", item.fertilizer_application_data_batch)
                mDatabase?.insertOrThrow("crop_activity_data", null, activity)
            }

            mDatabase?.setTransactionSuccessful()
            result = true
        } catch (e: SQLException) {
            e.printStackTrace()
            // This keeps the last failure's message for the caller. The methods shown don't reset
            // it on success.
            ERROR_MSG = e.localizedMessage
            result = false
        }
        finally {
            // This commits only if setTransactionSuccessful was reached, and rolls back otherwise.
            mDatabase?.endTransaction()
            closeDatabase()
        }
        return result
    }

    //insertData
    fun insertChemicalApplication(item: ChemicalApplication, activities: ArrayList<ContentValues>): Boolean {
        openDatabase()
        var result = false

        try {
            mDatabase?.beginTransaction()
            val values = ContentValues()
            values.put("pesticide_data_applied",item.chemical_application_data_applied)
            values.put("pesticide_data_date",item.chemical_application_date)
            values.put("pesticide_data_pesticide_id",item.chemical_application_pesticide_id)
            values.put("pesticide_data_others",item.chemical_application_pesticide_others)
            values.put("pesticide_data_pest_disease_id",item.chemical_application_pest_disease_id)
            values.put("pesticide_data_pest_disease_others",item.chemical_application_pest_disease_others)
            values.put("pesticide_data_quanty",item.chemical_application_qty)
            values.put("pesticide_data_unit_id",item.chemical_application_unit_id)
            values.put("pesticide_data_brand",item.chemical_application_chemical_brand_others)
            values.put("pesticide_data_farmer_id", GlobalStuffs.farmer_Id)
            values.put("pesticide_data_plot_id", GlobalStuffs.plot_Id)
            values.put("pesticide_data_crop_id",prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0))
            values.put("pesticide_data_season_id",prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0))
            values.put("pesticide_data_crop_stage_id", GlobalStuffs.stage_Id)
            values.put("pesticide_data_batch",item.chemical_application_data_batch)
            values.put("flag", 10)
            values.put("entry_at", GlobalStuffs.dateCreatedAt())
            mDatabase!!.insertOrThrow("pesticide_data", null, values)

            for (activity in activities) {
                activity.put("crop_activity_data_batch", item.chemical_application_data_batch)
                mDatabase?.insertOrThrow("crop_activity_data", null, activity)
            }

            mDatabase?.setTransactionSuccessful()
            result = true
        } catch (e: SQLException) {

            e.printStackTrace()

            ERROR_MSG = e.localizedMessage
            result = false
        }
        finally {
            mDatabase?.endTransaction()
            closeDatabase()
        }
        return result
    }

    /**
     * Returns true only when a flag 10 pesticide row matching all four keys was deleted. Its
     * activity rows, and audit rows if requested, are removed in the same transaction.
     */
    fun deleteChemicalApplication(recID: Int, farmerId: Int, plotId: String, batch: String,
                                  audit: Boolean): Boolean {
        openDatabase()
        var flag: Boolean
        try {
            mDatabase?.beginTransaction()
            val where = "id='" + recID + "' AND pesticide_data_farmer_id='" + farmerId + "' AND " +
                    "pesticide_data_plot_id=? AND pesticide_data_batch=? AND flag='10'"
            flag = mDatabase!!.delete("pesticide_data", where, arrayOf(plotId, batch)) > 0
            Log.q("deleteChemicalApplication", "$where $flag")

            // Nothing matched, because the id, farmer, plot or batch differs or the row's flag is
            // not 10. Returning here still runs the finally block, which ends the transaction
            // uncommitted.
            if (!flag) {
                return false
            }else{

                // Activity rows are matched by batch and the current GlobalStuffs.stage_Id, not by
                // the deleted row's stage. Only flag 10 rows are removed.
                val where_activity = "crop_activity_data_batch=? AND crop_activity_data_crop_stage_id='" +
                        GlobalStuffs.stage_Id + "' AND flag='10'"
                val noOfRawsDeleted = mDatabase!!
                        .delete("crop_activity_data", where_activity, arrayOf(batch))
                Log.q("deleteChemicalApplication", "$where_activity $noOfRawsDeleted")

                // Audit rows for chemical applications use audit_type "10". They are removed in
                // the same transaction, so a failure here also restores the pesticide row.
                if (audit) {
                    val whereAudit_Query =
                            "audit_type=? AND audit_batch=? AND audit_report_farmer_id=?"
                    mDatabase!!.delete(
                        "audit_reports", whereAudit_Query, arrayOf(
                            "10", batch, farmerId.toString()
                        )
                    )
                }

                mDatabase?.setTransactionSuccessful()
                return true
            }

        } catch (e: SQLException) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
            return false
        }
        finally {
            mDatabase?.endTransaction()
            closeDatabase()
        }
    }

    //User History
    fun chemicalApplicationHistoryList(farmerId:Int, audit: Boolean): java.util.ArrayList<ChemicalApplication> {
        // The plot filter uses GlobalStuffs.plot_Id and the stage uses GlobalStuffs.stage_Id; only
        // the farmer comes from the parameter. Rows are newest date first, with ties broken by
        // higher id first.
        val chemicalApplicationList = java.util.ArrayList<ChemicalApplication>()

        try {
            openDatabase()

            var query = "SELECT " +
                    "pesticide_data.id," +
                    "pesticide_data_date," +
                    "pesticide_data_brand," +
                    "pesticide_data_applied," +
                    "pesticide_data_batch," +
                    "pesticide_data.flag" +
                    (if(audit) auditQuery(farmerId, 10, "pesticide_data_batch") else "") +
                            " FROM pesticide_data" +
                            " WHERE pesticide_data_plot_id=? AND pesticide_data_farmer_id='" +
                            farmerId + "' " +
                            " AND pesticide_data_crop_stage_id='" + GlobalStuffs.stage_Id + "'" +
                            " ORDER BY pesticide_data_date" +
                            " DESC, pesticide_data.id desc"
            val c = mDatabase!!.rawQuery(query, arrayOf(GlobalStuffs.plot_Id.toString()))
            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val cApplication = ChemicalApplication()
                    cApplication.chemical_application_id = c.getInt(0)
                    cApplication.chemical_application_date = c.getString(1)
                    cApplication.chemical_application_chemical_brand_others = c.getString(2)
                    cApplication.chemical_application_data_applied = c.getInt(3)
                    cApplication.chemical_application_data_batch = c.getString(4)
                    cApplication.flag = c.getInt(5)
                    // The seventh column, index 6, exists only when audit is set; it comes from
                    // the auditQuery fragment for audit type 10, keyed on this row's batch.
                    if (audit) cApplication.audit_status = c.getInt(6)
                    chemicalApplicationList.add(cApplication)
                    c.moveToNext()
                }
            }
            c.close()

        } catch (e: SQLException) {
            Log.d("harvestHistory", "exception$e")
            e.printStackTrace()
        }
        finally {
            closeDatabase()
        }
        // No match gives an empty list. After an SQLException the list holds whatever rows were
        // read before it.
        return chemicalApplicationList
    }

    /**
     * The farmer and plot come from GlobalStuffs, so an id that belongs to another farmer or plot
     * returns an empty list.
     */
    fun chemicalApplicationHistoryView( chemical_applicationId: Int): java.util.ArrayList<ChemicalApplication> {
        val chemicalApplicationList = java.util.ArrayList<ChemicalApplication>()
        try {
            openDatabase()

            var query ="SELECT "+
                    "id, " +
                    "pesticide_data_date, " +
                    "pesticide_data_pest_disease_id, " +
                    "pesticide_data.pesticide_data_pest_disease_others,  " +
                    "pesticide_data.pesticide_data_pesticide_id, " +
                    "pesticide_data_others, " +
                    "pesticide_data_brand, " +
                    "pesticide_data_quanty, " +
                    "pesticide_data_unit_id, " +
                    "pesticide_data_batch, " +
                    "pesticide_data_applied, " +
                    "flag" +
                    " FROM pesticide_data" +
                    " WHERE pesticide_data_plot_id=? " +
                    "AND pesticide_data_farmer_id='" + GlobalStuffs.farmer_Id + "' " +
                    "AND id='" + chemical_applicationId + "' " +
                    "ORDER BY pesticide_data_date DESC"

            val c = mDatabase!!.rawQuery(query, arrayOf(GlobalStuffs.plot_Id.toString()))
            Log.q(query, c.count.toString())
            if(c.count > 0){
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val cApplication = ChemicalApplication()
                    cApplication.chemical_application_id = c.getInt(0)
                    cApplication.chemical_application_date = c.getString(1)
                    cApplication.chemical_application_pest_disease_id = c.getInt(2)
                    cApplication.chemical_application_pest_disease_others = c.getString(3)
                    cApplication.chemical_application_pesticide_id = c.getInt(4)
                    cApplication.chemical_application_pesticide_others = c.getString(5)
                    cApplication.chemical_application_chemical_brand_others = c.getString(6)
                    // Cursor.getDouble returns 0 for a NULL column. The isNull check keeps a
                    // missing quantity null instead of turning it into zero.
                    cApplication.chemical_application_qty = if(c.isNull(7)) null else c.getDouble(7)
                    cApplication.chemical_application_unit_id = c.getInt(8)
                    cApplication.chemical_application_data_batch = c.getString(9)
                    cApplication.chemical_application_data_applied = c.getInt(10)
                    cApplication.flag = c.getInt(11)
                    chemicalApplicationList.add(cApplication)
                    c.moveToNext()
                }
            }
            c.close()
        }catch(e : SQLException) {
            e.printStackTrace()
        }
        finally {
            closeDatabase()
        }

        return chemicalApplicationList

    }

    //insertData
    fun insertHarvest(applied: Int, date: String, php_impl: Int): Boolean {
        openDatabase()
        var result: Boolean
        try {
            val initialValues = ContentValues()
            initialValues.put("harvest_php_implemented", php_impl)
            // The date is stored only when applied is 10. Otherwise the column is left out and
            // gets the table's default.
            if(applied == 10){
                initialValues.put("harvest_date", date)
            }
            initialValues.put("harvest_farmer_id", GlobalStuffs.farmer_Id)
            initialValues.put("harvest_plot_id", GlobalStuffs.plot_Id)
            initialValues.put("harvest_crop_id",prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0))
            initialValues.put("harvest_season_id",prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0))
            initialValues.put("flag", 10)
            initialValues.put("entry_at", GlobalStuffs.dateCreatedAt())

            // There is no transaction here because this is a single insert. An SQLException gives
            // false and nothing is written.
            mDatabase!!.insertOrThrow("harvest", null, initialValues)
            result = true
        } catch (e: SQLException) {
            e.printStackTrace()
            result = false
        }
        finally {
            closeDatabase()
        }
        return result
    }

    fun getPlotLatLng(plot: String, isMain: Boolean): Location?{
        openDatabase()
        var location: Location? = null
        try {
            var query: String
            if(isMain)
                query = "SELECT plot_main_latitude,plot_main_longitude FROM plot_main WHERE plot_main_farmer_plot_id=?"
            else
                query = "SELECT plot_latitude,plot_longitude FROM plot WHERE plot_farmer_plot_id=?"
            val c = mDatabase!!.rawQuery(query, arrayOf(plot))
            Log.q("getPlotLatLng", query, c.count)
            if(c.count > 0) {
                c.moveToFirst()
                // Only a positive latitude counts as a stored position. Zero, negative or NULL
                // (read as 0) returns null.
                if(c.getDouble(0) > 0){
                    location = Location("")
                    location.latitude = c.getDouble(0)
                    location.longitude = c.getDouble(1)
                }
            }
            c.close()
        }catch(e : SQLException) {
            e.printStackTrace()
        }
        finally {
            closeDatabase()
        }
        return location
    }

    /**
     * Returns true only when the plot row exists. The plot_geo write and the plot update are
     * committed together.
     */
    fun updatePlotLatLng(farmerId: Int, plotID: String, lat: String, lon: String, isPlotMain: Boolean): Boolean {
        openDatabase()
        var flag = false
        try {
            mDatabase?.beginTransaction()

            val cursor: Cursor
            var query: String

            if (isPlotMain) {
                query = "SELECT flag FROM plot_main WHERE plot_main_farmer_plot_id=?;"
            } else
                query = "SELECT flag FROM plot WHERE plot_farmer_plot_id=?;"

            cursor = mDatabase!!.rawQuery(query, arrayOf(plotID))
            if (cursor.count > 0) {
                flag = true
                cursor.moveToFirst()

                // Rows not yet synced also get their coordinates stored in plot_geo
                if (cursor.getInt(0) != 10) {
                    var query2 = "SELECT * FROM plot_geo WHERE plot_geo_plot_id=? " +
                            "AND plot_geo_farmer_id='$farmerId'"
                    val cursor2 = mDatabase!!.rawQuery(query2, arrayOf(plotID))

                    val newValues = ContentValues()
                    newValues.put("plot_geo_plot_id", plotID)
                    newValues.put("plot_geo_farmer_id", farmerId)
                    newValues.put("plot_geo_latitude", lat)
                    newValues.put("plot_geo_longitude", lon)
                    newValues.put("entry_at", GlobalStuffs.dateCreatedAt())
                    newValues.put("flag", 10)

                    Log.d("UpdatePlotLatLng", "query2 plot_geo ${cursor2.count}")

                    // This is an upsert keyed on plot id plus farmer id. It updates the existing
                    // plot_geo row, otherwise it inserts one.
                    if (cursor2.count > 0) {
                        mDatabase!!.update("plot_geo", newValues, "plot_geo_plot_id=? AND plot_geo_farmer_id=?",
                            arrayOf("$plotID", "$farmerId"))
                    } else {
                        mDatabase!!.insertOrThrow("plot_geo", null, newValues)
                    }
                    cursor2.close()
                }

                if(isPlotMain){
                    query = "UPDATE plot_main SET plot_main_latitude=?, plot_main_longitude=? " +
                            "WHERE plot_main_farmer_plot_id=?;"
                }else
                    query = "UPDATE plot SET plot_latitude=?, plot_longitude=? " +
                            "WHERE plot_farmer_plot_id=?;"

                Log.d("UpdatePlotLatLng", "query1 $query")
                // Latitude and longitude are bound as the strings passed in, with no parsing.
                mDatabase!!.execSQL(query, arrayOf(lat, lon, plotID))

            } else {
                flag = false
                ERROR_MSG = "Plot Not Found"
            }

            // This also commits when the plot was not found. Nothing was written in that case, and
            // flag stays false.
            mDatabase?.setTransactionSuccessful()

            cursor.close()
        } catch (e: SQLException) {
            Log.q("UpdatePlotLatLng", e)
            e.printStackTrace()
            flag = false
            ERROR_MSG = e.localizedMessage
        }
        finally {
            mDatabase?.endTransaction()
            closeDatabase()
        }
        return flag
    }

    /**
     * Crop id and epoch milliseconds are joined with no separator. For example, crop 3 at
     * 123456789 ms gives "3123456789".
     */
    private fun getSyncPatchID(): String{
        return "" + prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0) + System.currentTimeMillis()
    }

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
                            // itself, and the value holds the file name; one with no file goes as a plain record.
                            if(obj.isNull("trace_form_farmer_field").not() && obj.getString("trace_form_farmer_field").startsWith("farmer_custom_image_") && obj.isNull("trace_form_farmer_value").not()){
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

    private fun syncUserTables(
        tableName: String,
        limit: Int = 50,
        primKey: String = "id",
        files: ArrayList<PF>? = null,
        exclude: ArrayList<String>? = null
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

    // Each pair is (old id, new id). For every table, rows pointing at the old id are moved to the
    // new id. Pairs run in list order, so a pair whose old id equals an earlier pair's new id
    // rewrites those rows again. Returns false and sets ERROR_MSG on any exception.
    fun updateFarmerId(farmerIds: ArrayList<Pair<Int, Int>>): Boolean {
        this.openDatabase()
        try {
            // All updates for all pairs share one transaction. An exception skips
            // setTransactionSuccessful, so endTransaction rolls everything back and no pair is
            // half applied.
            this.mDatabase!!.beginTransaction()
            // Maps each table to the column holding the farmer id (and, for some tables, their file columns)
            val json = "{\"plot_main\":\"plot_main_farmer_id\",\"plot\":\"plot_farmer_id\",\"plot_geo\":\"plot_geo_farmer_id\",\"plot_area\":\"plot_area_farmer_id\",\"crop_activity_data\":{\"f_id\":\"crop_activity_data_farmer_id\",\"files\":[\"crop_activity_data_image\"]},\"farm_activity_data\":{\"f_id\":\"farm_activity_data_farmer_id\",\"files\":[\"farm_activity_data_image\"]},\"date_of_germination\":\"date_of_germination_farmer_id\",\"pesticide_data\":\"pesticide_data_farmer_id\",\"irrigation_data\":\"irrigation_data_farmer_id\",\"fertilizer_data\":\"fertilizer_data_farmer_id\",\"crop_losses\":\"crop_loss_farmer_id\",\"crop_delays\":\"crop_delay_farmer_id\",\"harvest\":\"harvest_farmer_id\",\"pest_disease_alert\":{\"f_id\":\"pest_disease_alert_farmer_id\",\"files\":[\"pest_disease_alert_image\",\"pest_disease_alert_audio\"]},\"pest_disease_alert_reply\":{\"f_id\":\"pest_disease_alert_reply_farmer_id\",\"files\":[\"pest_disease_alert_reply_audio\"]},\"perimeter_mapping\":\"perimeter_mapping_farmer_id\",\"visit_report\":{\"f_id\":\"visit_report_farmer_id\",\"files\":[\"visit_report_img\",\"visit_report_audio\"]},\"trace_form_data\":{\"f_id\":\"trace_form_data_farmer_id\",\"files\":[\"trace_form_data_image\"]},\"farmer\":\"farmer_id\",\"picture\":{\"f_id\":\"picture_referance_id\",\"files\":[\"picture_name\"]},\"audit_reports\":\"audit_report_farmer_id\",\"farmer_add\":\"farmer_id\",\"training_title_farmers\":\"title_farmer_farmer_id\",\"contract_payments\":\"payment_farmer_id\",\"contract_quota_issues\":\"farmer_id\",\"contract_quota_returns\":\"farmer_id\",\"phone_number\":\"phone_number_referance_id\"}"
            val f_id =  JSONObject(json)
            var update:String
            for (id in farmerIds) {
                for (u in tablesReversePatch){
                    // isNull is also true for a table name missing from the map, so tables without
                    // a farmer-id column are skipped.
                    if (f_id.isNull(u))
                        continue
                    // An entry is either a plain column name or an object whose "f_id" names the
                    // column.
                    val table_f_id = if (f_id.get(u) is JSONObject) f_id.getJSONObject(u).getString("f_id") else f_id.getString(u)
                    // picture and phone_number share their reference column with other owner
                    // tables, so only rows owned by 'farmer' are touched. The farmer table itself
                    // is changed only through the farmer_add entry, and only for rows with
                    // flag=20.
                    update = when(u) {
                        "farmer" -> continue
                        "picture" -> """UPDATE `picture` SET `$table_f_id`='${id.second}' WHERE `$table_f_id`='${id.first}' AND picture_table='farmer';"""
                        "phone_number" -> """UPDATE `phone_number` SET `$table_f_id`='${id.second}' WHERE `$table_f_id`='${id.first}' AND phone_number_table='farmer';"""
                        "farmer_add" -> """UPDATE `farmer` SET `$table_f_id`='${id.second}' WHERE `$table_f_id`='${id.first}' AND flag=20;"""
                        else -> """UPDATE $u SET `$table_f_id`='${id.second}' WHERE `$table_f_id`='${id.first}';"""
                    }
                    Log.q("farmerIds update", update)
                    this.mDatabase?.execSQL(update)
                }
                // These two mapping tables are not in tablesReversePatch, so they are always
                // updated for every pair.
                update = """UPDATE `user_farmer_mapping` SET `user_farmer_mapping_farmer_id`='${id.second}' WHERE `user_farmer_mapping_farmer_id`='${id.first}';"""
                Log.q("farmerIds update", update)
                this.mDatabase!!.execSQL(update)
                update = """UPDATE contract_farmer_mappings SET `farmer_id`='${id.second}' WHERE `farmer_id`='${id.first}';"""
                Log.q("farmerIds update", update)
                this.mDatabase!!.execSQL(update)
                // The pending old/new row is removed inside the same transaction, so it disappears
                // only if every update above commits.
                update = """DELETE FROM  farmer_mapping_ids  WHERE `farmer_id_old`='${id.first}' AND `farmer_id_new`='${id.second}';"""
                this.mDatabase!!.execSQL(update)
            }
            this.mDatabase!!.setTransactionSuccessful()
            return true
        }catch (e: Exception){
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
        }
        finally {
            this.mDatabase!!.endTransaction()
            this.closeDatabase()
        }
        return false
    }

    // With no key, every table in tablesReversePatch is synced in order. r is overwritten each
    // time, so the result is that of the last table; an earlier false neither stops the loop nor
    // shows in the return value. farmer_add is skipped in that pass and synced only when passed as
    // key. Any other key syncs nothing and returns true.
    fun SYNC_ALL(key: String? = null):Boolean{
        var r = true
        // Cleared so a message left by an earlier call is not reported for this run.
        ERROR_MSG = null
        if (key == null) tablesReversePatch.forEach {
            r = when(it){
                "perimeter_mapping" ->  syncUserTables(it,1)
                "trace_form_farmer_data" -> syncTraceFormFarmerData(it)
                "farm_activity_data" -> syncUserTables(it, files = arrayListOf(PF("farm_activity_data_image"), PF("farm_activity_data_file","farm_activity_data_file")))
                "crop_activity_data" -> syncUserTables(it, files = arrayListOf(PF("crop_activity_data_image"), PF("crop_activity_data_file","crop_activity_data_file")))
                "pest_disease_alert" -> syncUserTables(it, files = arrayListOf(PF("pest_disease_alert_image"), PF("pest_disease_alert_audio", "audio")))
                "trace_form_data" -> syncUserTables(it, files = arrayListOf(PF("trace_form_data_image"), PF("trace_form_data_file","trace_form_data_file")))
                "visit_report" -> syncUserTables(it, files = arrayListOf(PF("visit_report_img"), PF("visit_report_audio", "audio")))
                "training_title_farmers" -> syncUserTables(it, primKey = "_id")
                "farmer" -> syncFarmerPic()
                "farmer_add" -> true
                else -> syncUserTables(it)
            }
        }
        else if (key =="farmer_add") r=  syncUserTables(key, 1, "farmer_id")
        else Log.e("SYNC_ALL"," Key is null")
        return r
    }

    fun getAllGeo(): ArrayList<LocationList>{
        val l = arrayListOf<LocationList>()
        this.openDatabase()
        try {
            // The WHERE on plot_main coordinates drops farmers without a located plot despite the
            // LEFT JOIN. A farmer with several plots yields one entry per plot.
            val cursor = this.mDatabase!!.rawQuery("SELECT farmer_id,farmer_first_name, farmer_code, id, plot_main_name, plot_main_latitude,plot_main_longitude,plot_main_farmer_plot_id FROM farmer LEFT JOIN  plot_main  ON plot_main.plot_main_farmer_id=farmer_id WHERE plot_main_latitude IS NOT NULL AND plot_main_longitude IS NOT NULL ",null)
            if (cursor.count>0){
                cursor.moveToFirst()
                while (!cursor.isAfterLast){
                    l.add(LocationList().apply {
                        farmer_id = cursor.getInt(0)
                        farmer_name = cursor.getString(1)
                        farmer_code = cursor.getString(2)
                        title = cursor.getString(4)
                        loc = LatLng(cursor.getDouble(5), cursor.getDouble(6))
                        plot_id = cursor.getString(7)
                    })
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e: SQLException){
            e.printStackTrace()
        }
        finally {
            this.closeDatabase()
        }
        return l
    }

    fun getAllGeoCrops():ArrayList<LocationList>{
        val locationList = arrayListOf<LocationList>()
        this.openDatabase()
        try {
            // The translation column exists only when isEnglish is false, so index 7 is read under
            // the same condition. The LEFT JOIN keeps rows that have no translation.
            val selectQuery = "SELECT crop_activity_data.crop_activity_data_farmer_id,crop_activity_data.crop_activity_data_text_area,crop_activity_data.crop_activity_data_plot_id,crop_activities.crop_activity_title, farmer.farmer_first_name,farmer.farmer_last_name,farmer.farmer_code${if (isEnglish) "" else ", crop_activity_languages.crop_activity_title_language"} FROM crop_activity_data INNER JOIN farmer ON farmer.farmer_id=crop_activity_data.crop_activity_data_farmer_id INNER JOIN crop_activities ON crop_activities.crop_activity_id=crop_activity_data.crop_activity_data_activity_id AND crop_activities.crop_activity_type='100'${if (isEnglish) "" else " LEFT JOIN crop_activity_languages ON crop_activity_languages.crop_activity_referance_id=crop_activities.crop_activity_id AND crop_activity_languages.language_id='$lang_id'"} WHERE crop_activity_data.crop_activity_data_text_area IS NOT NULL"
            val cursor = this.mDatabase!!.rawQuery(selectQuery, null)
            Log.q("allGeoCrops",selectQuery,cursor.count)
            if (cursor.count>0){
                cursor.moveToFirst()
                while (!cursor.isAfterLast){
                    val l = LocationList()
                    l.farmer_id = cursor.getInt(0)
                    // The text area holds "lat,lng". For example "12.5,76.9" gives LatLng(12.5,
                    // 76.9), "12.5,abc" gives (12.5, 0.0), and "12.5" leaves loc null, so the row
                    // is dropped.
                    val s = cursor.getString(1)?.split(",")
                    if (s != null && s.size==2) {
                        val la = s[0].toDoubleOrNull()
                        val ln = s[1].toDoubleOrNull()
                        l.loc = LatLng(la?:0.0, ln?:0.0)
                    }
                    l.plot_id = cursor.getString(2)
                    l.title = cursor.getString(3)
                    // A missing first or last name becomes empty, so a name can start or end with
                    // a space.
                    l.farmer_name = (cursor.getString(4)?:"").plus(" ").plus(cursor.getString(5)?:"")
                    l.farmer_code = cursor.getString(6)
                    if (!isEnglish) {
                        val titleLanguage = cursor.getString(7)
                        // An empty or missing translation keeps the default title.
                        if (titleLanguage != null && titleLanguage != "") l.title = titleLanguage
                    }
                    if(l.loc!=null) locationList.add(l)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e: SQLException){
            e.printStackTrace()
        }finally {
            this.closeDatabase()
        }
        return locationList
    }

    fun getAllGeoFarm():ArrayList<LocationList>{
        val locationList = arrayListOf<LocationList>()
        this.openDatabase()
        try {
            val selectQuery = "SELECT farm_activity_data.farm_activity_data_farmer_id,farm_activity_data.farm_activity_data_text_area,farm_activity_data.farm_activity_data_plot_id,farm_activities.farm_activity_title,farmer.farmer_first_name,farmer.farmer_last_name,farmer.farmer_code${if (isEnglish) "" else ", farm_activity_languages.farm_activity_title_language"} FROM farm_activity_data INNER JOIN farmer ON farmer.farmer_id=farm_activity_data.farm_activity_data_farmer_id INNER JOIN farm_activities ON farm_activities.farm_activity_id=farm_activity_data.farm_activity_data_activity_id AND farm_activities.farm_activity_type='100'${if (isEnglish) "" else " LEFT JOIN farm_activity_languages ON farm_activity_languages.farm_activity_referance_id=farm_activities.farm_activity_id AND farm_activity_languages.language_id='$lang_id'"} WHERE farm_activity_data.farm_activity_data_text_area IS NOT NULL"
            val cursor = this.mDatabase!!.rawQuery(selectQuery, null)
            Log.q("allGeoFarm",selectQuery,cursor.count)
            if (cursor.count>0){
                cursor.moveToFirst()
                while (!cursor.isAfterLast){
                    val l = LocationList()
                    l.farmer_id = cursor.getInt(0)
                    // Same "lat,lng" parsing as in getAllGeoCrops: exactly two comma-separated
                    // parts, and an unparsable part becomes 0.0.
                    val s = cursor.getString(1)?.split(",")
                    if (s != null && s.size==2) {
                        val la = s[0].toDoubleOrNull()
                        val ln = s[1].toDoubleOrNull()
                        l.loc = LatLng(la?:0.0, ln?:0.0)
                    }
                    l.plot_id = cursor.getString(2)
                    l.title = cursor.getString(3)
                    l.farmer_name = (cursor.getString(4)?:"").plus(" ").plus(cursor.getString(5)?:"")
                    l.farmer_code = cursor.getString(6)
                    if (!isEnglish) {
                        val titleLanguage = cursor.getString(7)
                        if (titleLanguage != null && titleLanguage != "") l.title = titleLanguage
                    }
                    if(l.loc!=null) locationList.add(l)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e: SQLException){
            e.printStackTrace()
        }finally {
            this.closeDatabase()
        }
        return locationList
    }

    fun getAllGeoForm():ArrayList<LocationList>{
        val locationList = arrayListOf<LocationList>()
        this.openDatabase()
        try {
            // Only form fields of type '100' are read. Columns 1 and 2 are selected but not copied
            // into the result.
            val selectQuery = "SELECT trace_form_data.trace_form_data_form_id, trace_form_fields.trace_field_group_id, trace_form_fields.trace_field_id, trace_form_data.trace_form_data_text_area,trace_form_data.trace_form_data_farmer_id,trace_form_data.trace_form_data_batch, trace_form_fields.trace_field_label${if (isEnglish) "" else ", trace_form_field_languages.trace_form_field_language_name"} FROM trace_form_data INNER JOIN  trace_form_fields ON trace_form_fields.trace_field_id=trace_form_data.trace_form_data_field_id AND trace_form_fields.trace_field_type='100'${if (isEnglish) "" else " LEFT JOIN trace_form_field_languages ON trace_form_field_languages.trace_form_field_referance_id=trace_form_fields.trace_field_id AND trace_form_field_languages.trace_form_field_language_id='$lang_id'"} WHERE trace_form_data.trace_form_data_text_area IS NOT NULL"
            val cursor = this.mDatabase!!.rawQuery(selectQuery, null)
            Log.q("allGeoForm",selectQuery,cursor.count)
            if (cursor.count>0){
                cursor.moveToFirst()
                while (!cursor.isAfterLast){
                    val l = LocationList()
                    l.form_id = cursor.getInt(0)
                    // The coordinates here are in column 3, not column 1 as in the activity
                    // queries.
                    val s = cursor.getString(3)?.split(",")
                    if (s != null && s.size==2) {
                        val la = s[0].toDoubleOrNull()
                        val ln = s[1].toDoubleOrNull()
                        l.loc = LatLng(la?:0.0, ln?:0.0)
                    }
                    l.farmer_id = cursor.getInt(4)
                    l.batch = cursor.getString(5)
                    l.title = cursor.getString(6)
                    if (!isEnglish) {
                        val titleLanguage = cursor.getString(7)
                        if (titleLanguage != null && titleLanguage != "") l.title = titleLanguage
                    }
                    // No farmer name is set for form entries; only rows whose text area parsed
                    // into two parts are returned.
                    if(l.loc!=null) locationList.add(l)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e: SQLException){
            e.printStackTrace()
        }finally {
            this.closeDatabase()
        }
        return locationList
    }

    /**
     * Returns the packages of practice of a crop, ordered by their start date,
     * with names and notes in the current language where available.
     */
    fun getPOPList(cropId: Int): java.util.ArrayList<PackageOfPractice> {
        val list = java.util.ArrayList<PackageOfPractice>()
        val english = isEnglish
        try {
            this.openDatabase()

            var query = "SELECT package_of_practice.package_of_practice_id, package_of_practice.package_of_practice_crop_management_practice_id, package_of_practice.package_of_practice_from_date, package_of_practice.package_of_practice_to_date, package_of_practice.package_of_practice_name, package_of_practice.package_of_practice_short_note, crop_stages.crop_stage_name"

            // The translated columns are appended only for other languages, so indices 7 and 8
            // exist only when english is false.
            if (english) query += "" else query += ",package_of_practice_language.package_of_practice_name, package_of_practice_language.package_of_practice_short_note"

            query += " FROM package_of_practice"
            query += if (!english) "  LEFT JOIN package_of_practice_language ON package_of_practice_language.package_of_practice_id=package_of_practice.package_of_practice_id AND package_of_practice_language.language_id=" + lang_id else ""

            // Rows come back ordered by the stored from date in ascending order.
            query += " LEFT JOIN crop_stages ON package_of_practice.package_of_practice_crop_stage_id=crop_stages.crop_stage_id " + " WHERE package_of_practice.package_of_practice_crop_id='" + cropId + "' ORDER BY package_of_practice.package_of_practice_from_date ASC"

            val cursor = mDatabase!!.rawQuery(query, null)

            Log.q("getPOPList ", query, cursor.count)

            // An empty result returns an empty list. On an SQLException the rows added so far are
            // returned.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val picture = PackageOfPractice()
                    picture.package_of_practice_id = cursor.getInt(0)
                    picture.package_of_practice_crop_management_practice_id = cursor.getInt(1)
                    picture.package_of_practice_from_date = cursor.getString(2)
                    picture.package_of_practice_to_date = cursor.getString(3)
                    picture.package_of_practice_name = cursor.getString(4)
                    picture.package_of_practice_short_note = cursor.getString(5)

                    picture.fromdate = GlobalStuffs.string2date(cursor.getString(2))
                    picture.todate = GlobalStuffs.string2date(cursor.getString(3))

                    picture.crop_stage_name = cursor.getString(6)


                    // A translation replaces the base name or note only when it is non-null, so a
                    // missing translation row falls back to the base text.
                    if (!english) {
                        if (cursor.getString(7) != null) picture.package_of_practice_name =
                            cursor.getString(7)
                        if (cursor.getString(8) != null) picture.package_of_practice_short_note =
                            cursor.getString(8)
                    }

                    list.add(picture)

                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()

            Log.q("getData", e)
        } finally {
            this.closeDatabase()
        }

        return list
    }

    /**
     * Returns the picture names attached to a package of practice.
     */
    fun getPOPImages(popId: Int): java.util.ArrayList<String> {
        val listOfImages = java.util.ArrayList<String>()
        try {
            this.openDatabase()

            val query =
                "SELECT picture.picture_name from picture inner join  package_of_practice ON picture.picture_referance_id=package_of_practice.package_of_practice_id " +
                        "WHERE picture.picture_table='package_of_practice' AND package_of_practice.package_of_practice_id='" + popId + "'"

            Log.d("query images ", query)

            val cursor = mDatabase!!.rawQuery(query, null)

            Log.q("getPOPImages", query, cursor.count)

            // A package of practice with no pictures gives an empty list.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    listOfImages.add(cursor.getString(0))
                    Log.d("getimages", "ID" + cursor.getString(0))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            Log.d("getimages", "exception$e")
        } finally {
            this.closeDatabase()
        }
        return listOfImages
    }

    /**
     * Returns the details of one package of practice, with name and notes
     * in the current language where available.
     */
    fun getPOPDetails(popId: Int): java.util.ArrayList<PackageOfPractice> {
        val listOfPackageOfPractice = java.util.ArrayList<PackageOfPractice>()
        try {
            val isEnglish = isEnglish
            this.openDatabase()

            var query =
                "SELECT package_of_practice.package_of_practice_id, package_of_practice.package_of_practice_from_date, package_of_practice.package_of_practice_to_date, package_of_practice.package_of_practice_name, package_of_practice.package_of_practice_detailed_note"
            // Base columns are 0 to 4 and translated columns are 5 to 7. The base short note is
            // not selected, so it is set only from a translation.
            if (isEnglish) query += "" else query += ",package_of_practice_language.package_of_practice_name, package_of_practice_language.package_of_practice_short_note, package_of_practice_language.package_of_practice_detailed_note"

            query += " FROM package_of_practice" +
                    (if (!isEnglish) "  LEFT JOIN package_of_practice_language ON package_of_practice_language.package_of_practice_id=package_of_practice.package_of_practice_id AND package_of_practice_language.language_id=" + lang_id else "") +
                    " WHERE package_of_practice.package_of_practice_id='" + popId + "'"


            val cursor = mDatabase!!.rawQuery(query, null)

            Log.q("getPOPDetails ", query, cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val data = PackageOfPractice()
                    data.package_of_practice_id = cursor.getInt(0)
                    data.package_of_practice_from_date = cursor.getString(1)
                    data.package_of_practice_to_date = cursor.getString(2)
                    data.package_of_practice_name = cursor.getString(3)
                    data.package_of_practice_detailed_note = cursor.getString(4)
                    data.fromdate = GlobalStuffs.string2date(cursor.getString(1))
                    data.todate = GlobalStuffs.string2date(cursor.getString(2))

                    if (!isEnglish) {

                        if (cursor.getString(5) != null) data.package_of_practice_name =
                            cursor.getString(5)
                        if (cursor.getString(6) != null) data.package_of_practice_short_note =
                            cursor.getString(6)
                        if (cursor.getString(7) != null) data.package_of_practice_detailed_note =
                            cursor.getString(7)
                    }

                    listOfPackageOfPractice.add(data)

                    Log.d("getData", "ID" + cursor.getString(3))
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.d("getData", "exception$e")
        } finally {
            this.closeDatabase()
        }
        return listOfPackageOfPractice
    }

    /**
     * Returns the path of the newest package of practice document of a crop,
     * preferring the given language over the default one.
     */
    fun getPOPDocument(crop_id: Int, language_id: Int): String? {
        this.openDatabase()
        var file: String? = null
        // Only the first row is read: the loop always breaks after one pass. Rows are sorted by
        // version first, then by language id, so for equal versions a given language id above 1 is
        // chosen over language 1, which is the fallback.
        try {
            val query: String =
                "SELECT picture_path.picture_path, pop_doc_document_name " +
                        "FROM package_of_practice_documents " +
                        " LEFT JOIN picture_path " +
                        "ON table_name='package_of_practice_documents' " +
                        "WHERE " +
                        " pop_doc_crop_id='" + crop_id + "' " +
                        "AND (pop_doc_language_id=1 " +
                        "OR pop_doc_language_id='" + language_id + "') " +
                        "AND pop_doc_document_name IS NOT NULL " +
                        "ORDER BY pop_doc_version DESC, pop_doc_language_id DESC"

            // Language 1 is always accepted next to the requested language, so language 1 is
            // returned when no document in the requested language exists.
            val cursor = mDatabase!!.rawQuery(query, null)

            Log.q("getPOPDocument", query + "  " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    // With no picture_path row, the document name is returned alone. Otherwise it
                    // is joined to the path with a slash, for example "docs" and "a.pdf" give
                    // "docs/a.pdf".
                    if (cursor.getString(0) == null) {
                        file = cursor.getString(1)
                        break
                    } else {
                        file = cursor.getString(0) + "/" + cursor.getString(1)
                        break
                    }
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.closeDatabase()
        }
        return file
    }

    /**
     * Returns the training categories of a crop, named in the current language
     * where available.
     */
    fun getPopTrainingCategory(cropId: Int): java.util.ArrayList<PopTrainingCategory> {
        this.openDatabase()
        val list: java.util.ArrayList<PopTrainingCategory> =
            java.util.ArrayList<PopTrainingCategory>()

        try {
            val query: String =
                "SELECT  pop_training_category.pop_training_category_id, pop_training_category.pop_training_category_name, pop_training_category.pop_training_category_crop_id" +
                        (if (!isEnglish) " ,pop_training_category_languages.pop_training_category_name" else "") +
                        " FROM pop_training_category" +
                        (if (!isEnglish) " LEFT JOIN pop_training_category_languages ON pop_training_category_languages.pop_training_category_id=pop_training_category.pop_training_category_id AND pop_training_category_languages.language_id=" + lang_id else "") +
                        " WHERE pop_training_category_crop_id=" + cropId + " ORDER BY " + (if (!isEnglish) "pop_training_category_languages.pop_training_category_name" else "pop_training_category.pop_training_category_name")

            val cursor = mDatabase!!.rawQuery(query, null)


            Log.q("getPopTrainingCategory", query + " " + cursor.count)


            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val cat = PopTrainingCategory()

                    cat.pop_training_category_id = cursor.getInt(0)
                    cat.pop_training_category_name = cursor.getString(1)
                    cat.pop_training_category_crop_id = cursor.getInt(2)

                    // A missing translation keeps the base name from column 1.
                    if (!isEnglish) if (cursor.getString(3) != null) cat.pop_training_category_name =
                        cursor.getString(3)

                    list.add(cat)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.closeDatabase()
        }

        return list
    }

    /**
     * Returns the training files of a crop, optionally limited to one category
     * (0 means all categories).
     */
    fun getPopTrainingFiles(
        popTrainingId: Int,
        lang: Int,
        cropId: Int
    ): java.util.ArrayList<PopTraining> {
        val list = java.util.ArrayList<PopTraining>()
        try {
            // The translation join uses the lang argument, but isEnglish() alone decides whether
            // the join and its columns are added.
            openDatabase()
            // use closes mDatabase when the block ends, even when an exception is thrown, and
            // closeDatabase still runs in finally.
            mDatabase.use { database ->
                var strQuery = "SELECT pop_training.pop_training_id,pop_training_training_category_id,pop_training.pop_training_title,pop_training.pop_training_description,pop_training.pop_training_name, pop_training_type,(SELECT picture_name FROM picture WHERE picture_referance_id=pop_training.pop_training_id AND picture.picture_table='pop_training') AS pic" + (if (isEnglish) "" else ",pop_training_languages.pop_training_title, pop_training_languages.pop_training_description ") + " FROM pop_training" + (if (isEnglish) "" else " LEFT JOIN pop_training_languages ON pop_training_languages.pop_training_id=pop_training.pop_training_id AND pop_training_languages.language_id='" + lang + "'") + " LEFT JOIN pop_training_category ON pop_training_category.pop_training_category_id=pop_training.pop_training_training_category_id" + " WHERE 1"
                // A popTrainingId of 0 skips the category filter, so trainings from every category
                // of the crop are returned.
                if (popTrainingId != 0) strQuery += " AND pop_training.pop_training_training_category_id='" + popTrainingId + "'"
                // This filter is on a LEFT JOIN column, so a training with no matching category
                // has a NULL crop id and is dropped.
                strQuery += " AND pop_training_category.pop_training_category_crop_id='" + cropId + "'"
                Log.q("getPopTrainingFiles", strQuery)
                val cursor = database!!.rawQuery(strQuery, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val pop = PopTraining()
                        pop.pop_training_id = cursor.getInt(0)
                        pop.pop_training_training_category_id = cursor.getInt(1)
                        pop.pop_training_title = cursor.getString(2)
                        pop.pop_training_description = cursor.getString(3)
                        pop.pop_training_name = cursor.getString(4)
                        pop.pop_training_type = cursor.getInt(5)
                        pop.pop_training_file_preview = cursor.getString(6)

                        // Columns 7 and 8 exist only when the language join is added. When a
                        // translation is missing, the base title and description are kept.
                        if (!isEnglish) {

                            if (cursor.getString(7) != null) pop.pop_training_title =
                                cursor.getString(7)
                            if (cursor.getString(8) != null) pop.pop_training_description =
                                cursor.getString(8)
                        }

                        list.add(pop)
                        cursor.moveToNext()
                    }
                }
                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return list
    }

    /**
     * Returns the training titles of type 10 in active seasons, named in the
     * current language where available.
     */
    fun getTrainingTitles(): java.util.ArrayList<TrainingTitles> {
        this.openDatabase()
        val list: java.util.ArrayList<TrainingTitles> =
            java.util.ArrayList<TrainingTitles>()

        try {

            val query: String =
                "SELECT  training_titles.training_title_id, training_titles.training_title, training_titles.training_title_type, training_titles.training_title_date, training_titles.training_title_crop" +
                        (if (!isEnglish) ",training_title_languages.training_title" else "") +
                        " FROM training_titles" +
                        (if (!isEnglish) " LEFT JOIN training_title_languages ON training_title_languages.training_title_id=training_titles.training_title_id AND training_title_languages.language_id='" + lang_id + "'" else "") +
                        " INNER JOIN seasons ON training_titles.training_title_season=seasons.season_id AND seasons.season_active=10 WHERE training_title_type='10' ORDER BY training_titles.training_title"

            val cursor = mDatabase!!.rawQuery(query, null)


            Log.q("getTrainingTitles", query + " " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val trainingtitles = TrainingTitles()
                    trainingtitles.training_title_id = cursor.getInt(0)
                    trainingtitles.training_title = cursor.getString(1)
                    trainingtitles.training_title_type = cursor.getInt(2)
                    trainingtitles.training_title_date = cursor.getString(3)
                    trainingtitles.training_title_crop = cursor.getString(4)
                    if (!isEnglish) {
                        val txt = cursor.getString(5)
                        if (txt != null) {
                            trainingtitles.training_title = txt
                        }
                    }

                    list.add(trainingtitles)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.closeDatabase()
        }

        return list
    }

    /**
     * Returns the batches of a training title, newest first, each with its
     * number of farmers.
     */
    fun getTrainingBatches(titleId: Int): java.util.ArrayList<TrainingBatches> {
        this.openDatabase()
        val list: java.util.ArrayList<TrainingBatches> =
            java.util.ArrayList()

        try {

            val query: String =
                "SELECT  " +
                        "training_batch_id, " +
                        "training_title_id, " +
                        "training_batch_no, " +
                        "remarks, " +
                        "entry_at, " +
                        "flag, " +
                        "(SELECT Count(*) FROM training_title_farmers WHERE training_title_farmers.title_farmer_title_id='" + titleId + "' AND training_title_farmers.training_batch_no=training_batches.training_batch_no)" +
                        " FROM training_batches " +
                        "WHERE training_title_id='" + titleId + "' ORDER BY entry_at DESC"

            val cursor = mDatabase!!.rawQuery(query, null)

            Log.q("getTrainingBatches", query + " " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val trainingBatches = TrainingBatches()
                    trainingBatches.training_batch_id = cursor.getInt(0)
                    trainingBatches.training_title_id = cursor.getInt(1)
                    trainingBatches.training_batch_no = cursor.getString(2)
                    trainingBatches.remarks = cursor.getString(3)
                    trainingBatches.entry_at = cursor.getString(4)
                    trainingBatches.flag = cursor.getInt(5)
                    // Column 6 is the farmer count computed in the subquery.
                    trainingBatches.count = cursor.getInt(6)
                    list.add(trainingBatches)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.closeDatabase()
        }

        return list
    }

    /**
     * Returns the farmers of one batch of a training title. When vQuery is given,
     * its columns fill the generic fields a to d instead of the farmer details.
     */
    fun getTrainingBatchHistory(
        titleId: Int,
        batch: String?,
        vQuery: String?
    ): java.util.ArrayList<FarmerListModel> {
        this.openDatabase()
        val list: java.util.ArrayList<FarmerListModel> =
            java.util.ArrayList()

        try {

            val query: String =
                "SELECT " +
                        "farmer.farmer_id, " +
                        "picture.picture_name AS pic," +
                        " phone_number_value, " +
                        (if (vQuery != null) " $vQuery " else "farmer_first_name,farmer_last_name, farmer_code, farmer_father_name, villages.village_name, tahsils.tahsil_name") +
                        " " +
                        " FROM training_title_farmers" +
                        " LEFT JOIN farmer ON farmer.farmer_id=training_title_farmers.title_farmer_farmer_id" +
                        " LEFT JOIN picture ON picture.picture_table='farmer' AND picture.picture_referance_id=farmer.farmer_id" +
                        " LEFT JOIN phone_number ON phone_number_table='farmer' AND phone_number_referance_id=farmer.farmer_id AND phone_number_type='10'" +
                        " LEFT JOIN villages ON villages.village_id=farmer.farmer_village" +
                        " LEFT JOIN tahsils ON tahsils.tahsil_id=farmer.farmer_tashil" +
                        " WHERE title_farmer_title_id='" + titleId + "'" +
                        " AND training_batch_no=?" +
                        " GROUP BY farmer_id"


            // The batch number is bound as an argument; a null batch is matched as "null".
            val cursor = mDatabase!!.rawQuery(query, arrayOf(batch.toString()))

            Log.q("getTrainingBatches", query + " " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val farmer = FarmerListModel()

                    farmer.farmer_id = cursor.getInt(0)
                    farmer.picture_name = cursor.getString(1)
                    farmer.mobile_no = cursor.getString(2)

                    // The same vQuery test that shaped the SELECT decides how columns 3 onward are
                    // read, so the two must stay in step.
                    if (vQuery != null) {
                        farmer.a = cursor.getString(3)
                        farmer.b = cursor.getString(4)
                        farmer.c = cursor.getString(5)
                        farmer.d = cursor.getString(6)
                    } else {
                        farmer.farmer_first_name = cursor.getString(3)
                        farmer.farmer_last_name = cursor.getString(4)
                        farmer.farmer_code = cursor.getString(5)
                        farmer.farmer_father_name = cursor.getString(6)
                        farmer.farmer_village = cursor.getString(7)
                        farmer.farmer_tashil = cursor.getString(8)
                    }
                    list.add(farmer)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.closeDatabase()
        }

        return list
    }

    fun deleteTrainingBatch(titleId: Int, batch: String?): Boolean {
        openDatabase()
        return try {
            // All three deletes share one transaction, so a batch never loses only some of its
            // rows. Only rows with flag 10 match, which is the flag createTrainingBatches writes;
            // rows with any other flag stay.
            mDatabase?.beginTransaction()
            //Delete Training Title and Batch farmers
            mDatabase?.delete(
                "training_title_farmers", "title_farmer_title_id=? AND training_batch_no=? AND flag=?",
                arrayOf(
                    titleId.toString(),
                    batch,
                    "10"
                )
            )
            // Delete batch
            mDatabase?.delete(
                "training_batches",
                "training_title_id=? AND training_batch_no=? AND flag=?",
                arrayOf(
                    titleId.toString(),
                    batch,
                    "10"
                )
            )
            // Delete Topic
            mDatabase?.delete(
                "training_topics",
                "training_title_id=? AND training_batch_no=? AND flag=?",
                arrayOf(
                    titleId.toString(),
                    batch,
                    "10"
                )
            )
            // Without this mark, endTransaction in the finally block rolls back all three deletes.
            mDatabase?.setTransactionSuccessful()
            Log.q("deleteTrainingBatch", "DELETE ")
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            // The transaction must end before closeDatabase runs, and it ends on both the success
            // and exception paths.
            mDatabase?.endTransaction()
            closeDatabase()
        }

    }

    fun getTrainingTopics(batch: String?, titleId: Int): ArrayList<TrainingTopics> {

        openDatabase()
        val topicList: ArrayList<TrainingTopics> = ArrayList()
        try {
            // Columns 7 and 8 exist only for a non-English language. The LEFT JOIN keeps topics
            // that have no translation, and those columns are NULL for them.
            val TRAINING_TOPICS_SELECT_QUERY = ("SELECT  id, training_topics.training_topic_id, training_topics.training_topic, training_topics.training_topic_speakers, training_topics.training_title_id, entry_at, flag"
                    + (if (!isEnglish) ",training_topic_languages.training_topic,training_topic_languages.training_topic_speakers" else "")
                    + " FROM training_topics"
                    + (if (!isEnglish) " LEFT JOIN training_topic_languages ON training_topic_languages.training_topic_id=training_topics.training_topic_id AND training_topic_languages.language_id='$lang_id'" else "")
                    + " WHERE training_title_id='" + titleId + "' AND training_batch_no ISNULL OR training_batch_no=? ORDER BY training_topics.training_topic" )
            // The batch is a bound argument, while titleId and lang_id are written into the SQL
            // text.
            val c: Cursor = mDatabase!!.rawQuery(TRAINING_TOPICS_SELECT_QUERY, arrayOf(batch.toString()))


            Log.q("getTrainingTopics", TRAINING_TOPICS_SELECT_QUERY +" "+ c.count)

            if (c.getCount() > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val listModel = TrainingTopics()
                    listModel.training_topic_id = c.getInt(0)
                    listModel.training_topic = c.getString(2)
                    listModel.training_topic_speakers = c.getString(3)
                    listModel.training_title_id = c.getInt(4)
                    listModel.entry_at = c.getString(5)
                    listModel.flag = c.getInt(6)

                    // A translated value replaces the default text only when it is non-null, so
                    // untranslated topics keep their base wording.
                    if(!isEnglish){
                        if (c.getString(7) != null)
                            listModel.training_topic = c.getString(7)
                        if (c.getString(8) != null)
                            listModel.training_topic_speakers = c.getString(8)
                    }
                    topicList.add(listModel)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return topicList // Return list
    }

    fun createTrainingBatches(
        topics: ArrayList<TrainingTopics>,
        titleId: Int,
        date: String,
        batch: String,
        remarks: String,
        farmersIds: List<String>
    ): Boolean {
        openDatabase()
        return try {
            // Topics, batch and farmer rows either all commit or none do. insertOrThrow raises on
            // a failed insert, and the catch then leaves the transaction unmarked so it rolls
            // back.
            mDatabase?.beginTransaction()

            //Insert training topic
            for (list in topics) {
                val topicValues = ContentValues()
                topicValues.put("training_topic", list.training_topic)
                // Training Topic Speakers
                var speakers: String? = list.training_topic_speakers
                // Speakers are stored trimmed and only when non-blank. A blank or null value
                // leaves the column out of the insert.
                if (speakers != null && speakers.trim() != "") {
                    speakers = speakers.trim()
                    topicValues.put("training_topic_speakers", speakers)
                }

                topicValues.put("training_title_id", titleId)
                topicValues.put("training_batch_no", batch)
                // Each topic's entry_at is the time of this call, but the batch row uses the
                // caller's date.
                topicValues.put("entry_at", GlobalStuffs.dateCreatedAt())
                topicValues.put("flag", 10)
                mDatabase?.insertOrThrow(
                    "training_topics", null, topicValues
                )
            }

            val titleValues = ContentValues()
            titleValues.put("training_title_id", titleId)
            titleValues.put("training_batch_no", batch)
            // Check for the Training Remerks
            if (remarks.trim() != "")
                titleValues.put("remarks", remarks.trim())
            titleValues.put("entry_at", date)
            titleValues.put("flag", 10)
            // insert the training batch
            mDatabase?.insertOrThrow(
                "training_batches", null, titleValues
            )
            // Only the text before the first space is passed on. For "day time", only "day" is
            // used, so farmer rows get the date without its time part.
            val dateOnly= globalStuffs.strDtWithTime(date.split(" ")[0], mContext)
            // One ContentValues is reused for every farmer, and only title_farmer_farmer_id
            // changes per insert. An empty farmersIds still commits the topics and batch, with no
            // farmer rows.
            val farmersValue = ContentValues()
            farmersValue.put("title_farmer_title_id", titleId)
            farmersValue.put("training_batch_no", batch)
            farmersValue.put("entry_at", dateOnly)
            farmersValue.put("flag", 10)
            for (farmerId in farmersIds) {
                farmersValue.put("title_farmer_farmer_id",farmerId)
                mDatabase?.insertOrThrow(
                        "training_title_farmers", null, farmersValue
                )
            }
            mDatabase?.setTransactionSuccessful()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
            false
        } finally {
            mDatabase?.endTransaction()
            closeDatabase()
        }

    }

    fun fetchPestDiesseCombo(crop_id: Int): ArrayList<PestDisease> {
        openDatabase()
        val diseasesList: ArrayList<PestDisease> = ArrayList()
        try {
            openDatabase()
            // Select All Query
            val diseasesSelect = "SELECT pest_disease.pest_disease_id, pest_disease.pest_disease_name " +
                    (if(isEnglish) "" else ",pest_disease_language.pest_disease_language_name ")+" FROM pest_disease  "+
                    (if(isEnglish) "" else " LEFT JOIN pest_disease_language ON pest_disease_language.pest_disease_id=pest_disease.pest_disease_id AND pest_disease_language.language_id='${lang_id}'")+
                    " INNER JOIN crop_pest_disease ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id AND crop_pest_disease.crop_pest_disease_crop_id='$crop_id'"

            // looping through all rows and adding to
            //list
            val c: Cursor = mDatabase!!.rawQuery(diseasesSelect, null)

            Log.q("fetchPestDiesseCombo",diseasesSelect,c.count)
            if (c.getCount() > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val lstModel = PestDisease()
                    lstModel.pest_disease_id = c.getInt(0)
                    lstModel.pest_disease_name = c.getString(1)
                    // Column 2 is read only when it was selected. A null translation falls back to
                    // the base name.
                    if(!isEnglish && (c.getString(2) != null))
                        lstModel.pest_disease_name = c.getString(2)
                    diseasesList.add(lstModel)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return diseasesList // Return list
    }
    fun insertAlert(
        plot_id: String,
        date: String,
        diseaseId: Int,
        area: String,
        observation: String,
        esculate: Int,
        image: String?,
        audio:String?,
        others: String?,
        crop_id:Int,
        farmerId: Int,
        seasonId:Int
    ): Boolean {
        openDatabase()
        return try {
            // insert the alert row
            val v = ContentValues()
            v.put("pest_disease_alert_plot_id", plot_id)
            v.put("pest_disease_alert_date", date)
            v.put("pest_disease_alert_crop_pest_disease_id", diseaseId)
            v.put("pest_disease_alert_area_affected", area)
            v.put("pest_disease_alert_observation", observation)
            v.put("pest_disease_alert_escalate", esculate)
            // Image and audio are left out when null, but others is always put, even when null.
            if(image!=null)
                v.put("pest_disease_alert_image", image)
            if(audio!=null)
                v.put("pest_disease_alert_audio", audio)
            v.put("pest_disease_alert_disease_other", others)
            v.put("pest_disease_alert_farmer_id", farmerId)
            v.put("pest_disease_alert_crop_id", crop_id)
            v.put("pest_disease_alert_season_id", seasonId)
            v.put("flag", 10)
            v.put("entry_at", GlobalStuffs.dateCreatedAt())
            // The alert id is built from the stored user id (0 if the preference is missing) and
            // the crop id.
            v.put("alert_id", globalStuffs.NameAlertBatch(prefs.getInt(GlobalStuffs.PREF_USER_ID, 0), crop_id))
            // This is a single insert with no transaction, so a failure leaves nothing written.
            mDatabase!!.insertOrThrow("pest_disease_alert",  null, v)

            true
        } catch (e: SQLException) {
            e.printStackTrace()
            false
        } finally {
            closeDatabase()
        }


    }

    fun getPestSymptom(cropId: Int,pest_disease_id: Int):String{
        var symptoms:String=""
        openDatabase()
        try {
            val selectQuery = ("SELECT crop_pest_disease_symptoms FROM crop_pest_disease INNER JOIN pest_disease"
                    +" ON pest_disease.pest_disease_id=crop_pest_disease.crop_pest_disease_pest_disease_id"
                    +" WHERE "
                    + "crop_pest_disease_crop_id='"+ cropId +"' AND pest_disease_id='"+pest_disease_id+"'")
            // looping through all rows and adding to
            //list
            val c: Cursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getPestSymptom",selectQuery,c.count)
            if (c.getCount() > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    // Null, empty and the literal text "null" are skipped. When several rows
                    // match, the last qualifying one wins, and "" is returned if none qualify.
                    if(c.getString(0)!=null && c.getString(0).length > 0 && c.getString(0)!="null"){
                        symptoms=c.getString(0)
                    }

                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return symptoms
    }

    fun getPestManage(cropId: Int,pest_disease_id: Int):String{
        var symptoms:String=""
        openDatabase()
        try {
            val selectQuery = ("SELECT crop_pest_disease_management FROM crop_pest_disease INNER JOIN  pest_disease"
                    +" ON pest_disease.pest_disease_id=crop_pest_disease.crop_pest_disease_pest_disease_id"
                    +" WHERE "
                    + "crop_pest_disease_crop_id='"+ cropId +"' AND pest_disease_id='"+pest_disease_id+"'")
            // looping through all rows and adding to
            //list
            val c: Cursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getPestManage",selectQuery,c.count)
            if (c.getCount() > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    // Same rule as getPestSymptom: the last non-null, non-empty value that is not
                    // "null" wins.
                    if(c.getString(0)!=null && c.getString(0).length > 0 && c.getString(0)!="null"){
                        symptoms=c.getString(0)
                    }

                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return symptoms
    }

    fun alertHistory(plotID:String):ArrayList<Alert>{
        openDatabase()
        val alertList: ArrayList<Alert> = ArrayList()
        try {
            val selectQuery = ("SELECT id, pest_disease_alert_date,"
                    +"  pest_disease_alert_crop_pest_disease_id, pest_disease_alert_area_affected, pest_disease_alert_observation, pest_disease_alert_escalate, pest_disease_alert_image,pest_disease_alert_disease_other"
                    +",pest_disease_alert_plot_id,pest_disease_alert_farmer_id,pest_disease_alert.flag,pest_disease_alert.alert_id, pest_disease_alert_crop_id, "
                    +" crops.crop_area_unit, crop_units.crop_unit_title"
                    +" FROM pest_disease_alert "
                    +" LEFT JOIN crops ON crops.crop_id=pest_disease_alert_crop_id"
                    +" LEFT JOIN crop_units ON crop_units.crop_unit_id=crops.crop_area_unit"
                    +" WHERE pest_disease_alert_plot_id=? "
                    +" ORDER BY pest_disease_alert_id DESC")

            var alert:Alert
            // looping through all rows and adding to
            //list
            val c: Cursor = mDatabase!!.rawQuery(selectQuery, arrayOf(plotID))
            Log.q("alertHistory",selectQuery,c.count)
            if (c.getCount() > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    alert = Alert()
                    alert.id = c.getInt(0)
                    alert.date = c.getString(1)
                    alert.alertType = c.getInt(2)
                    alert.loss= c.getString(3)
                    alert.observation=c.getString(4)
                    alert.esculate=c.getInt(5)
                    alert.image=c.getString(6)
                    alert.others=c.getString(7)
                    alert.plotID=c.getString(8)
                    alert.farmerID=c.getInt(9)
                    alert.flag=c.getInt(10)
                    alert.alert_id=c.getString(11)

                    val crop=Crop()
                    // The crop columns come from LEFT JOINs and can be NULL when no crops or
                    // crop_units row matches.
                    crop.crop_id=c.getInt(12)
                    crop.crop_area_unit=c.getInt(13)
                    crop.crop_unit_title=c.getString(14)

                    alert.crop=crop
                    alertList.add(alert)
                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        // return list
        return alertList
    }

    fun deleteAlertHistory(id:Int):Boolean{
        openDatabase()
        return try {
            // Deletion is limited to the current farmer and plot taken from GlobalStuffs, and to
            // flag 10. The result is true only when at least one row was removed.
            val args=arrayOf(id.toString(),GlobalStuffs.farmer_Id.toString(), GlobalStuffs.plot_batch_Id, "10")
            Log.q("deleteAlertHistory","id=? AND pest_disease_alert_farmer_id=? AND pest_disease_alert_plot_id=? AND flag=? "+args.joinToString())
            mDatabase!!.delete("pest_disease_alert","id=? AND pest_disease_alert_farmer_id=? AND pest_disease_alert_plot_id=? AND flag=?",args) > 0
        } catch (e: SQLException) {
            e.printStackTrace()
            false
        } finally {
            closeDatabase()
        }
    }

    fun alertName(id:Int):String{
        openDatabase()
        var  name=""
        try {
            openDatabase()
            // Select All Query
            val sbName = "SELECT pest_disease_name FROM pest_disease INNER JOIN crop_pest_disease ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id WHERE crop_pest_disease_id="+id

            val c: Cursor = mDatabase!!.rawQuery(sbName, null)
            // Only the first matching row is used, and "" is returned when nothing matches.
            if (c.getCount() > 0) {
                c.moveToFirst()
                name=c.getString(0)
                c.moveToNext()
            }
            c.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return name
    }
    //get the reply
    fun alertReply(alertId:String?,plotID:String,farmerId: Int):String{
        openDatabase()
        var  replay_details=""
        try {
            openDatabase()
            // Select All Query
            val select_details = "SELECT pest_disease_alert_reply_details FROM pest_disease_alert_reply where " +
                    "pest_disease_alert_reply_alert_id=? AND pest_disease_alert_reply_plot_id=? AND pest_disease_alert_reply_farmer_id='" + farmerId+"'"

            // The alert id and plot are bound arguments, while farmerId is written into the SQL
            // text. Only the first reply row is returned, or "" if none match.
            val cur: Cursor = mDatabase!!.rawQuery(select_details, arrayOf(alertId.toString(), plotID))
            Log.d("cat", "cu count" + cur.count)

            if (cur.getCount() > 0) {
                cur.moveToFirst()
                replay_details=cur.getString(0)
                cur.moveToNext()
            }
            cur.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return replay_details
    }

    fun getPesticidesCategory(): ArrayList<PesticideCategory> {
        val list = ArrayList<PesticideCategory>()
        try {
            openDatabase()
            var query = "SELECT pesticide_category.pesticide_category_id, pesticide_category.pesticide_category_name "
            query += if (!isEnglish) ",pesticide_category_language.pesticide_category_language_category_name" else ""
            query += "  FROM pesticide_category  "
            query += if (!isEnglish) " LEFT JOIN pesticide_category_language ON pesticide_category_language.pesticide_category_language_category_id=pesticide_category.pesticide_category_id AND pesticide_category_language.language_id='$lang_id'" else ""
            val res = mDatabase!!.rawQuery(query, null)
            Log.q("getPesticidesCategory", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pc = PesticideCategory()
                    pc.pesticide_category_id = res.getInt(0)
                    pc.pesticide_category_name = res.getString(1)
                    if (!isEnglish && res.getString(2) != null) {
                        pc.pesticide_category_name = res.getString(2)
                    }
                    list.add(pc)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
            Log.q("getPesticidesCategory", ex)
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getPesticidesList(search: String, status: Int, diseaseId: Int, categoryId: Int, countryId: Int): ArrayList<Pesticides> {
        val list = ArrayList<Pesticides>()
        try {
            openDatabase()
            var query =
                "SELECT pesticide.pesticide_id, pesticide.pesticide_generic,pesticide.pesticide_brand,pesticide.pesticide_description,pesticide.pesticide_status " + (if (!isEnglish) ", pesticide_languages.pesticide_generic, pesticide_languages.pesticide_brand, pesticide_languages.pesticide_description" else "") + " FROM pesticide  " +
                        (if (!isEnglish) " LEFT JOIN pesticide_languages ON pesticide_languages.pesticide_id=pesticide.pesticide_id AND pesticide_languages.language_id='$lang_id'" else "") + " " + (if (diseaseId != 0) " LEFT JOIN pesticide_pest_disease ON pesticide_pest_disease.pesticide_pest_disease_pesticide_id=pesticide.pesticide_id " else "") + " " +
                        (if (countryId != 0) " LEFT JOIN pesticide_countries ON pesticide_countries.pesticide_country_pesticide_id=pesticide.pesticide_id " else "") + "WHERE 1"
            if (status != 0)
                query += " AND pesticide_status=$status"
            if (categoryId != 0)
                query += " AND pesticide.pesticide_category_id=$categoryId"
            if (diseaseId != 0)
                query += " AND pesticide_pest_disease.pesticide_pest_disease_pest_disease_id=$diseaseId"
            if (countryId != 0)
                query += " AND pesticide_countries.pesticide_country_country_id=$countryId"
            if (search != "") {
                // escape quotes so the search text stays inside the LIKE literal
                val safeSearch = search.replace("'", "''")
                query += " AND (pesticide.pesticide_brand LIKE '%" + safeSearch + "%' OR pesticide.pesticide_generic LIKE '%" + safeSearch + "%'" + (if (!isEnglish) " OR pesticide_languages.pesticide_brand LIKE '%" + safeSearch + "%' OR pesticide_languages.pesticide_generic LIKE '%" + safeSearch + "%'" else "") + ")"
            }
            query += " ORDER BY pesticide.pesticide_brand"
            val res = mDatabase!!.rawQuery(query, null)
            Log.q("getPesticidesList", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pc = Pesticides()
                    pc.pesticide_id = res.getInt(0)
                    pc.pesticide_generic = res.getString(1)
                    pc.pesticide_brand = res.getString(2)
                    pc.pesticide_description = res.getString(3)
                    pc.pesticide_status = res.getInt(4)
                    if (!isEnglish) {
                        if (res.getString(5) != null)
                            pc.pesticide_generic = res.getString(5)
                        if (res.getString(6) != null)
                            pc.pesticide_brand = res.getString(6)
                        if (res.getString(7) != null)
                            pc.pesticide_description = res.getString(7)
                    }
                    list.add(pc)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getPesticidesReport(plotId: String): ArrayList<Pesticides> {
        val list = ArrayList<Pesticides>()
        try {
            openDatabase()
            val query =
                "SELECT pesticide.pesticide_id,pesticide.pesticide_generic, pesticide.pesticide_brand,pesticide.pesticide_description, pesticide.pesticide_status, pesticide.pesticide_usage_limit,pesticide.pesticide_alternative, table1.* " +
                        (if (!isEnglish) ", pesticide_languages.pesticide_generic, pesticide_languages.pesticide_brand, pesticide_languages.pesticide_description " else "") + " FROM (SELECT count(*), pesticide_data.pesticide_data_pesticide_id, pesticide_data.pesticide_data_farmer_id, pesticide_data.pesticide_data_plot_id from pesticide_data WHERE pesticide_data_plot_id=? AND pesticide_data_farmer_id=? GROUP BY pesticide_data.pesticide_data_pesticide_id) as table1 LEFT JOIN pesticide ON pesticide.pesticide_id=table1.pesticide_data_pesticide_id  " +
                        (if (!isEnglish) " LEFT JOIN pesticide_languages ON pesticide_languages.pesticide_id=pesticide.pesticide_id AND pesticide_languages.language_id='$lang_id'" else "") + " WHERE table1.pesticide_data_plot_id='$plotId' AND table1.pesticide_data_farmer_id='" + GlobalStuffs.farmer_Id + "' " +
                        "ORDER BY table1.pesticide_data_pesticide_id DESC"
            val res = mDatabase!!.rawQuery(query, arrayOf(plotId, GlobalStuffs.farmer_Id.toString()))
            Log.q("getPesticidesReport", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pc = Pesticides()
                    pc.pesticide_id = res.getInt(0)
                    pc.pesticide_generic = res.getString(1)
                    pc.pesticide_brand = res.getString(2)
                    pc.pesticide_description = res.getString(3)
                    pc.pesticide_status = res.getInt(4)
                    pc.pesticide_usage_limit = res.getInt(5)
                    pc.pesticide_alternative = res.getString(6)
                    pc.pesticide_used = res.getInt(7)
                    if (!isEnglish) {
                        if (res.getString(11) != null)
                            pc.pesticide_generic = res.getString(11)
                        if (res.getString(12) != null)
                            pc.pesticide_brand = res.getString(12)
                        if (res.getString(13) != null)
                            pc.pesticide_description = res.getString(13)
                    }
                    list.add(pc)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getPesticidesReportAlternatives(plotId: String, alternatives: String?): ArrayList<Pesticides> {
        val list = ArrayList<Pesticides>()
        try {
            openDatabase()
            val query =
                "SELECT pesticide.pesticide_id,pesticide.pesticide_generic, pesticide.pesticide_brand, pesticide.pesticide_status,pesticide.pesticide_usage_limit,pesticide.pesticide_alternative,pesticide.pesticide_description, (SELECT count(*)  FROM pesticide_data WHERE pesticide_data.pesticide_data_pesticide_id=pesticide.pesticide_id  AND pesticide_data.pesticide_data_plot_id='$plotId' AND pesticide_data.pesticide_data_farmer_id='" + GlobalStuffs.farmer_Id + "')  " +
                        (if (!isEnglish) ", pesticide_languages.pesticide_generic, pesticide_languages.pesticide_brand, pesticide_languages.pesticide_description " else "") + " FROM pesticide_data  LEFT JOIN pesticide ON pesticide_data.pesticide_data_pesticide_id=pesticide.pesticide_id " + (if (!isEnglish) " LEFT JOIN pesticide_languages ON pesticide_languages.pesticide_id=pesticide.pesticide_id AND pesticide_languages.language_id='$lang_id'" else "") + " " + (if (alternatives != null) " WHERE pesticide.pesticide_id IN ($alternatives)" else "") +
                        " Group By pesticide_data.pesticide_data_pesticide_id ORDER BY pesticide_data.pesticide_data_pesticide_id DESC"
            val res = mDatabase!!.rawQuery(query, null)
            Log.q("getPesticidesReport", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pc = Pesticides()
                    pc.pesticide_id = res.getInt(0)
                    pc.pesticide_generic = res.getString(1)
                    pc.pesticide_brand = res.getString(2)
                    pc.pesticide_status = res.getInt(3)
                    pc.pesticide_usage_limit = res.getInt(4)
                    pc.pesticide_alternative = res.getString(5)
                    pc.pesticide_description = res.getString(6)
                    pc.pesticide_used = res.getInt(7)
                    if (!isEnglish) {
                        if (res.getString(8) != null)
                            pc.pesticide_generic = res.getString(8)
                        if (res.getString(9) != null)
                            pc.pesticide_brand = res.getString(9)
                        if (res.getString(10) != null)
                            pc.pesticide_description = res.getString(10)
                    }
                    list.add(pc)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
            Log.q("getPesticidesReport", ex)
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getPesticidesReportDetails(plotId: String, pesticideId: Int): ArrayList<ChemicalApplication> {
        val list = ArrayList<ChemicalApplication>()
        try {
            openDatabase()
            val query =
                "SELECT pesticide_data.pesticide_data_pesticide_id, pesticide_data.pesticide_data_others, pesticide_data.pesticide_data_date, pesticide_data.pesticide_data_quanty,units.unit_name FROM pesticide_data LEFT JOIN units ON pesticide_data.pesticide_data_unit_id=units.unit_id WHERE pesticide_data.pesticide_data_pesticide_id='$pesticideId' AND pesticide_data.pesticide_data_farmer_id='" + GlobalStuffs.farmer_Id + "' AND pesticide_data.pesticide_data_plot_id='$plotId'"
            val res = mDatabase!!.rawQuery(query, null)
            Log.q("getPesticidesReportDetails", "$query ${res.count}")
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pc = ChemicalApplication()
                    pc.chemical_application_pesticide_id = res.getInt(0)
                    pc.chemical_application_pesticide_others = res.getString(1)
                    pc.chemical_application_date = res.getString(2)
                    pc.chemical_application_qty = if (res.isNull(3)) null else res.getDouble(3)
                    pc.unit_name = res.getString(4)
                    list.add(pc)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
            Log.q("getPesticidesReportDetails", ex)
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getAlternativePesticides(pesticideId: Int): ArrayList<Pesticides> {
        var list = ArrayList<Pesticides>()
        val query = "SELECT pesticide.pesticide_alternative FROM pesticide WHERE pesticide.pesticide_id='$pesticideId'"
        var alt: String? = null
        try {
            openDatabase()
            var res = mDatabase!!.rawQuery(query, null)
            Log.q("getAlternativePesticides", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    alt = res.getString(0)
                    res.moveToNext()
                }
            }
            res.close()
            if (alt != null) {
                val query =
                    "SELECT pesticide.pesticide_id, pesticide.pesticide_generic,pesticide.pesticide_brand,pesticide.pesticide_description,pesticide.pesticide_status " + (if (!isEnglish) ", pesticide_languages.pesticide_generic, pesticide_languages.pesticide_brand, pesticide_languages.pesticide_description" else "") + " FROM pesticide " + (if (!isEnglish) " LEFT JOIN pesticide_languages ON pesticide_languages.pesticide_id=pesticide.pesticide_id AND pesticide_languages.language_id='$lang_id'" else "") + " WHERE pesticide.pesticide_id IN ($alt)"
                val res = mDatabase!!.rawQuery(query, null)
                Log.q("getAlternativePesticides", query, res.count)
                if (res.count > 0) {
                    res.moveToFirst()
                    while (!res.isAfterLast) {
                        var pc = Pesticides()
                        pc.pesticide_id = res.getInt(0)
                        pc.pesticide_generic = res.getString(1)
                        pc.pesticide_brand = res.getString(2)
                        pc.pesticide_description = res.getString(3)
                        pc.pesticide_status = res.getInt(4)
                        if (!isEnglish) {
                            if (res.getString(5) != null)
                                pc.pesticide_generic = res.getString(5)
                            if (res.getString(6) != null)
                                pc.pesticide_brand = res.getString(6)
                            if (res.getString(7) != null)
                                pc.pesticide_description = res.getString(7)
                        }
                        list.add(pc)
                        res.moveToNext()
                    }
                }
                res.close()
            }
        } catch (ex: SQLException) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getDiseases(pesticideId: Int): ArrayList<PestDisease> {
        val list = ArrayList<PestDisease>()
        try {
            openDatabase()
            var query = "SELECT pesticide_pest_disease_pesticide_id, pest_disease.pest_disease_id, pest_disease.pest_disease_name," +
                    "pesticide_pest_disease.pesticide_pest_disease_dosage, (SELECT units.unit_name FROM units WHERE units.unit_id=pesticide_pest_disease.pesticide_pest_disease_unit_id) AS dosage_unit "
            query += if (!isEnglish) ", pest_disease_language.pest_disease_language_name" else ""
            query += " FROM pesticide_pest_disease  INNER JOIN pest_disease ON pest_disease.pest_disease_id=pesticide_pest_disease.pesticide_pest_disease_pest_disease_id "
            query += if (!isEnglish) " LEFT JOIN pest_disease_language ON pest_disease_language.pest_disease_id=pest_disease.pest_disease_id AND pest_disease_language.language_id='$lang_id'" else ""
            query += " WHERE pesticide_pest_disease.pesticide_pest_disease_pesticide_id='$pesticideId'"

            val res = mDatabase!!.rawQuery(query, null)
            Log.q("getDiseases", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pd = PestDisease()
                    pd.pest_disease_id = res.getInt(1)
                    pd.pest_disease_name = res.getString(2)
                    var ppest = PesticidePestDisease()
                    ppest.pesticide_pest_disease_dosage = res.getString(3)
                    ppest.unit_name = res.getString(4)
                    pd.pesticidePestDisease = ppest
                    if (!isEnglish) {
                        if (res.getString(5) != null)
                            pd.pest_disease_name = res.getString(5)
                    }
                    list.add(pd)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
            Log.q("getAlternativeDiseases", ex)
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getActiveIngredients(pesticideId: Int): ArrayList<ActiveIngredient> {
        val activeIngredients = ArrayList<ActiveIngredient>()
        try {
            openDatabase()

            // Column positions are fixed by this SELECT list and are read by index below, so any
            // added column must go after index 4.
            val query = ("SELECT pesticide_active_ingredient.pesticide_active_ingredient_pesticide_id, active_ingredient.active_ingredient_name, " +
                    "active_ingredient.active_ingredient_toxicity, " +
                    "(SELECT units.unit_name FROM units WHERE units.unit_id=active_ingredient.active_ingredient_toxicity_unit_id) AS toxi_unit, " +
                    "active_ingredient.active_ingredient_phi " + (if (!isEnglish) ", active_ingredient_language.active_ingredient_language_name" else "") +
                    " FROM pesticide_active_ingredient " +
                    " INNER JOIN active_ingredient ON  pesticide_active_ingredient.pesticide_active_ingredient_active_ingredient_id=active_ingredient.active_ingredient_id " +
                    " " + (if (!isEnglish) " LEFT JOIN active_ingredient_language ON active_ingredient_language.active_ingredient_language_active_ingredient_id=active_ingredient.active_ingredient_id " +
                    " AND active_ingredient_language.language_id='" + lang_id + "'" else "") +
                    " WHERE pesticide_active_ingredient.pesticide_active_ingredient_pesticide_id='" + pesticideId + "'")

            val cursor = mDatabase!!.rawQuery(query, null)
            Log.q("getActiveIngredients", query, cursor.count)

            // An empty cursor skips the loop, and the caller gets an empty list rather than null.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val ingredient = ActiveIngredient()

                    ingredient.pesticide_id = cursor.getInt(0)
                    ingredient.active_ingredient_name = cursor.getString(1)
                    ingredient.active_ingredient_toxicity = cursor.getString(2)
                    ingredient.toxicity_unit_name = cursor.getString(3)
                    ingredient.active_ingredient_phi = cursor.getString(4)

                    // LEFT JOIN gives a null name when no translation exists for the language, so
                    // the base name from column 1 is kept in that case.
                    if (!isEnglish)
                        if (cursor.getString(5) != null)
                            ingredient.active_ingredient_name = cursor.getString(5)

                    activeIngredients.add(ingredient)

                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getActiveIngredients", e)
        } finally {
            // Closing in finally releases the database on both the success and the SQLException
            // path. If an SQLException is thrown mid-loop, the rows already added are still
            // returned.
            closeDatabase()
        }

        return activeIngredients
    }

    fun getCropPestDiseaseListData(cropId: Int, language_id: Int): ArrayList<CropPestDisease> {

        val cropPestDiseaseListData = ArrayList<CropPestDisease>()

        try {
            openDatabase()

            // The base columns 0 to 5 come first and the three translated columns are appended
            // after them, so the indexes read below hold in both languages.
            val queryString = "SELECT crop_pest_disease.crop_pest_disease_id, crop_pest_disease.crop_pest_disease_pest_disease_id, crop_pest_disease.crop_pest_disease_symptoms, " +
                    "pest_disease.pest_disease_name, pest_disease.pest_disease_scientific_name, " +
                    " (SELECT picture.picture_name FROM picture WHERE picture.picture_referance_id=crop_pest_disease.crop_pest_disease_id AND " +
                    "picture.picture_table='crop_pest_disease' LIMIT 0,1) as pic " +
                    (if (isEnglish) "" else " ,crop_pest_disease_language.crop_pest_disease_symptoms, pest_disease_language.pest_disease_language_name, pest_disease_language.pest_disease_language_scientific_name ") +
                    " FROM crop_pest_disease " +
                    (if (isEnglish) "" else " LEFT JOIN crop_pest_disease_language ON crop_pest_disease_language.crop_pest_disease_id=crop_pest_disease.crop_pest_disease_id AND crop_pest_disease_language.language_id=$language_id") +
                    " INNER JOIN pest_disease ON pest_disease.pest_disease_id=crop_pest_disease.crop_pest_disease_pest_disease_id  " +
                    (if (isEnglish) "" else " LEFT JOIN pest_disease_language ON pest_disease_language.pest_disease_id=pest_disease.pest_disease_id AND pest_disease_language.language_id=$language_id ") +
                    " WHERE crop_pest_disease.crop_pest_disease_crop_id='" + cropId + "' GROUP BY crop_pest_disease.crop_pest_disease_id"

            val cursor = mDatabase!!.rawQuery(queryString, null)

            Log.q("getCropPestDiseaseListData", queryString + " " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val cropPestDisease = CropPestDisease()

                    cropPestDisease.crop_pest_disease_id = cursor.getInt(0)
                    cropPestDisease.crop_pest_disease_pest_disease_id = cursor.getInt(1)
                    cropPestDisease.crop_pest_disease_symptoms = cursor.getString(2)
                    cropPestDisease.pest_disease_name = cursor.getString(3)
                    cropPestDisease.pest_disease_scientific_name = cursor.getString(4)
                    cropPestDisease.image = cursor.getString(5)
                    // Columns 6 to 8 exist only when the query was built with isEnglish false;
                    // reading them here assumes language_id other than 1 coincides with that.
                    if (language_id != 1) {
                        if (cursor.getString(6) != null)
                            cropPestDisease.crop_pest_disease_symptoms = cursor.getString(6)
                        if (cursor.getString(7) != null)
                            cropPestDisease.pest_disease_name = cursor.getString(7)
                        if (cursor.getString(8) != null)
                            cropPestDisease.pest_disease_scientific_name = cursor.getString(8)
                    }

                    cropPestDiseaseListData.add(cropPestDisease)

                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getCropPestDiseaseListData", e)

        } finally {
            closeDatabase()
        }

        return cropPestDiseaseListData
    }

    fun getPestDisease(): ArrayList<PestDisease> {
        val pestDiseaseList = ArrayList<PestDisease>()

        try {
            openDatabase()

            // Translated name and scientific name are appended as columns 3 and 4 only for
            // non-English. This lists every pest_disease row without filtering by crop.
            val queryString = "SELECT pest_disease.pest_disease_id, pest_disease.pest_disease_name, pest_disease.pest_disease_scientific_name " +
                    (if (isEnglish) "" else ",pest_disease_language.pest_disease_language_name,pest_disease_language.pest_disease_language_scientific_name") +
                    "  FROM pest_disease  " +
                    (if (isEnglish) "" else " LEFT JOIN pest_disease_language ON pest_disease_language.pest_disease_id=pest_disease.pest_disease_id AND pest_disease_language.language_id='" + lang_id + "'")

            val cursor = mDatabase!!.rawQuery(queryString, null)

            Log.q("getPestDisease", queryString, cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val pestDisease = PestDisease()

                    pestDisease.pest_disease_id = cursor.getInt(0)
                    pestDisease.pest_disease_name = cursor.getString(1)
                    pestDisease.pest_disease_scientific_name = cursor.getString(2)
                    // A translated value replaces the base value only when it is non-null, so a
                    // missing translation falls back to the untranslated text.
                    if (!isEnglish) {
                        if (cursor.getString(3) != null)
                            pestDisease.pest_disease_name = cursor.getString(3)
                        if (cursor.getString(4) != null)
                            pestDisease.pest_disease_scientific_name = cursor.getString(4)
                    }

                    pestDiseaseList.add(pestDisease)

                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getPestDisease", e)

        } finally {
            closeDatabase()
        }

        return pestDiseaseList
    }

    fun getPestDiseaseData(cropId: Int, language_id: Int, diseaseId: Int): ArrayList<CropPestDisease> {
        val pestDiseaseList = ArrayList<CropPestDisease>()

        try {

            openDatabase()

            // The English query returns 7 columns and the non-English one returns 13, and the
            // reads below depend on that layout.
            val queryString = if (isEnglish) {
                "SELECT crop_pest_disease.crop_pest_disease_id, crop_pest_disease.crop_pest_disease_symptoms, crop_pest_disease.crop_pest_disease_management, " +
                        "crop_pest_disease.crop_pest_disease_preventive_measures, crop_pest_disease.crop_pest_disease_biological_control, " +
                        "crop_pest_disease.crop_pest_disease_chemical_control, pest_disease.pest_disease_name from crop_pest_disease inner join " +
                        "pest_disease ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id where crop_pest_disease.crop_pest_disease_pest_disease_id='${diseaseId}' " +
                        "AND crop_pest_disease.crop_pest_disease_crop_id='${cropId}'"
            } else {
                "SELECT crop_pest_disease.crop_pest_disease_id, crop_pest_disease.crop_pest_disease_symptoms, crop_pest_disease.crop_pest_disease_management, " +
                        "crop_pest_disease.crop_pest_disease_preventive_measures, crop_pest_disease.crop_pest_disease_biological_control, " +
                        "crop_pest_disease.crop_pest_disease_chemical_control, pest_disease.pest_disease_name, crop_pest_disease_language.crop_pest_disease_symptoms, " +
                        "crop_pest_disease_language.crop_pest_disease_management,  crop_pest_disease_language.crop_pest_disease_preventive_measures, " +
                        "crop_pest_disease_language.crop_pest_disease_biological_control, " +
                        "crop_pest_disease_language.crop_pest_disease_chemical_control, " +
                        "pest_disease_language.pest_disease_language_name  FROM crop_pest_disease LEFT JOIN crop_pest_disease_language on  crop_pest_disease_language.crop_pest_disease_id=crop_pest_disease.crop_pest_disease_id " +
                        "AND  crop_pest_disease_language.language_id=$language_id INNER JOIN pest_disease ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id LEFT JOIN pest_disease_language on pest_disease_language.pest_disease_id=pest_disease.pest_disease_id and  pest_disease_language.language_id=$language_id " +
                        "WHERE crop_pest_disease.crop_pest_disease_crop_id=$cropId " +
                        "AND crop_pest_disease.crop_pest_disease_pest_disease_id='${diseaseId}'"
            }

            val cursor = mDatabase!!.rawQuery(queryString, null)

            Log.q("getPestDiseaseData", queryString, cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()

                while (!cursor.isAfterLast) {
                    val cropPestDisease = CropPestDisease()

                    cropPestDisease.crop_pest_disease_id = cursor.getInt(0)
                    cropPestDisease.crop_pest_disease_symptoms = cursor.getString(1)
                    cropPestDisease.crop_pest_disease_management = cursor.getString(2)
                    cropPestDisease.crop_pest_disease_preventive_measures = cursor.getString(3)
                    cropPestDisease.crop_pest_disease_biological_control = cursor.getString(4)
                    cropPestDisease.crop_pest_disease_chemical_control = cursor.getString(5)
                    cropPestDisease.pest_disease_name = cursor.getString(6)

                    // Columns 7 to 12 are only selected when isEnglish is false, so this branch
                    // assumes language_id other than 1 coincides with that. Each translated column
                    // sits six places after its base column (7 overrides 1, 12 overrides 6), so
                    // the two SELECT lists must keep the same order.
                    if (language_id != 1) {
                        if (cursor.getString(7) != null)
                            cropPestDisease.crop_pest_disease_symptoms = cursor.getString(7)
                        if (cursor.getString(8) != null)
                            cropPestDisease.crop_pest_disease_management = cursor.getString(8)
                        if (cursor.getString(9) != null)
                            cropPestDisease.crop_pest_disease_preventive_measures = cursor.getString(9)
                        if (cursor.getString(10) != null)
                            cropPestDisease.crop_pest_disease_biological_control = cursor.getString(10)
                        if (cursor.getString(11) != null)
                            cropPestDisease.crop_pest_disease_chemical_control = cursor.getString(11)
                        if (cursor.getString(12) != null)
                            cropPestDisease.pest_disease_name = cursor.getString(12)
                    }
                    pestDiseaseList.add(cropPestDisease)
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getPestDiseaseData", e)

        } finally {
            closeDatabase()
        }

        return pestDiseaseList
    }

    fun getDiseaseDetailImages(cropId: Int, diseaseId: Int): ArrayList<String> {
        val images = ArrayList<String>()

        try {
            openDatabase()

            // Only pictures tagged with the crop_pest_disease table are matched. The join allows
            // several images for one crop and disease, and they are all returned in cursor order.
            val query = "SELECT picture.picture_name from picture inner join  crop_pest_disease ON picture.picture_referance_id=crop_pest_disease.crop_pest_disease_id " +
                    "where picture.picture_table='crop_pest_disease' AND crop_pest_disease.crop_pest_disease_crop_id='$cropId' " +
                    "AND crop_pest_disease.crop_pest_disease_pest_disease_id='$diseaseId'"

            Log.d("query images ", query)

            val cursor = mDatabase!!.rawQuery(query, null)

            Log.d("getData images ", " cu count" + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    images.add(cursor.getString(0))

                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()

        } finally {
            closeDatabase()
        }

        return images
    }

    fun getPicturePath(table: String): String? {

        var path: String? = null

        try {
            openDatabase()

            // The table name is passed as a bound argument rather than spliced into the SQL text.
            val query = "SELECT picture_path.picture_path FROM picture_path WHERE table_name=?"

            val cursor = mDatabase!!.rawQuery(query, arrayOf(table))

            Log.q("getPicturePath ", query + "  " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                // Every row is scanned and the last non-null path wins. The result is null when
                // there are no rows, every path is null, or the query throws.
                while (!cursor.isAfterLast) {

                    if (cursor.getString(0) != null)
                        path = cursor.getString(0)

                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()

        } finally {
            closeDatabase()
        }
        return path
    }

    fun hasSeasonCropMapping(cropId: Int, seasonId: Int): Boolean {
        var cursorCount = 0
        try {
            openDatabase()

            val queryCropSeason = "SELECT * FROM crop_stages WHERE " +
                    "crop_stage_crop_id='" + cropId + "' AND crop_stage_season_id='" + seasonId + "'"
            val cursor = mDatabase!!.rawQuery(queryCropSeason, null)

            Log.q("hasSeasonCropMapping ", queryCropSeason + "  " + cursor.count)
            // Only the row count matters here. The count is still 0 after an SQLException, so a
            // failed query reads as no mapping.
            cursorCount = cursor.count

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()

        } finally {
            closeDatabase()
        }
        return cursorCount > 0
    }

    fun getStages(isPending: Boolean, crop_id: Int, season_id: Int?, daysAfterDOG:Int?=null, hasSeasonCropMapping: Boolean): ArrayList<ActivityStage> {

        val activityStages = ArrayList<ActivityStage>()

        // The open happens before the try, and the close runs after the catch rather than in a
        // finally block.
        openDatabase()
        try {


            val query = "SELECT crop_stages.crop_stage_id, crop_stages.crop_stage_name, crop_stages.crop_stage_content," +
                    "crop_stage_days_after_germination, crop_stage_interval" +
                    (if (!isEnglish) ", crop_stage_languages.crop_stage_name, crop_stage_languages.crop_stage_content" else "") +
                    " FROM crop_stages" +
                    (if (!isEnglish) " LEFT JOIN crop_stage_languages ON crop_stage_languages.crop_stage_id=" +
                            "crop_stages.crop_stage_id AND crop_stage_languages.language_id='" + lang_id + "'" else "") +
                    " WHERE crop_stage_crop_id='" + crop_id + "' AND" + (if (hasSeasonCropMapping) " crop_stage_season_id='" + season_id + "'" else " crop_stage_season_id IS NULL ") +
                    (if (isPending) " AND crop_stage_days_after_germination<'" + daysAfterDOG + "'  ORDER BY crop_stage_days_after_germination" else " ORDER BY crop_stage_days_after_germination")

            val cursor = mDatabase!!.rawQuery(query, null)
            Log.q("getStages_$isPending", hasSeasonCropMapping.toString() + " " + query + " " + cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val stage = ActivityStage()
                    stage.crop_stage_id = cursor.getInt(0)
                    stage.crop_stage_name = cursor.getString(1)
                    stage.crop_stage_content = cursor.getString(2)
                    stage.crop_stage_days_after_germination = cursor.getInt(3)
                    stage.crop_stage_interval = cursor.getInt(4)

                    // Columns 5 and 6 exist only in the non-English query. A null there means no
                    // translation row, so the base name and content stay.
                    if (!isEnglish) {
                        if (cursor.getString(5) != null)
                            stage.crop_stage_name = cursor.getString(5)

                        if (cursor.getString(6) != null)
                            stage.crop_stage_content = cursor.getString(6)
                    }
                    activityStages.add(stage)
                    cursor.moveToNext()
                }
            }
            cursor.close()

        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getStagesPending", e)

        }
        closeDatabase()
        return activityStages
    }

    /**
     * Returns an empty list when the query fails or matches nothing. Failures are printed, not
     * thrown.
     */
    fun getCropActivityGroups(stageId:Int,farmerId:Int,plotId:String,isPending:Boolean):ArrayList<CropActivityGroups>{
        var group_list = ArrayList<CropActivityGroups>()
        openDatabase()
        val languageEnglish=isEnglish
        val query_type= if(isPending) "NOT IN" else "IN"
        try {
            // Pending groups are those with no crop_activity_data row for this farmer, plot and
            // stage (NOT IN); done groups have at least one (IN). Only type 10 groups are listed.
            val query="SELECT DISTINCT crop_activity_groups.crop_activity_group_id,crop_activity_groups.crop_activity_group_name,crop_activity_group_type, repeat, is_required, crop_stage_activity_mappings.crop_stage_activity_mapping_id${if(!languageEnglish) ",crop_activity_group_languages.crop_activity_group_name" else ""}  FROM crop_stage_activity_mappings  INNER JOIN crop_activity_groups ON crop_stage_activity_mappings.crop_activity_group_id=crop_activity_groups.crop_activity_group_id${if(!languageEnglish)" LEFT JOIN crop_activity_group_languages ON crop_activity_group_languages.crop_activity_group_referance_id=crop_activity_groups.crop_activity_group_id AND crop_activity_group_languages.language_id=$lang_id" else ""}  WHERE crop_stage_id=$stageId AND crop_activity_group_type=10 AND crop_activity_groups.crop_activity_group_id $query_type  (SELECT  crop_activity_data_group_id FROM crop_activity_data WHERE crop_activity_data_farmer_id= $farmerId AND crop_activity_data_plot_id= ? AND crop_activity_data_crop_stage_id=$stageId )"
            val cursor=mDatabase!!.rawQuery(query,arrayOf(plotId))
            Log.q("getActivityGroups_isPending $isPending",query)
            if (cursor.getCount()>0){
                cursor.moveToFirst()
                while (!cursor.isAfterLast()) {
                    val activity_group=CropActivityGroups()
                    activity_group.crop_activity_group_id=cursor.getInt(0)
                    activity_group.crop_activity_group_name=cursor.getString(1)
                    activity_group.crop_activity_group_type=cursor.getInt(2)
                    activity_group.repeat=cursor.getInt(3)
                    activity_group.is_required=cursor.getInt(4)
                    activity_group.is_required=cursor.getInt(4)
                    // order holds the stage mapping id, column 5.
                    activity_group.order=cursor.getInt(5)
                    if(!languageEnglish && cursor.getString(6)!=null)
                        activity_group.crop_activity_group_name=cursor.getString(6)
                    group_list.add(activity_group)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e:SQLException){
            e.printStackTrace()
        }finally {
            closeDatabase()
        }
        return group_list
    }

    /**
     * Returns an empty list when nothing matches or an SQLException occurs.
     */
    fun getFarmActivityGroups(farmerId:Int):ArrayList<Functionalities>{
        var group_list = ArrayList<Functionalities>()
        openDatabase()
        val languageEnglish=isEnglish
        try {
            val query="SELECT DISTINCT farm_activity_groups.farm_activity_group_id, farm_activity_groups.farm_activity_group_name, farm_activity_group_type, farm_activity_is_repeat, farm_activity_is_required, farm_activity_data_farmer_id${if(!languageEnglish) ",farm_activity_group_languages.farm_activity_group_name" else ""}  FROM farm_activity_groups ${if(!languageEnglish)" LEFT JOIN farm_activity_group_languages ON farm_activity_group_languages.farm_activity_group_referance_id=farm_activity_groups.farm_activity_group_id AND farm_activity_group_languages.language_id=$lang_id" else ""} " +
                    " LEFT JOIN farm_activity_data ON farm_activity_data.farm_activity_data_group_id=farm_activity_groups.farm_activity_group_id AND farm_activity_data_farmer_id='$farmerId' AND farm_activity_data.farm_activity_data_plot_id=? WHERE  farm_activity_group_type=10"

            // The plot comes from GlobalStuffs.plot_batch_Id, not from a parameter, so callers
            // must set it before this runs.
            val cursor=mDatabase!!.rawQuery(query,arrayOf(GlobalStuffs.plot_batch_Id.toString()))
            Log.q("getFarmActivityGroups ",query)
            if (cursor.getCount()>0){
                cursor.moveToFirst()
                while (!cursor.isAfterLast()) {
                    val activity_group=CropActivityGroups()
                    activity_group.crop_activity_group_id=cursor.getInt(0)
                    activity_group.crop_activity_group_name=cursor.getString(1)
                    activity_group.crop_activity_group_type=cursor.getInt(2)
                    activity_group.repeat=cursor.getInt(3)
                    activity_group.is_required=cursor.getInt(4)
                    // Android's SQLite cursor returns 0 from getInt on NULL. So a group with no
                    // joined data row for this farmer and plot is marked pending.
                    activity_group.isPending=cursor.getInt(5)==0
                    // Column 6 exists only when the query added the translated name. The English
                    // name stays when no translation row matched.
                    if(!languageEnglish && cursor.getString(6)!=null)
                        activity_group.crop_activity_group_name=cursor.getString(6)
                    // Each group is wrapped as a farm activity group entry with id -1, carrying
                    // the full CropActivityGroups object.
                    group_list.add(Functionalities(HBM.FARM_ACTIVITY_GROUPS,"farm_activity_groups",-1,activity_group.crop_activity_group_name!!,"",activity_group))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e:SQLException){
            e.printStackTrace()
        }finally {
            closeDatabase()
        }
        return group_list
    }

    /**
     * Returns an empty list when the query fails or matches nothing.
     */
    fun getActivityGroupsApplications(stageId:Int,farmerId:Int,plotId:String,isPending:Boolean):ArrayList<CropActivityGroups>{
        var group_list = ArrayList<CropActivityGroups>()
        openDatabase()
        val languageEnglish=isEnglish
        try {
            // This lists every group type except 10. Whether a group is pending is decided per row
            // below, from its type's own data table.
            val query="SELECT DISTINCT crop_activity_groups.crop_activity_group_id,crop_activity_groups.crop_activity_group_name,crop_activity_group_type, repeat, is_required, crop_stage_activity_mappings.crop_stage_activity_mapping_id${if(!languageEnglish) ",crop_activity_group_languages.crop_activity_group_name" else ""}  FROM crop_stage_activity_mappings  INNER JOIN crop_activity_groups ON crop_stage_activity_mappings.crop_activity_group_id=crop_activity_groups.crop_activity_group_id${if(!languageEnglish)" LEFT JOIN crop_activity_group_languages ON crop_activity_group_languages.crop_activity_group_referance_id=crop_activity_groups.crop_activity_group_id AND crop_activity_group_languages.language_id=$lang_id" else ""}  WHERE crop_stage_id=$stageId AND crop_activity_group_type!=10"

            val cursor=mDatabase!!.rawQuery(query,null)
            Log.q("getActivityGroupsApplications $isPending",query)
            if (cursor.getCount()>0){
                cursor.moveToFirst()
                while (!cursor.isAfterLast()) {
                    val activity_group=CropActivityGroups()
                    activity_group.crop_activity_group_id=cursor.getInt(0)
                    activity_group.crop_activity_group_name=cursor.getString(1)
                    activity_group.crop_activity_group_type=cursor.getInt(2)
                    activity_group.repeat=cursor.getInt(3)
                    activity_group.is_required=cursor.getInt(4)
                    activity_group.order=cursor.getInt(5)
                    if(!languageEnglish && cursor.getString(6)!=null)
                        activity_group.crop_activity_group_name=cursor.getString(6)
                    // Counts the saved entries of this group's type; groups of other types are always listed
                    val count_query=when(activity_group.crop_activity_group_type){
                        20->"SELECT count(*) FROM pesticide_data WHERE pesticide_data_farmer_id=$farmerId AND pesticide_data_plot_id= ? AND pesticide_data_crop_stage_id=$stageId "
                        30->"SELECT count(*) FROM fertilizer_data WHERE fertilizer_data_farmer_id=$farmerId AND fertilizer_data_plot_id= ? AND fertilizer_data_crop_stage_id=$stageId "
                        40->"SELECT count(*) FROM irrigation_data WHERE irrigation_data_farmer_id=$farmerId AND irrigation_data_plot_id= ? AND irrigation_data_crop_stage_id=$stageId "
                        60->"SELECT count(*) FROM crop_losses WHERE crop_loss_farmer_id=$farmerId AND crop_loss_farmer_plot_id= ? AND crop_loss_stage_id=$stageId "
                        70->"SELECT count(*) FROM crop_delays WHERE crop_delay_farmer_id=$farmerId AND crop_delay_farmer_plot_id= ? AND crop_delay_stage_id=$stageId "
                        else->""
                    }
                    if(count_query!="") {
                        Log.q("getActivityGroupsApplications 2 $isPending",query)
                        val cursor2=mDatabase!!.rawQuery(count_query,arrayOf(plotId))
                        // count(*) always yields exactly one row, so moveToFirst never lands on an
                        // empty cursor.
                        cursor2.moveToFirst()
                        val number=cursor2.getInt(0)
                        cursor2.close()
                        // With isPending, only groups with zero saved entries are kept. Otherwise
                        // only groups with at least one are kept. For example, 3 pesticide rows
                        // keep a type 20 group in the done list and drop it from the pending list.
                        if(number>0 && !isPending) group_list.add(activity_group)
                        else if(number==0 && isPending) group_list.add(activity_group)
                    }else{
                        group_list.add(activity_group)
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e:SQLException){
            e.printStackTrace()
        }
        // There is no finally here, so this runs after the try or after a caught SQLException. Any
        // other exception skips it.
        closeDatabase()
        return group_list
    }

    fun getCropActivities(groupId:Int,activityId:Int):ArrayList<CropActivity>{
        val activity_list = ArrayList<CropActivity>()

        val isEnglish = isEnglish
        openDatabase()
        try {
            // With activityId 0, only top-level activities with no parent choice are loaded
            // (choice id 0 or NULL). Otherwise the single activity with that id is loaded,
            // whatever its choice id.
            val filter_activity_choice=if(activityId==0) "AND (crop_activity_choice_id=0 OR crop_activity_choice_id IS NULL)" else " AND crop_activity_id=$activityId"
            val query = "SELECT crop_activity_id, crop_activity_title, crop_activity_type, crop_activity_choice_id, is_required, crop_activity_group, crop_activity_group_custom" +
                    "${if (isEnglish) "" else ",crop_activity_languages.crop_activity_title_language"}" +
                    " FROM crop_activities" +
                    "${if (isEnglish) "" else " LEFT JOIN crop_activity_languages ON crop_activity_languages.crop_activity_referance_id=crop_activities.crop_activity_id AND crop_activity_languages.language_id='$lang_id'"}" +
                    " WHERE 1 ${if(groupId!=0) " AND crop_activity_group=$groupId" else ""} $filter_activity_choice" +
                    "  GROUP BY crop_activity_id"

            val cursor = mDatabase!!.rawQuery(query, null)
            Log.q("getCropActivities", "$query ${cursor.count}")
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val cropActivity = CropActivity()
                    cropActivity.crop_activity_id = cursor.getInt(0)
                    cropActivity.crop_activity_title = cursor.getString(1)
                    cropActivity.crop_activity_type = cursor.getInt(2)
                    cropActivity.crop_activity_choice_id = cursor.getInt(3)
                    cropActivity.is_required = cursor.getInt(4)
                    cropActivity.crop_activity_group = cursor.getInt(5)
                    cropActivity.crop_activity_group_custom = cursor.getInt(6)
                    // Column 7 exists only in the non-English query. A NULL translation keeps the
                    // default title.
                    if (!isEnglish && cursor.getString(7) != null)
                        cropActivity.crop_activity_title = cursor.getString(7)
                    activity_list.add(cropActivity)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e:SQLException){
            Log.q("getCropActivities", e)
            e.printStackTrace()
        }finally {
            closeDatabase()
        }
        return activity_list
    }

    fun getFarmActivities(groupId:Int,activityId:Int):ArrayList<CropActivity>{
        val activity_list = ArrayList<CropActivity>()

        val isEnglish=isEnglish
        openDatabase()
        try {
            // The same rule as for crop activities applies. activityId 0 means activities not tied
            // to a choice, and any other value selects that one activity.
            val filter_activity_choice=if(activityId==0) "AND (farm_activity_choice_id=0 OR farm_activity_choice_id IS NULL)" else " AND farm_activities.farm_activity_id=$activityId"
            val query = "SELECT farm_activities.farm_activity_id, farm_activities.farm_activity_title, farm_activity_type, farm_activity_choice_id, is_required, farm_activity_group" +
                    "${if (isEnglish) "" else ",farm_activity_languages.farm_activity_title_language"}" +
                    " FROM farm_activities" +
                    "${if (isEnglish) "" else " LEFT JOIN farm_activity_languages ON farm_activity_languages.farm_activity_referance_id=farm_activities.farm_activity_id AND farm_activity_languages.language_id='$lang_id'"}" +
                    " WHERE 1${if(groupId!=0) " AND farm_activity_group=$groupId" else ""} $filter_activity_choice" +
                    "  GROUP BY farm_activities.farm_activity_id"

            val cursor = mDatabase!!.rawQuery(query, null)
            Log.q("getFarmActivities", "$query ${cursor.count}")
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val cropActivity = CropActivity()
                    cropActivity.crop_activity_id = cursor.getInt(0)
                    cropActivity.crop_activity_title = cursor.getString(1)
                    cropActivity.crop_activity_type = cursor.getInt(2)
                    cropActivity.crop_activity_choice_id = cursor.getInt(3)
                    cropActivity.is_required = cursor.getInt(4)
                    cropActivity.crop_activity_group = cursor.getInt(5)
                    // The farm query has no custom-group column, so the translated title is column
                    // 6 here, not 7.
                    if (!isEnglish && cursor.getString(6) != null)
                        cropActivity.crop_activity_title = cursor.getString(6)
                    activity_list.add(cropActivity)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            Log.q("getFarmActivities", e)
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return activity_list
    }

    fun getCropActivitySpinnerChoices(activityId:Int,choiceId:Int): ArrayList<Crop_activity_choices> {
        val isEnglish=isEnglish
        val choices = ArrayList<Crop_activity_choices>()
        openDatabase()
        var query=""
        try {
            // With choiceId 0, all choices of the activity are returned. Otherwise only that
            // choice is returned, still restricted to this activity.
            val selected_filter=if (choiceId==0) "" else "AND crop_activity_choices.crop_activity_choice_id=$choiceId"
            query="SELECT crop_activity_choices.crop_activity_choice_id, crop_activity_choice_activity_id, crop_activity_choices.crop_activity_choice_value${if (isEnglish) "" else ",crop_activity_choice_languages.crop_activity_choice_value"}" +
                    " FROM crop_activity_choices" +
                    (if (!isEnglish) { //fetch translations
                        " LEFT JOIN crop_activity_choice_languages ON crop_activity_choices.crop_activity_choice_id=crop_activity_choice_languages.crop_activity_choice_id AND crop_activity_choice_languages.language_id=$lang_id"
                    } else "")+
                    " WHERE crop_activity_choice_activity_id=$activityId $selected_filter ORDER BY crop_activity_choice_priority"
            Log.q("getCropActivitySpinnerChoices",query)
            val cursor=mDatabase!!.rawQuery(query,null)
            if(cursor.count>0){
                cursor.moveToFirst()
                while (!cursor.isAfterLast){
                    val choice=Crop_activity_choices()
                    choice.crop_activity_choices_id=cursor.getInt(0)
                    choice.crop_activity_choices_activity_id=cursor.getInt(1)
                    choice.crop_activity_choices_value=cursor.getString(2)
                    // Column 3 exists only when the translation join was added. A missing
                    // translation falls back to the default value.
                    if(!isEnglish && cursor.getString(3)!=null)
                        choice.crop_activity_choices_value=cursor.getString(3)

                    choices.add(choice)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e:SQLException){
            e.printStackTrace()
            Log.q("getCropActivitySpinnerChoices",e)
        }finally {
            closeDatabase()
        }
        return choices
    }

    fun getFarmActivitySpinnerChoices(activityId:Int,choiceId:Int): ArrayList<Crop_activity_choices> {
        val isEnglish=isEnglish
        val choices = ArrayList<Crop_activity_choices>()
        openDatabase()
        var query=""
        try {
            // With choiceId 0, every choice of the activity is returned. Otherwise only that
            // choice is returned.
            val selected_filter=if (choiceId==0) "" else "AND farm_activity_choices.farm_activity_choice_id=$choiceId"
            query="SELECT farm_activity_choices.farm_activity_choice_id, farm_activity_choice_activity_id, farm_activity_choices.farm_activity_choice_value${if (isEnglish) "" else ",farm_activity_choice_languages.farm_activity_choice_value"}" +
                    " FROM farm_activity_choices" +
                    (if (!isEnglish) { //fetch translations
                        " LEFT JOIN farm_activity_choice_languages ON farm_activity_choices.farm_activity_choice_id=farm_activity_choice_languages.farm_activity_choice_id AND farm_activity_choice_languages.language_id=$lang_id"
                    } else "")+
                    " WHERE farm_activity_choice_activity_id=$activityId $selected_filter ORDER BY farm_activity_choice_priority"
            Log.q("getCropActivitySpinnerChoices",query)
            val cursor=mDatabase!!.rawQuery(query,null)
            if(cursor.count>0){
                cursor.moveToFirst()
                while (!cursor.isAfterLast){
                    val choice=Crop_activity_choices()
                    // Farm choices reuse the crop choice model, so farm ids are stored in the
                    // crop_activity_choices_* fields.
                    choice.crop_activity_choices_id=cursor.getInt(0)
                    choice.crop_activity_choices_activity_id=cursor.getInt(1)
                    choice.crop_activity_choices_value=cursor.getString(2)
                    // Column 3 is present only in the non-English query.
                    if(!isEnglish && cursor.getString(3)!=null)
                        choice.crop_activity_choices_value=cursor.getString(3)

                    choices.add(choice)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e:SQLException){
            e.printStackTrace()
            Log.q("getCropActivitySpinnerChoices",e)
        }finally {
            closeDatabase()
        }
        return choices
    }

    /**
     * Returns the ids of crop activities whose crop_activity_choice_id equals choiceId. These are
     * the activities tied to that choice. The list is empty when none match.
     */
    fun getCropActivitySpinnerActivityID(choiceId :Int): ArrayList<Int> {
        val results = ArrayList<Int>()
        openDatabase()
        try{
            val query="SELECT crop_activity_id from crop_activities WHERE crop_activity_choice_id=$choiceId"
            val cursor=mDatabase!!.rawQuery(query,null)
            Log.q("getCropActivitySpinnerActivityID", query,cursor.count)
            if (cursor.count>0){
                cursor.moveToFirst()
                while (!cursor.isAfterLast()) {
                    results.add(cursor.getInt(0))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            closeDatabase()
        }
        return results
    }

    /**
     * Returns an empty list when nothing matches or any exception occurs. The database is closed
     * in finally either way.
     */
    fun getFarmActivitySpinnerActivityID(choice_id : Int): ArrayList<Int> {
        val arrayCropActivity: ArrayList<Int> = ArrayList<Int>()

        openDatabase()
        try {
            val sqL = "SELECT farm_activity_id from farm_activities WHERE farm_activity_choice_id=" + choice_id
            val cursor = mDatabase!!.rawQuery(sqL, null)
            Log.q("getCropActivitySpinnerActivityID", sqL, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    arrayCropActivity.add(cursor.getInt(0))

                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return arrayCropActivity
    }

    /**
     * The row is written through the caller's mDatabase parameter, and this method never closes
     * anything. It returns false only when insertOrThrow raises SQLException.
     */
    fun insertDynamicCropActivityData(contentValues: ContentValues, mDatabase: SQLiteDatabase) : Boolean{
        var state = false
        try{
            openDatabase()
            mDatabase.insertOrThrow("crop_activity_data",null, contentValues)
            state = true
        }catch (e: SQLException){
            e.printStackTrace()
            Log.q("InsertDynamicActivityData", e)
        }
        return state
    }

    /**
     * Same contract as insertDynamicCropActivityData, for farm_activity_data.
     */
    fun insertDynamicFarmActivityData(contentValues: ContentValues, mDatabase: SQLiteDatabase) : Boolean{
        var state = false
        try{
            openDatabase()
            mDatabase.insertOrThrow("farm_activity_data",null, contentValues)
            state = true
        }catch (e: SQLException){
            e.printStackTrace()
            Log.q("InsertDynamicActivityData", e)
        }
        return state
    }


    /**
     * Same contract as insertDynamicCropActivityData, for trace_form_data.
     */
    fun insertFormFieldData(contentValues: ContentValues, mDatabase: SQLiteDatabase) : Boolean{
        var state = false
        try{
            openDatabase()
            mDatabase.insertOrThrow("trace_form_data",null, contentValues)
            state = true
        }catch (e: SQLException){
            e.printStackTrace()
            Log.q("insertFormFieldData", e)
        }
        return state
    }

    /**
     * Same contract as insertDynamicCropActivityData, for trace_form_farmer_data.
     */
    fun insertFarmerFormFieldData(contentValues: ContentValues, mDatabase: SQLiteDatabase) : Boolean{
        var state = false
        try{
            openDatabase()
            mDatabase.insertOrThrow("trace_form_farmer_data",null, contentValues)
            state = true
        }catch (e: SQLException){
            e.printStackTrace()
            Log.q("insertFarmerFormFieldData", e)
        }
        return state
    }

    /**
     * Adds a fourth column holding the newest audit_status for each batch, picked by ORDER BY
     * entry_at DESC with limit 1. The type passed in must equal the audit_type used by the
     * matching delete method: 10 for crop data, 20 for farm data.
     */
    private fun auditQuery(farmer_Id: Int, type: Int, col: String): String {
        return ", (SELECT audit_status FROM audit_reports WHERE audit_batch=$col AND audit_type='$type' AND audit_reports.audit_report_farmer_id='$farmer_Id' ORDER BY audit_reports.entry_at DESC limit 1)"
    }


    fun getCropActivityDataHistoryGroups(
        stage_id: Int,
        group_id: Int,
        plot_Id: String,
        farmer_Id: Int,
        isAudit: Boolean
    ): ArrayList<CropActivityData> {

        val arrayDiseaseData: ArrayList<CropActivityData> = ArrayList<CropActivityData>()

        openDatabase()
        try{

            // GROUP BY batch returns one row per batch, newest first. entry_at and flag come from
            // one of that batch's rows.
            val sqL ="SELECT crop_activity_data.crop_activity_data_batch, crop_activity_data.entry_at, crop_activity_data.flag " +
                    (if(isAudit) auditQuery(farmer_Id, 10, "crop_activity_data_batch") else "") +
                    " FROM crop_activity_data LEFT JOIN crop_activity_groups ON crop_activity_group_id=crop_activity_data_group_id " +
                    "WHERE crop_activity_data_farmer_id='$farmer_Id' " +
                    "AND crop_activity_data_plot_id=? " +
                    "AND crop_activity_data_crop_stage_id='$stage_id' " +
                    "AND crop_activity_data_group_id='$group_id' " +
                    "GROUP BY crop_activity_data_batch " +
                    "ORDER BY crop_activity_data.entry_at DESC;"

            val cursor = mDatabase!!.rawQuery(sqL, arrayOf(plot_Id))
            Log.q("CropActivityDataHistoryGroups", sqL)

            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and
            // an empty list is returned.
            cursor.moveToFirst()
            while (!cursor.isAfterLast){

                val cropActivityData = CropActivityData()
                cropActivityData.crop_activity_data_batch = cursor.getString(0)
                cropActivityData.created_at = cursor.getString(1)
                cropActivityData.flag = cursor.getInt(2)
                // Column 3 exists only when auditQuery was added to the SELECT, so this check must
                // use the same isAudit flag that built the query.
                if(isAudit)
                cropActivityData.audit_status = cursor.getInt(3)
                cropActivityData.crop_activity_data_crop_stage_id = stage_id
                cropActivityData.crop_activity_data_group_id = group_id
                arrayDiseaseData.add(cropActivityData)
                cursor.moveToNext()
            }
            cursor.close()
        }catch (e: SQLException){
            e.printStackTrace()
            Log.q("getCropActivityDataHistoryGroups", e)
        }finally {
            closeDatabase()
        }
        return arrayDiseaseData
    }

    fun getFarmActivityDataHistoryGroups(
        group_id: Int,
        farmer_Id: Int,
        isAudit: Boolean
    ): ArrayList<CropActivityData> {

        val arrayDiseaseData: ArrayList<CropActivityData> = ArrayList<CropActivityData>()

        openDatabase()
        try{

            // Farm data has no stage filter. The plot comes from GlobalStuffs.plot_batch_Id, not
            // from a parameter.
            val sqL ="SELECT farm_activity_data.farm_activity_data_batch, farm_activity_data.entry_at, farm_activity_data.flag " +
                    (if(isAudit) auditQuery(farmer_Id, 20, "farm_activity_data_batch") else "") +
                    " FROM farm_activity_data LEFT JOIN farm_activity_groups ON farm_activity_group_id=farm_activity_data_group_id " +
                    "WHERE farm_activity_data_farmer_id='$farmer_Id' " +
                    "AND farm_activity_data_plot_id='${GlobalStuffs.plot_batch_Id}' " +
                    "AND farm_activity_data_group_id='$group_id' " +
                    "GROUP BY farm_activity_data_batch " +
                    "ORDER BY farm_activity_data.entry_at DESC;"

            val cursor = mDatabase!!.rawQuery(sqL, null)

            Log.q("getFarmActivityDataHistoryGroups", sqL)

            cursor.moveToFirst()
            while (!cursor.isAfterLast){

                val farmActivityData = CropActivityData()
                farmActivityData.crop_activity_data_batch = cursor.getString(0)
                farmActivityData.created_at = cursor.getString(1)
                farmActivityData.flag = cursor.getInt(2)
                if(isAudit)
                farmActivityData.audit_status = cursor.getInt(3)
                // Farm rows reuse CropActivityData with stage fixed to 0, because the query has no
                // stage column.
                farmActivityData.crop_activity_data_crop_stage_id = 0
                farmActivityData.crop_activity_data_group_id = group_id
                arrayDiseaseData.add(farmActivityData)
                cursor.moveToNext()
            }
            cursor.close()
        }catch (e: SQLException){
            e.printStackTrace()
        }finally {
            closeDatabase()
        }
        return arrayDiseaseData
    }


    /**
     * Deletes only rows whose flag is 10 for the current farmer, plot, stage and batch. Returns
     * true whenever no SQLException occurs, even if no row matched.
     */
    fun deleteCropActivityDataBatch(batch: String, stageId: Int, isAudit: Boolean): Boolean {
        openDatabase()
        return try {
            // Audit rows with type 10 are removed only when at least one data row was deleted and
            // isAudit is set.
            if(mDatabase!!.delete(
                    "crop_activity_data",
                    "crop_activity_data_farmer_id=? AND crop_activity_data_plot_id=? AND crop_activity_data_crop_stage_id=? AND crop_activity_data_batch=? AND flag=?",
                    arrayOf(
                        GlobalStuffs.farmer_Id.toString(),
                        GlobalStuffs.plot_Id,
                        stageId.toString(),
                        batch,
                        "10")
                ) > 0 && isAudit){

                //When audit mode deletes all audit data of that batch.
                mDatabase!!.delete("audit_reports",
                    "audit_type=? AND audit_batch=? AND audit_report_farmer_id=? AND flag=?",
                    arrayOf("10",batch, GlobalStuffs.farmer_Id.toString(),
                                        "10"))

            }
            // closeDatabase runs on both the success and failure paths, because there is no
            // finally block.
            closeDatabase()
            true
        }catch (e: SQLException){
            e.printStackTrace()
            closeDatabase()
            false
        }
    }

    /**
     * Same rules as deleteCropActivityDataBatch, but keyed on group instead of stage, with plot
     * taken from plot_batch_Id and audit type 20.
     */
    fun deleteFarmActivityDataBatch(batch: String, groupId: Int, isAudit: Boolean): Boolean {
        openDatabase()
        return try {
            if(mDatabase!!.delete(
                    "farm_activity_data",
                    "farm_activity_data_farmer_id=? AND farm_activity_data_plot_id=? AND farm_activity_data_group_id=? AND farm_activity_data_batch=? AND flag=?",
                    arrayOf(
                        GlobalStuffs.farmer_Id.toString(),
                        GlobalStuffs.plot_batch_Id,
                        groupId.toString(),
                        batch,
                        "10")
                ) > 0 && isAudit){

                //When audit mode deletes all audit data of that batch.
                mDatabase!!.delete("audit_reports",
                    "audit_type=? AND audit_batch=? AND audit_report_farmer_id=? AND flag=?",
                    arrayOf("20",batch, GlobalStuffs.farmer_Id.toString(),
                        "10"))

            }
            closeDatabase()
            true
        }catch (e: SQLException){
            e.printStackTrace()
            closeDatabase()
            false
        }
    }

    fun getCropActivitiesHistory(group_id: Int, activity_id: Int, batch: String): ArrayList<CropActivity> {

        val arrayCropActivity: ArrayList<CropActivity> = ArrayList<CropActivity>()

        openDatabase()
        try{

            // An activity_id of 0 selects activities with no parent choice, where
            // crop_activity_choice_id is 0 or NULL. Any other value selects that single activity.
            val activity_query = if(activity_id == 0) "AND (crop_activity_choice_id=0 OR crop_activity_choice_id IS NULL)"
            else " AND crop_activity_id=${activity_id}"

            // The data filters belong to the crop_activity_data join, so the language join follows them.
            val sqL = "SELECT " +
                    "crop_activity_id, " +
                    "crop_activity_title, " +
                    "crop_activity_type, " +
                    "crop_activity_choice_id, " +
                    "is_required, " +
                    "crop_activity_group, " +
                    "crop_activity_group_custom, " +
                    "crop_activity_data_choice_id, " +
                    "crop_activity_data_text_area, " +
                    "crop_activity_data_price, " +
                    "crop_activity_data_image, " +
                    "crop_activity_data_date" +
                    (if(!isEnglish) ", crop_activity_languages.crop_activity_title_language" else "")+
                    " FROM crop_activities " +
                    "LEFT JOIN crop_activity_data ON crop_activity_id=crop_activity_data_activity_id" +
                    " AND crop_activity_data_farmer_id='${GlobalStuffs.farmer_Id}' " +
                    "AND crop_activity_data_plot_id='${GlobalStuffs.plot_Id}' " +
                    "AND crop_activity_data_crop_stage_id='${GlobalStuffs.stage_Id}' " +
                    "AND crop_activity_data_group_id='${group_id}' " +
                    "AND crop_activity_data_batch=?" +
                    (if(!isEnglish) " LEFT JOIN crop_activity_languages ON crop_activity_languages.crop_activity_referance_id=crop_activities.crop_activity_id AND crop_activity_languages.language_id='${lang_id}'" else "") +
                    " WHERE 1 ${if(group_id != 0) " AND crop_activity_group='${group_id}'" else ""} $activity_query"

            val cursor = mDatabase!!.rawQuery(sqL, arrayOf(batch))
            Log.q("getCropActivitiesHistory", sqL)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val cropActivity = CropActivity()

                    cropActivity.crop_activity_id = cursor.getInt(0)
                    cropActivity.crop_activity_title = cursor.getString(1)
                    cropActivity.crop_activity_type = cursor.getInt(2)
                    cropActivity.crop_activity_choice_id = cursor.getInt(3)
                    cropActivity.is_required = cursor.getInt(4)
                    cropActivity.crop_activity_group = cursor.getInt(5)
                    cropActivity.crop_activity_group_custom = cursor.getInt(6)

                    val activity = CropActivityData()
                    activity.crop_activity_data_choice_id = cursor.getInt(7)
                    activity.crop_activity_data_text_area = cursor.getString(8)
                    activity.crop_activity_data_price = cursor.getString(9)
                    activity.crop_activity_data_image = cursor.getString(10)
                    activity.crop_activity_data_date = cursor.getString(11)

                    cropActivity.history = activity
                    // Column 12 exists only in non-English mode. The translated title replaces the
                    // English one even when it is NULL.
                    if(!isEnglish) cropActivity.crop_activity_title = cursor.getString(12)

                    arrayCropActivity.add(cropActivity)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e: SQLException){
            e.printStackTrace()
            Log.q("getCropActivitiesHistory", e)
        }finally {
            closeDatabase()
        }
        return arrayCropActivity
    }

    fun getCropActivitiesHistoryTemp(group_id: Int, activity_id: Int, batch: String): ArrayList<CropActivity> {

        val arrayCropActivity: ArrayList<CropActivity> = ArrayList<CropActivity>()

        openDatabase()
        try{

            val activity_query = if(activity_id == 0) "AND (crop_activities.crop_activity_choice_id=0 OR crop_activities.crop_activity_choice_id IS NULL)"
            else " AND crop_activity_id=${activity_id}"

            // Unlike getCropActivitiesHistory, this query starts from crop_activity_data, so only
            // activities with saved data for this batch are returned.
            val sqL = "SELECT " +
                    "crop_activity_id, " +
                    "crop_activity_title, " +
                    "crop_activity_type, " +
                    "crop_activities.crop_activity_choice_id, " +
                    "is_required, " +
                    "crop_activity_group, " +
                    "crop_activity_group_custom, " +
                    "crop_activity_data_choice_id, " +
                    "crop_activity_data_text_area, " +
                    "crop_activity_data_price, " +
                    "crop_activity_data_image, " +
                    "crop_activity_data_file, " +
                    "crop_activity_data_date, " +
                    "crop_activity_choices.crop_activity_choice_value" +
                    (if(!isEnglish) ", crop_activity_languages.crop_activity_title_language, crop_activity_choice_languages.crop_activity_choice_value" else "")+
                    " FROM crop_activity_data" +
                    " LEFT JOIN crop_activities ON crop_activity_id=crop_activity_data_activity_id" +
                    " LEFT JOIN crop_activity_choices ON crop_activity_choices.crop_activity_choice_id=crop_activity_data_choice_id" +
                    (if(!isEnglish) " LEFT JOIN crop_activity_languages ON crop_activity_languages.crop_activity_referance_id=crop_activities.crop_activity_id AND crop_activity_languages.language_id='${lang_id}' LEFT JOIN crop_activity_choice_languages ON crop_activity_choice_languages.crop_activity_choice_id=crop_activity_choices.crop_activity_choice_id AND crop_activity_choice_languages.language_id='${lang_id}'" else "") +
                    " WHERE 1 AND crop_activity_data_farmer_id='${GlobalStuffs.farmer_Id}'" +
                    " AND crop_activity_data_plot_id='${GlobalStuffs.plot_Id}'" +
                    " AND crop_activity_data_crop_stage_id='${GlobalStuffs.stage_Id}'" +
                    " AND crop_activity_data_batch=? $activity_query"

            val cursor = mDatabase!!.rawQuery(sqL, arrayOf(batch))
            Log.q("getCropActivitiesHistoryTemp", sqL)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val cropActivity = CropActivity()

                    cropActivity.crop_activity_id = cursor.getInt(0)
                    cropActivity.crop_activity_title = cursor.getString(1)
                    cropActivity.crop_activity_type = cursor.getInt(2)
                    cropActivity.crop_activity_choice_id = cursor.getInt(3)
                    cropActivity.is_required = cursor.getInt(4)
                    cropActivity.crop_activity_group = cursor.getInt(5)
                    cropActivity.crop_activity_group_custom = cursor.getInt(6)

                    val activity = CropActivityData()
                    activity.crop_activity_data_choice_id = cursor.getInt(7)
                    activity.crop_activity_data_text_area = cursor.getString(8)
                    activity.crop_activity_data_price = cursor.getString(9)
                    activity.crop_activity_data_image = cursor.getString(10)
                    activity.crop_activity_data_file = cursor.getString(11)
                    activity.crop_activity_data_date = cursor.getString(12)

                    val crop_activity_choices = Crop_activity_choices()
                    // The choice id reuses column 7, which is crop_activity_data_choice_id.
                    // Columns 13 and 15 fill both the name and the value.
                    crop_activity_choices.crop_activity_choices_id = cursor.getInt(7)
                    crop_activity_choices.crop_activity_choices_name = cursor.getString(13)
                    crop_activity_choices.crop_activity_choices_value = cursor.getString(13)

                    cropActivity.history = activity

                    // Columns 14 and 15 exist only in non-English mode. A NULL translation keeps
                    // the English title or choice value.
                    if(!isEnglish){
                        cursor.getString(14)?.let{
                            cropActivity.crop_activity_title =  it
                        }

                        cursor.getString(15)?.let{
                            crop_activity_choices.crop_activity_choices_name =  it
                            crop_activity_choices.crop_activity_choices_value =  it
                        }
                    }

                    activity.choiceHistory = crop_activity_choices

                    arrayCropActivity.add(cropActivity)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }catch (e: SQLException){
            e.printStackTrace()
            Log.q("getCropActivitiesHistory", e)
        }finally {
            closeDatabase()
        }
        return arrayCropActivity
    }

    /**
     * Starts from farm_activities and LEFT JOINs the saved data for the current farmer, plot,
     * group and batch. Activities with nothing recorded still appear, with null data columns.
     */
    fun getFarmActivitiesHistory(
        crop_activity_group: Int,
        activityChoice: Int,
        batch: String
    ): ArrayList<CropActivity> {
        val list = ArrayList<CropActivity>()
        openDatabase()
        // A choice of 0 selects top-level activities, where the choice id is 0 or NULL. Any other
        // value narrows the result to that single activity id.
        val activityChoiceClause =
            if (activityChoice == 0) "AND (farm_activity_choice_id=0 OR farm_activity_choice_id IS NULL)" else " AND farm_activities.farm_activity_id=$activityChoice"

        // batch is bound as a query argument
        val query =
            "SELECT farm_activities.farm_activity_id, " +
                    "farm_activities.farm_activity_title, " +
                    "farm_activity_type, " +
                    "farm_activity_choice_id, " +
                    "is_required, " +
                    "farm_activity_group, " +

                    "farm_activity_data_choice_id, " +
                    "farm_activity_data_text_area, " +
                    "farm_activity_data_price, " +
                    "farm_activity_data_image, " +
                    "farm_activity_data_date" +
                    "${if (isEnglish) "" else ",farm_activity_languages.farm_activity_title_language"}" +

                    " FROM farm_activities${if (isEnglish) "" else (" LEFT JOIN farm_activity_languages ON farm_activity_languages.farm_activity_referance_id=farm_activities.farm_activity_id AND farm_activity_languages.language_id='" + lang_id + "'")}" +
                    " LEFT JOIN farm_activity_data ON farm_activities.farm_activity_id=farm_activity_data_activity_id AND farm_activity_data_farmer_id='" + GlobalStuffs.farmer_Id + "'" +
                    " AND farm_activity_data_plot_id='" + GlobalStuffs.plot_batch_Id + "'" +
                    " AND farm_activity_data_group_id='" + crop_activity_group + "'" +
                    " AND farm_activity_data_batch=?" +
                    " WHERE 1${if (crop_activity_group != 0) " AND farm_activities.farm_activity_group='" + crop_activity_group + "'" else ""} $activityChoiceClause"
        try {
            val c: Cursor = mDatabase!!.rawQuery(query, arrayOf(batch))
            Log.q("getFarmActivitiesHistory", query)
            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val minfo = CropActivity()
                    minfo.crop_activity_id = c.getInt(0)
                    minfo.crop_activity_title = c.getString(1)
                    minfo.crop_activity_type = c.getInt(2)
                    minfo.crop_activity_choice_id = c.getInt(3)
                    minfo.is_required = c.getInt(4)
                    minfo.crop_activity_group = c.getInt(5)

                    val fa = CropActivityData()
                    fa.crop_activity_data_choice_id = c.getInt(6)
                    fa.crop_activity_data_text_area = c.getString(7)
                    fa.crop_activity_data_price = c.getString(8)
                    fa.crop_activity_data_image = c.getString(9)
                    fa.crop_activity_data_date = c.getString(10)

                    // Column 11 is only selected when the language is not English. It is null when
                    // no translation row joins, and then the base title stays.
                    if (!isEnglish) {
                        var title = c.getString(11)
                        if (title != null) {
                            minfo.crop_activity_title = title

                        }
                    }

                    minfo.history = fa
                    list.add(minfo)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getFarmActivitiesHistory", e)
        } finally {
            // Runs on success and on SQLException alike. On SQLException the list returned holds
            // whatever rows were read before the failure.
            closeDatabase()
        }
        return list
    }

    /**
     * Starts from farm_activity_data, so only recorded entries come back, one item per data row.
     * Activity columns are null when the activity row is missing.
     */
    fun getFarmActivitiesHistoryTemp(
        act_group_id: Int,
        activityChoice: Int,
        batch: String
    ): ArrayList<CropActivity> {
        val list = ArrayList<CropActivity>()
        openDatabase()

        // Same choice filter as getFarmActivitiesHistory, but farm_activity_choice_id is qualified
        // because farm_activity_choices also has that column.
        val activityChoiceClause =
            if (activityChoice == 0) " AND (farm_activities.farm_activity_choice_id=0 OR farm_activities.farm_activity_choice_id IS NULL)" else " AND farm_activity_id=$activityChoice"

        // batch is bound as a query argument
        val query =
            "SELECT farm_activity_id," +
                    " farm_activity_title," +
                    " farm_activity_type," +
                    " farm_activities.farm_activity_choice_id," +
                    " is_required," +
                    " farm_activity_group," +

                    " farm_activity_data_choice_id," +
                    " farm_activity_data_text_area," +
                    " farm_activity_data_price," +
                    " farm_activity_data_image," +
                    " farm_activity_data_file," +
                    " farm_activity_data_date," +
                    " farm_activity_choices.farm_activity_choice_value" +
                    "${
                        if (isEnglish) "" else (",farm_activity_languages.farm_activity_title_language," +
                                "farm_activity_choice_languages.farm_activity_choice_value")
                    }" +

                    " FROM farm_activity_data" +
                    " LEFT JOIN farm_activities ON farm_activity_id=farm_activity_data_activity_id" +
                    "${if (isEnglish) {
                        ""
                    } else {
                        " LEFT JOIN farm_activity_languages ON farm_activity_languages.farm_activity_referance_id=farm_activities.farm_activity_id AND farm_activity_languages.language_id='" + lang_id + "'"
                    }}" +
                    " LEFT JOIN farm_activity_choices ON farm_activity_choices.farm_activity_choice_id=farm_activity_data_choice_id" +
                    "${if(isEnglish){""} else { " LEFT JOIN farm_activity_choice_languages ON farm_activity_choice_languages.farm_activity_choice_id=farm_activity_choices.farm_activity_choice_id AND farm_activity_languages.language_id='" + lang_id + "'"}}" +
                    " WHERE 1 AND farm_activity_data_farmer_id='" + GlobalStuffs.farmer_Id + "'" +
                    " AND farm_activity_data_plot_id='" + GlobalStuffs.plot_batch_Id + "'" +
                    " AND farm_activity_data_batch=?" +
                    " $activityChoiceClause"

        try {
            val c: Cursor = mDatabase!!.rawQuery(query, arrayOf(batch))
            Log.q("getFarmActivitiesHistoryTemp", query)
            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val minfo = CropActivity()
                    minfo.crop_activity_id = c.getInt(0)
                    minfo.crop_activity_title = c.getString(1)
                    minfo.crop_activity_type = c.getInt(2)
                    minfo.crop_activity_choice_id = c.getInt(3)
                    minfo.is_required = c.getInt(4)
                    minfo.crop_activity_group = c.getInt(5)

                    val fa = CropActivityData()
                    fa.crop_activity_data_choice_id = c.getInt(6)
                    fa.crop_activity_data_text_area = c.getString(7)
                    fa.crop_activity_data_price = c.getString(8)
                    fa.crop_activity_data_image = c.getString(9)
                    fa.crop_activity_data_file = c.getString(10)
                    fa.crop_activity_data_date = c.getString(11)
                    var choice = c.getString(12)
                    if (!isEnglish) {
                        val title = c.getString(13)
                        if (title != null) {
                            minfo.crop_activity_title = title

                        }

                        val title1 = c.getString(14)
                        if (title1 != null) {
                            choice = title1

                        }

                    }
                    // Column 3 is the activity's own choice id, not the chosen data row's. The
                    // same text fills both name fields, and it is the translated value when one
                    // exists.
                    fa.choiceHistory = Crop_activity_choices(c.getInt(3), choice, choice)
                    minfo.history = fa
                    list.add(minfo)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getFarmActivitiesHistory", e)
        } finally {
            closeDatabase()
        }
        return list
    }

    /**
     * Removes every row stored under this file name. Failures are printed and otherwise ignored.
     */
    fun deletePatchPic(file_name: String) {
        openDatabase()
        try {
            mDatabase!!.delete(
                "user_patch_file",
                "user_patch_file_file" + "=?",
                arrayOf(file_name)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }

    }

    fun insertPerimeterMapping(
        farmerID: Int,
        plotID: String,
        isMultiple: Boolean,
        info: PerimeterMapping?,
        locList: String,
        area: Double
    ): Boolean {
        openDatabase()
        var isInsert = false
        try {
            val sb: StringBuilder = StringBuilder()
            sb.append(
                "SELECT flag FROM perimeter_mapping where perimeter_mapping_plot_id=? " +
                        "AND perimeter_mapping_farmer_id='" + farmerID + "'"
            )

            if (isMultiple) {
                // With isMultiple and no info, " AND 0 " makes the lookup match nothing, so a new
                // row is always inserted instead of updating an existing one.
                sb.append(" AND ${if (info == null) " 0 " else (" id='" + info.id + "'")}")
            }
            val query = sb.toString()
            val c = mDatabase!!.rawQuery(query, arrayOf(plotID))
            Log.q("insertPerimeterMapping", query + " " + c.count)
            val db = ContentValues()
            db.put("perimeter_mapping_plot_id", plotID)
            db.put("perimeter_mapping_farmer_id", farmerID)
            db.put("perimeter_mapping_loc_list", locList)
            db.put("perimeter_mapping_area", area)
            db.put("flag", 10)
            db.put("entry_at", GlobalStuffs.dateCreatedAt())
            // This is an upsert: an existing row for this farmer and plot (and id when isMultiple)
            // is overwritten, otherwise a new row is added. Either way flag is reset to 10.
            if (c.count > 0) {
                mDatabase!!.update(
                    "perimeter_mapping",
                    db,
                    "perimeter_mapping_farmer_id" + "=? AND perimeter_mapping_plot_id=? ${if (isMultiple) (" AND id='" + (info?.id) + '\'') else ""}",
                    arrayOf(farmerID.toString(), plotID)
                )

            } else {

                // insertOrThrow raises on a constraint failure. The catch below records the
                // message and the method returns false.
                mDatabase?.insertOrThrow("perimeter_mapping", null, db)
            }
            c.close()
            // Reached only when no exception occurred, even if the update matched zero rows.
            isInsert = true
        } catch (e: Exception) {
            e.printStackTrace()
            // ERROR_MSG is only set here and keeps its last value after a later successful call.
            ERROR_MSG = e.localizedMessage
        } finally {
            closeDatabase()
        }
        return isInsert
    }

    fun getPerimeterMappingHist(farmerID: Int, plotID: String): Pair<Int, String?> {
        openDatabase()
        var hist: String? = null
        // The result is (20, null) when no mapping exists. If several rows match, only the first
        // one is used.
        var flag = 20
        try {
            val sb: StringBuilder = StringBuilder()
            sb.append(
                "SELECT perimeter_mapping_loc_list,flag FROM perimeter_mapping where perimeter_mapping_plot_id=? " +
                        "AND perimeter_mapping_farmer_id='" + farmerID + "'"
            )
            val query = sb.toString()
            val c = mDatabase!!.rawQuery(query, arrayOf(plotID))
            if (c.count > 0) {
                c.moveToFirst()
                hist = c.getString(0)
                flag = c.getInt(1)
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return Pair(flag, hist)
    }

    fun getPerimeterMappingArea(farmerID: Int, plotID: String): Double? {
        openDatabase()
        // Stays null when the plot has no mapping row, so callers can tell "no mapping" apart from
        // an area of 0.0.
        var hist: Double? = null
        try {
            val sb = StringBuilder()
            sb.append(
                "SELECT perimeter_mapping_area FROM perimeter_mapping where perimeter_mapping_plot_id=? " +
                        "AND perimeter_mapping_farmer_id='" + farmerID + "'"
            )
            val query = sb.toString()
            val c = mDatabase!!.rawQuery(query, arrayOf(plotID))
            if (c.count > 0) {
                c.moveToFirst()
                hist = c.getDouble(0)
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return hist
    }

    fun deletePerimeterMapping(farmerID: Int, plotID: String): Boolean {
        openDatabase()
        try {
            mDatabase!!.delete(
                "perimeter_mapping",
                "perimeter_mapping_plot_id" + "=? AND perimeter_mapping_farmer_id=?",
                arrayOf(plotID, farmerID.toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            closeDatabase()
        }
        // Returns true even when no row matched. It returns false only if delete threw.
        return true
    }

    /**
     * The WHERE on perimeter_mapping_loc_list drops farmers who have no mapping, so the LEFT JOIN
     * from farmer only fills in names.
     */
    fun getPerimeterMappingHistory(isPlotMain: Boolean): ArrayList<PerimeterMapping> {
        val mArr: ArrayList<PerimeterMapping> = java.util.ArrayList()
        openDatabase()
        try {
            val sb = StringBuilder()
            sb.append(
                "SELECT perimeter_mapping.id, perimeter_mapping_farmer_id,perimeter_mapping_plot_id, perimeter_mapping_loc_list,perimeter_mapping_area, perimeter_mapping.flag, farmer_first_name,farmer_last_name, "
            )

            // Column 8 is the plot name taken from plot_main or from plot, depending on which
            // table the plot id refers to.
            sb.append(if (isPlotMain) " plot_main_name " else "plot_name")
            sb.append(
                " FROM farmer LEFT JOIN perimeter_mapping ON farmer_id=perimeter_mapping_farmer_id" +
                        "${if (isPlotMain) " LEFT JOIN plot_main ON plot_main.plot_main_farmer_plot_id=perimeter_mapping_plot_id" else " LEFT JOIN plot ON plot.plot_farmer_plot_id=perimeter_mapping_plot_id"}" +
                        " WHERE perimeter_mapping_loc_list NOTNULL"
            )
            val query = sb.toString()
            val c = mDatabase!!.rawQuery(query, null)

            Log.q("getPerimeterMappingHistory", query, c.count)


            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    // A row whose location list is not valid JSON throws here and is skipped,
                    // while the remaining rows still load.
                    try {
                        val info = PerimeterMapping()
                        info.id = c.getInt(0)
                        info.perimeter_mapping_farmer_id = c.getInt(1)
                        info.perimeter_mapping_plot_id = c.getString(2)
                        val locListStr: String? = c.getString(3)
                        if (locListStr != null) {
                            info.perimeter_mapping_loc_list = JSONArray(locListStr)
                            info.perimeter_mapping_area = c.getDouble(4)
                            info.flag = c.getInt(5)
                            info.farmer_first_name = c.getString(6)
                            info.farmer_last_name = c.getString(7)
                            info.plot_name = c.getString(8)

                            mArr.add(info)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return mArr
    }

    /**
     * A null formId returns every form. Otherwise it returns at most the forms with that id.
     */
    fun getForms(formId: Int? = null): java.util.ArrayList<TraceForms> {
        val mArr: ArrayList<TraceForms> = java.util.ArrayList()
        openDatabase()
        try {
            val sb = StringBuilder()
            sb.append(
                "SELECT trace_forms.trace_form_id, " +
                        "trace_forms.trace_form_name, " +
                        "trace_forms.trace_form_type," +
                        "trace_forms.trace_form_status " +
                        "${if (isEnglish) "" else ", trace_form_languages.trace_form_language_name"}" +
                        " FROM trace_forms " +
                        "${if (isEnglish) "" else " LEFT JOIN trace_form_languages ON trace_form_languages.trace_form_referance_id=trace_forms.trace_form_id AND trace_form_languages.language_id='" + lang_id + "'"}" +

                        "${
                            if(formId!=null) " WHERE trace_forms.trace_form_id='" + formId + "'" else ""
                        }"
            )

            val query = sb.toString()
            val c = mDatabase!!.rawQuery(query, null)

            Log.q("getForms", query, c.count)


            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val info = TraceForms()
                    info.trace_form_id = c.getInt(0)
                    info.trace_form_name = c.getString(1)
                    info.trace_form_type = c.getInt(2)
                    info.trace_form_status = c.getInt(3)

                    // Column 4 exists only in the non-English query. A null value means there is
                    // no translation, so the base name is kept.
                    if (!isEnglish) {
                        val name = c.getString(4)
                        if (name != null) {
                            info.trace_form_name = name

                        }

                    }
                    mArr.add(info)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return mArr
    }

    fun getFormGroups(formId: Int, isHistory: Boolean, batch: String?): ArrayList<TraceFormGroups> {
        val groupList: ArrayList<TraceFormGroups> = ArrayList<TraceFormGroups>()
        openDatabase()
        try {
            val selectQuery: String =
                "SELECT trace_form_groups.trace_group_id, trace_form_groups.trace_group_name, trace_form_groups.trace_group_point, trace_form_groups.trace_group_form_id " +
                        (if (isEnglish) "" else ", trace_form_group_languages.trace_form_group_language_name") + //5
                        " " +
                        (if (isHistory) ", trace_form_data.trace_form_data_batch,entry_at,flag" else "") +
                        " FROM trace_form_groups " +
                        (if (isHistory) " LEFT JOIN trace_form_data ON trace_form_data.trace_form_data_group_id=trace_form_groups.trace_group_id AND trace_form_data.trace_form_data_batch=?" else "") + " " +
                        (if (isEnglish) "" else " LEFT JOIN trace_form_group_languages ON trace_form_group_languages.trace_form_group_referance_id=trace_form_groups.trace_group_id AND trace_form_group_languages.language_id='" + lang_id + "'") +
                        " WHERE trace_form_groups.trace_group_form_id='" + formId + "' " +
                        (if (isHistory) " GROUP BY trace_form_groups.trace_group_id ORDER BY trace_form_groups.trace_group_id" else "")
            // A query has a "?" placeholder only when isHistory is true, so arguments are bound
            // only then. A null batch is bound as the text "null".
            val cursor = mDatabase!!.rawQuery(selectQuery, if (isHistory) arrayOf(batch.toString()) else null)
            Log.q("getFormGroups", selectQuery, cursor.count)
            // The loop assumes the SELECT column order built above. Adding or removing a column
            // shifts every index read below.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormGroups()
                    model.trace_group_id = cursor.getInt(0)
                    model.trace_group_name = cursor.getString(1)
                    model.trace_group_point = cursor.getDouble(2)
                    model.trace_group_form_id = cursor.getInt(3)
                    // Column 4 is the translated group name only for non-English. A null
                    // translation keeps the base name from column 1.
                    if (!isEnglish && cursor.getString(4) != null) {
                        model.trace_group_name =
                            cursor.getString(4)
                    }
                    if (isHistory) {
                        val trace_field_data = TraceFormFieldData()
                        // The history columns follow the optional translation column. In English
                        // they start at 4 (batch 4, entry_at 5, flag 6); otherwise they start at 5
                        // (5, 6, 7).
                        val temp = if (isEnglish) 4 else 5
                        trace_field_data.trace_field_data_batch = cursor.getString(temp)
                        trace_field_data.entry_at = cursor.getString(temp + 1)
                        trace_field_data.flag = cursor.getInt(temp + 2)
                        model.history = trace_field_data
                    }
                    groupList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return groupList
    }

    fun getFormFarmerFields(
        formId: Int, isHistory: Boolean, batch: String?
    ): ArrayList<TraceFormFarmerFields> {
        val fieldList: ArrayList<TraceFormFarmerFields> =
            ArrayList<TraceFormFarmerFields>()
        openDatabase()
        try {
            // Column 2 is always the language_id '1' translation. For non-English, column 3 is the
            // translation in the current language. The saved farmer value comes last: column 3 in
            // English, column 4 otherwise.
            val selectQuery: String =
                "SELECT trace_form_farmer_fields.trace_form_farmer_field,trace_form_farmer_fields.is_required,trace_translations.translation_value " +
                        (if (isEnglish) "" else ",(SELECT trace_translations.translation_value FROM trace_translations WHERE trace_translations.language_id='" + lang_id + "' AND trace_translations.translation_key=trace_form_farmer_fields.trace_form_farmer_field AND trace_translations.form_id='" + formId + "')") +
                        (if (isHistory) ",trace_form_farmer_data.trace_form_farmer_value" else "") + " FROM trace_form_farmer_fields" + (if (isHistory) " LEFT JOIN trace_form_farmer_data ON trace_form_farmer_data.trace_form_farmer_field=trace_form_farmer_fields.trace_form_farmer_field AND trace_form_farmer_data.trace_form_farmer_data_form_id='" + formId + "' AND trace_form_farmer_data.trace_form_farmer_data_batch=?" else "") +
                        " LEFT JOIN trace_translations ON trace_translations.translation_key=trace_form_farmer_fields.trace_form_farmer_field AND trace_translations.translation_master='farmer' AND trace_translations.language_id='1' AND trace_translations.form_id='" + formId + "' WHERE trace_form_farmer_fields.trace_farmer_field_form_id='" + formId + "'  ORDER BY trace_form_farmer_fields.trace_form_farmer_field_order"
            // The only "?" is in the history join, so the batch is bound only when isHistory is
            // true.
            val cursor = mDatabase!!.rawQuery(selectQuery, if (isHistory) arrayOf(batch.toString()) else null)
            Log.q("getFormFarmerFields", selectQuery, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormFarmerFields()
                    model.trace_form_farmer_field = cursor.getString(0)
                    model.is_required = cursor.getInt(1)
                    // Without a language_id '1' translation, the label falls back to the raw field
                    // key.
                    model.translation_value = if (cursor.getString(2) == null) model.trace_form_farmer_field else cursor.getString(2)
                    if (!isEnglish) {
                        // The current-language translation replaces the label only when one
                        // exists.
                        if (cursor.getString(3) != null) {
                            model.translation_value = cursor.getString(3)
                        }
                    }
                    if (isHistory) {
                        if (isEnglish) model.history = cursor.getString(3)
                        else model.history = cursor.getString(4)
                    }
                    fieldList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return fieldList
    }

    fun getFormFields(
        groupId: Int, optionId: Int, isHistory: Boolean, batch: String? = null
    ): ArrayList<TraceFormFields> {
        val fieldList: ArrayList<TraceFormFields> = ArrayList<TraceFormFields>()
        openDatabase()
        try {
            // optionId 0 selects top-level fields, whose parent is 0 or NULL. Any other value
            // selects the fields whose parent is that option id.
            val selectQuery: String =
                "SELECT trace_form_fields.trace_field_id, trace_form_fields.trace_field_label, trace_form_fields.trace_field_type,  trace_form_fields.trace_field_point, " +
                "trace_form_fields.trace_field_group_id, trace_form_fields.trace_field_parent,trace_form_fields.is_required " +
                        (if (isEnglish) "" else ", trace_form_field_languages.trace_form_field_language_name") +
                        " " +
                        (if (isHistory) ", trace_form_data.trace_form_data_choice_id, " +
                                "trace_form_data.trace_form_data_text_area,  trace_form_data.trace_form_data_image, trace_form_data.trace_form_data_date, trace_form_data.trace_form_data_price, " +
                                "trace_form_data.trace_form_data_farmer_id, trace_form_data.trace_form_data_batch, trace_form_data.entry_at, trace_form_data.trace_form_data_file, trace_form_data.flag " else "") +
                        " FROM trace_form_fields " +
                        (if (isHistory) " LEFT JOIN trace_form_data ON trace_form_data.trace_form_data_field_id=trace_form_fields.trace_field_id " +
                                "AND trace_form_data.trace_form_data_batch=? AND trace_form_data.trace_form_data_group_id='" + groupId + "'" else "") +
                        " " +
                        (if (isEnglish) "" else " LEFT JOIN trace_form_field_languages " +
                                " ON trace_form_field_languages.trace_form_field_referance_id=trace_form_fields.trace_field_id" +
                                " AND trace_form_field_languages.language_id='" + lang_id + "'") +
                        " WHERE trace_form_fields.trace_field_group_id='" + groupId + "' AND " +
                        if (optionId == 0) "(trace_form_fields.trace_field_parent=0 OR trace_form_fields.trace_field_parent IS NULL)" else "trace_form_fields.trace_field_parent=" + optionId
            // The batch is bound only for history, which is the only case with a "?" in the query.
            val cursor = mDatabase!!.rawQuery(selectQuery, if (isHistory) arrayOf(batch.toString()) else null)
            Log.q("getFormFields", selectQuery, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormFields()
                    model.trace_field_id = cursor.getInt(0)
                    model.trace_field_label = cursor.getString(1)
                    model.trace_field_type = cursor.getInt(2)
                    model.trace_field_point = cursor.getDouble(3)
                    model.trace_field_group_id = cursor.getInt(4)
                    model.trace_field_parent = cursor.getInt(5)
                    model.is_required = cursor.getInt(6)
                    // Column 7 is the translated label only for non-English. A null translation
                    // keeps column 1.
                    if (!isEnglish && cursor.getString(7) != null) {
                        model.trace_field_label = cursor.getString(7)
                    }
                    if (isHistory) {
                        // The ten history columns start right after the base columns. In English,
                        // choice_id is at 7 and flag at 16. With the translation column they shift
                        // by one: 8 to 17.
                        val temp = if (isEnglish) 7 else 8
                        val trace_field_data = TraceFormFieldData()
                        trace_field_data.trace_field_data_choice_id = cursor.getInt(temp)
                        trace_field_data.trace_field_data_text_area = cursor.getString(temp + 1)
                        trace_field_data.trace_field_data_image = cursor.getString(temp + 2)
                        trace_field_data.trace_field_data_date = cursor.getString(temp + 3)
                        trace_field_data.trace_field_data_price = cursor.getString(temp + 4)
                        trace_field_data.trace_field_data_farmer_id = cursor.getInt(temp + 5)
                        trace_field_data.trace_field_data_batch = cursor.getString(temp + 6)
                        trace_field_data.entry_at = cursor.getString(temp + 7)
                        trace_field_data.trace_form_data_file = cursor.getString(temp + 8)
                        trace_field_data.flag = cursor.getInt(temp + 9)
                        model.history = trace_field_data
                    }
                    fieldList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return fieldList
    }

    fun getFormOptions(fieldId: Int): ArrayList<TraceFormOptions> {
        val optionList: ArrayList<TraceFormOptions> = ArrayList<TraceFormOptions>()
        openDatabase()
        try {
            // Column indexes are 0 id, 1 label, 2 value, 3 percentage, and 4 the translated label
            // for non-English only. The trailing //4 and //5 count columns from 1.
            val selectQuery = "SELECT trace_form_options.trace_option_id, " +
                    "trace_form_options.trace_option_label, trace_form_options.trace_option_value, " +
                    "trace_form_options.trace_option_percentage" + //4
                    (if (isEnglish) "" else ", trace_form_option_languages.trace_option_label") + //5
                    " FROM trace_form_options" +
                    (if (isEnglish) "" else " LEFT JOIN trace_form_option_languages ON trace_form_option_languages.trace_form_option_referance_id=trace_form_options.trace_option_id AND trace_form_option_languages.language_id='" + lang_id + "'") +
                    " WHERE trace_form_options.trace_option_field_id='" + fieldId + "' ORDER BY trace_form_options.trace_option_priority"

            val cursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getCountries", selectQuery, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormOptions()
                    model.trace_option_id = cursor.getInt(0)
                    model.trace_option_label = cursor.getString(1)
                    // Column 2 is selected but never read into the model.
                    model.trace_option_percentage = cursor.getDouble(3)
                    if (!isEnglish) {
                        // Column 4 exists only when not English. It replaces the label only when a
                        // translation is present.
                        val temp = cursor.getString(4)
                        if (temp != null) model.trace_option_label = temp
                    }
                    optionList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return optionList
    }

    fun getFarmerFormHistoryList(formId: Int): ArrayList<TraceFormGroups> {
        val historyList: ArrayList<TraceFormGroups> = ArrayList<TraceFormGroups>()
        openDatabase()
        try {
            // GROUP BY batch returns one row per saved batch, newest entry_at first. The
            // subqueries add the number of flag 10 rows in trace_form_data for the batch (column
            // 5), the number of groups in the form (column 6) and the number of distinct groups
            // with data in the batch (column 7).
            val selectQuery =
                "SELECT trace_form_farmer_data.trace_form_farmer_field, " +
                        "trace_form_farmer_data.trace_form_farmer_value, trace_form_farmer_data.trace_form_farmer_data_batch, " +
                        "trace_form_farmer_data.entry_at, trace_form_farmer_data.flag,  " +
                        "(SELECT Count(*) FROM trace_form_data WHERE " +
                        "trace_form_data.trace_form_data_batch=trace_form_farmer_data.trace_form_farmer_data_batch AND trace_form_data.flag=10)," +
                        " (SELECT COUNT(*) FROM trace_form_groups WHERE trace_form_groups.trace_group_form_id=trace_form_farmer_data.trace_form_farmer_data_form_id)" +
                        ",  " +
                        "(SELECT COUNT(DISTINCT  table1.trace_form_data_group_id) FROM trace_form_data as table1 WHERE " +
                                "table1.trace_form_data_form_id=trace_form_farmer_data.trace_form_farmer_data_form_id AND " +
                                "table1.trace_form_data_batch=trace_form_farmer_data.trace_form_farmer_data_batch)" +
                        " FROM trace_form_farmer_data " +
                        " WHERE  trace_form_farmer_data.trace_form_farmer_data_form_id='" + formId + "' GROUP BY trace_form_farmer_data.trace_form_farmer_data_batch " +
                        "ORDER BY trace_form_farmer_data.entry_at DESC"
            val cursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getFarmerFormHistoryList", selectQuery, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormGroups()
                    // Group id 0 and form_type 20 set these rows apart from those built by
                    // getFormHistoryList, which uses -1 and 30.
                    model.trace_group_id = 0
                    // Holds the farmer value from column 1 of the grouped row, not a group name.
                    model.trace_group_name = cursor.getString(1)
                    model.trace_group_form_id = formId
                    model.form_type = 20
                    val history = TraceFormFieldData()
                    history.trace_field_data_batch = cursor.getString(2)
                    history.entry_at = cursor.getString(3)
                    // 10 while the batch still has entries flagged 10, else 20
                    history.flag =
                        if (cursor.getInt(4) == 10 || cursor.getInt(5) > 0) 10 else 20
                    model.history = history
                    // For example, a form with 5 groups and data for 3 of them in this batch gives
                    // groupCount 5 and groupCountEntered 3.
                    model.groupCount = cursor.getInt(6)
                    model.groupCountEntered = cursor.getInt(7)
                    historyList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return historyList
    }

    fun getFormHistoryList(formId: Int): ArrayList<TraceFormGroups> {
        val historyList: ArrayList<TraceFormGroups> = ArrayList<TraceFormGroups>()
        openDatabase()
        try {
            // Grouped by batch, so each batch gives one row even when the farmer or picture joins
            // match several rows. The column order here fixes the indexes 0 to 17 read below.
            val selectQuery =
                "SELECT trace_form_data.trace_form_data_field_id,trace_form_data.trace_form_data_choice_id," +
                        "trace_form_data.trace_form_data_text_area,trace_form_data.trace_form_data_image," +
                        "trace_form_data.trace_form_data_date,trace_form_data.trace_form_data_price," +
                        "trace_form_data.trace_form_data_farmer_id,trace_form_data.trace_form_data_group_id," +
                        "trace_form_data.trace_form_data_form_id,trace_form_data.trace_form_data_batch," +
                        "trace_form_data.entry_at,(SELECT Count(*) FROM trace_form_data as table1 WHERE trace_form_data.trace_form_data_batch=table1.trace_form_data_batch AND table1.flag=10), " +
                        "farmer.farmer_first_name,farmer.farmer_last_name,farmer.farmer_code, picture.picture_name" +
                        ",(SELECT COUNT(*) FROM trace_form_groups WHERE trace_form_groups.trace_group_form_id=trace_form_data.trace_form_data_form_id)" +
                        ",  (SELECT COUNT(DISTINCT  table1.trace_form_data_group_id) FROM trace_form_data as table1 WHERE " +
                                "table1.trace_form_data_form_id=trace_form_data.trace_form_data_form_id AND " +
                                "table1.trace_form_data_batch=trace_form_data.trace_form_data_batch)" +
                        " FROM trace_form_data " +
                        "LEFT JOIN farmer ON farmer.farmer_id=trace_form_data.trace_form_data_farmer_id " +
                        "LEFT JOIN picture ON picture.picture_referance_id=trace_form_data.trace_form_data_farmer_id AND picture.picture_table='farmer'" +
                        " WHERE  trace_form_data.trace_form_data_form_id='" + formId + "' GROUP BY trace_form_data.trace_form_data_batch ORDER BY trace_form_data.entry_at DESC"
            val cursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getFarmerFormHistoryList", selectQuery, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormGroups()
                    // Group id -1 and form_type 30 mark a form-data history row, unlike the 0/20
                    // rows of getFarmerFormHistoryList.
                    model.trace_group_id = -1
                    model.form_type = 30
                    val history = TraceFormFieldData()
                    history.trace_field_data_field_id = cursor.getInt(0)
                    history.trace_field_data_choice_id = cursor.getInt(1)
                    history.trace_field_data_text_area = cursor.getString(2)
                    history.trace_field_data_image = cursor.getString(3)
                    history.trace_field_data_date = cursor.getString(4)
                    history.trace_field_data_price = cursor.getString(5)
                    history.trace_field_data_farmer_id = cursor.getInt(6)
                    history.trace_field_data_group_id = cursor.getInt(7)
                    history.trace_field_data_form_id = cursor.getInt(8)
                    history.trace_field_data_batch = cursor.getString(9)
                    history.entry_at = cursor.getString(10)
                    // Unlike the farmer history, the row's own flag is not read here. The batch is
                    // 10 as soon as any of its rows is flagged 10, else 20.
                    history.flag =
                        if (cursor.getInt(11) > 0) 10 else 20
                    model.history = history
                    val farmer = FarmerListModel()
                    farmer.farmer_first_name = cursor.getString(12)
                    farmer.farmer_last_name = cursor.getString(13)
                    farmer.farmer_code = cursor.getString(14)
                    farmer.picture_name = cursor.getString(15)
                    model.farmer = farmer
                    // Column 16 is the total group count for the form. Column 17 is the number of
                    // distinct groups that have data in this batch.
                    model.groupCount = cursor.getInt(16)
                    model.groupCountEntered = cursor.getInt(17)
                    historyList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return historyList
    }

    /**
     * True when any farmer data row exists for this form and batch.
     */
    fun isFormFarmerGroupEntered(formId: Int, batch: String): Boolean {
        var result: Boolean = false
        openDatabase()
        try {
            val selectQuery =
                "SELECT * FROM trace_form_farmer_data WHERE trace_form_farmer_data.trace_form_farmer_data_batch=?" +
                        " AND trace_form_farmer_data.trace_form_farmer_data_form_id='" + formId + "'"
            val cursor = mDatabase!!.rawQuery(selectQuery, arrayOf(batch))
            Log.q("isFormFarmerGroupEntered", selectQuery, cursor.count)
            // Only the row count is used, and the selected columns are never read.
            if (cursor.count > 0) {
                result = true
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return result
    }

    /**
     * groupId 0 drops the group filter, so the check covers any group of the form.
     */
    fun isFormGroupEntered(formId: Int, groupId: Int, batch: String): Boolean {
        var result: Boolean = false
        openDatabase()
        try {
            val selectQuery =
                "SELECT * FROM trace_form_data WHERE trace_form_data.trace_form_data_batch=? " +
                        "AND trace_form_data.trace_form_data_form_id='" + formId + "'" +
                        if (groupId == 0) "" else {
                            " AND trace_form_data.trace_form_data_group_id='" + groupId + "'"
                        }
            val cursor = mDatabase!!.rawQuery(selectQuery, arrayOf(batch))
            Log.q("isFormGroupEntered", selectQuery, cursor.count)
            if (cursor.count > 0) {
                result = true
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return result
    }

    /**
     * True when at least one row for this batch, group and form has flag 20 or no flag. Rows
     * flagged only 10 give false, as does an empty result.
     */
    fun isTraceGroupSynced(formId: Int, groupId: Int, batch: String): Boolean {
        var entered: Boolean = false
        openDatabase()
        try {
            val selectQuery =
                "SELECT * FROM trace_form_data WHERE trace_form_data.trace_form_data_batch=?" +
                        " AND trace_form_data.trace_form_data_group_id='$groupId' AND trace_form_data.trace_form_data_form_id='$formId'" +
                        " AND (flag=20 OR flag IS NULL)"
            val cursor = mDatabase!!.rawQuery(selectQuery, arrayOf(batch))
            Log.q("isTraceGroupSynced", selectQuery, cursor.count)
            if (cursor.count > 0) {
                entered = true
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return entered
    }

    /**
     * True when at least one row for this form and batch has flag 20 or no flag. Returns false on
     * an empty result and also when the query throws, so callers cannot tell the two apart.
     */
    fun isTraceFarmerGroupSynced(formId: Int, batch: String): Boolean {

        openDatabase()

        var synced = false

        try {

            var sSql = "SELECT * FROM trace_form_farmer_data WHERE trace_form_farmer_data.trace_form_farmer_data_batch=? AND trace_form_farmer_data.trace_form_farmer_data_form_id='"+formId+"' AND (flag=20 OR flag IS NULL)"

            // Only the batch is bound as a parameter. formId is an Int, so concatenating it cannot
            // change the shape of the SQL.
            var c = mDatabase!!.rawQuery(sSql, arrayOf(batch))

            Log.q("isTraceFarmerGroupSynced", sSql, c.count)

            if (c.count > 0) {
                synced = true
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return synced

    }

    /**
     * Removes only rows flagged '10' for this group, form and batch. Returns true whenever execSQL
     * does not throw, even if no row matched. Returns false after any exception.
     */
    fun deleteTraceFormFieldData(formId: Int, groupId: Int, batch: String): Boolean {

        openDatabase()

        try {

            var sSql = "DELETE FROM trace_form_data WHERE   trace_form_data.trace_form_data_group_id='"+groupId+"' AND trace_form_data.trace_form_data_form_id='"+formId+"' AND trace_form_data.trace_form_data_batch=? AND trace_form_data.flag='10'"

            mDatabase!!.execSQL(sSql, arrayOf<Any>(batch))

            Log.q("deleteTraceFormFieldData", " "+sSql)

        }catch (e: Exception) {
            e.printStackTrace()
            // The finally block still runs after this return, so the transaction check below
            // applies on failure too.
            return false
        }
        finally {

            // Keep the connection open while a transaction is still running
            if (mDatabase != null && !mDatabase!!.inTransaction()) {
                closeDatabase()
            }

        }

        return true

    }

    fun getCountries(): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            var sSql = "SELECT countries.country_id, countries.country_name,countries.country_code FROM countries"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            // An empty result skips the loop and returns an empty list. Exceptions are printed and
            // also yield whatever was collected before the failure.
            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    /**
     * A pesticideId of 0, the default, lists countries for every pesticide. GROUP BY keeps one row
     * per country that appears for several pesticides.
     */
    fun getCountriesListBanned(pesticideId: Int = 0): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            // A LEFT JOIN keeps pesticide_countries rows whose country id has no match in
            // countries. Those rows come back with a null name and code.
            var sSql = "SELECT pesticide_countries.pesticide_country_country_id, countries.country_name,countries.country_code FROM pesticide_countries LEFT JOIN countries ON countries.country_id=pesticide_countries.pesticide_country_country_id"+(if(pesticideId==0) "" else " WHERE pesticide_countries.pesticide_country_pesticide_id='"+pesticideId+"'")+" GROUP BY pesticide_countries.pesticide_country_country_id ORDER BY countries.country_name"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    // The code is appended only when it is non-empty, so a country with code KE
                    // shows as "<name> (KE)".
                    if(c.getString(2)!=null && c.getString(2)!="") spinnerModel.display_name+=" ("+c.getString(2)+")"
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getStates(countryId : Int): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            // States are ordered by state_order, not alphabetically. districts and tahsils follow
            // the same rule.
            var sSql = "SELECT states.state_id, states.state_name FROM states WHERE states.state_country_id='"+countryId+"' ORDER BY states.state_order"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getDistricts(countryId : Int, stateId: Int): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            var sSql = "SELECT districts.district_id, districts.district_name FROM districts WHERE districts.district_country_id='"+countryId+"' AND districts.district_state_id='"+stateId+"' ORDER BY districts.district_order"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getVillages(countryId : Int, stateId: Int, districtId: Int, tahsilId: Int): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            // A tahsilId of 0 drops the tahsil condition and returns every village in the
            // district. Villages are sorted by name, unlike the other levels.
            var sSql = "SELECT villages.village_id, villages.village_name FROM villages WHERE villages.country_id='"+countryId+"' AND villages.state_id='"+stateId+"' AND villages.district_id='"+districtId+"'" + (if(tahsilId!=0) " AND villages.tahsil_id="+tahsilId else "") + " ORDER BY villages.village_name";

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getTahsils(countryId: Int, stateId: Int, districtId: Int): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            var sSql = "SELECT tahsils.tahsil_id, tahsils.tahsil_name FROM tahsils WHERE tahsils.tahsil_country_id='"+countryId+"' AND tahsils.tahsil_state_id='"+stateId+"' AND tahsils.tahsil_district_id='"+districtId+"' ORDER BY tahsils.tahsil_order"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getMrlCountries(): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            var sSql = "SELECT mrl_countries.country_id,mrl_countries.country_name, mrl_countries.country_code FROM mrl_countries"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getMrlCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    // The list shows the country code from column 2, not the country name, even
                    // though both are selected.
                    spinnerModel.display_name = c.getString(2)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    /**
     * An empty search adds no name filter. Otherwise the text is bound as a LIKE pattern wrapped
     * in %, so "mal" matches any name containing "mal". A % or _ typed by the user also acts as a
     * wildcard.
     */
    fun getMrlList(cropId: Int, search : String): ArrayList<PesticideMrl> {

        val all: ArrayList<PesticideMrl> = ArrayList()

        openDatabase()

        try {

            var sSql = "SELECT  pesticide_mrl.pesticide_mrl_id, pesticide_mrl.pesticide_mrl_name, pesticide_mrl.pesticide_mrl_crop_id, pesticide_mrl_value.pesticide_mrl_value_country_id, pesticide_mrl_value.pesticide_mrl_value_value FROM  pesticide_mrl LEFT JOIN pesticide_mrl_value ON pesticide_mrl_value.pesticide_mrl_value_pesticide_mrl_id=pesticide_mrl.pesticide_mrl_id WHERE pesticide_mrl.pesticide_mrl_crop_id="+cropId+(if(search!="") " AND pesticide_mrl.pesticide_mrl_name LIKE ?" else "")+" ORDER BY pesticide_mrl_name"

            // The bind array must hold exactly one value when the LIKE placeholder is present and
            // be null when it is absent. The two conditions test the same search value so they
            // stay in step.
            var c = mDatabase!!.rawQuery(sSql, if(search!="") arrayOf("%"+search+"%") else null)

            Log.q("getMrlsList", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val mrl = PesticideMrl()
                    mrl.pesticide_mrl_id = c.getInt(0)
                    mrl.pesticide_mrl_name = c.getString(1)
                    mrl.pesticide_mrl_crop_id = c.getInt(2)

                    // One row per country value: merge it into an already listed pesticide if present
                    val mrl_temp = all.firstOrNull { it.pesticide_mrl_id == mrl.pesticide_mrl_id}

                    if(mrl_temp!=null) {

                        // For a pesticide with no value rows, columns 3 and 4 come from the LEFT
                        // JOIN as null.
                        mrl_temp.countries[c.getInt(3)] = c.getDouble(4)

                    } else {

                        mrl.countries[c.getInt(3)] = c.getDouble(4)
                        all.add(mrl)

                    }

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getSeedsList(cropId: Int, locId: Int): ArrayList<CropSeeds> {

        val all: ArrayList<CropSeeds> = ArrayList()

        openDatabase()

        try {

            // "WHERE 1" is always true, so each optional filter can start with AND. For example,
            // cropId=3 and locId=0 give "WHERE 1 AND crop_seeds.crop_seed_crop_id=3". A value of
            // zero or below means that filter is not applied.
            var sSql = "SELECT  crop_seed_id, crop_seed_year, crop_seed_quantity, crop_seed_date_harvested, crop_seed_germination, crops.crop_name, crop_varieties.crop_variety_name, countries.country_name FROM crop_seeds LEFT JOIN crops ON crops.crop_id=crop_seeds.crop_seed_crop_id LEFT JOIN crop_varieties ON crop_varieties.crop_variety_id=crop_seeds.crop_seed_variety_id LEFT JOIN countries ON countries.country_id=crop_seeds.crop_seed_country_id WHERE 1"+(if(cropId>0) " AND crop_seeds.crop_seed_crop_id="+cropId else "")+(if(locId>0) " AND crop_seeds.crop_seed_location_id="+locId else "")

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getSeedsList", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val seeds = CropSeeds()
                    seeds.crop_seed_id = c.getInt(0)
                    seeds.crop_seed_year = c.getInt(1)
                    seeds.crop_seed_quantity = c.getString(2)
                    seeds.crop_seed_date_harvested = c.getString(3)
                    seeds.crop_seed_germination = c.getInt(4)
                    seeds.crop_name = c.getString(5)
                    seeds.crop_variety_name = c.getString(6)
                    seeds.country_name = c.getString(7)

                    all.add(seeds)

                    c.moveToNext()
                }
            }

            c.close()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            closeDatabase()

        }

        return all

    }

    /**
     * Returns null when no row matches or the query throws. If several rows matched, the loop
     * would keep the last one.
     */
    fun getSeedsDetails(id: Int): CropSeeds? {

        openDatabase()

        var seeds: CropSeeds? = null

        try {

            var sSql = "SELECT crop_seed_id, crop_seed_year, crop_seed_generation,  crop_seed_seed_treatment, crop_seed_cultivation_type, crop_seed_quantity, crop_seed_date_harvested, crop_seed_germination, crop_seed_source, crop_seed_storage, crop_seed_comment, crops.crop_name, crop_varieties.crop_variety_name, countries.country_name, seed_pollinations.seed_pollination_type, seed_locations.seed_location_name, seed_locations.seed_location_contact FROM crop_seeds LEFT JOIN crops ON crops.crop_id=crop_seeds.crop_seed_crop_id LEFT JOIN crop_varieties ON crop_varieties.crop_variety_id=crop_seeds.crop_seed_variety_id LEFT JOIN countries ON countries.country_id=crop_seeds.crop_seed_country_id LEFT JOIN seed_pollinations ON seed_pollinations.seed_pollination_type_id=crop_seeds.crop_seed_pollination_type_id LEFT JOIN seed_locations ON seed_locations.seed_location_id=crop_seeds.crop_seed_location_id WHERE crop_seed_id="+id

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getSeedsDetails", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    var seeds_details = CropSeeds()

                    seeds_details.crop_seed_id = c.getInt(0)
                    seeds_details.crop_seed_year = c.getInt(1)
                    seeds_details.crop_seed_generation = c.getInt(2)
                    seeds_details.crop_seed_seed_treatment = c.getInt(3)
                    seeds_details.crop_seed_cultivation_type = c.getInt(4)
                    seeds_details.crop_seed_quantity = c.getString(5)
                    seeds_details.crop_seed_date_harvested = c.getString(6)
                    seeds_details.crop_seed_germination = c.getInt(7)
                    seeds_details.crop_seed_source = c.getString(8)
                    seeds_details.crop_seed_storage = c.getString(9)
                    seeds_details.crop_seed_comment = c.getString(10)
                    seeds_details.crop_name = c.getString(11)
                    seeds_details.crop_variety_name = c.getString(12)
                    seeds_details.country_name = c.getString(13)
                    seeds_details.seed_pollination_type = c.getString(14)
                    seeds_details.seed_location_name = c.getString(15)
                    seeds_details.seed_location_contact = c.getString(16)

                    seeds = seeds_details

                    c.moveToNext()
                }
            }

            c.close()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            closeDatabase()

        }

        return seeds

    }

    fun getSeedCrops(): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            // The INNER JOIN drops crops with no seed records. GROUP BY collapses a crop with many
            // seed records into one entry.
            var sSql = "SELECT crop_id, crop_name FROM crops INNER JOIN crop_seeds ON crop_seeds.crop_seed_crop_id=crops.crop_id GROUP BY crops.crop_id ORDER BY crops.crop_name"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getSeedCrops", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    //-----------------------------------seed location for crop
    fun getSeedLocation(): ArrayList<SpinnerModel> {
        val items: ArrayList<SpinnerModel> = ArrayList()
        var sentence: String?
        var cursor: Cursor?
        openDatabase()
        try {

            // GROUP BY lists each location once however many seeds use it. The inner join drops
            // seeds with no location row and locations with no seeds.
            sentence =
                "SELECT seed_locations.seed_location_id, seed_locations.seed_location_name FROM crop_seeds INNER JOIN seed_locations ON seed_locations.seed_location_id=crop_seeds.crop_seed_location_id GROUP BY crop_seeds.crop_seed_location_id ORDER BY seed_locations.seed_location_name"
            cursor = mDatabase!!.rawQuery(sentence, null)
            q("getSeedLocation", sentence, cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = SpinnerModel()
                    item.id = cursor.getInt(0)
                    item.display_name = cursor.getString(1)
                    items.add(item)
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }

    fun insertBuy(values: ContentValues): Boolean {
        var result = false
        openDatabase()
        try {
            // insertOrThrow throws on a constraint failure. That case returns false and leaves the
            // message in ERROR_MSG. Flag 10 marks the purchase for the next sync.
            values.put("flag", 10)
            mDatabase!!.insertOrThrow("buy_test", null, values)
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.message
        } finally {
            closeDatabase()
        }
        return result
    }
    fun getSpinnerItems(
        model: FilterModel,
        whereValue: String?
    ): ArrayList<SpinnerModel> {
        var cursor: Cursor?
        openDatabase()
        var items: ArrayList<SpinnerModel> = ArrayList()
        try {


            // table_key[0] must be an integer id column and [1] the display column. [2] is needed
            // only when whereValue is given. whereValue goes into IN (...) verbatim, so it must
            // already be a list such as "1,2,3". null means no filter.
            val sentence = "SELECT " + model.table_key[0] + ", " + model.table_key[1] + " FROM " +
                    model.table + if (whereValue != null) (" WHERE " + model.table_key[2] + " IN (" + whereValue + ")") else ""
            q("getSpinnerItems", sentence)
            cursor = mDatabase!!.rawQuery(sentence, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = SpinnerModel()
                    item.id = cursor.getInt(0)
                    item.display_name = cursor.getString(1)
                    item.value = item.id.toString()
                    items.add(item)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }
    fun insertAuditReport(
        values: ContentValues
    ): Boolean {
        var result = false
        openDatabase()
        try {
            // These three keys overwrite any caller values of the same name, and the caller's
            // ContentValues is modified. A missing user id is stored as 0.
            values.put("created_by",  prefs.getInt(PREF_USER_ID, 0))
            values.put("flag", 10);
            values.put("entry_at", dateCreatedAt());
            mDatabase!!.insertOrThrow("audit_reports", null, values)
            result = true
        } catch (e: SQLException) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
        } finally {
            closeDatabase()
        }
        return result
    }

    //--------------------contract status-----------
    fun getContractStatus(

        userId: Int
    ): Boolean {
        var result = false
        openDatabase()
        try {

            // A null database counts as version 1, and on version 1 no query runs, so the result
            // stays false.
            if ((if (mDatabase != null) mDatabase!!.version else 1) > 1) {
                val c =
                    mDatabase!!.rawQuery("SELECT Count(*) FROM warehouses", null)
                // COUNT(*) always returns one row, so moveToLast lands on it. The result is true
                // only when warehouses has at least one row.
                if (c.count > 0) {
                    c.moveToLast()
                    if (c.getInt(0) > 0) {
                        result = true
                    }
                }

                c.close()
            }
        } catch (e: SQLException) {
            //database error
            e.printStackTrace()
        }
        closeDatabase()
        return result
    }
    //------------------------------warehouses
    fun getWarehouses(
        userId: Int
    ): ArrayList<Warehouses> {
        var items: ArrayList<Warehouses> = ArrayList()
        var cursor: Cursor?
        openDatabase()
        try {

            var sentence = "SELECT warehouse_id, warehouse_name, warehouse_code, warehouse_lock_status FROM warehouses"
            q("getWarehouses", sentence)
            cursor = mDatabase!!.rawQuery(sentence, null)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = Warehouses()
                    item.warehouse_id = cursor.getInt(0)
                    item.warehouse_name = cursor.getString(1)
                    item.warehouse_code = cursor.getString(2)
                    item.warehouse_lock_status = cursor.getInt(3)
                    items.add(item)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }
    fun updateWarehouseStatus(
        warehouseId: Int
    ): Boolean {
        var result = false
        openDatabase()
        try {
            val values = ContentValues()
            values.put("warehouse_lock_status", 10)
            // The update's row count is ignored, so true only means no exception; an id matching
            // no row still returns true. The lock status is set to 10 (unlocked) whatever it was.
            mDatabase!!.update("warehouses", values, "warehouse_id=?", arrayOf(warehouseId.toString()))
            result = true

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return result
    }
    fun getWarehouseStock(
        warehouseId: Int
    ): ArrayList<ContractSkus> {
        var items: ArrayList<ContractSkus> = ArrayList()
        var cursor: Cursor?
        openDatabase()
        try {

            // Column positions are fixed and read by index below. Column 26 exists only when
            // isEnglish is false, and the read of it is guarded by the same flag.
            var sentence =
                ("SELECT warehouse_stocks.contract_sku_id,contract_skus.contract_company_id,contract_skus.brand_id,contract_skus.unit_id,contract_skus.contract_item_category_id,contract_skus.sku_number,contract_skus.pack_size,warehouse_stocks.stock_quantity,warehouse_stocks.stock_batch_no,warehouse_stocks.stock_manufacturing_date,warehouse_stocks.stock_expiry_date,warehouse_stocks.stock_selling_price,contract_sku_items.contract_sku_item_id,contract_sku_items.contract_sku_id,contract_sku_items.contract_company_id,contract_sku_items.brand_id,contract_sku_items.item_id,contract_sku_items.value,contract_sku_items.type,brands.brand_name,active_ingredient.active_ingredient_id,active_ingredient.active_ingredient_name,items.item_id,items.item_name,items.contract_item_category_id, contract_companies.contract_company_name "
                        + (if (!isEnglish) ", active_ingredient_language.active_ingredient_language_name" else "")
                        + " FROM warehouse_stocks " +
                        "LEFT JOIN contract_skus ON warehouse_stocks.contract_sku_id=contract_skus.contract_sku_id " +
                        "LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id " +
                        "LEFT JOIN contract_companies ON contract_companies.contract_company_id=contract_skus.contract_company_id "+
                        "LEFT JOIN contract_sku_items ON warehouse_stocks.contract_sku_id=contract_sku_items.contract_sku_id " +
                        "LEFT JOIN active_ingredient ON contract_sku_items.item_id=active_ingredient.active_ingredient_id "
                        + (if (!isEnglish) " LEFT JOIN active_ingredient_language ON active_ingredient_language.active_ingredient_language_active_ingredient_id=active_ingredient.active_ingredient_id " +
                        " AND active_ingredient_language.language_id='$lang_id'" else "") +
                        " LEFT JOIN items ON contract_sku_items.item_id=items.item_id WHERE warehouse_stocks.warehouse_id='$warehouseId'"

                        )
            q("getWarehouseStock", " $sentence")
            cursor = mDatabase!!.rawQuery(sentence, null)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    // one entry per SKU; every row adds its stock batch to that entry
                    val contract_sku_id = cursor.getInt(0)
                    // Rows are grouped by contract_sku_id. The first row of a SKU fills its
                    // details, brand, ingredient or item, and company; later rows for that SKU
                    // only add stock.
                    var exist_item = items.find { it.contract_sku_id == contract_sku_id }
                    if (exist_item == null) {
                        exist_item = ContractSkus()
                        exist_item.contract_sku_id = cursor.getInt(0)
                        exist_item.contract_company_id = cursor.getInt(1)
                        exist_item.brand_id = cursor.getInt(2)
                        exist_item.unit_id = cursor.getInt(3)
                        // sku_type is filled from contract_skus.contract_item_category_id.
                        exist_item.sku_type = cursor.getInt(4)
                        exist_item.sku_number = cursor.getString(5)
                        exist_item.pack_size = cursor.getDouble(6)

                        var stock_item = WarehouseStocks()
                        stock_item.stock_quantity = cursor.getDouble(7)
                        stock_item.stock_batch_no = cursor.getString(8)
                        stock_item.stock_manufacturing_date = cursor.getString(9)
                        stock_item.stock_expiry_date = cursor.getString(10)
                        stock_item.stock_selling_price = cursor.getDouble(11)

                        var sku_item = ContractSkuItems()
                        sku_item.contract_sku_item_id = cursor.getInt(12)
                        sku_item.contract_sku_id = cursor.getInt(13)
                        sku_item.contract_company_id = cursor.getInt(14)
                        sku_item.brand_id = cursor.getInt(15)
                        sku_item.item_id = cursor.getInt(16)
                        sku_item.value_ = cursor.getInt(17)
                        sku_item.type = cursor.getInt(18)

                        val brand_item = Brands()
                        brand_item.brand_id = sku_item.brand_id
                        brand_item.brand_name = cursor.getString(19)

                        exist_item.brand = brand_item

                        // Type 1 means the SKU item refers to an active ingredient; any other
                        // value, including null, reads the items columns instead.
                        if (sku_item.type != null && sku_item.type == 1) {

                            val active_item = ActiveIngredient()
                            active_item.active_ingredient_id = cursor.getInt(20)
                            active_item.active_ingredient_name = cursor.getString(21)

                            // The translated name replaces the base name only when the language
                            // row matched. A NULL from the left join keeps the base name.
                            if (!isEnglish) {
                                val tmpStr = cursor.getString(26)
                                if (tmpStr != null)
                                    active_item.active_ingredient_name = tmpStr

                            }
                            exist_item.activeIngredient = active_item
                        } else {
                            val contract_items_item = ContractItems()
                            contract_items_item.item_id = cursor.getInt(22)
                            contract_items_item.item_name = cursor.getString(23)
                            contract_items_item.contract_item_category_id = cursor.getInt(24)

                            exist_item.contractItems = contract_items_item
                        }

                        val company_item = Company()
                        company_item.contract_company_name = cursor.getString(25)

                        exist_item.company = company_item


                        items.add(exist_item)

                    }
                    // Runs for every row, the first included, so each row adds one stock entry to
                    // its SKU.
                    val stockItem = WarehouseStocks()
                    stockItem.stock_quantity = cursor.getDouble(7)
                    stockItem.stock_batch_no = cursor.getString(8)
                    stockItem.stock_manufacturing_date = cursor.getString(9)
                    stockItem.stock_expiry_date = cursor.getString(10)
                    stockItem.stock_selling_price = cursor.getDouble(11)

                    if (exist_item.warehouseStock != null)
                        exist_item.warehouseStock!!.add(stockItem)
                    else {
                        exist_item.warehouseStock = ArrayList()
                        exist_item.warehouseStock!!.add(stockItem)
                    }
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }
    //----------------------quotas
    fun getQuotas(
        cropId: Int,
        seasonId: Int
    ): ArrayList<ContractQuotas> {
        val items: ArrayList<ContractQuotas> = ArrayList()
        var cursor: Cursor?
        openDatabase()
        try {

            // Quota rows are stamped with the ids passed in, not values read from the row.
            val sentence = "SELECT contract_quota_id, quota_name,start_date, end_date " +
                    " FROM contract_quotas WHERE crop_id='$cropId' AND season_id='$seasonId'"
            q("getQuotas", sentence)
            cursor = mDatabase!!.rawQuery(sentence, null)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = ContractQuotas()
                    item.contract_quota_id = cursor.getInt(0)
                    item.quota_name = cursor.getString(1)
                    item.start_date = cursor.getString(2)
                    item.end_date = cursor.getString(3)
                    item.crop_id = cropId
                    item.season_id = seasonId
                    items.add(item)
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }

    //----------------------farmer plots
    fun getPlotsAllNKC(
        crop_id: Int,
        season_id: Int,
        farmer_Id: Int
    ): ArrayList<Plot> {
        var cursor: Cursor?
        openDatabase()
        var items: ArrayList<Plot> = ArrayList()
        try {

            // Plots are limited to crops and seasons the farmer is mapped to with contract_block
            // 20, and to seasons whose season_active is 10. Column 0, plot_id, is selected but not
            // read.
            var sentence = "SELECT plot_id," +
                    "plot_farmer_plot_id," +
                    "plot_name," +
                    "plot_area," +
                    "plot_area_unit_id," +
                    "plot_crop_id, " +
                    "plot_season_id, " +
                    "plot_batch, " +
                    "crop_units.crop_unit_title, " +
                    "crop_units.crop_unit_value, " +
                    " crops.crop_name," +
                    " crops.crop_area_unit," +
                    " crops.crop_type," +
                    " contract_farming, contract_credit, contract_block" +
                    " FROM plot " +
                    "INNER JOIN contract_farmer_mappings ON contract_farmer_mappings.crop_id=plot.plot_crop_id AND contract_farmer_mappings.season_id=plot.plot_season_id AND contract_farmer_mappings.farmer_id='$farmer_Id'" +
                    " INNER JOIN crop_seasons ON crop_seasons.crop_season_crop_id=contract_farmer_mappings.crop_id AND crop_seasons.crop_season_season_id=contract_farmer_mappings.season_id" +
                    " INNER JOIN seasons ON seasons.season_id=crop_seasons.crop_season_season_id AND seasons.season_active='10'"+
                    " LEFT JOIN crops ON crops.crop_id=plot.plot_crop_id" +
                    " LEFT JOIN crop_units ON crop_units.crop_unit_id=plot.plot_area_unit_id" +
                    " WHERE plot.plot_farmer_id='$farmer_Id' AND contract_farmer_mappings.contract_block='20'"

            // A crop_id or season_id of 0 applies no filter on that column.
            if (crop_id != 0)
                sentence += " AND plot_crop_id='$crop_id'"

            if (season_id != 0)
                sentence += " AND plot_season_id='$season_id'"

            cursor = mDatabase!!.rawQuery(sentence, null)
            q("getPlotsAllNKC", sentence+" "+cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = Plot()
                    item.plot_farmer_plot_id = cursor.getString(1)
                    item.plot_name = cursor.getString(2)
                    item.plot_area = cursor.getDouble(3)
                    item.plot_area_unit_id = cursor.getInt(4)
                    item.plot_crop_id = cursor.getInt(5)
                    item.plot_season_id = cursor.getInt(6)
                    item.plot_batch = cursor.getString(7)

                    //--------------------------------------------------- area units
                    val units = CropUnits()
                    // crop_units and crops are left joins, so a missing unit or crop gives null
                    // strings and 0 numbers rather than dropping the plot.
                    units.crop_unit_title = cursor.getString(8)
                    units.crop_unit_value = cursor.getDouble(9)

                    item.area_units = units

                    //-------------------- crops details
                    val crop = Crop()
                    crop.crop_id = item.plot_crop_id
                    crop.crop_name = cursor.getString(10)
                    crop.crop_area_unit = cursor.getInt(11)
                    crop.crop_type = cursor.getInt(12)
                    item.crop = crop
                    //------------------------contract farmer mappings
                    val mappings = ContractFarmerMappings()
                    mappings.contract_farming = cursor.getInt(13)
                    mappings.contract_credit = cursor.getInt(14)
                    mappings.contract_block = cursor.getInt(15)

                    item.contractFarmerMappings = mappings
                    items.add(item)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }

    fun insertContractPayments(farmerId: Int,
                               seasonId: Int,
                               receipt: String,
                               note: String?,
                               dt: String,
                               amount: Double?,
                               warehouseId: Int): Boolean {
        openDatabase()
        try {
            val values = ContentValues()
            values.put("receipt_number", receipt)
            values.put("warehouse_id ", warehouseId)
            values.put("payment_farmer_id", farmerId)
            values.put("payment_amount", amount)
            // Method, status and flag are fixed for every payment, and a missing user name is
            // stored as " -". A null note or amount is stored as NULL.
            values.put("payment_method", "CASH")
            values.put("payment_note", note?.trim())
            values.put("payment_status", 10)
            values.put("payment_received_by", prefs.getString(PREF_USER_NAME, " -"))
            values.put("payment_date", dt)
            values.put("season_id", seasonId)
            values.put("flag", 10)
            values.put("entry_at", dateCreatedAt())
            // The early return still runs the finally block, so the database is closed on success
            // as well.
            mDatabase!!.insertOrThrow("contract_payments", null, values)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
        } finally {
            closeDatabase()
        }
        return false
    }

    fun getCashCredit(farmerId: Int): Double {
        openDatabase()
        var cash_credits = 0.0
        try {
            // Each subquery yields exactly one row, so the cross join gives one row with three
            // sums. SUM over no rows is NULL, and getDouble reads NULL as 0.0, so a missing side
            // counts as zero.
            val sentence = "SELECT * FROM (SELECT SUM(contract_quota_issues.issue_qty * contract_quota_issues.issue_selling_price) FROM contract_quota_issues WHERE contract_quota_issues.farmer_id='$farmerId') as t1, (SELECT SUM(debit_farmer_credit_amount) FROM contract_quota_returns  WHERE contract_quota_returns.farmer_id='$farmerId') as t2,  (SELECT SUM(contract_payments.payment_amount) FROM contract_payments WHERE contract_payments.payment_farmer_id='$farmerId') as t3";
            d("getCashCredit", " $sentence")
            val cursor = mDatabase!!.rawQuery(sentence, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    // Balance is issued value minus returned credit minus payments. Example:
                    // issues of 2 × 150 = 300, returns 50 and payments 100 give 150.
                    cash_credits = cursor.getDouble(0) - cursor.getDouble(1) - cursor.getDouble(2)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return cash_credits
    }

    ////////////////////////CASH///////////////////////////////////////

    fun getCashHistory(farmerId: Int): java.util.ArrayList<ContractPayments> {
        openDatabase()
        var cashList : java.util.ArrayList<ContractPayments> = java.util.ArrayList()
        try {
            // farmerId is an Int interpolated into a quoted literal. Rows come back newest entry
            // first.
            val qry =
                "SELECT  id, order_id, receipt_number, payment_farmer_id, payment_amount, payment_method, payment_note, payment_status, payment_received_by, payment_date, entry_at, flag  FROM contract_payments WHERE payment_farmer_id='$farmerId' ORDER BY entry_at DESC"
            android.util.Log.d("getCashHistory", " " + qry)
            // mDatabase is set by openDatabase. If it is still null, the NPE is caught below and
            // an empty list is returned.
            val ranks: Cursor = mDatabase!!.rawQuery(qry, null);
            // The count check skips moveToFirst on an empty result, so no matches yield an empty
            // list.
            if (ranks.count > 0) {
                ranks.moveToFirst()
                while (!ranks.isAfterLast) {
                    val cash = ContractPayments()
                    cash.contract_payment_id = ranks.getInt(0)
                    cash.order_id = ranks.getString(1)
                    cash.receipt_number = ranks.getString(2)
                    cash.payment_farmer_id = ranks.getInt(3)
                    cash.payment_amount = ranks.getDouble(4)
                    cash.payment_method = ranks.getString(5)
                    cash.payment_note = ranks.getString(6)
                    cash.payment_status = ranks.getInt(7)
                    cash.payment_received_by = ranks.getString(8)
                    cash.payment_date = ranks.getString(9)
                    cash.entry_at = ranks.getString(10)
                    cash.flag = ranks.getInt(11)
                    cashList.add(cash)
                    ranks.moveToNext()
                }
            }
            ranks.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on both success and failure, so the database is released even when the query
            // throws.
            closeDatabase()
        }
        return cashList
    }

    /////////////////////ISSUES///////////////////////////////////////
    fun getIssueReturn(
        farmerId: Int,
        plotId: String,
        quotaId: Int,
        warehouseId : Int
    ): java.util.ArrayList<ContractQuotaIssues> {
        openDatabase()
        var issuesList : java.util.ArrayList<ContractQuotaIssues> = java.util.ArrayList()
        try {
            val qry = StringBuilder()
            // Column order here must match the n++ reads below exactly. Column 7 is issue_volume
            // multiplied by units.unit_value, so issue_volume holds the unit-scaled total rather
            // than the raw volume.
            qry.append("SELECT  contract_quota_issues.contract_quota_issue_id, contract_quota_issues.order_id,  contract_quota_issues.warehouse_id, contract_quota_issues.contract_sku_id, contract_quota_issues.warehouse_stock_id,  contract_quota_issues.receipt_date,  SUM(contract_quota_issues.issue_qty),  SUM(contract_quota_issues.issue_volume*units.unit_value),  contract_quota_issues.issue_selling_price, SUM(contract_quota_issues.issue_total),  contract_quota_issues.receipt_no, contract_skus.contract_company_id, contract_skus.brand_id, contract_skus.unit_id, contract_skus.contract_item_category_id, contract_skus.sku_number, contract_skus.pack_size,contract_sku_items.contract_sku_item_id, contract_sku_items.contract_sku_id, contract_sku_items.contract_company_id, contract_sku_items.brand_id, contract_sku_items.item_id, contract_sku_items.value, contract_sku_items.type, brands.brand_name,active_ingredient.active_ingredient_id,active_ingredient.active_ingredient_name,items.item_id,items.item_name,items.contract_item_category_id, units.unit_name, units.unit_value ")
            // The translated name is appended as the last column, so the shared column indexes
            // stay the same in both languages.
            if (!isEnglish) qry.append(", active_ingredient_language.active_ingredient_language_name")

            qry.append(" FROM contract_quota_issues LEFT JOIN warehouse_stocks ON warehouse_stocks.warehouse_stock_id=contract_quota_issues.warehouse_stock_id LEFT JOIN contract_skus ON warehouse_stocks.contract_sku_id=contract_skus.contract_sku_id LEFT JOIN contract_sku_items ON warehouse_stocks.contract_sku_id=contract_sku_items.contract_sku_id LEFT JOIN units ON contract_skus.unit_id=units.unit_id LEFT JOIN active_ingredient ON contract_sku_items.item_id=active_ingredient.active_ingredient_id ")
            if (!isEnglish) qry.append(" LEFT JOIN active_ingredient_language ON active_ingredient_language.active_ingredient_language_active_ingredient_id=active_ingredient.active_ingredient_id  AND active_ingredient_language.language_id='" + lang_id + "'")
            // plotId is the only value bound with ?. The numeric ids are Ints interpolated into
            // quotes. The condition on warehouses.warehouse_id drops rows with no matching
            // warehouse, even though the join is LEFT. GROUP BY gives one row per SKU, and SQLite
            // fills the non-aggregated columns from one row of each group.
            qry.append(" LEFT JOIN items ON contract_sku_items.item_id=items.item_id LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id LEFT JOIN warehouses ON warehouses.warehouse_id=warehouse_stocks.warehouse_id WHERE contract_quota_issues.farmer_id='" + farmerId + "' AND contract_quota_issues.plot_id=? AND warehouses.warehouse_id='$warehouseId' GROUP BY contract_skus.contract_sku_id ORDER BY contract_quota_issues.entry_at DESC")
            val ranks: Cursor = mDatabase!!.rawQuery(qry.toString(), arrayOf(plotId));
            Log.q("getIssueReturn", "$qry " + ranks.count)
            if (ranks.count > 0) {
                ranks.moveToFirst()

                while (!ranks.isAfterLast) {
                    var n: Int =  0
                    val issue = ContractQuotaIssues()
                    issue.contract_quota_issue_id = ranks.getInt(n++)
                    issue.order_id = ranks.getString(n++)
                    issue.warehouse_id = ranks.getInt(n++)
                    issue.contract_sku_id = ranks.getInt(n++)
                    issue.warehouse_stock_id = ranks.getInt(n++)
                    issue.receipt_date = ranks.getString(n++)
                    issue.issue_qty = ranks.getDouble(n++)
                    issue.issue_volume = ranks.getDouble(n++)
                    issue.issue_selling_price = ranks.getDouble(n++)
                    issue.total_price = ranks.getDouble(n++)
                    issue.receipt_no = ranks.getString(n++)

                    val sku = ContractSkus()
                    sku.contract_sku_id = issue.contract_sku_id
                    sku.contract_company_id = ranks.getInt(n++)
                    sku.brand_id = ranks.getInt(n++)
                    sku.unit_id = ranks.getInt(n++)
                    // sku_type is filled from contract_skus.contract_item_category_id, the fifth
                    // SKU column selected.
                    sku.sku_type = ranks.getInt(n++)
                    sku.sku_number = ranks.getString(n++)
                    sku.pack_size = ranks.getDouble(n++)

                    val s_ = ContractSkuItems()
                    s_.contract_sku_item_id = ranks.getInt(n++)
                    s_.contract_sku_id = ranks.getInt(n++)
                    s_.contract_company_id = ranks.getInt(n++)
                    s_.brand_id = ranks.getInt(n++)
                    s_.item_id = ranks.getInt(n++)
                    s_.value_ = ranks.getInt(n++)
                    s_.type = ranks.getInt(n++)

                    val brand = Brands()
                    brand.brand_name = ranks.getString(n++)

                    val a_ = ActiveIngredient()
                    a_.active_ingredient_id = ranks.getInt(n++)
                    a_.active_ingredient_name = ranks.getString(n++)
                    // translated name is the last column, present only for non-English languages
                    if(!isEnglish) {
                        // Read by fixed index because n is not advanced here. Index 32 is one past
                        // the last column (units.unit_value at 31), so a column added to the
                        // SELECT must move this index too. When the translation row is missing,
                        // the name read at 26 is kept.
                        val name= ranks.getString(32)
                        if(name != null) a_.active_ingredient_name = name
                    }

                    val c_ = ContractItems()
                    c_.item_id = ranks.getInt(n++)
                    c_.item_name = ranks.getString(n++)
                    c_.contract_item_category_id = ranks.getInt(n++)

                    val u_ = Units()
                    u_.unit_id = sku.unit_id
                    u_.unit_name = ranks.getString(n++)
                    u_.unit_value = ranks.getDouble(n++)

                    sku.unit = u_
                    s_.brand = brand
                    s_.activeIngredient = a_
                    s_.items = c_
                    sku.skuItems = s_
                    issue.sku = sku


                    var sel = arrayOf(issue.contract_sku_id.toString(), farmerId.toString())
                    // Built only for the log line: the bound values are appended to the end of the
                    // SQL text. The query actually run below uses the same SQL with them bound to
                    // the ? placeholders.
                    val query = "SELECT SUM(contract_quota_returns.return_quantity), SUM(contract_quota_issues.issue_volume) FROM contract_quota_returns LEFT JOIN contract_quota_issues ON contract_quota_issues.order_id=contract_quota_returns.order_id AND contract_quota_issues.warehouse_stock_id=contract_quota_returns.warehouse_stock_id WHERE contract_quota_returns.contract_sku_id=? AND contract_quota_returns.farmer_id=? "+ sel.joinToString(" ")
                    Log.e("getIssueReturn_Sub", query)

                    // Runs once per grouped issue row, scoped to this SKU and farmer across all
                    // orders and plots. One return can join several issue rows sharing its order
                    // and stock, which adds each of their volumes to the second SUM.
                    var ran: Cursor = mDatabase!!.rawQuery("SELECT SUM(contract_quota_returns.return_quantity), SUM(contract_quota_issues.issue_volume) FROM contract_quota_returns LEFT JOIN contract_quota_issues ON contract_quota_issues.order_id=contract_quota_returns.order_id AND contract_quota_issues.warehouse_stock_id=contract_quota_returns.warehouse_stock_id WHERE contract_quota_returns.contract_sku_id=? AND contract_quota_returns.farmer_id=?", sel);
                    // An aggregate query without GROUP BY always yields exactly one row, so this
                    // branch always runs and returnQty is always set. When nothing matches, both
                    // SUMs are NULL and fail the > 0 guard.
                    if (ran.count > 0) {
                        ran.moveToFirst()
                        val rt = ContractQuotaReturns()
                        rt.return_quantity = ran.getDouble(0)
                        if(rt.return_quantity > 0 && ran.getDouble(1) > 0) {
                            try {
                                // The returned quantity is scaled by pack size against the summed
                                // issued volume. For example, 4 returned × pack 0.5 / 8 issued
                                // gives 0.25. The guard above keeps the divisor positive, so this
                                // never divides by zero.
                                rt.return_volume = ((rt.return_quantity * sku.pack_size) / ran.getDouble(1))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        issue.returnQty = rt
                    }
                    ran.close()

                    issuesList.add(issue)
                    ranks.moveToNext()
                }
            }
            ranks.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return issuesList
    }
    fun getIssueReturnBatch(
        contractSkuId: Int,
        plotId: String,
        farmerId: Int,
        userId: Int,
        warehouseId : Int
    ): java.util.ArrayList<ContractQuotaIssues> {
        openDatabase()
        var issuesList : java.util.ArrayList<ContractQuotaIssues> = java.util.ArrayList()
        try {
            val qry = StringBuilder()
            // return_qty is a correlated sum over returns matching the SKU, order and stock of the
            // row each group reports. Column order must match the n++ reads below.
            qry.append("SELECT  contract_quota_issues.contract_quota_issue_id,contract_quota_issues.order_id,contract_quota_issues.receipt_date,contract_quota_issues.warehouse_id,contract_quota_issues.contract_sku_id,contract_quota_issues.warehouse_stock_id,SUM(contract_quota_issues.issue_qty),SUM(contract_quota_issues.issue_volume),contract_quota_issues.issue_selling_price,SUM(contract_quota_issues.issue_total),contract_quota_issues.receipt_no,(SELECT SUM(contract_quota_returns.return_quantity) FROM contract_quota_returns WHERE contract_quota_returns.contract_sku_id=contract_quota_issues.contract_sku_id AND contract_quota_returns.order_id=contract_quota_issues.order_id AND contract_quota_returns.warehouse_stock_id=contract_quota_issues.warehouse_stock_id) as return_qty,warehouse_stocks.warehouse_stock_id,warehouse_stocks.contract_sku_id,warehouse_stocks.stock_quantity,warehouse_stocks.stock_batch_no,warehouse_stocks.warehouse_id,warehouse_stocks.stock_manufacturing_date,warehouse_stocks.stock_expiry_date,warehouse_stocks.stock_selling_price, contract_skus.contract_company_id, contract_skus.brand_id, contract_skus.unit_id,  contract_skus.contract_item_category_id, contract_skus.sku_number, contract_skus.pack_size, contract_sku_items.contract_sku_item_id,contract_sku_items.contract_sku_id,contract_sku_items.contract_company_id,contract_sku_items.brand_id,contract_sku_items.item_id,contract_sku_items.value,contract_sku_items.type,units.unit_id,units.unit_name,units.unit_value,brands.brand_name,active_ingredient.active_ingredient_id,active_ingredient.active_ingredient_name,items.item_id,items.item_name,items.contract_item_category_id ")
            if (!isEnglish) qry.append(", active_ingredient_language.active_ingredient_language_name")
            qry.append(" FROM contract_quota_issues LEFT JOIN warehouse_stocks ON warehouse_stocks.warehouse_stock_id=contract_quota_issues.warehouse_stock_id LEFT JOIN contract_skus ON warehouse_stocks.contract_sku_id=contract_skus.contract_sku_id LEFT JOIN units ON contract_skus.unit_id=units.unit_id LEFT JOIN contract_sku_items ON warehouse_stocks.contract_sku_id=contract_sku_items.contract_sku_id LEFT JOIN active_ingredient ON contract_sku_items.item_id=active_ingredient.active_ingredient_id ")
            if (!isEnglish) qry.append(" LEFT JOIN active_ingredient_language ON active_ingredient_language.active_ingredient_language_active_ingredient_id=active_ingredient.active_ingredient_id  AND active_ingredient_language.language_id='" + lang_id + "'")
            // Here the warehouse filter uses the issue's own warehouse_id, not the stock's. GROUP
            // BY warehouse_stock_id gives one row per stock batch for the farmer and SKU.
            // contractSkuId, farmerId and warehouseId are Ints placed into quoted literals.
            qry.append(" LEFT JOIN items ON contract_sku_items.item_id=items.item_id LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id INNER JOIN warehouses ON warehouses.warehouse_id=contract_quota_issues.warehouse_id WHERE  contract_quota_issues.farmer_id='$farmerId' AND contract_quota_issues.contract_sku_id='$contractSkuId' AND warehouses.warehouse_id='$warehouseId' GROUP BY contract_quota_issues.warehouse_stock_id ORDER BY contract_quota_issues.entry_at DESC")

            Log.q("getIssueReturnBatch", "$qry")
            val ranks: Cursor = mDatabase!!.rawQuery(qry.toString(), null);

            if (ranks.count > 0) {
                ranks.moveToFirst()

                while (!ranks.isAfterLast) {
                    var n: Int =  0
                    val issue = ContractQuotaIssues()
                    issue.contract_quota_issue_id = ranks.getInt(n++)
                    issue.order_id = ranks.getString(n++)
                    issue.receipt_date = ranks.getString(n++)
                    issue.warehouse_id = ranks.getInt(n++)
                    issue.contract_sku_id = ranks.getInt(n++)
                    issue.warehouse_stock_id = ranks.getInt(n++)
                    issue.issue_qty = ranks.getDouble(n++)
                    issue.issue_volume = ranks.getDouble(n++)
                    issue.issue_selling_price = ranks.getDouble(n++)
                    issue.issue_total = ranks.getDouble(n++)
                    issue.receipt_no = ranks.getString(n++)

                    val ref = ContractQuotaReturns()
                    ref.return_quantity = ranks.getDouble(n++)

                    val stock = WarehouseStocks()
                    stock.warehouse_stock_id = ranks.getInt(n++)
                    stock.contract_sku_id = ranks.getInt(n++)
                    stock.stock_quantity = ranks.getDouble(n++)
                    stock.stock_batch_no = ranks.getString(n++)
                    stock.warehouse_id = ranks.getInt(n++)
                    stock.stock_manufacturing_date = ranks.getString(n++)
                    stock.stock_expiry_date = ranks.getString(n++)
                    stock.stock_selling_price = ranks.getDouble(n++)

                    val sku = ContractSkus()
                    sku.contract_sku_id = stock.contract_sku_id
                    sku.contract_company_id = ranks.getInt(n++)
                    sku.brand_id = ranks.getInt(n++)
                    sku.unit_id = ranks.getInt(n++)
                    // sku_type is again read from contract_item_category_id.
                    sku.sku_type = ranks.getInt(n++)
                    sku.sku_number = ranks.getString(n++)
                    sku.pack_size = ranks.getDouble(n++)

                    val s_ = ContractSkuItems()
                    s_.contract_sku_item_id = ranks.getInt(n++)
                    s_.contract_sku_id = ranks.getInt(n++)
                    s_.contract_company_id = ranks.getInt(n++)
                    s_.brand_id = ranks.getInt(n++)
                    s_.item_id = ranks.getInt(n++)
                    s_.value_ = ranks.getInt(n++)
                    s_.type = ranks.getInt(n++)

                    val u_ = Units()
                    u_.unit_id = ranks.getInt(n++)
                    u_.unit_name = ranks.getString(n++)
                    u_.unit_value = ranks.getDouble(n++)

                    val brand = Brands()
                    brand.brand_name = ranks.getString(n++)

                    val a_ = ActiveIngredient()
                    a_.active_ingredient_id = ranks.getInt(n++)
                    a_.active_ingredient_name = ranks.getString(n++)
                    // translated name is the last column, present only for non-English languages
                    if(!isEnglish) {
                        // Same rule as the single-row method. Index 42 is one past
                        // items.contract_item_category_id at 41, so it must follow any change to
                        // the column list. A null translation keeps the default name.
                        val name= ranks.getString(42)
                        if(name != null) a_.active_ingredient_name = name
                    }

                    val c_ = ContractItems()
                    c_.item_id = ranks.getInt(n++)
                    c_.item_name = ranks.getString(n++)
                    c_.contract_item_category_id = ranks.getInt(n++)
                    s_.brand = brand
                    s_.activeIngredient = a_
                    s_.items = c_
                    sku.skuItems = s_
                    sku.unit = u_
                    issue.returnQty = ref
                    issue.stock = stock
                    issue.sku = sku
                    issuesList.add(issue)
                    ranks.moveToNext()
                }
            }
            ranks.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return issuesList
    }

    ///////////////////////////ISSUE QUOTAS//////////////////////////////////////
    fun getIssueQuotasSKU(farmerId: Int, plotId: String, quotaId: Int, userId : Int): java.util.ArrayList<ContractSkus> {
        openDatabase()
        var skusList : java.util.ArrayList<ContractSkus> = java.util.ArrayList()
        try {
            // Column 0 is total stock for the SKU summed over every warehouse, not just one.
            var qry = "SELECT (SELECT SUM(stock_quantity) FROM warehouse_stocks WHERE warehouse_stocks.contract_sku_id=contract_skus.contract_sku_id), contract_quota_allocations.contract_quota_allocation_id, contract_quota_allocations.contract_item_category_id, contract_quota_allocations.item_id, contract_quota_allocations.contract_sku_id, contract_quota_allocations.quota_quantity, contract_quota_allocations.quota_quantity_unit, contract_quota_allocations.crop_area_unit, contract_skus.contract_sku_id, contract_skus.contract_company_id, contract_skus.brand_id, contract_skus.unit_id, contract_skus.contract_item_category_id, contract_skus.sku_number, contract_skus.pack_size, brands.brand_id, brands.contract_company_id, brands.brand_name,"
                // This subquery is keyed only by farmer and quota, not by SKU. Every returned row
                // carries the same total of issue_qty × issue_volume.
                qry+= " (SELECT SUM(contract_quota_issues.issue_qty*contract_quota_issues.issue_volume) FROM contract_quota_issues WHERE contract_quota_issues.farmer_id='$farmerId' AND contract_quota_issues.contract_quota_id='$quotaId') as issue_qty"
                // "WHERE 1" is always true, which lets every filter be appended with a leading
                // AND.
                qry+= " FROM contract_quota_allocations LEFT JOIN contract_skus ON contract_skus.contract_sku_id=contract_quota_allocations.contract_sku_id LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id WHERE 1 AND contract_quota_allocations.contract_quota_id='$quotaId'"

            Log.q("getIssueQuotas"," "+ qry )
            val ranks: Cursor = mDatabase!!.rawQuery(qry, null);
            if (ranks.count > 0) {
                ranks.moveToFirst()

                while (!ranks.isAfterLast) {
                    var n = 0
                    val sku = ContractSkus()

                    // Read order follows the SELECT: stock first, then allocation, SKU and brand
                    // columns, then the issue total last at 332.
                    sku.stock_quantity = ranks.getDouble(n++)

                    val quota = ContractQuotasAllocation()
                    quota.contract_quota_allocation_id = ranks.getInt(n++)
                    quota.contract_item_category_id = ranks.getInt(n++)
                    quota.item_id = ranks.getInt(n++)
                    quota.contract_sku_id = ranks.getInt(n++)
                    quota.quota_quantity = ranks.getDouble(n++)
                    quota.quota_quantity_unit = ranks.getInt(n++)
                    quota.crop_area_unit = ranks.getInt(n++)

                    sku.contract_sku_id = ranks.getInt(n++)
                    sku.contract_company_id = ranks.getInt(n++)
                    sku.brand_id = ranks.getInt(n++)
                    sku.unit_id = ranks.getInt(n++)
                    sku.sku_type = ranks.getInt(n++)
                    sku.sku_number = ranks.getString(n++)
                    sku.pack_size = ranks.getDouble(n++)

                    val brand = Brands()
                    brand.brand_id = ranks.getInt(n++)
                    brand.contract_company_id = ranks.getInt(n++)
                    brand.brand_name = ranks.getString(n++)

                    sku.quotasAllocation = quota
                    sku.issue_qty_volume = ranks.getDouble(n++)

                    skusList.add(sku)
                    ranks.moveToNext()
                }
            }
            ranks.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return skusList
    }

    // get stock quota items in spray ng
    fun getIssueQuotasItems(
        farmerId: Int,
        plotId: String?,
        quotaId: Int,
        userId: Int,
        skuType: Int,
        warehouseId: Int
    ): ArrayList<ContractSkus> {
        openDatabase()
        val QuotasItems = ArrayList<ContractSkus>()
        var query: String? = ""
        try {

            if (skuType == 1) {
                // Columns 0-6 are the allocation, 7-8 the ingredient id and name, 9 _stock, 10
                // _plot_quota_issue_qty, 11-14 crop and quantity units, and 15 the translated
                // name. The reads below depend on this order.
                query =
                    "SELECT  contract_quota_allocations.contract_quota_allocation_id, contract_quota_allocations.contract_item_category_id, " +
                            "contract_quota_allocations.item_id, contract_quota_allocations.contract_sku_id, contract_quota_allocations.quota_quantity, " +
                            "contract_quota_allocations.quota_quantity_unit, contract_quota_allocations.crop_area_unit, " +
                            "active_ingredient.active_ingredient_id, active_ingredient.active_ingredient_name, " +


                            "(SELECT SUM(warehouse_stocks.stock_quantity*contract_skus.pack_size*qunit1.unit_value) FROM warehouse_stocks " +
                            " INNER JOIN contract_skus ON contract_skus.contract_sku_id=warehouse_stocks.contract_sku_id " +
                            " LEFT JOIN units as qunit1 ON qunit1.unit_id=contract_skus.unit_id  "+
                            " INNER JOIN contract_sku_items ON contract_sku_items.contract_sku_id=contract_skus.contract_sku_id " +
                            " AND contract_sku_items.item_id=active_ingredient.active_ingredient_id " +
                            " WHERE warehouse_stocks.warehouse_id='$warehouseId' " +

                            " AND contract_skus.contract_item_category_id='$skuType' ) as _stock, " +

                            "(SELECT SUM(contract_quota_issues.issue_volume*qunit1.unit_value) FROM contract_quota_issues " +
                            " INNER JOIN contract_skus ON contract_skus.contract_sku_id=contract_quota_issues.contract_sku_id AND contract_skus.contract_item_category_id='$skuType' "+
                            " LEFT JOIN units as qunit1 ON qunit1.unit_id=contract_skus.unit_id  "+
                            " INNER JOIN contract_sku_items ON contract_sku_items.contract_sku_id=contract_skus.contract_sku_id " +
                            "    AND contract_sku_items.item_id=active_ingredient.active_ingredient_id " +
                            " WHERE  contract_quota_issues.farmer_id='$farmerId' " +
                            " AND contract_quota_issues.plot_id=? " +
                            " AND contract_quota_issues.contract_quota_id='$quotaId' " +
                            "  AND contract_quota_issues.contract_quota_allocation_id=contract_quota_allocations.contract_quota_allocation_id ) as _plot_quota_issue_qty, " +


                            "crop_units.crop_unit_title,crop_units.crop_unit_value, units.unit_name,units.unit_value  " + (if (!isEnglish) "" +
                            ", active_ingredient_language.active_ingredient_language_name" else "") + " FROM contract_quota_allocations " +
                            "LEFT JOIN contract_sku_items ON contract_sku_items.item_id=contract_quota_allocations.item_id " +
                            "LEFT JOIN active_ingredient ON active_ingredient.active_ingredient_id=contract_quota_allocations.item_id " +

                            (if (!isEnglish) ("" + " LEFT JOIN active_ingredient_language " +
                                    "ON active_ingredient_language.active_ingredient_language_active_ingredient_id=active_ingredient.active_ingredient_id" +
                                    "  AND active_ingredient_language.language_id='" + lang_id + "'")
                            else "") +

                            " LEFT JOIN crop_units ON crop_units.crop_unit_id=contract_quota_allocations.crop_area_unit " +
                            "LEFT JOIN units ON units.unit_id=contract_quota_allocations.quota_quantity_unit " +
                            "WHERE contract_quota_allocations.contract_quota_id='$quotaId' AND " +
                            "contract_quota_allocations.contract_item_category_id='$skuType' " +
                            "GROUP BY active_ingredient.active_ingredient_id"

            } else {
                // Every category except 1 is read from items and filtered with != '1', not by the
                // given skuType.
                query = "SELECT  contract_quota_allocations.contract_quota_allocation_id, contract_quota_allocations.contract_item_category_id, " +
                        "contract_quota_allocations.item_id, contract_quota_allocations.contract_sku_id, contract_quota_allocations.quota_quantity, " +
                        "contract_quota_allocations.quota_quantity_unit, contract_quota_allocations.crop_area_unit, " +
                        "items.item_id, items.item_name, " +

                        "(SELECT SUM(warehouse_stocks.stock_quantity*contract_skus.pack_size*qunit1.unit_value) FROM warehouse_stocks " +
                        " INNER JOIN contract_skus ON contract_skus.contract_sku_id=warehouse_stocks.contract_sku_id " +
                        " LEFT JOIN units as qunit1 ON qunit1.unit_id=contract_skus.unit_id  "+
                        " INNER JOIN contract_sku_items ON contract_sku_items.contract_sku_id=contract_skus.contract_sku_id " +
                        " AND contract_sku_items.item_id=items.item_id " +

                        " WHERE warehouse_stocks.warehouse_id='$warehouseId' " +
                        " AND contract_skus.contract_item_category_id !='1') as _stock, " +

                        "(SELECT SUM(contract_quota_issues.issue_volume*qunit1.unit_value) FROM contract_quota_issues " +
                        " INNER JOIN contract_skus ON contract_skus.contract_sku_id=contract_quota_issues.contract_sku_id AND contract_skus.contract_item_category_id !='1' "+
                        " INNER JOIN contract_sku_items ON contract_sku_items.contract_sku_id=contract_skus.contract_sku_id " +
                        "  AND contract_sku_items.item_id=items.item_id " +
                        " LEFT JOIN units as qunit1 ON qunit1.unit_id=contract_skus.unit_id  " +
                        " WHERE  contract_quota_issues.farmer_id='$farmerId' " +
                        " AND contract_quota_issues.plot_id=? " +
                        " AND contract_quota_issues.contract_quota_id='$quotaId' " +
                        " AND contract_quota_issues.contract_quota_allocation_id=contract_quota_allocations.contract_quota_allocation_id ) as _plot_quota_issue_qty, " +


                        "crop_units.crop_unit_title,crop_units.crop_unit_value, units.unit_name,units.unit_value  " + "" +

                        "FROM contract_quota_allocations " +
                        "LEFT JOIN contract_sku_items ON contract_sku_items.item_id=contract_quota_allocations.item_id " +
                        "LEFT JOIN items ON items.item_id=contract_quota_allocations.item_id " +

                        "LEFT JOIN crop_units ON crop_units.crop_unit_id=contract_quota_allocations.crop_area_unit " +
                        "LEFT JOIN units ON units.unit_id=contract_quota_allocations.quota_quantity_unit " +
                        "WHERE contract_quota_allocations.contract_quota_id='$quotaId' AND " +
                        "contract_quota_allocations.contract_item_category_id !='1' " +
                        "GROUP BY items.item_id"
            }


            Log.q("getIssueQuotasItems_$skuType", " $query")
            // the plot id is bound as the single query argument
            val query1 = mDatabase!!.rawQuery(query, arrayOf(plotId.toString()))
            // With no matching allocations, the list comes back empty.
            if (query1.count > 0) {
                query1.moveToFirst()
                while (!query1.isAfterLast) {
                    val item = ContractSkus()
                    val allocation = ContractQuotasAllocation()
                    allocation.contract_quota_allocation_id = query1.getInt(0)
                    allocation.contract_item_category_id = query1.getInt(1)
                    allocation.item_id = query1.getInt(2)
                    allocation.contract_sku_id = query1.getInt(3)
                    allocation.quota_quantity = query1.getDouble(4)
                    allocation.quota_quantity_unit = query1.getInt(5)
                    allocation.crop_area_unit = query1.getInt(6)

                    // The else query returns rows for any category other than 1. A skuType other
                    // than 1 or 2 still adds items, but with neither activeIngredient nor
                    // contractItems set.
                    when (skuType) {
                        1 -> {
                            val active_ingredient = ActiveIngredient()
                            active_ingredient.active_ingredient_id = query1.getInt(7)
                            active_ingredient.active_ingredient_name = query1.getString(8)
                            if (isEnglish == false) {
                                // Column 15 exists only when the SELECT added the language name,
                                // which it does only for non-English, so this read must stay
                                // behind the same isEnglish() check. A null translation keeps the
                                // English name from column 8.
                                val activeNameLang = query1.getString(15);
                                if (activeNameLang != null) {
                                    active_ingredient.active_ingredient_name = activeNameLang
                                }
                            }
                            item.activeIngredient = active_ingredient
                        }
                        2 -> {
                            val items = ContractItems()
                            items.item_id = query1.getInt(7)
                            items.item_name = query1.getString(8)

                            item.contractItems = items
                        }
                    }

                    // _stock is packs × pack_size × unit_value. For example, 4 packs of size 0.5
                    // with unit_value 1000 give 2000. A SUM over no matching rows is NULL.
                    item.stock_quantity = query1.getDouble(9)
                    // issue_volume already holds qty × pack_size (see insertContractIssue), so
                    // here it is only scaled by unit_value. That puts it on the same scale as
                    // _stock.
                    item.issue_qty = query1.getDouble(10)


                    val cropUnit = CropUnits()
                    cropUnit.crop_unit_id = allocation.crop_area_unit
                    cropUnit.crop_unit_title = query1.getString(11)
                    cropUnit.crop_unit_value = query1.getDouble(12)


                    val quantityUnits = Units()
                    quantityUnits.unit_id = allocation.quota_quantity_unit
                    quantityUnits.unit_name = query1.getString(13)
                    quantityUnits.unit_value = query1.getDouble(14)
                    item.quotasAllocation = allocation
                    item.contract_sku_id = allocation.contract_sku_id

                    allocation.areaUnit = cropUnit
                    allocation.qUnit = quantityUnits
                    QuotasItems.add(item)
                    query1.moveToNext()
                }
            }
            query1.close()
        } catch (e: Exception) {
            // Any failure is swallowed, and the items read so far are returned.
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return QuotasItems
    }

    
    /**
     * Lists the batches of one item and SKU category held in a warehouse, with their SKU, brand,
     * company and unit attached.
     */
    fun getWarehouseStock(
        itemId: Int,
        userId: Int,
        skuType: Int,
        warehouseId: Int
    ): java.util.ArrayList<WarehouseStocks> {
        openDatabase()
        val warehouseStocks = java.util.ArrayList<WarehouseStocks>()
        try {
            // Returns only positive stock in warehouses mapped to userId, earliest expiry first
            // and then the smallest quantity. The WHERE conditions on contract_sku_items and
            // contract_skus drop rows where those LEFT JOINs found no match.
            val query = "SELECT warehouse_stocks.warehouse_stock_id,warehouse_stocks.contract_sku_id," +
                    "warehouse_stocks.stock_quantity,warehouse_stocks.stock_batch_no,warehouse_stocks.stock_manufacturing_date," +
                    "warehouse_stocks.stock_expiry_date,warehouse_stocks.stock_selling_price," +
                    "contract_skus.contract_company_id,contract_skus.brand_id,contract_skus.unit_id," +
                    "contract_skus.contract_item_category_id,contract_skus.sku_number,contract_skus.pack_size," +
                    "brands.brand_id,brands.contract_company_id,brands.brand_name," +
                    "contract_companies.contract_company_id,contract_companies.contract_company_name, units.unit_name, units.unit_value" +
                    " FROM warehouse_stocks " +
                    "INNER JOIN warehouses ON warehouses.warehouse_id=warehouse_stocks.warehouse_id " +
                    "INNER JOIN contract_user_warehouse_mappings ON contract_user_warehouse_mappings.warehouse_id" +
                    "=warehouses.warehouse_id AND contract_user_warehouse_mappings.user_id='$userId' " +
                    "LEFT JOIN contract_skus ON contract_skus.contract_sku_id=warehouse_stocks.contract_sku_id " +
                    "LEFT JOIN contract_sku_items ON contract_sku_items.contract_sku_id=contract_skus.contract_sku_id " +
                    "LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id " +
                    "LEFT JOIN contract_companies ON contract_companies.contract_company_id=contract_skus.contract_company_id " +
                    "LEFT JOIN units ON units.unit_id=contract_skus.unit_id " +
                    "WHERE contract_sku_items.item_id='$itemId' " +
                    "AND contract_skus.contract_item_category_id='$skuType' " +
                    "AND warehouse_stocks.warehouse_id='$warehouseId' " +
                    "AND warehouse_stocks.stock_quantity>0 ORDER BY warehouse_stocks.stock_expiry_date, warehouse_stocks.stock_quantity"

            Log.q("getWarehouseStock", query)
            val mCursor = mDatabase!!.rawQuery(query, null)
            // An empty result, or an exception, returns an empty or partly filled list rather than
            // failing.
            if (mCursor.count > 0) {
                mCursor.moveToFirst()
                while (!mCursor.isAfterLast) {
                    val stocks = WarehouseStocks()
                    stocks.warehouse_stock_id = mCursor.getInt(0)
                    stocks.contract_sku_id = mCursor.getInt(1)
                    stocks.stock_quantity = mCursor.getDouble(2)
                    stocks.stock_batch_no = mCursor.getString(3)
                    stocks.stock_manufacturing_date = mCursor.getString(4)
                    stocks.stock_expiry_date = mCursor.getString(5)
                    stocks.stock_selling_price = mCursor.getDouble(6)

                    val sku = ContractSkus()
                    sku.contract_company_id = mCursor.getInt(7)
                    sku.brand_id = mCursor.getInt(8)
                    sku.unit_id = mCursor.getInt(9)
                    sku.sku_type = mCursor.getInt(10)
                    sku.sku_number = mCursor.getString(11)
                    sku.pack_size = mCursor.getDouble(12)

                    val brand = Brands()
                    // Columns 13-17 repeat ids already read from contract_skus. They are kept
                    // separately on the brand and company objects.
                    brand.brand_id = mCursor.getInt(13)
                    brand.contract_company_id = mCursor.getInt(14)
                    brand.brand_name = mCursor.getString(15)

                    val company = Company()
                    company.contract_company_id = mCursor.getInt(16)
                    company.contract_company_name = mCursor.getString(17)

                    val unit = Units()
                    unit.unit_id = sku.unit_id
                    unit.unit_name = mCursor.getString(18)
                    unit.unit_value = mCursor.getDouble(19)

                    sku.unit = unit
                    sku.brand = brand
                    sku.company = company
                    stocks.sku = sku
                    warehouseStocks.add(stocks)
                    mCursor.moveToNext()
                }
            }
            mCursor.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return warehouseStocks
    }




    //insert contract items issue
    fun insertContractIssue(
        ll: List<ContractSkus>, plot: Plot, quota: ContractQuotas,
        order: String, amount: Double?, note: String,
        receiptNo: String, receiptDt: String, warehouseId: Int, userId: Int
    ): Boolean {
        openDatabase()
        try {
            // All issue rows, stock decrements and the payment row commit together or not at all.
            mDatabase?.beginTransaction()
            // contract_quota_issues
            for (item in ll) {
                // One ContentValues is reused per item. The stock fields are overwritten for each
                // stock row, while the header fields stay the same for all of them.
                val values = ContentValues()
                values.put("order_id", order)
                values.put("warehouse_id", warehouseId)
                values.put("farmer_id", GlobalStuffs.farmer_Id)
                // This value is what getIssueQuotasItems later matches against its plotId
                // argument.
                values.put("plot_id", plot.plot_farmer_plot_id)
                values.put("contract_quota_id", quota.contract_quota_id)
                values.put("flag", 10)
                values.put("receipt_no", receiptNo)
                values.put("receipt_date", receiptDt)
                values.put(
                    "contract_quota_allocation_id",
                    item.quotasAllocation?.contract_quota_allocation_id
                )
                val warehouse_stock_list = item.warehouseStock ?: ArrayList()
                for (stock in warehouse_stock_list) {
                    // Stocks with no issue quantity, or a quantity of zero or less, write nothing
                    // and leave stock unchanged.
                    if ((stock.new_issue_qty ?: 0) > 0) {
                        values.put("entry_at", GlobalStuffs.dateCreatedAt())
                        values.put("contract_sku_id", stock.contract_sku_id)
                        values.put("warehouse_stock_id", stock.warehouse_stock_id)
                        values.put("issue_qty", stock.new_issue_qty)
                        // issue_volume is qty × pack_size, for example 3 packs × 0.5 = 1.5. A
                        // missing sku counts as pack size 0.
                        values.put(
                            "issue_volume",
                            (stock.new_issue_qty ?: 0).toDouble() * (stock.sku?.pack_size ?: 0.0)
                        )
                        values.put("issue_selling_price", stock.stock_selling_price)
                        // issue_total is qty × unit price, for example 3 × 120.0 = 360.0.
                        values.put(
                            "issue_total",
                            (stock.new_issue_qty ?: 0) * stock.stock_selling_price
                        )
                        mDatabase!!.insertOrThrow("contract_quota_issues", null, values)
                        // Stock is re-read inside the transaction, so a second issue from the same
                        // warehouse_stock_id subtracts from the value already reduced earlier in
                        // this loop.
                        val cursor = mDatabase!!.rawQuery(
                            "SELECT stock_quantity FROM warehouse_stocks WHERE warehouse_stock_id=" + stock.warehouse_stock_id,
                            null
                        )
                        if (cursor.count > 0) {
                            cursor.moveToFirst()
                            val existingQty = cursor.getDouble(0)
                            val contentValues = ContentValues()
                            contentValues.put(
                                "stock_quantity",
                                existingQty - (stock.new_issue_qty ?: 0)
                            )
                            val qtyUpdate = mDatabase!!.update(
                                "warehouse_stocks", contentValues,
                                "warehouse_stock_id=?",
                                arrayOf(stock.warehouse_stock_id.toString())
                            )
                            if (qtyUpdate == -1) {
                                throw SQLException("Stock Quantity Not Updated")
                            }
                        } else {
                            // A missing stock row throws, which skips setTransactionSuccessful.
                            // Every issue row and stock change made so far in this call is then
                            // rolled back.
                            throw SQLException("Stock Quantity Not Found")
                        }
                        cursor.close()
                    }
                }
            }

            // contract payment
            if ((amount != null && amount > 0) || note != "") {
                val paymentValues = ContentValues()
                paymentValues.put("order_id", order)
                paymentValues.put("receipt_number", receiptNo)
                paymentValues.put("payment_farmer_id", GlobalStuffs.farmer_Id)
                paymentValues.put("payment_amount", amount)
                paymentValues.put("payment_method", "CASH")
                paymentValues.put("warehouse_id", warehouseId)
                paymentValues.put("season_id", plot.plot_season_id)

                paymentValues.put("payment_date", receiptDt)
                if (note != "")
                    // Only trailing whitespace is dropped, and an empty note leaves payment_note
                    // unset.
                    paymentValues.put("payment_note", note.trimEnd())
                paymentValues.put("payment_status", 10)
                paymentValues.put(
                    "payment_received_by",
                    prefs.getString(GlobalStuffs.PREF_USER_NAME, "")
                )
                paymentValues.put("flag", 10)
                paymentValues.put("entry_at", GlobalStuffs.dateCreatedAt())
                mDatabase!!.insertOrThrow("contract_payments", null, paymentValues)
            }
            // This is reached only if every insert and update above succeeded. endTransaction in
            // finally then commits.
            mDatabase?.setTransactionSuccessful()
        } catch (ex: SQLException) {
            ex.printStackTrace()
            // The message is kept so the caller can show why the issue was refused.
            ERROR_MSG = ex.localizedMessage
            return false
        } finally {
            mDatabase?.endTransaction()
            closeDatabase()
        }
        return true
    }

    /**
     * Returns one entry per order_id, newest first. Each entry's materialHistory holds every issue
     * row of that order, including the entry itself. Any exception is swallowed, and the rows
     * gathered so far are returned.
     */
    fun getIssueSummary(farmerId:Int,plotId:String,quotaId:Int):ArrayList<ContractQuotaIssues>
    {
        openDatabase();
        val arrayList = ArrayList<ContractQuotaIssues>()

        try {

       // farmerId and quotaId are written into the text as quoted integers. plotId is the only
       // bound value, so the single "?" must stay matched to arrayOf(plotId).
       val sQuery="SELECT  contract_quota_issues.contract_quota_issue_id,  " +
               "contract_quota_issues.order_id,  " +
               "contract_quota_issues.receipt_date,  " +
               "contract_quota_issues.warehouse_id,  " +
               "contract_quota_issues.contract_sku_id,  " +
               "contract_quota_issues.warehouse_stock_id,  " +
               "contract_quota_issues.issue_qty,  " +
               "contract_quota_issues.issue_volume,  " +
               "contract_quota_issues.issue_selling_price,  " +
               "contract_quota_issues.issue_total,  contract_quota_issues.receipt_no, contract_payments.payment_amount,  " +
               "contract_payments.payment_note,  " +
               "contract_skus.contract_company_id," +
               "contract_skus.brand_id," +
               "contract_skus.unit_id," +
               "contract_skus.contract_item_category_id, " +
               "contract_skus.sku_number," +
               "contract_skus.pack_size," +
               "brands.brand_id, " +
               "brands.contract_company_id," +
               "brands.brand_name," +
               "contract_companies.contract_company_id," +
               "contract_companies.contract_company_name," +
               "units.unit_name, units.unit_value" +
               " FROM contract_quota_issues  " +
               "LEFT JOIN contract_skus ON contract_quota_issues.contract_sku_id=contract_skus.contract_sku_id " +
               "LEFT JOIN brands ON contract_skus.brand_id=brands.brand_id  " +
               "LEFT JOIN contract_companies ON contract_skus.contract_company_id=contract_companies.contract_company_id " +
               "LEFT JOIN units ON units.unit_id=contract_skus.unit_id  " +
               "LEFT JOIN contract_payments ON contract_quota_issues.order_id=contract_payments.order_id" +
               " WHERE contract_quota_issues.farmer_id='"+farmerId+"' " +
               "AND contract_quota_issues.plot_id=?  " +
               "AND contract_quota_issues.contract_quota_id='"+quotaId+"'  " +
               "ORDER BY contract_quota_issues.entry_at DESC";

        //region log
        Log.q("getIssueSummary",sQuery)
        //endregion

       val cursor:Cursor=mDatabase!!.rawQuery(sQuery,arrayOf(plotId));

       // On an empty result the list comes back empty, not null.
       if(cursor.count>0)
       {

           cursor.moveToFirst();

           while (!cursor.isAfterLast())
           {
                // Column indices follow the SELECT order. Adding or moving a column shifts every
                // later index, including the payment, brand, company and unit reads.
                val order_Id = cursor.getString(1)
               var a:ContractQuotaIssues? = null
               var issue=ContractQuotaIssues().apply issue@{
                   contract_quota_issue_id=cursor.getInt(0)
                   this.order_id = cursor.getString(1)
                   receipt_date=cursor.getString(2);
                   warehouse_id=cursor.getInt(3);
                   contract_sku_id=cursor.getInt(4);
                   warehouse_stock_id=cursor.getInt(5);
                   issue_qty=cursor.getDouble(6);
                   issue_volume=cursor.getDouble(7);
                   issue_selling_price=cursor.getDouble(8);
                   issue_total=cursor.getDouble(9);
                   receipt_no=cursor.getString(10);
                   // Columns 11 and 12 come from a LEFT JOIN on order_id. An issue whose order has
                   // no payment reads 0.0 and null here, and an order with several payments
                   // repeats the issue once per payment row.
                   var payments= ContractPayments().apply {
                       payment_amount=cursor.getDouble(11);
                       payment_note=cursor.getString(12);
                   }
                   this.payments = payments;
                   var item=ContractSkus().apply {
                       contract_company_id=cursor.getInt(13);
                       this.contract_sku_id=this@issue.contract_sku_id;
                       brand_id=cursor.getInt(14);
                       unit_id=cursor.getInt(15);
                       // Index 16 is contract_skus.contract_item_category_id in the SELECT.
                       sku_type=cursor.getInt(16);
                       sku_number=cursor.getString(17);
                       pack_size=cursor.getDouble(18);
                       var brand = Brands().apply {
                           brand_id=cursor.getInt(19)
                           contract_company_id=cursor.getInt(20)
                           brand_name=cursor.getString(21)

                       }
                       var company = Company().apply {
                           contract_company_id=cursor.getInt(22)
                           contract_company_name=cursor.getString(23)

                       }
                       var unit = Units().apply {
                           unit_name=cursor.getString(24)
                           unit_value=cursor.getDouble(25)
                       }
                       this.brand = brand;
                       this.company = company;
                       this.unit = unit ;
                   }
                   this.sku = item
               }
               // Rows of the same order are grouped under the first issue of that order
               a = arrayList.find { it.order_id == order_Id };
               // Because rows arrive newest first, the head of each group is the most recent issue
               // of that order. The lookup scans the whole list for every row.
               if (a == null)
               {
                   arrayList += issue
                   issue.materialHistory.add(issue)
               }
               else
               {
                   a.materialHistory.add(issue)
               }

                cursor.moveToNext()
           }
       }
       cursor.close();



        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }
        finally {
            closeDatabase();
        }
        return arrayList;
    }
    /**
     * All returns and stock changes share one transaction. If any insert or stock update throws,
     * endTransaction in finally discards the whole batch, and only then is false returned.
     */
    fun insertReturnStock(ll:List<ContractQuotaIssues>,plot: Plot,userId: Int):Boolean
    {
        openDatabase();

        try
        {
            mDatabase?.beginTransaction();


            ll.forEach{

                var value =ContentValues();
                // A missing sku or skuItems gives an empty history, so that line writes nothing.
                var h: ArrayList<ContractQuotaIssues> = it.sku?.skuItems?.issueHistory ?: arrayListOf()
                h.forEach { history ->

                    if (history.returned_qty > 0) {
                        // The same ContentValues is reused for every history row. Each key is put
                        // again on every pass, so no value carries over from the previous row.
                        value.put("farmer_id", GlobalStuffs.farmer_Id)
                        value.put("contract_sku_id", history.contract_sku_id)
                        value.put("warehouse_stock_id", history.warehouse_stock_id)
                        value.put("warehouse_id", history.warehouse_id)
                        value.put("return_quantity", history.returned_qty)
                        value.put("return_date", GlobalStuffs.dateCreatedAt())
                        value.put("add_to_stock", 1)
                        value.put("order_id", history.order_id)
                        value.put("crop_id", plot.plot_crop_id)
                        value.put("season_id", plot.plot_season_id)
                        value.put("return_quality", it.sku?.skuItems?.materialReturnNote);
                        // Credit is quantity times the issued unit price. For example, 2 returned
                        // at 15.5 gives 31.0.
                        value.put("debit_farmer_credit_amount", history.returned_qty * history.issue_selling_price);
                        value.put("entry_at", GlobalStuffs.dateCreatedAt());
                        value.put("flag", 10);
                        // insertOrThrow raises SQLException on failure, which takes the rollback
                        // path below.
                        mDatabase!!.insertOrThrow("contract_quota_returns",null,value);

                        var cs= mDatabase!!.rawQuery("SELECT stock_quantity FROM warehouse_stocks WHERE warehouse_stock_id="+history.warehouse_stock_id,null);
                        if (cs.count>0)
                        {
                            cs.moveToFirst();
                            var stQty:Double= cs.getDouble(0);
                            var v=ContentValues();
                            v.put("stock_quantity",stQty+history.returned_qty);
                            if(mDatabase!!.update("warehouse_stocks",v,"warehouse_stock_id=?"
                                    ,arrayOf(history.warehouse_stock_id.toString()))==-1)
                            {
                                throw SQLException("Stock Quantity Not Updated") ;
                            }
                        }
                        else
                        {
                            // A return against a stock id with no warehouse_stocks row aborts the
                            // whole batch.
                            throw SQLException("Stock Quantity Not Found") ;
                        }
                        cs.close();
                    }
                }
            }
            // This is reached only when every row succeeded. Without it, endTransaction would roll
            // everything back even on the true path.
            mDatabase?.setTransactionSuccessful();
            return true;

        }
        catch (ex:SQLException)
        {
            ex.printStackTrace()
            ERROR_MSG = ex.localizedMessage
            return false;
        }
        finally {
            mDatabase?.endTransaction()
            closeDatabase();
        }

    }
    /**
     * Returns one entry per contract_sku_id, newest first. Each entry's history holds every return
     * of that SKU, itself included. Any exception is swallowed, and the rows gathered so far are
     * returned.
     */
    fun getIssueReturnSummary(farmerId: Int,plotId:String,warehouseId:Int):ArrayList<ContractQuotaReturns>
    {
        openDatabase();
        val arrayList=ArrayList<ContractQuotaReturns>();

        try
        {

        // The issue join also matches warehouse_stock_id and the farmer, so a return links only to
        // the issue line it came from. With no match, columns 19 to 24 read as null or 0.
        val sQuery="SELECT  contract_quota_returns.id, " +
                "contract_quota_returns.contract_sku_id, " +
                "contract_quota_returns.warehouse_stock_id,  " +
                "contract_quota_returns.return_quantity,  " +
                "contract_quota_returns.return_date, " +
                "contract_quota_returns.debit_farmer_credit,   " +
                "contract_quota_returns.debit_farmer_credit_amount,  " +
                "contract_quota_returns.return_quality, " +
                "contract_quota_returns.add_to_stock,  " +
                "contract_quota_returns.farmer_id, " +
                "contract_quota_returns.order_id, " +
                "contract_quota_returns.entry_at, " +
                "contract_skus.contract_sku_id, " +
                "contract_skus.contract_company_id, " +
                "contract_skus.brand_id, " +
                "contract_skus.unit_id, " +
                "contract_skus.contract_item_category_id, " +
                "contract_skus.sku_number, " +
                "contract_skus.pack_size, " +
                "contract_quota_issues.order_id,  " +
                "contract_quota_issues.contract_sku_id,  " +
                "contract_quota_issues.warehouse_stock_id,  " +
                "contract_quota_issues.receipt_date,  " +
                "contract_quota_issues.issue_qty,  " +
                "contract_quota_issues.issue_selling_price,  " +
                "brands.brand_id, " +
                "brands.brand_name, " +
                "warehouse_stocks.stock_batch_no" +
                " FROM contract_quota_returns  " +
                "LEFT JOIN contract_skus  " +
                "ON contract_skus.contract_sku_id=contract_quota_returns.contract_sku_id  " +
                "LEFT JOIN contract_quota_issues " +
                "ON contract_quota_issues.order_id=contract_quota_returns.order_id " +
                "AND contract_quota_issues.farmer_id='" + farmerId + "'" +
                " AND contract_quota_issues.warehouse_stock_id=contract_quota_returns.warehouse_stock_id  " +
                "LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id  " +
                "LEFT JOIN warehouse_stocks ON warehouse_stocks.warehouse_stock_id=contract_quota_returns.warehouse_stock_id  " +
                "WHERE  " +
                "contract_quota_returns.farmer_id='" + farmerId + "'  " +
                "ORDER BY contract_quota_returns.entry_at DESC";
        android.util.Log.d("getIssueReturnSummary"," "+sQuery);


        // There are no bound arguments, because every filter value is concatenated into the text.
        val cursor:Cursor=mDatabase!!.rawQuery(sQuery,null);

        if(cursor.count>0)
        {
            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                val returns = ContractQuotaReturns().apply {
                    contract_quota_return_id=cursor.getInt(0);
                    contract_sku_id=cursor.getInt(1);
                    warehouse_stock_id=cursor.getInt(2);
                    return_quantity=cursor.getDouble(3);
                    return_date=cursor.getString(4);
                    debit_farmer_credit=cursor.getInt(5);
                    debit_farmer_credit_amount=cursor.getDouble(6);
                    return_quality=cursor.getString(7);
                    add_to_stock=cursor.getInt(8);
                    farmer_id=cursor.getInt(9);
                    order_id=cursor.getString(10);
                    entry_at=cursor.getString(11);
                    var sku = ContractSkus().apply {
                        contract_sku_id=cursor.getInt(12);
                        contract_company_id=cursor.getInt(13);
                        brand_id=cursor.getInt(14);
                        unit_id=cursor.getInt(15)
                        sku_type=cursor.getInt(16);
                        sku_number=cursor.getString(17);
                        pack_size=cursor.getDouble(18);
                    }
                    var issue_side = ContractQuotaIssues().apply {
                        this.order_id=cursor.getString(19);
                        contract_sku_id=cursor.getInt(20);
                        warehouse_stock_id=cursor.getInt(21);
                        receipt_date=cursor.getString(22);
                        issue_qty=cursor.getDouble(23);
                        issue_selling_price=cursor.getDouble(24);
                    }
                    var brand = Brands().apply {
                        brand_id=cursor.getInt(25);
                        brand_name=cursor.getString(26);

                    }
                    var warehouse_stock = WarehouseStocks().apply {
                        stock_batch_no=cursor.getString(27);

                    }
                    issue_side.stock = warehouse_stock;
                    sku.brand = brand;
                    this.skus = sku;
                    this.quota_issues = issue_side;
                }
               // Returns of the same SKU are grouped under the first return of that SKU
               var a = arrayList.find { it.contract_sku_id == returns.contract_sku_id };
               if (a == null)
               {
                   a=returns;
                   a.history.add(returns);
                   arrayList += returns
               }
               else
               {
                   a.history.add(returns);
               }

                cursor.moveToNext()
            }
        }
        cursor.close();


        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }
        finally {
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * A null batch becomes the text "null" through toString(), so it matches only rows whose
     * audit_batch is literally "null". Any exception gives back the rows read so far.
     */
    fun getAuditReportSummary( type:Int,batch:String?):ArrayList<AuditReports>
    {
        var arrayList=ArrayList<AuditReports>()


        try{
            openDatabase();

            var sql="SELECT audit_reports.id, audit_report_farmer_id, audit_batch, audit_type, audit_status, audit_reason, " +
                    "entry_at, audit_reports.flag, audit_reports.created_by, users.name FROM audit_reports " +
                    "LEFT JOIN users ON users.id=audit_reports.created_by " +
                    "WHERE audit_type='"+type+"' AND audit_batch=?"
            Log.q("getAuditReportSummary",sql);
            var c:Cursor=mDatabase!!.rawQuery(sql,arrayOf(batch.toString()));

            if (c.count>0)
            {
                c.moveToFirst();



                while (!c.isAfterLast)
                {
                    var audit_report = AuditReports().apply {
                        audit_report_id=c.getInt(0)
                        audit_report_farmer_id=c.getInt(1)
                        audit_batch=c.getString(2)
                        audit_type=c.getInt(3)
                        audit_status=c.getInt(4)
                        audit_reason=c.getString(5)
                        entry_at=c.getString(6)
                        flag=c.getInt(7)
                         created_by=c.getInt(8)
                        user_name=c.getString(9)
                    }
                    arrayList += audit_report

                    c.moveToNext()
                }
            }

            c.close()
        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }finally {
            closeDatabase()
        }
        return arrayList
    }


    /**
     * Returns (audit_status, audit_reason) of the newest matching report. It returns null when
     * none exists or when the query fails.
     */
    fun isAudited(type:Int,batch:String?,farmerId:Int,userId:Int):Pair<Int,String>?
    {
        var to:Pair<Int,String>?=null;
        try {
            openDatabase();





            // With ORDER BY entry_at DESC LIMIT 1, the loop below runs at most once.
            var sql= "SELECT  audit_status, audit_reason FROM audit_reports  " +
                    "WHERE audit_type='"+type+"' AND audit_batch=? " +
                    "AND audit_report_farmer_id='"+farmerId+"' AND created_by='"+userId+"' " +
                    "ORDER BY entry_at DESC LIMIT 1";
            Log.q("isAudited",sql);
            // A null batch is bound as the text "null" here, unlike the delete below, which binds
            // "".
            var c:Cursor=mDatabase!!.rawQuery(sql,arrayOf(batch.toString()));
            if (c.count>0)
            {
                c.moveToFirst();
                while (!c.isAfterLast)
                {
                    to = Pair(c.getInt(0),c.getString(1));
                    c.moveToNext()
                }
            }
            c.close()


        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }
        finally {
            closeDatabase()
        }
        return to;
    }
    /**
     * Returns true even when no row matched, because the count from delete is not checked. Only
     * SQLException yields false.
     */
    fun deleteAuditReportSummary(id: Int,type:Int,batch:String?):Boolean
    {
        try {
            openDatabase()

            var sql= "sql"
            Log.q("deleteAuditReportSummary",sql);

            // Only rows still flagged 10 are deleted
            mDatabase!!.delete("audit_reports","id=? AND audit_type=? AND audit_batch=? AND flag=?",
                arrayOf(id.toString(),type.toString(),batch?:"","10"))

            return true
        }
        catch (ex:SQLException)
        {
            ex.printStackTrace()
            ERROR_MSG = ex.localizedMessage;
            return false
        }
        finally {
            closeDatabase()
        }

    }

    /**
     * No tables are created here. Every query in this class expects the schema to exist already.
     */
    override fun onCreate(db: SQLiteDatabase) {

    }

    /**
     * A version change performs no migration.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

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
                "buy_test",
                "picture",
                "audit_reports",
                "farmer_add",
                "phone_number")

        // Irrigation data
        public const val TABLE_IRRIGATION_DATA: String = "irrigation_data"
        public const val IRRIGATION_DATA_FARMER_ID: String = "irrigation_data_farmer_id"
        public const val IRRIGATION_DATA_PLOT_ID: String = "irrigation_data_plot_id"
        public const val IRRIGATION_DATA_BATCH: String = "irrigation_data_batch"

        // Fertiliser data
        public const val FERTILIZER_DATA_TABLE: String = "fertilizer_data"
        public const val FERTILIZER_DATA_FARMER_ID: String = "fertilizer_data_farmer_id"
        public const val FERTILIZER_DATA_PLOT_ID: String = "fertilizer_data_plot_id"
        public const val FERTILIZER_DATA_CROP_ID: String = "fertilizer_data_crop_id"
        public const val FERTILIZER_DATA_CROP_STAGE_ID: String = "fertilizer_data_crop_stage_id"
        /**
         * The constant name differs from the column it names, which is fertilizer_data_date.
         */
        public const val FERTILIZER_DATA_APPLICATION_DATE: String = "fertilizer_data_date"
        public const val FERTILIZER_DATA_FERTILIZER_ID: String = "fertilizer_data_fertilizer_id"
        /**
         * These values are the stored column names, spelling included. Changing one breaks every
         * query built from it against existing tables.
         */
        public const val FERTILIZER_DATA_QUANTY: String = "fertilizer_data_quanty"
        public const val FERTILIZER_DATA_UNIT: String = "fertilizer_data_unit_id"
        public const val FERTILIZER_DATA_BRAND: String = "fertilizer_data_brand"
        public const val FERTILIZER_DATA_APPLIED: String = "fertilizer_data_applied"
        public const val FERTILIZER_DATA_OTHERS: String = "fertilizer_data_others"
        public const val FERTILIZER_DATA_BATCH: String = "fertilizer_data_batch"

    }
}
