/*
 * Shows the alert screen as a tab strip over a swiping pager. onCreate sets the title, fills the
 * pager through setupViewPager, then links the tabs to it. Each page is a fragment with its own
 * tab label, and the user's edit right decides whether the add page exists.
 */
package apps.corbelbiz.traceipm_v2_android

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager

import apps.corbelbiz.traceipm_v2_android.fragments.AlertAddFragment
import apps.corbelbiz.traceipm_v2_android.fragments.AlertHistoryFragment
import apps.corbelbiz.traceipm_v2_android.models.HBM

import com.google.android.material.tabs.TabLayout

class AlertDetailsActivity : AppCompatActivity() {
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert_details)
        val title = findViewById<AppCompatTextView>(R.id.title)
        title.text = getString(R.string.alert)
        viewPager = findViewById(R.id.viewpager)
        // The pager is given its adapter before the tabs are linked, because setupWithViewPager
        // builds its tabs from the adapter's pages and titles.
        setupViewPager(viewPager)
        tabLayout = findViewById(R.id.tabs)
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun setupViewPager(viewPager: ViewPager) {
        // Pages appear in the order they are added, so the add page, when present, comes before
        // history.
        val adapter = ViewPagerAdapter(supportFragmentManager)
        val dbHelper = DatabaseHelper(this)
        // The add tab is only shown to users allowed to edit alerts
        if (dbHelper.getUserCanEdit(HBM.ALERTS))
            adapter.addFragment(AlertAddFragment(), getString(R.string.add_alert))
        // History is added without any check, so even users who cannot edit always have at least
        // one page.
        adapter.addFragment(AlertHistoryFragment(), getString(R.string.history))
        viewPager.adapter = adapter
    }
}
