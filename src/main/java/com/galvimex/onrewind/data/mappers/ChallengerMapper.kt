/*
 * Maps a raw challenger into a domain Team or Teammate, or drops it when required fields are
 * absent. map checks the id and name, builds the picture URL and dispatches on the type field.
 * Team mapping calls map again for each listed teammate, so invalid members are skipped rather
 * than failing the whole team. An unknown or missing type gives null.
 */
package com.galvimex.onrewind.data.mappers

import com.galvimex.onrewind.data.models.ChallengerOnRewind
import com.galvimex.onrewind.domain.entity.event.Challenger
import com.galvimex.onrewind.domain.entity.event.Team
import com.galvimex.onrewind.domain.entity.event.Teammate

class ChallengerMapper {
    fun map(
        challenger: ChallengerOnRewind,
        assetBaseUrl: String,
    ): Challenger? {
        val challengerId = challenger.id ?: return null
        val challengerName = challenger.name ?: return null
        // With an asset base B and a small picture path p.png, the URL becomes
        // B/challengers/p.png; no path means no picture.
        val pictureUrl = challenger.smallPictureUrl?.let { buildIconUrl(assetBaseUrl, it) }

        return when (challenger.type) {
            TYPE_TEAMMATE -> mapToTeammate(challenger, challengerId, challengerName, pictureUrl)
            TYPE_TEAM -> mapToTeam(assetBaseUrl, challenger, challengerId, challengerName, pictureUrl)
            else -> null
        }
    }

    private fun mapToTeam(
        assetBaseUrl: String,
        challenger: ChallengerOnRewind,
        id: String,
        name: String,
        pictureUrl: String?,
    ): Challenger {
        // Each member goes back through map and is dispatched on its own type. A missing teammate
        // list gives a team with no members.
        val members = (challenger.teammates ?: listOf()).mapNotNull { map(it, assetBaseUrl) }
        // Without a short name, the first three characters are upper-cased, so Alpine becomes ALP;
        // a name shorter than three characters is used whole.
        val shortName = challenger.shortName ?: name.take(3).toUpperCase()

        return Team(
            id = id,
            name = name,
            shortName = shortName,
            country = challenger.country,
            pictureUrl = pictureUrl,
            teammates = members,
        )
    }

    private fun mapToTeammate(
        challenger: ChallengerOnRewind,
        id: String,
        name: String,
        pictureUrl: String?,
    ): Challenger? {
        // A teammate lacking a first name, role or birthday is dropped entirely, and inside a team
        // this removes it from the member list.
        val firstName = challenger.firstName ?: return null
        val role = challenger.role ?: return null
        val birthday = challenger.birthday ?: return null

        return Teammate(
            id = id,
            name = name,
            country = challenger.country,
            pictureUrl = pictureUrl,
            firstName = firstName,
            role = role,
            birthday = birthday,
            weight = challenger.weight ?: -1,
            height = challenger.height ?: -1,
        )
    }

    private fun buildIconUrl(
        assetBaseUrl: String,
        iconPath: String,
    ): String = "$assetBaseUrl/challengers/$iconPath"

    private companion object {
        private const val TYPE_TEAM = "team"
        private const val TYPE_TEAMMATE = "teammate"
    }
}
