package apps.corbelbiz.traceipm_v2_android

import android.content.SharedPreferences
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.CropDelays
import apps.corbelbiz.traceipm_v2_android.models.CropLosses
import apps.corbelbiz.traceipm_v2_android.models.FertiliserApplication
import apps.corbelbiz.traceipm_v2_android.models.FertilizerModel
import apps.corbelbiz.traceipm_v2_android.models.Units
import java.util.ArrayList

// This file is an excerpt of the DatabaseHelper class. It holds the methods that read and delete
// crop loss, crop delay and fertiliser records, delete irrigation records and load the fertilizer
// and unit lists, with optional audit handling.
// Members used here but declared in other parts of the class:
//   private fun openDatabase()
//   fun closeDatabase()
//   val isEnglish: Boolean
//   val lang_id: Int
//   private fun auditQuery(farmer_Id: Int, type: Int, col: String): String
class DatabaseHelper : SQLiteOpenHelper {

    var ERROR_MSG: String? = null
    private var mDatabase: SQLiteDatabase? = null
    private var prefs: SharedPreferences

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

    companion object {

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
