/*
 * A video track with size and bitrate, compared by value.
 */
package com.galvimex.dioptra.core

class VideoTrack(
    id: String?,
    val width: Int,
    val height: Int,
    val bitrate: Int,
    isAdaptive: Boolean,
    params: Map<String, Any?>
) : Track(id, isAdaptive, params) {

    companion object {
        /**
         * Stands for automatic selection: adaptive, with -1 for width, height and bitrate.
         */
        val AUTO = VideoTrack("auto", -1, -1, -1, true, mapOf())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VideoTrack) {
            return false
        }
        // Equality ignores params; hashCode uses the same five fields, so equal tracks hash alike.
        return id == other.id && width == other.width && height == other.height && isAdaptive == other.isAdaptive && bitrate == other.bitrate
    }

    override fun hashCode(): Int {
        return HashCodeUtil.calculateHashCode(id, isAdaptive, width, height, bitrate)
    }
}
