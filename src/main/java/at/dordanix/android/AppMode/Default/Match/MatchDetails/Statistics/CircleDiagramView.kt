/*
 * Draws a pie chart with one slice per entry of data, after scaling the entries so they add up to
 * 360 degrees. Setting data or either margin calls invalidate, so onDraw runs again with the new
 * values. setDrawColor tints the tiled pattern bitmaps through a multiply filter but does not
 * request a redraw itself. onMeasure keeps an exact size from the parent and otherwise uses sizes
 * from dimension resources.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Statistics

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import at.dordanix.android.R

/**
 * Pie chart that draws each value of [data] as a patterned slice.
 */
class CircleDiagramView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val defaultParentWidth: Int = resources.getDimensionPixelSize(R.dimen.default_width)
    private val defaultParentHeight: Int = resources.getDimensionPixelSize(R.dimen.default_height)
    private val paint = Paint()

    private var rectF = RectF()
    /**
     * Angle where the next slice begins. -90 degrees is the top of the circle, because Android
     * measures angles clockwise from three o'clock.
     */
    private var start = -90F

    var data = FloatArray(2)
        set(value) {
            field = value
            invalidate()
        }

    var animatedMarginTL = 0f
        set(value) {
            field = value
            invalidate()
        }

    var animatedMarginBR = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var shaderT: BitmapShader
    private var shaderA: BitmapShader

    init {
        paint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
        }

        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.pattern_trans);
        val bitmap1 = BitmapFactory.decodeResource(resources, R.drawable.pattern_alpha);
        shaderT = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        shaderA = BitmapShader(bitmap1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)

    }

    fun setDrawColor(color: Int) {
        paint.color = color
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    override fun onDraw(canvas: Canvas) {
        var i = 0
        normalize().forEach {
            // The first slice is filled with the pattern_trans tile and every later slice with
            // pattern_alpha.
            paint.shader = if(i++ > 0) shaderA else shaderT
            // animatedMarginTL sets both left and top and animatedMarginBR sets both right and
            // bottom, so the bounds stay square. With 0 and 200 the pie spans 10 to 190 on both
            // axes.
            rectF.set(animatedMarginTL + 10F, animatedMarginTL + 10F, animatedMarginBR - 10F, animatedMarginBR -  10F)
            // The negative sweep draws the slice counterclockwise, and useCenter closes it to the
            // centre as a wedge. Subtracting the sweep makes the next slice start where this one
            // ended.
            canvas.drawArc(rectF, start, -it, true, paint)
            start -= it
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // only an exact spec keeps the requested size
        when (widthMode) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                widthSize = defaultParentWidth
            }
            MeasureSpec.EXACTLY -> {}
            else -> widthSize = defaultParentWidth
        }

        when (heightMode) {
            MeasureSpec.UNSPECIFIED, MeasureSpec.AT_MOST -> {
                heightSize = defaultParentHeight
            }
            MeasureSpec.EXACTLY -> {}
            else -> heightSize = defaultParentHeight
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * Turns each value into its share of 360 degrees. For example, [3, 1] has total 4 and gives
     * slices of 270 and 90. A zero total makes every slice 0 instead of dividing by zero.
     */
    private fun normalize(): FloatArray {
        // Sized to data, so every value gets its own slice.
        val res = FloatArray(data.size)
        val total = getTotal()
        data.forEachIndexed() {index, it ->
            res[index] = if (total == 0f) 0f else (it / total) * 360
        }

        return res
    }

    private fun getTotal(): Float {
        var total = 0f
        data.forEach {
            total += it
        }

        return total
    }
}
