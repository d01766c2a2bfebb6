/*
 * Lists irrigation application history for the plot, farmer and stage held in GlobalStuffs.
 * onCreate opens the database helper, onCreateView inflates the layout and reads whether the user
 * may edit audit groups, and onResume queries the history and attaches a new adapter, passing that
 * audit flag to both. The binding exists only between onCreateView and onDestroyView.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentListHistoryBinding
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.IrrigationData

class IrrigationListFragment : Fragment() {
    private var _binding: FragmentListHistoryBinding? = null
    /**
     * Throws if used after onDestroyView has cleared the binding.
     */
    private val binding get() = _binding!!
    private var list = ArrayList<IrrigationData>()
    private var dbHelper: apps.corbelbiz.traceipm_v2_android.DatabaseHelper? = null
    private var adapter: apps.corbelbiz.traceipm_v2_android.adapters.IrrigationAdaptor? = null
    private var prefs: android.content.SharedPreferences? = null
    private var audit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHelper = apps.corbelbiz.traceipm_v2_android.DatabaseHelper(requireActivity())
        prefs = requireActivity().getSharedPreferences(apps.corbelbiz.traceipm_v2_android.GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListHistoryBinding.inflate(inflater, container, false)
        val view = binding.root
        dbHelper?.let {
            // Read once per view creation; stays false if dbHelper is null.
            audit = it.getUserCanEdit(HBM.AUDIT_CROP_ACTIVITY_GROUPS)
        }
        return view
    }

    private fun setData() {
        // Throws if plot_Id is null; each call replaces both the list and the adapter.
        list = dbHelper!!.irrigationApplicationHistory(
            GlobalStuffs.plot_Id!!,
            GlobalStuffs.farmer_Id,
            GlobalStuffs.stage_Id,
            audit
        )
        adapter = apps.corbelbiz.traceipm_v2_android.adapters.IrrigationAdaptor(requireActivity(), list, audit)
        binding.list.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Querying here refreshes the list every time the fragment returns to the foreground.
        setData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
