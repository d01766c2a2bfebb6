package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.CropSeeds
import apps.corbelbiz.traceipm_v2_android.models.PesticideMrl
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel

/**
 * Every query method calls openDatabase() first and closeDatabase() in finally. No method leaves
 * the connection open after it returns, except deleteTraceFormFieldData while a transaction is
 * active.
 */
class DatabaseHelper(val mContext: Context, name: String?,

                        factory: SQLiteDatabase.CursorFactory?, version:
                        Int) :
        SQLiteOpenHelper(mContext, name, factory, version) {


    /**
     * Each query dereferences this with !!. If it is still null after openDatabase(), the
     * NullPointerException is caught and the method returns its default value.
     */
    private var mDatabase: SQLiteDatabase? = null


    /**
     * True when at least one row for this form and batch has flag 20 or no flag. Returns false on
     * an empty result and also when the query throws, so callers cannot tell the two apart.
     */
    fun isTraceFarmerGroupSynced(formId: Int, batch: String): Boolean {

        openDatabase()

        var synced = false

        try {

            var sSql = "SELECT * FROM trace_form_farmer_data WHERE trace_form_farmer_data.trace_form_farmer_data_batch=? AND trace_form_farmer_data.trace_form_farmer_data_form_id='"+formId+"' AND (flag=20 OR flag IS NULL)"

            // Only the batch is bound as a parameter. formId is an Int, so concatenating it cannot
            // change the shape of the SQL.
            var c = mDatabase!!.rawQuery(sSql, arrayOf(batch))

            Log.q("isTraceFarmerGroupSynced", sSql, c.count)

            if (c.count > 0) {
                synced = true
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return synced

    }

    /**
     * Removes only rows flagged '10' for this group, form and batch. Returns true whenever execSQL
     * does not throw, even if no row matched. Returns false after any exception.
     */
    fun deleteTraceFormFieldData(formId: Int, groupId: Int, batch: String): Boolean {

        openDatabase()

        try {

            var sSql = "DELETE FROM trace_form_data WHERE   trace_form_data.trace_form_data_group_id='"+groupId+"' AND trace_form_data.trace_form_data_form_id='"+formId+"' AND trace_form_data.trace_form_data_batch=? AND trace_form_data.flag='10'"

            mDatabase!!.execSQL(sSql, arrayOf<Any>(batch))

            Log.q("deleteTraceFormFieldData", " "+sSql)

        }catch (e: Exception) {
            e.printStackTrace()
            // The finally block still runs after this return, so the transaction check below
            // applies on failure too.
            return false
        }
        finally {

            // Keep the connection open while a transaction is still running
            if (mDatabase != null && !mDatabase!!.inTransaction()) {
                closeDatabase()
            }

        }

        return true

    }

    fun getCountries(): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            var sSql = "SELECT countries.country_id, countries.country_name,countries.country_code FROM countries"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            // An empty result skips the loop and returns an empty list. Exceptions are printed and
            // also yield whatever was collected before the failure.
            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    /**
     * A pesticideId of 0, the default, lists countries for every pesticide. GROUP BY keeps one row
     * per country that appears for several pesticides.
     */
    fun getCountriesListBanned(pesticideId: Int = 0): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            // A LEFT JOIN keeps pesticide_countries rows whose country id has no match in
            // countries. Those rows come back with a null name and code.
            var sSql = "SELECT pesticide_countries.pesticide_country_country_id, countries.country_name,countries.country_code FROM pesticide_countries LEFT JOIN countries ON countries.country_id=pesticide_countries.pesticide_country_country_id"+(if(pesticideId==0) "" else " WHERE pesticide_countries.pesticide_country_pesticide_id='"+pesticideId+"'")+" GROUP BY pesticide_countries.pesticide_country_country_id ORDER BY countries.country_name"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    // The code is appended only when it is non-empty, so a country with code KE
                    // shows as "<name> (KE)".
                    if(c.getString(2)!=null && c.getString(2)!="") spinnerModel.display_name+=" ("+c.getString(2)+")"
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getStates(countryId : Int): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            // States are ordered by state_order, not alphabetically. districts and tahsils follow
            // the same rule.
            var sSql = "SELECT states.state_id, states.state_name FROM states WHERE states.state_country_id='"+countryId+"' ORDER BY states.state_order"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getDistricts(countryId : Int, stateId: Int): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            var sSql = "SELECT districts.district_id, districts.district_name FROM districts WHERE districts.district_country_id='"+countryId+"' AND districts.district_state_id='"+stateId+"' ORDER BY districts.district_order"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getVillages(countryId : Int, stateId: Int, districtId: Int, tahsilId: Int): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            // A tahsilId of 0 drops the tahsil condition and returns every village in the
            // district. Villages are sorted by name, unlike the other levels.
            var sSql = "SELECT villages.village_id, villages.village_name FROM villages WHERE villages.country_id='"+countryId+"' AND villages.state_id='"+stateId+"' AND villages.district_id='"+districtId+"'" + (if(tahsilId!=0) " AND villages.tahsil_id="+tahsilId else "") + " ORDER BY villages.village_name";

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getTahsils(countryId: Int, stateId: Int, districtId: Int): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            var sSql = "SELECT tahsils.tahsil_id, tahsils.tahsil_name FROM tahsils WHERE tahsils.tahsil_country_id='"+countryId+"' AND tahsils.tahsil_state_id='"+stateId+"' AND tahsils.tahsil_district_id='"+districtId+"' ORDER BY tahsils.tahsil_order"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getMrlCountries(): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            var sSql = "SELECT mrl_countries.country_id,mrl_countries.country_name, mrl_countries.country_code FROM mrl_countries"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getMrlCountries", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    // The list shows the country code from column 2, not the country name, even
                    // though both are selected.
                    spinnerModel.display_name = c.getString(2)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    /**
     * An empty search adds no name filter. Otherwise the text is bound as a LIKE pattern wrapped
     * in %, so "mal" matches any name containing "mal". A % or _ typed by the user also acts as a
     * wildcard.
     */
    fun getMrlList(cropId: Int, search : String): ArrayList<PesticideMrl> {

        val all: ArrayList<PesticideMrl> = ArrayList()

        openDatabase()

        try {

            var sSql = "SELECT  pesticide_mrl.pesticide_mrl_id, pesticide_mrl.pesticide_mrl_name, pesticide_mrl.pesticide_mrl_crop_id, pesticide_mrl_value.pesticide_mrl_value_country_id, pesticide_mrl_value.pesticide_mrl_value_value FROM  pesticide_mrl LEFT JOIN pesticide_mrl_value ON pesticide_mrl_value.pesticide_mrl_value_pesticide_mrl_id=pesticide_mrl.pesticide_mrl_id WHERE pesticide_mrl.pesticide_mrl_crop_id="+cropId+(if(search!="") " AND pesticide_mrl.pesticide_mrl_name LIKE ?" else "")+" ORDER BY pesticide_mrl_name"

            // The bind array must hold exactly one value when the LIKE placeholder is present and
            // be null when it is absent. The two conditions test the same search value so they
            // stay in step.
            var c = mDatabase!!.rawQuery(sSql, if(search!="") arrayOf("%"+search+"%") else null)

            Log.q("getMrlsList", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val mrl = PesticideMrl()
                    mrl.pesticide_mrl_id = c.getInt(0)
                    mrl.pesticide_mrl_name = c.getString(1)
                    mrl.pesticide_mrl_crop_id = c.getInt(2)

                    // One row per country value: merge it into an already listed pesticide if present
                    val mrl_temp = all.firstOrNull { it.pesticide_mrl_id == mrl.pesticide_mrl_id}

                    if(mrl_temp!=null) {

                        // For a pesticide with no value rows, columns 3 and 4 come from the LEFT
                        // JOIN as null.
                        mrl_temp.countries[c.getInt(3)] = c.getDouble(4)

                    } else {

                        mrl.countries[c.getInt(3)] = c.getDouble(4)
                        all.add(mrl)

                    }

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

    fun getSeedsList(cropId: Int, locId: Int): ArrayList<CropSeeds> {

        val all: ArrayList<CropSeeds> = ArrayList()

        openDatabase()

        try {

            // "WHERE 1" is always true, so each optional filter can start with AND. For example,
            // cropId=3 and locId=0 give "WHERE 1 AND crop_seeds.crop_seed_crop_id=3". A value of
            // zero or below means that filter is not applied.
            var sSql = "SELECT  crop_seed_id, crop_seed_year, crop_seed_quantity, crop_seed_date_harvested, crop_seed_germination, crops.crop_name, crop_varieties.crop_variety_name, countries.country_name FROM crop_seeds LEFT JOIN crops ON crops.crop_id=crop_seeds.crop_seed_crop_id LEFT JOIN crop_varieties ON crop_varieties.crop_variety_id=crop_seeds.crop_seed_variety_id LEFT JOIN countries ON countries.country_id=crop_seeds.crop_seed_country_id WHERE 1"+(if(cropId>0) " AND crop_seeds.crop_seed_crop_id="+cropId else "")+(if(locId>0) " AND crop_seeds.crop_seed_location_id="+locId else "")

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getSeedsList", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val seeds = CropSeeds()
                    seeds.crop_seed_id = c.getInt(0)
                    seeds.crop_seed_year = c.getInt(1)
                    seeds.crop_seed_quantity = c.getString(2)
                    seeds.crop_seed_date_harvested = c.getString(3)
                    seeds.crop_seed_germination = c.getInt(4)
                    seeds.crop_name = c.getString(5)
                    seeds.crop_variety_name = c.getString(6)
                    seeds.country_name = c.getString(7)

                    all.add(seeds)

                    c.moveToNext()
                }
            }

            c.close()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            closeDatabase()

        }

        return all

    }

    /**
     * Returns null when no row matches or the query throws. If several rows matched, the loop
     * would keep the last one.
     */
    fun getSeedsDetails(id: Int): CropSeeds? {

        openDatabase()

        var seeds: CropSeeds? = null

        try {

            var sSql = "SELECT crop_seed_id, crop_seed_year, crop_seed_generation,  crop_seed_seed_treatment, crop_seed_cultivation_type, crop_seed_quantity, crop_seed_date_harvested, crop_seed_germination, crop_seed_source, crop_seed_storage, crop_seed_comment, crops.crop_name, crop_varieties.crop_variety_name, countries.country_name, seed_pollinations.seed_pollination_type, seed_locations.seed_location_name, seed_locations.seed_location_contact FROM crop_seeds LEFT JOIN crops ON crops.crop_id=crop_seeds.crop_seed_crop_id LEFT JOIN crop_varieties ON crop_varieties.crop_variety_id=crop_seeds.crop_seed_variety_id LEFT JOIN countries ON countries.country_id=crop_seeds.crop_seed_country_id LEFT JOIN seed_pollinations ON seed_pollinations.seed_pollination_type_id=crop_seeds.crop_seed_pollination_type_id LEFT JOIN seed_locations ON seed_locations.seed_location_id=crop_seeds.crop_seed_location_id WHERE crop_seed_id="+id

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getSeedsDetails", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    var seeds_details = CropSeeds()

                    seeds_details.crop_seed_id = c.getInt(0)
                    seeds_details.crop_seed_year = c.getInt(1)
                    seeds_details.crop_seed_generation = c.getInt(2)
                    seeds_details.crop_seed_seed_treatment = c.getInt(3)
                    seeds_details.crop_seed_cultivation_type = c.getInt(4)
                    seeds_details.crop_seed_quantity = c.getString(5)
                    seeds_details.crop_seed_date_harvested = c.getString(6)
                    seeds_details.crop_seed_germination = c.getInt(7)
                    seeds_details.crop_seed_source = c.getString(8)
                    seeds_details.crop_seed_storage = c.getString(9)
                    seeds_details.crop_seed_comment = c.getString(10)
                    seeds_details.crop_name = c.getString(11)
                    seeds_details.crop_variety_name = c.getString(12)
                    seeds_details.country_name = c.getString(13)
                    seeds_details.seed_pollination_type = c.getString(14)
                    seeds_details.seed_location_name = c.getString(15)
                    seeds_details.seed_location_contact = c.getString(16)

                    seeds = seeds_details

                    c.moveToNext()
                }
            }

            c.close()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            closeDatabase()

        }

        return seeds

    }

    fun getSeedCrops(): ArrayList<SpinnerModel> {

        val all: ArrayList<SpinnerModel> = ArrayList()

        openDatabase()

        try {

            // The INNER JOIN drops crops with no seed records. GROUP BY collapses a crop with many
            // seed records into one entry.
            var sSql = "SELECT crop_id, crop_name FROM crops INNER JOIN crop_seeds ON crop_seeds.crop_seed_crop_id=crops.crop_id GROUP BY crops.crop_id ORDER BY crops.crop_name"

            var c = mDatabase!!.rawQuery(sSql, null)

            Log.q("getSeedCrops", sSql, c.count)

            if (c.count > 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {

                    val spinnerModel = SpinnerModel()
                    spinnerModel.id = c.getInt(0)
                    spinnerModel.display_name = c.getString(1)
                    all.add(spinnerModel)

                    c.moveToNext()
                }
            }

            c.close()

        }catch (e: Exception) {
            e.printStackTrace()
        }
        finally {

            closeDatabase()

        }

        return all

    }

}
