package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_USER_ID
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_USER_NAME
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.dateCreatedAt
import apps.corbelbiz.traceipm_v2_android.Log.Companion.d
import apps.corbelbiz.traceipm_v2_android.Log.Companion.q
import apps.corbelbiz.traceipm_v2_android.models.ActiveIngredient
import apps.corbelbiz.traceipm_v2_android.models.Brands
import apps.corbelbiz.traceipm_v2_android.models.Company
import apps.corbelbiz.traceipm_v2_android.models.ContractFarmerMappings
import apps.corbelbiz.traceipm_v2_android.models.ContractItems
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotas
import apps.corbelbiz.traceipm_v2_android.models.ContractSkuItems
import apps.corbelbiz.traceipm_v2_android.models.ContractSkus
import apps.corbelbiz.traceipm_v2_android.models.Crop
import apps.corbelbiz.traceipm_v2_android.models.CropUnits
import apps.corbelbiz.traceipm_v2_android.models.FilterModel
import apps.corbelbiz.traceipm_v2_android.models.Plot
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import apps.corbelbiz.traceipm_v2_android.models.WarehouseStocks
import apps.corbelbiz.traceipm_v2_android.models.Warehouses

/**
 * Every query method opens the database, does its work and closes it again in the same call, so no
 * cursor or handle is meant to outlive a method.
 */
class DatabaseHelper(
    private val context: Context,
    private val DATABASE_NAME: String?, factory: SQLiteDatabase.CursorFactory?,
    DATABASE_VERSION: Int
) : SQLiteOpenHelper(context, DATABASE_NAME, factory, DATABASE_VERSION) {
    private var mDatabase: SQLiteDatabase? = null
    /**
     * prefs is lateinit, so reading it before it is assigned throws. insertAuditReport only
     * catches SQLException, so that error leaves the method after closing the database.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Holds the message of the most recent failed insert. Nothing shown resets it on success, so
     * it can hold an older failure.
     */
    private var ERROR_MSG: String? = null

    //-----------------------------------seed location for crop
    fun getSeedLocation(): ArrayList<SpinnerModel> {
        val items: ArrayList<SpinnerModel> = ArrayList()
        var sentence: String?
        var cursor: Cursor?
        openDatabase()
        try {

            // GROUP BY lists each location once however many seeds use it. The inner join drops
            // seeds with no location row and locations with no seeds.
            sentence =
                "SELECT seed_locations.seed_location_id, seed_locations.seed_location_name FROM crop_seeds INNER JOIN seed_locations ON seed_locations.seed_location_id=crop_seeds.crop_seed_location_id GROUP BY crop_seeds.crop_seed_location_id ORDER BY seed_locations.seed_location_name"
            cursor = mDatabase!!.rawQuery(sentence, null)
            q("getSeedLocation", sentence, cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = SpinnerModel()
                    item.id = cursor.getInt(0)
                    item.display_name = cursor.getString(1)
                    items.add(item)
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }

    fun insertBuy(values: ContentValues): Boolean {
        var result = false
        openDatabase()
        try {
            // insertOrThrow throws on a constraint failure. That case returns false and leaves the
            // message in ERROR_MSG.
            mDatabase!!.insertOrThrow("buy_test", null, values)
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.message
        } finally {
            closeDatabase()
        }
        return result
    }
    fun getSpinnerItems(
        model: FilterModel,
        whereValue: String?
    ): ArrayList<SpinnerModel> {
        var cursor: Cursor?
        openDatabase()
        var items: ArrayList<SpinnerModel> = ArrayList()
        try {


            // table_key[0] must be an integer id column and [1] the display column. [2] is needed
            // only when whereValue is given. whereValue goes into IN (...) verbatim, so it must
            // already be a list such as "1,2,3". null means no filter.
            val sentence = "SELECT " + model.table_key[0] + ", " + model.table_key[1] + " FROM " +
                    model.table + if (whereValue != null) (" WHERE " + model.table_key[2] + " IN (" + whereValue + ")") else ""
            q("getSpinnerItems", sentence)
            cursor = mDatabase!!.rawQuery(sentence, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = SpinnerModel()
                    item.id = cursor.getInt(0)
                    item.display_name = cursor.getString(1)
                    item.value = item.id.toString()
                    items.add(item)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }
    fun insertAuditReport(
        values: ContentValues
    ): Boolean {
        var result = false
        openDatabase()
        try {
            // These three keys overwrite any caller values of the same name, and the caller's
            // ContentValues is modified. A missing user id is stored as 0.
            values.put("created_by",  prefs.getInt(PREF_USER_ID, 0))
            values.put("flag", 10);
            values.put("entry_at", dateCreatedAt());
            mDatabase!!.insertOrThrow("audit_reports", null, values)
            result = true
        } catch (e: SQLException) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
        } finally {
            closeDatabase()
        }
        return result
    }

    //--------------------contract status-----------
    fun getContractStatus(

        userId: Int
    ): Boolean {
        var result = false
        openDatabase()
        try {

            // A null database counts as version 1, and on version 1 no query runs, so the result
            // stays false.
            if ((if (mDatabase != null) mDatabase!!.version else 1) > 1) {
                val c =
                    mDatabase!!.rawQuery("SELECT Count(*) FROM warehouses", null)
                // COUNT(*) always returns one row, so moveToLast lands on it. The result is true
                // only when warehouses has at least one row.
                if (c.count > 0) {
                    c.moveToLast()
                    if (c.getInt(0) > 0) {
                        result = true
                    }
                }

                c.close()
            }
        } catch (e: SQLException) {
            //database error
            e.printStackTrace()
        }
        closeDatabase()
        return result
    }
    //------------------------------warehouses
    fun getWarehouses(
        userId: Int
    ): ArrayList<Warehouses> {
        var items: ArrayList<Warehouses> = ArrayList()
        var cursor: Cursor?
        openDatabase()
        try {

            var sentence = "SELECT warehouse_id, warehouse_name, warehouse_code, warehouse_lock_status FROM warehouses"
            q("getWarehouses", sentence)
            cursor = mDatabase!!.rawQuery(sentence, null)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = Warehouses()
                    item.warehouse_id = cursor.getInt(0)
                    item.warehouse_name = cursor.getString(1)
                    item.warehouse_code = cursor.getString(2)
                    item.warehouse_lock_status = cursor.getInt(3)
                    items.add(item)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }
    fun updateWarehouseStatus(
        warehouseId: Int
    ): Boolean {
        var result = false
        openDatabase()
        try {
            val values = ContentValues()
            values.put("warehouse_lock_status", 20)
            // The update's row count is ignored, so true only means no exception; an id matching
            // no row still returns true. The lock status is set to 20 whatever it was.
            mDatabase!!.update("warehouses", values, "warehouse_id=?", arrayOf(warehouseId.toString()))
            result = true

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return result
    }
    fun getWarehouseStock(
        warehouseId: Int
    ): ArrayList<ContractSkus> {
        var items: ArrayList<ContractSkus> = ArrayList()
        var cursor: Cursor?
        openDatabase()
        try {

            // Column positions are fixed and read by index below. Column 26 exists only when
            // isEnglish is false, and the read of it is guarded by the same flag.
            var sentence =
                ("SELECT warehouse_stocks.contract_sku_id,contract_skus.contract_company_id,contract_skus.brand_id,contract_skus.unit_id,contract_skus.contract_item_category_id,contract_skus.sku_number,contract_skus.pack_size,warehouse_stocks.stock_quantity,warehouse_stocks.stock_batch_no,warehouse_stocks.stock_manufacturing_date,warehouse_stocks.stock_expiry_date,warehouse_stocks.stock_selling_price,contract_sku_items.contract_sku_item_id,contract_sku_items.contract_sku_id,contract_sku_items.contract_company_id,contract_sku_items.brand_id,contract_sku_items.item_id,contract_sku_items.value,contract_sku_items.type,brands.brand_name,active_ingredient.active_ingredient_id,active_ingredient.active_ingredient_name,items.item_id,items.item_name,items.contract_item_category_id, contract_companies.contract_company_name "
                        + (if (!isEnglish) ", active_ingredient_language.active_ingredient_language_name" else "")
                        + " FROM warehouse_stocks " +
                        "LEFT JOIN contract_skus ON warehouse_stocks.contract_sku_id=contract_skus.contract_sku_id " +
                        "LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id " +
                        "LEFT JOIN contract_companies ON contract_companies.contract_company_id=contract_skus.contract_company_id "+
                        "LEFT JOIN contract_sku_items ON warehouse_stocks.contract_sku_id=contract_sku_items.contract_sku_id " +
                        "LEFT JOIN active_ingredient ON contract_sku_items.item_id=active_ingredient.active_ingredient_id "
                        + (if (!isEnglish) " LEFT JOIN active_ingredient_language ON active_ingredient_language.active_ingredient_language_active_ingredient_id=active_ingredient.active_ingredient_id " +
                        " AND active_ingredient_language.language_id='$lang_id'" else "") +
                        " LEFT JOIN items ON contract_sku_items.item_id=items.item_id WHERE warehouse_stocks.warehouse_id='$warehouseId'"

                        )
            q("getWarehouseStock", " $sentence")
            cursor = mDatabase!!.rawQuery(sentence, null)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    // one entry per SKU; every row adds its stock batch to that entry
                    val contract_sku_id = cursor.getInt(0)
                    // Rows are grouped by contract_sku_id. The first row of a SKU fills its
                    // details, brand, ingredient or item, and company; later rows for that SKU
                    // only add stock.
                    var exist_item = items.find { it.contract_sku_id == contract_sku_id }
                    if (exist_item == null) {
                        exist_item = ContractSkus()
                        exist_item.contract_sku_id = cursor.getInt(0)
                        exist_item.contract_company_id = cursor.getInt(1)
                        exist_item.brand_id = cursor.getInt(2)
                        exist_item.unit_id = cursor.getInt(3)
                        // sku_type is filled from contract_skus.contract_item_category_id.
                        exist_item.sku_type = cursor.getInt(4)
                        exist_item.sku_number = cursor.getString(5)
                        exist_item.pack_size = cursor.getDouble(6)

                        var stock_item = WarehouseStocks()
                        stock_item.stock_quantity = cursor.getDouble(7)
                        stock_item.stock_batch_no = cursor.getString(8)
                        stock_item.stock_manufacturing_date = cursor.getString(9)
                        stock_item.stock_expiry_date = cursor.getString(10)
                        stock_item.stock_selling_price = cursor.getDouble(11)

                        var sku_item = ContractSkuItems()
                        sku_item.contract_sku_item_id = cursor.getInt(12)
                        sku_item.contract_sku_id = cursor.getInt(13)
                        sku_item.contract_company_id = cursor.getInt(14)
                        sku_item.brand_id = cursor.getInt(15)
                        sku_item.item_id = cursor.getInt(16)
                        sku_item.value_ = cursor.getInt(17)
                        sku_item.type = cursor.getInt(18)

                        val brand_item = Brands()
                        brand_item.brand_id = sku_item.brand_id
                        brand_item.brand_name = cursor.getString(19)

                        exist_item.brand = brand_item

                        // Type 1 means the SKU item refers to an active ingredient; any other
                        // value, including null, reads the items columns instead.
                        if (sku_item.type != null && sku_item.type == 1) {

                            val active_item = ActiveIngredient()
                            active_item.active_ingredient_id = cursor.getInt(20)
                            active_item.active_ingredient_name = cursor.getString(21)

                            // The translated name replaces the base name only when the language
                            // row matched. A NULL from the left join keeps the base name.
                            if (!isEnglish) {
                                val tmpStr = cursor.getString(26)
                                if (tmpStr != null)
                                    active_item.active_ingredient_name = tmpStr

                            }
                            exist_item.activeIngredient = active_item
                        } else {
                            val contract_items_item = ContractItems()
                            contract_items_item.item_id = cursor.getInt(22)
                            contract_items_item.item_name = cursor.getString(23)
                            contract_items_item.contract_item_category_id = cursor.getInt(24)

                            exist_item.contractItems = contract_items_item
                        }

                        val company_item = Company()
                        company_item.contract_company_name = cursor.getString(25)

                        exist_item.company = company_item


                        items.add(exist_item)

                    }
                    // Runs for every row, the first included, so each row adds one stock entry to
                    // its SKU.
                    val stockItem = WarehouseStocks()
                    stockItem.stock_quantity = cursor.getDouble(7)
                    stockItem.stock_batch_no = cursor.getString(8)
                    stockItem.stock_manufacturing_date = cursor.getString(9)
                    stockItem.stock_expiry_date = cursor.getString(10)
                    stockItem.stock_selling_price = cursor.getDouble(11)

                    if (exist_item.warehouseStock != null)
                        exist_item.warehouseStock!!.add(stockItem)
                    else {
                        exist_item.warehouseStock = ArrayList()
                        exist_item.warehouseStock!!.add(stockItem)
                    }
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }
    //----------------------quotas
    fun getQuotas(
        cropId: Int,
        seasonId: Int
    ): ArrayList<ContractQuotas> {
        val items: ArrayList<ContractQuotas> = ArrayList()
        var cursor: Cursor?
        openDatabase()
        try {

            // Quota rows are stamped with the ids passed in, not values read from the row.
            val sentence = "SELECT contract_quota_id, quota_name,start_date, end_date " +
                    " FROM contract_quotas WHERE crop_id='$cropId' AND season_id='$seasonId'"
            q("getQuotas", sentence)
            cursor = mDatabase!!.rawQuery(sentence, null)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = ContractQuotas()
                    item.contract_quota_id = cursor.getInt(0)
                    item.quota_name = cursor.getString(1)
                    item.start_date = cursor.getString(2)
                    item.end_date = cursor.getString(3)
                    item.crop_id = cropId
                    item.season_id = seasonId
                    items.add(item)
                    cursor.moveToNext()
                }
            }

            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }

    //----------------------farmer plots
    fun getPlotsAllNKC(
        crop_id: Int,
        season_id: Int,
        farmer_Id: Int
    ): ArrayList<Plot> {
        var cursor: Cursor?
        openDatabase()
        var items: ArrayList<Plot> = ArrayList()
        try {

            // Plots are limited to crops and seasons the farmer is mapped to with contract_block
            // 20, and to seasons whose season_active is 10. Column 0, plot_id, is selected but not
            // read.
            var sentence = "SELECT plot_id," +
                    "plot_farmer_plot_id," +
                    "plot_name," +
                    "plot_area," +
                    "plot_area_unit_id," +
                    "plot_crop_id, " +
                    "plot_season_id, " +
                    "plot_batch, " +
                    "crop_units.crop_unit_title, " +
                    "crop_units.crop_unit_value, " +
                    " crops.crop_name," +
                    " crops.crop_area_unit," +
                    " crops.crop_type," +
                    " contract_farming, contract_credit, contract_block" +
                    " FROM plot " +
                    "INNER JOIN contract_farmer_mappings ON contract_farmer_mappings.crop_id=plot.plot_crop_id AND contract_farmer_mappings.season_id=plot.plot_season_id AND contract_farmer_mappings.farmer_id='$farmer_Id'" +
                    " INNER JOIN crop_seasons ON crop_seasons.crop_season_crop_id=contract_farmer_mappings.crop_id" +
                    " INNER JOIN seasons ON seasons.season_id=crop_seasons.crop_season_season_id AND seasons.season_active='10'"+
                    " LEFT JOIN crops ON crops.crop_id=plot.plot_crop_id" +
                    " LEFT JOIN crop_units ON crop_units.crop_unit_id=plot.plot_area_unit_id" +
                    " WHERE plot.plot_farmer_id='$farmer_Id' AND contract_farmer_mappings.contract_block='20'"

            // A crop_id or season_id of 0 applies no filter on that column.
            if (crop_id != 0)
                sentence += " AND plot_crop_id='$crop_id'"

            if (season_id != 0)
                sentence += " AND plot_season_id='$season_id'"

            cursor = mDatabase!!.rawQuery(sentence, null)
            q("getPlotsAllNKC", sentence+" "+cursor.count)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val item = Plot()
                    item.plot_farmer_plot_id = cursor.getString(1)
                    item.plot_name = cursor.getString(2)
                    item.plot_area = cursor.getDouble(3)
                    item.plot_area_unit_id = cursor.getInt(4)
                    item.plot_crop_id = cursor.getInt(5)
                    item.plot_season_id = cursor.getInt(6)
                    item.plot_batch = cursor.getString(7)

                    //--------------------------------------------------- area units
                    val units = CropUnits()
                    // crop_units and crops are left joins, so a missing unit or crop gives null
                    // strings and 0 numbers rather than dropping the plot.
                    units.crop_unit_title = cursor.getString(8)
                    units.crop_unit_value = cursor.getDouble(9)

                    item.area_units = units

                    //-------------------- crops details
                    val crop = Crop()
                    crop.crop_id = item.plot_crop_id
                    crop.crop_name = cursor.getString(10)
                    crop.crop_area_unit = cursor.getInt(11)
                    crop.crop_type = cursor.getInt(12)
                    item.crop = crop
                    //------------------------contract farmer mappings
                    val mappings = ContractFarmerMappings()
                    mappings.contract_farming = cursor.getInt(13)
                    mappings.contract_credit = cursor.getInt(14)
                    mappings.contract_block = cursor.getInt(15)

                    item.contractFarmerMappings = mappings
                    items.add(item)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return items
    }

    fun insertContractPayments(farmerId: Int,
                               seasonId: Int,
                               receipt: String,
                               note: String?,
                               dt: String,
                               amount: Double?,
                               warehouseId: Int): Boolean {
        openDatabase()
        try {
            val values = ContentValues()
            values.put("receipt_number", receipt)
            values.put("warehouse_id ", warehouseId)
            values.put("payment_farmer_id", farmerId)
            values.put("payment_amount", amount)
            // Method, status and flag are fixed for every payment, and a missing user name is
            // stored as " -". A null note or amount is stored as NULL.
            values.put("payment_method", "CASH")
            values.put("payment_note", note?.trim())
            values.put("payment_status", 10)
            values.put("payment_received_by", prefs.getString(PREF_USER_NAME, " -"))
            values.put("payment_date", dt)
            values.put("season_id", seasonId)
            values.put("flag", 10)
            values.put("entry_at", dateCreatedAt())
            // The early return still runs the finally block, so the database is closed on success
            // as well.
            mDatabase!!.insertOrThrow("contract_payments", null, values)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            ERROR_MSG = e.localizedMessage
        } finally {
            closeDatabase()
        }
        return false
    }

    fun getCashCredit(farmerId: Int): Double {
        openDatabase()
        var cash_credits = 0.0
        try {
            // Each subquery yields exactly one row, so the cross join gives one row with three
            // sums. SUM over no rows is NULL, and getDouble reads NULL as 0.0, so a missing side
            // counts as zero.
            val sentence = "SELECT * FROM (SELECT SUM(contract_quota_issues.issue_qty * contract_quota_issues.issue_selling_price) FROM contract_quota_issues WHERE contract_quota_issues.farmer_id='$farmerId') as t1, (SELECT SUM(debit_farmer_credit_amount) FROM contract_quota_returns  WHERE contract_quota_returns.farmer_id='$farmerId') as t2,  (SELECT SUM(contract_payments.payment_amount) FROM contract_payments WHERE contract_payments.payment_farmer_id='$farmerId') as t3";
            d("getCashCredit", " $sentence")
            val cursor = mDatabase!!.rawQuery(sentence, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    // Balance is issued value minus returned credit minus payments. Example:
                    // issues of 2 × 150 = 300, returns 50 and payments 100 give 150.
                    cash_credits = cursor.getDouble(0) - cursor.getDouble(1) - cursor.getDouble(2)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return cash_credits
    }
}
