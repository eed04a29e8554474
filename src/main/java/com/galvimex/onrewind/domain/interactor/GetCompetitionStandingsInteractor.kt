/*
 * Merges the football competition with the stats configuration into one CompetitionStandings.
 * Single.zip waits for both sources and fails with the first error either one emits. setOfNotNull
 * drops missing team ids, so a config that lacks one team highlights only the other.
 */
package com.galvimex.onrewind.domain.interactor

import com.galvimex.onrewind.domain.entity.stats.football.CompetitionStandings
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction

/**
 * The competition's stages, with the event's two teams as the ones to highlight.
 */
class GetCompetitionStandingsInteractor(private val repository: OnRewindFootballStatsRepository) {

    fun execute(): Single<CompetitionStandings> =
        Single.zip(
            repository.getCompetition(),
            repository.getStatsConfig(),
            BiFunction { stages, config ->
                CompetitionStandings(stages, setOfNotNull(config.homeTeamId, config.awayTeamId))
            }
        )
}
