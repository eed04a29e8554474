/*
 * Base for standings legend rows: init inflates the subclass layout into this horizontal
 * LinearLayout and applies start and end padding, and assigning legend calls the subclass
 * bindLegend. Subclasses supply only layoutResId and bindLegend, which can rely on the inflated
 * children existing.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.stats.cycling.GroupLegend

abstract class LegendView<T : GroupLegend> @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Read during init, before subclass fields are set, so overrides must use a getter.
    abstract val layoutResId: Int

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
        // Passing this as the root attaches the layout's children directly to this view.
        View.inflate(context, layoutResId, this)
        setPaddingRelative(
                resources.getDimensionPixelOffset(R.dimen.onrewind_stats_cycling_standings_item_pad_start),
                0,
                resources.getDimensionPixelOffset(R.dimen.onrewind_stats_cycling_standings_item_pad_end),
                0
        )
    }

    protected abstract fun bindLegend(legend: T)

    var legend: T? = null
        set(value) {
            field = value
            // Assigning null skips binding, so previously bound text stays on screen.
            value?.also { bindLegend(it) }
        }
}
