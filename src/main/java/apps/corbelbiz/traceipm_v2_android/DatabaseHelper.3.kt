package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.Crop
import apps.corbelbiz.traceipm_v2_android.models.CropUnits
import apps.corbelbiz.traceipm_v2_android.models.FarmMenuModel
import apps.corbelbiz.traceipm_v2_android.models.Plot

/**
 * Query methods that read plot, crop, farmer and area figures from the local SQLite database.
 */
class DatabaseHelper : SQLiteOpenHelper {
    /**
     * Every method dereferences this with !! right after openDatabase() and calls closeDatabase()
     * when done.
     */
    private var mDatabase : SQLiteDatabase? = null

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
                          "WHERE picture.picture_referance_id='" + farmerId+ "' "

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
                 var countQuery = "SELECT COUNT(*) FROM farmer $join ";

            if (activityType != 4) {
                // Each area is multiplied by its unit's value, so 2 in a unit valued 0.4 adds 0.8.
                // A plot whose unit has no crop_units row yields NULL, and SUM skips it.
                var q = "SELECT sum(plot_main_area * crop_units.crop_unit_value) " +
                        "FROM plot_main " +
                        "LEFT JOIN crop_units ON crop_units.crop_unit_id=plot_main.plot_main_area_unit_id " +
                        " INNER JOIN farmer ON farmer.farmer_id=plot_main.plot_main_farmer_id" + join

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
    
}
