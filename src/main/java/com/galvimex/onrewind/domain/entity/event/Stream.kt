/*
 * Describes a video stream with an offset and a type; it is open so UrlStream can add a URL.
 */
package com.galvimex.onrewind.domain.entity.event

open class Stream(
    val id: String,
    val name: String?,
    val coordinates: Coordinates?,
    val offset: Long,
    val type: StreamType
) {

    override fun equals(other: Any?): Boolean {
        if (other !is Stream) return false

        return id == other.id && name == other.name && offset == other.offset
                && type == other.type && coordinates == other.coordinates
    }

    /**
     * Hashes id only; equals also checks id, so equal streams share a hash.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
