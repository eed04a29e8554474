package com.galvimex.onrewind.domain.entity.event

/**
 * Represents the list of modules within RewindView which can be easily turned on or off
 */
enum class OnRewindModule {
    /**
     * STATS_* entries are finer-grained switches alongside the general STATS module.
     */
    DVR, MULTICAM, STATS, CHAT, SHARE, LIKE, SETTINGS, TUTORIAL, MARKERS,
    STATS_GAME, STATS_LINEUP, STATS_LINEUP_MAP, STATS_STANDINGS, STATS_RESULTS
}
