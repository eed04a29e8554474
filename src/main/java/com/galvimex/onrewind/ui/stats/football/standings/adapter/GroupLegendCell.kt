/*
 * Passes a group legend title as both identifier and data. RoundRecyclerAdapter renders its layout
 * with LegendHolder.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.Cell

internal class GroupLegendCell(title: String) : Cell<String>(
    title,
    title,
    R.layout.onrewind_stats_standings_group_legend
)
