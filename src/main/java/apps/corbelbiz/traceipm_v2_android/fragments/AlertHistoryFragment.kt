/*
 * Shows the alert history for the plot batch held in GlobalStuffs.plot_batch_Id. It reads the rows
 * from DatabaseHelper once, when the view is created, and binds them to the recycler through
 * AlertAdapter. Alerts added later appear only when the view is created again.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.adapters.AlertAdapter
import apps.corbelbiz.traceipm_v2_android.models.Alert

class AlertHistoryFragment : Fragment() {
    private var adapter: AlertAdapter? = null
    lateinit var recycler: RecyclerView
    lateinit var mDBHelper: DatabaseHelper
    var list = ArrayList<Alert>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alert_history, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler = view.findViewById(R.id.recycler)
        mDBHelper = DatabaseHelper(view.context)


        // GlobalStuffs.plot_batch_Id must be set before this view is created. If it is null, the
        // !! throws a NullPointerException.
        list = mDBHelper.alertHistory(GlobalStuffs.plot_batch_Id!!)

        adapter = AlertAdapter(requireActivity(), list)
        recycler.adapter = adapter

    }


}
