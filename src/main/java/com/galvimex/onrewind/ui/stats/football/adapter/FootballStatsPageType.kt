/*
 * Football tab kinds; the view model's checks, not this order, set tab order.
 */
package com.galvimex.onrewind.ui.stats.football.adapter

enum class FootballStatsPageType {
    GAME_INFO,
    LINEUPS,
    LINEUPS_MAP,
    STANDINGS,
    LATEST_RESULT
}
