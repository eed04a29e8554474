/*
 * Converts one raw standings row into the domain item for its standings type. Rider identity goes
 * to RiderMapper and team identity to TeamMapper, and then the type's own figures are added. The
 * row is declared as the common supertype, so the caller's type argument decides which subtype it
 * is cast to.
 */
package com.galvimex.onrewind.data.mappers.stats.cycling

import com.galvimex.onrewind.data.models.stats.cycling.RiderStandingsItemOnRewind
import com.galvimex.onrewind.data.models.stats.cycling.StandingsItemOnRewind
import com.galvimex.onrewind.data.models.stats.cycling.TeamStandingItemOnRewind
import com.galvimex.onrewind.domain.entity.stats.cycling.CombativeStandings
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualPointsRiderStandings
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualTimeRiderStandings
import com.galvimex.onrewind.domain.entity.stats.cycling.StandingsItem
import com.galvimex.onrewind.domain.entity.stats.cycling.StandingsType
import com.galvimex.onrewind.domain.entity.stats.cycling.TeamStandings

class StandingsItemMapper(
        private val riderMapper: RiderMapper,
        private val teamMapper: TeamMapper
) {

    /**
     * The row's runtime class must match the type: rider rows for the three individual kinds and
     * team rows for TEAM. Otherwise the as cast throws ClassCastException.
     */
    fun mapFrom(item: StandingsItemOnRewind, type: StandingsType): StandingsItem {
        return when (type) {
            StandingsType.INDIVIDUAL_TIME -> mapRiderTimeStandings(item as RiderStandingsItemOnRewind)
            StandingsType.INDIVIDUAL_POINTS -> mapRiderPointsStandings(item as RiderStandingsItemOnRewind)
            StandingsType.COMBATIVE -> mapRiderCombativeStandings(item as RiderStandingsItemOnRewind)
            StandingsType.TEAM -> mapTeamStandings(item as TeamStandingItemOnRewind)
        }
    }

    /**
     * Position is copied as given, while a null time becomes an empty string.
     */
    private fun mapRiderTimeStandings(item: RiderStandingsItemOnRewind): IndividualTimeRiderStandings {
        return IndividualTimeRiderStandings(
                rider = riderMapper.mapFrom(item),
                position = item.position,
                time = item.time.orEmpty()
        )
    }

    private fun mapRiderPointsStandings(item: RiderStandingsItemOnRewind): IndividualPointsRiderStandings {
        return IndividualPointsRiderStandings(
                rider = riderMapper.mapFrom(item),
                position = item.position,
                points = item.points.orEmpty()
        )
    }

    private fun mapRiderCombativeStandings(item: RiderStandingsItemOnRewind): CombativeStandings {
        // Combative rows carry no position, only the distance and the stage number.
        return CombativeStandings(
                rider = riderMapper.mapFrom(item),
                km = item.km.orEmpty(),
                stageNumber = item.stageNumber.orEmpty()
        )
    }

    private fun mapTeamStandings(item: TeamStandingItemOnRewind): TeamStandings {
        // Follows the rider-time case but identifies the team instead of a rider.
        return TeamStandings(
                team = teamMapper.mapFrom(item),
                position = item.position,
                time = item.time.orEmpty()
        )
    }
}
