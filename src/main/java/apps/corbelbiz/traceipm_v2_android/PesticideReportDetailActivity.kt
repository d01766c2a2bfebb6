/*
 * Shows how one pesticide was applied on one plot, with a second list of alternative pesticides
 * for that plot below it. Both inputs arrive as intent extras. onCreate reads them and queries
 * DatabaseHelper for the dated applications, and also for the alternatives when the pesticide
 * names any. Each result is then bound to its own RecyclerView adapter. If either extra is
 * missing, the screen closes at once.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import apps.corbelbiz.traceipm_v2_android.adapters.PesticideReportAdapter
import apps.corbelbiz.traceipm_v2_android.adapters.PesticideReportDateAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityPesticideReportDetailsBinding
import apps.corbelbiz.traceipm_v2_android.models.ChemicalApplication
import apps.corbelbiz.traceipm_v2_android.models.Pesticides

class PesticideReportDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPesticideReportDetailsBinding
    private var model: Pesticides? = null
    private var plotId: String? = null
    private var adapter: PesticideReportDateAdapter? = null
    private var list: ArrayList<ChemicalApplication> = ArrayList()
    private var listAlt: ArrayList<Pesticides> = ArrayList()
    private var adapterAlt: PesticideReportAdapter? = null
    private var dbHelper: DatabaseHelper? = null
    private lateinit var pref: SharedPreferences

    override fun onCreate (savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPesticideReportDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        dbHelper = DatabaseHelper(this)
        pref = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

        // A missing extra, or one of another type, gives null here, which sends control to
        // finish() below.
        model = intent.getSerializableExtra("_model") as? Pesticides
        plotId = intent.getStringExtra("plot_id")

        if (model != null && plotId != null) {
            // The app bar falls back to the localized "others" text when the pesticide has no
            // generic name.
            binding.appbar.title.text =
                model!!.pesticide_generic ?: getString(R.string.others)
            // Rows are looked up by plot id and pesticide id, and the date adapter is given this
            // same list.
            list = dbHelper!!.getPesticidesReportDetails(plotId!!, model!!.pesticide_id)
            adapter = PesticideReportDateAdapter(list, this)
            binding.recyclerDate.adapter = adapter

            val alternatives = model!!.pesticide_alternative

            // The alternatives title and list are hidden both when the pesticide names no
            // alternatives and when the query finds none for this plot, so an empty section is not
            // shown.
            if (alternatives != null) {
                listAlt = dbHelper!!.getPesticidesReportAlternatives(plotId!!, alternatives)
                if (listAlt.isEmpty()) {
                    binding.tvAltTitle.visibility = View.GONE
                    binding.recyclerViewAlt.visibility = View.GONE
                } else {
                    // The plot id is passed on so the alternatives adapter works with the same
                    // plot.
                    adapterAlt = PesticideReportAdapter(listAlt, this, plotId!!)
                    binding.recyclerViewAlt.adapter = adapterAlt
                }
            } else {binding.tvAltTitle.visibility = View.GONE
                binding.recyclerViewAlt.visibility = View.GONE}
        } else {
            finish()
        }
    }

}
