/*
 * Flags each marker as selected when time lies between its start and end times, inclusive at both
 * ends.
 */
package com.galvimex.onrewind.ui.mapper

import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.ui.filter.entity.MarkerSectionItem

class MarkerSelectionItemMapper {

    fun map(markers: List<Marker>, time: Long): List<MarkerSectionItem> =
        markers.map {
            MarkerSectionItem(it, it.startTime <= time && it.endTime >= time)
        }
}
