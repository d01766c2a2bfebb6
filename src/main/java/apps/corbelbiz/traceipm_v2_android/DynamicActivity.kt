/*
 * Shows a tabbed screen for one crop activity group passed in through the launching intent.
 * onCreate reads the group, a record id and a crop flag from the extras. setupViewPager then picks
 * which add, history or single-record fragments go into a ViewPager, and the TabLayout shows them
 * as tabs. The choice depends on the group's crop_activity_group_type, on whether a record id was
 * given, on the group's isPending and repeat values, and on an edit permission read through the
 * database helper.
 */
package apps.corbelbiz.traceipm_v2_android

import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import apps.corbelbiz.traceipm_v2_android.fragments.CropActivityAddFragment
import apps.corbelbiz.traceipm_v2_android.fragments.CropActivityHistoryFragment
import apps.corbelbiz.traceipm_v2_android.fragments.CropDelayFragment
import apps.corbelbiz.traceipm_v2_android.fragments.CropDelayHistoryFragment
import apps.corbelbiz.traceipm_v2_android.fragments.CropLossFragment
import apps.corbelbiz.traceipm_v2_android.fragments.CropLossHistoryFragment
import apps.corbelbiz.traceipm_v2_android.models.CropActivityGroups
import apps.corbelbiz.traceipm_v2_android.models.HBM
import com.google.android.material.tabs.TabLayout

class DynamicActivity : AppCompatActivity() {

    /**
     * Null when the "_model" extra is missing or is not a CropActivityGroups, because the safe
     * cast yields null instead of throwing; setupViewPager then closes the screen.
     */
    var groups: CropActivityGroups? = null
    lateinit var mDBHelper: DatabaseHelper
    /**
     * Zero is the default when "_id" is absent and means no single record was requested; any other
     * value opens that record on its own.
     */
    var id : Int = 0
    var isCrop: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chemical_application)
        groups = intent.getSerializableExtra("_model") as? CropActivityGroups
        id = intent.getIntExtra("_id", 0)
        isCrop = intent.getBooleanExtra("_isCrop", true)
        mDBHelper = DatabaseHelper(this)
        findViewById<AppCompatTextView>(R.id.title).text = GlobalStuffs.activityName
        val viewPager: ViewPager = findViewById(R.id.viewpager)
        // This must run before setupWithViewPager so the tabs are built from a filled adapter;
        // when the group is missing it finishes the activity and returns early, and the lines
        // after it still run against a pager with no adapter.
        setupViewPager(viewPager)
        val tabLayout: TabLayout = findViewById(R.id.tabs)
        tabLayout.setupWithViewPager(viewPager)
        // Pans the window instead of resizing it when the keyboard opens, so a focused field stays
        // visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    private fun setupViewPager(viewPager: ViewPager) {
        if (this.groups == null) {
            Toast.makeText(applicationContext, "No Model Found", Toast.LENGTH_SHORT).show()
            finish();
            return;
        }
        val adapter = ViewPagerAdapter(supportFragmentManager)
        // Read once and applied to every add tab below; when it is false, only history or
        // single-record tabs can appear.
        val userEditable: Boolean = mDBHelper.getUserCanEdit(HBM.CROP_ACTIVITY_GROUPS)

        // The group types 10, 60 and 70 follow the same tab rules with different fragments, and
        // any other type leaves the adapter with no pages. Example: type 60, id 0, isPending
        // false, repeat 10 and editing allowed gives two tabs, history then add; the same group
        // with id 5 gives one tab, CropLossFragment.newInstance(5).
        if (this.groups?.crop_activity_group_type == 10) {
            if (id == 0) {
                // A pending group that may be edited shows only the add tab, with no history tab.
                if (this.groups!!.isPending && userEditable){
                    adapter.addFragment(CropActivityAddFragment.newInstance(false), getString(R.string.add_activity))
                } else {
                    adapter.addFragment(CropActivityHistoryFragment(groups = this.groups) as Fragment, getString(R.string.history))
                    if (this.groups!!.repeat == 10 && userEditable)
                        adapter.addFragment(CropActivityAddFragment.newInstance(false), getString(R.string.add_activity))
                }
            } else {
                // Unlike the other two types, the single-record view here receives the isCrop
                // flag, not the id.
                adapter.addFragment(CropActivityAddFragment.newInstance(true, isCrop), getString(R.string.activity_history_view))
            }
        } else if (this.groups?.crop_activity_group_type == 60) {
            if (id == 0) {
                if (this.groups!!.isPending && userEditable){
                    adapter.addFragment(CropLossFragment.newInstance(0), getString(R.string.add_activity))
                } else{
                    adapter.addFragment(CropLossHistoryFragment.newInstance(this.groups) as Fragment, getString(R.string.history))
                    if (this.groups!!.repeat == 10 && userEditable)
                        adapter.addFragment(CropLossFragment.newInstance(0), getString(R.string.add_activity))
                }
            } else {
                adapter.addFragment(CropLossFragment.newInstance(id), getString(R.string.activity_history_view))
            }
        } else if (this.groups?.crop_activity_group_type == 70) {
            if (id == 0) {
                if (this.groups!!.isPending && userEditable) {
                    adapter.addFragment(CropDelayFragment.newInstance(0), getString(R.string.add_activity))
                } else {
                    adapter.addFragment(CropDelayHistoryFragment.newInstance(this.groups) as Fragment, getString(R.string.history))
                    if (this.groups!!.repeat == 10 && userEditable)
                        adapter.addFragment(CropDelayFragment.newInstance(0), getString(R.string.add_activity))
                }
            } else {
                adapter.addFragment(CropDelayFragment.newInstance(id), getString(R.string.activity_history_view))
            }
        }
        viewPager.adapter = adapter
    }
}
