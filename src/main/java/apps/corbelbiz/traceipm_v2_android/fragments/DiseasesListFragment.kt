/*
 * Shows the pest and disease list for the crop stored in shared preferences. When the view is
 * created, it binds the empty-state and content layouts and opens a DatabaseHelper. It then calls
 * GlobalStuffs.setCrops with the activity, the preferences and the helper, and fills the
 * RecyclerView with a PestDiseaseAdapter built from that crop's rows in the chosen language. Only
 * one of the two layouts is visible at a time, depending on whether the adapter has any items.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.adapters.PestDiseaseAdapter

class DiseasesListFragment : Fragment(R.layout.activity_disease_list) {

    lateinit var adapter: PestDiseaseAdapter
    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null
    lateinit var prefs: SharedPreferences
    private lateinit var emptyLayout: LinearLayout
    private lateinit var contentLayout: LinearLayout
    lateinit var mDBHelper: DatabaseHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyLayout = view.findViewById(R.id.emptyLayout)
        contentLayout = view.findViewById(R.id.contentLayout)
        // This must run before setListview so that showEmpty can set the empty-state title.
        // Because tvEmptyTitle is nullable, that write would otherwise be skipped silently.
        setEmpty(view)

        prefs = requireContext().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        mDBHelper = DatabaseHelper(requireContext())
        view.findViewById<AppCompatTextView>(R.id.title).text =
            resources.getString(R.string.pest_diseases)
        // recycler is assigned here because setListview reads it when it attaches the adapter.
        recycler = view.findViewById(R.id.recycler)
        GlobalStuffs.setCrops(requireActivity() as AppCompatActivity, prefs, mDBHelper)
        setListview()
    }

    private fun setEmpty(v: View) {
        tvEmptyTitle = v.findViewById(R.id.tvEmptyTitle)
        tvEmptySubTitle = v.findViewById(R.id.tvEmptySubTitle)
    }

    /**
     * Swaps the visibility of the two layouts. Only the empty branch fills in the title text.
     */
    private fun showEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            emptyLayout.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
            tvEmptyTitle?.text = getString(R.string.no_data_found)
        } else {
            emptyLayout.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE
        }
    }

    lateinit var recycler: RecyclerView
    private fun setListview() {
        // The crop id defaults to 0 and the language id to 1 when the preferences hold no value
        // for them.
        adapter = PestDiseaseAdapter(
            requireActivity() as AppCompatActivity,
            mDBHelper.getCropPestDiseaseListData(
                prefs.getInt(GlobalStuffs.PREF_CROP_ID, 0), prefs
                    .getInt(GlobalStuffs.PREF_LANGUAGE_ID, 1)
            )
        )
        recycler.adapter = adapter
        // With zero rows, the empty layout replaces the list.
        showEmpty(adapter.itemCount == 0)

        Log.e("ADAPATER COUNT", " " + adapter.itemCount)
    }


}
