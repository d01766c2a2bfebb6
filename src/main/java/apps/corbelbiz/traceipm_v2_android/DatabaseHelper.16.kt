package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.CropActivityGroups
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import apps.corbelbiz.traceipm_v2_android.models.Functionalities
import apps.corbelbiz.traceipm_v2_android.models.HBM

// Queries that load crop and farm activity groups, activities and spinner choices from the local database.
class DatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context,DATABASE_NAME, factory, DATABASE_VERSION) {
    /**
     * The helper always opens DATABASE_NAME at DATABASE_VERSION. The name and version arguments
     * are not passed on. Each query method calls openDatabase before dereferencing this with !!,
     * then calls closeDatabase when done.
     */
    private var mDatabase: SQLiteDatabase? = null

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
                    activity_group._required=cursor.getInt(4)
                    activity_group._required=cursor.getInt(4)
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
                    activity_group._required=cursor.getInt(4)
                    // Android's SQLite cursor returns 0 from getInt on NULL. So a group with no
                    // joined data row for this farmer and plot is marked pending.
                    activity_group.pending=cursor.getInt(5)==0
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
                    activity_group._required=cursor.getInt(4)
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
                    cropActivity._required = cursor.getInt(4)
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
                    cropActivity._required = cursor.getInt(4)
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
}
