/*
 * Pairs each challenger, in input order, with whether the shared marker filter selects it at the
 * moment map is called.
 */
package com.galvimex.onrewind.ui.mapper

import com.galvimex.onrewind.domain.entity.event.Challenger
import com.galvimex.onrewind.ui.MarkerFilterHelper
import com.galvimex.onrewind.ui.filter.entity.ChallengerSectionItem

class ChallengerSelectionItemMapper(private val markerFilter: MarkerFilterHelper) {
    fun map(challengers: List<Challenger>) = challengers.map {
        ChallengerSectionItem(it, markerFilter.isSelected(it))
    }
}
