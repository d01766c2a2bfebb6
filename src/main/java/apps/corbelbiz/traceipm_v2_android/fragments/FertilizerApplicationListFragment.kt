/*
 * Lists fertiliser application history records in a RecyclerView through a view binding. The
 * database helper is created in onCreate. onCreateView inflates the binding and reads whether the
 * user may edit audit crop activity groups. onResume reloads the records with that flag and
 * attaches a new adapter, so the list is refreshed every time the fragment resumes.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.adapters.FertilizerApplicationAdaptor
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentListHistoryBinding
import apps.corbelbiz.traceipm_v2_android.models.FertiliserApplication
import apps.corbelbiz.traceipm_v2_android.models.HBM

class FertilizerApplicationListFragment : Fragment() {

    var recyclerView: RecyclerView? = null
    var list: ArrayList<FertiliserApplication> = ArrayList()
    var prefs: SharedPreferences? = null
    private var _binding: FragmentListHistoryBinding? = null
    var dbHelper: DatabaseHelper? = null
    private var audit = false


    /**
     * The binding is non-null only between onCreateView and onDestroyView; reading it outside that
     * span throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHelper = DatabaseHelper(requireActivity())

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentListHistoryBinding.inflate(inflater, container, false)
        val root: View = binding.root

        dbHelper?.let {
            audit = it.getUserCanEdit(HBM.AUDIT_CROP_ACTIVITY_GROUPS)
        }
        return root

    }

    private fun setData() {
        // checkNotNull throws IllegalStateException if dbHelper is null.
        list = checkNotNull(dbHelper).fertilizerApplicationHistory(0, audit)
        adapter =
            FertilizerApplicationAdaptor(requireActivity(),
                list,
                audit)
        binding.list.adapter = adapter
    }

    private lateinit var adapter: FertilizerApplicationAdaptor
    override fun onResume() {
        super.onResume()
        setData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not held past the view's lifetime.
        _binding = null
    }
}
