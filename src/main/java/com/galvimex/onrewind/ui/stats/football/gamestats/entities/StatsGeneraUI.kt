/*
 * One labelled home-versus-away stat row, where label holds a string resource id.
 */
package com.galvimex.onrewind.ui.stats.football.gamestats.entities

class StatsGeneraUI(
    val home: String,
    val away: String,
    val label: Int
)
