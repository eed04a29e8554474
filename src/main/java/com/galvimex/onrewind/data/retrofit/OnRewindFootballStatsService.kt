/*
 * Retrofit endpoints for football stats: standings, latest games, one game and lineups. Every call
 * takes its URL through @Url, so an absolute URL replaces Retrofit's base URL and a relative one
 * is resolved against it. Each Single emits one parsed response or an error.
 */
package com.galvimex.onrewind.data.retrofit

import com.galvimex.onrewind.data.models.stats.football.GameOnRewind
import com.galvimex.onrewind.data.models.stats.football.LatestGamesOnRewind
import com.galvimex.onrewind.data.models.stats.football.LineupsResponseOnRewind
import com.galvimex.onrewind.data.models.stats.football.OnRewindStage
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface OnRewindFootballStatsService {
    @GET
    fun getStandings(@Url url: String): Single<List<OnRewindStage>>

    @GET
    fun getLatestGames(@Url url: String): Single<List<LatestGamesOnRewind>>

    @GET
    fun getGame(@Url url: String): Single<GameOnRewind>

    @GET
    fun getLineups(@Url url: String): Single<LineupsResponseOnRewind>
}
