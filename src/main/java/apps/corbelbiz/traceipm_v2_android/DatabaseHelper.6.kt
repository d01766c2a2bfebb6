package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.SharedPreferences
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.CropDelays
import apps.corbelbiz.traceipm_v2_android.models.FarmerListModel
import apps.corbelbiz.traceipm_v2_android.models.IrrigationData
import apps.corbelbiz.traceipm_v2_android.models.VisitReport
import java.util.ArrayList

// Methods of DatabaseHelper that save and update visit reports, crop delays, irrigation and
// germination records, and that read their history.
// Members used here but declared with the rest of the class:
//   private fun openDatabase()
//   fun closeDatabase()
//   private fun auditQuery(farmer_Id: Int, type: Int, col: String): String
class DatabaseHelper : SQLiteOpenHelper {

    private var mDatabase: SQLiteDatabase? = null

    /**
     * Last failure message from the methods that set it; these methods never clear it on success.
     */
    var ERROR_MSG: String? = null

    var prefs: SharedPreferences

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
}
