/*
 * Converts fetched competition standings into one RoundInfoUI per stage. Each stage is handed,
 * together with the standings' teamsToHighlight set, to the view model's mapStage, reached through
 * the poller, and stages it returns null for are dropped.
 */
package com.galvimex.onrewind.ui.stats.football.standings

import com.galvimex.onrewind.domain.entity.stats.football.CompetitionStandings
import com.galvimex.onrewind.ui.stats.football.standings.entity.RoundInfoUI
import io.reactivex.functions.Function

internal class StandingsRoundMapper(private val poller: StandingsPoller) : Function<CompetitionStandings, List<RoundInfoUI>> {

    override fun apply(standingsInfo: CompetitionStandings): List<RoundInfoUI> {
        return standingsInfo.stages
            .mapNotNull {
                poller.viewModel.mapStage(it, standingsInfo.teamsToHighlight)
            }
    }
}
