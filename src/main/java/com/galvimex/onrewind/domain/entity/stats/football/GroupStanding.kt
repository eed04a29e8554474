/*
 * One team's row in a group table: position, evolution, points, and played, won, drawn and lost
 * counts.
 */
package com.galvimex.onrewind.domain.entity.stats.football

class GroupStanding(
        team: TeamInfo,
        val position: Int,
        val evolution: Int,
        val points: Int,
        val totalMatchPlayed: Int,
        val totalMatchWin: Int,
        val totalMatchDraw: Int,
        val totalMatchLost: Int

) : TeamStanding(team)
