/*
 * Draws two overlapping patterned triangles on the bottom edge, home on the left and away on the
 * right. Their apex heights come from homeMargin and awayMargin, and a line joins the two apexes,
 * with a dot on each. Setting either margin invalidates the view, so the apexes can be animated by
 * assigning these properties. setDrawColor colours the dots and the line and tints both patterns.
 * onMeasure keeps an exact size and otherwise falls back to dimension resources.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Statistics

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import at.dordanix.android.R

class TriangleDiagramView (context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val defaultParentWidth: Int = resources.getDimensionPixelSize(R.dimen.default_width)
    private val defaultParentHeight: Int = resources.getDimensionPixelSize(R.dimen.default_height)
    private val paint = Paint()
    private var point1 = PointF()
    private var point2 = PointF()
    private var point3 = PointF()
    /**
     * Keeps the home apex, because point3 is overwritten for the away triangle before the
     * connecting line is drawn.
     */
    private val point3bk  = PointF()
    private val paintWhite  = Paint()
    private val path = Path()
    private val path2 = Path()
    private var drawColor = Color.WHITE

    /**
     * Y of the home apex measured from the top, so a smaller value gives a taller triangle.
     * awayMargin works the same way.
     */
    var homeMargin = 0f
        set(value) {
            field = value
            invalidate()
        }

    var awayMargin = 0f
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
        paintWhite.color = Color.WHITE
        paintWhite.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            strokeWidth = 5f
        }
    }

    /**
     * paintWhite takes this colour for the dots and the line, while the multiply filter tints the
     * pattern tiles of both triangles.
     */
    fun setDrawColor(color: Int) {
        paintWhite.color = color
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    override fun onDraw(canvas: Canvas) {
        // The home base runs from 0 to 55 percent of the width, with the apex centred above it.
        // With width 200 that is 0 to 110, apex at x 55.
        point1.set(0f, height.toFloat())
        point2.set(width.toFloat() * 0.55f, height.toFloat())
        point3.set((point1.x + point2.x) / 2f, homeMargin)

        path.reset()
        path.moveTo(point1.x, point1.y)
        path.lineTo(point2.x, point2.y)
        path.lineTo(point3.x, point3.y)
        path.lineTo(point1.x, point1.y)
        path.close()

        paint.shader = shaderT
        canvas.drawPath(path, paint)

        // The dot has a radius of 20 pixels. paintWhite keeps the default fill style, so
        // strokeWidth 5 only affects the connecting line.
        canvas.drawCircle(point3.x, point3.y, 20f, paintWhite)
        point3bk.set(point3)

        // The away base runs from 45 percent of the width to the full width, so the triangles
        // overlap in the middle tenth. With width 200 that is 90 to 200, apex at x 145. This
        // triangle is drawn over the home one.
        point1.set(width.toFloat() * 0.45f, height.toFloat())
        point2.set(width.toFloat(), height.toFloat())
        point3.set((point1.x + point2.x) / 2f, awayMargin)

        path2.reset()
        path2.moveTo(point1.x, point1.y)
        path2.lineTo(point2.x, point2.y)
        path2.lineTo(point3.x, point3.y)
        path2.lineTo(point1.x, point1.y)
        path2.close()

        paint.shader = shaderA
        canvas.drawPath(path2, paint)

        canvas.drawCircle(point3.x, point3.y, 20f, paintWhite)
        canvas.drawLine(point3bk.x, point3bk.y, point3.x, point3.y, paintWhite)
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

}
