/*
 * Maps a raw standings payload to domain Standings. The ranking type is resolved once here and
 * passed to GroupStandingsMapper for every group, so all groups and their rows share one type.
 */
package com.galvimex.onrewind.data.mappers.stats.cycling

import com.galvimex.onrewind.data.models.stats.cycling.StandingsItemOnRewind
import com.galvimex.onrewind.data.models.stats.cycling.StandingsOnRewind
import com.galvimex.onrewind.domain.entity.stats.cycling.Standings
import com.galvimex.onrewind.domain.entity.stats.cycling.StandingsType

class StandingsMapper(
        private val groupStandingsMapper: GroupStandingsMapper
) {

    fun mapFrom(standings: StandingsOnRewind<StandingsItemOnRewind>): Standings? {
        val stageId = standings.stageId ?: return null
        val stageName = standings.stageName ?: return null
        // A missing stage id or name, or an unrecognised ranking type, makes the whole result null
        // instead of a partial object.
        val type = mapType(standings.rankingType) ?: return null
        return Standings(
                id = stageId,
                name = stageName,
                type = type,
                groups = standings.groups.orEmpty().map {
                    groupStandingsMapper.mapFrom(it, type)
                }
        )
    }

    private fun mapType(type: String?): StandingsType? {
        // For example, "individual-points" gives INDIVIDUAL_POINTS, while null or any other string
        // gives null.
        return when (type) {
            "individual" -> StandingsType.INDIVIDUAL_TIME
            "individual-points" -> StandingsType.INDIVIDUAL_POINTS
            "combative" -> StandingsType.COMBATIVE
            "team" -> StandingsType.TEAM
            else -> null
        }
    }
}
