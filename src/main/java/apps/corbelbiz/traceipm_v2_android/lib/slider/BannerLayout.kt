package apps.corbelbiz.traceipm_v2_android.lib.slider

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import java.io.File

/**
 * A swipeable banner of images, one page at a time, with a row of dots under it that marks the
 * current image. The pages come from MzBannerAdapter, which repeats the images endlessly.
 */
class BannerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnBannerItemClickListener

    private val recyclerView = RecyclerView(context)
    private val indicator = LinearLayout(context)
    private var count = 0
    private var showIndicator = true

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        addView(recyclerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        indicator.orientation = LinearLayout.HORIZONTAL
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        lp.bottomMargin = GlobalStuffs.dp2px(8)
        addView(indicator, lp)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val position = (recyclerView.layoutManager as LinearLayoutManager)
                        .findFirstCompletelyVisibleItemPosition()
                    if (position != RecyclerView.NO_POSITION) selectDot(position)
                }
            }
        })
    }

    /**
     * Shows the images of these names, looked up in the app's image directory.
     */
    fun initBannerImageViewWithImageName(names: Array<String>) {
        setAdapter(MzBannerAdapter(context, names), names.size)
    }

    /**
     * Shows these images; each entry is a name in dir or a url whose last segment names the local
     * copy, which is loaded from the url when missing.
     */
    fun initBannerImageViewWithImageUrl(dir: File, names: ArrayList<String>) {
        val adapter = MzBannerAdapter(context, names.toTypedArray())
        adapter.dir = dir
        setAdapter(adapter, names.size)
    }

    fun setShowIndicator(show: Boolean) {
        showIndicator = show
        indicator.visibility = if (show && count > 1) View.VISIBLE else View.GONE
    }

    private fun setAdapter(adapter: MzBannerAdapter, size: Int) {
        count = size
        recyclerView.adapter = adapter
        indicator.removeAllViews()
        if (size == 0) {
            indicator.visibility = View.GONE
            return
        }
        for (i in 0 until size) {
            val dot = View(context)
            val lp = LinearLayout.LayoutParams(GlobalStuffs.dp2px(6), GlobalStuffs.dp2px(6))
            lp.setMargins(GlobalStuffs.dp2px(3), 0, GlobalStuffs.dp2px(3), 0)
            indicator.addView(dot, lp)
        }
        indicator.visibility = if (showIndicator && size > 1) View.VISIBLE else View.GONE
        // Start in the middle of the endless list, on the first image, so it can be swiped both
        // ways.
        val start = Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % size
        recyclerView.scrollToPosition(start)
        selectDot(start)
    }

    private fun selectDot(position: Int) {
        if (count == 0) return
        val current = position % count
        for (i in 0 until indicator.childCount) {
            val dot = GradientDrawable()
            dot.shape = GradientDrawable.OVAL
            dot.setColor(ContextCompat.getColor(context, if (i == current) R.color.white else R.color.grey))
            indicator.getChildAt(i).background = dot
        }
    }
}
