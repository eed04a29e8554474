/*
 * A video that also carries a playback url, which adds to both hashing and equality.
 */
package com.galvimex.onrewind.domain.entity.event

open class UrlVideo(id: String, name: String?, description: String?, artworkUrl: String?, duration: Long, val url: String) :
    Video(id, name, description, artworkUrl, duration) {
    override fun hashCode() = super.hashCode() * 31 + url.hashCode()

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is UrlVideo -> super.equals(other) && url == other.url
            else -> false
        }
    }
}
