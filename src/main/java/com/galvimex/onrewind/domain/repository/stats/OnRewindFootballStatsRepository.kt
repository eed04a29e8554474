package com.galvimex.onrewind.domain.repository.stats

import com.galvimex.onrewind.domain.entity.SportEventConfig
import com.galvimex.onrewind.domain.entity.stats.football.GameInfo
import com.galvimex.onrewind.domain.entity.stats.football.LatestResults
import com.galvimex.onrewind.domain.entity.stats.football.StageInfo
import com.galvimex.onrewind.domain.entity.stats.football.TeamsLineups
import io.reactivex.Single

interface OnRewindFootballStatsRepository {

    /**
     * Each call returns a Single, so calling it and subscribing again can repeat the request.
     */
    fun getStatsConfig(): Single<SportEventConfig>
    fun getGameStats(): Single<GameInfo>
    fun getCompetition(): Single<List<StageInfo>>
    fun getLineups(): Single<TeamsLineups>
    fun getLatestResults(): Single<LatestResults>
}
