/*
 * Copies a team row's id and name into a domain Team, turning null into an empty string.
 */
package com.galvimex.onrewind.data.mappers.stats.cycling

import com.galvimex.onrewind.data.models.stats.cycling.TeamStandingItemOnRewind
import com.galvimex.onrewind.domain.entity.stats.cycling.Team

class TeamMapper {

    fun mapFrom(team: TeamStandingItemOnRewind): Team {
        return Team(
                id = team.id.orEmpty(),
                name = team.name.orEmpty()
        )
    }
}
