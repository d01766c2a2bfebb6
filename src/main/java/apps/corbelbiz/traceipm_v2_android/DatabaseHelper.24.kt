package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apps.corbelbiz.traceipm_v2_android.models.AuditReports
import apps.corbelbiz.traceipm_v2_android.models.Brands
import apps.corbelbiz.traceipm_v2_android.models.Company
import apps.corbelbiz.traceipm_v2_android.models.ContractPayments
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaIssues
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaReturns
import apps.corbelbiz.traceipm_v2_android.models.ContractSkus
import apps.corbelbiz.traceipm_v2_android.models.Plot
import apps.corbelbiz.traceipm_v2_android.models.Units
import apps.corbelbiz.traceipm_v2_android.models.WarehouseStocks

/**
 * Every query method below opens the database itself and closes it in a finally block, so calls on
 * one instance must not overlap.
 */
class DatabaseHelper : SQLiteOpenHelper {
    var mDatabase: SQLiteDatabase? = null
    /**
     * Holds the message of the last SQLException from insertReturnStock or
     * deleteAuditReportSummary. A later success never clears it, so read it only right after a
     * false return.
     */
    var ERROR_MSG:String? = ""


    constructor( context:Context, version:Int):super(context, DBNAME, null, version)

    companion object{
        // Read when the constructor passes it to SQLiteOpenHelper, so it must be set before any
        // DatabaseHelper is created. Changing it afterwards does not move an existing instance.
        var DBNAME:String = ""

        // Reading this before it is assigned throws UninitializedPropertyAccessException.
        lateinit var tablesReversePatch:Array<String>;

    }


    /**
     * Returns one entry per order_id, newest first. Each entry's materialHistory holds every issue
     * row of that order, including the entry itself. Any exception is swallowed, and the rows
     * gathered so far are returned.
     */
    fun getIssueSummary(farmerId:Int,plotId:String,quotaId:Int):ArrayList<ContractQuotaIssues>
    {
        openDatabase();
        val arrayList = ArrayList<ContractQuotaIssues>()

        try {

       // farmerId and quotaId are written into the text as quoted integers. plotId is the only
       // bound value, so the single "?" must stay matched to arrayOf(plotId).
       val sQuery="SELECT  contract_quota_issues.contract_quota_issue_id,  " +
               "contract_quota_issues.order_id,  " +
               "contract_quota_issues.receipt_date,  " +
               "contract_quota_issues.warehouse_id,  " +
               "contract_quota_issues.contract_sku_id,  " +
               "contract_quota_issues.warehouse_stock_id,  " +
               "contract_quota_issues.issue_qty,  " +
               "contract_quota_issues.issue_volume,  " +
               "contract_quota_issues.issue_selling_price,  " +
               "contract_quota_issues.issue_total,  contract_quota_issues.receipt_no, contract_payments.payment_amount,  " +
               "contract_payments.payment_note,  " +
               "contract_skus.contract_company_id," +
               "contract_skus.brand_id," +
               "contract_skus.unit_id," +
               "contract_skus.contract_item_category_id, " +
               "contract_skus.sku_number," +
               "contract_skus.pack_size," +
               "brands.brand_id, " +
               "brands.contract_company_id," +
               "brands.brand_name," +
               "contract_companies.contract_company_id," +
               "contract_companies.contract_company_name," +
               "units.unit_name, units.unit_value" +
               " FROM contract_quota_issues  " +
               "LEFT JOIN contract_skus ON contract_quota_issues.contract_sku_id=contract_skus.contract_sku_id " +
               "LEFT JOIN brands ON contract_skus.brand_id=brands.brand_id  " +
               "LEFT JOIN contract_companies ON contract_skus.contract_company_id=contract_companies.contract_company_id " +
               "LEFT JOIN units ON units.unit_id=contract_skus.unit_id  " +
               "LEFT JOIN contract_payments ON contract_quota_issues.order_id=contract_payments.order_id" +
               " WHERE contract_quota_issues.farmer_id='"+farmerId+"' " +
               "AND contract_quota_issues.plot_id=?  " +
               "AND contract_quota_issues.contract_quota_id='"+quotaId+"'  " +
               "ORDER BY contract_quota_issues.entry_at DESC";

        //region log
        Log.q("getIssueSummary",sQuery)
        //endregion

       val cursor:Cursor=mDatabase!!.rawQuery(sQuery,arrayOf(plotId));

       // On an empty result the list comes back empty, not null.
       if(cursor.count>0)
       {

           cursor.moveToFirst();

           while (!cursor.isAfterLast())
           {
                // Column indices follow the SELECT order. Adding or moving a column shifts every
                // later index, including the payment, brand, company and unit reads.
                val order_Id = cursor.getString(1)
               var a:ContractQuotaIssues? = null
               var issue=ContractQuotaIssues().apply issue@{
                   contract_quota_issue_id=cursor.getInt(0)
                   this.order_id = cursor.getString(1)
                   receipt_date=cursor.getString(2);
                   warehouse_id=cursor.getInt(3);
                   contract_sku_id=cursor.getInt(4);
                   warehouse_stock_id=cursor.getInt(5);
                   issue_qty=cursor.getDouble(6);
                   issue_volume=cursor.getDouble(7);
                   issue_selling_price=cursor.getDouble(8);
                   issue_total=cursor.getDouble(9);
                   receipt_no=cursor.getString(10);
                   // Columns 11 and 12 come from a LEFT JOIN on order_id. An issue whose order has
                   // no payment reads 0.0 and null here, and an order with several payments
                   // repeats the issue once per payment row.
                   var payments= ContractPayments().apply {
                       payment_amount=cursor.getDouble(11);
                       payment_note=cursor.getString(12);
                   }
                   this.payments = payments;
                   var item=ContractSkus().apply {
                       contract_company_id=cursor.getInt(13);
                       this.contract_sku_id=this@issue.contract_sku_id;
                       brand_id=cursor.getInt(14);
                       unit_id=cursor.getInt(15);
                       // Index 16 is contract_skus.contract_item_category_id in the SELECT.
                       sku_type=cursor.getInt(16);
                       sku_number=cursor.getString(17);
                       pack_size=cursor.getDouble(18);
                       var brand = Brands().apply {
                           brand_id=cursor.getInt(19)
                           contract_company_id=cursor.getInt(20)
                           brand_name=cursor.getString(21)

                       }
                       var company = Company().apply {
                           contract_company_id=cursor.getInt(22)
                           contract_company_name=cursor.getString(23)

                       }
                       var unit = Units().apply {
                           unit_name=cursor.getString(24)
                           unit_value=cursor.getDouble(25)
                       }
                       this.brand = brand;
                       this.company = company;
                       this.unit = unit ;
                   }
                   this.sku = item
               }
               // Rows of the same order are grouped under the first issue of that order
               a = arrayList.find { it.order_id == order_Id };
               // Because rows arrive newest first, the head of each group is the most recent issue
               // of that order. The lookup scans the whole list for every row.
               if (a == null)
               {
                   arrayList += issue
                   issue.materialHistory.add(issue)
               }
               else
               {
                   a.materialHistory.add(issue)
               }

                cursor.moveToNext()
           }
       }
       cursor.close();



        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }
        finally {
            closeDatabase();
        }
        return arrayList;
    }
    /**
     * All returns and stock changes share one transaction. If any insert or stock update throws,
     * endTransaction in finally discards the whole batch, and only then is false returned.
     */
    fun insertReturnStock(ll:List<ContractQuotaIssues>,plot: Plot,userId: Int):Boolean
    {
        openDatabase();

        try
        {
            mDatabase?.beginTransaction();


            ll.forEach{

                var value =ContentValues();
                // A missing sku or skuItems gives an empty history, so that line writes nothing.
                var h: ArrayList<ContractQuotaIssues> = it.sku?.skuItems?.issueHistory ?: arrayListOf()
                h.forEach { history ->

                    if (history.returned_qty > 0) {
                        // The same ContentValues is reused for every history row. Each key is put
                        // again on every pass, so no value carries over from the previous row.
                        value.put("farmer_id", GlobalStuffs.farmer_Id)
                        value.put("contract_sku_id", history.contract_sku_id)
                        value.put("warehouse_stock_id", history.warehouse_stock_id)
                        value.put("warehouse_id", history.warehouse_id)
                        value.put("return_quantity", history.returned_qty)
                        value.put("return_date", GlobalStuffs.dateCreatedAt())
                        value.put("add_to_stock", 1)
                        value.put("order_id", history.order_id)
                        value.put("crop_id", plot.plot_crop_id)
                        value.put("season_id", plot.plot_season_id)
                        value.put("return_quality", it.sku?.skuItems?.materialReturnNote);
                        // Credit is quantity times the issued unit price. For example, 2 returned
                        // at 15.5 gives 31.0.
                        value.put("debit_farmer_credit_amount", history.returned_qty * history.issue_selling_price);
                        value.put("entry_at", GlobalStuffs.dateCreatedAt());
                        value.put("flag", 10);
                        // insertOrThrow raises SQLException on failure, which takes the rollback
                        // path below.
                        mDatabase!!.insertOrThrow("contract_quota_returns",null,value);

                        var cs= mDatabase!!.rawQuery("SELECT stock_quantity FROM warehouse_stocks WHERE warehouse_stock_id="+history.warehouse_stock_id,null);
                        if (cs.count>0)
                        {
                            cs.moveToFirst();
                            var stQty:Int= cs.getInt(0);
                            var v=ContentValues();
                            v.put("stock_quantity",stQty-history.returned_qty);
                            if(mDatabase!!.update("warehouse_stocks",v,"warehouse_stock_id=?"
                                    ,arrayOf(history.warehouse_stock_id.toString()))==-1)
                            {
                                throw SQLException("Stock Quantity Not Updated") ;
                            }
                        }
                        else
                        {
                            // A return against a stock id with no warehouse_stocks row aborts the
                            // whole batch.
                            throw SQLException("Stock Quantity Not Found") ;
                        }
                        cs.close();
                    }
                }
            }
            // This is reached only when every row succeeded. Without it, endTransaction would roll
            // everything back even on the true path.
            mDatabase?.setTransactionSuccessful();
            return true;

        }
        catch (ex:SQLException)
        {
            ex.printStackTrace()
            ERROR_MSG = ex.localizedMessage
            return false;
        }
        finally {
            mDatabase?.endTransaction()
            closeDatabase();
        }

    }
    /**
     * Returns one entry per contract_sku_id, newest first. Each entry's history holds every return
     * of that SKU, itself included. Any exception is swallowed, and the rows gathered so far are
     * returned.
     */
    fun getIssueReturnSummary(farmerId: Int,plotId:String,warehouseId:Int):ArrayList<ContractQuotaReturns>
    {
        openDatabase();
        val arrayList=ArrayList<ContractQuotaReturns>();

        try
        {

        // The issue join also matches warehouse_stock_id and the farmer, so a return links only to
        // the issue line it came from. With no match, columns 19 to 24 read as null or 0.
        val sQuery="SELECT  contract_quota_returns.id, " +
                "contract_quota_returns.contract_sku_id, " +
                "contract_quota_returns.warehouse_stock_id,  " +
                "contract_quota_returns.return_quantity,  " +
                "contract_quota_returns.return_date, " +
                "contract_quota_returns.debit_farmer_credit,   " +
                "contract_quota_returns.debit_farmer_credit_amount,  " +
                "contract_quota_returns.return_quality, " +
                "contract_quota_returns.add_to_stock,  " +
                "contract_quota_returns.farmer_id, " +
                "contract_quota_returns.order_id, " +
                "contract_quota_returns.entry_at, " +
                "contract_skus.contract_sku_id, " +
                "contract_skus.contract_company_id, " +
                "contract_skus.brand_id, " +
                "contract_skus.unit_id, " +
                "contract_skus.contract_item_category_id, " +
                "contract_skus.sku_number, " +
                "contract_skus.pack_size, " +
                "contract_quota_issues.order_id,  " +
                "contract_quota_issues.contract_sku_id,  " +
                "contract_quota_issues.warehouse_stock_id,  " +
                "contract_quota_issues.receipt_date,  " +
                "contract_quota_issues.issue_qty,  " +
                "contract_quota_issues.issue_selling_price,  " +
                "brands.brand_id, " +
                "brands.brand_name, " +
                "warehouse_stocks.stock_batch_no" +
                " FROM contract_quota_returns  " +
                "LEFT JOIN contract_skus  " +
                "ON contract_skus.contract_sku_id=contract_quota_returns.contract_sku_id  " +
                "LEFT JOIN contract_quota_issues " +
                "ON contract_quota_issues.order_id=contract_quota_returns.order_id " +
                "AND contract_quota_issues.farmer_id='" + farmerId + "'" +
                " AND contract_quota_issues.warehouse_stock_id=contract_quota_returns.warehouse_stock_id  " +
                "LEFT JOIN brands ON brands.brand_id=contract_skus.brand_id  " +
                "LEFT JOIN warehouse_stocks ON warehouse_stocks.warehouse_stock_id=contract_quota_returns.warehouse_stock_id  " +
                "WHERE  " +
                "contract_quota_returns.farmer_id='" + farmerId + "'  " +
                "ORDER BY contract_quota_returns.entry_at DESC";
        android.util.Log.d("getIssueReturnSummary"," "+sQuery);


        // There are no bound arguments, because every filter value is concatenated into the text.
        val cursor:Cursor=mDatabase!!.rawQuery(sQuery,null);

        if(cursor.count>0)
        {
            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                val returns = ContractQuotaReturns().apply {
                    contract_quota_return_id=cursor.getInt(0);
                    contract_sku_id=cursor.getInt(1);
                    warehouse_stock_id=cursor.getInt(2);
                    return_quantity=cursor.getDouble(3);
                    return_date=cursor.getString(4);
                    debit_farmer_credit=cursor.getInt(5);
                    debit_farmer_credit_amount=cursor.getDouble(6);
                    return_quality=cursor.getString(7);
                    add_to_stock=cursor.getInt(8);
                    farmer_id=cursor.getInt(9);
                    order_id=cursor.getString(10);
                    entry_at=cursor.getString(11);
                    var sku = ContractSkus().apply {
                        contract_sku_id=cursor.getInt(12);
                        contract_company_id=cursor.getInt(13);
                        brand_id=cursor.getInt(14);
                        unit_id=cursor.getInt(15)
                        sku_type=cursor.getInt(16);
                        sku_number=cursor.getString(17);
                        pack_size=cursor.getDouble(18);
                    }
                    var issue_side = ContractQuotaIssues().apply {
                        this.order_id=cursor.getString(19);
                        contract_sku_id=cursor.getInt(20);
                        warehouse_stock_id=cursor.getInt(21);
                        receipt_date=cursor.getString(22);
                        issue_qty=cursor.getDouble(23);
                        issue_selling_price=cursor.getDouble(24);
                    }
                    var brand = Brands().apply {
                        brand_id=cursor.getInt(25);
                        brand_name=cursor.getString(26);

                    }
                    var warehouse_stock = WarehouseStocks().apply {
                        stock_batch_no=cursor.getString(27);

                    }
                    issue_side.stock = warehouse_stock;
                    sku.brand = brand;
                    this.skus = sku;
                    this.quota_issues = issue_side;
                }
               // Returns of the same SKU are grouped under the first return of that SKU
               var a = arrayList.find { it.contract_sku_id == returns.contract_sku_id };
               if (a == null)
               {
                   a=returns;
                   a.history.add(returns);
                   arrayList += returns
               }
               else
               {
                   a.history.add(returns);
               }

                cursor.moveToNext()
            }
        }
        cursor.close();


        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }
        finally {
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * A null batch becomes the text "null" through toString(), so it matches only rows whose
     * audit_batch is literally "null". Any exception gives back the rows read so far.
     */
    fun getAuditReportSummary( type:Int,batch:String?):ArrayList<AuditReports>
    {
        var arrayList=ArrayList<AuditReports>()


        try{
            openDatabase();

            var sql="SELECT audit_reports.id, audit_report_farmer_id, audit_batch, audit_type, audit_status, audit_reason, " +
                    "entry_at, audit_reports.flag, audit_reports.created_by, users.name FROM audit_reports " +
                    "LEFT JOIN users ON users.id=audit_reports.created_by " +
                    "WHERE audit_type='"+type+"' AND audit_batch=?"
            Log.q("getAuditReportSummary",sql);
            var c:Cursor=mDatabase!!.rawQuery(sql,arrayOf(batch.toString()));

            if (c.count>0)
            {
                c.moveToFirst();



                while (!c.isAfterLast)
                {
                    var audit_report = AuditReports().apply {
                        audit_report_id=c.getInt(0)
                        audit_report_farmer_id=c.getInt(1)
                        audit_batch=c.getString(2)
                        audit_type=c.getInt(3)
                        audit_status=c.getInt(4)
                        audit_reason=c.getString(5)
                        entry_at=c.getString(6)
                        flag=c.getInt(7)
                         created_by=c.getInt(8)
                        user_name=c.getString(9)
                    }
                    arrayList += audit_report

                    c.moveToNext()
                }
            }

            c.close()
        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }finally {
            closeDatabase()
        }
        return arrayList
    }


    /**
     * Returns (audit_status, audit_reason) of the newest matching report. It returns null when
     * none exists or when the query fails.
     */
    fun isAudited(type:Int,batch:String?,farmerId:Int,userId:Int):Pair<Int,String>?
    {
        var to:Pair<Int,String>?=null;
        try {
            openDatabase();





            // With ORDER BY entry_at DESC LIMIT 1, the loop below runs at most once.
            var sql= "SELECT  audit_status, audit_reason FROM audit_reports  " +
                    "WHERE audit_type='"+type+"' AND audit_batch=? " +
                    "AND audit_report_farmer_id='"+farmerId+"' AND created_by='"+userId+"' " +
                    "ORDER BY entry_at DESC LIMIT 1";
            Log.q("isAudited",sql);
            // A null batch is bound as the text "null" here, unlike the delete below, which binds
            // "".
            var c:Cursor=mDatabase!!.rawQuery(sql,arrayOf(batch.toString()));
            if (c.count>0)
            {
                c.moveToFirst();
                while (!c.isAfterLast)
                {
                    to = Pair(c.getInt(0),c.getString(1));
                    c.moveToNext()
                }
            }
            c.close()


        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }
        finally {
            closeDatabase()
        }
        return to;
    }
    /**
     * Returns true even when no row matched, because the count from delete is not checked. Only
     * SQLException yields false.
     */
    fun deleteAuditReportSummary(id: Int,type:Int,batch:String?):Boolean
    {
        try {
            openDatabase()

            var sql= "sql"
            Log.q("deleteAuditReportSummary",sql);

            // Only rows still flagged 10 are deleted
            mDatabase!!.delete("audit_reports","id=? AND audit_type=? AND audit_batch=? AND flag=?",
                arrayOf(id.toString(),type.toString(),batch?:"","10"))

            return true
        }
        catch (ex:SQLException)
        {
            ex.printStackTrace()
            ERROR_MSG = ex.localizedMessage;
            return false
        }
        finally {
            closeDatabase()
        }

    }

    /**
     * No tables are created here. Every query in this class expects the schema to exist already.
     */
    override fun onCreate(db: SQLiteDatabase) {

    }

    /**
     * A version change performs no migration.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }
}
