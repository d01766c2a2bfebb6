package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.CropActivityData
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import apps.corbelbiz.traceipm_v2_android.models.PerimeterMapping
import apps.corbelbiz.traceipm_v2_android.models.TraceForms
import org.json.JSONArray

class DatabaseHelper : SQLiteOpenHelper {
    companion object {

        /**
         * Debug builds open a different database file from release builds.
         */
        var DBNAME = if (BuildConfig.DEBUG) "traceipm_xdebug4" else "traceipm.db"

        var tablesReversePatch = arrayOf("farm_activity_data", "trace_forms")

    }


    // Database
    private var mDatabase: SQLiteDatabase? = null

    private var ERROR_MSG: String? = null

    /**
     * Starts from farm_activities and LEFT JOINs the saved data for the current farmer, plot,
     * group and batch. Activities with nothing recorded still appear, with null data columns.
     */
    fun getFarmActivitiesHistory(
        crop_activity_group: Int,
        activityChoice: Int,
        batch: String
    ): ArrayList<CropActivity> {
        val list = ArrayList<CropActivity>()
        openDatabase()
        // A choice of 0 selects top-level activities, where the choice id is 0 or NULL. Any other
        // value narrows the result to that single activity id.
        val activityChoiceClause =
            if (activityChoice == 0) "AND (farm_activity_choice_id=0 OR farm_activity_choice_id IS NULL)" else " AND farm_activities.farm_activity_id=$activityChoice"

        // batch is bound as a query argument
        val query =
            "SELECT farm_activities.farm_activity_id, " +
                    "farm_activities.farm_activity_title, " +
                    "farm_activity_type, " +
                    "farm_activity_choice_id, " +
                    "is_required, " +
                    "farm_activity_group, " +

                    "farm_activity_data_choice_id, " +
                    "farm_activity_data_text_area, " +
                    "farm_activity_data_price, " +
                    "farm_activity_data_image, " +
                    "farm_activity_data_date" +
                    "${if (isEnglish) "" else ",farm_activity_languages.farm_activity_title_language"}" +

                    " FROM farm_activities${if (isEnglish) "" else (" LEFT JOIN farm_activity_languages ON farm_activity_languages.farm_activity_referance_id=farm_activities.farm_activity_id AND farm_activity_languages.language_id='" + lang_id + "'")}" +
                    " LEFT JOIN farm_activity_data ON farm_activities.farm_activity_id=farm_activity_data_activity_id AND farm_activity_data_farmer_id='" + GlobalStuffs.farmer_Id + "'" +
                    " AND farm_activity_data_plot_id='" + GlobalStuffs.plot_batch_Id + "'" +
                    " AND farm_activity_data_group_id='" + crop_activity_group + "'" +
                    " AND farm_activity_data_batch=?" +
                    " WHERE 1${if (crop_activity_group != 0) " AND farm_activities.farm_activity_group='" + crop_activity_group + "'" else ""} $activityChoiceClause"
        try {
            val c: Cursor = mDatabase!!.rawQuery(query, arrayOf(batch))
            Log.q("getFarmActivitiesHistory", query)
            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val minfo = CropActivity()
                    minfo.crop_activity_id = c.getInt(0)
                    minfo.crop_activity_title = c.getString(1)
                    minfo.crop_activity_type = c.getInt(2)
                    minfo.crop_activity_choice_id = c.getInt(3)
                    minfo._required = c.getInt(4)
                    minfo.crop_activity_group = c.getInt(5)

                    val fa = CropActivityData()
                    fa.crop_activity_data_choice_id = c.getInt(6)
                    fa.crop_activity_data_text_area = c.getString(7)
                    fa.crop_activity_data_price = c.getString(8)
                    fa.crop_activity_data_image = c.getString(9)
                    fa.crop_activity_data_date = c.getString(10)

                    // Column 11 is only selected when the language is not English. It is null when
                    // no translation row joins, and then the base title stays.
                    if (!isEnglish) {
                        var title = c.getString(11)
                        if (title != null) {
                            minfo.crop_activity_title = title

                        }
                    }

                    minfo.history = fa
                    list.add(minfo)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getFarmActivitiesHistory", e)
        } finally {
            // Runs on success and on SQLException alike. On SQLException the list returned holds
            // whatever rows were read before the failure.
            closeDatabase()
        }
        return list
    }

    /**
     * Starts from farm_activity_data, so only recorded entries come back, one item per data row.
     * Activity columns are null when the activity row is missing.
     */
    fun getFarmActivitiesHistoryTemp(
        act_group_id: Int,
        activityChoice: Int,
        batch: String
    ): ArrayList<CropActivity> {
        val list = ArrayList<CropActivity>()
        openDatabase()

        // Same choice filter as getFarmActivitiesHistory, but farm_activity_choice_id is qualified
        // because farm_activity_choices also has that column.
        val activityChoiceClause =
            if (activityChoice == 0) " AND (farm_activities.farm_activity_choice_id=0 OR farm_activities.farm_activity_choice_id IS NULL)" else " AND farm_activity_id=$activityChoice"

        // batch is bound as a query argument
        val query =
            "SELECT farm_activity_id," +
                    " farm_activity_title," +
                    " farm_activity_type," +
                    " farm_activities.farm_activity_choice_id," +
                    " is_required," +
                    " farm_activity_group," +

                    " farm_activity_data_choice_id," +
                    " farm_activity_data_text_area," +
                    " farm_activity_data_price," +
                    " farm_activity_data_image," +
                    " farm_activity_data_file," +
                    " farm_activity_data_date," +
                    " farm_activity_choices.farm_activity_choice_value" +
                    "${
                        if (isEnglish) "" else (",farm_activity_languages.farm_activity_title_language," +
                                "farm_activity_choice_languages.farm_activity_choice_value")
                    }" +

                    " FROM farm_activity_data" +
                    " LEFT JOIN farm_activities ON farm_activity_id=farm_activity_data_activity_id" +
                    "${if (isEnglish) {
                        ""
                    } else {
                        " LEFT JOIN farm_activity_languages ON farm_activity_languages.farm_activity_referance_id=farm_activities.farm_activity_id AND farm_activity_languages.language_id='" + lang_id + "'"
                    }}" +
                    " LEFT JOIN farm_activity_choices ON farm_activity_choices.farm_activity_choice_id=farm_activity_data_choice_id" +
                    "${if(isEnglish){""} else { " LEFT JOIN farm_activity_choice_languages ON farm_activity_choice_languages.farm_activity_choice_id=farm_activity_choices.farm_activity_choice_id AND farm_activity_languages.language_id='" + lang_id + "'"}}" +
                    " WHERE 1 AND farm_activity_data_farmer_id='" + GlobalStuffs.farmer_Id + "'" +
                    " AND farm_activity_data_plot_id='" + GlobalStuffs.plot_batch_Id + "'" +
                    " AND farm_activity_data_batch=?" +
                    " $activityChoiceClause"

        try {
            val c: Cursor = mDatabase!!.rawQuery(query, arrayOf(batch))
            Log.q("getFarmActivitiesHistoryTemp", query)
            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val minfo = CropActivity()
                    minfo.crop_activity_id = c.getInt(0)
                    minfo.crop_activity_title = c.getString(1)
                    minfo.crop_activity_type = c.getInt(2)
                    minfo.crop_activity_choice_id = c.getInt(3)
                    minfo._required = c.getInt(4)
                    minfo.crop_activity_group = c.getInt(5)

                    val fa = CropActivityData()
                    fa.crop_activity_data_choice_id = c.getInt(6)
                    fa.crop_activity_data_text_area = c.getString(7)
                    fa.crop_activity_data_price = c.getString(8)
                    fa.crop_activity_data_image = c.getString(9)
                    fa.crop_activity_data_file = c.getString(10)
                    fa.crop_activity_data_date = c.getString(11)
                    var choice = c.getString(12)
                    if (!isEnglish) {
                        val title = c.getString(13)
                        if (title != null) {
                            minfo.crop_activity_title = title

                        }

                        val title1 = c.getString(14)
                        if (title1 != null) {
                            choice = title1

                        }

                    }
                    // Column 3 is the activity's own choice id, not the chosen data row's. The
                    // same text fills both name fields, and it is the translated value when one
                    // exists.
                    fa.choiceHistory = Crop_activity_choices(c.getInt(3), choice, choice)
                    minfo.history = fa
                    list.add(minfo)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getFarmActivitiesHistory", e)
        } finally {
            closeDatabase()
        }
        return list
    }

    /**
     * Removes every row stored under this file name. Failures are printed and otherwise ignored.
     */
    fun deletePatchPic(file_name: String) {
        openDatabase()
        try {
            mDatabase!!.delete(
                "user_patch_file",
                "user_patch_file_file" + "=?",
                arrayOf(file_name)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }

    }

    fun insertPerimeterMapping(
        farmerID: Int,
        plotID: String,
        isMultiple: Boolean,
        info: PerimeterMapping?,
        locList: String,
        area: Double
    ): Boolean {
        openDatabase()
        var isInsert = false
        try {
            val sb: StringBuilder = StringBuilder()
            sb.append(
                "SELECT flag FROM perimeter_mapping where perimeter_mapping_plot_id=? " +
                        "AND perimeter_mapping_farmer_id='" + farmerID + "'"
            )

            if (isMultiple) {
                // With isMultiple and no info, " AND 0 " makes the lookup match nothing, so a new
                // row is always inserted instead of updating an existing one.
                sb.append(" AND ${if (info == null) " 0 " else (" id='" + info.id + "'")}")
            }
            val query = sb.toString()
            val c = mDatabase!!.rawQuery(query, arrayOf(plotID))
            Log.q("insertPerimeterMapping", query + " " + c.count)
            val db = ContentValues()
            db.put("perimeter_mapping_plot_id", plotID)
            db.put("perimeter_mapping_farmer_id", farmerID)
            db.put("perimeter_mapping_loc_list", locList)
            db.put("perimeter_mapping_area", area)
            db.put("flag", 10)
            db.put("entry_at", GlobalStuffs.dateCreatedAt())
            // This is an upsert: an existing row for this farmer and plot (and id when isMultiple)
            // is overwritten, otherwise a new row is added. Either way flag is reset to 10.
            if (c.count > 0) {
                mDatabase!!.update(
                    "perimeter_mapping",
                    db,
                    "perimeter_mapping_farmer_id" + "=? AND perimeter_mapping_plot_id=? ${if (isMultiple) (" AND id='" + (info?.id) + '\'') else ""}",
                    arrayOf(farmerID.toString(), plotID)
                )

            } else {

                // insertOrThrow raises on a constraint failure. The catch below records the
                // message and the method returns false.
                mDatabase?.insertOrThrow("perimeter_mapping", null, db)
            }
            c.close()
            // Reached only when no exception occurred, even if the update matched zero rows.
            isInsert = true
        } catch (e: Exception) {
            e.printStackTrace()
            // ERROR_MSG is only set here and keeps its last value after a later successful call.
            ERROR_MSG = e.localizedMessage
        } finally {
            closeDatabase()
        }
        return isInsert
    }

    fun getPerimeterMappingHist(farmerID: Int, plotID: String): Pair<Int, String?> {
        openDatabase()
        var hist: String? = null
        // The result is (20, null) when no mapping exists. If several rows match, only the first
        // one is used.
        var flag = 20
        try {
            val sb: StringBuilder = StringBuilder()
            sb.append(
                "SELECT perimeter_mapping_loc_list,flag FROM perimeter_mapping where perimeter_mapping_plot_id=? " +
                        "AND perimeter_mapping_farmer_id='" + farmerID + "'"
            )
            val query = sb.toString()
            val c = mDatabase!!.rawQuery(query, arrayOf(plotID))
            if (c.count > 0) {
                c.moveToFirst()
                hist = c.getString(0)
                flag = c.getInt(1)
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return Pair(flag, hist)
    }

    fun getPerimeterMappingArea(farmerID: Int, plotID: String): Double? {
        openDatabase()
        // Stays null when the plot has no mapping row, so callers can tell "no mapping" apart from
        // an area of 0.0.
        var hist: Double? = null
        try {
            val sb = StringBuilder()
            sb.append(
                "SELECT perimeter_mapping_area FROM perimeter_mapping where perimeter_mapping_plot_id=? " +
                        "AND perimeter_mapping_farmer_id='" + farmerID + "'"
            )
            val query = sb.toString()
            val c = mDatabase!!.rawQuery(query, arrayOf(plotID))
            if (c.count > 0) {
                c.moveToFirst()
                hist = c.getDouble(0)
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return hist
    }

    fun deletePerimeterMapping(farmerID: Int, plotID: String): Boolean {
        openDatabase()
        try {
            mDatabase!!.delete(
                "perimeter_mapping",
                "perimeter_mapping_plot_id" + "=? AND perimeter_mapping_farmer_id=?",
                arrayOf(plotID, farmerID.toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            closeDatabase()
        }
        // Returns true even when no row matched. It returns false only if delete threw.
        return true
    }

    /**
     * The WHERE on perimeter_mapping_loc_list drops farmers who have no mapping, so the LEFT JOIN
     * from farmer only fills in names.
     */
    fun getPerimeterMappingHistory(isPlotMain: Boolean): ArrayList<PerimeterMapping> {
        val mArr: ArrayList<PerimeterMapping> = java.util.ArrayList()
        openDatabase()
        try {
            val sb = StringBuilder()
            sb.append(
                "SELECT perimeter_mapping.id, perimeter_mapping_farmer_id,perimeter_mapping_plot_id, perimeter_mapping_loc_list,perimeter_mapping_area, perimeter_mapping.flag, farmer_first_name,farmer_last_name, "
            )

            // Column 8 is the plot name taken from plot_main or from plot, depending on which
            // table the plot id refers to.
            sb.append(if (isPlotMain) " plot_main_name " else "plot_name")
            sb.append(
                " FROM farmer LEFT JOIN perimeter_mapping ON farmer_id=perimeter_mapping_farmer_id" +
                        "${if (isPlotMain) " LEFT JOIN plot_main ON plot_main.plot_main_farmer_plot_id=perimeter_mapping_plot_id" else " LEFT JOIN plot ON plot.plot_farmer_plot_id=perimeter_mapping_plot_id"}" +
                        " WHERE perimeter_mapping_loc_list NOTNULL"
            )
            val query = sb.toString()
            val c = mDatabase!!.rawQuery(query, null)

            Log.q("getPerimeterMappingHistory", query, c.count)


            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    // A row whose location list is not valid JSON throws here and is skipped,
                    // while the remaining rows still load.
                    try {
                        val info = PerimeterMapping()
                        info.id = c.getInt(0)
                        info.perimeter_mapping_farmer_id = c.getInt(1)
                        info.perimeter_mapping_plot_id = c.getString(2)
                        val locListStr: String? = c.getString(3)
                        if (locListStr != null) {
                            info.perimeter_mapping_loc_list = JSONArray(locListStr)
                            info.perimeter_mapping_area = c.getDouble(4)
                            info.flag = c.getInt(5)
                            info.farmer_first_name = c.getString(6)
                            info.farmer_last_name = c.getString(7)
                            info.plot_name = c.getString(8)

                            mArr.add(info)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return mArr
    }

    /**
     * A null formId returns every form. Otherwise it returns at most the forms with that id.
     */
    fun getForms(formId: Int? = null): java.util.ArrayList<TraceForms> {
        val mArr: ArrayList<TraceForms> = java.util.ArrayList()
        openDatabase()
        try {
            val sb = StringBuilder()
            sb.append(
                "SELECT trace_forms.trace_form_id, " +
                        "trace_forms.trace_form_name, " +
                        "trace_forms.trace_form_type," +
                        "trace_forms.trace_form_status " +
                        "${if (isEnglish) "" else ", trace_form_languages.trace_form_language_name"}" +
                        " FROM trace_forms " +
                        "${if (isEnglish) "" else " LEFT JOIN trace_form_languages ON trace_form_languages.trace_form_referance_id=trace_forms.trace_form_id AND trace_form_languages.language_id='" + lang_id + "'"}" +

                        "${
                            if(formId!=null) " WHERE trace_forms.trace_form_id='" + formId + "'" else ""
                        }"
            )

            val query = sb.toString()
            val c = mDatabase!!.rawQuery(query, null)

            Log.q("getForms", query, c.count)


            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val info = TraceForms()
                    info.trace_form_id = c.getInt(0)
                    info.trace_form_name = c.getString(1)
                    info.trace_form_type = c.getInt(2)
                    info.trace_form_status = c.getInt(3)

                    // Column 4 exists only in the non-English query. A null value means there is
                    // no translation, so the base name is kept.
                    if (!isEnglish) {
                        val name = c.getString(4)
                        if (name != null) {
                            info.trace_form_name = name

                        }

                    }
                    mArr.add(info)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return mArr
    }




}
