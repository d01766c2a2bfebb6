/*
 * Shows a paged, searchable, filterable list of farmers read through DatabaseHelper, and the
 * integer "_type" extra decides what the screen does. Type 2 is a multi-select picker, type 3
 * opens contract farming, type 1 opens buying, type 4 is the add-farmers view, and the default
 * either opens farmer details or returns the chosen farmer. Stored settings feed the sort menu,
 * the row query and the filter spinners. setListData reloads page 1 and rebuilds the adapter. The
 * scroll listener calls fetchList to append later pages, and onResume refreshes the totals.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.adapters.FarmersListAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityFarmersListBinding
import apps.corbelbiz.traceipm_v2_android.lib.CheckBoxTriStates
import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner
import apps.corbelbiz.traceipm_v2_android.models.FarmerListModel
import apps.corbelbiz.traceipm_v2_android.models.FilterModel
import apps.corbelbiz.traceipm_v2_android.models.HBM
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

class FarmersListActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFarmersListBinding
    /**
     * Holds the selected farmer ids in type 2; the adapter and the list query also read it, so
     * selection state lives here and not in the activity.
     */
    private val listModel: ListModel by viewModels()
    internal lateinit var dbHelper: DatabaseHelper
    private var vQuery: String? = null
    private var filterStr: String? = null
    /**
     * Column key passed to the list query; it can be replaced by type 4, by the stored sorting
     * settings, or by a sort menu choice.
     */
    private var sortingDefault: String = "farmer_code"
    /**
     * Sort menu entries as (title, value) pairs; a menu item's id is its index here.
     */
    private var sorting: ArrayList<Pair<String, String>> = ArrayList()
    /**
     * Rows now shown; setListData replaces it and fetchList appends to it, and the adapter is
     * built on this same instance.
     */
    private var list: ArrayList<FarmerListModel> = ArrayList()
    private var activityType: Int = 0
    private var userId: Int = 0
    private var userType: Int = 0
    private var farmerEdit: Boolean = false
    private lateinit var adapter: FarmersListAdapter
    lateinit var prefs: SharedPreferences
    /**
     * Filters parsed from settings, each one tied to its spinner; getListItems passes them so the
     * query can read the current picks.
     */
    val filters: ArrayList<FilterModel> = ArrayList()
    /**
     * A scan result is taken as a farmer code; the global farmer and plot ids are cleared first so
     * the details screen opens by "_code" and not by an old id.
     */
    private val barcodeLauncher = registerForActivityResult(ScanContract()) { result ->
        if (result.contents == null) {
            Toast.makeText(applicationContext, getString(R.string.user_canceled), Toast.LENGTH_LONG).show()
        } else {
            val farmerCode = result.contents
            GlobalStuffs.farmer_Id = 0
            GlobalStuffs.plot_Id = null
            GlobalStuffs.plot_batch_Id = null
            val intent = Intent(this, FarmerDetailsActivity::class.java)
            intent.putExtra("_code", farmerCode)
            startActivity(intent)
            Toast.makeText(applicationContext, result.contents, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Page counter that starts at 0; setListData resets it to 1 and each fetchList adds one before
     * querying.
     */
    private var pageNo = 0
    /**
     * isLastPage and isLoading gate the scroll listener so that a page load is not started twice
     * or after the end.
     */
    var isLastPage = false
    var isLoading = false
    var pageSize: Int = GS.PAGESIZE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFarmersListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        GlobalStuffs.disableAutofill(this)
        binding.appbar.title.text = getString(if (intent.getIntExtra("_type", 0) == 4) R.string.add_farmers else R.string.Farmers)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)
        userId = prefs.getInt(GlobalStuffs.PREF_USER_ID, 0)
        userType = prefs.getInt(GlobalStuffs.PREF_USER_TYPE, 0)
        dbHelper = DatabaseHelper(this)
        activityType = intent.getIntExtra("_type", 0)
        // Type 3 sets up crops before anything reads PREF_CROP_ID from prefs.
        if (activityType == 3) {
            GlobalStuffs.setCrops(this, prefs, dbHelper)
        }
        if (activityType == 4) {
            sortingDefault = "created_at"
        }
        filterStr = dbHelper.getSettingsValue("farmer_filter")
        vQuery = dbHelper.getSettingsValue("farmer_list_row")
        // A stored default_menu set here overrides the type-4 "created_at" default above. If
        // parsing fails partway, the earlier entries and the default already read are kept.
        val sort = dbHelper.getSettingsValue("farmer_list_sorting")
        if (sort != null) {
            try {
                val jsonObject = JSONObject(sort)
                sortingDefault = jsonObject.getString("default_menu")
                val jsMenus: JSONArray = jsonObject.getJSONArray("menus")
                for (i in 0 until jsMenus.length()) {
                    val title = jsMenus.getJSONObject(i).getString("title")
                    val value = jsMenus.getJSONObject(i).getString("value")
                    sorting.add(Pair(title,value))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // With no sort entries the sort button is hidden and no popup is built.
        if (sorting.isNotEmpty()){
            setMenus()
            binding.btSort.visibility = View.VISIBLE
        } else binding.btSort.visibility = View.GONE

        if (filterStr != null && filterStr != "") {
            try {
                val jsonArray = JSONArray(filterStr)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val filterModel = FilterModel()
                    filterModel.title = if (jsonObject.isNull("title")) null else jsonObject.getString("title")
                    filterModel.key = if (jsonObject.isNull("key")) null else jsonObject.getString("key")
                    filterModel.table = if (jsonObject.isNull("table")) null else jsonObject.getString("table")
                    filterModel.parent_key = if (jsonObject.isNull("parent_key")) null else jsonObject.getString("parent_key")
                    // A missing table_key becomes three nulls; otherwise the first three entries
                    // of the array are copied.
                    filterModel.table_key = if (jsonObject.isNull("table_key")) arrayOfNulls(3) else {
                        val arr = jsonObject.getJSONArray("table_key")
                        val tableKeys = arrayOfNulls<String>(arr.length())
                        for (j in 0 until 3) {
                            tableKeys[j] = arr.getString(j)
                        }
                        tableKeys
                    }
                    filters.add(filterModel)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Filters are placed two per row in the grid: index 0 goes to column 0 row 0, 1 to
            // column 1 row 0, and 2 to column 0 row 1. Width 0 with weight 1f gives both columns
            // equal width.
            filters.forEachIndexed { index, it ->
                val spinner = createMultiSpinner(it)
                val spinnerParams = GridLayout.LayoutParams().apply {
                    width = 0
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    setMarginEnd(GlobalStuffs.dp2px(10))
                    bottomMargin = GlobalStuffs.dp2px(8)
                    columnSpec = GridLayout.spec(index.mod(2), 1f)
                    rowSpec = GridLayout.spec(index.div(2))
                }

                spinner.layoutParams = spinnerParams

                binding.gridLayout.addView(spinner)
            }
        }
        binding.btNext.visibility = View.GONE
        binding.tvCropName.text = prefs.getString(GlobalStuffs.PREF_CROP_NAME, " Crop")
        binding.llCrop.visibility = View.GONE

        Log.e("activityType"," $activityType")

        // Sets up the per-type UI: the selection bar for 2, the add button for 4, and the scan
        // button for 0 when the user's permissions allow it.
        when (activityType) {
            2 -> {
                binding.llCheck.visibility = View.VISIBLE
                binding.btNext.visibility = View.VISIBLE
                // Preselected ids come as a comma string and non-numeric tokens are dropped, e.g.
                // "4, x,9" gives [4, 9].
                val selectedIds = intent.getStringExtra("_ids")
                Log.e("IDS", "$selectedIds")
                if (selectedIds != null) {
                    val integerList = selectedIds.split(",")
                        .map { it.trim().toIntOrNull() }
                        .filterNotNull()
                        .toList()
                    listModel.setItem(ArrayList(integerList))
                }

                binding.btNext.setOnClickListener {
                    val returnIntent = Intent()
                    // The selection is returned in the same comma form it was received in.
                    returnIntent.putExtra("_ids", listModel.selectedList.value?.joinToString(","))
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
                binding.checkBox.setState(0)
                // State 1 selects every loaded row and 0 clears the selection. Tapping while in
                // the partial state (-1) also clears it and resets the box to 0.
                binding.checkBox.setCheckListener(object :
                    CheckBoxTriStates.CheckBoxTriStateListener {
                    override fun setOnCheckedChange(state: Int, bt: CompoundButton) {
                        when (state) {
                            0 -> listModel.setItem(ArrayList())
                            1 -> listModel.setItem(ArrayList(list.map { it.farmer_id }))
                            -1 -> {
                                binding.checkBox.setState(0)
                                listModel.setItem(ArrayList())
                            }
                        }
                        refreshSelection()
                        Log.e("state", " state=$state ")
                    }
                })
            }
            4 -> {
                binding.llCheck.visibility = View.GONE
                binding.llCrop.visibility = View.GONE
                binding.llArea.visibility = View.GONE
                val appPermissions = prefs.getString(GlobalStuffs.PREF_APP_PERMISSIONS, null)
                if (appPermissions != null) {
                    val permissions = dbHelper.getUserPermissionsKey(appPermissions)
                    if (permissions.contains(HBM.FARMER_EDIT.name.lowercase())) {
                        binding.fabAdd.visibility = View.VISIBLE
                        binding.fabAdd.setOnClickListener {
                            startActivity(Intent(this, FarmerAddActivity::class.java))
                        }
                    }
                }
            }
            else -> {
                binding.llCheck.visibility = View.GONE

                if (activityType == 0) {
                    val appPermissions = prefs.getString(GlobalStuffs.PREF_APP_PERMISSIONS, null)
                    if (appPermissions != null) {
                        val permissions = dbHelper.getUserPermissionsKey(appPermissions)
                        // farmerEdit is only set for type 0 and is passed to each new adapter.
                        farmerEdit = permissions.contains(HBM.FARMER_EDIT.name.lowercase())
                        if (permissions.contains(HBM.FARMER_SCAN.name.lowercase())) {
                            binding.fabScan.visibility = View.VISIBLE
                            binding.fabScan.setOnClickListener {
                                barcodeLauncher.launch(ScanOptions())
                            }
                        }
                    }

                }
            }
        }

        binding.imgsearch.setOnClickListener {
            setListData()
        }
        binding.etSearch.setOnEditorActionListener { _, _, _ ->
            Log.e("etSearch", "setOnEditorActionListener ")
            setListData()
            true
        }
        // The first load runs before the observer is added, so the adapter that resetData
        // reattaches already exists.
        setListData()
        if (activityType == 2) {
            listModel.selectedList.observe(this) {
                resetData()
            }
        }

        // Loads the next page once the last row is visible. Example with pageSize 20: 20 rows,
        // first visible 12 and 8 visible gives 20 >= 20, so a fetch is posted.
        binding.recyclerList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val childCount = layoutManager!!.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                if (!isLoading && !isLastPage) {
                    // totalItemCount >= pageSize keeps a first page shorter than a full page from
                    // triggering more loads.
                    if (childCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= pageSize) {
                        // The fetch is posted instead of run inside onScrolled, because it
                        // notifies the adapter of changes.
                        recyclerView.post {
                            fetchList()
                        }
                    }
                }
            }
        })
    }

    /**
     * Totals are recomputed on every resume, not only at creation.
     */
    override fun onResume() {
        super.onResume()
        setTotalData()
    }

    /**
     * Appends the next page to the shared list and notifies the adapter; isLoading is true for the
     * whole call.
     */
    private fun fetchList() {
        isLoading = true
        pageNo += 1
        var newItems = getListItems()
        if (pageSize < newItems.size) isLastPage = true

        // The sort runs only on this page, so selected rows are not moved across pages.
        if (activityType == 2 && !listModel.selectedList.value.isNullOrEmpty()) {
            // indexOf gives -1 for unselected ids, so they stay first in their order and selected
            // ones follow in selection order. Example: selection [7,3] and rows 3,5,7 gives 5,7,3.
            newItems = ArrayList(newItems.sortedWith(Comparator { v1, v2 ->
                val a = listModel.selectedList.value!!.indexOf(v1.farmer_id)
                val b = listModel.selectedList.value!!.indexOf(v2.farmer_id)
                return@Comparator compareValues(a, b)
            }))
        }

        list.addAll(newItems)
        adapter.notifyDataSetChanged()

        isLoading = false
    }

    /**
     * Reattaching the adapter rebinds every row so that check marks follow the new selection.
     */
    private fun resetData() {
        binding.recyclerList.adapter = adapter
        adapter.notifyDataSetChanged()
        Log.e("State IDS", " ${listModel.selectedList.value}")
    }

    /**
     * Keeps the tri-state box and the count label in line with the selection against the loaded
     * rows. It is disabled when nothing is loaded.
     */
    private fun refreshSelection() {
        if (activityType == 2) {
            binding.checkBox.isEnabled = list.size > 0
            // A selection size of 0 gives unchecked and one equal to the loaded count gives
            // checked. Any other size, or a null selection, gives the partial state.
            when (listModel.selectedList.value?.size) {
                0 -> {
                    binding.checkBox.setState(0)
                }
                list.size -> {
                    binding.checkBox.setState(1)
                }
                else -> {
                    binding.checkBox.setState(-1)
                }
            }
            binding.tvCountFarmers.text = "${listModel.selectedList.value?.size ?: ""} ${getString(R.string.farmers)}"
        }

    }

    /**
     * Builds the spinner for one filter inside a white wrapper and wires it into the parent and
     * child chain that is declared through parent_key.
     */
    private fun createMultiSpinner(item: FilterModel): LinearLayout {
        val spinner = MultiSpinner(this, null, item.title)
        spinner.showHint = true

        // This block rebuilds spinData. A child filter asks the database for items under the ids
        // picked in its parent, and it gets an empty list when the parent is missing or has
        // nothing picked.
        item.reloadData(false) {
            item.spinData = if (item.parent_key != null) {
                val parentFilter = filters.find { it.key == item.parent_key }
                if (parentFilter != null) {
                    val selectedIds = parentFilter.spinner?.itemsSelected
                    if (selectedIds != null && selectedIds.isNotEmpty()) {
                        // Spinner positions are mapped to ids, e.g. positions [0,2] over ids
                        // 11,12,13 give "11,13".
                        val selectedKeys =
                            parentFilter.spinData.filterIndexed { idx, _ -> selectedIds.contains(idx) }
                                .map { it.id }
                                .joinToString(",")
                        dbHelper.getSpinnerItems(item, selectedKeys) ?: ArrayList()
                    } else {
                        ArrayList()
                    }
                } else {
                    ArrayList()
                }
            } else {
                dbHelper.getSpinnerItems(item, null)
            }

            // Safe-call because this block can run before item.spinner is set.
            item.spinner?.setItems(item.spinData.map { it.display_name }.toTypedArray())
        }

        spinner.setMultiSpinnerListener(object : MultiSpinner.MultiSpinnerListener {
            override fun onItemsSelected(selected: BooleanArray?) {
                // Only the first filter whose parent_key equals this key is reloaded. Then the
                // list is queried again with the new picks.
                val nextItem = filters.find { it.parent_key == item.key }
                if (nextItem != null) {
                    Log.e("IT", "${nextItem.key} ${nextItem.parent_key} ${item.key}")
                    nextItem.load.invoke()
                } else {
                    Log.e("IT", "null ${item.parent_key}")
                }
                setListData()
            }
        })

        if (item.spinData.isNotEmpty()) {
            spinner.setItems(item.spinData.map { it.display_name }.toTypedArray())
        }

        // The spinner is assigned before load is called, so the data block can push items into it.
        item.spinner = spinner
        item.load.invoke()

        val spinnerParams = GridLayout.LayoutParams().apply {
            width = LinearLayout.LayoutParams.MATCH_PARENT
            height = LinearLayout.LayoutParams.WRAP_CONTENT
        }

        val ll = LinearLayout(this)

        ll.setBackgroundResource(R.drawable.bt_ll_white)
        ll.addView(spinner)
        ll.layoutParams = spinnerParams

        spinner.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(
                40
            )
        )
        Log.n("create", "create Spinner")
        return ll
    }



    /**
     * Builds the sort popup. Item ids are indices into sorting, and group 1 is exclusive, so only
     * one item shows as checked.
     */
    private fun setMenus() {
        val popupMenu = PopupMenu(this, binding.btSort)

        for (i in 0 until sorting.size) {
            popupMenu.menu.add(1, i, i, sorting[i].first)
        }
        // allow for single selection ui
        popupMenu.menu.setGroupCheckable(1, true, true)
        popupMenu.setOnMenuItemClickListener {
            // The chosen value becomes the sort key, and the list restarts from page 1.
            sortingDefault = sorting[it.itemId].second
            it.isChecked = true

            Log.e("setOnMenuItemClickListener", " ${it.itemId} $sortingDefault")
            setListData()
            true
        }

        binding.btSort.setOnClickListener {
            // Before showing the popup, the entry that matches the current sort key is checked,
            // including a default that came from settings.
            val index = sorting.indexOfFirst { it.second == sortingDefault }
            Log.e("groupId", " $ index$sortingDefault")
            if (index >= 0 && index < sorting.size){
                popupMenu.menu.getItem(index).isChecked = true
            }
            popupMenu.show()
        }
    }

    /**
     * Queries one page using the current search text, selection, filters, type, crop, page number,
     * row query and sort key.
     */
    private fun getListItems(): ArrayList<FarmerListModel> {
            return dbHelper.getFarmersListTemp(
                userId,
                userType,
                binding.etSearch.text.toString(),
                listModel.selectedList.value ?: arrayListOf(),
                filters,
                activityType,
                prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
                pageNo,
                vQuery,
                sortingDefault
            )


    }
    /**
     * Restarts paging from page 1, replaces the list and builds a new adapter around it, so any
     * appended pages are dropped.
     */
    private fun setListData() {
        isLastPage = false
        isLoading = true
        pageNo = 1
        var newItems = getListItems()

        if (activityType == 2 && !listModel.selectedList.value.isNullOrEmpty()) {
            newItems = ArrayList(newItems.sortedWith(Comparator { v1, v2 ->
                val a = listModel.selectedList.value!!.indexOf(v1.farmer_id)
                val b = listModel.selectedList.value!!.indexOf(v2.farmer_id)
                return@Comparator compareValues(a, b)
            }))
        }

        list = newItems


        // The flag list holds the stored farmer-add preference and then farmerEdit. The click
        // handler chosen below depends on activityType.
        adapter = FarmersListAdapter(this, list, activityType, listModel, arrayListOf(prefs.getBoolean(GlobalStuffs.PREF_FARMER_ADD,false),  farmerEdit)) { position, item ->
            when {
                activityType == 4 -> {
                }
                activityType == 3 -> {
                    // A missing contract record counts as 20 here and gets the not-enabled
                    // message. For the block check, a missing record counts as 20, which is not
                    // 10, so it passes.
                    if (item.contractFarming?.contract_farming ?: 20 == 20) {
                        Toast.makeText(applicationContext, getString(R.string.contract_farming_not_enabled), Toast.LENGTH_SHORT).show()
                    } else {
                        if (item.contractFarming?.contract_block ?: 20 == 10) {
                            Toast.makeText(applicationContext, getString(R.string.contract_farming_blocked), Toast.LENGTH_SHORT).show()
                        } else {
                            GlobalStuffs.farmer_Id = item.farmer_id
                            val intent = Intent(applicationContext, ContractFarmerDetailActivity::class.java)
                            intent.putExtra("id", item.farmer_id)
                            startActivity(intent)
                        }
                    }
                }
                activityType == 2 -> {
                    // Only the tapped row is redrawn, and then the select-all box and the count
                    // are updated.
                    listModel.addOrRemove(item.farmer_id)
                    adapter.notifyItemChanged(position)
                    refreshSelection()
                }
                activityType == 1 -> {
                    GlobalStuffs.farmer_Id = item.farmer_id
                    val intent = Intent(applicationContext, BuyingActivity::class.java)
                    intent.putExtra("id", item.farmer_id)
                    startActivity(intent)
                }
                else -> {
                    // With "_select" the chosen farmer goes back to the caller as an id and a
                    // serialized model instead of opening details.
                    if (intent.getBooleanExtra("_select", false)) {
                        val resultIntent = Intent()
                        resultIntent.putExtra("_id", item.farmer_id)
                        resultIntent.putExtra("_model", item as Serializable)
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    } else {
                        GlobalStuffs.plot_Id = ""//non batch plot id
                        GlobalStuffs.farmer_Id = item.farmer_id
                        val intent = Intent(this, FarmerDetailsActivity::class.java)
                        intent.putExtra("_id", item.farmer_id)
                        startActivity(intent)
                    }
                }
            }
        }
        binding.recyclerList.adapter = adapter

        // Runs after the new adapter is set; isLoading is cleared at the end so scrolling can load
        // more again.
        refreshSelection()
        isLoading = false
    }

    /**
     * Shows the total area and farmer count for this user, type and crop, independent of the
     * search and filters.
     */
    private fun setTotalData() {
        val pair = dbHelper.getFarmerListTotal(
            userId,
            userType,
            activityType,
            prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)
        )

        // Type 4 has no area line; the unit label is read from the "10" entry of the base_units
        // setting.
        if (activityType != 4) {
            var baseUnit :String? = null
            val json = dbHelper.getSettingsValue("base_units")
            if (json != null) {
                try {
                    val jsonObject = JSONObject(json)
                    baseUnit = jsonObject.getString("10")
                } catch (e: Exception) {
                    e.printStackTrace()
                    baseUnit = ""
                }
            }
            // The area is shown with two decimals, e.g. 3.456 becomes "3.46".
            binding.tvTotalHect.text = "${String.format("%.2f", pair.first)} $baseUnit"
        }
        binding.tvNoFarmers.text = "${pair.second.toInt()} ${getString(R.string.Farmers)}"
    }
}
