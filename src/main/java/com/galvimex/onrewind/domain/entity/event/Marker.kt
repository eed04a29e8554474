/*
 * Models a timeline marker from startTime to endTime, taking its icons from its MarkerType.
 */
package com.galvimex.onrewind.domain.entity.event

class Marker(
    val id: String, val startTime: Long, val endTime: Long, val description: String?,
    val eventId: String?, val challenger: Challenger?, val isParent: Boolean, val type: MarkerType
) : Comparable<Marker> {

    val iconUrl: String
        get() = type.iconUrl

    val darkIconUrl: String?
        get() = type.darkIconUrl

    /**
     * Matches on id, both times, challenger, description and type; eventId and isParent are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Marker) return false
        return id == other.id && startTime == other.startTime && endTime == other.endTime
                && challenger == other.challenger && description == other.description
                && type == other.type
    }

    /**
     * Combines id, startTime, endTime and description with factor 31; equals also checks all of
     * these, so equal markers hash alike.
     */
    override fun hashCode(): Int {
        return 31 * (31 * (31 * id.hashCode() + startTime.hashCode()) + endTime.hashCode()) +
                (description?.hashCode() ?: 0)
    }

    /**
     * Orders by earlier startTime, and id breaks the final tie; for example, of two markers
     * starting at 10 and ending at 50 and 30, the one ending at 50 sorts first.
     */
    override fun compareTo(other: Marker): Int {
        val timeCompare = startTime.compareTo(other.startTime)
        if (timeCompare != 0) {
            return timeCompare
        }
        val endTimeCompare = endTime.compareTo(other.endTime)
        if (endTimeCompare != 0) {
            // sort markers with greater endTime first
            return -endTimeCompare
        }
        return id.compareTo(other.id)
    }

    override fun toString(): String {
        return "[id=$id, startTime=$startTime, endTime=$endTime, desc=$description, " +
                "eventId=$eventId, type=$type, challenger=$challenger, isParent=$isParent]"

    }
}
