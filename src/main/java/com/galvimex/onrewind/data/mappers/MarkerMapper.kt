/*
 * Builds a domain marker from a raw one, resolving its type and challenger through lookup maps the
 * caller supplies. It returns null when the type id is not in the map or when the id, start or end
 * is missing.
 */
package com.galvimex.onrewind.data.mappers

import com.galvimex.onrewind.data.models.MarkerOnRewind
import com.galvimex.onrewind.domain.entity.event.Challenger
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.MarkerType

class MarkerMapper {
    fun map(
        marker: MarkerOnRewind,
        types: Map<String, MarkerType>,
        challengers: Map<String, Challenger>,
    ): Marker? {
        val markerType = types[marker.markerTypeId] ?: return null
        val id = marker.id ?: return null
        val markerStart = marker.startTime ?: return null
        val markerEnd = marker.endTime ?: return null

        return Marker(
            id = id,
            startTime = MappersUtil.convertToMilliseconds(markerStart),
            endTime = MappersUtil.convertToMilliseconds(markerEnd),
            description = marker.description,
            eventId = marker.eventId,
            challenger = challengers[marker.challengerId],
            isParent = marker.challengerId == null,
            type = markerType,
        )
    }
}
