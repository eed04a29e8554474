/*
 * Serves football stats as RxJava Singles. Each fetch method asks the URL builder for an endpoint,
 * calls the matching service method and maps the response to domain types with one of the mappers.
 * The config method instead reads the shared holder and fails the Single unless the holder has a
 * SportEventConfig.
 */
package com.galvimex.onrewind.data.repository.stats.football

import com.galvimex.onrewind.data.mappers.stats.football.GameStatsMapper
import com.galvimex.onrewind.data.mappers.stats.football.LatestResultsMapper
import com.galvimex.onrewind.data.mappers.stats.football.LineupMapper
import com.galvimex.onrewind.data.mappers.stats.football.StageMapper
import com.galvimex.onrewind.data.repository.EventConfigHolder
import com.galvimex.onrewind.data.repository.StatsUrlBuilder
import com.galvimex.onrewind.data.retrofit.OnRewindFootballStatsService
import com.galvimex.onrewind.domain.entity.SportEventConfig
import com.galvimex.onrewind.domain.entity.stats.football.GameInfo
import com.galvimex.onrewind.domain.entity.stats.football.LatestResults
import com.galvimex.onrewind.domain.entity.stats.football.StageInfo
import com.galvimex.onrewind.domain.entity.stats.football.TeamsLineups
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository

import io.reactivex.Single

class OnRewindFootballStatsRepositoryImpl(
    private val statsService: OnRewindFootballStatsService,
    private val statsUrlBuilder: StatsUrlBuilder,
    private val eventConfigHolder: EventConfigHolder,
    private val gameStatsMapper: GameStatsMapper,
    private val latestResultsMapper: LatestResultsMapper,
    private val lineupMapper: LineupMapper,
    private val stageMapper: StageMapper
) : OnRewindFootballStatsRepository {

    override fun getStatsConfig(): Single<SportEventConfig> {
        // A null config gives a NullPointerException and any other non-sport config gives an
        // IllegalArgumentException. Both are delivered as errors of the Single rather than thrown.
        return when (val config = eventConfigHolder.eventConfig) {
            is SportEventConfig -> Single.just(config)
            else -> {
                if (config == null) {
                    Single.error(NullPointerException("Event config is null"))
                } else {
                    Single.error(IllegalArgumentException("Event config isn't instance of SportEventConfig"))
                }
            }
        }
    }

    override fun getGameStats(): Single<GameInfo> {
        val gameUrl = statsUrlBuilder.buildGameUrl()
        return statsService.getGame(gameUrl)
            .map(gameStatsMapper::mapFrom)
    }

    override fun getLineups(): Single<TeamsLineups> {
        val url = statsUrlBuilder.buildLineupUrl()
        return statsService.getLineups(url)
            .map { onRewindLineupsResponse ->
                val lineups = onRewindLineupsResponse.teamLineups?.map(lineupMapper::mapFrom).orEmpty()
                // Expects at least two team lineups. A null teamLineups becomes an empty list, and
                // indexing that list throws, which map turns into an error of the Single. Lineups
                // after the second are ignored.
                TeamsLineups(lineups[0], lineups[1])
            }
    }

    override fun getCompetition(): Single<List<StageInfo>> {
        // Uses the standings URL and service call, and maps each standing to one StageInfo without
        // dropping any entries.
        val gameUrl = statsUrlBuilder.buildStandingsUrl()
        return statsService.getStandings(gameUrl)
            .map { it.map(stageMapper::mapFrom) }
    }

    override fun getLatestResults(): Single<LatestResults> {
        val latestGamesUrl = statsUrlBuilder.buildLatestResultsUrl()
        // The response is mapped item by item, then the first two results form LatestResults.
        // Fewer than two items make the index fail, and the Single ends with an error.
        return statsService
            .getLatestGames(latestGamesUrl)
            .map { latestResultsResponse ->
                latestResultsResponse.map(latestResultsMapper::mapFrom)
            }
            .map { latestResults ->
                LatestResults(latestResults[0], latestResults[1])
            }
    }
}
