/*
 * Carries the title of a single-match knockout legend. RoundRecyclerAdapter binds its layout with
 * the shared LegendHolder.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.Cell

internal class KnockoutSingleLegLegendCell(title: String) : Cell<String>(
    title,
    title,
    R.layout.onrewind_stats_standings_knockout_single_leg_legend
)
