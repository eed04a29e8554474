/*
 * Standings for one group, holding its type, legend, filters and row list, compared by value as a
 * data class.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

data class GroupStandings(
    val id: String,
    val name: String,
    val standingsType: StandingsType,
    val legend: GroupLegend,
    val filters: List<Filter>,
    val standings: List<StandingsItem>
)
