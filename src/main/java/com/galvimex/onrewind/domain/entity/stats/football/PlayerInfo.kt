/*
 * Describes one player in a lineup: identity, shirt number, pitch position as xPos and yPos, and
 * match events.
 */
package com.galvimex.onrewind.domain.entity.stats.football

class PlayerInfo(
        val id: String,
        val name: String,
        val firstName: String,
        val nickName: String,
        val numShirt: Int,
        val xPos: Float,
        val yPos: Float,
        val goals: Int,
        val isCaptain: Boolean,
        val yellowCards: Boolean,
        val redCards: Boolean,
        val substitutedIn: Boolean,
        val substitutedOut: Boolean
)
