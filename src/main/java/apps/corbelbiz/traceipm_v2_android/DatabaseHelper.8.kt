package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.location.Location
import apps.corbelbiz.traceipm_v2_android.models.ChemicalApplication
import apps.corbelbiz.traceipm_v2_android.models.FertiliserApplication

/**
 * Every public method opens the database at the start and closes it in finally, so no connection
 * is kept between calls. Rows written here get flag 10 and an entry_at timestamp.
 */
class DatabaseHelper internal constructor(context: Context): SQLiteOpenHelper(context, DATABASE_NAME_OLD, null, DATABASE_VERSION) {
    private var mDatabase: SQLiteDatabase? = null
    private var prefs: SharedPreferences
    private var ERROR_MSG: String? = null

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
}
