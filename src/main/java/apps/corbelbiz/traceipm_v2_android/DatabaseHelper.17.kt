package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.CropActivityData
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import java.util.ArrayList

/**
 * Each read and delete calls openDatabase before using mDatabase and calls closeDatabase
 * afterwards.
 */
class DatabaseHelper(context : Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) :
    SQLiteOpenHelper(context, name, factory, version) {

    private var mDatabase: SQLiteDatabase? = null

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
                    (if(!isEnglish()) ", crop_activity_languages.crop_activity_title_language" else "")+
                    " FROM crop_activities " +
                    "LEFT JOIN crop_activity_data ON crop_activity_id=crop_activity_data_activity_id" +
                    " AND crop_activity_data_farmer_id='${GlobalStuffs.farmer_Id}' " +
                    "AND crop_activity_data_plot_id='${GlobalStuffs.plot_Id}' " +
                    "AND crop_activity_data_crop_stage_id='${GlobalStuffs.stage_Id}' " +
                    "AND crop_activity_data_group_id='${group_id}' " +
                    "AND crop_activity_data_batch=?" +
                    (if(!isEnglish()) " LEFT JOIN crop_activity_languages ON crop_activity_languages.crop_activity_referance_id=crop_activities.crop_activity_id AND crop_activity_languages.language_id='${getLang_id()}'" else "") +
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
                    cropActivity._required = cursor.getInt(4)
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
                    if(!isEnglish()) cropActivity.crop_activity_title = cursor.getString(12)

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
                    (if(!isEnglish()) ", crop_activity_languages.crop_activity_title_language, crop_activity_choice_languages.crop_activity_choice_value" else "")+
                    " FROM crop_activity_data" +
                    " LEFT JOIN crop_activities ON crop_activity_id=crop_activity_data_activity_id" +
                    " LEFT JOIN crop_activity_choices ON crop_activity_choices.crop_activity_choice_id=crop_activity_data_choice_id" +
                    (if(!isEnglish()) " LEFT JOIN crop_activity_languages ON crop_activity_languages.crop_activity_referance_id=crop_activities.crop_activity_id AND crop_activity_languages.language_id='${getLang_id()}' LEFT JOIN crop_activity_choice_languages ON crop_activity_choice_languages.crop_activity_choice_id=crop_activity_choices.crop_activity_choice_id AND crop_activity_choice_languages.language_id='${getLang_id()}'" else "") +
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
                    cropActivity._required = cursor.getInt(4)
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
                    if(!isEnglish()){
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
}
