/*
 * Builds a chemical report screen from a chain of selections: main plot, then plot, then the
 * report list. setSpinnerPlotMain loads the main plots and preselects the one matching
 * GlobalStuffs.plot_batch_Id. Its selection callback loads that main plot's plots for
 * GlobalStuffs.farmer_Id and preselects GlobalStuffs.plot_Id. A plot selection then calls setData,
 * which queries the report for that plot and binds a new adapter.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import apps.corbelbiz.traceipm_v2_android.adapters.PesticideReportAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityPesticideReportBinding
import apps.corbelbiz.traceipm_v2_android.models.Pesticides
import apps.corbelbiz.traceipm_v2_android.models.Plot
import apps.corbelbiz.traceipm_v2_android.models.PlotMain

class PesticideReportActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPesticideReportBinding

    private lateinit var pref:SharedPreferences
    private lateinit var dbHelper: DatabaseHelper

    private var plotsMain=ArrayList<PlotMain>()
    private var plots=ArrayList<Plot>()
    private var list=ArrayList<Pesticides>()

    private var adapter:PesticideReportAdapter?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPesticideReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appbar.title.text=getString(R.string.chemical_report)
        pref = getSharedPreferences(GlobalStuffs.PREF_NAME, AppCompatActivity.MODE_PRIVATE)
        dbHelper= DatabaseHelper(this)
        setSpinnerPlotMain()

    }

    private fun setSpinnerPlotMain(){
        plotsMain=dbHelper.getPlotsAllMain()
        // The names array parallels plotsMain index for index. pos stays 0 when nothing matches,
        // and with no break the last matching entry wins.
        val plots=arrayOfNulls<String>(plotsMain.size)
        var pos=0
        for (i in plotsMain.indices){
            plots[i]=plotsMain[i].plot_main_name
            if (plotsMain[i].plot_main_farmer_plot_id==GlobalStuffs.plot_batch_Id){
                pos=i
            }
        }
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, plots)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spPlotsMain.adapter = adapter
        // Skipped when there are no main plots, so no selection is made on an empty spinner.
        if (plotsMain.size!=0){
            binding.spPlotsMain.setSelection(pos)
        }
        binding.spPlotsMain.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Guards the index into plotsMain before loading the plots of the chosen main
                // plot.
                if (position < plotsMain.size) {
                    setSpinnerData(plotsMain[position].plot_main_farmer_plot_id)

                }
            }
        }
    }
    private fun setSpinnerData(plotMainId: String?){
        val farmerId= GlobalStuffs.farmer_Id
        // The !! throws if the selected main plot has a null plot_main_farmer_plot_id. Reassigning
        // plots here is what setData later indexes.
        plots=dbHelper.getPlotsAll(farmerId,plotMainId!!)
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, plots)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spPlots.adapter = adapter
        // Stays -1 when no plot matches GlobalStuffs.plot_Id; the range check then skips
        // setSelection and the spinner keeps its default.
        var index = -1
        for (i: Int in plots.indices) {
            if (plots[i].plot_farmer_plot_id == GlobalStuffs.plot_Id) {
                index = i
                break
            }
        }
        if ( index >= 0 && index < plots.size) {
            binding.spPlots.setSelection(index)
        }
        binding.spPlots.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setData()
            }
        }

    }

    /**
     * Reached from the plot spinner's selection callback, so the selected position indexes the
     * plots just bound. A null plot_farmer_plot_id throws. A fresh adapter is built on every
     * selection instead of updating the old one.
     */
    fun setData(){
        val plotId=plots[binding.spPlots.selectedItemPosition].plot_farmer_plot_id!!
        list=dbHelper.getPesticidesReport(plotId)
        adapter= PesticideReportAdapter(list,this,plotId)
        binding.recyclerPest.adapter=adapter
    }



}
