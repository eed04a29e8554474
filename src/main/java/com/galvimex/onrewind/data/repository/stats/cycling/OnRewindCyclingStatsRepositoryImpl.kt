/*
 * Fetches cycling standings from the stats service at the URL the builder makes. Each raw entry is
 * then mapped to a domain Standings inside the returned Single.
 */
package com.galvimex.onrewind.data.repository.stats.cycling

import com.galvimex.onrewind.data.mappers.stats.cycling.StandingsMapper
import com.galvimex.onrewind.data.repository.StatsUrlBuilder
import com.galvimex.onrewind.data.retrofit.OnRewindCyclingStatsService
import com.galvimex.onrewind.domain.entity.stats.cycling.Standings
import com.galvimex.onrewind.domain.repository.stats.OnRewindCyclingStatsRepository

import io.reactivex.Single

class OnRewindCyclingStatsRepositoryImpl(
    private val statsService: OnRewindCyclingStatsService,
    private val statsUrlBuilder: StatsUrlBuilder,
    private val standingsMapper: StandingsMapper
) : OnRewindCyclingStatsRepository {

    override fun getStandings(): Single<List<Standings>> {
        return statsService.getStandings(statsUrlBuilder.buildStandingsUrl())
            .map {
                val standings = mutableListOf<Standings>()
                it.forEach { standing ->
                    val standingsItem = standingsMapper.mapFrom(standing)
                    // Entries the mapper returns as null are dropped, so the list keeps the
                    // response order but can be shorter. Three raw entries with one unmappable
                    // give a list of two.
                    if (standingsItem != null) {
                        standings.add(standingsItem)
                    }
                }
                standings
            }
    }
}
