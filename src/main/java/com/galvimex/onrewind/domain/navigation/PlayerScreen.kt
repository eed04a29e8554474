/*
 * Enumerates the player's sub-screens, chat through event filtering, plus a NONE value.
 */
package com.galvimex.onrewind.domain.navigation

enum class PlayerScreen {
    NONE,
    CHAT,
    STATS,
    MULTICAM,
    SETTINGS,
    PERIODS,
    FILTER_EVENTS
}
