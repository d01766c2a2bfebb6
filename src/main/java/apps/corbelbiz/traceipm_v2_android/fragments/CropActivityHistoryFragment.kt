/*
 * Lists saved crop or farm activity history entries in a recycler and reloads them each time the
 * fragment resumes. onCreateView inflates the layout, opens the database helper and reads whether
 * the user may edit the matching audit groups; onResume then queries history rows scoped by the
 * plot, farmer, stage and group ids held in GlobalStuffs and binds them to the adapter. Tapping a
 * row stores its batch id in GlobalStuffs, the value that history-mode activity queries read, and
 * opens DynamicActivity with the group and crop flag.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.DynamicActivity
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.adapters.CropActivityHistoryAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentAlertHistoryBinding
import apps.corbelbiz.traceipm_v2_android.models.CropActivityData
import apps.corbelbiz.traceipm_v2_android.models.CropActivityGroups
import apps.corbelbiz.traceipm_v2_android.models.HBM

import java.io.Serializable

class CropActivityHistoryFragment(private var isCrop: Boolean = true, private var groups: CropActivityGroups? = null) : Fragment() {

    private var _binding: FragmentAlertHistoryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var adapter: CropActivityHistoryAdapter? = null
    lateinit var dbHelper: DatabaseHelper
    var list = ArrayList<CropActivityData>()
    /**
     * Edit permission for the crop or farm audit groups, passed to both the history query and the
     * adapter.
     */
    private var audit: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAlertHistoryBinding.inflate(inflater, container, false)
        val root: View = binding.root
        dbHelper = DatabaseHelper(root.context)
        audit = dbHelper.getUserCanEdit(if (isCrop) HBM.AUDIT_CROP_ACTIVITY_GROUPS else HBM.AUDIT_FARM_ACTIVITY_GROUPS)
        return root
    }

    private fun setData() {
        // Without a selected plot nothing is loaded, and the recycler keeps whatever adapter it
        // had.
        if (GlobalStuffs.plot_Id == null) return
        // Crop history is filtered by stage, group, plot and farmer; farm history only by group
        // and farmer.
        list = if (isCrop) {
            dbHelper.getCropActivityDataHistoryGroups(
                GlobalStuffs.stage_Id,
                GlobalStuffs.groupActivityId,
                GlobalStuffs.plot_Id!!,
                GlobalStuffs.farmer_Id,
                audit
            )
        } else {
            dbHelper.getFarmActivityDataHistoryGroups(
                GlobalStuffs.groupActivityId,
                GlobalStuffs.farmer_Id,
                audit
            )
        }
        adapter = CropActivityHistoryAdapter(
            requireActivity(),
            list,
            isCrop,
            audit,
            { i ->
                val intent = Intent(activity, DynamicActivity::class.java)
                // Row index i picks the batch; the !! throws when that row has no batch id.
                GlobalStuffs.activityBatchID =
                    list[i].crop_activity_data_batch!!
                // The group from the constructor, possibly null, is forwarded unchanged.
                intent.putExtra("_model", groups as Serializable?)
                intent.putExtra("_id", 1)
                intent.putExtra("_isCrop", isCrop)
                requireActivity().startActivity(intent)
            })
        binding.recycler.adapter = adapter
        binding.recycler.adapter = adapter
    }

    /**
     * Querying on every resume picks up entries saved while another screen was in front.
     */
    override fun onResume() {
        super.onResume()
        setData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }
}
