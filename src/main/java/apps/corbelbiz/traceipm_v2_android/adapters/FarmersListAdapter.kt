/*
 * Binds a list of farmers into RecyclerView rows and gives each row a popup menu for calling,
 * messaging, opening plot locations on a map, and editing. onBindViewHolder fills each row through
 * MyViewHolder.bind and sets the row padding. The row's menu icon calls setPopUp, which reads the
 * farmer's plots from DatabaseHelper and enables or greys out each action. Row taps and, in
 * selection mode, checkbox taps both go to the onClick callback passed in by the owner. The
 * owner's ListModel selection is read only to show checkbox state.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.FarmerAddActivity
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.ListModel
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.RowFarmersListBinding
import apps.corbelbiz.traceipm_v2_android.models.FarmerListModel

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView

import java.io.Serializable

/**
 * activityType picks the row mode: 2 shows selection checkboxes and 3 shows contract markers. In
 * addEdit, index 0 allows editing only farmers whose flag is 10, and index 1 allows editing any
 * farmer.
 */
class FarmersListAdapter(
    private val activity: Activity,
    private var list: ArrayList<FarmerListModel>,
    private var activityType: Int,
    private var listModel: ListModel?,
    var addEdit: ArrayList<Boolean>? = null,
    var onClick: (i: Int, item: FarmerListModel) -> Unit,
) : RecyclerView.Adapter<FarmersListAdapter.MyViewHolder>() {

    var globalStuffs = GlobalStuffs()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemBinding = RowFarmersListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(itemBinding)
    }

    /**
     * The click lambda captures the position from bind time. Padding is in pixels: the first row
     * gets 8 on top, the last row gets 8 at the bottom, and others get 4 on both. A one-item list
     * matches the first branch, so it gets 8 on top and 4 at the bottom.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item, position)

        holder.itemView.setOnClickListener {
            onClick(position, item)
        }

         if (position == 0)
             holder.itemView.setPaddingRelative(0,8,0,4)
         else if(position == (list.size-1))
             holder.itemView.setPaddingRelative(0,4,0,8)
         else
             holder.itemView.setPaddingRelative(0,4,0,4)
    }


    /**
     * A new PopupWindow is built and inflated on every menu tap. Being focusable and
     * outside-touchable lets a tap elsewhere dismiss it.
     */
    private fun setPopUp(ivMenu: AppCompatImageView?, item: FarmerListModel) {
        val layoutInflater: LayoutInflater? = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        val popupView: View? = layoutInflater?.inflate(R.layout.menu_farmer_list, null)
        val popupWindow: PopupWindow? = PopupWindow(activity)

        popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent))

        popupWindow?.isFocusable = true
        popupWindow?.isOutsideTouchable = true

        popupWindow?.contentView = popupView

        val displayMetrics: DisplayMetrics = activity.resources.displayMetrics
        // For example, with heightPixels 1920 the threshold is 1280. An anchor at window y 1500 is
        // past it, so the popup is shifted up by 620 pixels.
        val height: Int = displayMetrics.heightPixels * 2 / 3
        val location = IntArray(2)
        ivMenu?.getLocationInWindow(location)
        // open the menu upwards when the anchor is in the lower third of the screen
        if (location[1] > height) {
            popupWindow?.showAsDropDown(ivMenu, 0, -620)
        } else {
            popupWindow?.showAsDropDown(ivMenu, 0, 0)
        }


        val tvCall: MaterialTextView? = popupView?.findViewById(R.id.tvCall)
        val tvChat: MaterialTextView? = popupView?.findViewById(R.id.tvChat)
        val tvLoc: MaterialTextView? = popupView?.findViewById(R.id.tvLoc)
        val tvEdit: MaterialTextView? = popupView?.findViewById(R.id.tvEdit)

        // Call and chat need a non-empty mobile number. Otherwise both entries stay disabled and
        // get no listener.
        if (item.mobile_no != null && item.mobile_no != "") {
            tvCall?.setOnClickListener {
                popupWindow?.dismiss()
                globalStuffs.callPhone(activity, item.mobile_no)
            }

            tvChat?.setOnClickListener {
                popupWindow?.dismiss()
                globalStuffs.messagePhone(activity, item.mobile_no)
            }

        } else {
            disableText(tvCall)
            disableText(tvChat)
        }


        // The plots are read from the database each time the menu opens, before the listeners are
        // attached. This lets the location entry be disabled up front when no plot has a location.
        val plots = DatabaseHelper(activity).getPlotsMain(item.farmer_id)

        // only plots with a recorded location can be opened on the map
        val filteredPlots = plots.filter { model ->
            model.plot_main_latitude != 0.0 && model.plot_main_longitude != 0.0
        }

        // A plot with either coordinate exactly 0.0 is left out by the filter above, so it never
        // appears here.
        if (filteredPlots.isEmpty()) {
            disableText(tvLoc)
        } else {
            tvLoc?.setOnClickListener {
                popupWindow?.dismiss()

                if (filteredPlots.isEmpty())
                    Toast.makeText(activity.applicationContext, activity.getString(R.string.no_plots_found), Toast.LENGTH_SHORT).show()
                else if (filteredPlots.size == 1)
                    globalStuffs.openMap(activity, filteredPlots[0].plot_main_latitude, filteredPlots[0].plot_main_longitude)
                else {
                    val nameList = filteredPlots.map { "${it.plot_main_name} ${it.plot_main_area} ${it.area_unit_title}" }.toTypedArray()

                    MaterialAlertDialogBuilder(activity).setTitle(activity.getString(R.string.remarks)).setTitle(activity.getString(R.string.please_select_plot)).setItems(nameList) { dialog, i ->

                        globalStuffs.openMap(activity, filteredPlots[i].plot_main_latitude, filteredPlots[i].plot_main_longitude)

                    }.setNegativeButton(
                        activity.resources.getString(R.string.button_ok)
                    ) { dialog: DialogInterface, which: Int ->
                    }.show()
                }

            }
        }

        // Edit stays hidden unless allowed. For example, addEdit [true, false] shows it only for a
        // farmer whose flag is 10, while [false, true] shows it for every farmer. The editor
        // receives the farmer id, the whole model as Serializable, and isHistory set to true.
        if (addEdit != null && addEdit!!.isNotEmpty()) {
            if ((addEdit!![0] && item.flag == 10) || addEdit!![1]) {
                tvEdit?.visibility = View.VISIBLE
                tvEdit?.setOnClickListener {
                    popupWindow?.dismiss()
                    val intent = Intent(activity, FarmerAddActivity::class.java)
                    intent.putExtra("_id", item.farmer_id)
                    intent.putExtra("_model", item as Serializable)
                    intent.putExtra("isHistory", true)
                    activity.startActivity(intent)
                }
            }
        }
    }

    /**
     * The entry is greyed out by disabling it, setting grey text and tinting the first compound
     * drawable. In a left-to-right layout that drawable is the left icon.
     */
    private fun disableText(tv: MaterialTextView?) {
        val color: Int = ContextCompat.getColor(activity, R.color.grey)
        tv?.isEnabled = false
        tv?.setTextColor(color)
        if (tv != null) {
            val drawables: Array<Drawable?>? = tv.compoundDrawables
            drawables?.get(0)?.setTint(color)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyViewHolder(private val itemBinding: RowFarmersListBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Every visibility is set on both branches, since recycled holders keep the state from
         * their earlier item.
         */
        fun bind(item: FarmerListModel, position: Int) {

            itemBinding.tvFirstName.text = item.resolveDisplayName()
            itemBinding.tvFarmerCode.text = item.resolveCode()
            itemBinding.tvFathersName.text = item.resolveFatherName()
            itemBinding.tvPlace.text = item.resolveAddress()

            // The count badge is hidden when the count is zero.
            if (item.count == 0)
                itemBinding.tvCount.visibility = View.GONE
            else {
                itemBinding.tvCount.visibility = View.VISIBLE
                itemBinding.tvCount.text = item.count.toString()
            }

            // The checkbox is checked when the shared selection holds this farmer_id. A checkbox
            // tap calls the same onClick as a row tap, so the owner handles toggling.
            if (activityType == 2) {
                itemBinding.checkBox.visibility = View.VISIBLE
                itemBinding.checkBox.isChecked = listModel?.selectedList?.value?.contains(item.farmer_id) == true
                itemBinding.checkBox.setOnClickListener {
                    onClick(position, item)
                }
            } else
                itemBinding.checkBox.visibility = View.GONE

            // Contract markers appear only in mode 3. The NKC image shows when contract_credit is
            // 10, and the card turns red when contract_block is 10; otherwise it turns white.
            if (activityType == 3) {
                itemBinding.imgNkc.visibility = if (item.contractFarming?.contract_credit == 10) View.VISIBLE else View.GONE
                if (item.contractFarming?.contract_block == 10) itemBinding.cardView.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.red))
                else itemBinding.cardView.setCardBackgroundColor(
                    ContextCompat.getColor(
                        activity, R.color.white
                    )
                )
            }

            // A stored picture name is loaded through GlobalStuffs. A null or empty name falls
            // back to the no-image drawable.
            if (item.picture_name != null && item.picture_name != "")
                itemBinding.ivPf.setImageBitmap(globalStuffs.getImageFromName(item.picture_name!!, activity))
            else
                itemBinding.ivPf.setImageResource(R.drawable.delete_noimage)

            itemBinding.ivPf.setOnClickListener {
                Log.e("pic", " ${item.picture_name}")

                // The preview opens whenever picture_name is non-null, so an empty name still
                // reaches photoPreviewActivity.
                if (item.picture_name != null)
                    globalStuffs.photoPreviewActivity(activity, item.picture_name)
            }

            itemBinding.ivMenu.setOnClickListener {
                setPopUp(itemBinding.ivMenu, item)
            }

        }
    }
}
