package apps.corbelbiz.traceipm_v2_android.fragments

import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.FNS
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import apps.corbelbiz.traceipm_v2_android.models.DynamicModel
import java.util.Calendar

/*
 * The widgets of a crop activity form that the crop delay and crop loss screens build alike. Each
 * fills act.mainlayout and act.models?.sublayout; isHistory shows the saved answer read-only.
 */

private val glo = GlobalStuffs()
private val fns = FNS()
private val param = LinearLayout.LayoutParams(
    LinearLayout.LayoutParams.MATCH_PARENT,
    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
)

/**
 * A fresh main layout and model for the activity, which the widget for its type then fills.
 */
internal fun Fragment.newLayouts(list: CropActivity) {
    list.mainlayout = LinearLayout(activity)
    val model = DynamicModel()
    val ll = LinearLayout(activity)
    ll.setPadding(0, 10, 0, 10)
    model.sublayout = ll
    list.models = model
}

/**
 * The choices of a single-choice activity, in list.models?.spin_data.
 */
internal fun Fragment.loadChoices(list: CropActivity, isHistory: Boolean, dbHelper: DatabaseHelper) {
    // History mode passes the saved choice id, and entry mode passes 0 to load every
    // choice.
    list.models?.spin_data = dbHelper.getCropActivitySpinnerChoices(
        list.crop_activity_id, if (isHistory)
            list.history?.crop_activity_data_choice_id ?: 0
        else 0
    )
    // The placeholder with id 0 at index 0 is what saveToDB1 treats as no choice made.
    if (!isHistory)
        list.models?.spin_data!!.add(
            0, Crop_activity_choices(
                0, getString(R.string.select),
                getString(R.string.select)
            )
        )
}

internal fun Fragment.datePick(button: AppCompatButton) {
    // The picker always opens on the current date, not on the date already shown on the
    // button.
    val calendar = Calendar.getInstance()
    val date =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            button.text  = GlobalStuffs.date2stringSupport(calendar.time, requireActivity())
        }
    DatePickerDialog(
        requireActivity(),
        date,
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    ).show()
}

/**
 * Nests the activities of the group named by crop_activity_group_custom under this activity.
 * setData recurses, so groups inside groups build a deeper tree.
 */
internal fun Fragment.createSubActivities(
    act: CropActivity, isHistory: Boolean, dbHelper: DatabaseHelper,
    setData: (CropActivity) -> LinearLayout?
) {
    act.mainlayout?.orientation = LinearLayout.VERTICAL
    act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
    act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
    act.mainlayout?.addView(act.models?.sublayout, param)
    act.sublist = ArrayList()

    val list = if (isHistory)
        dbHelper.getCropActivitiesHistory(
            act.crop_activity_group_custom,
            0, GlobalStuffs.activityBatchID
        )
    else
        dbHelper.getCropActivities(act.crop_activity_group_custom, 0)
    // sublist was just reset to an empty list, so it takes this list object itself. Its
    // entries are the same objects whose widgets are built below, which saveToDB1 later reads.
    if (act.sublist.size > 0) act.sublist.addAll(list) else act.sublist = list

    for (i in list.indices) {
        val ll = setData(list[i])
        act.mainlayout?.addView(ll, param)
    }
}

internal fun Fragment.createLocationPicker(
    act: CropActivity, isHistory: Boolean, openMap: (CropActivity) -> Unit
): AppCompatButton {
    act.mainlayout?.orientation = LinearLayout.VERTICAL
    act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
    val button = AppCompatButton(requireContext())
    button.setSingleLine()
    button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        button.compoundDrawableTintList = ColorStateList.valueOf(Color.GRAY)
    act.models?.sublayout?.addView(
        fns.createTitle(
            act.crop_activity_title,
            requireContext(), act.is_required
        ), param
    )
    act.models?.sublayout?.addView(button, param)

    act.mainlayout?.addView(
        act.models?.sublayout,
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    )
    act.mainlayout?.addView(fns.separator(requireContext()))

    if (isHistory && act.history != null) {
        button.text = act.history?.crop_activity_data_text_area
    }
    button.setOnClickListener {
        openMap(act)
    }

    button.setCompoundDrawablesWithIntrinsicBounds(
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_outline_location), null, null, null
    )
    button.setBackgroundResource(R.drawable.bt_border)
    return button
}

internal fun Fragment.createButton(act: CropActivity, isHistory: Boolean): AppCompatButton {
    act.mainlayout?.orientation = LinearLayout.VERTICAL
    act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
    val button = AppCompatButton(requireActivity())
    button.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
    act.models?.sublayout?.addView(
        fns.createTitle(
            act.crop_activity_title,
            requireContext(), act.is_required
        ), param
    )
    act.models?.sublayout?.addView(button, param)
    act.mainlayout?.addView(
        act.models?.sublayout,
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    )

    if (isHistory) {
        if (act.history?.crop_activity_data_date != null) {
            button.text =
                    glo.string2dtString(act.history?.crop_activity_data_date!!, requireActivity())
        }
    } else {
        button.setOnClickListener { datePick(button) }
    }

    button.setCompoundDrawablesWithIntrinsicBounds(
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_date_outline),
        null, null, null
    )
    button.setBackgroundResource(R.drawable.bt_border)
    Log.n("create", "create Spinner")
    return button
}

internal fun Fragment.createMultiSpinner(act: CropActivity, isHistory: Boolean): MultiSpinner {
    act.mainlayout?.orientation = LinearLayout.VERTICAL
    act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
    val list = act.models?.spin_data
    act.models?.sublayout?.addView(
        fns.createTitle(
            act.crop_activity_title,
            requireContext(), act.is_required
        ), param
    )

    var list2 = list
    val spinner =
        MultiSpinner(requireActivity(), null, act.crop_activity_title, isHistory)
    // History mode shows only the choices whose ids appear in the saved comma-separated
    // answer.
    if (list2 != null && list2.isNotEmpty()) {
        if (isHistory) {
            val ans = (act.history?.crop_activity_data_text_area
                    ?: "").split(",")
            list2 = ArrayList(
                list2.filter {
                    ans.contains(it.crop_activity_choices_id.toString())
                }
            )
        }
        val arr = Array(list2.size) { i ->
            list2[i].crop_activity_choices_value
        }
        spinner.setItems(arr)
        if (isHistory)
            spinner.setItemsSelected(listOf(), true)
    }

    val layout = LinearLayout(activity)
    layout.setBackgroundResource(R.drawable.ll_spinner)
    layout.addView(spinner, param)
    spinner.setLayoutParams(
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, GlobalStuffs.dp2px(40)
        )
    )

    act.models?.sublayout?.gravity = Gravity.CENTER_VERTICAL
    act.models?.sublayout?.addView(layout, param)
    act.mainlayout?.setPadding(10, 10, 10, 10)
    act.mainlayout?.gravity = Gravity.CENTER_VERTICAL
    act.mainlayout?.addView(act.models?.sublayout, param)

    Log.n("create", "create Multi Spinner")
    return spinner
}
