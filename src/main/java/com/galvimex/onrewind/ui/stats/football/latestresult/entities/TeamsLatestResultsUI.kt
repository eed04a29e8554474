/*
 * Groups the home and away teams' latest-result data into one value.
 */
package com.galvimex.onrewind.ui.stats.football.latestresult.entities

data class TeamsLatestResultsUI(
        val home: TeamLatestResultUI,
        val away: TeamLatestResultUI
)
