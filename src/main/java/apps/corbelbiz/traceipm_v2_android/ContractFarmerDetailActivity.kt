/*
 * Shows one contract farmer and hosts five tabs for issues, returns, their summaries and cash.
 * onCreate finds the farmer by code or id, copies two numeric company settings into shared
 * preferences, and loads the user's warehouses and the farmer's plots. If any of these comes back
 * empty, it shows a toast and closes. The selected warehouse, plot and quota are pushed into the
 * activity-scoped ContractViewModel, and each plot change reloads the quota spinner through the
 * selectedPlot observer. Tab changes switch which header selectors are visible, and back presses
 * are intercepted while the issue tab has unsaved quantities.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager

import apps.corbelbiz.traceipm_v2_android.fragments.IssueCashFragment
import apps.corbelbiz.traceipm_v2_android.fragments.IssueFragment
import apps.corbelbiz.traceipm_v2_android.fragments.IssueReturnFragment
import apps.corbelbiz.traceipm_v2_android.fragments.IssueReturnSummaryFragment
import apps.corbelbiz.traceipm_v2_android.fragments.IssueSummaryFragment
import apps.corbelbiz.traceipm_v2_android.lib.CircleImageView
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotas
import apps.corbelbiz.traceipm_v2_android.models.FarmerListModel
import apps.corbelbiz.traceipm_v2_android.models.Plot
import apps.corbelbiz.traceipm_v2_android.models.Warehouses

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

class ContractFarmerDetailActivity : AppCompatActivity() {
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private val glo1 = GlobalStuffs()
    private val plots = ArrayList<Plot>()
    /**
     * Replaced on every setQuotas call; the quota spinner listener indexes into this list, so it
     * must always be the same list the current adapter shows.
     */
    private var quotas: ArrayList<ContractQuotas> = ArrayList()
    private var warehouse: ArrayList<Warehouses> = ArrayList()
    /**
     * Scoped to this activity and created lazily on first access.
     */
    private val viewModel: ContractViewModel by viewModels()


    private lateinit var spPlots: AppCompatSpinner
    private lateinit var spQuotas: AppCompatSpinner
    private lateinit var tvSpCash: MaterialTextView
    private lateinit var llQuotas:LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_farmer_details)
        val context: Context = this

        dbHelper = DatabaseHelper(context)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

        val circleImageView: CircleImageView = findViewById(R.id.appBarCirImage)
        val headerTitleAppBar: AppCompatTextView = findViewById(R.id.title)

        // The code wins over the id when both are present; an id of 0 counts as absent.
        var farmerCode: String? = intent.getStringExtra("code")
        val farmerId: Int = intent.getIntExtra("id", 0)
        if(farmerCode== null && farmerId == 0){
            Toast.makeText(applicationContext, getString(R.string.no_farmer_details_found),Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        var list: ArrayList<FarmerListModel> = arrayListOf()
        if(farmerCode != null){
            list = dbHelper.getFarmerDetailsByCode(farmerCode!!)
        }else{
            list = dbHelper.getFarmerDetails(farmerId)
        }

        if(list.size == 0){
            Toast.makeText(applicationContext, getString(R.string.no_farmer_details_found),Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Only the first matching row is used, even if the lookup returns several.
        val farmerDetails = list[0]
        // Null names become empty strings, so first name "A", no last name and code "F1" give "A
        // | F1".
        headerTitleAppBar.text = (farmerDetails.farmer_first_name ?: "") + " " + (farmerDetails.farmer_last_name ?: "") + " | " + farmerDetails.farmer_code

        // The avatar is shown only when an image is found; otherwise it keeps the visibility set
        // in the layout.
        var bitmap: Bitmap? = glo1.getImageFromName(farmerDetails.picture_name, context)
        if(bitmap!= null){
            circleImageView.visibility = View.VISIBLE
            circleImageView.setImageBitmap(bitmap)
        }

        val contractAllocation = dbHelper.getSettingsValue("company_contract_quota_allocation")
        val contractType = dbHelper.getSettingsValue("company_contract_type")
        // Settings are stored as text; only values that parse as Int are copied, so a missing or
        // non-numeric value leaves any earlier preference unchanged.
        if(contractAllocation != null){
            var allocation = contractAllocation.toIntOrNull()
            if(allocation!= null){
                prefs.edit().putInt("company_contract_quota_allocation", allocation).apply()
            }
        }
        if(contractType != null){
            var type = contractType.toIntOrNull()
            if(type!= null){
                prefs.edit().putInt("company_contract_type", type).apply()
            }
        }


        // Warehouses are looked up for the logged-in user id, defaulting to 0, and the first one
        // becomes the selected warehouse.
        warehouse = dbHelper.getWarehouses(prefs.getInt(GlobalStuffs.PREF_USER_ID,0))
        if(warehouse.isNullOrEmpty()){
            Toast.makeText(applicationContext, getString(R.string.no_ware_house_found),Toast.LENGTH_SHORT).show()
            finish()
            return
        }else{
            viewModel.setWarehouse(warehouse[0])
        }


        tvSpCash = findViewById(R.id.tvSpCash)
        spPlots = findViewById(R.id.spPlots)
        spQuotas = findViewById(R.id.spQuota)
        llQuotas = findViewById(R.id.llQuotas)

        plots.clear()
        // Plots for the preferred crop and this farmer; the middle argument is passed as 0.
        plots.addAll(dbHelper.getPlotsAllNKC(prefs.getInt(GlobalStuffs.PREF_CROP_ID,0), 0,farmerDetails.farmer_id))
        if (plots.size == 0) {
            Toast.makeText(applicationContext, getString(R.string.no_plots_found) + ". " + getString(R.string.crop) + ":" + prefs.getInt(GlobalStuffs.PREF_CROP_ID,0), Toast.LENGTH_SHORT).show()
            finish()
            return
        }else{

            // Both listeners are attached before any adapter is set, so the spinner's initial
            // selection of position 0 is forwarded too.
            spPlots.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    viewModel.setPlot(plots[position])
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            spQuotas.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Depends on quotas matching the adapter set in setQuotas.
                    viewModel.setQuota(quotas[position])
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

           // Starts the chain: plot adapter, plot selection into the view model, observer,
           // setQuotas, then quota selection into the view model.
           setPlots()

            viewModel.selectedPlot.observe(this) {
                setQuotas(it)
            }

            setUpTabs()
        }

    }

    private fun setPlots(){
        // Labels are built in the same order as plots, so a spinner position indexes both lists. A
        // null crop or unit is rendered by the template as the text "null".
        val texts: Array<String> = Array(plots.size) {_ -> ""}
        for(x in 0 until plots.size)
             texts[x] = "${plots[x].plot_name} ${plots[x].crop?.crop_name} | ${plots[x].plot_area} ${plots[x].area_units?.crop_unit_title}"

        val adapter = ArrayAdapter( this, android.R.layout.simple_spinner_item,texts )
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item)
        spPlots.adapter = adapter
    }


    private fun setQuotas(plot: Plot){
        // Quotas depend only on the plot's crop and season ids, so plots sharing both get the same
        // list.
        quotas = dbHelper.getQuotas(plot.plot_crop_id, plot.plot_season_id)
        // ArrayAdapter labels each quota with its toString().
        val adapter = ArrayAdapter(
            this,android.R.layout.simple_spinner_item,quotas)
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item)
        spQuotas.adapter = adapter
    }


    /** Setup Tabs */
    private fun setUpTabs() {
        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.tabs)
        setupViewPager(viewPager)
        // Called after setupViewPager has attached the adapter, so the tabs are built from its
        // pages.
        tabLayout.setupWithViewPager(viewPager)
    }

    /** Initialize Tabs */
    private fun setupViewPager(viewPager: ViewPager?) {

        viewPager?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
               // The cash tab (4) hides plot and quota selection; tabs from 2 on hide quotas
               if(position == 4){
                   tvSpCash.visibility = View.VISIBLE
                   spPlots.visibility = View.GONE
                   llQuotas.visibility = View.GONE
               }else{
                   tvSpCash.visibility = View.GONE
                   spPlots.visibility = View.VISIBLE
                   // Positions 0 and 1 keep the quota row visible; 2 and 3 hide it. Visibility
                   // changes only when the current state differs.
                   if(position >= 2){
                       if(llQuotas.visibility == View.VISIBLE){
                           llQuotas.visibility = View.GONE
                       }
                   }else{
                       if(llQuotas.visibility == View.GONE){
                           llQuotas.visibility = View.VISIBLE
                       }
                   }
               }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })


        // With five pages, a limit of 4 keeps every fragment alive, so a fragment's state survives
        // tab switches and onBackPressed can find IssueFragment from any tab.
        viewPager?.offscreenPageLimit = 4


        // The order of addFragment calls fixes the page positions that onPageSelected checks.
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(IssueSummaryFragment(), getString(R.string.summary))
        adapter.addFragment(IssueFragment(), getString(R.string.issue))
        adapter.addFragment(IssueReturnFragment(), getString(R.string.issue_return))
        adapter.addFragment(IssueReturnSummaryFragment(), getString(R.string.issue_return_summary))
        adapter.addFragment(IssueCashFragment(), getString(R.string.cash))

        viewPager!!.adapter = adapter

        // Reassigning the same adapter makes the pager repopulate its pages whenever
        // selectedReload emits. LiveData also delivers any value already set as soon as
        // observation starts.
        viewModel.selectedReload.observe(this) {
            viewPager.adapter = adapter
        }
    }


    override fun onBackPressed() {
        var flag:Boolean = false
        val fragments = supportFragmentManager.fragments
        // Only the first IssueFragment among the attached fragments is inspected.
        val issueFragment = fragments.firstOrNull{ it is IssueFragment } as? IssueFragment
        if(issueFragment != null) {
            val ll1 = issueFragment.view?.findViewById<LinearLayout>(R.id.ll1)
            val ll2 = issueFragment.view?.findViewById<LinearLayout>(R.id.ll2)
            // A visible ll2 marks the fragment's second view; back switches to ll1 and stays on
            // this screen.
            if(ll2?.visibility == View.VISIBLE){
                ll2.visibility = View.GONE
                ll1?.visibility = View.VISIBLE
                flag = true
            }else{
                // Work counts as unsaved when any warehouse stock row has a new issue quantity
                // above 0; a null quantity or null stock list counts as none.
                val filterList = issueFragment.list.filter { contras -> (contras.warehouseStock ?: arrayListOf()).any { stock -> (stock.new_issue_qty ?: 0) > 0 } }
                if (filterList.isNotEmpty()) {
                    flag = true
                    showAlertBack()
                }
            }
        }
        // The default back behaviour runs only when neither case above applied.
        if(!flag)    super.onBackPressed()
    }

    private fun showAlertBack() {
        // "Yes" closes the activity and drops the entered quantities; "No" only dismisses the
        // dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.exit) + " ?")
            .setMessage(R.string.exit_without_saving)
            .setPositiveButton(resources.getString(R.string.yes)) { _, _ ->
                finish()
            }
            .setNegativeButton(resources.getString(R.string.No)) { _, _ ->

            }
            .show()
    }




}
