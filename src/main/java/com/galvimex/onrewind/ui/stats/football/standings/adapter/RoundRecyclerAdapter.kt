/*
 * Maps each standings layout resource, received as the view type, to the holder that binds it. The
 * three legend layouts share LegendHolder, and the divider layout gets the no-op SpaceHolder.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import android.view.View
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BaseBindingAdapter

class RoundRecyclerAdapter : BaseBindingAdapter() {
    /**
     * viewType is compared against layout ids, so any new cell layout needs its own branch here.
     * Without one, creating its holder throws IllegalStateException.
     */
    override fun createHolder(view: View, viewType: Int) = when {
        viewType == R.layout.onrewind_stats_standings_group_legend -> LegendHolder(view)
        viewType == R.layout.onrewind_stats_standings_knockout_single_leg_legend -> LegendHolder(view)
        viewType == R.layout.onrewind_stats_standings_knockout_double_leg_legend -> LegendHolder(view)
        viewType == R.layout.onrewind_stats_standings_group_standing -> GroupStandingHolder(view)
        viewType == R.layout.onrewind_stats_standings_knockout_single_leg_item -> KnockoutSingleLegStandingHolder(
            view
        )
        viewType == R.layout.onrewind_stats_standings_knockout_double_leg_item -> KnockoutDoubleLegStandingHolder(
            view
        )
        viewType == R.layout.onrewind_stats_standings_divider -> SpaceHolder(view)
        else -> throw IllegalStateException("Unknown viewType $viewType")
    }
}
