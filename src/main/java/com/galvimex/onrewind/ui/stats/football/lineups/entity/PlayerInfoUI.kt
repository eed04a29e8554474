/*
 * Carries one player's display data: shirt number, name, position coordinates, captaincy,
 * substitutions, cards and goal count.
 */
package com.galvimex.onrewind.ui.stats.football.lineups.entity

import android.text.SpannableStringBuilder

data class PlayerInfoUI(
    val shirtNumber: String,
    val name: String,
    val positionX: Float,
    val positionY: Float,
    val isCaptain: Boolean,
    val isSubstitutedOut: Boolean,
    val isSubstitutedIn: Boolean,
    val hasYellowCard: Boolean,
    val hasRedCard: Boolean,
    val goals: Int,
    var spannable: SpannableStringBuilder? = null
)
