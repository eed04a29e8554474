/*
 * Holds one display-ready group table row: statistics are preformatted strings, rank change is a
 * drawable resource id, and teamLogo may be null.
 */
package com.galvimex.onrewind.ui.stats.football.standings.entity

import androidx.annotation.DrawableRes

data class GroupStandingUI(
        val teamId: String,
        val rank: String,
        @DrawableRes val evolutionIconResId: Int,
        val teamLogo: String?,
        val teamName: String,
        val gamesPlayed: String,
        val wins: String,
        val draws: String,
        val loses: String,
        val points: String,
        val isSelected: Boolean
)
