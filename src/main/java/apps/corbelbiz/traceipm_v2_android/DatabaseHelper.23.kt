package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.ActiveIngredient
import apps.corbelbiz.traceipm_v2_android.models.Brands
import apps.corbelbiz.traceipm_v2_android.models.Company
import apps.corbelbiz.traceipm_v2_android.models.ContractItems
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotas
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotasAllocation
import apps.corbelbiz.traceipm_v2_android.models.ContractSkus
import apps.corbelbiz.traceipm_v2_android.models.CropUnits
import apps.corbelbiz.traceipm_v2_android.models.Plot
import apps.corbelbiz.traceipm_v2_android.models.Units
import apps.corbelbiz.traceipm_v2_android.models.WarehouseStocks

/**
 * An SQLiteOpenHelper whose methods open the database on each call and close it in finally.
 * mDatabase is only used between those two points.
 */
class DatabaseHelper(
    context: Context?,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) :
    SQLiteOpenHelper(context, name, factory, version) {

    private lateinit var prefs: SharedPreferences


    private var mDatabase: SQLiteDatabase? = null
    private var ERROR_MSG: String? = null

    init {
        // Context must be non-null or construction throws. Preferences live in the file named
        // after the application id.
        prefs = context!!.getSharedPreferences(
            BuildConfig.APPLICATION_ID,
            Context.MODE_PRIVATE
        )
    }

    
    // get stock quota items in spray ng
    fun getIssueQuotasItems(
        farmerId: Int,
        plotId: String?,
        quotaId: Int,
        userId: Int,
        skuType: Int,
        warehouseId: Int
    ): ArrayList<ContractSkus> {
        openDatabase()
        val QuotasItems = ArrayList<ContractSkus>()
        var query: String? = ""
        try {

            if (skuType == 1) {
                // Columns 0-6 are the allocation, 7-8 the ingredient id and name, 9 _stock, 10
                // _plot_quota_issue_qty, 11-14 crop and quantity units, and 15 the translated
                // name. The reads below depend on this order.
                query =
                    "SELECT  contract_quota_allocations.contract_quota_allocation_id, contract_quota_allocations.contract_item_category_id, " +
                            "contract_quota_allocations.item_id, contract_quota_allocations.contract_sku_id, contract_quota_allocations.quota_quantity, " +
                            "contract_quota_allocations.quota_quantity_unit, contract_quota_allocations.crop_area_unit, " +
                            "active_ingredient.active_ingredient_id, active_ingredient.active_ingredient_name, " +


                            "(SELECT SUM(warehouse_stocks.stock_quantity*contract_skus.pack_size*qunit1.unit_value) FROM warehouse_stocks " +
                            " INNER JOIN contract_skus ON contract_skus.contract_sku_id=warehouse_stocks.contract_sku_id " +
                            " LEFT JOIN units as qunit1 ON qunit1.unit_id=contract_skus.unit_id  "+
                            " INNER JOIN contract_sku_items ON contract_sku_items.contract_sku_id=contract_skus.contract_sku_id " +
                            " AND contract_sku_items.item_id=active_ingredient.active_ingredient_id " +
                            " WHERE warehouse_stocks.warehouse_id='$warehouseId' " +

                            " AND contract_skus.contract_item_category_id='$skuType' ) as _stock, " +

                            "(SELECT SUM(contract_quota_issues.issue_volume*qunit1.unit_value) FROM contract_quota_issues " +
                            " INNER JOIN contract_skus ON contract_skus.contract_sku_id=contract_quota_issues.contract_sku_id AND contract_skus.contract_item_category_id='$skuType' "+
                            " LEFT JOIN units as qunit1 ON qunit1.unit_id=contract_skus.unit_id  "+
                            " INNER JOIN contract_sku_items ON contract_sku_items.contract_sku_id=contract_skus.contract_sku_id " +
                            "    AND contract_sku_items.item_id=active_ingredient.active_ingredient_id " +
                            " WHERE  contract_quota_issues.farmer_id='$farmerId' " +
                            " AND contract_quota_issues.plot_id=? " +
                            " AND contract_quota_issues.contract_quota_id='$quotaId' " +
                            "  AND contract_quota_issues.contract_quota_allocation_id=contract_quota_allocations.contract_quota_allocation_id ) as _plot_quota_issue_qty, " +


                            "crop_units.crop_unit_title,crop_units.crop_unit_value, units.unit_name,units.unit_value  " + (if (!isEnglish()) "" +
                            ", active_ingredient_language.active_ingredient_language_name" else "") + " FROM contract_quota_allocations " +
                            "LEFT JOIN contract_sku_items ON contract_sku_items.item_id=contract_quota_allocations.item_id " +
                            "LEFT JOIN active_ingredient ON active_ingredient.active_ingredient_id=contract_quota_allocations.item_id " +

                            (if (!isEnglish()) ("" + " LEFT JOIN active_ingredient_language " +
                                    "ON active_ingredient_language.active_ingredient_language_active_ingredient_id=active_ingredient.active_ingredient_id" +
                                    "  AND active_ingredient_language.language_id='" + lang_id + "'")
                            else "") +

                            " LEFT JOIN crop_units ON crop_units.crop_unit_id=contract_quota_allocations.crop_area_unit " +
                            "LEFT JOIN units ON units.unit_id=contract_quota_allocations.quota_quantity_unit " +
                            "WHERE contract_quota_allocations.contract_quota_id='$quotaId' AND " +
                            "contract_quota_allocations.contract_item_category_id='$skuType' " +
                            "GROUP BY active_ingredient.active_ingredient_id"

            } else {
                // Every category except 1 is read from items and filtered with != '1', not by the
                // given skuType.
                query = "SELECT  contract_quota_allocations.contract_quota_allocation_id, contract_quota_allocations.contract_item_category_id, " +
                        "contract_quota_allocations.item_id, contract_quota_allocations.contract_sku_id, contract_quota_allocations.quota_quantity, " +
                        "contract_quota_allocations.quota_quantity_unit, contract_quota_allocations.crop_area_unit, " +
                        "items.item_id, items.item_name, " +

                        "(SELECT SUM(warehouse_stocks.stock_quantity*contract_skus.pack_size*qunit1.unit_value) FROM warehouse_stocks " +
                        " INNER JOIN contract_skus ON contract_skus.contract_sku_id=warehouse_stocks.contract_sku_id " +
                        " LEFT JOIN units as qunit1 ON qunit1.unit_id=contract_skus.unit_id  "+
                        " INNER JOIN contract_sku_items ON contract_sku_items.contract_sku_id=contract_skus.contract_sku_id " +
                        " AND contract_sku_items.item_id=items.item_id " +

                        " WHERE warehouse_stocks.warehouse_id='$warehouseId' " +
                        " AND contract_skus.contract_item_category_id !='1') as _stock, " +

                        "(SELECT SUM(contract_quota_issues.issue_volume*qunit1.unit_value) FROM contract_quota_issues " +
                        " INNER JOIN contract_skus ON contract_skus.contract_sku_id=contract_quota_issues.contract_sku_id AND contract_skus.contract_item_category_id !='1' "+
                        " INNER JOIN contract_sku_items ON contract_sku_items.contract_sku_id=contract_skus.contract_sku_id " +
                        "  AND contract_sku_items.item_id=items.item_id " +
                        " LEFT JOIN units as qunit1 ON qunit1.unit_id=contract_skus.unit_id  " +
                        " WHERE  contract_quota_issues.farmer_id='$farmerId' " +
                        " AND contract_quota_issues.plot_id=? " +
                        " AND contract_quota_issues.contract_quota_id='$quotaId' " +
                        " AND contract_quota_issues.contract_quota_allocation_id=contract_quota_allocations.contract_quota_allocation_id ) as _plot_quota_issue_qty, " +


                        "crop_units.crop_unit_title,crop_units.crop_unit_value, units.unit_name,units.unit_value  " + "" +

                        "FROM contract_quota_allocations " +
                        "LEFT JOIN contract_sku_items ON contract_sku_items.item_id=contract_quota_allocations.item_id " +
                        "LEFT JOIN items ON items.item_id=contract_quota_allocations.item_id " +

                        "LEFT JOIN crop_units ON crop_units.crop_unit_id=contract_quota_allocations.crop_area_unit " +
                        "LEFT JOIN units ON units.unit_id=contract_quota_allocations.quota_quantity_unit " +
                        "WHERE contract_quota_allocations.contract_quota_id='$quotaId' AND " +
                        "contract_quota_allocations.contract_item_category_id !='1' " +
                        "GROUP BY items.item_id"
            }


            Log.q("getIssueQuotasItems_$skuType", " $query")
            // the plot id is bound as the single query argument
            val query1 = mDatabase!!.rawQuery(query, arrayOf(plotId.toString()))
            // With no matching allocations, the list comes back empty.
            if (query1.count > 0) {
                query1.moveToFirst()
                while (!query1.isAfterLast) {
                    val item = ContractSkus()
                    val allocation = ContractQuotasAllocation()
                    allocation.contract_quota_allocation_id = query1.getInt(0)
                    allocation.contract_item_category_id = query1.getInt(1)
                    allocation.item_id = query1.getInt(2)
                    allocation.contract_sku_id = query1.getInt(3)
                    allocation.quota_quantity = query1.getDouble(4)
                    allocation.quota_quantity_unit = query1.getInt(5)
                    allocation.crop_area_unit = query1.getInt(6)

                    // The else query returns rows for any category other than 1. A skuType other
                    // than 1 or 2 still adds items, but with neither activeIngredient nor
                    // contractItems set.
                    when (skuType) {
                        1 -> {
                            val active_ingredient = ActiveIngredient()
                            active_ingredient.active_ingredient_id = query1.getInt(7)
                            active_ingredient.active_ingredient_name = query1.getString(8)
                            if (isEnglish() == false) {
                                // Column 15 exists only when the SELECT added the language name,
                                // which it does only for non-English, so this read must stay
                                // behind the same isEnglish() check. A null translation keeps the
                                // English name from column 8.
                                val activeNameLang = query1.getString(15);
                                if (activeNameLang != null) {
                                    active_ingredient.active_ingredient_name = activeNameLang
                                }
                            }
                            item.activeIngredient = active_ingredient
                        }
                        2 -> {
                            val items = ContractItems()
                            items.item_id = query1.getInt(7)
                            items.item_name = query1.getString(8)

                            item.contractItems = items
                        }
                    }

                    // _stock is packs × pack_size × unit_value. For example, 4 packs of size 0.5
                    // with unit_value 1000 give 2000. A SUM over no matching rows is NULL.
                    item.stock_quantity = query1.getDouble(9)
                    // issue_volume already holds qty × pack_size (see insertContractIssue), so
                    // here it is only scaled by unit_value. That puts it on the same scale as
                    // _stock.
                    item.issue_qty = query1.getDouble(10)


                    val cropUnit = CropUnits()
                    cropUnit.crop_unit_id = allocation.crop_area_unit
                    cropUnit.crop_unit_title = query1.getString(11)
                    cropUnit.crop_unit_value = query1.getDouble(12)


                    val quantityUnits = Units()
                    quantityUnits.unit_id = allocation.quota_quantity_unit
                    quantityUnits.unit_name = query1.getString(13)
                    quantityUnits.unit_value = query1.getDouble(14)
                    item.quotasAllocation = allocation

                    allocation.areaUnit = cropUnit
                    allocation.QUnit = quantityUnits
                    QuotasItems.add(item)
                    query1.moveToNext()
                }
            }
            query1.close()
        } catch (e: Exception) {
            // Any failure is swallowed, and the items read so far are returned.
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return QuotasItems
    }

    
    /**
     * Lists the batches of one item and SKU category held in a warehouse, with their SKU, brand,
     * company and unit attached.
     */
    fun getWarehouseStock(
        itemId: Int,
        userId: Int,
        skuType: Int,
        warehouseId: Int
    ): java.util.ArrayList<WarehouseStocks> {
        openDatabase()
        val warehouseStocks = java.util.ArrayList<WarehouseStocks>()
        try {
            // Returns only positive stock in warehouses mapped to userId, earliest expiry first
            // and then the smallest quantity. The WHERE conditions on contract_sku_items and
            // contract_skus drop rows where those LEFT JOINs found no match.
            val query = "SELECT warehouse_stocks.warehouse_stock_id,warehouse_stocks.contract_sku_id," +
                    "warehouse_stocks.stock_quantity,warehouse_stocks.stock_batch_no,warehouse_stocks.stock_manufacturing_date," +
                    "warehouse_stocks.stock_expiry_date,warehouse_stocks.stock_selling_price," +
                    "contract_skus.contract_company_id,contract_skus.brand_id,contract_skus.unit_id," +
                    "contract_skus.contract_item_category_id,contract_skus.sku_number,contract_skus.pack_size," +
                    "brands.brand_id,brands.contract_company_id,brands.brand_name," +
                    "contract_companies.contract_company_id,contract_companies.contract_company_name, units.unit_name, units.unit_value" +
                    " FROM warehouse_stocks " +
                    "INNER JOIN warehouses ON warehouses.warehouse_id=warehouse_stocks.warehouse_id " +
                    "INNER JOIN contract_user_warehouse_mappings ON contract_user_warehouse_mappings.warehouse_id" +
                    "=warehouses.warehouse_id AND contract_user_warehouse_mappings.user_id='$userId' " +
                    "LEFT JOIN contract_skus ON contract_skus.contract_sku_id=warehouse_stocks.contract_sku_id " +
                    "LEFT JOIN contract_sku_items ON contract_sku_items.contract_sku_id=contract_skus.contract_sku_id " +
                    "LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id " +
                    "LEFT JOIN contract_companies ON contract_companies.contract_company_id=contract_skus.contract_company_id " +
                    "LEFT JOIN units ON units.unit_id=contract_skus.unit_id " +
                    "WHERE contract_sku_items.item_id='$itemId' " +
                    "AND contract_skus.contract_item_category_id='$skuType' " +
                    "AND warehouse_stocks.warehouse_id='$warehouseId' " +
                    "AND warehouse_stocks.stock_quantity>0 ORDER BY warehouse_stocks.stock_expiry_date, warehouse_stocks.stock_quantity"

            Log.q("getWarehouseStock", query)
            val mCursor = mDatabase!!.rawQuery(query, null)
            // An empty result, or an exception, returns an empty or partly filled list rather than
            // failing.
            if (mCursor.count > 0) {
                mCursor.moveToFirst()
                while (!mCursor.isAfterLast) {
                    val stocks = WarehouseStocks()
                    stocks.warehouse_stock_id = mCursor.getInt(0)
                    stocks.contract_sku_id = mCursor.getInt(1)
                    stocks.stock_quantity = mCursor.getDouble(2)
                    stocks.stock_batch_no = mCursor.getString(3)
                    stocks.stock_manufacturing_date = mCursor.getString(4)
                    stocks.stock_expiry_date = mCursor.getString(5)
                    stocks.stock_selling_price = mCursor.getDouble(6)

                    val sku = ContractSkus()
                    sku.contract_company_id = mCursor.getInt(7)
                    sku.brand_id = mCursor.getInt(8)
                    sku.unit_id = mCursor.getInt(9)
                    sku.sku_type = mCursor.getInt(10)
                    sku.sku_number = mCursor.getString(11)
                    sku.pack_size = mCursor.getDouble(12)

                    val brand = Brands()
                    // Columns 13-17 repeat ids already read from contract_skus. They are kept
                    // separately on the brand and company objects.
                    brand.brand_id = mCursor.getInt(13)
                    brand.contract_company_id = mCursor.getInt(14)
                    brand.brand_name = mCursor.getString(15)

                    val company = Company()
                    company.contract_company_id = mCursor.getInt(16)
                    company.contract_company_name = mCursor.getString(17)

                    val unit = Units()
                    unit.unit_id = sku.unit_id
                    unit.unit_name = mCursor.getString(18)
                    unit.unit_value = mCursor.getDouble(19)

                    sku.unit = unit
                    sku.brand = brand
                    sku.company = company
                    stocks.sku = sku
                    warehouseStocks.add(stocks)
                    mCursor.moveToNext()
                }
            }
            mCursor.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return warehouseStocks
    }




    //insert contract items issue
    fun insertContractIssue(
        ll: List<ContractSkus>, plot: Plot, quota: ContractQuotas,
        order: String, amount: Double?, note: String,
        receiptNo: String, receiptDt: String, warehouseId: Int, userId: Int
    ): Boolean {
        openDatabase()
        try {
            // All issue rows, stock decrements and the payment row commit together or not at all.
            mDatabase?.beginTransaction()
            // contract_quota_issues
            for (item in ll) {
                // One ContentValues is reused per item. The stock fields are overwritten for each
                // stock row, while the header fields stay the same for all of them.
                val values = ContentValues()
                values.put("order_id", order)
                values.put("warehouse_id", warehouseId)
                values.put("farmer_id", GlobalStuffs.farmer_Id)
                // This value is what getIssueQuotasItems later matches against its plotId
                // argument.
                values.put("plot_id", plot.plot_farmer_plot_id)
                values.put("contract_quota_id", quota.contract_quota_id)
                values.put("flag", 10)
                values.put("receipt_no", receiptNo)
                values.put("receipt_date", receiptDt)
                values.put(
                    "contract_quota_allocation_id",
                    item.quotasAllocation?.contract_quota_allocation_id
                )
                val warehouse_stock_list = item.warehouseStock ?: ArrayList()
                for (stock in warehouse_stock_list) {
                    // Stocks with no issue quantity, or a quantity of zero or less, write nothing
                    // and leave stock unchanged.
                    if ((stock.new_issue_qty ?: 0) > 0) {
                        values.put("entry_at", GlobalStuffs.dateCreatedAt())
                        values.put("contract_sku_id", stock.contract_sku_id)
                        values.put("warehouse_stock_id", stock.warehouse_stock_id)
                        values.put("issue_qty", stock.new_issue_qty)
                        // issue_volume is qty × pack_size, for example 3 packs × 0.5 = 1.5. A
                        // missing sku counts as pack size 0.
                        values.put(
                            "issue_volume",
                            (stock.new_issue_qty ?: 0).toDouble() * (stock.sku?.pack_size ?: 0.0)
                        )
                        values.put("issue_selling_price", stock.stock_selling_price)
                        // issue_total is qty × unit price, for example 3 × 120.0 = 360.0.
                        values.put(
                            "issue_total",
                            (stock.new_issue_qty ?: 0) * stock.stock_selling_price
                        )
                        mDatabase!!.insertOrThrow("contract_quota_issues", null, values)
                        // Stock is re-read inside the transaction, so a second issue from the same
                        // warehouse_stock_id subtracts from the value already reduced earlier in
                        // this loop.
                        val cursor = mDatabase!!.rawQuery(
                            "SELECT stock_quantity FROM warehouse_stocks WHERE warehouse_stock_id=" + stock.warehouse_stock_id,
                            null
                        )
                        if (cursor.count > 0) {
                            cursor.moveToFirst()
                            val existingQty = cursor.getInt(0)
                            val contentValues = ContentValues()
                            contentValues.put(
                                "stock_quantity",
                                existingQty - (stock.new_issue_qty ?: 0)
                            )
                            val qtyUpdate = mDatabase!!.update(
                                "warehouse_stocks", contentValues,
                                "warehouse_stock_id=?",
                                arrayOf(stock.warehouse_stock_id.toString())
                            )
                            if (qtyUpdate == -1) {
                                throw SQLException("Stock Quantity Not Updated")
                            }
                        } else {
                            // A missing stock row throws, which skips setTransactionSuccessful.
                            // Every issue row and stock change made so far in this call is then
                            // rolled back.
                            throw SQLException("Stock Quantity Not Found")
                        }
                        cursor.close()
                    }
                }
            }

            // contract payment
            if ((amount != null && amount > 0) || note != "") {
                val paymentValues = ContentValues()
                paymentValues.put("order_id", order)
                paymentValues.put("receipt_number", receiptNo)
                paymentValues.put("payment_farmer_id", GlobalStuffs.farmer_Id)
                paymentValues.put("payment_amount", amount)
                paymentValues.put("payment_method", "CASH")
                paymentValues.put("warehouse_id", warehouseId)
                paymentValues.put("season_id", plot.plot_season_id)

                paymentValues.put("payment_date", receiptDt)
                if (note != "")
                    // Only trailing whitespace is dropped, and an empty note leaves payment_note
                    // unset.
                    paymentValues.put("payment_note", note.trimEnd())
                paymentValues.put("payment_status", 10)
                paymentValues.put(
                    "payment_received_by",
                    prefs.getString(GlobalStuffs.PREF_USER_NAME, "")
                )
                paymentValues.put("flag", 10)
                paymentValues.put("entry_at", GlobalStuffs.dateCreatedAt())
                mDatabase!!.insertOrThrow("contract_payments", null, paymentValues)
            }
            // This is reached only if every insert and update above succeeded. endTransaction in
            // finally then commits.
            mDatabase?.setTransactionSuccessful()
        } catch (ex: SQLException) {
            ex.printStackTrace()
            // The message is kept so the caller can show why the issue was refused.
            ERROR_MSG = ex.localizedMessage
            return false
        } finally {
            mDatabase?.endTransaction()
            closeDatabase()
        }
        return true
    }
}
