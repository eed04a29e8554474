/*
 * Draws two overlapping triangles standing on the bottom edge, the left one set by homeMargin and
 * the right one by awayMargin. Each apex has a dot, and a line joins the two apexes. Each margin
 * is the apex's distance from the top, so a smaller margin gives a taller triangle; setting either
 * margin or the draw color invalidates the view. onDraw reuses the same three points for both
 * triangles and saves the left apex in point3bk before overwriting them. The left triangle uses a
 * pattern tinted in the draw color, and the right one uses the same pattern at partial alpha.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp.Diagrams

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View

import at.dordanix.android.R

class TriangleDiagramView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val defaultParentWidth = resources.getDimensionPixelSize(R.dimen.default_width)
    private val defaultParentHeight = resources.getDimensionPixelSize(R.dimen.default_height)
    private val paint = Paint()
    /**
     * Scratch points that onDraw sets again for each triangle on every draw.
     */
    private var point1 = PointF()
    private var point2 = PointF()
    var homeMargin = 0F
    set(value) {
        field = value
        invalidate()
    }

    var awayMargin = 0F
        set(value) {
            field = value
            invalidate()
        }

    private var point3 = PointF()
    /**
     * Copy of the left apex, kept because point3 is overwritten for the right triangle and the
     * joining line needs both apexes.
     */
    private val point3bk = PointF()
    private val path = Path()
    private val path2 = Path()
    private val paintWhite = Paint()
    private val paintTransparent = Paint()
    private var drawColor =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        resources.getColor(R.color.colorAccent, null)
    else
        resources.getColor(R.color.colorAccent)
    private lateinit var shaderT: BitmapShader
    private lateinit var shaderA: BitmapShader

    init {
        paint.flags = Paint.ANTI_ALIAS_FLAG
        // The color and the SRC_IN filter together make a pattern shader render in drawColor while
        // keeping the pattern's alpha.
        paint.color = drawColor
        paint.colorFilter = PorterDuffColorFilter(drawColor, PorterDuff.Mode.SRC_IN)

        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.pattern_trans)
        val bitmap1 = BitmapFactory.decodeResource(resources, R.drawable.pattern_alpha)
        shaderT = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        shaderA = BitmapShader(bitmap1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)

        paintWhite.color = drawColor
        paintWhite.flags = Paint.ANTI_ALIAS_FLAG
        paintWhite.strokeWidth = 5F
        paintWhite.colorFilter = PorterDuffColorFilter(drawColor, PorterDuff.Mode.SRC_IN)

        paintTransparent.color = drawColor
        // Alpha 100 out of 255 makes the right triangle, its dot and the joining line translucent.
        paintTransparent.alpha = 100
        paintTransparent.flags = Paint.ANTI_ALIAS_FLAG
        paintTransparent.strokeWidth = 5F
        paintTransparent.colorFilter = PorterDuffColorFilter(drawColor, PorterDuff.Mode.SRC_IN)
    }

    fun setDrawColor(color: Int) {
        drawColor = color
        paint.color = drawColor
        paint.colorFilter = PorterDuffColorFilter(drawColor, PorterDuff.Mode.SRC_IN)
        paintWhite.color = drawColor
        paintWhite.colorFilter = PorterDuffColorFilter(drawColor, PorterDuff.Mode.SRC_IN)
        paintTransparent.color = drawColor
        // Setting the color also sets alpha from that color, so the alpha of 100 has to be applied
        // again after it.
        paintTransparent.alpha = 100
        paintTransparent.colorFilter = PorterDuffColorFilter(drawColor, PorterDuff.Mode.SRC_IN)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The left base spans x from 0 to 55% of the width along the bottom, and the apex is
        // centered above it. With width 400, the base runs 0 to 220 and the apex sits at x 110.
        point1.set(0F, height.toFloat())
        point2.set(width * 0.55F, height.toFloat())
        point3.set((point1.x + point2.x) / 2, homeMargin)

        path.reset()
        path.moveTo(point1.x, point1.y)
        path.lineTo(point2.x, point2.y)
        path.lineTo(point3.x, point3.y)
        path.lineTo(point1.x, point1.y)
        path.close()

        paint.shader = shaderT
        canvas.drawPath(path, paint)
        // Solid dot of radius 20 at the left apex; paintWhite has no shader, so it shows the plain
        // tint.
        canvas.drawCircle(point3.x, point3.y, 20F, paintWhite)

        point3bk.set(point3)

        // The right base spans 45% to 100% of the width and overlaps the left base by 10%. Width
        // 400 gives a base from 180 to 400 and an apex at x 290.
        point1.set(width * 0.45F, height.toFloat())
        point2.set(width.toFloat(), height.toFloat())
        point3.set((point1.x + point2.x) / 2, awayMargin)
        path2.reset()
        path2.moveTo(point1.x, point1.y)
        path2.lineTo(point2.x, point2.y)
        path2.lineTo(point3.x, point3.y)
        path2.lineTo(point1.x, point1.y)
        path2.close()

        paintTransparent.shader = shaderT
        canvas.drawPath(path2, paintTransparent)
        // The shader is removed so the dot and the line use the plain translucent color; the next
        // onDraw sets the shader again before drawing the triangle.
        paintTransparent.shader = null
        canvas.drawCircle(point3.x, point3.y, 20F, paintTransparent)
        canvas.drawLine(point3bk.x, point3bk.y, point3.x, point3.y, paintTransparent)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // EXACTLY keeps the parent's size; UNSPECIFIED and AT_MOST both fall back to the dimension
        // resources.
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
}
