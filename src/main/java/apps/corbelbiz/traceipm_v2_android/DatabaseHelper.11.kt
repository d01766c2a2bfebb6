package apps.corbelbiz.traceipm_v2_android

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.LocationList
import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject

// This file shows part 11 of 24 of the DatabaseHelper class. This part holds the queries that
// update farmer ids across tables, the sync-all routine, and the queries that collect map locations.
// Members used here, declared in other parts:
//   the constructors
//   private fun openDatabase()
//   fun closeDatabase()
//   val isEnglish: Boolean
//   val lang_id: Int
//   private fun syncFarmerPic(): Boolean
//   fun syncTraceFormFarmerData(s: String, i: Int = ..., s1: String? = ...): Boolean
//   fun syncUserTables(s: String, i: Int = ..., note: String? = ..., file_list: ArrayList<PF>? = ..., list1: ArrayList<*>? = ...): Boolean
class DatabaseHelper : SQLiteOpenHelper
{
    // Both are lateinit, so they must be assigned before updateFarmerId or SYNC_ALL runs;
    // otherwise reading them throws UninitializedPropertyAccessException.
    companion object {
        lateinit var DBNAME: String
        lateinit var tablesReversePatch: Array<String>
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

    private var mDatabase: SQLiteDatabase? = null
    private var ERROR_MSG:String? = null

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
                "farm_activity_data" -> syncUserTables(it, file_list = arrayListOf(PF("farm_activity_data_image"), PF("farm_activity_data_file","farm_activity_data_file")))
                "crop_activity_data" -> syncUserTables(it, file_list = arrayListOf(PF("crop_activity_data_image"), PF("crop_activity_data_file","crop_activity_data_file")))
                "pest_disease_alert" -> syncUserTables(it, file_list = arrayListOf(PF("pest_disease_alert_image"), PF("pest_disease_alert_audio", "audio")))
                "trace_form_data" -> syncUserTables(it, file_list = arrayListOf(PF("trace_form_data_image"), PF("trace_form_data_file","trace_form_data_file")))
                "visit_report" -> syncUserTables(it, file_list = arrayListOf(PF("visit_report_img"), PF("visit_report_audio", "audio")))
                "training_title_farmers" -> syncUserTables(it, note = "_id")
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
}
