/*
 * Hosts tabbed pages for one crop activity: chemical application, fertilizer application or
 * irrigation, chosen by the "hbm" extra. onCreate reads the launch extras first, because
 * setupViewPager branches on them. setupViewPager then decides which list, add or view fragments
 * to show from four inputs: the record id, the group's pending flag, the user's edit permission
 * and the group's repeat value. The tab strip is bound only after the pager has its adapter.
 */
package apps.corbelbiz.traceipm_v2_android

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityChemicalApplicationBinding
import apps.corbelbiz.traceipm_v2_android.fragments.ChemicalApplicationAddFragment
import apps.corbelbiz.traceipm_v2_android.fragments.ChemicalApplicationListFragment
import apps.corbelbiz.traceipm_v2_android.fragments.FertiliserApplicationAddFragment
import apps.corbelbiz.traceipm_v2_android.fragments.FertilizerApplicationListFragment
import apps.corbelbiz.traceipm_v2_android.fragments.IrrigationAddFragment
import apps.corbelbiz.traceipm_v2_android.fragments.IrrigationListFragment
import apps.corbelbiz.traceipm_v2_android.models.CropActivityGroups
import apps.corbelbiz.traceipm_v2_android.models.HBM

class ChemicalApplicationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChemicalApplicationBinding

    /**
     * Comes from the "_model" extra and is null if that extra is missing or of another type.
     * setupViewPager dereferences it whenever id is 0, so callers must pass it in that case.
     */
    private var groups: CropActivityGroups? = null
    /**
     * 0 means no existing record was chosen, which gives the add or history tabs. Any other value
     * opens that single record for viewing.
     */
    private var id: Int = 0
    private var hbm: HBM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChemicalApplicationBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        groups = intent.getSerializableExtra("_model") as? CropActivityGroups
        id = intent.getIntExtra("_id", 0)
        hbm = intent.getSerializableExtra("hbm") as? HBM

        setupViewPager(binding.llBar.viewpager)
        val tabs = binding.llBar.tabs
        tabs.setupWithViewPager(binding.llBar.viewpager)

        // ADJUST_PAN shifts the window instead of resizing it when the keyboard appears, so the
        // pager keeps its size.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    private fun setupViewPager(viewPager: ViewPager?) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        val databaseHandler = DatabaseHelper(this)
        // This one permission check, made for crop activity groups, gates every add tab below.
        val edit = databaseHandler.getUserCanEdit(HBM.CROP_ACTIVITY_GROUPS)
        // Example: with id 0, a pending group and edit allowed, there is a single Add tab. With id
        // 0, a group that is not pending, repeat 10 and edit allowed, there are History and Add
        // tabs. If repeat is any other value, only History shows. With id 7 there is one view tab
        // for record 7, whatever the edit or pending state.
        when (this.hbm) {
            HBM.CHEMICAL_APPLICATION -> {
                if (id == 0) {
                    if (groups!!.isPending && edit) adapter.addFragment( //await add
                        ChemicalApplicationAddFragment(), getString(R.string.add_activity)
                    ) else { //history
                        adapter.addFragment(ChemicalApplicationListFragment(), getString(R.string.history))
                        if (groups!!.repeat == 10 && edit) //new activity
                            adapter.addFragment(ChemicalApplicationAddFragment(), getString(R.string.add_activity))
                    }
                } else adapter.addFragment( //history view
                    ChemicalApplicationAddFragment.newInstance(id),
                    getString(R.string.activity_history_view)
                )
                binding.appbar.title.text = getString(R.string.chemical_application)
            }
            HBM.FERTILIZER_APPLICATION -> {
                if (id == 0) {
                    if (groups!!.isPending && edit) adapter.addFragment(  //await add
                        FertiliserApplicationAddFragment(), getString(R.string.add_activity)
                    ) else { //history
                        adapter.addFragment(FertilizerApplicationListFragment(), getString(R.string.history))
                        if (groups!!.repeat == 10 && edit) //new activity
                            adapter.addFragment(FertiliserApplicationAddFragment(), getString(R.string.add_activity))
                    }
                } else adapter.addFragment( //history view
                    FertiliserApplicationAddFragment.newInstance(id),
                    getString(R.string.activity_history_view)
                )
                binding.appbar.title.text = getString(R.string.fertilizer_application)
            }
            HBM.IRRIGATION_APPLICATION -> {
                if (id == 0) {
                    if (groups!!.isPending && edit) adapter.addFragment(  //await add
                        IrrigationAddFragment(), getString(R.string.add_activity)
                    ) else { //history
                        adapter.addFragment(IrrigationListFragment(), getString(R.string.history))
                        if (groups!!.repeat == 10 && edit) //new activity
                            adapter.addFragment(IrrigationAddFragment(), getString(R.string.add_activity))
                    }
                } else adapter.addFragment( //history view
                    IrrigationAddFragment.newInstance(id), getString(R.string.activity_history_view)
                )
                binding.appbar.title.text = getString(R.string.irrigation)
            }
            else -> {}
        }
        viewPager!!.adapter = adapter
    }
}
