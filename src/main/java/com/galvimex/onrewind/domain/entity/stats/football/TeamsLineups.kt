/*
 * Pairs the lineups of the two teams in a game.
 */
package com.galvimex.onrewind.domain.entity.stats.football

data class TeamsLineups(val teamALineups: TeamLineup, val teamBLineups: TeamLineup)
