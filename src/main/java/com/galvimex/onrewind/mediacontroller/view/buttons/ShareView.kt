/*
 * Draws a quarter-ring button centred on the view's bottom-right corner, so the ring fills the
 * upper-left quadrant inside the padding. Every onDraw call recomputes the radii, angles and path
 * from the measured size. It then fills the path and draws the icon on the ring's 45° midline.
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

class ShareView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.controlShareButtonStyle,
    @StyleRes defStyle: Int = R.style.Widget_ArcView_Share
) : ArcView(context, attrs, defStyleAttr, defStyle) {

    override fun onDraw(canvas: Canvas) {
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        // Ring segment centred on the bottom-right corner of the view
        cx = width
        cy = height
        val paddingLeft = paddingLeft.toFloat()
        val paddingRight = paddingRight.toFloat()
        val paddingTop = paddingTop.toFloat()
        val paddingBottom = paddingBottom.toFloat()
        // Taking the smaller of the two inset distances keeps the ring inside both padding edges;
        // a 100×100 view with no padding or corner gives 100.
        outerRadius = min(
            hypotFloat(width - paddingLeft - cornerRadius, cornerRadius + paddingBottom),
            hypotFloat(cornerRadius + paddingRight, height - paddingTop - cornerRadius)
        )
        innerRadius = outerRadius - (thikness - 2 * cornerRadius)
        val firstAngle =
            (asin((paddingBottom + cornerRadius).toDouble() / outerRadius) * 180 / PI).toFloat()
        val sweepAngle =
            90f -
                    firstAngle -
                    (asin((paddingRight + cornerRadius).toDouble() / outerRadius) * 180 / PI).toFloat()
        rect[-outerRadius, -outerRadius, outerRadius] = outerRadius
        rect.offset(cx, cy)
        path.reset()
        // 180°+firstAngle lies on the left side, paddingBottom+cornerRadius above the bottom, and
        // the sweep ends near 270°, paddingRight+cornerRadius from the right edge.
        path.arcTo(rect, 180f + firstAngle, sweepAngle, false)
        // Steps down by the band width, from the outer arc's top end toward the inner circle.
        path.rLineTo(0F, thikness - 2 * cornerRadius)
        val lastFirstAngle =
            (asin((paddingRight + cornerRadius).toDouble() / innerRadius) * 180 / PI).toFloat()
        val lastSweepFAngle =
            (asin((paddingBottom + cornerRadius).toDouble() / innerRadius) * 180 / PI).toFloat()
        rect[-innerRadius, -innerRadius, innerRadius] = innerRadius
        rect.offset(cx, cy)
        // The negative sweep walks the inner arc from the top back toward the left side; the
        // joining line from arcTo and close complete the outline.
        path.arcTo(rect, 270f - lastFirstAngle, -(90F - lastFirstAngle - lastSweepFAngle), false)
        path.close()
        canvas.drawPath(path, paint)
        val cRadius = (outerRadius + innerRadius) / 2
        val iconCX = -cRadius * cos(PI / 4).toFloat()
        // Both offsets are negative, so the icon sits up and left on the diagonal; radii 100 and
        // 60 give (-56.6, -56.6) from the corner and an icon size of 32.
        val iconCY = -cRadius * cos(PI / 4).toFloat()
        val iconSize = (outerRadius - innerRadius) * 0.8f
        drawIcon(canvas, cx + iconCX, cy + iconCY, iconSize)
    }
}
