/*
 * A ring-shaped progress view with a background circle, an optional percent label and a progress
 * arc or pie wedge. The constructor reads colours, sizes, max, style and the inner-circle options
 * once. setProgress clamps and stores the value and requests a redraw. onDraw then recomputes all
 * geometry from the view width on each pass. The getters and setters for max and progress are
 * synchronized on the view.
 */
package apps.corbelbiz.traceipm_v2_android.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.View
import apps.corbelbiz.traceipm_v2_android.R

class RoundProgressBar: View {
    private val paint: Paint

    var cricleColor: Int = 0
    var cricleProgressColor: Int = 0
    var textColor: Int = 0
    var textSize: Float = 0f
    var roundWidth: Float = 0f
    /**
     * setMax rejects negative values, and onDraw skips the arcs when max is zero.
     */
    private var max: Int = 100
    private var progress: Int = 0
    private var textIsDisplayable: Boolean = false
    /**
     * STROKE or FILL; with any other value no progress shape is drawn.
     */
    private var style: Int = 0
    /**
     * KEEP pulls the progress arc in by roundWidth so it sits inside the background ring; NOT_KEEP
     * draws it on the ring.
     */
    private var keepRoundType:Int= 0
    private var isinnercircle: Boolean = false
    private var innercirclewidth: Float = 0f

    companion object {
        const val STROKE = 0
        const val FILL = 1
        const val NOT_KEEP=0
        const val KEEP=1
    }

    constructor(context: Context):this(context, null)
    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int):super(context, attrs, defStyle) {
        paint = Paint()
        var ta=context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar)

        cricleColor = ta.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED)
        cricleProgressColor = ta.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN)
        textColor = ta.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN)
        textSize = ta.getDimension(R.styleable.RoundProgressBar_textSize, 15f)

        roundWidth = ta.getDimension(R.styleable.RoundProgressBar_roundWidth, 5f)
        keepRoundType = ta.getInt(R.styleable.RoundProgressBar_keepRoundType, 0)
        max = ta.getInteger(R.styleable.RoundProgressBar_max, 100)
        textIsDisplayable = ta.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true)
        style = ta.getInt(R.styleable.RoundProgressBar_style, 0)
        isinnercircle = ta.getBoolean(R.styleable.RoundProgressBar_isinnercircle, false)
        innercirclewidth = ta.getFloat(R.styleable.RoundProgressBar_innercirclewidth, 0.0f)
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only width is used for both axes, so the drawing assumes a square view. E.g. width 200
        // and roundWidth 10 give centre 100 and radius 95, so the outer edge of the stroke touches
        // the view edge.
        val centre = width / 2
        val radius = (centre - roundWidth / 2).toInt()
        paint.color = cricleColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = roundWidth
        paint.isAntiAlias = true
        canvas.drawCircle(centre.toFloat(),
            centre.toFloat(),
            radius.toFloat(),
            paint
        )
        paint.color = Color.WHITE
        Log.e("log",""+centre)
        paint.strokeWidth=0f
        paint.color = textColor
        paint.textSize = textSize
        paint.typeface = Typeface.DEFAULT_BOLD
        // Float division, then truncation: progress 30 of max 120 gives 25.
        val percent = (progress.toFloat() / max.toFloat() * 100).toInt()
        val textWidth = paint.measureText("$percent%")

        // A zero percent hides the label; a baseline at centre plus half the text size roughly
        // centres the text vertically.
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            canvas.drawText("$percent%",
                centre - textWidth / 2,
                centre + textSize / 2,
                paint
            )
        }

        paint.strokeWidth = roundWidth
        paint.color = cricleProgressColor
        // With KEEP, radius 95 and roundWidth 10 give an arc radius of 85.
        val realR=if(keepRoundType==KEEP) radius-roundWidth.toInt() else radius
        val oval = RectF(
            (centre - realR).toFloat(),
            (centre - realR).toFloat(),
            (centre + realR).toFloat(),
            (centre + realR).toFloat()
        )

        if (isinnercircle) {
            // The default of twice roundWidth is written back to the field, so it is chosen once
            // and kept on later draws.
            innercirclewidth = if (innercirclewidth == 0.0f) roundWidth * 2 else innercirclewidth
        }

        // The inset applies whenever innercirclewidth is non-zero, even when isinnercircle is
        // false.
        oval.left += innercirclewidth
        oval.top += innercirclewidth
        oval.right -= innercirclewidth
        oval.bottom -= innercirclewidth

        when (style) {
            STROKE -> {
                paint.style = Paint.Style.STROKE
                // Integer sweep: progress 30 of max 120 gives 90 degrees, clockwise from the 3
                // o'clock position.
                if (max != 0) canvas.drawArc(oval, 0f, (360 * progress / max).toFloat(), false, paint)
            }
            FILL -> {
                paint.style = Paint.Style.FILL_AND_STROKE
                if (progress != 0 && max != 0) {
                    // useCenter true closes the arc into a pie wedge that starts at 12 o'clock.
                    canvas.drawArc(oval, -90f, (360 * progress / max).toFloat(), true, paint)
                }
            }
        }
    }

    @Synchronized
    fun getMax(): Int {
        return max
    }

    @Synchronized
    fun setMax(max: Int) {
        if (max < 0) {
            throw IllegalArgumentException("max not less than 0")
        }
        // Progress is not re-clamped or redrawn here.
        this.max = max
    }

    @Synchronized
    fun getProgress(): Int {
        return progress
    }

    @Synchronized
    fun setProgress(progress: Int) {
        if (progress < 0) {
            throw IllegalArgumentException("progress not less than 0")
        }
        var tempProgress=progress
        if (tempProgress > max) {
            // Values above max are clamped, e.g. 150 with max 100 stores 100.
            tempProgress = max
        }
        if (tempProgress <= max) {
            this.progress = tempProgress
            // postInvalidate schedules onDraw and may be called off the UI thread.
            postInvalidate()
        }
    }
}
