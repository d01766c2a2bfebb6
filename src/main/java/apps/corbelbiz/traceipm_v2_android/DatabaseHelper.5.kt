package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.CropLosses
import apps.corbelbiz.traceipm_v2_android.models.Plot
import apps.corbelbiz.traceipm_v2_android.models.PlotArea
import apps.corbelbiz.traceipm_v2_android.models.PlotMain
import apps.corbelbiz.traceipm_v2_android.models.VisitReport
import apps.corbelbiz.traceipm_v2_android.models.VisitReportCategories
import java.util.ArrayList

/**
 * Database Helper Class
 * Manages local SQLite database operations.
 *
 * @param context Context
 * @param name Database name
 * @param factory Cursor factory
 * @param version Database version
 */
class DatabaseHelper(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    /**
     * Each public method opens this connection at entry and calls closeDatabase in finally.
     * Because all methods share this one field, their calls must not overlap.
     */
    private var mDatabase: SQLiteDatabase? = null
    /**
     * This holds the localized message of the last exception caught in deleteVisitReport or
     * insertCropLoss. A later successful call does not reset it.
     */
    private var ERROR_MSG: String? = null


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
                    " visit_report_categories.visit_report_category_name${if (!isEnglish()) ", visit_report_category_languages.visit_report_category_name" else ""}" +
                    " FROM visit_report_categories" +
                    (if (!isEnglish()) " LEFT JOIN visit_report_category_languages ON visit_report_category_languages.visit_report_category_id=visit_report_categories.visit_report_category_id AND language_id='${getLang_id()}'" else "") +
                    " ORDER BY visit_report_category_order"
            val c = mDatabase?.rawQuery(selectQueryLocal, null)
            Log.q("getVisitReportCategories", selectQueryLocal, c?.count?:0)
            if (c!=null && c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val countryData = VisitReportCategories()
                    countryData.visit_report_category_id = c.getInt(0)
                    countryData.visit_report_category_name = c.getString(1)
                    if(!isEnglish()){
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
                    "visit_report_categories.visit_report_category_name,"+farmerField+"${if(!isEnglish()) ", visit_report_category_languages.visit_report_category_name" else ""}" +
                    " FROM visit_report " +
                    " LEFT JOIN visit_report_categories${if (!isEnglish()) " LEFT JOIN visit_report_category_languages ON visit_report_category_languages.visit_report_category_id=visit_report_categories.visit_report_category_id AND language_id='${getLang_id()}'" else ""}" +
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
                    if(!isEnglish()){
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



}
