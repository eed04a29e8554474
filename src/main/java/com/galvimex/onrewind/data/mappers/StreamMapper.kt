/*
 * Converts one raw stream into a UrlStream whose url points to an index.m3u8 playlist under the
 * base URL built by PlayerPayloadMapper. It returns null when the id, key or start time is
 * missing, and callers using mapNotNull then leave the stream out. Only non-main streams keep
 * screen coordinates, which are rescaled here.
 */
package com.galvimex.onrewind.data.mappers

import com.galvimex.onrewind.data.models.MapCoordinatesOnRewind
import com.galvimex.onrewind.data.models.StreamOnRewind
import com.galvimex.onrewind.domain.entity.event.Coordinates
import com.galvimex.onrewind.domain.entity.event.Stream
import com.galvimex.onrewind.domain.entity.event.StreamType
import com.galvimex.onrewind.domain.entity.event.UrlStream

class StreamMapper {
    fun map(stream: StreamOnRewind, streamBaseUrl: String): Stream? {
        val streamId = stream.id ?: return null
        val streamKey = stream.key ?: return null
        val startedAt = stream.startedAt ?: return null
        val streamName = stream.name
        // The raw offset is multiplied by 1000, so 5 becomes 5000. An absent offset becomes 0.
        val offset = (stream.offset ?: 0L) * 1000L
        val type = mapType(stream.streamType)
        // A MAIN stream never carries coordinates, even when the raw data has them.
        val coordinates = if (type != StreamType.MAIN) {
            mapCoordinates(stream.coordinatesOnRewind)
        } else {
            null
        }
        val videoUrl = buildVideoUrl(streamBaseUrl, streamKey, startedAt.time)

        return UrlStream(
            id = streamId,
            name = streamName,
            coordinates = coordinates,
            offset = offset,
            type = type,
            url = videoUrl
        )
    }

    private fun mapCoordinates(coordinatesOnRewind: MapCoordinatesOnRewind?): Coordinates? {
        // If any of x, y or r is missing, the whole coordinates value is null. x and y are divided
        // by 100, so 50 becomes 0.5f; rotation passes through unchanged.
        return coordinatesOnRewind?.let { coordinates ->
            Coordinates(
                x = (coordinates.x ?: return null) / 100.0f,
                y = (coordinates.y ?: return null) / 100.0f,
                rotation = coordinates.r ?: return null
            )
        }
    }

    private fun buildVideoUrl(streamBaseUrl: String, streamKey: String, startedAt: Long): String {
        // For example, key "cam1" with startedAt 1700 gives "<base>/cam1_1700/index.m3u8".
        return "$streamBaseUrl/${streamKey}_${startedAt}/index.m3u8"
    }

    private fun mapType(type: String?): StreamType {
        // Both spellings of "additional" map to ADDITIONAL.
        return when (type) {
            "main" -> StreamType.MAIN
            "additional",
            "additionnal" -> StreamType.ADDITIONAL
            else -> StreamType.UNKNOWN
        }
    }
}
