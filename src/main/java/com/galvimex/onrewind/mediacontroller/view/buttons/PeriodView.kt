/*
 * Draws a solid pie-slice button centred on the bottom-right corner and shows a title TextView
 * inside it. onMeasure must run first, because it builds the shape path and stores the icon
 * position and size. onDraw paints from those stored values, and onLayout uses them to centre the
 * title below the icon. The title property reads and writes the child view's text directly.
 */
package com.galvimex.onrewind.mediacontroller.view.buttons

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.util.dpToPx

import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

class PeriodView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.controlPeriodButtonStyle,
    @StyleRes defStyle: Int = R.style.Widget_ControlView_Period
) : ControlView(context, attrs, defStyleAttr, defStyle) {

    /**
     * The ContextThemeWrapper gives the child the title style rather than this view's attributes.
     */
    private val periodTextTitle =
        TextView(ContextThemeWrapper(context, R.style.OnRewind_Wheel_Period_Title))

    var title: CharSequence?
        get() = periodTextTitle.text
        set(value) {
            periodTextTitle.text = value
        }

    private var iconCx = 0F
    private var iconCy = 0F
    private var maxIconSize = 0F

    init {
        addView(periodTextTitle)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
        drawIcon(canvas, iconCx, iconCy, maxIconSize, 179)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Centres the title horizontally on the icon and pins its bottom edge a resource-defined
        // margin above this view's bottom; it relies on the child being measured in onMeasure.
        val textL = (iconCx - periodTextTitle.measuredWidth / 2).roundToInt()
        val textR = textL + periodTextTitle.measuredWidth
        val textB = bottom - top -
                resources.getDimensionPixelOffset(R.dimen.onrewind_controller_period_text_bottom_margin)
        val textT = textB - periodTextTitle.measuredHeight
        periodTextTitle.layout(textL, textT, textR, textB)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super must measure this view first, because calculateViewShape reads measuredWidth and
        // measuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        calculateViewShape()
        // Moving half the outer radius left and up from the corner puts the icon on the slice's
        // diagonal.
        val iconCX = cx - outerRadius / 2
        val iconCY = cy - outerRadius / 2
        // This is twice the gap from the icon to the left padding, less 4dp on each side, so the
        // centred title stays inside the padding; it reduces to outerRadius - 2*paddingLeft - 8dp.
        val textWidth = (2 * (cx - iconCX - paddingLeft - 4F.dpToPx())).roundToInt()
        this.iconCx = iconCX
        this.iconCy =
            iconCY - resources.getDimensionPixelOffset(R.dimen.onrewind_controller_period_text_top_margin)
        // With innerRadius at zero, this is outerRadius/√2 scaled by 0.6; an outerRadius of 100
        // gives about 42.4.
        maxIconSize = (outerRadius - innerRadius) / sqrt(2F) * 0.6f
        // The width is only a cap, and the height spec is UNSPECIFIED, so the text takes as many
        // lines as it needs and the size passed for height is not a bound.
        periodTextTitle.measure(
            View.MeasureSpec.makeMeasureSpec(
                textWidth,
                View.MeasureSpec.AT_MOST
            ),
            View.MeasureSpec.makeMeasureSpec(textWidth, View.MeasureSpec.UNSPECIFIED)
        )
    }

    private fun calculateViewShape() {
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        val paddingLeft = paddingLeft.toFloat()
        val paddingRight = paddingRight.toFloat()
        val paddingTop = paddingTop.toFloat()
        val paddingBottom = paddingBottom.toFloat()
        cx = width
        cy = height
        outerRadius = min(
            hypotFloat(width - paddingLeft - cornerRadius, cornerRadius + paddingBottom),
            hypotFloat(cornerRadius + paddingRight, height - paddingTop - cornerRadius)
        )
        // A zero inner radius makes the shape a solid wedge instead of a ring.
        innerRadius = 0F

        val firstAngle =
            (asin((paddingBottom + cornerRadius).toDouble() / outerRadius) * 180 / PI).toFloat()
        val sweepAngle =
            90F - firstAngle -
                    (asin((paddingRight + cornerRadius).toDouble() / outerRadius) * 180 / PI).toFloat()
        rect[-outerRadius, -outerRadius, outerRadius] = outerRadius
        rect.offset(cx, cy)
        path.reset()
        // The arc starts on the left side, paddingBottom+cornerRadius above the bottom, and sweeps
        // up toward 270° until it is paddingRight+cornerRadius from the right edge.
        path.arcTo(rect, 180F + firstAngle, sweepAngle, false)
        // The apex is inset from the corner by padding plus cornerRadius rather than sitting on
        // the centre; close draws the second straight edge back to the start of the arc.
        path.lineTo(cx - paddingRight - cornerRadius, cy - paddingBottom - cornerRadius)
        path.close()
    }
}
