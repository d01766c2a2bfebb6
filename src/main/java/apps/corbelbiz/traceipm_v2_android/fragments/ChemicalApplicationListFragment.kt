/*
 * Lists the farmer's chemical application history through view binding and re-reads the database
 * each time the fragment resumes. The database helper is made in onCreate, and the audit edit
 * permission is read when the view is built. setData then passes that flag to both the history
 * query and the adapter. The binding is cleared in onDestroyView.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.adapters.ChemicalApplicationAdaptor
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentListHistoryBinding
import apps.corbelbiz.traceipm_v2_android.models.ChemicalApplication
import apps.corbelbiz.traceipm_v2_android.models.HBM

class ChemicalApplicationListFragment : Fragment(){

    private var _binding: FragmentListHistoryBinding?= null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get()= _binding!!
    private var dbhelper: DatabaseHelper?=null
    private var adapter: ChemicalApplicationAdaptor ?= null
    private var list:ArrayList<ChemicalApplication> = ArrayList()
    /**
     * Stays false until onCreateView reads the permission, and also stays false if dbhelper is
     * null.
     */
    private var audit:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbhelper= DatabaseHelper(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListHistoryBinding.inflate(inflater,container,false)
        val root:View = binding.root
        dbhelper?.let { audit = it.getUserCanEdit(HBM.AUDIT_CROP_ACTIVITY_GROUPS) }

        return root

    }
    private fun setData(){
        // Runs from onResume, which comes after onCreateView, so audit is already set and the
        // binding is non-null.
        list = dbhelper!!.chemicalApplicationHistoryList(GlobalStuffs.farmer_Id,audit)
        adapter = ChemicalApplicationAdaptor(requireActivity(),list,audit)
        binding.list.adapter = adapter
    }
    override fun onResume() {
        super.onResume()
        setData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
