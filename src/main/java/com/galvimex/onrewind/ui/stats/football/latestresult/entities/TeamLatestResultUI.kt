/*
 * Pairs a team's info with its match entries, held as adapter cells.
 */
package com.galvimex.onrewind.ui.stats.football.latestresult.entities

import com.galvimex.onrewind.ui.base.adapter.Cell

data class TeamLatestResultUI(
        val teamInfo: TeamInfoUI,
        val matches: List<Cell<*>>
)
