/*
 * Draws a pie chart from the proportions of the values in data. The first slice is filled with a
 * tiled pattern tinted in the draw color, and every later slice uses a paint with alpha 0. Setting
 * data, either animated margin or the draw color invalidates the view. onDraw then turns the
 * values into degrees through normalize and getTotal. The two margins set the square the pie is
 * drawn into, so animating them grows or shrinks the chart.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp.Diagrams

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View

import at.dordanix.android.R

class CircleDiagramView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Fallback size used by onMeasure when the parent does not impose an exact width or height.
     */
    private val defaultParentWidth = resources.getDimensionPixelSize(R.dimen.default_width)
    private val defaultParentHeight = resources.getDimensionPixelSize(R.dimen.default_height)
    private val paint = Paint()
    private val transparentPaint = Paint()
    private val rectF = RectF()
    /**
     * Angle in degrees where the next slice begins: -90 is the top of the circle, and onDraw moves
     * it counter-clockwise by each slice it draws.
     */
    private var start = -90F
    /**
     * Top-left corner of the pie's bounding square on both axes; paired with animatedMarginBR and
     * inset by 10 px in onDraw.
     */
    var animatedMarginTL = 0F
        set(value) {
            field = value
            invalidate()
        }
    var animatedMarginBR = 0F
        set(value) {
            field = value
            invalidate()
        }
    private var drawColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        resources.getColor(R.color.colorAccent, null)
    else
        resources.getColor(R.color.colorAccent)
    private lateinit var shaderT: BitmapShader

    /**
     * Raw slice values; only their ratio to the sum matters, so [3, 1] and [30, 10] draw the same
     * pie.
     */
    var data = FloatArray(2)
        set(value) {
            field = value
            invalidate()
        }

    init {
        paint.flags = Paint.ANTI_ALIAS_FLAG
        transparentPaint.alpha = 0
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.pattern_trans)
        shaderT = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        paint.shader = shaderT

        // SRC_IN replaces the pattern's colors with drawColor but keeps the pattern's alpha, so
        // the texture appears in the accent color.
        paint.colorFilter = PorterDuffColorFilter(drawColor, PorterDuff.Mode.SRC_IN)
    }

    fun setDrawColor(color: Int) {
        drawColor = color
        paint.colorFilter = PorterDuffColorFilter(drawColor, PorterDuff.Mode.SRC_IN)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        var paintToUse = paint
        val newData = normalize()
        newData.forEachIndexed { i, sweep ->
            paintToUse = if (i > 0) {
                transparentPaint
            } else {
                paint
            }
            // The oval is a square box on both axes; for example, TL 0 and BR 200 give a box from
            // 10 to 190 on x and y.
            rectF.set(
                animatedMarginTL + 10,
                animatedMarginTL + 10,
                animatedMarginBR - 10,
                animatedMarginBR - 10
            )
            // When the total is zero, a zero value gives 0/0 = NaN; that slice is skipped and
            // start does not move.
            if (sweep.isNaN()) return@forEachIndexed
            // A negative sweep draws counter-clockwise, and useCenter true closes the wedge to the
            // center. With data [3, 1], the first arc runs 270 degrees from -90, and start becomes
            // -360.
            canvas.drawArc(rectF, start, -sweep, true, paintToUse)
            start -= sweep
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // EXACTLY keeps the parent's size; UNSPECIFIED and AT_MOST both take the dimension
        // resource, even when AT_MOST offers less.
        width = when (wMode) {
            MeasureSpec.UNSPECIFIED, MeasureSpec.AT_MOST -> defaultParentWidth
            MeasureSpec.EXACTLY -> width
            else -> defaultParentWidth
        }

        height = when (hMode) {
            MeasureSpec.UNSPECIFIED, MeasureSpec.AT_MOST -> defaultParentHeight
            MeasureSpec.EXACTLY -> height
            else -> defaultParentHeight
        }

        setMeasuredDimension(width, height)
    }

    // Converts the values into sweep angles in degrees
    private fun normalize(): FloatArray {
        val newData = FloatArray(data.size)
        val total = getTotal()
        var counter = 0
        for (d in data) {
            // Each value becomes its share of the total times 360: with a total of 4, a value of 3
            // becomes 270 degrees.
            newData[counter] = (d / total * 360).toFloat()
            counter++
        }
        return newData
    }

    private fun getTotal(): Float {
        var total = 0f
        for (d in data) {
            total += d
        }
        return total
    }
}
