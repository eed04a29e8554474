/*
 * Red and yellow card counts per side, already formatted as text.
 */
package com.galvimex.onrewind.ui.stats.football.gamestats.entities

data class StatsCardsUI(
    val homeRed: String,
    val homeYellow: String,
    val awayRed: String,
    val awayYellow: String
)
