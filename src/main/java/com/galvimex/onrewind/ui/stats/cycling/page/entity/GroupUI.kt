/*
 * Bundles one standings group for display: its names, cells ready for the adapter, the standings
 * type, the legend, and the available filters.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.entity

import com.galvimex.onrewind.domain.entity.stats.cycling.GroupLegend
import com.galvimex.onrewind.domain.entity.stats.cycling.StandingsType
import com.galvimex.onrewind.ui.base.adapter.Cell

data class GroupUI(
    val standingsName: String,
    val groupName: String,
    val cells: List<Cell<*>>,
    val type: StandingsType,
    val legend: GroupLegend,
    val filters: List<FilterUI>
)
