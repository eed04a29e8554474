/*
 * One past match for display: optional date, each team's name, score as text and optional logo.
 */
package com.galvimex.onrewind.ui.stats.football.latestresult.entities

import java.util.Date

data class LatestResultMatchUI(
        val date: Date?,
        val homeTeamName: String,
        val homeTeamScore: String,
        val homeTeamLogo: String?,
        val awayTeamName: String,
        val awayTeamScore: String,
        val awayTeamLogo: String?
)
