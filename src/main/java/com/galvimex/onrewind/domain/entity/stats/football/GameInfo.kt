/*
 * Bundles one game's two teams, score and statistics; the date may be null.
 */
package com.galvimex.onrewind.domain.entity.stats.football

import java.util.Date

data class GameInfo(
        val homeTeam: TeamInfo,
        val awayTeam: TeamInfo,
        val date: Date?,
        val scoreInfo: ScoreInfo,
        val stats: GameStatsInfo
)
