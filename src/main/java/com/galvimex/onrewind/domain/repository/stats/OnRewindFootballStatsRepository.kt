package com.galvimex.onrewind.domain.repository.stats

import com.galvimex.onrewind.domain.entity.SportEventConfig
import com.galvimex.onrewind.domain.entity.stats.football.GameInfo
import com.galvimex.onrewind.domain.entity.stats.football.LatestResults
import com.galvimex.onrewind.domain.entity.stats.football.StageInfo
import com.galvimex.onrewind.domain.entity.stats.football.TeamsLineups
import io.reactivex.Single

interface OnRewindFootballStatsRepository {

    /**
     * Each property is a Single, so reading it and subscribing again can repeat the request.
     */
    val statsConfig: Single<SportEventConfig>
    val gameStats: Single<GameInfo>
    val competition: Single<List<StageInfo>>
    val lineups: Single<TeamsLineups>
    val latestResults: Single<LatestResults>
}
