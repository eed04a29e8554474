/*
 * Builds one standings group from three mappers: column titles go to LegendMapper, filters to
 * FilterMapper, and rows to StandingsItemMapper. The same StandingsType goes to the legend and to
 * every row, so they agree. A null id, name, filter list or standings list becomes empty.
 */
package com.galvimex.onrewind.data.mappers.stats.cycling

import com.galvimex.onrewind.data.models.stats.cycling.GroupStandingsOnRewind
import com.galvimex.onrewind.data.models.stats.cycling.StandingsItemOnRewind
import com.galvimex.onrewind.domain.entity.stats.cycling.GroupStandings
import com.galvimex.onrewind.domain.entity.stats.cycling.StandingsType

class GroupStandingsMapper(
        private val standingsItemMapper: StandingsItemMapper,
        private val filterMapper: FilterMapper,
        private val legendMapper: LegendMapper
) {

    fun mapFrom(
            group: GroupStandingsOnRewind<StandingsItemOnRewind>,
            type: StandingsType
    ): GroupStandings {
        return GroupStandings(
                id = group.id.orEmpty(),
                name = group.name.orEmpty(),
                standingsType = type,
                legend = legendMapper.mapFrom(
                        type,
                        group.columns
                                .filter { it.key != null }
                                .associateBy( { it.key.orEmpty() }, { it.title })
                ),
                filters = group.filters.orEmpty().mapNotNull(filterMapper::mapFrom),
                standings = group.standings.orEmpty().map { standingsItemMapper.mapFrom(it, type) }
        )
    }

}
