/*
 * A Stream that also carries a URL.
 */
package com.galvimex.onrewind.domain.entity.event

class UrlStream(
    id: String, name: String?, coordinates: Coordinates?,
    offset: Long, type: StreamType, val url: String
) : Stream(id, name, coordinates, offset, type) {

    /**
     * Requires another UrlStream, then matches inherited fields and url; the inherited id-only
     * hashCode stays consistent.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is UrlStream) false else super.equals(other) && url == other.url
    }
}
