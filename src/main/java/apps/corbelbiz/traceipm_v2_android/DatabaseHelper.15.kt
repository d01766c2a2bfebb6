package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.ActiveIngredient
import apps.corbelbiz.traceipm_v2_android.models.ActivityStage
import apps.corbelbiz.traceipm_v2_android.models.CropPestDisease
import apps.corbelbiz.traceipm_v2_android.models.PestDisease
import java.util.ArrayList

// Query methods that read active ingredients, crop pest diseases, pest diseases, disease images,
// picture paths and crop stages from the local SQLite database.
class DatabaseHelper(private val context: Context) : SQLiteOpenHelper(context, "TraceIPMdb", null, 12) {
    /**
     * Every query dereferences this with !!, so openDatabase must have assigned it before the
     * first rawQuery.
     */
    private var mDatabase: SQLiteDatabase? = null

    fun getActiveIngredients(pesticideId: Int): ArrayList<ActiveIngredient> {
        val activeIngredients = ArrayList<ActiveIngredient>()
        try {
            openDatabase()

            // Column positions are fixed by this SELECT list and are read by index below, so any
            // added column must go after index 4.
            val query = ("SELECT pesticide_active_ingredient.pesticide_active_ingredient_pesticide_id, active_ingredient.active_ingredient_name, " +
                    "active_ingredient.active_ingredient_toxicity, " +
                    "(SELECT units.unit_name FROM units WHERE units.unit_id=active_ingredient.active_ingredient_toxicity_unit_id) AS toxi_unit, " +
                    "active_ingredient.active_ingredient_phi " + (if (!isEnglish) ", active_ingredient_language.active_ingredient_language_name" else "") +
                    " FROM pesticide_active_ingredient " +
                    " INNER JOIN active_ingredient ON  pesticide_active_ingredient.pesticide_active_ingredient_active_ingredient_id=active_ingredient.active_ingredient_id " +
                    " " + (if (!isEnglish) " LEFT JOIN active_ingredient_language ON active_ingredient_language.active_ingredient_language_active_ingredient_id=active_ingredient.active_ingredient_id " +
                    " AND active_ingredient_language.language_id='" + getLang_id() + "'" else "") +
                    " WHERE pesticide_active_ingredient.pesticide_active_ingredient_pesticide_id='" + pesticideId + "'")

            val cursor = mDatabase!!.rawQuery(query, null)
            Log.q("getActiveIngredients", query, cursor.count)

            // An empty cursor skips the loop, and the caller gets an empty list rather than null.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val ingredient = ActiveIngredient()

                    ingredient.pesticide_id = cursor.getInt(0)
                    ingredient.active_ingredient_name = cursor.getString(1)
                    ingredient.active_ingredient_toxicity = cursor.getString(2)
                    ingredient.toxicity_unit_name = cursor.getString(3)
                    ingredient.active_ingredient_phi = cursor.getString(4)

                    // LEFT JOIN gives a null name when no translation exists for the language, so
                    // the base name from column 1 is kept in that case.
                    if (!isEnglish)
                        if (cursor.getString(5) != null)
                            ingredient.active_ingredient_name = cursor.getString(5)

                    activeIngredients.add(ingredient)

                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getActiveIngredients", e)
        } finally {
            // Closing in finally releases the database on both the success and the SQLException
            // path. If an SQLException is thrown mid-loop, the rows already added are still
            // returned.
            closeDatabase()
        }

        return activeIngredients
    }

    fun getCropPestDiseaseListData(cropId: Int, language_id: Int): ArrayList<CropPestDisease> {

        val cropPestDiseaseListData = ArrayList<CropPestDisease>()

        try {
            openDatabase()

            // The base columns 0 to 5 come first and the three translated columns are appended
            // after them, so the indexes read below hold in both languages.
            val queryString = "SELECT crop_pest_disease.crop_pest_disease_id, crop_pest_disease.crop_pest_disease_pest_disease_id, crop_pest_disease.crop_pest_disease_symptoms, " +
                    "pest_disease.pest_disease_name, pest_disease.pest_disease_scientific_name, " +
                    " (SELECT picture.picture_name FROM picture WHERE picture.picture_referance_id=crop_pest_disease.crop_pest_disease_id AND " +
                    "picture.picture_table='crop_pest_disease' LIMIT 0,1) as pic " +
                    (if (isEnglish) "" else " ,crop_pest_disease_language.crop_pest_disease_symptoms, pest_disease_language.pest_disease_language_name, pest_disease_language.pest_disease_language_scientific_name ") +
                    " FROM crop_pest_disease " +
                    (if (isEnglish) "" else " LEFT JOIN crop_pest_disease_language ON crop_pest_disease_language.crop_pest_disease_id=crop_pest_disease.crop_pest_disease_id AND crop_pest_disease_language.language_id=$language_id") +
                    " INNER JOIN pest_disease ON pest_disease.pest_disease_id=crop_pest_disease.crop_pest_disease_pest_disease_id  " +
                    (if (isEnglish) "" else " LEFT JOIN pest_disease_language ON pest_disease_language.pest_disease_id=pest_disease.pest_disease_id AND pest_disease_language.language_id=$language_id ") +
                    " WHERE crop_pest_disease.crop_pest_disease_crop_id='" + cropId + "' GROUP BY crop_pest_disease.crop_pest_disease_id"

            val cursor = mDatabase!!.rawQuery(queryString, null)

            Log.q("getCropPestDiseaseListData", queryString + " " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val cropPestDisease = CropPestDisease()

                    cropPestDisease.crop_pest_disease_id = cursor.getInt(0)
                    cropPestDisease.crop_pest_disease_pest_disease_id = cursor.getInt(1)
                    cropPestDisease.crop_pest_disease_symptoms = cursor.getString(2)
                    cropPestDisease.pest_disease_name = cursor.getString(3)
                    cropPestDisease.pest_disease_scientific_name = cursor.getString(4)
                    cropPestDisease.image = cursor.getString(5)
                    // Columns 6 to 8 exist only when the query was built with isEnglish false;
                    // reading them here assumes language_id other than 1 coincides with that.
                    if (language_id != 1) {
                        if (cursor.getString(6) != null)
                            cropPestDisease.crop_pest_disease_symptoms = cursor.getString(6)
                        if (cursor.getString(7) != null)
                            cropPestDisease.pest_disease_name = cursor.getString(7)
                        if (cursor.getString(8) != null)
                            cropPestDisease.pest_disease_scientific_name = cursor.getString(8)
                    }

                    cropPestDiseaseListData.add(cropPestDisease)

                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getCropPestDiseaseListData", e)

        } finally {
            closeDatabase()
        }

        return cropPestDiseaseListData
    }

    fun getPestDisease(): ArrayList<PestDisease> {
        val pestDiseaseList = ArrayList<PestDisease>()

        try {
            openDatabase()

            // Translated name and scientific name are appended as columns 3 and 4 only for
            // non-English. This lists every pest_disease row without filtering by crop.
            val queryString = "SELECT pest_disease.pest_disease_id, pest_disease.pest_disease_name, pest_disease.pest_disease_scientific_name " +
                    (if (isEnglish) "" else ",pest_disease_language.pest_disease_language_name,pest_disease_language.pest_disease_language_scientific_name") +
                    "  FROM pest_disease  " +
                    (if (isEnglish) "" else " LEFT JOIN pest_disease_language ON pest_disease_language.pest_disease_id=pest_disease.pest_disease_id AND pest_disease_language.language_id='" + getLang_id() + "'")

            val cursor = mDatabase!!.rawQuery(queryString, null)

            Log.q("getPestDisease", queryString, cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val pestDisease = PestDisease()

                    pestDisease.pest_disease_id = cursor.getInt(0)
                    pestDisease.pest_disease_name = cursor.getString(1)
                    pestDisease.pest_disease_scientific_name = cursor.getString(2)
                    // A translated value replaces the base value only when it is non-null, so a
                    // missing translation falls back to the untranslated text.
                    if (!isEnglish) {
                        if (cursor.getString(3) != null)
                            pestDisease.pest_disease_name = cursor.getString(3)
                        if (cursor.getString(4) != null)
                            pestDisease.pest_disease_scientific_name = cursor.getString(4)
                    }

                    pestDiseaseList.add(pestDisease)

                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getPestDisease", e)

        } finally {
            closeDatabase()
        }

        return pestDiseaseList
    }

    fun getPestDiseaseData(cropId: Int, language_id: Int, diseaseId: Int): ArrayList<CropPestDisease> {
        val pestDiseaseList = ArrayList<CropPestDisease>()

        try {

            openDatabase()

            // The English query returns 7 columns and the non-English one returns 13, and the
            // reads below depend on that layout.
            val queryString = if (isEnglish) {
                "SELECT crop_pest_disease.crop_pest_disease_id, crop_pest_disease.crop_pest_disease_symptoms, crop_pest_disease.crop_pest_disease_management, " +
                        "crop_pest_disease.crop_pest_disease_preventive_measures, crop_pest_disease.crop_pest_disease_biological_control, " +
                        "crop_pest_disease.crop_pest_disease_chemical_control, pest_disease.pest_disease_name from crop_pest_disease inner join " +
                        "pest_disease ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id where crop_pest_disease.crop_pest_disease_pest_disease_id='${diseaseId}' " +
                        "AND crop_pest_disease.crop_pest_disease_crop_id='${cropId}'"
            } else {
                "SELECT crop_pest_disease.crop_pest_disease_id, crop_pest_disease.crop_pest_disease_symptoms, crop_pest_disease.crop_pest_disease_management, " +
                        "crop_pest_disease.crop_pest_disease_preventive_measures, crop_pest_disease.crop_pest_disease_biological_control, " +
                        "crop_pest_disease.crop_pest_disease_chemical_control, pest_disease.pest_disease_name, crop_pest_disease_language.crop_pest_disease_symptoms, " +
                        "crop_pest_disease_language.crop_pest_disease_management,  crop_pest_disease_language.crop_pest_disease_preventive_measures, " +
                        "crop_pest_disease_language.crop_pest_disease_biological_control, " +
                        "crop_pest_disease_language.crop_pest_disease_chemical_control, " +
                        "pest_disease_language.pest_disease_language_name  FROM crop_pest_disease LEFT JOIN crop_pest_disease_language on  crop_pest_disease_language.crop_pest_disease_id=crop_pest_disease.crop_pest_disease_id " +
                        "AND  crop_pest_disease_language.language_id=$language_id INNER JOIN pest_disease ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id LEFT JOIN pest_disease_language on pest_disease_language.pest_disease_id=pest_disease.pest_disease_id and  pest_disease_language.language_id=$language_id " +
                        "WHERE crop_pest_disease.crop_pest_disease_crop_id=$cropId " +
                        "AND crop_pest_disease.crop_pest_disease_pest_disease_id='${diseaseId}'"
            }

            val cursor = mDatabase!!.rawQuery(queryString, null)

            Log.q("getPestDiseaseData", queryString, cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()

                while (!cursor.isAfterLast) {
                    val cropPestDisease = CropPestDisease()

                    cropPestDisease.crop_pest_disease_id = cursor.getInt(0)
                    cropPestDisease.crop_pest_disease_symptoms = cursor.getString(1)
                    cropPestDisease.crop_pest_disease_management = cursor.getString(2)
                    cropPestDisease.crop_pest_disease_preventive_measures = cursor.getString(3)
                    cropPestDisease.crop_pest_disease_biological_control = cursor.getString(4)
                    cropPestDisease.crop_pest_disease_chemical_control = cursor.getString(5)
                    cropPestDisease.pest_disease_name = cursor.getString(6)

                    // Columns 7 to 12 are only selected when isEnglish is false, so this branch
                    // assumes language_id other than 1 coincides with that. Each translated column
                    // sits six places after its base column (7 overrides 1, 12 overrides 6), so
                    // the two SELECT lists must keep the same order.
                    if (language_id != 1) {
                        if (cursor.getString(7) != null)
                            cropPestDisease.crop_pest_disease_symptoms = cursor.getString(7)
                        if (cursor.getString(8) != null)
                            cropPestDisease.crop_pest_disease_management = cursor.getString(8)
                        if (cursor.getString(9) != null)
                            cropPestDisease.crop_pest_disease_preventive_measures = cursor.getString(9)
                        if (cursor.getString(10) != null)
                            cropPestDisease.crop_pest_disease_biological_control = cursor.getString(10)
                        if (cursor.getString(11) != null)
                            cropPestDisease.crop_pest_disease_chemical_control = cursor.getString(11)
                        if (cursor.getString(12) != null)
                            cropPestDisease.pest_disease_name = cursor.getString(12)
                    }
                    pestDiseaseList.add(cropPestDisease)
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getPestDiseaseData", e)

        } finally {
            closeDatabase()
        }

        return pestDiseaseList
    }

    fun getDiseaseDetailImages(cropId: Int, diseaseId: Int): ArrayList<String> {
        val images = ArrayList<String>()

        try {
            openDatabase()

            // Only pictures tagged with the crop_pest_disease table are matched. The join allows
            // several images for one crop and disease, and they are all returned in cursor order.
            val query = "SELECT picture.picture_name from picture inner join  crop_pest_disease ON picture.picture_referance_id=crop_pest_disease.crop_pest_disease_id " +
                    "where picture.picture_table='crop_pest_disease' AND crop_pest_disease.crop_pest_disease_crop_id='$cropId' " +
                    "AND crop_pest_disease.crop_pest_disease_pest_disease_id='$diseaseId'"

            Log.d("query images ", query)

            val cursor = mDatabase!!.rawQuery(query, null)

            Log.d("getData images ", " cu count" + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    images.add(cursor.getString(0))

                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()

        } finally {
            closeDatabase()
        }

        return images
    }

    fun getPicturePath(table: String): String? {

        var path: String? = null

        try {
            openDatabase()

            // The table name is passed as a bound argument rather than spliced into the SQL text.
            val query = "SELECT picture_path.picture_path FROM picture_path WHERE table_name=?"

            val cursor = mDatabase!!.rawQuery(query, arrayOf(table))

            Log.q("getPicturePath ", query + "  " + cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                // Every row is scanned and the last non-null path wins. The result is null when
                // there are no rows, every path is null, or the query throws.
                while (!cursor.isAfterLast) {

                    if (cursor.getString(0) != null)
                        path = cursor.getString(0)

                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()

        } finally {
            closeDatabase()
        }
        return path
    }

    fun hasSeasonCropMapping(cropId: Int, seasonId: Int): Boolean {
        var cursorCount = 0
        try {
            openDatabase()

            val queryCropSeason = "SELECT * FROM crop_stages WHERE " +
                    "crop_stage_crop_id='" + cropId + "' AND crop_stage_season_id='" + seasonId + "'"
            val cursor = mDatabase!!.rawQuery(queryCropSeason, null)

            Log.q("hasSeasonCropMapping ", queryCropSeason + "  " + cursor.count)
            // Only the row count matters here. The count is still 0 after an SQLException, so a
            // failed query reads as no mapping.
            cursorCount = cursor.count

            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()

        } finally {
            closeDatabase()
        }
        return cursorCount > 0
    }

    fun getStages(isPending: Boolean, crop_id: Int, season_id: Int?, daysAfterDOG:Int?=null, hasSeasonCropMapping: Boolean): ArrayList<ActivityStage> {

        val activityStages = ArrayList<ActivityStage>()

        // The open happens before the try, and the close runs after the catch rather than in a
        // finally block.
        openDatabase()
        try {


            val query = "SELECT crop_stages.crop_stage_id, crop_stages.crop_stage_name, crop_stages.crop_stage_content," +
                    "crop_stage_days_after_germination, crop_stage_interval" +
                    (if (!isEnglish) ", crop_stage_languages.crop_stage_name, crop_stage_languages.crop_stage_content" else "") +
                    " FROM crop_stages" +
                    (if (!isEnglish) " LEFT JOIN crop_stage_languages ON crop_stage_languages.crop_stage_id=" +
                            "crop_stages.crop_stage_id AND crop_stage_languages.language_id='" + getLang_id() + "'" else "") +
                    " WHERE crop_stage_crop_id='" + crop_id + "' AND" + (if (hasSeasonCropMapping) " crop_stage_season_id='" + season_id + "'" else " crop_stage_season_id IS NULL ") +
                    (if (isPending) " AND crop_stage_days_after_germination<'" + daysAfterDOG + "'  ORDER BY crop_stage_days_after_germination" else " ORDER BY crop_stage_days_after_germination")

            val cursor = mDatabase!!.rawQuery(query, null)
            Log.q("getStages_$isPending", hasSeasonCropMapping.toString() + " " + query + " " + cursor.count)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {

                    val stage = ActivityStage()
                    stage.crop_stage_id = cursor.getInt(0)
                    stage.crop_stage_name = cursor.getString(1)
                    stage.crop_stage_content = cursor.getString(2)
                    stage.crop_stage_days_after_germination = cursor.getInt(3)
                    stage.crop_stage_interval = cursor.getInt(4)

                    // Columns 5 and 6 exist only in the non-English query. A null there means no
                    // translation row, so the base name and content stay.
                    if (!isEnglish) {
                        if (cursor.getString(5) != null)
                            stage.crop_stage_name = cursor.getString(5)

                        if (cursor.getString(6) != null)
                            stage.crop_stage_content = cursor.getString(6)
                    }
                    activityStages.add(stage)
                    cursor.moveToNext()
                }
            }
            cursor.close()

        } catch (e: SQLException) {
            e.printStackTrace()
            Log.q("getStagesPending", e)

        }
        closeDatabase()
        return activityStages
    }


}
