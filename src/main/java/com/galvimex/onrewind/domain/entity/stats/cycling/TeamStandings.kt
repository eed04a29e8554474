/*
 * Team standings row pairing a team with an integer position and a time as text.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

class TeamStandings(
    val team: Team,
    val position: Int,
    val time: String
) : StandingsItem()
