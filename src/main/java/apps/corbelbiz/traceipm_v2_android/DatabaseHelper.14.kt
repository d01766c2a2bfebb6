package apps.corbelbiz.traceipm_v2_android

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.ChemicalApplication
import apps.corbelbiz.traceipm_v2_android.models.PestDisease
import apps.corbelbiz.traceipm_v2_android.models.PesticideCategory
import apps.corbelbiz.traceipm_v2_android.models.PesticidePestDisease
import apps.corbelbiz.traceipm_v2_android.models.Pesticides

class DatabaseHelper : SQLiteOpenHelper {
    private var mDatabase: SQLiteDatabase? = null

    fun getPesticidesCategory(): ArrayList<PesticideCategory> {
        val list = ArrayList<PesticideCategory>()
        try {
            openDatabase()
            var query = "SELECT pesticide_category.pesticide_category_id, pesticide_category.pesticide_category_name "
            query += if (!isEnglish) ",pesticide_category_language.pesticide_category_language_category_name" else ""
            query += "  FROM pesticide_category  "
            query += if (!isEnglish) " LEFT JOIN pesticide_category_language ON pesticide_category_language.pesticide_category_language_category_id=pesticide_category.pesticide_category_id AND pesticide_category_language.language_id='$lang_id'" else ""
            val res = mDatabase!!.rawQuery(query, null)
            Log.q("getPesticidesCategory", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pc = PesticideCategory()
                    pc.pesticide_category_id = res.getInt(0)
                    pc.pesticide_category_name = res.getString(1)
                    if (!isEnglish && res.getString(2) != null) {
                        pc.pesticide_category_name = res.getString(2)
                    }
                    list.add(pc)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
            Log.q("getPesticidesCategory", ex)
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getPesticidesList(search: String, status: Int, diseaseId: Int, categoryId: Int, countryId: Int): ArrayList<Pesticides> {
        val list = ArrayList<Pesticides>()
        try {
            openDatabase()
            var query =
                "SELECT pesticide.pesticide_id, pesticide.pesticide_generic,pesticide.pesticide_brand,pesticide.pesticide_description,pesticide.pesticide_status " + (if (!isEnglish) ", pesticide_languages.pesticide_generic, pesticide_languages.pesticide_brand, pesticide_languages.pesticide_description" else "") + " FROM pesticide  " +
                        (if (!isEnglish) " LEFT JOIN pesticide_languages ON pesticide_languages.pesticide_id=pesticide.pesticide_id AND pesticide_languages.language_id='$lang_id'" else "") + " " + (if (diseaseId != 0) " LEFT JOIN pesticide_pest_disease ON pesticide_pest_disease.pesticide_pest_disease_pesticide_id=pesticide.pesticide_id " else "") + " " +
                        (if (countryId != 0) " LEFT JOIN pesticide_countries ON pesticide_countries.pesticide_country_pesticide_id=pesticide.pesticide_id " else "") + "WHERE 1"
            if (status != 0)
                query += " AND pesticide_status=$status"
            if (categoryId != 0)
                query += " AND pesticide.pesticide_category_id=$categoryId"
            if (diseaseId != 0)
                query += " AND pesticide_pest_disease.pesticide_pest_disease_pest_disease_id=$diseaseId"
            if (countryId != 0)
                query += " AND pesticide_countries.pesticide_country_country_id=$countryId"
            if (search != "") {
                // escape quotes so the search text stays inside the LIKE literal
                val safeSearch = search.replace("'", "''")
                query += " AND (pesticide.pesticide_brand LIKE '%" + safeSearch + "%' OR pesticide.pesticide_generic LIKE '%" + safeSearch + "%'" + (if (!isEnglish) " OR pesticide_languages.pesticide_brand LIKE '%" + safeSearch + "%' OR pesticide_languages.pesticide_generic LIKE '%" + safeSearch + "%'" else "") + ")"
            }
            query += " ORDER BY pesticide.pesticide_brand"
            val res = mDatabase!!.rawQuery(query, null)
            Log.q("getPesticidesList", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pc = Pesticides()
                    pc.pesticide_id = res.getInt(0)
                    pc.pesticide_generic = res.getString(1)
                    pc.pesticide_brand = res.getString(2)
                    pc.pesticide_description = res.getString(3)
                    pc.pesticide_status = res.getInt(4)
                    if (!isEnglish) {
                        if (res.getString(5) != null)
                            pc.pesticide_generic = res.getString(5)
                        if (res.getString(6) != null)
                            pc.pesticide_brand = res.getString(6)
                        if (res.getString(7) != null)
                            pc.pesticide_description = res.getString(7)
                    }
                    list.add(pc)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getPesticidesReport(plotId: String): ArrayList<Pesticides> {
        val list = ArrayList<Pesticides>()
        try {
            openDatabase()
            val query =
                "SELECT pesticide.pesticide_id,pesticide.pesticide_generic, pesticide.pesticide_brand,pesticide.pesticide_description, pesticide.pesticide_status, pesticide.pesticide_usage_limit,pesticide.pesticide_alternative, table1.* " +
                        (if (!isEnglish) ", pesticide_languages.pesticide_generic, pesticide_languages.pesticide_brand, pesticide_languages.pesticide_description " else "") + " FROM (SELECT count(*), pesticide_data.pesticide_data_pesticide_id, pesticide_data.pesticide_data_farmer_id, pesticide_data.pesticide_data_plot_id from pesticide_data GROUP BY pesticide_data.pesticide_data_pesticide_id) as table1 LEFT JOIN pesticide ON pesticide.pesticide_id=table1.pesticide_data_pesticide_id  " +
                        (if (!isEnglish) " LEFT JOIN pesticide_languages ON pesticide_languages.pesticide_id=pesticide.pesticide_id AND pesticide_languages.language_id='$lang_id'" else "") + " WHERE table1.pesticide_data_plot_id='$plotId' AND table1.pesticide_data_farmer_id='" + GlobalStuffs.farmer_Id + "' " +
                        "ORDER BY table1.pesticide_data_pesticide_id DESC"
            val res = mDatabase!!.rawQuery(query, null)
            Log.q("getPesticidesReport", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pc = Pesticides()
                    pc.pesticide_id = res.getInt(0)
                    pc.pesticide_generic = res.getString(1)
                    pc.pesticide_brand = res.getString(2)
                    pc.pesticide_description = res.getString(3)
                    pc.pesticide_status = res.getInt(4)
                    pc.pesticide_usage_limit = res.getInt(5)
                    pc.pesticide_alternative = res.getString(6)
                    pc.pesticide_used = res.getInt(7)
                    if (!isEnglish) {
                        if (res.getString(11) != null)
                            pc.pesticide_generic = res.getString(11)
                        if (res.getString(12) != null)
                            pc.pesticide_brand = res.getString(12)
                        if (res.getString(13) != null)
                            pc.pesticide_description = res.getString(13)
                    }
                    list.add(pc)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getPesticidesReportAlternatives(plotId: String, alternatives: String?): ArrayList<Pesticides> {
        val list = ArrayList<Pesticides>()
        try {
            openDatabase()
            val query =
                "SELECT pesticide.pesticide_id,pesticide.pesticide_generic, pesticide.pesticide_brand, pesticide.pesticide_status,pesticide.pesticide_usage_limit,pesticide.pesticide_alternative,pesticide.pesticide_description, (SELECT count(*)  FROM pesticide_data WHERE pesticide_data.pesticide_data_pesticide_id=pesticide.pesticide_id  AND pesticide_data.pesticide_data_plot_id='$plotId' AND pesticide_data.pesticide_data_farmer_id='" + GlobalStuffs.farmer_Id + "')  " +
                        (if (!isEnglish) ", pesticide_languages.pesticide_generic, pesticide_languages.pesticide_brand, pesticide_languages.pesticide_description " else "") + " FROM pesticide_data  LEFT JOIN pesticide ON pesticide_data.pesticide_data_pesticide_id=pesticide.pesticide_id " + (if (!isEnglish) " LEFT JOIN pesticide_languages ON pesticide_languages.pesticide_id=pesticide.pesticide_id AND pesticide_languages.language_id='$lang_id'" else "") + " " + (if (alternatives != null) " WHERE pesticide.pesticide_id IN ($alternatives)" else "") +
                        " Group By pesticide_data.pesticide_data_pesticide_id ORDER BY pesticide_data.pesticide_data_pesticide_id DESC"
            val res = mDatabase!!.rawQuery(query, null)
            Log.q("getPesticidesReport", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pc = Pesticides()
                    pc.pesticide_id = res.getInt(0)
                    pc.pesticide_generic = res.getString(1)
                    pc.pesticide_brand = res.getString(2)
                    pc.pesticide_status = res.getInt(3)
                    pc.pesticide_usage_limit = res.getInt(4)
                    pc.pesticide_alternative = res.getString(5)
                    pc.pesticide_description = res.getString(6)
                    pc.pesticide_used = res.getInt(7)
                    if (!isEnglish) {
                        if (res.getString(8) != null)
                            pc.pesticide_generic = res.getString(8)
                        if (res.getString(9) != null)
                            pc.pesticide_brand = res.getString(9)
                        if (res.getString(10) != null)
                            pc.pesticide_description = res.getString(10)
                    }
                    list.add(pc)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
            Log.q("getPesticidesReport", ex)
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getPesticidesReportDetails(plotId: String, pesticideId: Int): ArrayList<ChemicalApplication> {
        val list = ArrayList<ChemicalApplication>()
        try {
            openDatabase()
            val query =
                "SELECT pesticide_data.pesticide_data_pesticide_id, pesticide_data.pesticide_data_others, pesticide_data.pesticide_data_date, pesticide_data.pesticide_data_quanty,units.unit_name FROM pesticide_data LEFT JOIN units ON pesticide_data.pesticide_data_unit_id=units.unit_id WHERE pesticide_data.pesticide_data_pesticide_id='$pesticideId' AND pesticide_data.pesticide_data_farmer_id='" + GlobalStuffs.farmer_Id + "' AND pesticide_data.pesticide_data_plot_id='$plotId'"
            val res = mDatabase!!.rawQuery(query, null)
            Log.q("getPesticidesReportDetails", "$query ${res.count}")
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pc = ChemicalApplication()
                    pc.chemical_application_pesticide_id = res.getInt(0)
                    pc.chemical_application_pesticide_others = res.getString(1)
                    pc.chemical_application_date = res.getString(2)
                    pc.chemical_application_qty = if (res.isNull(3)) null else res.getDouble(3)
                    pc.unit_name = res.getString(4)
                    list.add(pc)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
            Log.q("getPesticidesReportDetails", ex)
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getAlternativePesticides(pesticideId: Int): ArrayList<Pesticides> {
        var list = ArrayList<Pesticides>()
        val query = "SELECT pesticide.pesticide_alternative FROM pesticide WHERE pesticide.pesticide_id='$pesticideId'"
        var alt: String? = null
        try {
            openDatabase()
            var res = mDatabase!!.rawQuery(query, null)
            Log.q("getAlternativePesticides", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    alt = res.getString(0)
                    res.moveToNext()
                }
            }
            res.close()
            if (alt != null) {
                val query =
                    "SELECT pesticide.pesticide_id, pesticide.pesticide_generic,pesticide.pesticide_brand,pesticide.pesticide_description,pesticide.pesticide_status " + (if (!isEnglish) ", pesticide_languages.pesticide_generic, pesticide_languages.pesticide_brand, pesticide_languages.pesticide_description" else "") + " FROM pesticide " + (if (!isEnglish) " LEFT JOIN pesticide_languages ON pesticide_languages.pesticide_id=pesticide.pesticide_id AND pesticide_languages.language_id='$lang_id'" else "") + " WHERE pesticide.pesticide_id IN ($alt)"
                val res = mDatabase!!.rawQuery(query, null)
                Log.q("getAlternativePesticides", query, res.count)
                if (res.count > 0) {
                    res.moveToFirst()
                    while (!res.isAfterLast) {
                        var pc = Pesticides()
                        pc.pesticide_id = res.getInt(0)
                        pc.pesticide_generic = res.getString(1)
                        pc.pesticide_brand = res.getString(2)
                        pc.pesticide_description = res.getString(3)
                        pc.pesticide_status = res.getInt(4)
                        if (!isEnglish) {
                            if (res.getString(5) != null)
                                pc.pesticide_generic = res.getString(5)
                            if (res.getString(6) != null)
                                pc.pesticide_brand = res.getString(6)
                            if (res.getString(7) != null)
                                pc.pesticide_description = res.getString(7)
                        }
                        list.add(pc)
                        res.moveToNext()
                    }
                }
                res.close()
            }
        } catch (ex: SQLException) {
            ex.printStackTrace()
        } finally {
            closeDatabase()
        }
        return list
    }

    fun getDiseases(pesticideId: Int): ArrayList<PestDisease> {
        val list = ArrayList<PestDisease>()
        try {
            openDatabase()
            var query = "SELECT pesticide_pest_disease_pesticide_id, pest_disease.pest_disease_id, pest_disease.pest_disease_name," +
                    "pesticide_pest_disease.pesticide_pest_disease_dosage, (SELECT units.unit_name FROM units WHERE units.unit_id=pesticide_pest_disease.pesticide_pest_disease_unit_id) AS dosage_unit "
            query += if (!isEnglish) ", pest_disease_language.pest_disease_language_name" else ""
            query += " FROM pesticide_pest_disease  INNER JOIN pest_disease ON pest_disease.pest_disease_id=pesticide_pest_disease.pesticide_pest_disease_pest_disease_id "
            query += if (!isEnglish) " LEFT JOIN pest_disease_language ON pest_disease_language.pest_disease_id=pest_disease.pest_disease_id AND pest_disease_language.language_id='$lang_id'" else ""
            query += " WHERE pesticide_pest_disease.pesticide_pest_disease_pesticide_id='$pesticideId'"

            val res = mDatabase!!.rawQuery(query, null)
            Log.q("getDiseases", query, res.count)
            if (res.count > 0) {
                res.moveToFirst()
                while (!res.isAfterLast) {
                    var pd = PestDisease()
                    pd.pest_disease_id = res.getInt(1)
                    pd.pest_disease_name = res.getString(2)
                    var ppest = PesticidePestDisease()
                    ppest.pesticide_pest_disease_dosage = res.getString(3)
                    ppest.unit_name = res.getString(4)
                    pd.pesticidePestDisease = ppest
                    if (!isEnglish) {
                        if (res.getString(5) != null)
                            pd.pest_disease_name = res.getString(5)
                    }
                    list.add(pd)
                    res.moveToNext()
                }
            }
            res.close()
        } catch (ex: SQLException) {
            ex.printStackTrace()
            Log.q("getAlternativeDiseases", ex)
        } finally {
            closeDatabase()
        }
        return list
    }

}
