package apps.corbelbiz.traceipm_v2_android

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.FarmerListModel
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFarmerFields
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFieldData
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFields
import apps.corbelbiz.traceipm_v2_android.models.TraceFormGroups
import apps.corbelbiz.traceipm_v2_android.models.TraceFormOptions

/**
 * Reads form definitions and saved form entries from SQLite. Every query method opens the
 * database, reads rows into model objects and closes the database in finally. Any exception is
 * printed and swallowed, so callers get the rows read before the failure, or an empty result.
 */
class DatabaseHelper : SQLiteOpenHelper {

    /**
     * Used through !! in every query, so it must be set by openDatabase() before rawQuery. If it
     * is null, the query throws and the method returns an empty result.
     */
    private var mDatabase: SQLiteDatabase? = null

    fun getFormGroups(formId: Int, isHistory: Boolean, batch: String?): ArrayList<TraceFormGroups> {
        val groupList: ArrayList<TraceFormGroups> = ArrayList<TraceFormGroups>()
        openDatabase()
        try {
            val selectQuery: String =
                "SELECT trace_form_groups.trace_group_id, trace_form_groups.trace_group_name, trace_form_groups.trace_group_point, trace_form_groups.trace_group_form_id " +
                        (if (isEnglish()) "" else ", trace_form_group_languages.trace_form_group_language_name") + //5
                        " " +
                        (if (isHistory) ", trace_form_data.trace_form_data_batch,entry_at,flag" else "") +
                        " FROM trace_form_groups " +
                        (if (isHistory) " LEFT JOIN trace_form_data ON trace_form_data.trace_form_data_group_id=trace_form_groups.trace_group_id AND trace_form_data.trace_form_data_batch=?" else "") + " " +
                        (if (isEnglish()) "" else " LEFT JOIN trace_form_group_languages ON trace_form_group_languages.trace_form_group_referance_id=trace_form_groups.trace_group_id AND trace_form_group_languages.language_id='" + getLang_id() + "'") +
                        " WHERE trace_form_groups.trace_group_form_id='" + formId + "' " +
                        (if (isHistory) " GROUP BY trace_form_groups.trace_group_id ORDER BY trace_form_groups.trace_group_id" else "")
            // A query has a "?" placeholder only when isHistory is true, so arguments are bound
            // only then. A null batch is bound as the text "null".
            val cursor = mDatabase!!.rawQuery(selectQuery, if (isHistory) arrayOf(batch.toString()) else null)
            Log.q("getFormGroups", selectQuery, cursor.count)
            // The loop assumes the SELECT column order built above. Adding or removing a column
            // shifts every index read below.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormGroups()
                    model.trace_group_id = cursor.getInt(0)
                    model.trace_group_name = cursor.getString(1)
                    model.trace_group_point = cursor.getDouble(2)
                    model.trace_group_form_id = cursor.getInt(3)
                    // Column 4 is the translated group name only for non-English. A null
                    // translation keeps the base name from column 1.
                    if (!isEnglish() && cursor.getString(4) != null) {
                        model.trace_group_name =
                            cursor.getString(4)
                    }
                    if (isHistory) {
                        val trace_field_data = TraceFormFieldData()
                        // The history columns follow the optional translation column. In English
                        // they start at 4 (batch 4, entry_at 5, flag 6); otherwise they start at 5
                        // (5, 6, 7).
                        val temp = if (isEnglish()) 4 else 5
                        trace_field_data.trace_field_data_batch = cursor.getString(temp)
                        trace_field_data.entry_at = cursor.getString(temp + 1)
                        trace_field_data.flag = cursor.getInt(temp + 2)
                        model.history = trace_field_data
                    }
                    groupList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return groupList
    }

    fun getFormFarmerFields(
        formId: Int, isHistory: Boolean, batch: String?
    ): ArrayList<TraceFormFarmerFields> {
        val fieldList: ArrayList<TraceFormFarmerFields> =
            ArrayList<TraceFormFarmerFields>()
        openDatabase()
        try {
            // Column 2 is always the language_id '1' translation. For non-English, column 3 is the
            // translation in the current language. The saved farmer value comes last: column 3 in
            // English, column 4 otherwise.
            val selectQuery: String =
                "SELECT trace_form_farmer_fields.trace_form_farmer_field,trace_form_farmer_fields.is_required,trace_translations.translation_value " +
                        (if (isEnglish()) "" else ",(SELECT trace_translations.translation_value FROM trace_translations WHERE trace_translations.language_id='" + getLang_id() + "' AND trace_translations.translation_key=trace_form_farmer_fields.trace_form_farmer_field AND trace_translations.form_id='" + formId + "')") +
                        (if (isHistory) ",trace_form_farmer_data.trace_form_farmer_value" else "") + " FROM trace_form_farmer_fields" + (if (isHistory) " LEFT JOIN trace_form_farmer_data ON trace_form_farmer_data.trace_form_farmer_field=trace_form_farmer_fields.trace_form_farmer_field AND trace_form_farmer_data.trace_form_farmer_data_form_id='" + formId + "' AND trace_form_farmer_data.trace_form_farmer_data_batch=?" else "") +
                        " LEFT JOIN trace_translations ON trace_translations.translation_key=trace_form_farmer_fields.trace_form_farmer_field AND trace_translations.translation_master='farmer' AND trace_translations.language_id='1' AND trace_translations.form_id='" + formId + "' WHERE trace_form_farmer_fields.trace_farmer_field_form_id='" + formId + "'  ORDER BY trace_form_farmer_fields.trace_form_farmer_field_order"
            // The only "?" is in the history join, so the batch is bound only when isHistory is
            // true.
            val cursor = mDatabase!!.rawQuery(selectQuery, if (isHistory) arrayOf(batch.toString()) else null)
            Log.q("getFormFarmerFields", selectQuery, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormFarmerFields()
                    model.trace_form_farmer_field = cursor.getString(0)
                    model.is_required = cursor.getInt(1)
                    // Without a language_id '1' translation, the label falls back to the raw field
                    // key.
                    model.translation_value = if (cursor.getString(2) == null) model.trace_form_farmer_field else cursor.getString(2)
                    if (!isEnglish()) {
                        // The current-language translation replaces the label only when one
                        // exists.
                        if (cursor.getString(3) != null) {
                            model.translation_value = cursor.getString(3)
                        }
                    }
                    if (isHistory) {
                        if (isEnglish()) model.history = cursor.getString(3)
                        else model.history = cursor.getString(4)
                    }
                    fieldList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return fieldList
    }

    fun getFormFields(
        groupId: Int, optionId: Int, isHistory: Boolean, batch: String? = null
    ): ArrayList<TraceFormFields> {
        val fieldList: ArrayList<TraceFormFields> = ArrayList<TraceFormFields>()
        openDatabase()
        try {
            // optionId 0 selects top-level fields, whose parent is 0 or NULL. Any other value
            // selects the fields whose parent is that option id.
            val selectQuery: String =
                "SELECT trace_form_fields.trace_field_id, trace_form_fields.trace_field_label, trace_form_fields.trace_field_type,  trace_form_fields.trace_field_point, " +
                "trace_form_fields.trace_field_group_id, trace_form_fields.trace_field_parent,trace_form_fields.is_required " +
                        (if (isEnglish()) "" else ", trace_form_field_languages.trace_form_field_language_name") +
                        " " +
                        (if (isHistory) ", trace_form_data.trace_form_data_choice_id, " +
                                "trace_form_data.trace_form_data_text_area,  trace_form_data.trace_form_data_image, trace_form_data.trace_form_data_date, trace_form_data.trace_form_data_price, " +
                                "trace_form_data.trace_form_data_farmer_id, trace_form_data.trace_form_data_batch, trace_form_data.entry_at, trace_form_data.trace_form_data_file, trace_form_data.flag " else "") +
                        " FROM trace_form_fields " +
                        (if (isHistory) " LEFT JOIN trace_form_data ON trace_form_data.trace_form_data_field_id=trace_form_fields.trace_field_id " +
                                "AND trace_form_data.trace_form_data_batch=? AND trace_form_data.trace_form_data_group_id='" + groupId + "'" else "") +
                        " " +
                        (if (isEnglish()) "" else " LEFT JOIN trace_form_field_languages " +
                                " ON trace_form_field_languages.trace_form_field_referance_id=trace_form_fields.trace_field_id" +
                                " AND trace_form_field_languages.language_id='" + getLang_id() + "'") +
                        " WHERE trace_form_fields.trace_field_group_id='" + groupId + "' AND " +
                        if (optionId == 0) "(trace_form_fields.trace_field_parent=0 OR trace_form_fields.trace_field_parent IS NULL)" else "trace_form_fields.trace_field_parent=" + optionId
            // The batch is bound only for history, which is the only case with a "?" in the query.
            val cursor = mDatabase!!.rawQuery(selectQuery, if (isHistory) arrayOf(batch.toString()) else null)
            Log.q("getFormFields", selectQuery, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormFields()
                    model.trace_field_id = cursor.getInt(0)
                    model.trace_field_label = cursor.getString(1)
                    model.trace_field_type = cursor.getInt(2)
                    model.trace_field_point = cursor.getDouble(3)
                    model.trace_field_group_id = cursor.getInt(4)
                    model.trace_field_parent = cursor.getInt(5)
                    model.is_required = cursor.getInt(6)
                    // Column 7 is the translated label only for non-English. A null translation
                    // keeps column 1.
                    if (!isEnglish() && cursor.getString(7) != null) {
                        model.trace_field_label = cursor.getString(7)
                    }
                    if (isHistory) {
                        // The ten history columns start right after the base columns. In English,
                        // choice_id is at 7 and flag at 16. With the translation column they shift
                        // by one: 8 to 17.
                        val temp = if (isEnglish()) 7 else 8
                        val trace_field_data = TraceFormFieldData()
                        trace_field_data.trace_field_data_choice_id = cursor.getInt(temp)
                        trace_field_data.trace_field_data_text_area = cursor.getString(temp + 1)
                        trace_field_data.trace_field_data_image = cursor.getString(temp + 2)
                        trace_field_data.trace_field_data_date = cursor.getString(temp + 3)
                        trace_field_data.trace_field_data_price = cursor.getString(temp + 4)
                        trace_field_data.trace_field_data_farmer_id = cursor.getInt(temp + 5)
                        trace_field_data.trace_field_data_batch = cursor.getString(temp + 6)
                        trace_field_data.entry_at = cursor.getString(temp + 7)
                        trace_field_data.trace_form_data_file = cursor.getString(temp + 8)
                        trace_field_data.flag = cursor.getInt(temp + 9)
                        model.history = trace_field_data
                    }
                    fieldList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return fieldList
    }

    fun getFormOptions(fieldId: Int): ArrayList<TraceFormOptions> {
        val optionList: ArrayList<TraceFormOptions> = ArrayList<TraceFormOptions>()
        openDatabase()
        try {
            // Column indexes are 0 id, 1 label, 2 value, 3 percentage, and 4 the translated label
            // for non-English only. The trailing //4 and //5 count columns from 1.
            val selectQuery = "SELECT trace_form_options.trace_option_id, " +
                    "trace_form_options.trace_option_label, trace_form_options.trace_option_value, " +
                    "trace_form_options.trace_option_percentage" + //4
                    (if (isEnglish()) "" else ", trace_form_option_languages.trace_option_label") + //5
                    " FROM trace_form_options" +
                    (if (isEnglish()) "" else " LEFT JOIN trace_form_option_languages ON trace_form_option_languages.trace_form_option_referance_id=trace_form_options.trace_option_id AND trace_form_option_languages.language_id='" + getLang_id() + "'") +
                    " WHERE trace_form_options.trace_option_field_id='" + fieldId + "' ORDER BY trace_form_options.trace_option_priority"

            val cursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getCountries", selectQuery, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormOptions()
                    model.trace_option_id = cursor.getInt(0)
                    model.trace_option_label = cursor.getString(1)
                    // Column 2 is selected but never read into the model.
                    model.trace_option_percentage = cursor.getDouble(3)
                    if (!isEnglish()) {
                        // Column 4 exists only when not English. It replaces the label only when a
                        // translation is present.
                        val temp = cursor.getString(4)
                        if (temp != null) model.trace_option_label = temp
                    }
                    optionList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return optionList
    }

    fun getFarmerFormHistoryList(formId: Int): ArrayList<TraceFormGroups> {
        val historyList: ArrayList<TraceFormGroups> = ArrayList<TraceFormGroups>()
        openDatabase()
        try {
            // GROUP BY batch returns one row per saved batch, newest entry_at first. The
            // subqueries add the number of flag 10 rows in trace_form_data for the batch (column
            // 5), the number of groups in the form (column 6) and the number of distinct groups
            // with data in the batch (column 7).
            val selectQuery =
                "SELECT trace_form_farmer_data.trace_form_farmer_field, " +
                        "trace_form_farmer_data.trace_form_farmer_value, trace_form_farmer_data.trace_form_farmer_data_batch, " +
                        "trace_form_farmer_data.entry_at, trace_form_farmer_data.flag,  " +
                        "(SELECT Count(*) FROM trace_form_data WHERE " +
                        "trace_form_data.trace_form_data_batch=trace_form_farmer_data.trace_form_farmer_data_batch AND trace_form_data.flag=10)," +
                        " (SELECT COUNT(*) FROM trace_form_groups WHERE trace_form_groups.trace_group_form_id=trace_form_farmer_data.trace_form_farmer_data_form_id)" +
                        ",  " +
                        "(SELECT COUNT(DISTINCT  table1.trace_form_data_group_id) FROM trace_form_data as table1 WHERE " +
                                "table1.trace_form_data_form_id=trace_form_farmer_data.trace_form_farmer_data_form_id AND " +
                                "table1.trace_form_data_batch=trace_form_farmer_data.trace_form_farmer_data_batch)" +
                        " FROM trace_form_farmer_data " +
                        " WHERE  trace_form_farmer_data.trace_form_farmer_data_form_id='" + formId + "' GROUP BY trace_form_farmer_data.trace_form_farmer_data_batch " +
                        "ORDER BY trace_form_farmer_data.entry_at DESC"
            val cursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getFarmerFormHistoryList", selectQuery, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormGroups()
                    // Group id 0 and form_type 20 set these rows apart from those built by
                    // getFormHistoryList, which uses -1 and 30.
                    model.trace_group_id = 0
                    // Holds the farmer value from column 1 of the grouped row, not a group name.
                    model.trace_group_name = cursor.getString(1)
                    model.trace_group_form_id = formId
                    model.form_type = 20
                    val history = TraceFormFieldData()
                    history.trace_field_data_batch = cursor.getString(2)
                    history.entry_at = cursor.getString(3)
                    // 10 while the batch still has entries flagged 10, else 20
                    history.flag =
                        if (cursor.getInt(4) == 10 || cursor.getInt(5) > 0) 10 else 20
                    model.history = history
                    // For example, a form with 5 groups and data for 3 of them in this batch gives
                    // groupCount 5 and groupCountEntered 3.
                    model.groupCount = cursor.getInt(6)
                    model.groupCountEntered = cursor.getInt(7)
                    historyList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return historyList
    }

    fun getFormHistoryList(formId: Int): ArrayList<TraceFormGroups> {
        val historyList: ArrayList<TraceFormGroups> = ArrayList<TraceFormGroups>()
        openDatabase()
        try {
            // Grouped by batch, so each batch gives one row even when the farmer or picture joins
            // match several rows. The column order here fixes the indexes 0 to 17 read below.
            val selectQuery =
                "SELECT trace_form_data.trace_form_data_field_id,trace_form_data.trace_form_data_choice_id," +
                        "trace_form_data.trace_form_data_text_area,trace_form_data.trace_form_data_image," +
                        "trace_form_data.trace_form_data_date,trace_form_data.trace_form_data_price," +
                        "trace_form_data.trace_form_data_farmer_id,trace_form_data.trace_form_data_group_id," +
                        "trace_form_data.trace_form_data_form_id,trace_form_data.trace_form_data_batch," +
                        "trace_form_data.entry_at,(SELECT Count(*) FROM trace_form_data as table1 WHERE trace_form_data.trace_form_data_batch=table1.trace_form_data_batch AND table1.flag=10), " +
                        "farmer.farmer_first_name,farmer.farmer_last_name,farmer.farmer_code, picture.picture_name" +
                        ",(SELECT COUNT(*) FROM trace_form_groups WHERE trace_form_groups.trace_group_form_id=trace_form_data.trace_form_data_form_id)" +
                        ",  (SELECT COUNT(DISTINCT  table1.trace_form_data_group_id) FROM trace_form_data as table1 WHERE " +
                                "table1.trace_form_data_form_id=trace_form_data.trace_form_data_form_id AND " +
                                "table1.trace_form_data_batch=trace_form_data.trace_form_data_batch)" +
                        " FROM trace_form_data " +
                        "LEFT JOIN farmer ON farmer.farmer_id=trace_form_data.trace_form_data_farmer_id " +
                        "LEFT JOIN picture ON picture.picture_referance_id=trace_form_data.trace_form_data_farmer_id AND picture.picture_table='farmer'" +
                        " WHERE  trace_form_data.trace_form_data_form_id='" + formId + "' GROUP BY trace_form_data.trace_form_data_batch ORDER BY trace_form_data.entry_at DESC"
            val cursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getFarmerFormHistoryList", selectQuery, cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val model = TraceFormGroups()
                    // Group id -1 and form_type 30 mark a form-data history row, unlike the 0/20
                    // rows of getFarmerFormHistoryList.
                    model.trace_group_id = -1
                    model.form_type = 30
                    val history = TraceFormFieldData()
                    history.trace_field_data_field_id = cursor.getInt(0)
                    history.trace_field_data_choice_id = cursor.getInt(1)
                    history.trace_field_data_text_area = cursor.getString(2)
                    history.trace_field_data_image = cursor.getString(3)
                    history.trace_field_data_date = cursor.getString(4)
                    history.trace_field_data_price = cursor.getString(5)
                    history.trace_field_data_farmer_id = cursor.getInt(6)
                    history.trace_field_data_group_id = cursor.getInt(7)
                    history.trace_field_data_form_id = cursor.getInt(8)
                    history.trace_field_data_batch = cursor.getString(9)
                    history.entry_at = cursor.getString(10)
                    // Unlike the farmer history, the row's own flag is not read here. The batch is
                    // 10 as soon as any of its rows is flagged 10, else 20.
                    history.flag =
                        if (cursor.getInt(11) > 0) 10 else 20
                    model.history = history
                    val farmer = FarmerListModel()
                    farmer.farmer_first_name = cursor.getString(12)
                    farmer.farmer_last_name = cursor.getString(13)
                    farmer.farmer_code = cursor.getString(14)
                    farmer.picture_name = cursor.getString(15)
                    model.farmer = farmer
                    // Column 16 is the total group count for the form. Column 17 is the number of
                    // distinct groups that have data in this batch.
                    model.groupCount = cursor.getInt(16)
                    model.groupCountEntered = cursor.getInt(17)
                    historyList.add(model)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return historyList
    }

    /**
     * True when any farmer data row exists for this form and batch.
     */
    fun isFormFarmerGroupEntered(formId: Int, batch: String): Boolean {
        var result: Boolean = false
        openDatabase()
        try {
            val selectQuery =
                "SELECT * FROM trace_form_farmer_data WHERE trace_form_farmer_data.trace_form_farmer_data_batch=?" +
                        " AND trace_form_farmer_data.trace_form_farmer_data_form_id='" + formId + "'"
            val cursor = mDatabase!!.rawQuery(selectQuery, arrayOf(batch))
            Log.q("isFormFarmerGroupEntered", selectQuery, cursor.count)
            // Only the row count is used, and the selected columns are never read.
            if (cursor.count > 0) {
                result = true
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return result
    }

    /**
     * groupId 0 drops the group filter, so the check covers any group of the form.
     */
    fun isFormGroupEntered(formId: Int, groupId: Int, batch: String): Boolean {
        var result: Boolean = false
        openDatabase()
        try {
            val selectQuery =
                "SELECT * FROM trace_form_data WHERE trace_form_data.trace_form_data_batch=? " +
                        "AND trace_form_data.trace_form_data_form_id='" + formId + "'" +
                        if (groupId == 0) "" else {
                            " AND trace_form_data.trace_form_data_group_id='" + groupId + "'"
                        }
            val cursor = mDatabase!!.rawQuery(selectQuery, arrayOf(batch))
            Log.q("isFormGroupEntered", selectQuery, cursor.count)
            if (cursor.count > 0) {
                result = true
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return result
    }

    /**
     * True when at least one row for this batch, group and form has flag 20 or no flag. Rows
     * flagged only 10 give false, as does an empty result.
     */
    fun isTraceGroupSynced(formId: Int, groupId: Int, batch: String): Boolean {
        var entered: Boolean = false
        openDatabase()
        try {
            val selectQuery =
                "SELECT * FROM trace_form_data WHERE trace_form_data.trace_form_data_batch=?" +
                        " AND trace_form_data.trace_form_data_group_id='$groupId' AND trace_form_data.trace_form_data_form_id='$formId'" +
                        " AND (flag=20 OR flag IS NULL)"
            val cursor = mDatabase!!.rawQuery(selectQuery, arrayOf(batch))
            Log.q("isTraceGroupSynced", selectQuery, cursor.count)
            if (cursor.count > 0) {
                entered = true
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return entered
    }

}
