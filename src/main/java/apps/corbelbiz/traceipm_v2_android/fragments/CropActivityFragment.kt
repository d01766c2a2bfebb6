/*
 * Shows, for the plot selected in the activity-scoped PlotMenuModel, its pending and completed
 * crop stages and a panel of plot details. onViewCreated binds the views and makes three header
 * texts collapse or expand their sections. onResume calls setUp, which re-subscribes to
 * getSelectedPlot. Each emission reads the germination date for GlobalStuffs.plot_Id and loads
 * pending stages by days since that date, then loads completed stages; every stage gets a date
 * window and its merged, ordered activity groups, and both adapters are rebuilt. The same emission
 * fills geo-tag and perimeter values into the functionality list held in selectedData, and a null
 * plot empties both lists.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.PlotMenuModel
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.adapters.FunctionalityListAdapter
import apps.corbelbiz.traceipm_v2_android.adapters.StageAdapter
import apps.corbelbiz.traceipm_v2_android.adapters.StageCompletedAdapter
import apps.corbelbiz.traceipm_v2_android.models.ActivityStage
import apps.corbelbiz.traceipm_v2_android.models.CropActivityGroups
import apps.corbelbiz.traceipm_v2_android.models.Functionalities
import apps.corbelbiz.traceipm_v2_android.models.HBM
import com.google.android.material.card.MaterialCardView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CropActivityFragment : Fragment() {
    /**
     * Germination date as a yyyy-MM-dd string, refreshed on each non-null plot emission and handed
     * to both adapters; when getDOG gives null, stages get no date window.
     */
    var dogdate: String? = null
    lateinit var adapter: StageAdapter
    lateinit var completedAdapter: StageCompletedAdapter
    /**
     * Replaced with a new list on each emission rather than mutated, so each new adapter receives
     * its own list.
     */
    var stage = ArrayList<ActivityStage>()
    var completedStage = ArrayList<ActivityStage>()
    lateinit var mDBHelper: DatabaseHelper
    lateinit var prefs: SharedPreferences
    lateinit var lvPendingActivity: RecyclerView
    lateinit var lvCompletdActivity: RecyclerView
    lateinit var llPlotDetails: LinearLayout
    lateinit var lvPlotDetails: RecyclerView
    lateinit var cardPlot: MaterialCardView
    lateinit var tvCustomActivity: AppCompatTextView
    lateinit var tvPendingActivity: AppCompatTextView
    lateinit var tvCompletdActivity: AppCompatTextView
    /**
     * Shared with the host activity, so a plot chosen elsewhere in that activity reaches this
     * fragment.
     */
    private val viewPlotMenuModel by activityViewModels<PlotMenuModel>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_crop_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, once the view exists, so both are ready before onResume runs setUp.
        mDBHelper = DatabaseHelper(view.context)
        prefs = view.context.getSharedPreferences(GlobalStuffs.PREF_NAME, AppCompatActivity.MODE_PRIVATE)

        cardPlot = view.findViewById(R.id.cardPlot)
        llPlotDetails = view.findViewById(R.id.llPlotDetails)
        lvPlotDetails = view.findViewById(R.id.lvPlotDetails)
        lvPendingActivity = view.findViewById(R.id.lvPendingActivity)
        lvCompletdActivity = view.findViewById(R.id.lvCompletdActivity)
        tvCustomActivity = view.findViewById(R.id.tvCustomActivity)
        tvPendingActivity = view.findViewById(R.id.tvPendingActivity)
        tvCompletdActivity = view.findViewById(R.id.tvCompletdActivity)

        // Collapses or expands the pending list. The arrow is picked after the visibility flip, so
        // it points down when the list is now open and right when it is closed.
        tvPendingActivity.setOnClickListener {
            lvPendingActivity.visibility = if (lvPendingActivity.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            tvPendingActivity.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    requireContext(),
                    if (lvPendingActivity.visibility == View.VISIBLE) R.drawable.ic_keyboard_arrow_down else R.drawable.ic_keyboard_arrow_right
                ),
                null
            )
        }

        // Same toggle as the pending header, applied to the completed list.
        tvCompletdActivity.setOnClickListener {
            lvCompletdActivity.visibility = if (lvCompletdActivity.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            tvCompletdActivity.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    requireContext(),
                    if (lvCompletdActivity.visibility == View.VISIBLE) R.drawable.ic_keyboard_arrow_down else R.drawable.ic_keyboard_arrow_right
                ),
                null
            )
        }

        // This header toggles the plot card rather than a list, using the same arrow rule.
        tvCustomActivity.setOnClickListener {
            cardPlot.visibility = if (cardPlot.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            tvCustomActivity.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    requireContext(),
                    if (cardPlot.visibility == View.VISIBLE) R.drawable.ic_keyboard_arrow_down else R.drawable.ic_keyboard_arrow_right
                ),
                null
            )
        }
        GlobalStuffs.setDivider(requireActivity(), lvPlotDetails)
    }

    override fun onResume() {
        super.onResume()
        // Runs setUp on every resume, so stages and details are read from the database again after
        // returning from another screen.
        setUp()
    }

    private fun setUp() {
        // Bound to the view's lifecycle. The block reruns on each change of the selected plot,
        // and setUp replaces the previous observer on every resume.
        viewPlotMenuModel.getSelectedPlot.removeObservers(viewLifecycleOwner)
        viewPlotMenuModel.getSelectedPlot.observe(viewLifecycleOwner) {
            // A cleared selection empties both lists with crop id 0 and hides the details panel;
            // dogdate keeps whatever the last plot left in it.
            if (it == null) {
                llPlotDetails.visibility = View.GONE
                stage = ArrayList()
                adapter = StageAdapter(requireActivity(), stage, dogdate, 0)
                lvPendingActivity.adapter = adapter
                completedStage = ArrayList()
                completedAdapter = StageCompletedAdapter(requireActivity(), completedStage, dogdate, 0)
                lvCompletdActivity.adapter = completedAdapter
                return@observe
            }

            Log.e("viewPlotModel", " " + it.plot_name + " c=" + it.plot_crop_id + " s=" + it.plot_season_id + " " + it.season_name)

            val crop_id = it.plot_crop_id
            val seasonId = it.plot_season_id
            // Looks the date up by the global plot_Id, not by the emitted plot, so plot_Id must be
            // set before a non-null plot is emitted, or the !! throws.
            dogdate = mDBHelper.getDOG(GlobalStuffs.plot_Id!!)
            // Computed once and passed to both the pending and the completed stage query.
            val hasMapping = mDBHelper.hasSeasonCropMapping(crop_id, seasonId)

            if (dogdate == null) {
                stage = mDBHelper.getStages(true, crop_id, seasonId, 0, hasMapping)
            } else {
                // Stays 0 if either date fails to parse, so pending stages are then fetched with a
                // day count of 0.
                var diff = 0
                try {
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val startDate = sdf.parse(dogdate)
                    // Formatting today and parsing it back drops the time of day, so both values
                    // are local midnights. Example: with the start on epoch day 19000 and today on
                    // day 19012, diff is 12.
                    val currentDate = sdf.format(Calendar.getInstance().time)
                    val endDate = sdf.parse(currentDate)
                    // Whole days elapsed since the germination date
                    diff = (endDate.time / 86400000L - (startDate.time / 86400000L).toInt()).toInt()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                stage = mDBHelper.getStages(true, crop_id, seasonId, diff, hasMapping)
            }

            // Each pending stage gets its display window and its activity groups before the
            // adapter is built.
            for (stg in stage) {
                if (dogdate != null) {
                    val startCalendar = Calendar.getInstance()
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    try {
                        // If parsing fails, the calendar keeps the current time, so the window is
                        // counted from today.
                        startCalendar.time = sdf.parse(dogdate)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    // The window starts crop_stage_days_after_germination days after the date and
                    // ends crop_stage_interval days after that. For example, 10 and 5 give the
                    // days 10 and 15 after germination, each shown as dd MMM.
                    startCalendar.add(Calendar.DAY_OF_YEAR, stg.crop_stage_days_after_germination)
                    val fromDate: String = DateFormat.format("dd MMM", startCalendar.time).toString()
                    startCalendar.add(Calendar.DAY_OF_YEAR, stg.crop_stage_interval)
                    val toDate: String = DateFormat.format("dd MMM", startCalendar.time).toString()
                    stg.dog_title = "$fromDate - $toDate"
                }
                // true selects the groups matching the pending stage list; application groups are
                // then appended to the same list.
                val groups = mDBHelper.getCropActivityGroups(stg.crop_stage_id, GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id!!, true)
                groups.addAll(
                    mDBHelper.getActivityGroupsApplications(
                        stg.crop_stage_id,
                        GlobalStuffs.farmer_Id,
                        GlobalStuffs.plot_Id!!,
                        true
                    )
                )
                // Sorting by order interleaves the appended application groups with the others.
                // sortWith is stable, so on equal order values the activity groups stay ahead of
                // the applications.
                if (groups.size > 1) groups.sortWith { s: CropActivityGroups, t1: CropActivityGroups -> compareValues(s.order, t1.order) }
                stg.groups = groups
            }
            // A new adapter is set instead of notifying the old one, because stage now refers to a
            // new list.
            adapter = StageAdapter(requireActivity(), stage, dogdate, crop_id)
            lvPendingActivity.adapter = adapter

            // selectedData holds the rows for the details panel; a null or empty value hides the
            // panel.
            val functionalityList = viewPlotMenuModel.selectedData.value as ArrayList<Functionalities>?
            if (!functionalityList.isNullOrEmpty()) {
                llPlotDetails.visibility = View.VISIBLE
                for (functionality in functionalityList) {
                    if (functionality.id == HBM.GEO_TAG) {
                        val latLng = mDBHelper.getPlotLatLng(GlobalStuffs.plot_Id ?: "", false)
                        // With no stored point, the row keeps whatever value it already had.
                        if (latLng != null) {
                            // Three decimals, so 12.34567 becomes 12.346; %.3f uses the default
                            // locale's decimal mark.
                            val lat = "%.3f".format(latLng.latitude)
                            val lon = "%.3f".format(latLng.longitude)
                            functionality.functionalityValue = "$lat, $lon"
                        }
                    } else if (functionality.id == HBM.PERIMETER_MAPPING) {
                        val perimeters = mDBHelper.getPerimeterMappingArea(GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id ?: "")
                        // A missing area clears the value instead of leaving an old one; otherwise
                        // the number is followed by the acre label.
                        functionality.functionalityValue = if (perimeters != null) perimeters.toString() + " " + getString(R.string.acre) else ""
                    }
                }
                lvPlotDetails.adapter = FunctionalityListAdapter(requireActivity(), functionalityList, true)
            } else {
                llPlotDetails.visibility = View.GONE
            }

            // Completed stages are queried with null in place of the day count. They then get the
            // same window and group treatment as the pending ones.
            completedStage = mDBHelper.getStages(false, crop_id, seasonId, null, hasMapping)
            for (stg in completedStage) {
                if (dogdate != null) {
                    val startCalendar = Calendar.getInstance()
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    try {
                        startCalendar.time = sdf.parse(dogdate)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    startCalendar.add(Calendar.DAY_OF_YEAR, stg.crop_stage_days_after_germination)
                    val fromDate: String = DateFormat.format("dd MMM", startCalendar.time).toString()
                    startCalendar.add(Calendar.DAY_OF_YEAR, stg.crop_stage_interval)
                    val toDate: String = DateFormat.format("dd MMM", startCalendar.time).toString()
                    stg.dog_title = "$fromDate - $toDate"
                }
                // false pairs the groups with the completed stage list, mirroring the pending
                // loop.
                val groups = mDBHelper.getCropActivityGroups(stg.crop_stage_id, GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id!!, false)
                groups.addAll(
                    mDBHelper.getActivityGroupsApplications(
                        stg.crop_stage_id,
                        GlobalStuffs.farmer_Id,
                        GlobalStuffs.plot_Id!!,
                        false
                    )
                )
                if (groups.size > 1) groups.sortWith { s: CropActivityGroups, t1: CropActivityGroups -> compareValues(s.order, t1.order) }
                stg.groups = groups
            }
            // Built with the same dogdate and crop id as the pending adapter.
            completedAdapter = StageCompletedAdapter(requireActivity(), completedStage, dogdate, crop_id)
            lvCompletdActivity.adapter = completedAdapter
        }
    }
}
