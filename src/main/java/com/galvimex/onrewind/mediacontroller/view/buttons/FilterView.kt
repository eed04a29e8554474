package com.galvimex.onrewind.mediacontroller.view.buttons

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.TextView

import com.galvimex.onrewind.R

import kotlin.math.asin
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Draws a quarter-circle button whose centre sits at the view's top-right corner, holding a themed
 * title text with an icon scaled to fit below it. onMeasure builds the arc path from the measured
 * size and measures the text at its natural size. onLayout then uses those results to place the
 * text and to size and centre the icon, so measuring has to come first.
 */
class FilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.controlFilterButtonStyle,
    defStyleRes: Int = R.style.Widget_ControlView_Filter
) : ControlView(context, attrs, defStyleAttr, defStyleRes) {

    private val text = TextView(
        ContextThemeWrapper(
            context,
            R.style.OnRewind_Wheel_Filter_Title_Action
        )
    ).apply {
        setText(R.string.onrewind_timewheel_filter)
    }

    private var iconCx = 0.0f
    private var iconCy = 0.0f

    private var maxSize = 0.0f

    init {
        addView(text)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The text is centred horizontally halfway between the corner and the arc, the same x that
        // iconCx uses.
        val left = (cx - outerRadius / 2 - text.measuredWidth / 2).roundToInt()
        val top = resources.getDimensionPixelOffset(R.dimen.onrewind_controller_filter_text_top_margin)
        text.layout(left, top, left + text.measuredWidth, top + text.measuredHeight)

        /*
         * Icon has to fit within the circle below the text;
         * offsets are read from dimension resources.
         */
        maxSize = (outerRadius + cornerRadius) / sqrt(2.0f) - text.bottom -
                resources.getDimensionPixelOffset(R.dimen.onrewind_controller_filter_image_bottom_offset)

        iconCx = (cx - outerRadius / 2)
        iconCy = text.bottom + resources.getDimensionPixelOffset(R.dimen.onrewind_controller_filter_text_bottom_margin) + maxSize / 2f
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
        // The icon is drawn at alpha 179 of 255, about 70 percent opacity.
        drawIcon(canvas, iconCx, iconCy, maxSize, 179)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure must run first, because calculateViewShape reads measuredWidth and
        // measuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        calculateViewShape()
        text.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
    }

    private fun calculateViewShape() {
        val right = measuredWidth.toFloat()
        val bottom = measuredHeight.toFloat()
        cx = right
        cy = 0.0f
        val paddingLeft = paddingLeft.toFloat()
        val paddingRight = paddingRight.toFloat()
        val paddingTop = paddingTop.toFloat()
        val paddingBottom = paddingBottom.toFloat()
        // The distance from the corner to the upper-left inset point, where the insets are padding
        // plus cornerRadius. The next value is the distance to the lower-right inset point. Taking
        // the smaller keeps the arc and its stroke inside the view.
        val outerRadiusLeft =
            hypotFloat(right - paddingLeft - cornerRadius, cornerRadius + paddingTop)
        val outerRadiusRight =
            hypotFloat(cornerRadius + paddingRight, bottom - paddingBottom - cornerRadius)
        outerRadius = min(outerRadiusLeft, outerRadiusRight)
        // A zero inner radius makes every touch within outerRadius of the corner count as inside.
        innerRadius = 0.0f
        // Both angles are measured from straight down. The arc starts where its horizontal offset
        // from the corner is cornerRadius plus paddingRight, and ends where its height is
        // cornerRadius plus paddingTop. For a 200×200 view with no padding and cornerRadius 10,
        // these are about 3.01° and 86.99°.
        val minAngle = Math.toDegrees(asin((cornerRadius + paddingRight).toDouble() / outerRadius)).toFloat()
        val maxAngle = 90.0f - Math.toDegrees(asin((cornerRadius + paddingTop).toDouble() / outerRadius)).toFloat()

        rect.set(-outerRadius, -outerRadius, outerRadius, outerRadius)
        rect.offset(cx, cy)

        path.reset()
        // Android arc angles run clockwise from the positive x axis, so 90 plus minAngle starts
        // just left of straight down.
        path.arcTo(rect, 90f + minAngle, maxAngle - minAngle, false)
        // The line runs to the inset corner point, and close() returns to the arc's start, forming
        // a sector that the stroke then widens and rounds.
        path.lineTo(cx - paddingRight - cornerRadius, cy + paddingTop + cornerRadius)
        path.close()
    }
}
