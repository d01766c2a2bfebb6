package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.Crop
import apps.corbelbiz.traceipm_v2_android.models.CropUnits
import apps.corbelbiz.traceipm_v2_android.models.FarmerListModel
import apps.corbelbiz.traceipm_v2_android.models.Plot
import apps.corbelbiz.traceipm_v2_android.models.PlotMain
import apps.corbelbiz.traceipm_v2_android.models.YieldBuy
import org.json.JSONObject

class DatabaseHelper(var context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    private var mDatabase: SQLiteDatabase? = null

    fun getFarmerDetails(id: Int, vQuery: String?): ArrayList<FarmerListModel> {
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

}
