/*
 * Builds a TeamLineup for one side from a raw lineup record. Missing text becomes an empty string
 * and missing player lists become empty lists. mapFrom maps the team, the optional coach, the
 * starters and the substitutes in turn, each through a private extension, and keeps the players in
 * the order the record gives them.
 */
package com.galvimex.onrewind.data.mappers.stats.football

import com.galvimex.onrewind.data.models.stats.football.CoachOnRewind
import com.galvimex.onrewind.data.models.stats.football.LineupsOnRewind
import com.galvimex.onrewind.data.models.stats.football.PlayerOnRewind
import com.galvimex.onrewind.domain.entity.stats.football.CoachInfo
import com.galvimex.onrewind.domain.entity.stats.football.PlayerInfo
import com.galvimex.onrewind.domain.entity.stats.football.TeamInfo
import com.galvimex.onrewind.domain.entity.stats.football.TeamLineup

class LineupMapper {

    fun mapFrom(lineup: LineupsOnRewind): TeamLineup {
        val team = lineup.mapTeam()
        val coach = lineup.coachOnRewind.mapCoach()
        val startup = (lineup.startup ?: emptyList()).map {
            it.mapPlayer()
        }
        val substitutes = (lineup.substitutes ?: emptyList()).map {
            it.mapPlayer()
        }
        return TeamLineup(team, lineup.tactic.orEmpty(), coach, startup, substitutes)
    }

    private fun LineupsOnRewind.mapTeam(): TeamInfo {
        return TeamInfo(this.id.orEmpty(), this.name.orEmpty(), shortName = this.shortName.orEmpty(), pictureUrl = pictureUrl)
    }

    private fun CoachOnRewind?.mapCoach(): CoachInfo? {
        // A missing coach stays null instead of becoming a CoachInfo with empty names.
        if (this == null) return null
        return CoachInfo(this.name.orEmpty(), this.firstName.orEmpty())
    }

    private fun PlayerOnRewind.mapPlayer(): PlayerInfo {
       // Arguments are passed by position, so their order must match PlayerInfo's parameters.
       return PlayerInfo(
            this.positionId.orEmpty(),
            this.name.orEmpty(),
            this.firstName.orEmpty(),
            this.nickName.orEmpty(),
            this.numShirt,
            this.xPos / 100f,
            this.yPos / 100f,
            this.goals,
            this.isCaptain,
            this.yellowCards,
            this.redCards,
            this.substitutedIn,
            this.substitutedOut
        )
    }
}
