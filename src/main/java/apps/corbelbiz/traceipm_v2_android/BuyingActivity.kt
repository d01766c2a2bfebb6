/*
 * Shows one farmer's header details and a spinner of plots, and hosts a single Buy tab that shares
 * the chosen plot through an activity-scoped view model. onCreate looks up the farmer by the
 * intent's "code" extra or, if that is absent, by its "id" extra. It finishes with a toast when
 * neither extra is given, when no farmer row is found, or when the database returns no plots.
 * Plots are loaded into the list before the spinner adapter is built, so each spinner position
 * indexes that same list.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager

import apps.corbelbiz.traceipm_v2_android.fragments.BuyFragment
import apps.corbelbiz.traceipm_v2_android.lib.CircleImageView
import apps.corbelbiz.traceipm_v2_android.models.FarmerListModel
import apps.corbelbiz.traceipm_v2_android.models.PlotMain

import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

import java.util.ArrayList

class BuyingActivity : AppCompatActivity() {

    private lateinit var dbHelper: DatabaseHelper
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var spPlots: AppCompatSpinner
    private lateinit var tvSub1: MaterialTextView
    private lateinit var tvSub2: MaterialTextView

    private val mContext = this
    private val glo1: GlobalStuffs = GlobalStuffs()
    private lateinit var prefs :SharedPreferences

    /**
     * Spinner position i maps to plots[i] because setPlots builds its labels from this list in
     * order.
     */
    private val plots = ArrayList<PlotMain>()

    /**
     * Scoped to this activity, so the same instance survives configuration changes.
     */
    private val viewModel by viewModels<MyViewModel> ()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buying)

        dbHelper = DatabaseHelper(mContext)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)
        val title: AppCompatTextView = findViewById(R.id.title)

        val code: String? = intent.getStringExtra("code")
        // getIntExtra returns 0 when the extra is absent, so 0 means "no id" here and the value is
        // never null.
        val id: Int? = intent.getIntExtra("id", 0)


        // Stops only when both are missing; when both are present, the code wins in the lookup
        // below.
        if(code == null && id == 0){
            Toast.makeText(applicationContext, getString(R.string.no_farmer_details_found),Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val farmer: List<Any>
        farmer = if(code != null){
            dbHelper.getFarmerDetailsByCode(code)
        }else{
            dbHelper.getFarmerDetails(id!!)
        }

        if(farmer.size == 0){
            Toast.makeText(applicationContext, getString(R.string.no_farmer_details_found),Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Only the first row is used, and the cast expects the helper to return FarmerListModel
        // rows.
        val farmer1 = farmer[0] as FarmerListModel
        val imgProf: CircleImageView = findViewById(R.id.imgProf)
        // Null name parts become empty, e.g. first "A", last null, code "F12" gives "A  | F12".
        title.text = (farmer1.farmer_first_name?: "") + " " + (farmer1.farmer_last_name?: "") + " | "+ farmer1.farmer_code
        // The layout's default picture stays when no bitmap is found for the name.
        var drawable: Bitmap? = glo1.getImageFromName(farmer1.picture_name, mContext)
        if(drawable != null){
            imgProf.setImageBitmap(drawable)
        }
        spPlots = findViewById(R.id.spPlots)
        tvSub1 = findViewById(R.id.tvSub1)
        tvSub2 = findViewById(R.id.tvSub2)
        tvSub1.text = getString(R.string.uidai) + " : "
        tvSub2.text = farmer1.farmer_aadhar_no

        // Clearing first keeps the list equal to the current database result rather than appending
        // to it.
        plots.clear()
        plots.addAll(dbHelper.getPlotsAllMain())

        if(plots.size == 0){
            // Adds the crop and season ids from preferences (0 when unset) to show which selection
            // produced no plots.
            Toast.makeText(applicationContext, getString(R.string.no_plots_found)+". "+ getString(R.string.crop)+":"+ prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0)+", "+getString(R.string.season)+" : "+prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0) ,Toast.LENGTH_SHORT).show()
            finish()
            return
        }


        // Setting a non-empty adapter later makes the spinner select position 0 and fire this
        // listener, so the first plot reaches the view model without user action.
        spPlots.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.setPlot(plots[position])
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        setPlots()
        setUpTabs()

    }

    private fun setPlots(){
        // Labels read like "North | 2.5 Acre".
        val items = plots.map {"${it.plot_main_name} | ${it.plot_main_area} ${it.area_unit_title}"}
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spPlots.adapter = adapter
    }

    private fun setUpTabs(){
        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.tabs)
        setupViewPager(viewPager)
        // setupWithViewPager takes tab titles from the pager adapter, so it must run after
        // setupViewPager has set that adapter.
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(BuyFragment(), (getString(R.string.buy)))
        viewPager.adapter = adapter
    }
}
