/*
 * Shows the list of actions available for the selected plot. onCreateView sets up the view
 * binding, preferences and database helper, then builds the custom menu entries once from stored
 * settings. Each onResume calls setList, which observes the activity-scoped selected plot. Every
 * non-null plot it receives rebuilds the list: five fixed entries filled from the plot's summary,
 * then the custom menus, then the farmer's activity groups. Because customlist is built only when
 * the view is created, a settings change shows up only after the view is recreated.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.PlotMenuModel
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.adapters.FunctionalityListAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.FragmentFunctionalitiesBinding
import apps.corbelbiz.traceipm_v2_android.models.FarmMenuModel
import apps.corbelbiz.traceipm_v2_android.models.Functionalities
import apps.corbelbiz.traceipm_v2_android.models.HBM
import org.json.JSONArray

class FunctionalitiesFragment : Fragment() {
    private var _binding: FragmentFunctionalitiesBinding? = null
    lateinit var adaptor: FunctionalityListAdapter

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    lateinit var mDBHelper: DatabaseHelper
    lateinit var pref: SharedPreferences
    var list = arrayListOf<Functionalities>()
    var customlist = arrayListOf<Functionalities>()
    val glo = GlobalStuffs()


    private val viewPlotMenuModel: PlotMenuModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mDBHelper = DatabaseHelper(requireContext())
        _binding = FragmentFunctionalitiesBinding.inflate(inflater, container, false)
        val root: View = binding.root
        pref = requireActivity().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

        GlobalStuffs.setDivider(requireActivity(), binding.lvList)
        // Must stay after mDBHelper and pref are assigned, because getMenus reads both.
        customlist = getMenus()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        setList()
    }

    // Keeps only the custom menus listed in the user type's settings, in the configured order
    private fun getMenus(): ArrayList<Functionalities> {
        // An unset user type falls back to 0, which gives the settings key "farm_menu_0".
        val userType = pref.getInt(GlobalStuffs.PREF_USER_TYPE, 0)
        val json = mDBHelper.getSettingsValue("farm_menu_$userType")
        json?.let {
            try {
                val jsonArray = JSONArray(it)
                val customOrder = mutableListOf<String>()
                for (i in 0 until jsonArray.length()) {
                    customOrder.add(jsonArray.getString(i))
                }
                // Menus whose servId is missing from the JSON are dropped, and JSON ids with no
                // matching menu are ignored. For example, ["buy","x"] keeps only the buy entry.
                val menus = getCustomList().filter { item -> customOrder.contains(item.servId) }
                    .toMutableList()
                // The sort follows each menu's index in the JSON, so ["buy","pesticide_report"]
                // puts buy first; a list of zero or one items is left as it is.
                if (menus.size > 1) {
                    menus.sortBy { item ->
                        customOrder.indexOf(item.servId)
                    }
                }
                return ArrayList(menus)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        return ArrayList()
    }

    fun setList() {
        // Without this removal, each resume would add another observer, and one plot change would
        // rebuild the list several times.
        viewPlotMenuModel.getSelectedPlot.removeObservers(viewLifecycleOwner)
        viewPlotMenuModel.getSelectedPlot.observe(viewLifecycleOwner) {
            if (it != null) {
                // The same list instance is refilled on every emission, so it is cleared first to
                // avoid duplicate entries.
                list.clear()
                var plotModel = FarmMenuModel()
                // The summary is loaded only when both the batch and the plot ids are set;
                // otherwise the entries show the default values of a new FarmMenuModel.
                if (GlobalStuffs.plot_batch_Id != null) {
                    if (GlobalStuffs.plot_Id != null)
                        plotModel = mDBHelper.getFarmMenuSummary(
                            GlobalStuffs.plot_batch_Id!!,
                            GlobalStuffs.plot_Id!!
                        )
                }

                // Looks up an app-specific label by app code; when it returns null, the label
                // falls back to a string resource chosen by the stored yield type.
                val geoTagString =
                    glo.getAppString(requireContext(), "date_of_germination",
                        pref.getString(GlobalStuffs.PREF_APP_CODE, "")!!
                    )

                list.add(
                    Functionalities(
                        HBM.GEO_TAG,
                        "geo_tag",
                        R.mipmap.geo_tagging,
                        getString(R.string.geo_tag),
                        plotModel.geo_tag
                    )
                )
                list.add(
                    Functionalities(
                        HBM.DATE_OF_GERMINATION,
                        "date_of_germination",
                        R.mipmap.land_preparation,
                         geoTagString ?: getString(if (pref.getInt(GlobalStuffs.PREF_YIELD_TYPE, 10) == 20) R.string.date_of_reference else R.string.date_of_germination),
                        plotModel.dog
                    )
                )
                list.add(
                    Functionalities(
                        HBM.ALERTS,
                        "alerts",
                        R.mipmap.alerts,
                        getString(R.string.alerts),
                        plotModel.alerts.toString()
                    )
                )
                list.add(
                    Functionalities(
                        HBM.PERIMETER_MAPPING,
                        "perimeter_mapping",
                        R.mipmap.harvest_fn,
                        getString(R.string.perimeter_mapping),
                        plotModel.peri_map
                    )
                )
                list.add(
                    Functionalities(
                        HBM.VISIT_REPORT,
                        "visit_report",
                        R.mipmap.alerts,
                        getString(R.string.visit_report),
                        plotModel.visit_report.toString()
                    )
                )

                list.addAll(customlist)

                // Activity groups for the current farmer always come after the fixed and custom
                // entries.
                list.addAll(mDBHelper.getFarmActivityGroups(GlobalStuffs.farmer_Id))

                // A new adapter is created on each emission, wrapping the refilled list.
                adaptor = FunctionalityListAdapter(requireActivity(), list)
                binding.lvList.adapter = adaptor
            }
        }
    }

    /**
     * Supplies the only menus that getMenus can select; their subtitle is empty because no plot
     * summary applies to them.
     */
    private fun getCustomList(): ArrayList<Functionalities> {
        val customList = ArrayList<Functionalities>()
        customList.add(
            Functionalities(
                HBM.PESTICIDE_REPORT,
                "pesticide_report",
                R.mipmap.pesticide,
                getString(R.string.chemical_report),
                ""
            )
        )
        customList.add(Functionalities(
            HBM.BUY,
            "buy",
            R.mipmap.land_preparation,
            getString(R.string.buy),
            ""
        ))
        return  customList
    }
}
