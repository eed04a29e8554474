/*
 * Groups a game's optional statistics, each a home and away pair; a stat left null was not
 * supplied.
 */
package com.galvimex.onrewind.domain.entity.stats.football

data class GameStatsInfo(
        val possession: FloatStatInfo? = null,
        val totalShots: IntStatInfo? = null,
        val shotsOnTarget: IntStatInfo? = null,
        val corners: IntStatInfo? = null,
        val freeKicks: IntStatInfo? = null,
        val offsides: IntStatInfo? = null,
        val fouls: IntStatInfo? = null,
        val redCards: IntStatInfo? = null,
        val yellowCards: IntStatInfo? = null
) {
    companion object {
        /**
         * Shared instance with every stat null, for games without statistics; data class equality
         * makes any all-null instance equal to it.
         */
        val NO_STATS = GameStatsInfo()
    }
}
