/*
 * Named standings of one type, split into a list of group standings.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

data class Standings(
    val id: String,
    val name: String,
    val type: StandingsType,
    val groups: List<GroupStandings>
)
