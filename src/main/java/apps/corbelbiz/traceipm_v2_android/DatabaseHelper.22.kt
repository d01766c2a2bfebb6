package apps.corbelbiz.traceipm_v2_android

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.ActiveIngredient
import apps.corbelbiz.traceipm_v2_android.models.Brands
import apps.corbelbiz.traceipm_v2_android.models.ContractItems
import apps.corbelbiz.traceipm_v2_android.models.ContractPayments
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaIssues
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaReturns
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotasAllocation
import apps.corbelbiz.traceipm_v2_android.models.ContractSkuItems
import apps.corbelbiz.traceipm_v2_android.models.ContractSkus
import apps.corbelbiz.traceipm_v2_android.models.Units
import apps.corbelbiz.traceipm_v2_android.models.WarehouseStocks

/**
 * Read helper for contract cash, issue, return and quota data. Each query method opens the
 * database itself and closes it in finally, so callers never hold it open between calls. On any
 * exception the method logs it and returns what it had collected so far, which may be an empty
 * list.
 */
class DatabaseHelper : SQLiteOpenHelper {
    private var mDatabase: SQLiteDatabase? = null

    ////////////////////////CASH///////////////////////////////////////

    fun getCashHistory(farmerId: Int): java.util.ArrayList<ContractPayments> {
        openDatabase()
        var cashList : java.util.ArrayList<ContractPayments> = java.util.ArrayList()
        try {
            // farmerId is an Int interpolated into a quoted literal. Rows come back newest entry
            // first.
            val qry =
                "SELECT  id, order_id, receipt_number, payment_farmer_id, payment_amount, payment_method, payment_note, payment_status, payment_received_by, payment_date, entry_at, flag  FROM contract_payments WHERE payment_farmer_id='$farmerId' ORDER BY entry_at DESC"
            android.util.Log.d("getCashHistory", " " + qry)
            // mDatabase is set by openDatabase. If it is still null, the NPE is caught below and
            // an empty list is returned.
            val ranks: Cursor = mDatabase!!.rawQuery(qry, null);
            // The count check skips moveToFirst on an empty result, so no matches yield an empty
            // list.
            if (ranks.count > 0) {
                ranks.moveToFirst()
                while (!ranks.isAfterLast) {
                    val cash = ContractPayments()
                    cash.contract_payment_id = ranks.getInt(0)
                    cash.order_id = ranks.getString(1)
                    cash.receipt_number = ranks.getString(2)
                    cash.payment_farmer_id = ranks.getInt(3)
                    cash.payment_amount = ranks.getDouble(4)
                    cash.payment_method = ranks.getString(5)
                    cash.payment_note = ranks.getString(6)
                    cash.payment_status = ranks.getInt(7)
                    cash.payment_received_by = ranks.getString(8)
                    cash.payment_date = ranks.getString(9)
                    cash.entry_at = ranks.getString(10)
                    cash.flag = ranks.getInt(11)
                    cashList.add(cash)
                    ranks.moveToNext()
                }
            }
            ranks.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on both success and failure, so the database is released even when the query
            // throws.
            closeDatabase()
        }
        return cashList
    }

    /////////////////////ISSUES///////////////////////////////////////
    fun getIssueReturn(
        farmerId: Int,
        plotId: String,
        quotaId: Int,
        warehouseId : Int
    ): java.util.ArrayList<ContractQuotaIssues> {
        openDatabase()
        var issuesList : java.util.ArrayList<ContractQuotaIssues> = java.util.ArrayList()
        try {
            val qry = StringBuilder()
            // Column order here must match the n++ reads below exactly. Column 7 is issue_volume
            // multiplied by units.unit_value, so issue_volume holds the unit-scaled total rather
            // than the raw volume.
            qry.append("SELECT  contract_quota_issues.contract_quota_issue_id, contract_quota_issues.order_id,  contract_quota_issues.warehouse_id, contract_quota_issues.contract_sku_id, contract_quota_issues.warehouse_stock_id,  contract_quota_issues.receipt_date,  SUM(contract_quota_issues.issue_qty),  SUM(contract_quota_issues.issue_volume*units.unit_value),  contract_quota_issues.issue_selling_price, SUM(contract_quota_issues.issue_total),  contract_quota_issues.receipt_no, contract_skus.contract_company_id, contract_skus.brand_id, contract_skus.unit_id, contract_skus.contract_item_category_id, contract_skus.sku_number, contract_skus.pack_size,contract_sku_items.contract_sku_item_id, contract_sku_items.contract_sku_id, contract_sku_items.contract_company_id, contract_sku_items.brand_id, contract_sku_items.item_id, contract_sku_items.value, contract_sku_items.type, brands.brand_name,active_ingredient.active_ingredient_id,active_ingredient.active_ingredient_name,items.item_id,items.item_name,items.contract_item_category_id, units.unit_name, units.unit_value ")
            // The translated name is appended as the last column, so the shared column indexes
            // stay the same in both languages.
            if (!isEnglish) qry.append(", active_ingredient_language.active_ingredient_language_name")

            qry.append(" FROM contract_quota_issues LEFT JOIN warehouse_stocks ON warehouse_stocks.warehouse_stock_id=contract_quota_issues.warehouse_stock_id LEFT JOIN contract_skus ON warehouse_stocks.contract_sku_id=contract_skus.contract_sku_id LEFT JOIN contract_sku_items ON warehouse_stocks.contract_sku_id=contract_sku_items.contract_sku_id LEFT JOIN units ON contract_skus.unit_id=units.unit_id LEFT JOIN active_ingredient ON contract_sku_items.item_id=active_ingredient.active_ingredient_id ")
            if (!isEnglish) qry.append(" LEFT JOIN active_ingredient_language ON active_ingredient_language.active_ingredient_language_active_ingredient_id=active_ingredient.active_ingredient_id  AND active_ingredient_language.language_id='" + getLang_id() + "'")
            // plotId is the only value bound with ?. The numeric ids are Ints interpolated into
            // quotes. The condition on warehouses.warehouse_id drops rows with no matching
            // warehouse, even though the join is LEFT. GROUP BY gives one row per SKU, and SQLite
            // fills the non-aggregated columns from one row of each group.
            qry.append(" LEFT JOIN items ON contract_sku_items.item_id=items.item_id LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id LEFT JOIN warehouses ON warehouses.warehouse_id=warehouse_stocks.warehouse_id WHERE contract_quota_issues.farmer_id='" + farmerId + "' AND contract_quota_issues.plot_id=? AND warehouses.warehouse_id='$warehouseId' GROUP BY contract_skus.contract_sku_id ORDER BY contract_quota_issues.entry_at DESC")
            val ranks: Cursor = mDatabase!!.rawQuery(qry.toString(), arrayOf(plotId));
            Log.q("getIssueReturn", "$qry " + ranks.count)
            if (ranks.count > 0) {
                ranks.moveToFirst()

                while (!ranks.isAfterLast) {
                    var n: Int =  0
                    val issue = ContractQuotaIssues()
                    issue.contract_quota_issue_id = ranks.getInt(n++)
                    issue.order_id = ranks.getString(n++)
                    issue.warehouse_id = ranks.getInt(n++)
                    issue.contract_sku_id = ranks.getInt(n++)
                    issue.warehouse_stock_id = ranks.getInt(n++)
                    issue.receipt_date = ranks.getString(n++)
                    issue.issue_qty = ranks.getDouble(n++)
                    issue.issue_volume = ranks.getDouble(n++)
                    issue.issue_selling_price = ranks.getDouble(n++)
                    issue.total_price = ranks.getDouble(n++)
                    issue.receipt_no = ranks.getString(n++)

                    val sku = ContractSkus()
                    sku.contract_sku_id = issue.contract_sku_id
                    sku.contract_company_id = ranks.getInt(n++)
                    sku.brand_id = ranks.getInt(n++)
                    sku.unit_id = ranks.getInt(n++)
                    // sku_type is filled from contract_skus.contract_item_category_id, the fifth
                    // SKU column selected.
                    sku.sku_type = ranks.getInt(n++)
                    sku.sku_number = ranks.getString(n++)
                    sku.pack_size = ranks.getDouble(n++)

                    val s_ = ContractSkuItems()
                    s_.contract_sku_item_id = ranks.getInt(n++)
                    s_.contract_sku_id = ranks.getInt(n++)
                    s_.contract_company_id = ranks.getInt(n++)
                    s_.brand_id = ranks.getInt(n++)
                    s_.item_id = ranks.getInt(n++)
                    s_.value_ = ranks.getInt(n++)
                    s_.type = ranks.getInt(n++)

                    val brand = Brands()
                    brand.brand_name = ranks.getString(n++)

                    val a_ = ActiveIngredient()
                    a_.active_ingredient_id = ranks.getInt(n++)
                    a_.active_ingredient_name = ranks.getString(n++)
                    // translated name is the last column, present only for non-English languages
                    if(!isEnglish) {
                        // Read by fixed index because n is not advanced here. Index 32 is one past
                        // the last column (units.unit_value at 31), so a column added to the
                        // SELECT must move this index too. When the translation row is missing,
                        // the name read at 26 is kept.
                        val name= ranks.getString(32)
                        if(name != null) a_.active_ingredient_name = name
                    }

                    val c_ = ContractItems()
                    c_.item_id = ranks.getInt(n++)
                    c_.item_name = ranks.getString(n++)
                    c_.contract_item_category_id = ranks.getInt(n++)

                    val u_ = Units()
                    u_.unit_id = sku.unit_id
                    u_.unit_name = ranks.getString(n++)
                    u_.unit_value = ranks.getDouble(n++)

                    sku.unit = u_
                    s_.brand = brand
                    s_.activeIngredient = a_
                    s_.items = c_
                    sku.skuItems = s_
                    issue.sku = sku


                    var sel = arrayOf(issue.contract_sku_id.toString(), farmerId.toString())
                    // Built only for the log line: the bound values are appended to the end of the
                    // SQL text. The query actually run below uses the same SQL with them bound to
                    // the ? placeholders.
                    val query = "SELECT SUM(contract_quota_returns.return_quantity), SUM(contract_quota_issues.issue_volume) FROM contract_quota_returns LEFT JOIN contract_quota_issues ON contract_quota_issues.order_id=contract_quota_returns.order_id AND contract_quota_issues.warehouse_stock_id=contract_quota_returns.warehouse_stock_id WHERE contract_quota_returns.contract_sku_id=? AND contract_quota_returns.farmer_id=? "+ sel.joinToString(" ")
                    Log.e("getIssueReturn_Sub", query)

                    // Runs once per grouped issue row, scoped to this SKU and farmer across all
                    // orders and plots. One return can join several issue rows sharing its order
                    // and stock, which adds each of their volumes to the second SUM.
                    var ran: Cursor = mDatabase!!.rawQuery("SELECT SUM(contract_quota_returns.return_quantity), SUM(contract_quota_issues.issue_volume) FROM contract_quota_returns LEFT JOIN contract_quota_issues ON contract_quota_issues.order_id=contract_quota_returns.order_id AND contract_quota_issues.warehouse_stock_id=contract_quota_returns.warehouse_stock_id WHERE contract_quota_returns.contract_sku_id=? AND contract_quota_returns.farmer_id=?", sel);
                    // An aggregate query without GROUP BY always yields exactly one row, so this
                    // branch always runs and returnQty is always set. When nothing matches, both
                    // SUMs are NULL and fail the > 0 guard.
                    if (ran.count > 0) {
                        ran.moveToFirst()
                        val rt = ContractQuotaReturns()
                        rt.return_quantity = ran.getDouble(0)
                        if(rt.return_quantity > 0 && ran.getDouble(1) > 0) {
                            try {
                                // The returned quantity is scaled by pack size against the summed
                                // issued volume. For example, 4 returned × pack 0.5 / 8 issued
                                // gives 0.25. The guard above keeps the divisor positive, so this
                                // never divides by zero.
                                rt.return_volume = ((rt.return_quantity * sku.pack_size) / ran.getDouble(1))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        issue.returnQty = rt
                    }
                    ran.close()

                    issuesList.add(issue)
                    ranks.moveToNext()
                }
            }
            ranks.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return issuesList
    }
    fun getIssueReturnBatch(
        contractSkuId: Int,
        plotId: String,
        farmerId: Int,
        userId: Int,
        warehouseId : Int
    ): java.util.ArrayList<ContractQuotaIssues> {
        openDatabase()
        var issuesList : java.util.ArrayList<ContractQuotaIssues> = java.util.ArrayList()
        try {
            val qry = StringBuilder()
            // return_qty is a correlated sum over returns matching the SKU, order and stock of the
            // row each group reports. Column order must match the n++ reads below.
            qry.append("SELECT  contract_quota_issues.contract_quota_issue_id,contract_quota_issues.order_id,contract_quota_issues.receipt_date,contract_quota_issues.warehouse_id,contract_quota_issues.contract_sku_id,contract_quota_issues.warehouse_stock_id,SUM(contract_quota_issues.issue_qty),SUM(contract_quota_issues.issue_volume),contract_quota_issues.issue_selling_price,SUM(contract_quota_issues.issue_total),contract_quota_issues.receipt_no,(SELECT SUM(contract_quota_returns.return_quantity) FROM contract_quota_returns WHERE contract_quota_returns.contract_sku_id=contract_quota_issues.contract_sku_id AND contract_quota_returns.order_id=contract_quota_issues.order_id AND contract_quota_returns.warehouse_stock_id=contract_quota_issues.warehouse_stock_id) as return_qty,warehouse_stocks.warehouse_stock_id,warehouse_stocks.contract_sku_id,warehouse_stocks.stock_quantity,warehouse_stocks.stock_batch_no,warehouse_stocks.warehouse_id,warehouse_stocks.stock_manufacturing_date,warehouse_stocks.stock_expiry_date,warehouse_stocks.stock_selling_price, contract_skus.contract_company_id, contract_skus.brand_id, contract_skus.unit_id,  contract_skus.contract_item_category_id, contract_skus.sku_number, contract_skus.pack_size, contract_sku_items.contract_sku_item_id,contract_sku_items.contract_sku_id,contract_sku_items.contract_company_id,contract_sku_items.brand_id,contract_sku_items.item_id,contract_sku_items.value,contract_sku_items.type,units.unit_id,units.unit_name,units.unit_value,brands.brand_name,active_ingredient.active_ingredient_id,active_ingredient.active_ingredient_name,items.item_id,items.item_name,items.contract_item_category_id ")
            if (!isEnglish) qry.append(", active_ingredient_language.active_ingredient_language_name")
            qry.append(" FROM contract_quota_issues LEFT JOIN warehouse_stocks ON warehouse_stocks.warehouse_stock_id=contract_quota_issues.warehouse_stock_id LEFT JOIN contract_skus ON warehouse_stocks.contract_sku_id=contract_skus.contract_sku_id LEFT JOIN units ON contract_skus.unit_id=units.unit_id LEFT JOIN contract_sku_items ON warehouse_stocks.contract_sku_id=contract_sku_items.contract_sku_id LEFT JOIN active_ingredient ON contract_sku_items.item_id=active_ingredient.active_ingredient_id ")
            if (!isEnglish) qry.append(" LEFT JOIN active_ingredient_language ON active_ingredient_language.active_ingredient_language_active_ingredient_id=active_ingredient.active_ingredient_id  AND active_ingredient_language.language_id='" + getLang_id() + "'")
            // Here the warehouse filter uses the issue's own warehouse_id, not the stock's. GROUP
            // BY warehouse_stock_id gives one row per stock batch for the farmer and SKU.
            // contractSkuId, farmerId and warehouseId are Ints placed into quoted literals.
            qry.append(" LEFT JOIN items ON contract_sku_items.item_id=items.item_id LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id INNER JOIN warehouses ON warehouses.warehouse_id=contract_quota_issues.warehouse_id WHERE  contract_quota_issues.farmer_id='$farmerId' AND contract_quota_issues.contract_sku_id='$contractSkuId' AND warehouses.warehouse_id='$warehouseId' GROUP BY contract_quota_issues.warehouse_stock_id ORDER BY contract_quota_issues.entry_at DESC")

            Log.q("getIssueReturnBatch", "$qry")
            val ranks: Cursor = mDatabase!!.rawQuery(qry.toString(), null);

            if (ranks.count > 0) {
                ranks.moveToFirst()

                while (!ranks.isAfterLast) {
                    var n: Int =  0
                    val issue = ContractQuotaIssues()
                    issue.contract_quota_issue_id = ranks.getInt(n++)
                    issue.order_id = ranks.getString(n++)
                    issue.receipt_date = ranks.getString(n++)
                    issue.warehouse_id = ranks.getInt(n++)
                    issue.contract_sku_id = ranks.getInt(n++)
                    issue.warehouse_stock_id = ranks.getInt(n++)
                    issue.issue_qty = ranks.getDouble(n++)
                    issue.issue_volume = ranks.getDouble(n++)
                    issue.issue_selling_price = ranks.getDouble(n++)
                    issue.issue_total = ranks.getDouble(n++)
                    issue.receipt_no = ranks.getString(n++)

                    val ref = ContractQuotaReturns()
                    ref.return_quantity = ranks.getDouble(n++)

                    val stock = WarehouseStocks()
                    stock.warehouse_stock_id = ranks.getInt(n++)
                    stock.contract_sku_id = ranks.getInt(n++)
                    stock.stock_quantity = ranks.getDouble(n++)
                    stock.stock_batch_no = ranks.getString(n++)
                    stock.warehouse_id = ranks.getInt(n++)
                    stock.stock_manufacturing_date = ranks.getString(n++)
                    stock.stock_expiry_date = ranks.getString(n++)
                    stock.stock_selling_price = ranks.getDouble(n++)

                    val sku = ContractSkus()
                    sku.contract_sku_id = stock.contract_sku_id
                    sku.contract_company_id = ranks.getInt(n++)
                    sku.brand_id = ranks.getInt(n++)
                    sku.unit_id = ranks.getInt(n++)
                    // sku_type is again read from contract_item_category_id.
                    sku.sku_type = ranks.getInt(n++)
                    sku.sku_number = ranks.getString(n++)
                    sku.pack_size = ranks.getDouble(n++)

                    val s_ = ContractSkuItems()
                    s_.contract_sku_item_id = ranks.getInt(n++)
                    s_.contract_sku_id = ranks.getInt(n++)
                    s_.contract_company_id = ranks.getInt(n++)
                    s_.brand_id = ranks.getInt(n++)
                    s_.item_id = ranks.getInt(n++)
                    s_.value_ = ranks.getInt(n++)
                    s_.type = ranks.getInt(n++)

                    val u_ = Units()
                    u_.unit_id = ranks.getInt(n++)
                    u_.unit_name = ranks.getString(n++)
                    u_.unit_value = ranks.getDouble(n++)

                    val brand = Brands()
                    brand.brand_name = ranks.getString(n++)

                    val a_ = ActiveIngredient()
                    a_.active_ingredient_id = ranks.getInt(n++)
                    a_.active_ingredient_name = ranks.getString(n++)
                    // translated name is the last column, present only for non-English languages
                    if(!isEnglish) {
                        // Same rule as the single-row method. Index 42 is one past
                        // items.contract_item_category_id at 41, so it must follow any change to
                        // the column list. A null translation keeps the default name.
                        val name= ranks.getString(42)
                        if(name != null) a_.active_ingredient_name = name
                    }

                    val c_ = ContractItems()
                    c_.item_id = ranks.getInt(n++)
                    c_.item_name = ranks.getString(n++)
                    c_.contract_item_category_id = ranks.getInt(n++)
                    s_.brand = brand
                    s_.activeIngredient = a_
                    s_.items = c_
                    sku.skuItems = s_
                    sku.unit = u_
                    issue.returnQty = ref
                    issue.stock = stock
                    issue.sku = sku
                    issuesList.add(issue)
                    ranks.moveToNext()
                }
            }
            ranks.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return issuesList
    }

    ///////////////////////////ISSUE QUOTAS//////////////////////////////////////
    fun getIssueQuotasSKU(farmerId: Int, plotId: String, quotaId: Int, userId : Int): java.util.ArrayList<ContractSkus> {
        openDatabase()
        var skusList : java.util.ArrayList<ContractSkus> = java.util.ArrayList()
        try {
            // Column 0 is total stock for the SKU summed over every warehouse, not just one.
            var qry = "SELECT (SELECT SUM(stock_quantity) FROM warehouse_stocks WHERE warehouse_stocks.contract_sku_id=contract_skus.contract_sku_id), contract_quota_allocations.contract_quota_allocation_id, contract_quota_allocations.contract_item_category_id, contract_quota_allocations.item_id, contract_quota_allocations.contract_sku_id, contract_quota_allocations.quota_quantity, contract_quota_allocations.quota_quantity_unit, contract_quota_allocations.crop_area_unit, contract_skus.contract_sku_id, contract_skus.contract_company_id, contract_skus.brand_id, contract_skus.unit_id, contract_skus.contract_item_category_id, contract_skus.sku_number, contract_skus.pack_size, brands.brand_id, brands.contract_company_id, brands.brand_name,"
                // This subquery is keyed only by farmer and quota, not by SKU. Every returned row
                // carries the same total of issue_qty × issue_volume.
                qry+= " (SELECT SUM(contract_quota_issues.issue_qty*contract_quota_issues.issue_volume) FROM contract_quota_issues WHERE contract_quota_issues.farmer_id='$farmerId' AND contract_quota_issues.contract_quota_id='$quotaId') as issue_qty"
                // "WHERE 1" is always true, which lets every filter be appended with a leading
                // AND.
                qry+= " FROM contract_quota_allocations LEFT JOIN contract_skus ON contract_skus.contract_sku_id=contract_quota_allocations.contract_sku_id LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id WHERE 1 AND contract_quota_allocations.contract_quota_id='$quotaId'"

            Log.q("getIssueQuotas"," "+ qry )
            val ranks: Cursor = mDatabase!!.rawQuery(qry, null);
            if (ranks.count > 0) {
                ranks.moveToFirst()

                while (!ranks.isAfterLast) {
                    var n = 0
                    val sku = ContractSkus()

                    // Read order follows the SELECT: stock first, then allocation, SKU and brand
                    // columns, then the issue total last at 332.
                    sku.stock_quantity = ranks.getDouble(n++)

                    val quota = ContractQuotasAllocation()
                    quota.contract_quota_allocation_id = ranks.getInt(n++)
                    quota.contract_item_category_id = ranks.getInt(n++)
                    quota.item_id = ranks.getInt(n++)
                    quota.contract_sku_id = ranks.getInt(n++)
                    quota.quota_quantity = ranks.getDouble(n++)
                    quota.quota_quantity_unit = ranks.getInt(n++)
                    quota.crop_area_unit = ranks.getInt(n++)

                    sku.contract_sku_id = ranks.getInt(n++)
                    sku.contract_company_id = ranks.getInt(n++)
                    sku.brand_id = ranks.getInt(n++)
                    sku.unit_id = ranks.getInt(n++)
                    sku.sku_type = ranks.getInt(n++)
                    sku.sku_number = ranks.getString(n++)
                    sku.pack_size = ranks.getDouble(n++)

                    val brand = Brands()
                    brand.brand_id = ranks.getInt(n++)
                    brand.contract_company_id = ranks.getInt(n++)
                    brand.brand_name = ranks.getString(n++)

                    sku.quotasAllocation = quota
                    sku.issue_qty_volume = ranks.getDouble(n++)

                    skusList.add(sku)
                    ranks.moveToNext()
                }
            }
            ranks.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeDatabase()
        }
        return skusList
    }
}
