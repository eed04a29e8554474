/*
 * Retrofit endpoint that fetches cycling standings from a caller-supplied URL and emits, once
 * through a Single, a list of StandingsOnRewind typed by StandingsItemOnRewind.
 */
package com.galvimex.onrewind.data.retrofit

import com.galvimex.onrewind.data.models.stats.cycling.StandingsItemOnRewind
import com.galvimex.onrewind.data.models.stats.cycling.StandingsOnRewind
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface OnRewindCyclingStatsService {
    @GET
    fun getStandings(@Url url: String): Single<List<StandingsOnRewind<StandingsItemOnRewind>>>
}
