/*
 * Robolectric tests of the contract-farmer workspace and its five tabs, plus buying, warehouse
 * stock and seed inventory. Each test runs against a server started before and stopped after it,
 * with a fresh login to the home screen. The contract screen is opened directly with a prepared
 * intent, and its tabs are reached by moving the ViewPager and taking the fragment's view. issue,
 * giveBack and pay script a tab's buttons and dialogs, while one(...) reads single values from the
 * app database to check issues, returns, payments and stock. Returns follow an earlier issue,
 * since they are limited to what is outstanding.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apps.corbelbiz.traceipm_v2_android.fragments.BuyFragment
import apps.corbelbiz.traceipm_v2_android.fragments.IssueCashFragment
import apps.corbelbiz.traceipm_v2_android.fragments.IssueFragment
import apps.corbelbiz.traceipm_v2_android.fragments.IssueReturnFragment
import apps.corbelbiz.traceipm_v2_android.fragments.IssueReturnSummaryFragment
import apps.corbelbiz.traceipm_v2_android.fragments.IssueSummaryFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Contract farmers (workspace, issue, summary, return, return summary, cash), buying, warehouse stock, seed inventory. */
@RunWith(RobolectricTestRunner::class)
class ContractsTest {
    /**
     * Home screen of the current test's login, used to tap tiles and to take the activities they
     * start.
     */
    private lateinit var home: HomeScreenActivity

    /**
     * The server is started before loginToHome runs and is stopped again after every test.
     */
    @Before fun start() { Host.startServer(); home = Host.loginToHome() }
    @After fun stop() { Host.stopServer() }

    // ---------------------------------------------------------------- helpers (this file only)
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    /**
     * A new DatabaseHelper is built on each read of db; !! throws if it gives no database.
     */
    private val db get() = DatabaseHelper(Host.app).database!!
    /**
     * Binds args to the query's ? parameters and returns column 0 of the first row as text, or
     * null when there is no row. use closes the cursor in both cases.
     */
    private fun one(sql: String, vararg args: String): String? =
        db.rawQuery(sql, args).use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * Idles after the tap so the intent the tile starts is recorded before the caller reads it.
     */
    private fun tapTile(servId: String) { Host.tapTile(home, servId); idle() }

    /**
     * Scrolls first, because findViewHolderForAdapterPosition returns a holder only for a laid-out
     * row; a row still unbound after idling makes !! throw.
     */
    private fun row(rv: RecyclerView, pos: Int): View {
        rv.scrollToPosition(pos); idle()
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * The cast throws if the latest dialog is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * A missing title view gives the text "null", since toString is called on the null result.
     */
    private fun AlertDialog.title() = findViewById<TextView>(R.id.alertTitle)?.text.toString()

    /** The intent FarmersListActivity (_type 3) builds for the chosen contract farmer. */
    private fun openContract(farmerId: Int = 3): ContractFarmerDetailActivity {
        // The global farmer id is set before the activity is created, so it is already in place
        // during setup().
        GlobalStuffs.farmer_Id = farmerId
        val intent = Intent(Host.app, ContractFarmerDetailActivity::class.java).putExtra("id", farmerId)
        return Robolectric.buildActivity(ContractFarmerDetailActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Selecting the page first lets the ViewPager create that page's fragment. first() throws if
     * no fragment of type T exists, and requireView() throws if it has no view yet.
     */
    private inline fun <reified T : Fragment> ContractFarmerDetailActivity.tab(pos: Int): View {
        findViewById<ViewPager>(R.id.viewpager).currentItem = pos; idle()
        return supportFragmentManager.fragments.filterIsInstance<T>().first().requireView()
    }

    /** Issue tab: packs per list row (batch 0 of each), Next, receipt and amount, Save (unless save is false). */
    private fun issue(a: ContractFarmerDetailActivity, packs: Map<Int, Int>, receipt: String, amount: String, save: Boolean = true): View {
        // packs maps a list position to a pack count. Each entry opens that row's issue dialog,
        // types the count into its first batch row and confirms.
        val v = a.tab<IssueFragment>(1)
        for ((pos, n) in packs) {
            row(v.findViewById(R.id.recyclerView), pos).findViewById<View>(R.id.btIssue).performClick(); idle()
            val d = dialog()
            row(d.findViewById(R.id.stockRecycler)!!, 0).findViewById<EditText>(R.id.etIssue).setText("$n")
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        }
        // Next moves to the payment step only when the packs are accepted. If ll2 stays hidden, as
        // with a refused issue, the view is returned without touching the receipt fields.
        v.findViewById<View>(R.id.btNext).performClick(); idle()
        if (v.findViewById<View>(R.id.ll2).visibility != View.VISIBLE) return v
        v.findViewById<EditText>(R.id.tfReceipt).setText(receipt)
        v.findViewById<EditText>(R.id.tfAmtRxd).setText(amount)
        // With save false, the payment step is left open for the caller.
        if (save) { v.findViewById<View>(R.id.btOk).performClick(); idle() }
        return v
    }

    /** Return tab: returns qty of the first batch of the first SKU listed, then confirms. */
    private fun giveBack(a: ContractFarmerDetailActivity, qty: String) {
        // Tab 2 is the return tab; only the first SKU row and its first batch are used.
        val v = a.tab<IssueReturnFragment>(2)
        row(v.findViewById(R.id.recyclerView), 0).findViewById<View>(R.id.btReturn).performClick(); idle()
        val d = ShadowDialog.getLatestDialog()
        row(d.findViewById(R.id.stockRecycler), 0).findViewById<EditText>(R.id.etIssue).setText(qty)
        // The return dialog is closed with its own btOK view. The confirmation raised by Next is
        // left open, and callers accept or inspect it through dialog().
        d.findViewById<View>(R.id.btOK).performClick(); idle()
        v.findViewById<View>(R.id.btNext).performClick(); idle()
    }

    /** Cash tab: Add, receipt and amount, OK. */
    private fun pay(a: ContractFarmerDetailActivity, receipt: String, amount: String): View {
        // Tab 4 is the cash tab; its Next button opens the payment dialog filled in below.
        val v = a.tab<IssueCashFragment>(4)
        v.findViewById<View>(R.id.btNext).performClick(); idle()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.tfReceipt).setText(receipt)
        d.findViewById<EditText>(R.id.tfAmtRxd).setText(amount)
        d.findViewById<View>(R.id.btOK).performClick(); idle()
        return v
    }

    /**
     * Quantity in the warehouse stock row for this batch, as a number; !! throws if the batch has
     * no row.
     */
    private fun stock(batch: String) = one("SELECT stock_quantity FROM warehouse_stocks WHERE stock_batch_no=?", batch)!!.toDouble()

    // ---------------------------------------------------------------- one test per job

    @Test fun contractTileAndWorkspaceShowPlotQuotaAndTabs() {
        // The contract tile starts the farmer chooser with _type 3; the intent is only inspected,
        // not started.
        tapTile("contract")
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(FarmersListActivity::class.java.name, chooser.component!!.className)
        assertEquals(3, chooser.getIntExtra("_type", 0))

        val a = openContract()
        assertEquals("Chandran Nair | F003", a.findViewById<TextView>(R.id.title).text.toString())
        // one contract plot, listed once although its crop has two active seasons
        assertEquals(1, a.findViewById<Spinner>(R.id.spPlots).adapter.count)
        // The quota spinner opens on the Kharif 2026 quota.
        assertEquals("Kharif 2026 quota", a.findViewById<Spinner>(R.id.spQuota).selectedItem.toString())
        val tabs = a.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Summary", "Issue", "Issue Return", "Issue Return Summary", "Cash"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Once the workspace has opened, the company_contract_type preference reads 10.
        assertEquals(10, Host.prefs.getInt("company_contract_type", 0))
    }

    @Test fun issueWritesIssueRowsStockAndPayment() {
        val a = openContract()
        val v = issue(a, mapOf(0 to 2, 1 to 1), "R-100", "1200")   // 2 × 100 g emamectin at 450, 1 × 25 kg neem cake at 300
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertEquals("Rs. 1200", v.findViewById<TextView>(R.id.tvTotalPrice).text.toString())
        // Two issue rows share receipt R-100, one per SKU, both for plot P1003 and with flag 10.
        assertEquals("2", one("SELECT count(*) FROM contract_quota_issues WHERE receipt_no='R-100' AND farmer_id=3 AND plot_id='P1003' AND flag=10"))
        // For SKU 1, 2 packs give an issue volume of 200.0 and 2 × 450 = 900.0 as the total.
        assertEquals("200.0|900.0", one("SELECT issue_volume||'|'||issue_total FROM contract_quota_issues WHERE contract_sku_id=1"))
        // Batch B-001 drops from 40 to 38 packs and B-002 from 25 to 24.
        assertEquals(38.0, stock("B-001"), 0.0)
        assertEquals(24.0, stock("B-002"), 0.0)
        // A single CASH payment of 1200.0 under the receipt number covers both rows.
        assertEquals("1200.0|CASH", one("SELECT payment_amount||'|'||payment_method FROM contract_payments WHERE receipt_number='R-100' AND order_id LIKE '1-3-%'"))
    }

    @Test fun issueSummaryShowsTheReceipt() {
        val a = openContract()
        issue(a, mapOf(0 to 2), "R-200", "900")
        // Tab 0, the summary, shows one card for the receipt with its total.
        val rv = a.tab<IssueSummaryFragment>(0).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, rv.adapter!!.itemCount)
        val card = row(rv, 0)
        assertEquals("R-200", card.findViewById<TextView>(R.id.tvH1).text.toString())
        assertEquals("Rs. 900", card.findViewById<TextView>(R.id.tvPriceTotal).text.toString())
    }

    /**
     * After 2 packs leave B-001 (40 to 38), one returned pack brings it to 39. The return row
     * records the pack, add_to_stock 1, a 450.0 debit and flag 10.
     */
    @Test fun returnPutsInputsBackIntoStock() {
        val a = openContract()
        issue(a, mapOf(0 to 2), "R-300", "900")
        giveBack(a, "1")
        // Pressing positive on the confirmation that giveBack left open is what saves the return.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertEquals("1.0|1|450.0|10", one("SELECT return_quantity||'|'||add_to_stock||'|'||debit_farmer_credit_amount||'|'||flag FROM contract_quota_returns WHERE farmer_id=3"))
        assertEquals(39.0, stock("B-001"), 0.0)
    }

    @Test fun returnSummaryListsTheReturnBySku() {
        val a = openContract()
        issue(a, mapOf(0 to 2), "R-400", "900")
        giveBack(a, "1")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        // Tab 3, the return summary, lists the return under its SKU code and batch number.
        val rv = a.tab<IssueReturnSummaryFragment>(3).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, rv.adapter!!.itemCount)
        val text = texts(row(rv, 0))
        assertTrue(text, text.contains("GS-EB-100") && text.contains("B-001"))
    }

    /**
     * 900 issued against 500 paid leaves 400.00 due. Paying 300 on the cash tab leaves 100.00, and
     * the tab's list then holds two payments: the one made at the issue and this one.
     */
    @Test fun cashShowsBalanceAndRecordsAPayment() {
        val a = openContract()
        issue(a, mapOf(0 to 2), "R-500", "500")                      // 900 issued, 500 paid
        assertEquals("Rs. 400.00", a.tab<IssueCashFragment>(4).findViewById<TextView>(R.id.tvCC).text.toString())
        val v = pay(a, "C-1", "300")
        assertEquals("300.0|CASH|10|Asha Varma", one("SELECT payment_amount||'|'||payment_method||'|'||flag||'|'||payment_received_by FROM contract_payments WHERE receipt_number='C-1'"))
        assertEquals("Rs. 100.00", v.findViewById<TextView>(R.id.tvCC).text.toString())
        assertEquals(2, v.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    /**
     * The buy tile starts the chooser with _type 1; the buying screen is then built directly for
     * farmer 1.
     */
    @Test fun buyRecordsAPurchaseThatSyncs() {
        tapTile("buy")
        assertEquals(1, shadowOf(home).nextStartedActivity.getIntExtra("_type", 0))
        GlobalStuffs.farmer_Id = 1                                    // as FarmersListActivity (_type 1) does
        val buying = Robolectric.buildActivity(BuyingActivity::class.java,
            Intent(Host.app, BuyingActivity::class.java).putExtra("id", 1)).setup().get().also { idle() }
        val rv = buying.supportFragmentManager.fragments.filterIsInstance<BuyFragment>().first().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val plotRow = row(rv, 0)
        assertEquals("16-17.6 Quintal", plotRow.findViewById<TextView>(R.id.tv1).text.toString())   // 2 acre × 8 q, up to +10%
        plotRow.findViewById<View>(R.id.btBuy).performClick()
        val buy = Host.next(buying, BuyingNewActivity::class.java)
        // The obtainable field is filled with the upper bound of the range, 17.6.
        assertEquals("17.6", buy.findViewById<EditText>(R.id.tfObtainable).text.toString())
        buy.findViewById<View>(R.id.btBuy).performClick()
        // Buying with no quantity is refused by toast.
        assertEquals(Host.app.getString(R.string.please_enter_qty), Host.lastToast())
        buy.findViewById<EditText>(R.id.tfQty).setText("5")
        buy.findViewById<EditText>(R.id.tfAmt).setText("30000")
        buy.findViewById<EditText>(R.id.tfReceipt).setText("B-77")
        buy.findViewById<EditText>(R.id.tfDate).setText("2026-10-02")  // what the date picker writes
        buy.findViewById<View>(R.id.btBuy).performClick()
        // A valid purchase closes the screen and writes a buy_test row for plot P1001 and farmer
        // 1.
        assertTrue(buy.isFinishing)
        assertEquals("5.0|30000.0|P1001|1", one("SELECT buy_qty||'|'||buy_amt||'|'||buy_plot_id||'|'||buy_farmer_id FROM buy_test WHERE buy_receipt='B-77'"))

        // The sync tile uploads the purchase. The test polls the server's own database for up to
        // 30 000 ms until the row is there.
        tapTile("sync")
        assertTrue(Host.waitFor(30_000) { Host.serverQuery("SELECT buy_qty||'|'||buy_plot_id FROM buy_test WHERE buy_receipt='B-77'").firstOrNull()?.get(0) == "5.0|P1001" })
    }

    @Test fun warehouseStockListsSkusWithBatchesAndSearches() {
        tapTile("warehouse_stock")
        val w = Host.next(home, WarehouseStockActivity::class.java).also { idle() }
        val table = w.findViewById<TableLayout>(R.id.tableLayout)
        // The table's first child is its header, so data rows are read from index 1, each as its
        // cell texts joined with |.
        val rows = (1 until table.childCount).map { texts(table.getChildAt(it)) }
        assertEquals(listOf("Green Inputs Ltd-GreenShield-GS-EB-100|40.0|B-001|40.0|450.0|2026-05-01|2027-12-31",
            "Green Inputs Ltd-SoilPlus-SP-NC-25|25.0|B-002|25.0|300.0|2026-04-01|2027-06-30"), rows)
        // tvInfo stays hidden while no warehouse is locked; the locked-warehouse test shows it.
        assertEquals(View.GONE, w.findViewById<View>(R.id.tvInfo).visibility)
        // The search text is lower case yet still matches batch B-002, leaving the header and one
        // row.
        w.findViewById<EditText>(R.id.etSearch).setText("b-002")
        w.findViewById<View>(R.id.imgsearch).performClick()
        assertEquals(2, table.childCount)
    }

    /**
     * Both lots are listed at first. Picking Tomato in the crop spinner, found by label, leaves
     * one lot with 92% germination. Opening that lot shows its variety, generation, germination
     * and location.
     */
    @Test fun seedInventoryFiltersLotsAndOpensALot() {
        tapTile("seed_inventory")
        val s = Host.next(home, SeedInventoryActivity::class.java).also { idle() }
        val rv = s.findViewById<RecyclerView>(R.id.recycler_list)
        assertEquals(2, rv.adapter!!.itemCount)
        val crops = s.findViewById<Spinner>(R.id.spCrops)
        crops.setSelection((0 until crops.adapter.count).first { crops.adapter.getItem(it).toString() == "Tomato" }); idle()
        assertEquals(1, rv.adapter!!.itemCount)
        val lot = row(rv, 0)
        assertEquals("92%", lot.findViewById<TextView>(R.id.tvA3).text.toString())
        lot.performClick()
        val d = Host.next(s, SeedInventoryDetailsActivity::class.java)
        assertEquals("Arka Rakshak", d.findViewById<TextView>(R.id.tvCropVari).text.toString())
        assertEquals("F1", d.findViewById<TextView>(R.id.tvGen).text.toString())
        assertEquals("92%", d.findViewById<TextView>(R.id.tvGerm).text.toString())
        assertEquals("Pune seed bank", d.findViewById<TextView>(R.id.tvLoc).text.toString())
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test fun backOnTheIssuePaymentStepReturnsToThePacks() {
        // With save false, the issue stops on the payment step. Back then returns to the packs
        // step, keeps the typed receipt and does not finish the activity.
        val a = openContract()
        val v = issue(a, mapOf(0 to 2), "R-650", "900", save = false)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ll2).visibility)
        a.onBackPressed(); idle()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ll1).visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.id.ll2).visibility)
        assertFalse(a.isFinishing)
        assertEquals("R-650", v.findViewById<EditText>(R.id.tfReceipt).text.toString())
    }

    @Test fun issueBeyondStockIsRefusedAndNothingWritten() {
        val a = openContract()
        // 41 packs from a 40-pack batch keep the payment step hidden, so issue() returns early. No
        // issue row is written, and the stock stays at 40.
        val v = issue(a, mapOf(0 to 41), "R-600", "0")                // batch B-001 holds 40 packs
        assertEquals(View.GONE, v.findViewById<View>(R.id.ll2).visibility)
        assertEquals("0", one("SELECT count(*) FROM contract_quota_issues"))
        assertEquals(40.0, stock("B-001"), 0.0)
    }

    /**
     * The first issue saves. The second would pass the quota, so a Quota Quantity Exceeded dialog
     * appears before anything is written. Confirming it saves the second issue, and B-001 ends at
     * 40 − 5 − 2 = 33.
     */
    @Test fun quotaExceededAsksBeforeSaving() {
        val a = openContract()
        issue(a, mapOf(0 to 5), "R-700", "2250")                      // 500 g of the 600 g eligible (3 acre × 200 g)
        assertEquals("1", one("SELECT count(*) FROM contract_quota_issues"))
        issue(a, mapOf(0 to 2), "R-701", "900")                       // 500 g + 200 g > 600 g
        val d = dialog()
        // The expected title includes a trailing space.
        assertEquals("Quota Quantity Exceeded ", d.title())
        assertEquals("1", one("SELECT count(*) FROM contract_quota_issues"))
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("2", one("SELECT count(*) FROM contract_quota_issues"))
        assertEquals(33.0, stock("B-001"), 0.0)
    }

    /**
     * contract_credit is set to 20 for farmer 3 before the workspace opens. An issue then saves
     * only when the amount received plus the earlier advance reaches the 450 due: 0 and 200 + 200
     * are refused with the same toast, while 250 + 200 = 450 is accepted.
     */
    @Test fun cashFarmerMustPayUnlessAdvanceCoversTheIssue() {
        db.execSQL("UPDATE contract_farmer_mappings SET contract_credit=20 WHERE farmer_id=3")
        val a = openContract()
        val refused = Host.app.getString(R.string.amount_should_equal_receipt_amount_non_nkc)
        val v = issue(a, mapOf(0 to 1), "R-800", "")                  // 450 due, nothing paid
        assertEquals(refused, Host.lastToast())
        pay(a, "ADV", "200")                                          // an advance: balance -200
        // Returns to tab 1 after the advance; the earlier view v is then used to retype the
        // amount.
        a.tab<IssueFragment>(1)
        v.findViewById<EditText>(R.id.tfAmtRxd).setText("200")        // 200 + 200 < 450
        v.findViewById<View>(R.id.btOk).performClick(); idle()
        assertEquals(refused, Host.lastToast())
        assertEquals("0", one("SELECT count(*) FROM contract_quota_issues"))
        v.findViewById<EditText>(R.id.tfAmtRxd).setText("250")        // 250 + 200 covers it
        v.findViewById<View>(R.id.btOk).performClick(); idle()
        assertEquals(Host.app.getString(R.string.saved_successfully), Host.lastToast())
        assertEquals("1", one("SELECT count(*) FROM contract_quota_issues"))
    }

    /**
     * Returning 3 packs when 2 were issued opens a dialog titled with the exceeded message and
     * writes no return. A second workspace for the same farmer then returns 0.5 pack: 38 + 0.5 =
     * 38.5. Issuing one more pack gives 37.5, so fractions are kept in the stock.
     */
    @Test fun returnIsLimitedToWhatIsOutstandingAndKeepsFractions() {
        val a = openContract()
        issue(a, mapOf(0 to 2), "R-900", "900")
        giveBack(a, "3")                                              // only 2 issued
        assertEquals(Host.app.getString(R.string.items_exceeded_issued_qty), dialog().title())
        assertEquals("0", one("SELECT count(*) FROM contract_quota_returns"))
        // half a pack back, then one more pack out: the stock stays exact
        val b = openContract()
        giveBack(b, "0.5")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(38.5, stock("B-001"), 0.0)
        issue(b, mapOf(0 to 1), "R-901", "450")
        assertEquals(37.5, stock("B-001"), 0.0)
    }

    /**
     * With every warehouse set to lock status 20, the issue tab shows the warehouse-locked message
     * instead of its content, and the stock screen shows tvInfo.
     */
    @Test fun lockedWarehouseBlocksIssueAndIsShownInStock() {
        db.execSQL("UPDATE warehouses SET warehouse_lock_status=20")
        val v = openContract().tab<IssueFragment>(1)
        assertEquals(Host.app.getString(R.string.warehouse_locked), v.findViewById<TextView>(R.id.tvEmptySubTitle).text.toString())
        assertEquals(View.GONE, v.findViewById<View>(R.id.contentLayout).visibility)
        tapTile("warehouse_stock")
        val w = Host.next(home, WarehouseStockActivity::class.java)
        assertEquals(View.VISIBLE, w.findViewById<View>(R.id.tvInfo).visibility)
    }

    /**
     * Gathers the trimmed text of every TextView under v, depth first, drops empty ones and joins
     * the rest with |. Views that are neither text nor groups add nothing.
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString().trim()
        is android.view.ViewGroup -> (0 until v.childCount).map { texts(v.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString("|")
        else -> ""
    }
}
