package apps.corbelbiz.traceipm_v2_android

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.FarmerListModel
import apps.corbelbiz.traceipm_v2_android.models.PackageOfPractice
import apps.corbelbiz.traceipm_v2_android.models.PopTraining
import apps.corbelbiz.traceipm_v2_android.models.PopTrainingCategory
import apps.corbelbiz.traceipm_v2_android.models.TrainingBatches
import apps.corbelbiz.traceipm_v2_android.models.TrainingTitles
import kotlin.io.use

/**
 * Each query method opens the database, copies the rows into model objects and closes the database
 * in finally, so the lists it returns do not depend on an open cursor.
 */
class DatabaseHelper : SQLiteOpenHelper {
    /**
     * This is dereferenced with !! after openDatabase, so openDatabase must leave it non-null
     * before any query runs.
     */
    private var mDatabase: SQLiteDatabase? = null

    /**
     * Returns the packages of practice of a crop, ordered by their start date,
     * with names and notes in the current language where available.
     */
    fun getPOPList(cropId: Int): java.util.ArrayList<PackageOfPractice> {
        val list = java.util.ArrayList<PackageOfPractice>()
        val english = isEnglish()
        try {
            this.openDatabase()

            var query = "SELECT package_of_practice.package_of_practice_id, package_of_practice.package_of_practice_crop_management_practice_id, package_of_practice.package_of_practice_from_date, package_of_practice.package_of_practice_to_date, package_of_practice.package_of_practice_name, package_of_practice.package_of_practice_short_note, crop_stages.crop_stage_name"

            // The translated columns are appended only for other languages, so indices 7 and 8
            // exist only when english is false.
            if (english) query += "" else query += ",package_of_practice_language.package_of_practice_name, package_of_practice_language.package_of_practice_short_note"

            query += " FROM package_of_practice"
            query += if (!english) "  LEFT JOIN package_of_practice_language ON package_of_practice_language.package_of_practice_id=package_of_practice.package_of_practice_id AND package_of_practice_language.language_id=" + getLang_id() else ""

            // Rows come back ordered by the stored from date in ascending order.
            query += " LEFT JOIN crop_stages ON package_of_practice.package_of_practice_crop_stage_id=crop_stages.crop_stage_id " + " WHERE package_of_practice.package_of_practice_crop_id='" + cropId + "' ORDER BY package_of_practice.package_of_practice_from_date ASC"

            val cursor = mDatabase!!.rawQuery(query, null)

            Log.q("getPOPList ", query, cursor.count)

            // An empty result returns an empty list. On an SQLException the rows added so far are
            // returned.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val picture = PackageOfPractice()
                    picture.package_of_practice_id = cursor.getInt(0)
                    picture.package_of_practice_crop_management_practice_id = cursor.getInt(1)
                    picture.package_of_practice_from_date = cursor.getString(2)
                    picture.package_of_practice_to_date = cursor.getString(3)
                    picture.package_of_practice_name = cursor.getString(4)
                    picture.package_of_practice_short_note = cursor.getString(5)

                    picture.fromdate = GlobalStuffs.string2date(cursor.getString(2))
                    picture.todate = GlobalStuffs.string2date(cursor.getString(3))

                    picture.crop_stage_name = cursor.getString(6)


                    // A translation replaces the base name or note only when it is non-null, so a
                    // missing translation row falls back to the base text.
                    if (!english) {
                        if (cursor.getString(7) != null) picture.package_of_practice_name =
                            cursor.getString(7)
                        if (cursor.getString(8) != null) picture.package_of_practice_short_note =
                            cursor.getString(8)
                    }

                    list.add(picture)

                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()

            Log.q("getData", e)
        } finally {
            this.closeDatabase()
        }

        return list
    }

    /**
     * Returns the picture names attached to a package of practice.
     */
    fun getPOPImages(popId: Int): java.util.ArrayList<String> {
        val listOfImages = java.util.ArrayList<String>()
        try {
            this.openDatabase()

            val query =
                "SELECT picture.picture_name from picture inner join  package_of_practice ON picture.picture_referance_id=package_of_practice.package_of_practice_id " +
                        "WHERE picture.picture_table='package_of_practice' AND package_of_practice.package_of_practice_id='" + popId + "'"

            Log.d("query images ", query)

            val cursor = mDatabase!!.rawQuery(query, null)

            Log.q("getPOPImages", query, cursor.count)

            // A package of practice with no pictures gives an empty list.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    listOfImages.add(cursor.getString(0))
                    Log.d("getimages", "ID" + cursor.getString(0))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            Log.d("getimages", "exception$e")
        } finally {
            this.closeDatabase()
        }
        return listOfImages
    }

    /**
     * Returns the details of one package of practice, with name and notes
     * in the current language where available.
     */
    fun getPOPDetails(popId: Int): java.util.ArrayList<PackageOfPractice> {
        val listOfPackageOfPractice = java.util.ArrayList<PackageOfPractice>()
        try {
            val isEnglish = isEnglish()
            this.openDatabase()

            var query =
                "SELECT package_of_practice.package_of_practice_id, package_of_practice.package_of_practice_from_date, package_of_practice.package_of_practice_to_date, package_of_practice.package_of_practice_name, package_of_practice.package_of_practice_detailed_note"
            // Base columns are 0 to 4 and translated columns are 5 to 7. The base short note is
            // not selected, so it is set only from a translation.
            if (isEnglish) query += "" else query += ",package_of_practice_language.package_of_practice_name, package_of_practice_language.package_of_practice_short_note, package_of_practice_language.package_of_practice_detailed_note"

            query += " FROM package_of_practice" +
                    (if (!isEnglish) "  LEFT JOIN package_of_practice_language ON package_of_practice_language.package_of_practice_id=package_of_practice.package_of_practice_id AND package_of_practice_language.language_id=" + getLang_id() else "") +
                    " WHERE package_of_practice.package_of_practice_id='" + popId + "'"


            val cursor = mDatabase!!.rawQuery(query, null)

            Log.q("getPOPDetails ", query, cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val data = PackageOfPractice()
                    data.package_of_practice_id = cursor.getInt(0)
                    data.package_of_practice_from_date = cursor.getString(1)
                    data.package_of_practice_to_date = cursor.getString(2)
                    data.package_of_practice_name = cursor.getString(3)
                    data.package_of_practice_detailed_note = cursor.getString(4)
                    data.fromdate = GlobalStuffs.string2date(cursor.getString(1))
                    data.todate = GlobalStuffs.string2date(cursor.getString(2))

                    if (!isEnglish) {

                        if (cursor.getString(5) != null) data.package_of_practice_name =
                            cursor.getString(5)
                        if (cursor.getString(6) != null) data.package_of_practice_short_note =
                            cursor.getString(6)
                        if (cursor.getString(7) != null) data.package_of_practice_detailed_note =
                            cursor.getString(7)
                    }

                    listOfPackageOfPractice.add(data)

                    Log.d("getData", "ID" + cursor.getString(3))
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.d("getData", "exception$e")
        } finally {
            this.closeDatabase()
        }
        return listOfPackageOfPractice
    }

    /**
     * Returns the path of the newest package of practice document of a crop,
     * preferring the given language over the default one.
     */
    fun getPOPDocument(crop_id: Int, language_id: Int): String? {
        this.openDatabase()
        var file: String? = null
        // Only the first row is read: the loop always breaks after one pass. Rows are sorted by
        // version first, then by language id, so for equal versions a given language id above 1 is
        // chosen over language 1, which is the fallback.
        try {
            val query: String =
                "SELECT picture_path.picture_path, pop_doc_document_name " +
                        "FROM package_of_practice_documents " +
                        " LEFT JOIN picture_path " +
                        "ON table_name='package_of_practice_documents' " +
                        "WHERE " +
                        " pop_doc_crop_id='" + crop_id + "' " +
                        "AND (pop_doc_language_id=1 " +
                        "OR pop_doc_language_id='" + language_id + "') " +
                        "AND pop_doc_document_name IS NOT NULL " +
                        "ORDER BY pop_doc_version DESC, pop_doc_language_id DESC"

            // Language 1 is always accepted next to the requested language, so language 1 is
            // returned when no document in the requested language exists.
            val cursor = mDatabase!!.rawQuery(query, null)

            Log.q("getPOPDocument", query + "  " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    // With no picture_path row, the document name is returned alone. Otherwise it
                    // is joined to the path with a slash, for example "docs" and "a.pdf" give
                    // "docs/a.pdf".
                    if (cursor.getString(0) == null) {
                        file = cursor.getString(1)
                        break
                    } else {
                        file = cursor.getString(0) + "/" + cursor.getString(1)
                        break
                    }
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.closeDatabase()
        }
        return file
    }

    /**
     * Returns the training categories of a crop, named in the current language
     * where available.
     */
    fun getPopTrainingCategory(cropId: Int): java.util.ArrayList<PopTrainingCategory> {
        this.openDatabase()
        val list: java.util.ArrayList<PopTrainingCategory> =
            java.util.ArrayList<PopTrainingCategory>()

        try {
            val query: String =
                "SELECT  pop_training_category.pop_training_category_id, pop_training_category.pop_training_category_name, pop_training_category.pop_training_category_crop_id" +
                        (if (!isEnglish()) " ,pop_training_category_languages.pop_training_category_name" else "") +
                        " FROM pop_training_category" +
                        (if (!isEnglish()) " LEFT JOIN pop_training_category_languages ON pop_training_category_languages.pop_training_category_id=pop_training_category.pop_training_category_id AND pop_training_category_languages.language_id=" + getLang_id() else "") +
                        " WHERE pop_training_category_crop_id=" + cropId + " ORDER BY " + (if (!isEnglish()) "pop_training_category_languages.pop_training_category_name" else "pop_training_category.pop_training_category_name")

            val cursor = mDatabase!!.rawQuery(query, null)


            Log.q("getPopTrainingCategory", query + " " + cursor.count)


            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val cat = PopTrainingCategory()

                    cat.pop_training_category_id = cursor.getInt(0)
                    cat.pop_training_category_name = cursor.getString(1)
                    cat.pop_training_category_crop_id = cursor.getInt(2)

                    // A missing translation keeps the base name from column 1.
                    if (!isEnglish()) if (cursor.getString(3) != null) cat.pop_training_category_name =
                        cursor.getString(3)

                    list.add(cat)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.closeDatabase()
        }

        return list
    }

    /**
     * Returns the training files of a crop, optionally limited to one category
     * (0 means all categories).
     */
    fun getPopTrainingFiles(
        popTrainingId: Int,
        lang: Int,
        cropId: Int
    ): java.util.ArrayList<PopTraining> {
        val list = java.util.ArrayList<PopTraining>()
        try {
            // The translation join uses the lang argument, but isEnglish() alone decides whether
            // the join and its columns are added.
            openDatabase()
            // use closes mDatabase when the block ends, even when an exception is thrown, and
            // closeDatabase still runs in finally.
            mDatabase.use { database ->
                var strQuery = "SELECT pop_training.pop_training_id,pop_training_training_category_id,pop_training.pop_training_title,pop_training.pop_training_description,pop_training.pop_training_name, pop_training_type,(SELECT picture_name FROM picture WHERE picture_referance_id=pop_training.pop_training_id AND picture.picture_table='pop_training') AS pic" + (if (isEnglish()) "" else ",pop_training_languages.pop_training_title, pop_training_languages.pop_training_description ") + " FROM pop_training" + (if (isEnglish()) "" else " LEFT JOIN pop_training_languages ON pop_training_languages.pop_training_id=pop_training.pop_training_id AND pop_training_languages.language_id='" + lang + "'") + " LEFT JOIN pop_training_category ON pop_training_category.pop_training_category_id=pop_training.pop_training_training_category_id" + " WHERE 1"
                // A popTrainingId of 0 skips the category filter, so trainings from every category
                // of the crop are returned.
                if (popTrainingId != 0) strQuery += " AND pop_training.pop_training_training_category_id='" + popTrainingId + "'"
                // This filter is on a LEFT JOIN column, so a training with no matching category
                // has a NULL crop id and is dropped.
                strQuery += " AND pop_training_category.pop_training_category_crop_id='" + cropId + "'"
                Log.q("getPopTrainingFiles", strQuery)
                val cursor = database!!.rawQuery(strQuery, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val pop = PopTraining()
                        pop.pop_training_id = cursor.getInt(0)
                        pop.pop_training_training_category_id = cursor.getInt(1)
                        pop.pop_training_title = cursor.getString(2)
                        pop.pop_training_description = cursor.getString(3)
                        pop.pop_training_name = cursor.getString(4)
                        pop.pop_training_type = cursor.getInt(5)
                        pop.pop_training_file_preview = cursor.getString(6)

                        // Columns 7 and 8 exist only when the language join is added. When a
                        // translation is missing, the base title and description are kept.
                        if (!isEnglish()) {

                            if (cursor.getString(7) != null) pop.pop_training_title =
                                cursor.getString(7)
                            if (cursor.getString(8) != null) pop.pop_training_description =
                                cursor.getString(8)
                        }

                        list.add(pop)
                        cursor.moveToNext()
                    }
                }
                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return list
    }

    /**
     * Returns the training titles of type 10 in active seasons, named in the
     * current language where available.
     */
    fun getTrainingTitles(): java.util.ArrayList<TrainingTitles> {
        this.openDatabase()
        val list: java.util.ArrayList<TrainingTitles> =
            java.util.ArrayList<TrainingTitles>()

        try {

            val query: String =
                "SELECT  training_titles.training_title_id, training_titles.training_title, training_titles.training_title_type, training_titles.training_title_date, training_titles.training_title_crop" +
                        (if (!isEnglish()) ",training_title_languages.training_title" else "") +
                        " FROM training_titles" +
                        (if (!isEnglish()) " LEFT JOIN training_title_languages ON training_title_languages.training_title_id=training_titles.training_title_id AND training_title_languages.language_id='" + getLang_id() + "'" else "") +
                        " INNER JOIN seasons ON training_titles.training_title_season=seasons.season_id AND seasons.season_active=10 WHERE training_title_type='10' ORDER BY training_titles.training_title"

            val cursor = mDatabase!!.rawQuery(query, null)


            Log.q("getTrainingTitles", query + " " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val trainingtitles = TrainingTitles()
                    trainingtitles.training_title_id = cursor.getInt(0)
                    trainingtitles.training_title = cursor.getString(1)
                    trainingtitles.training_title_type = cursor.getInt(2)
                    trainingtitles.training_title_date = cursor.getString(3)
                    trainingtitles.training_title_crop = cursor.getString(4)
                    if (!isEnglish()) {
                        val txt = cursor.getString(5)
                        if (txt != null) {
                            trainingtitles.training_title = txt
                        }
                    }

                    list.add(trainingtitles)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.closeDatabase()
        }

        return list
    }

    /**
     * Returns the batches of a training title, newest first, each with its
     * number of farmers.
     */
    fun getTrainingBatches(titleId: Int): java.util.ArrayList<TrainingBatches> {
        this.openDatabase()
        val list: java.util.ArrayList<TrainingBatches> =
            java.util.ArrayList()

        try {

            val query: String =
                "SELECT  " +
                        "training_batch_id, " +
                        "training_title_id, " +
                        "training_batch_no, " +
                        "remarks, " +
                        "entry_at, " +
                        "flag, " +
                        "(SELECT Count(*) FROM training_title_farmers WHERE training_title_farmers.title_farmer_title_id='" + titleId + "' AND training_title_farmers.training_batch_no=training_batches.training_batch_no)" +
                        " FROM training_batches " +
                        "WHERE training_title_id='" + titleId + "' ORDER BY entry_at DESC"

            val cursor = mDatabase!!.rawQuery(query, null)

            Log.q("getTrainingBatches", query + " " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val trainingBatches = TrainingBatches()
                    trainingBatches.training_batch_id = cursor.getInt(0)
                    trainingBatches.training_title_id = cursor.getInt(1)
                    trainingBatches.training_batch_no = cursor.getString(2)
                    trainingBatches.remarks = cursor.getString(3)
                    trainingBatches.entry_at = cursor.getString(4)
                    trainingBatches.flag = cursor.getInt(5)
                    // Column 6 is the farmer count computed in the subquery.
                    trainingBatches.count = cursor.getInt(6)
                    list.add(trainingBatches)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.closeDatabase()
        }

        return list
    }

    /**
     * Returns the farmers of one batch of a training title. When vQuery is given,
     * its columns fill the generic fields a to d instead of the farmer details.
     */
    fun getTrainingBatchHistory(
        titleId: Int,
        batch: String?,
        vQuery: String?
    ): java.util.ArrayList<FarmerListModel> {
        this.openDatabase()
        val list: java.util.ArrayList<FarmerListModel> =
            java.util.ArrayList()

        try {

            val query: String =
                "SELECT " +
                        "farmer.farmer_id, " +
                        "picture.picture_name AS pic," +
                        " phone_number_value, " +
                        (if (vQuery != null) " $vQuery " else "farmer_first_name,farmer_last_name, farmer_code, farmer_father_name, villages.village_name, tahsils.tahsil_name") +
                        " " +
                        " FROM training_title_farmers" +
                        " LEFT JOIN farmer ON farmer.farmer_id=training_title_farmers.title_farmer_farmer_id" +
                        " LEFT JOIN picture ON picture.picture_table='farmer' AND picture.picture_referance_id=farmer.farmer_id" +
                        " LEFT JOIN phone_number ON phone_number_table='farmer' AND phone_number_referance_id=farmer.farmer_id AND phone_number_type='10'" +
                        " LEFT JOIN villages ON villages.village_id=farmer.farmer_village" +
                        " LEFT JOIN tahsils ON tahsils.tahsil_id=farmer.farmer_tashil" +
                        " WHERE title_farmer_title_id='" + titleId + "'" +
                        " AND training_batch_no=?" +
                        " GROUP BY farmer_id"


            // The batch number is bound as an argument; a null batch is matched as "null".
            val cursor = mDatabase!!.rawQuery(query, arrayOf(batch.toString()))

            Log.q("getTrainingBatches", query + " " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val farmer = FarmerListModel()

                    farmer.farmer_id = cursor.getInt(0)
                    farmer.picture_name = cursor.getString(1)
                    farmer.mobile_no = cursor.getString(2)

                    // The same vQuery test that shaped the SELECT decides how columns 3 onward are
                    // read, so the two must stay in step.
                    if (vQuery != null) {
                        farmer.a = cursor.getString(3)
                        farmer.b = cursor.getString(4)
                        farmer.c = cursor.getString(5)
                        farmer.d = cursor.getString(6)
                    } else {
                        farmer.farmer_first_name = cursor.getString(3)
                        farmer.farmer_last_name = cursor.getString(4)
                        farmer.farmer_code = cursor.getString(5)
                        farmer.farmer_father_name = cursor.getString(6)
                        farmer.farmer_village = cursor.getString(7)
                        farmer.farmer_tashil = cursor.getString(8)
                    }
                    list.add(farmer)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.closeDatabase()
        }

        return list
    }

}
