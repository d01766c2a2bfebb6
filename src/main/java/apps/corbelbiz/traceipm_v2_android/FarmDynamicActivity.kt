/*
 * Shows one crop activity group, received as the "_model" intent extra, as tabs over a ViewPager.
 * onCreate reads the group and creates dbHelper before setupViewPager, which needs both. The tabs
 * chosen depend on the group's isPending flag, its repeat value and whether the user may edit
 * HBM.FARM_ACTIVITY_GROUPS. The TabLayout is then bound to the pager.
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
import apps.corbelbiz.traceipm_v2_android.models.CropActivityGroups
import apps.corbelbiz.traceipm_v2_android.models.HBM
import com.google.android.material.tabs.TabLayout

class FarmDynamicActivity: AppCompatActivity() {

    lateinit var dbHelper: DatabaseHelper

    override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_chemical_application)

    // as? yields null for a missing or mismatched extra; setupViewPager handles that case.
    groups = intent.getSerializableExtra("_model") as? CropActivityGroups
    dbHelper = DatabaseHelper(this)

    val mTitle: AppCompatTextView = findViewById(R.id.title)
    mTitle.text = GlobalStuffs.activityName
    val viewPager: ViewPager = findViewById(R.id.viewpager)
    setupViewPager(viewPager)

    val tabs: TabLayout = findViewById(R.id.tabs)
    tabs.setupWithViewPager(viewPager)
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

/**
 * Assigned in onCreate; null means no usable group arrived.
 */
var groups: CropActivityGroups? = null 
private fun setupViewPager(viewPager: ViewPager) {


    // Without a group the screen shows a toast and finishes, and the pager gets no adapter.
    if(this.groups==null) {
	  Toast.makeText(applicationContext, "No Model Found", Toast.LENGTH_SHORT).show();

	finish();
	return
    }


    var isUserCanEdit = dbHelper.getUserCanEdit(HBM.FARM_ACTIVITY_GROUPS)

	val adapter = ViewPagerAdapter(supportFragmentManager)

	Log.d("groups", "ispending ${groups!!.isPending}")
	// Non-pending groups get a history tab, plus an add tab only when repeat is 10 and the user
	// can edit. Pending groups get only the add tab, and only when editable, so a read-only
	// pending group has no tabs.
	if (!groups!!.isPending) {
	    adapter.addFragment(
		CropActivityHistoryFragment(false, groups!!),
		getString(R.string.history)
	    )


	    if (groups!!.repeat == 10 && isUserCanEdit)
		adapter.addFragment(CropActivityAddFragment.newInstance(false,false), getString(R.string.add_activity))
	} else {
	    if (isUserCanEdit)
		adapter.addFragment(CropActivityAddFragment.newInstance(false,false), getString(R.string.add_activity))

	}

	viewPager.adapter = adapter
    }
}
