/*
 * Picks the legend shape for a standings type and fills each header from the column-title map by
 * key. The labels therefore match the row kind that StandingsItemMapper builds for the same type.
 * A missing key or a null title gives an empty label rather than an error.
 */
package com.galvimex.onrewind.data.mappers.stats.cycling

import com.galvimex.onrewind.domain.entity.stats.cycling.CombativeLegend
import com.galvimex.onrewind.domain.entity.stats.cycling.GroupLegend
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualPointsLegend
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualTimeLegend
import com.galvimex.onrewind.domain.entity.stats.cycling.StandingsType
import com.galvimex.onrewind.domain.entity.stats.cycling.TeamLegend

class LegendMapper {

    fun mapFrom(
            type: StandingsType,
            titles: Map<String, String?>
    ): GroupLegend {
        // This when has no else branch, so a new StandingsType value will not compile until it
        // gets a legend here.
        return when (type) {
            StandingsType.INDIVIDUAL_TIME -> mapIndividualTimeLegend(titles)
            StandingsType.INDIVIDUAL_POINTS -> mapIndividualPointsLegend(titles)
            StandingsType.TEAM -> mapTeamLegend(titles)
            StandingsType.COMBATIVE -> mapCombativeLegend(titles)
        }
    }

    private fun mapIndividualTimeLegend(titles: Map<String, String?>): IndividualTimeLegend {
        return IndividualTimeLegend(
                bib = titles["number"].orEmpty(),
                team = titles["team"].orEmpty(),
                times = titles["time"].orEmpty()
        )
    }

    private fun mapIndividualPointsLegend(titles: Map<String, String?>): IndividualPointsLegend {
        return IndividualPointsLegend(
                bib = titles["number"].orEmpty(),
                team = titles["team"].orEmpty(),
                points = titles["points"].orEmpty()
        )
    }

    private fun mapTeamLegend(titles: Map<String, String?>): TeamLegend {
        // Team legends carry only the time header, and every other column title is ignored.
        return TeamLegend(times = titles["time"].orEmpty())
    }

    private fun mapCombativeLegend(titles: Map<String, String?>): CombativeLegend {
        // The stage label is read from the "groupId" column, not from a stage-named key.
        return CombativeLegend(
                stage = titles["groupId"].orEmpty(),
                bib = titles["number"].orEmpty(),
                team = titles["team"].orEmpty(),
                km = titles["km"].orEmpty()
        )
    }
}
