/*
 * Total and on-target shot counts per side, as display text.
 */
package com.galvimex.onrewind.ui.stats.football.gamestats.entities

data class StatsShotsUI(
    val homeTotal: String,
    val homeOnTarget: String,
    val awayTotal: String,
    val awayOnTarget: String
)
