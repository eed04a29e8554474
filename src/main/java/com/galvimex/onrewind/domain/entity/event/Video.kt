/*
 * Holds a video's id, optional texts and duration, with value-based equality over all five fields.
 */
package com.galvimex.onrewind.domain.entity.event

open class Video(val id: String, val name: String?, val description: String?, val artworkUrl: String?, val duration: Long) {
    /**
     * Folds each field in with factor 31, and null fields add 0, so equal videos hash equally.
     */
    override fun hashCode() =
        (((id.hashCode() * 31 + (name?.hashCode() ?: 0)) * 31 + (description?.hashCode() ?: 0)) * 31 + (artworkUrl?.hashCode() ?: 0)) * 31 + duration.hashCode()

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Video -> id == other.id && name == other.name && description == other.description && artworkUrl == other.artworkUrl && duration == other.duration
            else -> false
        }
    }

    companion object {
        /**
         * Shared placeholder for no video, compared by value like any other video.
         */
        val NONE = Video("-1", "", null, null, -1)
    }
}
