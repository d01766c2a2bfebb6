/*
 * Shows the stock held in one of the user's warehouses as a table built in code: one header row,
 * then a group of rows per item. onCreate loads the user's warehouses, draws the header through
 * showTable, then either loads the only warehouse or lets the user pick one from a dialog. getData
 * fetches that warehouse's items into list, and setData renders them. The search field and icon
 * rerun setData, which rebuilds every row below the header, so the header must already be child 0.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import apps.corbelbiz.traceipm_v2_android.databinding.ActivityWarehouseStockBinding
import apps.corbelbiz.traceipm_v2_android.models.ContractSkus
import apps.corbelbiz.traceipm_v2_android.models.Warehouses

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class WarehouseStockActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWarehouseStockBinding
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences
    /**
     * Holds all items of the selected warehouse. setData filters a copy and never changes this
     * field, so clearing the search brings back the full table.
     */
    private var list = ArrayList<ContractSkus>()
    private var warehouse = ArrayList<Warehouses>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWarehouseStockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dbHelper = DatabaseHelper(this)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        binding.appbar.title.text = getString(R.string.warehouse)
        binding.imgsearch.setOnClickListener { setData() }
        // A search, done or Enter action refreshes the table. The listener reports the action as
        // consumed only while the field holds text.
        binding.etSearch.setOnEditorActionListener { _, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                setData()
            }
            binding.etSearch.text.toString() != ""
        }
        // Warehouses are read for the user id saved in preferences, or for 0 when none is stored.
        warehouse = dbHelper.getWarehouses(prefs.getInt(GlobalStuffs.PREF_USER_ID, 0))
        if (warehouse.isEmpty()) {
            Toast.makeText(applicationContext, getString(R.string.no_ware_house_found), Toast.LENGTH_SHORT).show()
            finish()
            // This return matters because the code below reads warehouse[0], which would fail on
            // an empty list.
            return
        }
        // The header is added before any data because setData keeps child 0 and clears only the
        // rows after it.
        showTable()
        if (warehouse.size > 1) {
            // With several warehouses the choice waits on this dialog, so only the header shows
            // until an entry is tapped, and dismissing the dialog leaves it that way.
            MaterialAlertDialogBuilder(this)
                .setTitle(resources.getString(R.string.warehouse))
                .setItems(warehouse.map { it.warehouse_name }.toTypedArray()) { _, which -> getData(warehouse[which]) }
                .show()
        } else {
            getData(warehouse[0])
        }
    }

    /**
     * Retitles the bar and shows the lock notice for status 20, hiding it otherwise. It then
     * replaces list with this warehouse's stock and redraws with the current search text still
     * applied.
     */
    private fun getData(warehouse: Warehouses) {
        binding.appbar.title.text = warehouse.warehouse_name
        if (warehouse.warehouse_lock_status == 20) {
            binding.tvInfo.text = getString(R.string.warehouse_locked)
            binding.tvInfo.visibility = View.VISIBLE
        } else binding.tvInfo.visibility = View.GONE
        list = dbHelper.getWarehouseStock(warehouse.warehouse_id)
        setData()
    }

    /**
     * Clears the whole table, then adds a white header row of seven bold, equally weighted columns
     * whose order matches the cells setData adds to each row.
     */
    private fun showTable() {
        val count = binding.tableLayout.childCount
        if (count > 0) {
            binding.tableLayout.removeViews(
                0,
                count
            )
        }
        val tableRow = TableRow(this)
        tableRow.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        tableRow.layoutParams = TableRow.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tableRow.addView(setTableHeader(0, "Item"))
        tableRow.addView(setTableHeader(1, "In Stock"))
        tableRow.addView(setTableHeader(2, "Batch"))
        tableRow.addView(setTableHeader(3, "Qty"))
        tableRow.addView(setTableHeader(4, "Price"))
        tableRow.addView(setTableHeader(5, "Mfg date"))
        tableRow.addView(setTableHeader(6, "Exp date"))
        binding.tableLayout.addView(tableRow)
    }

    /**
     * Labels from column 3 on get four extra spaces on each side. After addText adds its own two,
     * "Qty" ends up with six spaces on each side.
     */
    private fun setTableHeader(tag: Int, item: String): LinearLayout {
        val tv = addText(if (tag > 2) "    $item    " else item, false)
        tv.setTextColor(ContextCompat.getColor(this, R.color.black))
        tv.setTypeface(tv.typeface, Typeface.BOLD)
        tv.setPadding(0, 20, 0, 20)
        val itemParent = LinearLayout(this)
        itemParent.tag = tag
        itemParent.gravity = Gravity.CENTER
        itemParent.layoutParams = TableRow.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        )
        itemParent.addView(tv)
        return itemParent
    }

    /**
     * Builds one weighted black cell whose text always has two spaces on each side, so a null txt
     * shows as "null". hasMargin only adds the border drawable.
     */
    private fun addText(txt: String?, hasMargin: Boolean = false, gravity: Int = Gravity.CENTER): AppCompatTextView {
        val tv = AppCompatTextView(this)
        tv.gravity = gravity
        tv.text = "  $txt  "
        if (hasMargin) tv.setBackgroundResource(R.drawable.ll_border)
        tv.setTextColor(ContextCompat.getColor(this, R.color.black))
        tv.layoutParams = TableRow.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        )
        tv.setPadding(0, 15, 0, 15)
        return tv
    }

    /**
     * Rebuilds every data row from the search text and leaves the header row at index 0 in place.
     */
    private fun setData() {
        val count = binding.tableLayout.childCount
        if (count > 0) {
            binding.tableLayout.removeViews(
                1,
                count - 1
            )
        }
        val txt = binding.etSearch.text.toString()
        // This local list shadows the field. With text entered, it keeps an item if its brand name
        // or any of its batch numbers contains the text, ignoring case. For example, "ab" matches
        // batch "AB12" even when the item has no brand.
        val list: ArrayList<ContractSkus> =
            if (txt != "") ArrayList(list.filter { s -> s.brand?.brand_name?.contains(txt, true) ?: "".contains(txt, true) || (s.warehouseStock ?: ArrayList()).any { w -> (w.stock_batch_no ?: "").contains(txt, true) } }) else this.list
        list.forEachIndexed { index, it ->
            val tvRowItem = TableRow(this)
            tvRowItem.layoutParams = TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
            // Stripes alternate per item, not per row, so every batch row of an item shares the
            // item's colour.
            if (index % 2 == 0) {
                tvRowItem.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.tb_bg
                    )
                )
            } else {
                tvRowItem.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }
            tvRowItem.addView(addText(it.itemName, gravity = Gravity.START), 0)
            // Column 1 shows the sum of the batch quantities as a Double. For example, batches of
            // 5.0 and 2.5 give "7.5", and an item with no batch list totals 0.0.
            var s = 0.0
            val sub = it.warehouseStock ?: ArrayList()
            sub.forEach { y ->
                s += y.stock_quantity
            }
            it.warehouseStock?.forEach { w -> Log.e("stock", " ${w.stock_manufacturing_date} ${w.stock_quantity}") }
            tvRowItem.addView(
                addText(s.toString(), gravity = Gravity.END),
                1
            )
            val parent = TableLayout(this)
            val parentParam = TableRow.LayoutParams(binding.tableLayout.layoutParams)
            parentParam.span = 5
            parent.layoutParams = parentParam
            // The first batch shares the item's row; further batches get their own rows with blank item columns
            sub.forEachIndexed { i, y ->
                val batchView = addText(y.stock_batch_no, gravity = Gravity.START)
                val stView = addText(y.stock_quantity.toString(), gravity = Gravity.END)
                val spView = addText(y.stock_selling_price.toString(), gravity = Gravity.END)
                val mView = addText(y.stock_manufacturing_date)
                val eView = addText(y.stock_expiry_date)
                // The item row is added to the table only here, so an item with no batches adds no
                // row at all.
                if (i == 0) {
                    tvRowItem.addView(batchView)
                    tvRowItem.addView(stView)
                    tvRowItem.addView(spView)
                    tvRowItem.addView(mView)
                    tvRowItem.addView(eView)
                    binding.tableLayout.addView(tvRowItem)
                } else {
                    val view = TableRow(this)
                    if (index % 2 == 0) {
                        view.setBackgroundColor(ContextCompat.getColor(this, R.color.tb_bg))
                    } else {
                        view.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    }
                    // Two blank cells fill the Item and In Stock columns so the batch cells line
                    // up under columns 2 to 6.
                    view.addView(addText(" "))
                    view.addView(addText(" "))
                    view.addView(batchView)
                    view.addView(stView)
                    view.addView(spView)
                    view.addView(mView)
                    view.addView(eView)
                    binding.tableLayout.addView(view)
                }
            }
        }
    }
}
