/*
 * Pairs each marker type with whether the shared marker filter selects it, so the filter's state
 * at call time sets every item's flag.
 */
package com.galvimex.onrewind.ui.mapper

import com.galvimex.onrewind.domain.entity.event.MarkerType
import com.galvimex.onrewind.ui.MarkerFilterHelper
import com.galvimex.onrewind.ui.filter.entity.MarkerTypeSelectionItem

class MarkerTypeSelectionItemMapper(private val markerFilter: MarkerFilterHelper) {
    fun map(types: List<MarkerType>): List<MarkerTypeSelectionItem> = types.map {
        MarkerTypeSelectionItem(it, markerFilter.isSelected(it))
    }
}
