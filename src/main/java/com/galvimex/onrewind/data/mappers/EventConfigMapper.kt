/*
 * Chooses the kind of event configuration from which identifiers are present. An event id yields a
 * sport config, otherwise a video URL yields a video config, and if neither is present the result
 * is null.
 */
package com.galvimex.onrewind.data.mappers

import com.galvimex.onrewind.data.models.EventConfigurationOnRewind
import com.galvimex.onrewind.domain.entity.EventConfig
import com.galvimex.onrewind.domain.entity.SportEventConfig
import com.galvimex.onrewind.domain.entity.VideoEventConfig

class EventConfigMapper {
    fun map(eventConfiguration: EventConfigurationOnRewind): EventConfig? =
        if (eventConfiguration.onrewindEventId != null) {
            SportEventConfig(
                eventConfiguration.vendorHomeTeamId,
                eventConfiguration.vendorAwayTeamId,
                eventConfiguration.vendorGameId,
                eventConfiguration.vendorCompetitionId,
                eventConfiguration.onrewindEventId,
            )
        } else if (eventConfiguration.onrewindVideoUrl != null) {
            // Only the URL is required; the video id and the vendor video id pass through even
            // when null.
            VideoEventConfig(
                videoId = eventConfiguration.onrewindVideoId,
                videoUrl = eventConfiguration.onrewindVideoUrl,
                vendorVideoId = eventConfiguration.vendorVideoId,
            )
        } else {
            null
        }
}
