/*
 * Stream subtype that carries a daylimotionId, which also takes part in equality.
 */
package com.galvimex.onrewind.domain.entity.event

class DaylimotionStream(
    id: String,
    name: String?,
    coordinates: Coordinates?,
    offset: Long,
    type: StreamType,
    val daylimotionId: String
) : Stream(id, name, coordinates, offset, type) {

    override fun equals(other: Any?): Boolean {
        if (other !is DaylimotionStream) {
            return false
        }

        // Stream's equality and the daylimotionId must both match, and objects that are not a
        // DaylimotionStream are rejected first.
        return super.equals(other) && daylimotionId == other.daylimotionId
    }
}
