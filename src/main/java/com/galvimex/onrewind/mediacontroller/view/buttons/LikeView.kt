/*
 * Draws a quarter-ring button whose circle is centred on the view's top-right corner, so the ring
 * fills the lower-left quadrant inside the padding. Every onDraw call rebuilds the inherited
 * radii, rect and path from the measured size. It then fills the path with the paint and draws the
 * icon on the ring's 45° midline.
 */
package com.galvimex.onrewind.mediacontroller.view.buttons

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes

import com.galvimex.onrewind.R

import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.min

class LikeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.controlLikeButtonStyle,
    @StyleRes defStyle: Int = R.style.Widget_ArcView_Like
) : ArcView(context, attrs, defStyleAttr, defStyle) {

    override fun onDraw(canvas: Canvas) {
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        // Ring segment centred on the top-right corner of the view
        cx = width
        cy = 0F
        val paddingLeft = paddingLeft.toFloat()
        val paddingRight = paddingRight.toFloat()
        val paddingTop = paddingTop.toFloat()
        val paddingBottom = paddingBottom.toFloat()
        path.reset()
        // The outer radius is the smaller of two corner-to-point distances, each point inset by
        // padding plus cornerRadius, so the ring fits inside both padding edges; a 100×100 view
        // with no padding or corner gives 100.
        outerRadius = min(
            hypotFloat(width - paddingLeft - cornerRadius, cornerRadius + paddingTop),
            hypotFloat(cornerRadius + paddingRight, height - paddingBottom - cornerRadius)
        )
        // The band between the two arcs is thikness less 2*cornerRadius; with thikness 40 and no
        // corner, the inner radius is 60.
        innerRadius = outerRadius - (thikness - 2 * cornerRadius)
        val firstAngle =
            (asin((paddingRight + cornerRadius).toDouble() / outerRadius) * 180 / PI).toFloat()
        val sweepAngle = 90F - firstAngle -
                (asin((paddingTop + cornerRadius).toDouble() / outerRadius) * 180 / PI).toFloat()
        rect[-outerRadius, -outerRadius, outerRadius] = outerRadius
        rect.offset(cx, cy)
        // Android angles run clockwise from +x with y pointing down, so 90°+firstAngle starts just
        // left of the right edge, inset by paddingRight+cornerRadius, and the sweep stops where
        // the arc sits paddingTop+cornerRadius below the top.
        path.arcTo(rect, 90F + firstAngle, sweepAngle, false)
        // Steps right by the band width, from the outer arc's top-left end toward the inner arc.
        path.rLineTo(thikness - 2 * cornerRadius, 0F)
        val lastFirstAngle =
            (asin((paddingTop + cornerRadius).toDouble() / innerRadius) * 180 / PI).toFloat()
        val lastSweepFAngle =
            (asin((paddingRight + cornerRadius).toDouble() / innerRadius) * 180 / PI).toFloat()
        rect[-innerRadius, -innerRadius, innerRadius] = innerRadius
        rect.offset(cx, cy)
        // The negative sweep walks the inner arc from its top-left end back toward the right edge;
        // arcTo with forceMoveTo false joins it to the current point with a line, and close links
        // it back to the outer start.
        path.arcTo(rect, 180F - lastFirstAngle, -(90F - lastFirstAngle - lastSweepFAngle), false)
        path.close()
        canvas.drawPath(path, paint)
        val cRadius = (outerRadius + innerRadius) / 2
        // cos 45° puts the icon halfway round, midway across the band; radii 100 and 60 place it
        // at (-56.6, 56.6) from the corner with size 32.
        val iconCX = -cRadius * cos(PI / 4).toFloat()
        val iconCY = cRadius * cos(PI / 4).toFloat()
        val iconSize = (outerRadius - innerRadius) * 0.8f
        drawIcon(canvas, cx + iconCX, cy + iconCY, iconSize)
    }
}
