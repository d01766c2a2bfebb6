package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.Alert
import apps.corbelbiz.traceipm_v2_android.models.Crop
import apps.corbelbiz.traceipm_v2_android.models.PestDisease
import apps.corbelbiz.traceipm_v2_android.models.TrainingTopics

/**
 * The schema version is whatever DeviceInfo.getAppVersion returns, so a higher value makes
 * SQLiteOpenHelper treat the file as needing an upgrade. The !! throws during construction if that
 * call gives null.
 */
class DatabaseHelper(private val mContext: Context) : SQLiteOpenHelper(mContext, DATABASE_NAME, null, DeviceInfo.getAppVersion(mContext)!!) {
    private lateinit var prefs: SharedPreferences
    /**
     * Only createTrainingBatches sets this, and only on failure. It is not reset on success, so
     * read it only after a false return.
     */
    var ERROR_MSG: String? = null
    private lateinit var globalStuffs: GlobalStuffs

    private var mDatabase: SQLiteDatabase? = null

    fun deleteTrainingBatch(titleId: Int, batch: String?): Boolean {
        openDatabase()
        return try {
            // All three deletes share one transaction, so a batch never loses only some of its
            // rows. Only rows with flag 10 match, which is the flag createTrainingBatches writes;
            // rows with any other flag stay.
            mDatabase?.beginTransaction()
            //Delete Training Title and Batch farmers
            mDatabase?.delete(
                "training_title_farmers", "title_farmer_title_id=? AND training_batch_no=? AND flag=?",
                arrayOf(
                    titleId.toString(),
                    batch,
                    "10"
                )
            )
            // Delete batch
            mDatabase?.delete(
                "training_batches",
                "training_title_id=? AND training_batch_no=? AND flag=?",
                arrayOf(
                    titleId.toString(),
                    batch,
                    "10"
                )
            )
            // Delete Topic
            mDatabase?.delete(
                "training_topics",
                "training_title_id=? AND training_batch_no=? AND flag=?",
                arrayOf(
                    titleId.toString(),
                    batch,
                    "10"
                )
            )
            // Without this mark, endTransaction in the finally block rolls back all three deletes.
            mDatabase?.setTransactionSuccessful()
            Log.q("deleteTrainingBatch", "DELETE ")
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            // The transaction must end before closeDatabase runs, and it ends on both the success
            // and exception paths.
            mDatabase?.endTransaction()
            closeDatabase()
        }

    }

    fun getTrainingTopics(batch: String?, titleId: Int): ArrayList<TrainingTopics> {

        openDatabase()
        val topicList: ArrayList<TrainingTopics> = ArrayList()
        try {
            // Columns 7 and 8 exist only for a non-English language. The LEFT JOIN keeps topics
            // that have no translation, and those columns are NULL for them.
            val TRAINING_TOPICS_SELECT_QUERY = ("SELECT  id, training_topics.training_topic_id, training_topics.training_topic, training_topics.training_topic_speakers, training_topics.training_title_id, entry_at, flag"
                    + (if (!isEnglish()) ",training_topic_languages.training_topic,training_topic_languages.training_topic_speakers" else "")
                    + " FROM training_topics"
                    + (if (!isEnglish()) " LEFT JOIN training_topic_languages ON training_topic_languages.training_topic_id=training_topics.training_topic_id AND training_topic_languages.language_id='$lang_id'" else "")
                    + " WHERE training_title_id='" + titleId + "' AND training_batch_no ISNULL OR training_batch_no=? ORDER BY training_topics.training_topic" )
            // The batch is a bound argument, while titleId and lang_id are written into the SQL
            // text.
            val c: Cursor = mDatabase!!.rawQuery(TRAINING_TOPICS_SELECT_QUERY, arrayOf(batch.toString()))


            Log.q("getTrainingTopics", TRAINING_TOPICS_SELECT_QUERY +" "+ c.count)

            if (c.getCount() > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val listModel = TrainingTopics()
                    listModel.training_topic_id = c.getInt(0)
                    listModel.training_topic = c.getString(2)
                    listModel.training_topic_speakers = c.getString(3)
                    listModel.training_title_id = c.getInt(4)
                    listModel.entry_at = c.getString(5)
                    listModel.flag = c.getInt(6)

                    // A translated value replaces the default text only when it is non-null, so
                    // untranslated topics keep their base wording.
                    if(!isEnglish()){
                        if (c.getString(7) != null)
                            listModel.training_topic = c.getString(7)
                        if (c.getString(8) != null)
                            listModel.training_topic_speakers = c.getString(8)
                    }
                    topicList.add(listModel)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return topicList // Return list
    }

    fun createTrainingBatches(
        topics: ArrayList<TrainingTopics>,
        titleId: Int,
        date: String,
        batch: String,
        remarks: String,
        farmersIds: List<String>
    ): Boolean {
        openDatabase()
        return try {
            // Topics, batch and farmer rows either all commit or none do. insertOrThrow raises on
            // a failed insert, and the catch then leaves the transaction unmarked so it rolls
            // back.
            mDatabase?.beginTransaction()

            //Insert training topic
            for (list in topics) {
                val topicValues = ContentValues()
                topicValues.put("training_topic", list.training_topic)
                // Training Topic Speakers
                var speakers: String? = list.training_topic_speakers
                // Speakers are stored trimmed and only when non-blank. A blank or null value
                // leaves the column out of the insert.
                if (speakers != null && speakers.trim() != "") {
                    speakers = speakers.trim()
                    topicValues.put("training_topic_speakers", speakers)
                }

                topicValues.put("training_title_id", titleId)
                topicValues.put("training_batch_no", batch)
                // Each topic's entry_at is the time of this call, but the batch row uses the
                // caller's date.
                topicValues.put("entry_at", GlobalStuffs.dateCreatedAt())
                topicValues.put("flag", 10)
                mDatabase?.insertOrThrow(
                    "training_topics", null, topicValues
                )
            }

            val titleValues = ContentValues()
            titleValues.put("training_title_id", titleId)
            titleValues.put("training_batch_no", batch)
            // Check for the Training Remerks
            if (remarks.trim() != "")
                titleValues.put("remarks", remarks.trim())
            titleValues.put("entry_at", date)
            titleValues.put("flag", 10)
            // insert the training batch
            mDatabase?.insertOrThrow(
                "training_batches", null, titleValues
            )
            // Only the text before the first space is passed on. For "day time", only "day" is
            // used, so farmer rows get the date without its time part.
            val dateOnly= globalStuffs.strDtWithTime(date.split(" ")[0], mContext)
            // One ContentValues is reused for every farmer, and only title_farmer_farmer_id
            // changes per insert. An empty farmersIds still commits the topics and batch, with no
            // farmer rows.
            val farmersValue = ContentValues()
            farmersValue.put("title_farmer_title_id", titleId)
            farmersValue.put("training_batch_no", batch)
            farmersValue.put("entry_at", dateOnly)
            farmersValue.put("flag", 10)
            for (farmerId in farmersIds) {
                farmersValue.put("title_farmer_farmer_id",farmerId)
                mDatabase?.insertOrThrow(
                        "training_title_farmers", null, farmersValue
                )
            }
            mDatabase?.setTransactionSuccessful()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
            false
        } finally {
            mDatabase?.endTransaction()
            closeDatabase()
        }

    }

    fun fetchPestDiesseCombo(crop_id: Int): ArrayList<PestDisease> {
        openDatabase()
        val diseasesList: ArrayList<PestDisease> = ArrayList()
        try {
            openDatabase()
            // Select All Query
            val diseasesSelect = "SELECT pest_disease.pest_disease_id, pest_disease.pest_disease_name " +
                    (if(isEnglish()) "" else ",pest_disease_language.pest_disease_language_name ")+" FROM pest_disease  "+
                    (if(isEnglish()) "" else " LEFT JOIN pest_disease_language ON pest_disease_language.pest_disease_id=pest_disease.pest_disease_id AND pest_disease_language.language_id='${lang_id}'")+
                    " INNER JOIN crop_pest_disease ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id AND crop_pest_disease.crop_pest_disease_crop_id='$crop_id'"

            // looping through all rows and adding to
            //list
            val c: Cursor = mDatabase!!.rawQuery(diseasesSelect, null)

            Log.q("fetchPestDiesseCombo",diseasesSelect,c.count)
            if (c.getCount() > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val lstModel = PestDisease()
                    lstModel.pest_disease_id = c.getInt(0)
                    lstModel.pest_disease_name = c.getString(1)
                    // Column 2 is read only when it was selected. A null translation falls back to
                    // the base name.
                    if(!isEnglish() && (c.getString(2) != null))
                        lstModel.pest_disease_name = c.getString(2)
                    diseasesList.add(lstModel)
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return diseasesList // Return list
    }
    fun insertAlert(
        plot_id: String,
        date: String,
        diseaseId: Int,
        area: String,
        observation: String,
        esculate: Int,
        image: String?,
        audio:String?,
        others: String?,
        crop_id:Int,
        farmerId: Int,
        seasonId:Int
    ): Boolean {
        openDatabase()
        return try {
            // insert the alert row
            val v = ContentValues()
            v.put("pest_disease_alert_plot_id", plot_id)
            v.put("pest_disease_alert_date", date)
            v.put("pest_disease_alert_crop_pest_disease_id", diseaseId)
            v.put("pest_disease_alert_area_affected", area)
            v.put("pest_disease_alert_observation", observation)
            v.put("pest_disease_alert_escalate", esculate)
            // Image and audio are left out when null, but others is always put, even when null.
            if(image!=null)
                v.put("pest_disease_alert_image", image)
            if(audio!=null)
                v.put("pest_disease_alert_audio", audio)
            v.put("pest_disease_alert_disease_other", others)
            v.put("pest_disease_alert_farmer_id", farmerId)
            v.put("pest_disease_alert_crop_id", crop_id)
            v.put("pest_disease_alert_season_id", seasonId)
            v.put("flag", 10)
            v.put("entry_at", GlobalStuffs.dateCreatedAt())
            // The alert id is built from the stored user id (0 if the preference is missing) and
            // the crop id.
            v.put("alert_id", globalStuffs.NameAlertBatch(prefs.getInt(GlobalStuffs.PREF_USER_ID, 0), crop_id))
            // This is a single insert with no transaction, so a failure leaves nothing written.
            mDatabase!!.insertOrThrow("pest_disease_alert",  null, v)

            true
        } catch (e: SQLException) {
            e.printStackTrace()
            false
        } finally {
            closeDatabase()
        }


    }

    fun getPestSymptom(cropId: Int,pest_disease_id: Int):String{
        var symptoms:String=""
        openDatabase()
        try {
            val selectQuery = ("SELECT crop_pest_disease_symptoms FROM crop_pest_disease INNER JOIN pest_disease"
                    +" ON pest_disease.pest_disease_id=crop_pest_disease.crop_pest_disease_pest_disease_id"
                    +" WHERE "
                    + "crop_pest_disease_crop_id='"+ cropId +"' AND pest_disease_id='"+pest_disease_id+"'")
            // looping through all rows and adding to
            //list
            val c: Cursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getPestSymptom",selectQuery,c.count)
            if (c.getCount() > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    // Null, empty and the literal text "null" are skipped. When several rows
                    // match, the last qualifying one wins, and "" is returned if none qualify.
                    if(c.getString(0)!=null && c.getString(0).length > 0 && c.getString(0)!="null"){
                        symptoms=c.getString(0)
                    }

                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return symptoms
    }

    fun getPestManage(cropId: Int,pest_disease_id: Int):String{
        var symptoms:String=""
        openDatabase()
        try {
            val selectQuery = ("SELECT crop_pest_disease_management FROM crop_pest_disease INNER JOIN  pest_disease"
                    +" ON pest_disease.pest_disease_id=crop_pest_disease.crop_pest_disease_pest_disease_id"
                    +" WHERE "
                    + "crop_pest_disease_crop_id='"+ cropId +"' AND pest_disease_id='"+pest_disease_id+"'")
            // looping through all rows and adding to
            //list
            val c: Cursor = mDatabase!!.rawQuery(selectQuery, null)
            Log.q("getPestManage",selectQuery,c.count)
            if (c.getCount() > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    // Same rule as getPestSymptom: the last non-null, non-empty value that is not
                    // "null" wins.
                    if(c.getString(0)!=null && c.getString(0).length > 0 && c.getString(0)!="null"){
                        symptoms=c.getString(0)
                    }

                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return symptoms
    }

    fun alertHistory(plotID:String):ArrayList<Alert>{
        openDatabase()
        val alertList: ArrayList<Alert> = ArrayList()
        try {
            val selectQuery = ("SELECT id, pest_disease_alert_date,"
                    +"  pest_disease_alert_crop_pest_disease_id, pest_disease_alert_area_affected, pest_disease_alert_observation, pest_disease_alert_escalate, pest_disease_alert_image,pest_disease_alert_disease_other"
                    +",pest_disease_alert_plot_id,pest_disease_alert_farmer_id,pest_disease_alert.flag,pest_disease_alert.alert_id, pest_disease_alert_crop_id, "
                    +" crops.crop_area_unit, crop_units.crop_unit_title"
                    +" FROM pest_disease_alert "
                    +" LEFT JOIN crops ON crops.crop_id=pest_disease_alert_crop_id"
                    +" LEFT JOIN crop_units ON crop_units.crop_unit_id=crops.crop_area_unit"
                    +" WHERE pest_disease_alert_plot_id=? "
                    +" ORDER BY pest_disease_alert_id DESC")

            var alert:Alert
            // looping through all rows and adding to
            //list
            val c: Cursor = mDatabase!!.rawQuery(selectQuery, arrayOf(plotID))
            Log.q("alertHistory",selectQuery,c.count)
            if (c.getCount() > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    alert = Alert()
                    alert.id = c.getInt(0)
                    alert.date = c.getString(1)
                    alert.alertType = c.getInt(2)
                    alert.loss= c.getString(3)
                    alert.observation=c.getString(4)
                    alert.esculate=c.getInt(5)
                    alert.image=c.getString(6)
                    alert.others=c.getString(7)
                    alert.plotID=c.getString(8)
                    alert.farmerID=c.getInt(9)
                    alert.flag=c.getInt(10)
                    alert.alert_id=c.getString(11)

                    val crop=Crop()
                    // The crop columns come from LEFT JOINs and can be NULL when no crops or
                    // crop_units row matches.
                    crop.crop_id=c.getInt(12)
                    crop.crop_area_unit=c.getInt(13)
                    crop.crop_unit_title=c.getString(14)

                    alert.crop=crop
                    alertList.add(alert)
                    c.moveToNext()
                }
            }
            c.close()
        }catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        // return list
        return alertList
    }

    fun deleteAlertHistory(id:Int):Boolean{
        openDatabase()
        return try {
            // Deletion is limited to the current farmer and plot taken from GlobalStuffs, and to
            // flag 10. The result is true only when at least one row was removed.
            val args=arrayOf(id.toString(),GlobalStuffs.farmer_Id.toString(), GlobalStuffs.plot_batch_Id, "10")
            Log.q("deleteAlertHistory","id=? AND pest_disease_alert_farmer_id=? AND pest_disease_alert_plot_id=? AND flag=? "+args.joinToString())
            mDatabase!!.delete("pest_disease_alert","id=? AND pest_disease_alert_farmer_id=? AND pest_disease_alert_plot_id=? AND flag=?",args) > 0
        } catch (e: SQLException) {
            e.printStackTrace()
            false
        } finally {
            closeDatabase()
        }
    }

    fun alertName(id:Int):String{
        openDatabase()
        var  name=""
        try {
            openDatabase()
            // Select All Query
            val sbName = "SELECT pest_disease_name FROM pest_disease INNER JOIN crop_pest_disease ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id WHERE crop_pest_disease_id="+id

            val c: Cursor = mDatabase!!.rawQuery(sbName, null)
            // Only the first matching row is used, and "" is returned when nothing matches.
            if (c.getCount() > 0) {
                c.moveToFirst()
                name=c.getString(0)
                c.moveToNext()
            }
            c.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return name
    }
    //get the reply
    fun alertReply(alertId:String?,plotID:String,farmerId: Int):String{
        openDatabase()
        var  replay_details=""
        try {
            openDatabase()
            // Select All Query
            val select_details = "SELECT pest_disease_alert_reply_details FROM pest_disease_alert_reply where " +
                    "pest_disease_alert_reply_alert_id=? AND pest_disease_alert_reply_plot_id=? AND pest_disease_alert_reply_farmer_id='" + farmerId+"'"

            // The alert id and plot are bound arguments, while farmerId is written into the SQL
            // text. Only the first reply row is returned, or "" if none match.
            val cur: Cursor = mDatabase!!.rawQuery(select_details, arrayOf(alertId.toString(), plotID))
            Log.d("cat", "cu count" + cur.count)

            if (cur.getCount() > 0) {
                cur.moveToFirst()
                replay_details=cur.getString(0)
                cur.moveToNext()
            }
            cur.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return replay_details
    }

}
