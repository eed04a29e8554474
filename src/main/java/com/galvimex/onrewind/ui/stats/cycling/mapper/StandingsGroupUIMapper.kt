/*
 * Converts one domain standings group into a UI group. Each entry is cast to the concrete class
 * that matches the group's standings type, turned into a row item, and wrapped in that type's
 * cell. Each filter gets a selected index resolved from the caller's chosen ids. All three rider
 * kinds share one item shape whose last slot carries time, points or km. Team names are
 * upper-cased for display.
 */
package com.galvimex.onrewind.ui.stats.cycling.mapper

import com.galvimex.onrewind.domain.entity.stats.cycling.CombativeStandings
import com.galvimex.onrewind.domain.entity.stats.cycling.Filter
import com.galvimex.onrewind.domain.entity.stats.cycling.GroupStandings
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualPointsRiderStandings
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualTimeRiderStandings
import com.galvimex.onrewind.domain.entity.stats.cycling.Standings
import com.galvimex.onrewind.domain.entity.stats.cycling.StandingsType
import com.galvimex.onrewind.domain.entity.stats.cycling.TeamStandings
import com.galvimex.onrewind.ui.stats.cycling.page.adapter.RiderCombativeStandingCell
import com.galvimex.onrewind.ui.stats.cycling.page.adapter.RiderPointsStandingCell
import com.galvimex.onrewind.ui.stats.cycling.page.adapter.RiderTimeStandingCell
import com.galvimex.onrewind.ui.stats.cycling.page.adapter.TeamStandingCell
import com.galvimex.onrewind.ui.stats.cycling.page.entity.FilterUI
import com.galvimex.onrewind.ui.stats.cycling.page.entity.GroupUI
import com.galvimex.onrewind.ui.stats.cycling.page.entity.RiderResultStandingItemUI
import com.galvimex.onrewind.ui.stats.cycling.page.entity.TeamStandingItemUI

class StandingsGroupUIMapper {
    /**
     * selectedFilters maps each filter type to the chosen item id, or null. The standings argument
     * supplies only the outer name.
     */
    fun mapFrom(
        standings: Standings,
        group: GroupStandings,
        selectedFilters: Map<Filter.Type, String?>
    ): GroupUI {
        // The cast in each branch throws ClassCastException if any entry is not the class expected
        // for the group's declared type, so a mixed list fails the whole mapping.
        val standingsList = when (group.standingsType) {
            StandingsType.INDIVIDUAL_TIME -> group.standings
                .map { it as IndividualTimeRiderStandings }
                .map(this::mapIndividualTimeStanding)
                .map(::RiderTimeStandingCell)
            StandingsType.INDIVIDUAL_POINTS -> group.standings
                .map { it as IndividualPointsRiderStandings }
                .map(this::mapIndividualPointsStanding)
                .map(::RiderPointsStandingCell)
            StandingsType.COMBATIVE -> group.standings
                .map { it as CombativeStandings }
                .map(this::mapCombativeStanding)
                .map(::RiderCombativeStandingCell)
            StandingsType.TEAM -> group.standings
                .map { it as TeamStandings }
                .map(this::mapTeamStanding)
                .map(::TeamStandingCell)
        }

        // Every filter is resolved independently against the same selection map. A type absent
        // from the map looks up as null.
        val filters = group.filters.map { mapFilter(it, selectedFilters) }

        return GroupUI(
            standings.name,
            group.name,
            standingsList,
            group.standingsType,
            group.legend,
            filters
        )
    }

    /**
     * Position and rider number become strings. toUpperCase with no locale uses the device
     * default. The time value fills the shared result slot.
     */
    private fun mapIndividualTimeStanding(item: IndividualTimeRiderStandings) =
        RiderResultStandingItemUI(
            item.rider.id,
            item.position.toString(),
            item.rider.flagUrl,
            item.rider.name,
            item.rider.number.toString(),
            item.rider.teamName.toUpperCase(),
            item.time
        )

    /**
     * This is the same layout as the time rows, with points in the result slot.
     */
    private fun mapIndividualPointsStanding(item: IndividualPointsRiderStandings) =
        RiderResultStandingItemUI(
            item.rider.id,
            item.position.toString(),
            item.rider.flagUrl,
            item.rider.name,
            item.rider.number.toString(),
            item.rider.teamName.toUpperCase(),
            item.points
        )

    /**
     * Combative rows show the stage number where other rows show a position, and km in the result
     * slot.
     */
    private fun mapCombativeStanding(item: CombativeStandings) =
        RiderResultStandingItemUI(
            item.rider.id,
            item.stageNumber,
            item.rider.flagUrl,
            item.rider.name,
            item.rider.number.toString(),
            item.rider.teamName.toUpperCase(),
            item.km
        )

    private fun mapTeamStanding(item: TeamStandings) =
        TeamStandingItemUI(
            item.team.id,
            item.position.toString(),
            item.team.name.toUpperCase(),
            item.time
        )

    /**
     * The full item list is kept, and only the highlighted index depends on the selection.
     */
    private fun mapFilter(filter: Filter, selectedFilters: Map<Filter.Type, String?>): FilterUI {
        val selectedItem = selectedFilters[filter.type]
        // indexOfFirst gives -1 when no item id matches, and coerceAtLeast turns that into 0. With
        // ids a, b, c, a selection of c gives 2, while x or null gives 0.
        val selectedIndex = filter.items.indexOfFirst { it.id == selectedItem }.coerceAtLeast(0)
        return FilterUI(filter.type, filter.items, selectedIndex)
    }
}
