/*
 * UI model holding both teams' names, optional logo URLs and already-formatted score strings.
 */
package com.galvimex.onrewind.ui.stats.football.gamestats.entities

data class StatsTeamScoreUI(

    val homeTeamName: String,
    val homeTeamLogo: String?,
    val homeTeamScore: String,
    val awayTeamName: String,
    val awayTeamLogo: String?,
    val awayTeamScore: String
)
