/*
 * Binds a list of Functionalities to rows and turns a tap into the matching screen, toast or
 * permission check. It reads and writes shared state in GlobalStuffs, such as the chosen plot,
 * batch, farmer and activity group. Each click first passes a gate: the adapter must be in crop
 * mode or the row must be editable, and both plot_Id and plot_batch_Id must be set. Only then does
 * it branch on item.id. A DatabaseHelper is created on the first click and reused for later clicks
 * to look up permissions and stored values.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.AlertDetailsActivity
import apps.corbelbiz.traceipm_v2_android.BuyingActivity
import apps.corbelbiz.traceipm_v2_android.DOGActivity
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.FarmDynamicActivity
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.MapsActivity
import apps.corbelbiz.traceipm_v2_android.PerimeterMappingActivity
import apps.corbelbiz.traceipm_v2_android.PesticideReportActivity
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.VisitReportActivity
import apps.corbelbiz.traceipm_v2_android.databinding.RowFunctionalityListBinding
import apps.corbelbiz.traceipm_v2_android.models.Functionalities
import apps.corbelbiz.traceipm_v2_android.models.HBM

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse

/**
 * isCrop switches between crop mode (every row clickable, edit icon shown per row) and a mode
 * where only rows with edit set can be opened; it is unwrapped with !!, so passing null explicitly
 * fails on bind or click.
 */
class FunctionalityListAdapter(
    var activity: Activity,
    var list: ArrayList<Functionalities>,
    var isCrop: Boolean? = false
) :
    RecyclerView.Adapter<FunctionalityListAdapter.MyViewHolder>() {
    /**
     * Created lazily inside the click listener rather than in the constructor, and shared by all
     * rows of this adapter.
     */
    private var mDBHelper: DatabaseHelper? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding =
            RowFunctionalityListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (mDBHelper == null)
                mDBHelper = DatabaseHelper(activity)
            // Short-circuit order matters: item.edit is only unwrapped when isCrop is false, so in
            // crop mode a null edit does not throw here.
            if (isCrop!! || item.edit!!) {
                // Every branch below relies on a selected plot and batch; GEO_TAG and others do
                // not check again.
                if (GlobalStuffs.plot_Id == null || GlobalStuffs.plot_batch_Id == null) {
                    toast(activity.getString(R.string.please_select_plot))
                } else {
                    when (item.id) {
                        HBM.DATE_OF_GERMINATION -> {
                            val spf: SharedPreferences =
                                activity.getSharedPreferences(
                                    GlobalStuffs.PREF_NAME,
                                    Context.MODE_PRIVATE
                                )
                            // The string stored under PREF_APP_PERMISSIONS is used as the key for
                            // getUserPermissionsKey; if nothing is stored, the tap silently does
                            // nothing.
                            val userId = spf.getString(GlobalStuffs.PREF_APP_PERMISSIONS, null)
                            if (userId != null) {
                                val roles = mDBHelper!!.getUserPermissionsKey(userId)
                                // Role names are compared as the lowercase enum names, so the
                                // stored permission keys must use that form.
                                val hasView =
                                    roles.contains(HBM.DATE_OF_GERMINATION.name.lowercase())
                                val hasEdit =
                                    roles.contains(HBM.DATE_OF_GERMINATION_EDIT.name.lowercase())
                                if (hasView || hasEdit) {
                                    val dog: String? = mDBHelper?.let {
                                        it.getDOG(GlobalStuffs.plot_Id!!)
                                    }
                                    // && binds tighter than ||. View-only opens the screen only
                                    // when no date exists yet, and edit opens it only when one
                                    // exists. Example: hasView=true, hasEdit=false, dog="x" falls
                                    // to the "registered" message. hasView=false, hasEdit=true,
                                    // dog=null reaches the final toast ending "( 0 1)".
                                    if (hasView && dog == null || hasEdit && dog != null) {
                                        activity.startActivity(
                                            Intent(
                                                activity,
                                                DOGActivity::class.java
                                            )
                                        )
                                    } else if (dog != null) {
                                        // The elvis fallback to the bundled resource string only
                                        // fires when getAppString returns null, because the let
                                        // block yields Unit, which is non-null.
                                        GlobalStuffs().getAppString(
                                            activity,
                                            "date_of_germination_registered",
                                            spf.getString(
                                                GlobalStuffs.PREF_APP_CODE,
                                                ""
                                            )!!
                                        )
                                            ?.let { it1 ->
                                                toast(
                                                    it1
                                                )
                                            } ?: toast(activity.getString(R.string.date_of_germination_registered))
                                    } else {
                                        // Appends the view and edit flags as 1 or 0 so the toast
                                        // shows which right was present.
                                        toast("${activity.getString(R.string.permission_not_allowed)} ( ${if (hasView) 1 else 0} ${if (hasEdit) 1 else 0})")
                                    }
                                } else {
                                    toast(activity.getString(R.string.permission_not_allowed))
                                }
                            }
                        }
                        HBM.FARM_ACTIVITY_GROUPS -> {
                            // A FARM_ACTIVITY_GROUPS row must carry groups, otherwise !! throws.
                            // The group id and name go into GlobalStuffs and the group object is
                            // also passed as the "_model" extra.
                            val groups = item.groups!!
                            GlobalStuffs.groupActivityId = groups.crop_activity_group_id
                            GlobalStuffs.activityName = groups.crop_activity_group_name
                            activity.startActivity(
                                Intent(activity, FarmDynamicActivity::class.java).putExtra(
                                    "_model",
                                    groups
                                )
                            )
                        }
                        HBM.PESTICIDE_REPORT -> {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    PesticideReportActivity::class.java
                                )
                            )
                        }
                        HBM.ALERTS -> {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    AlertDetailsActivity::class.java
                                )
                            )
                        }
                        HBM.VISIT_REPORT -> {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    VisitReportActivity::class.java
                                ).putExtra("farmer_id", GlobalStuffs.farmer_Id)
                            )
                        }
                        HBM.GEO_TAG -> {
                            try {
                                // A row with no value yet needs edit rights to be created. A row
                                // that already has a value opens the map regardless. isPlotMain is
                                // sent as the inverse of isCrop.
                                if (item.functionalityValue == null && !mDBHelper!!.getUserCanEdit(
                                        HBM.GEO_TAG
                                    )
                                ) {
                                    Toast.makeText(
                                        activity.applicationContext,
                                        activity.getString(R.string.permission_not_allowed),
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                } else {
                                    activity.startActivity(
                                        Intent(
                                            activity,
                                            MapsActivity::class.java
                                        ).putExtra("type", "GEO_TAG").putExtra("isPlotMain", !isCrop!!)
                                    )
                                }
                            } catch (e: Settings.SettingNotFoundException) {
                                e.printStackTrace()
                                Toast.makeText(
                                    activity.applicationContext,
                                    "Location Settings Not Found. Please Check/Enable GPS settings and permissions",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        HBM.PERIMETER_MAPPING -> {
                            // Same rule as GEO_TAG: a missing value requires edit rights, and an
                            // existing one can always be opened.
                            if (item.functionalityValue == null && !mDBHelper!!.getUserCanEdit(
                                    HBM.PERIMETER_MAPPING
                                )
                            ) {
                                Toast.makeText(
                                    activity.applicationContext,
                                    activity.getString(R.string.permission_not_allowed),
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            } else {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        PerimeterMappingActivity::class.java
                                    ).putExtra("isPlotMain", !isCrop!!)
                                )
                            }
                        }
                        HBM.BUY -> {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    BuyingActivity::class.java
                                )
                                    .putExtra("id", GlobalStuffs.farmer_Id)
                            )
                        }
                        else -> {
                        }
                    }
                }
            } else {
                toast(activity.getString(R.string.permission_not_allowed))
            }
        })

    }

    private fun onLocationSettingsSuccess(response: LocationSettingsResponse?) {
        // Confirms that location is on and opens MapsActivity without the type or isPlotMain
        // extras used by the GEO_TAG branch.
        Toast.makeText(
            activity.applicationContext,
            "Location already enabled",
            Toast.LENGTH_SHORT
        ).show()

        activity.startActivity(Intent(activity, MapsActivity::class.java))
    }

    private fun onLocationSettingsFailure(exception: Exception) {
        // Only resolvable failures are handled; any other exception is ignored without feedback.
        if (exception is ResolvableApiException)
        // Location settings are not satisfied, but this can be fixed
        // by showing the user a dialog.
        {
            try {
                // Show the dialog by calling startResolutionForResult().
                exception.printStackTrace()
                // The result arrives in the host activity's onActivityResult with request code
                // 100, so that activity must handle that code.
                exception.startResolutionForResult(
                    activity,
                    100
                )
            } catch (sendEx: IntentSender.SendIntentException) {
                Toast.makeText(
                    activity.applicationContext,
                    "Location not granted",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun toast(msg: String) {
        // Uses the application context so the toast does not hold a reference to the activity.
        Toast.makeText(
            activity.applicationContext,
            msg,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyViewHolder(private val binding: RowFunctionalityListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Functionalities) {
            // A null functionalityValue leaves the value text empty.
            binding.tvName.text = item.name
            binding.tvValue.text = item.functionalityValue
            // -1 is the sentinel for "no icon" and falls back to the sampling mipmap; any other
            // value must be a valid drawable resource id.
            if (item.icon == -1)
                binding.ivIcon.setImageResource(R.mipmap.sampling)
            else binding.ivIcon.setImageResource(item.icon)
            // The edit marker is only changed in crop mode; otherwise it keeps whatever visibility
            // the layout or a recycled view last had.
            if (isCrop!!)
                binding.ivEdit.visibility = if (item.edit!!) View.VISIBLE else View.GONE
        }
    }
}
