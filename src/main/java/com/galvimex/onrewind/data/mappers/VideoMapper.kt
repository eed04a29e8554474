/*
 * Chooses DailymotionVideo when vendorName is exactly "dailymotion" and UrlVideo otherwise. Each
 * path needs its own reference: vendorVideoId for Dailymotion and url for the others. A missing id
 * or reference returns Video.NONE, not null, so callers always receive a Video.
 */
package com.galvimex.onrewind.data.mappers

import com.galvimex.onrewind.data.models.VideoOnRewind
import com.galvimex.onrewind.domain.entity.event.DailymotionVideo
import com.galvimex.onrewind.domain.entity.event.UrlVideo
import com.galvimex.onrewind.domain.entity.event.Video

class VideoMapper {
    fun map(video: VideoOnRewind): Video {
        val id = video.id ?: return Video.NONE
        val name = video.name
        val description = video.description
        val posterUrl = video.poster
        // An absent duration becomes -1L. Otherwise the value goes to
        // MappersUtil.convertToMilliseconds as a Double.
        val durationMillis = video.duration?.toDouble()?.let { MappersUtil.convertToMilliseconds(it) } ?: -1L
        return if (video.vendorName == "dailymotion") {
            val videoId = video.vendorVideoId ?: return Video.NONE

            DailymotionVideo(
                id = id,
                name = name,
                description = description,
                artworkUrl = posterUrl,
                duration = durationMillis,
                dailymotionId = videoId
            )
        } else {
            val videoUrl = video.url ?: return Video.NONE

            UrlVideo(
                id = id,
                name = name,
                description = description,
                artworkUrl = posterUrl,
                duration = durationMillis,
                url = videoUrl
            )
        }
    }
}
