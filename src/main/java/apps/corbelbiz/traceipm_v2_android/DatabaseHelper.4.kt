package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.Crop
import apps.corbelbiz.traceipm_v2_android.models.CropUnits
import apps.corbelbiz.traceipm_v2_android.models.CropYields
import apps.corbelbiz.traceipm_v2_android.models.Languages
import apps.corbelbiz.traceipm_v2_android.models.PlotArea

// Query methods that read crops, seasons, farmer mappings, languages and crop units
// from the local SQLite database.
class DatabaseHelper(val con:Context) : SQLiteOpenHelper(con, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Set only by insertUserFarmerMapping when a SQLException is caught.
     */
    private var ERROR_MSG:String?=null



    /**
     * Assigned by openDatabase(), which every method calls first. The !! calls assume that open
     * succeeded.
     */
    private var mDatabase:SQLiteDatabase?=null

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
                        "crop_type"+ (if(!isEnglish())",crop_languages.crop_name " else "")+
                        " FROM crops"+
                        (if(!isEnglish())" LEFT JOIN crop_languages ON crop_languages.crop_id=crops.crop_id AND crop_languages.language_id='"+getLang_id()+"'" else "")+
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
                        if(!isEnglish()){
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
                    (if (!isEnglish() && !englishOnly) ",crop_languages.crop_name " else "") +
                    " FROM crops" +
                    (if (!isEnglish() && !englishOnly) " LEFT JOIN crop_languages ON crop_languages.crop_id=crops.crop_id AND crop_languages.language_id='" + getLang_id() + "'" else "") +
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
                    if (!isEnglish() && !englishOnly) {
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
                    (if(!isEnglish())",crop_languages.crop_name " else "")+
                    " FROM crops"+
                    (if(!isEnglish())" LEFT JOIN crop_languages ON crop_languages.crop_id=crops.crop_id AND crop_languages.language_id='"+getLang_id()+"'" else "")+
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
                    if(!isEnglish()){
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
                    (if(!isEnglish())",crop_languages.crop_name " else "")+
                    " FROM crops"+
                    (if(!isEnglish())" LEFT JOIN crop_languages ON crop_languages.crop_id=crops.crop_id AND crop_languages.language_id='"+getLang_id()+"'" else "")+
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
                    if(!isEnglish()){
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
}
