/*
 * Shows the crop delay records for the current plot as a list read from the local database, and
 * opens DynamicActivity for the record the user taps. onCreate sets up the database helper and
 * preferences and takes an optional CropActivityGroups from the arguments. onCreateView inflates
 * the list layout and reads the audit flag. onResume then runs the query and builds a new adapter,
 * so the list is reloaded each time the user comes back from the opened record. newInstance stores
 * the group under "_model", the key that onCreate reads back.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.DynamicActivity
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.adapters.CropDelayAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentListHistoryBinding
import apps.corbelbiz.traceipm_v2_android.models.CropActivityGroups
import apps.corbelbiz.traceipm_v2_android.models.CropDelays
import apps.corbelbiz.traceipm_v2_android.models.HBM
import java.io.Serializable

class CropDelayHistoryFragment : Fragment() {
    private var _binding: FragmentListHistoryBinding? = null
    /**
     * Works only after onCreateView has set _binding; reading it earlier throws.
     */
    private val binding get() = _binding!!

    private lateinit var dbHelper: DatabaseHelper

    private var listData = ArrayList<CropDelays>()
    /**
     * Stays null when newInstance was given no model, and is then sent on as a null extra.
     */
    private var groups: CropActivityGroups? = null

    private lateinit var prefs: SharedPreferences

    /**
     * Set in onCreateView, which runs before onResume, so setData always sees the value for the
     * current view.
     */
    private var audit = false

    private var adapter: CropDelayAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHelper = DatabaseHelper(requireActivity())
        prefs =
            requireActivity().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        arguments?.also {
            groups = it.getSerializable("_model") as? CropActivityGroups
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListHistoryBinding.inflate(inflater, container, false)
        audit = dbHelper.getUserCanEdit(HBM.AUDIT_CROP_ACTIVITY_GROUPS)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setData()
    }

    private fun setData() {
        // Crop and season come from preferences and fall back to 0 when unset; plot_Id must be set
        // beforehand, since the !! throws on null.
        listData = dbHelper.getCropDelayHistory(
            0,
            GlobalStuffs.stage_Id,
            GlobalStuffs.plot_Id!!,
            GlobalStuffs.farmer_Id,
            prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0),
            prefs.getInt(GlobalStuffs.PREF_SEASON_ID, 0), audit
        )

        // listData is replaced before the adapter is built, so a clicked position indexes the same
        // list the adapter shows.
        adapter = CropDelayAdapter(
            requireActivity(), listData, audit
        )
            { position ->
                val intent = Intent(
                    activity,
                    DynamicActivity::class.java
                )
                // The cast selects the Serializable overload of putExtra and lets a null group
                // pass through.
                intent.putExtra("_model", groups as Serializable?)
                // The tapped record's crop_delay_id goes under "_id" so the opened activity knows
                // which record to show.
                intent.putExtra("_id", listData[position].crop_delay_id)
                requireActivity().startActivity(intent)
            }

        binding.list.adapter = adapter

    }

    companion object {


        @JvmStatic
        fun newInstance(model: CropActivityGroups? = null) =
            CropDelayHistoryFragment().apply {
                arguments = Bundle().apply {
                    // The key is left out for a null model, so getSerializable in onCreate returns
                    // null and groups stays null.
                    if(model!=null){
                        putSerializable("_model", model)
                    }

                }
            }
    }


}
