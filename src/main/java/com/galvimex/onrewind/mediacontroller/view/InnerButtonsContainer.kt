/*
 * Lays out four buttons from fractions of its own measured width. Share and like stack on the left
 * in half-height rows, while period and filter are right-aligned above and below the vertical
 * midpoint. onMeasure sets each child's padding and exact size, and onLayout then places the
 * children using those measured sizes.
 */
package com.galvimex.onrewind.mediacontroller.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.galvimex.onrewind.R
import com.galvimex.onrewind.mediacontroller.view.buttons.FilterView
import com.galvimex.onrewind.mediacontroller.view.buttons.LikeView
import com.galvimex.onrewind.mediacontroller.view.buttons.PeriodView
import com.galvimex.onrewind.mediacontroller.view.buttons.ShareView
import kotlin.math.roundToInt

class InnerButtonsContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Every ratio is multiplied by this container's measured width. For a width of 438 px they
     * give 12, 188, 12, 9 and 215 px.
     */
    companion object {
        private const val OUTER_PAD_RATIO = 0.02739726f
        private const val OUTER_BUTTON_RATIO = 0.42922375f
        private const val INNER_H_PAD_RATIO = 0.02739726f
        private const val MIDDLE_H_PAD_RATIO = 0.020547945f
        private const val INNER_BUTTON_RATIO = 0.49086758f
    }

    val share = ShareView(context).apply { id = R.id.timewheel_share }
    val like = LikeView(context).apply { id = R.id.timewheel_like }
    val period = PeriodView(context).apply { id = R.id.timewheel_periods }
    val filter = FilterView(context).apply { id = R.id.timewheel_filter }

    /**
     * Children are added in this order, so share has index 0, then like, period and filter.
     */
    init {
        addView(share)
        addView(like)
        addView(period)
        addView(filter)
    }

    /**
     * Share spans rows 0 to half the height, and like starts at half the height. Period ends at
     * the midpoint and filter starts there, with both flush to the right edge. The sizes come from
     * the last onMeasure pass.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val top = measuredHeight / 2
        share.layout(0, 0, share.measuredWidth, share.measuredHeight)
        like.layout(0, top, like.measuredWidth, top + like.measuredHeight)

        period.layout(measuredWidth - period.measuredWidth, top - period.measuredHeight, measuredWidth, top)
        filter.layout(measuredWidth - filter.measuredWidth, top, measuredWidth, top + filter.measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sets this view's own measured width and height from the specs, and the
        // code below reads them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val outer: Float
        val pad1: Int
        val pad2: Int
        val middlePad: Int
        val buttonWidth: Int
        val buttonHeight: Int
        val width = measuredWidth
        val height = measuredHeight

        // If either dimension is 0, no child is padded or measured in this pass.
        if (width > 0 && height > 0) {
            outer = width * OUTER_BUTTON_RATIO
            pad1 = (width * OUTER_PAD_RATIO).roundToInt()
            pad2 = (width * INNER_H_PAD_RATIO).roundToInt()
            middlePad = (width * MIDDLE_H_PAD_RATIO).roundToInt()

            share.thikness = outer
            // The middle gap is split between share's bottom padding and like's top padding, using
            // (middlePad + 1) / 2 on each. For middlePad = 9 that gives 5.
            share.setPadding(pad1, pad1, pad2, (middlePad + 1) / 2)
            like.thikness = outer
            like.setPadding(pad1, (middlePad + 1) / 2, pad2, pad1)

            val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            // Share and like are each forced to the full width and half of this view's height.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(height / 2, View.MeasureSpec.EXACTLY)

            share.measure(widthSpec, heightSpec)
            like.measure(widthSpec, heightSpec)

            period.setPadding(middlePad, middlePad, pad2, (middlePad + 1) / 2)
            filter.setPadding(middlePad, (middlePad + 1) / 2, pad2, middlePad)

            // Worked example for width 438: buttonWidth = 12 + 215.0 + 9 → 236. buttonHeight = 9 +
            // 215.0 + 9 / 2 (integer 4) → 228.
            buttonWidth = (pad2 + (width * INNER_BUTTON_RATIO) + middlePad).roundToInt()
            buttonHeight = (middlePad + (width * INNER_BUTTON_RATIO) + (middlePad / 2)).roundToInt()

            val innerMeasuredWidth = View.MeasureSpec.makeMeasureSpec(buttonWidth, View.MeasureSpec.EXACTLY)
            val innerMeasuredHeight = View.MeasureSpec.makeMeasureSpec(buttonHeight, View.MeasureSpec.EXACTLY)

            period.measure(innerMeasuredWidth, innerMeasuredHeight)
            filter.measure(innerMeasuredWidth, innerMeasuredHeight)
        }
    }
}
