/*
 * Clips the image to a rounded rectangle: each draw rebuilds the path at the view's current size,
 * then the base view draws inside that clip, with save and restore keeping the clip off later
 * drawing.
 */
package apps.corbelbiz.traceipm_v2_android.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs

/**
 * An image view that shows its image clipped to a rectangle with rounded corners.
 */
class SelectableRoundedImage : AppCompatImageView {
    private val path = Path()
    private val rect = RectF()
    /**
     * Corner radius is 8 converted by dp2px, computed once when the view is built.
     */
    private val radius = GlobalStuffs.dp2px(8).toFloat()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
