/*
 * Supplies player rows for a lineup list, creating a PlayerViewHolder for every row and passing
 * each one the same flag that decides whether event icons are drawn.
 */
package com.galvimex.onrewind.ui.stats.football.lineups.adapter

import android.view.View
import com.galvimex.onrewind.ui.base.adapter.BaseBindingAdapter
import com.galvimex.onrewind.ui.base.adapter.BindableViewHolder

class LineupPlayerAdapter(
    private val displayIcons: Boolean,
) : BaseBindingAdapter() {

    override val hasInnerClickListener: Boolean
        get() = false

    override fun createHolder(view: View, viewType: Int): BindableViewHolder<out Any> {
        // The viewType is ignored, so all rows share one holder type.
        return PlayerViewHolder(view, displayIcons)
    }

}
