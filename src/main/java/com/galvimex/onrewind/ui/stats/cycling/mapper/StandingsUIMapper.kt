/*
 * Builds the pager model for one standings entry, with one page per group in reverse group order.
 * It picks the page whose group id matches the selection, and passes true as the third value
 * unless the type is COMBATIVE.
 */
package com.galvimex.onrewind.ui.stats.cycling.mapper

import com.galvimex.onrewind.domain.entity.stats.cycling.Standings
import com.galvimex.onrewind.domain.entity.stats.cycling.StandingsType
import com.galvimex.onrewind.ui.stats.cycling.page.entity.GroupPageData
import com.galvimex.onrewind.ui.stats.cycling.page.entity.GroupPageUI
import com.galvimex.onrewind.ui.stats.cycling.page.entity.StandingsUI

class StandingsUIMapper {
    fun mapFrom(standings: Standings, selectedGroup: String?): StandingsUI {
        // asReversed flips the order, so groups A, B, C give pages C, B, A. The fallback last page
        // is therefore the first group, and empty groups give index -1.
        val pages = standings.groups.map {
            GroupPageUI(GroupPageData(it.name, standings.id, it.id, false))
        }.asReversed()
        // Falls back to the last page when no group matches
        val selectedPageIndex = pages.indexOfFirst { it.data.groupId == selectedGroup }
            .let { if (it < 0) pages.lastIndex else it }
        return StandingsUI(
            pages,
            selectedPageIndex,
            standings.type != StandingsType.COMBATIVE
        )
    }
}
