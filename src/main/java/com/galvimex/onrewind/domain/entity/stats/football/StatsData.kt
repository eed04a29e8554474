/*
 * Bundles everything shown for one sport event; each part except the config may be null.
 */
package com.galvimex.onrewind.domain.entity.stats.football

import com.galvimex.onrewind.domain.entity.SportEventConfig

data class StatsData(
    val eventConfig: SportEventConfig,
    val gameInfo: GameInfo?,
    val lineups: TeamsLineups?,
    val table: List<StageInfo>?,
    val latestResults: LatestResults?
)
