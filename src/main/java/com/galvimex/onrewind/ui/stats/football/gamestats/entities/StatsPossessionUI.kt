/*
 * Possession per side as rounded percentage text such as "62%".
 */
package com.galvimex.onrewind.ui.stats.football.gamestats.entities

data class StatsPossessionUI(
    val home: String,
    val away: String
)
