/*
 * Attaches a list of game results to one team.
 */
package com.galvimex.onrewind.domain.entity.stats.football

data class TeamLatestResults(val team: TeamInfo, val results: List<GameInfo>)
