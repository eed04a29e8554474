/*
 * Turns a raw configuration into the domain PlayerConfiguration by passing each nested part to its
 * own mapper and combining the results with an already mapped PlayerPayload. Challengers and
 * marker types are mapped first, because each marker is resolved against lookup maps keyed by
 * their ids. Streams need the payload's stream base URL, and module ids are translated through the
 * payload's module map, so the payload must be mapped before this class runs. State, timeline,
 * period and sport strings that match nothing fall back to UNKNOWN, null, MULTIPLE or NONE instead
 * of failing.
 */
package com.galvimex.onrewind.data.mappers

import com.galvimex.onrewind.data.models.PlayerConfigurationOnRewind
import com.galvimex.onrewind.data.models.SportOnRewind
import com.galvimex.onrewind.domain.entity.PlayerPayload
import com.galvimex.onrewind.domain.entity.event.EventType
import com.galvimex.onrewind.domain.entity.event.OnRewindModule
import com.galvimex.onrewind.domain.entity.event.Periods
import com.galvimex.onrewind.domain.entity.event.PlayerConfiguration
import com.galvimex.onrewind.domain.entity.event.Sport
import com.galvimex.onrewind.domain.entity.event.SportType
import com.galvimex.onrewind.domain.entity.event.TimelineType

class PlayerConfigurationMapper(
    private val challengerMapper: ChallengerMapper,
    private val videoMapper: VideoMapper,
    private val markerMapper: MarkerMapper,
    private val streamMapper: StreamMapper,
    private val markerTypeMapper: MarkerTypeMapper,
    private val placeholderMapper: PlaceholderMapper
) {
    fun map(
        configuration: PlayerConfigurationOnRewind,
        playerPayload: PlayerPayload
    ): PlayerConfiguration {
        // A missing id does not stop mapping; the configuration is still built with an empty id.
        val configurationId = configuration.id ?: ""
        val configurationName = configuration.name
        val configurationType = mapType(configuration.state)
        val configurationVideo = configuration.video?.let { videoMapper.map(it) }
        // mapNotNull drops entries that the challenger mapper rejects, and a null list becomes an
        // empty one.
        val challengers =
            configuration.challengers
                ?.mapNotNull { challengerMapper.map(it, playerPayload.assetsBaseUrl) }
                ?: emptyList()
        val markerTypes =
            configuration.markerTypes
                ?.mapNotNull { markerTypeMapper.mapFrom(it, playerPayload.assetsBaseUrl) }
                ?: emptyList()
        // This depends on markerTypes and challengers already being mapped above. associateBy
        // keeps the last entry when two share an id.
        val markers =
            configuration.markers
                ?.mapNotNull { markerMapper.map(it, markerTypes.associateBy { markerType -> markerType.id }, challengers.associateBy { challenger -> challenger.id }) }
                ?: emptyList()
        val streamBaseUrl = playerPayload.streamBaseUrl
        // Without a stream base URL no playlist URL can be built, so every stream is dropped even
        // when the configuration lists some.
        val streams =
            if (streamBaseUrl != null) {
                configuration
                    .streams
                    ?.mapNotNull { streamMapper.map(it, streamBaseUrl) }
                    ?: emptyList()
            } else {
                emptyList()
            }
        val activatedModules = mutableSetOf<OnRewindModule>()
        // Ids missing from payload.modules are skipped, and the set removes repeats. For example,
        // ids [3, 99] with a payload map of {3: DVR} give {DVR}.
        configuration
            .activatedModules
            ?.mapNotNull { playerPayload.modules[it] }
            ?.let(activatedModules::addAll)

        val placeholder =
            placeholderMapper.mapFrom(
                placeholder = configuration.placeholder,
                assetBaseUrl = playerPayload.assetsBaseUrl
            )

        return PlayerConfiguration(
            id = configurationId,
            name = configurationName,
            type = configurationType,
            video = configurationVideo,
            challengers = challengers,
            markers = markers,
            streams = streams,
            markerTypes = markerTypes,
            dailymotionLiveId = configuration.dailymotionLiveStreamId,
            modules = activatedModules,
            placeholder = placeholder,
            statsUrl = configuration.statsInfo?.url,
            sport = mapSport(configuration.sport)
        )
    }

    /**
     * Matching is exact and case-sensitive. A null state or any other text gives UNKNOWN.
     */
    private fun mapType(type: String?): EventType {
        return when (type) {
            "replay" -> EventType.REPLAY
            "liveOn" -> EventType.LIVE_ON
            "liveOff" -> EventType.LIVE_OFF
            "liveDailymotion" -> EventType.LIVE_DM
            else -> EventType.UNKNOWN
        }
    }

    private fun mapSport(sport: SportOnRewind?): Sport? {
        if (sport == null) return null
        val id = sport.id ?: ""
        val timeline = when (sport.timelineType) {
            "single" -> TimelineType.SINGLE
            "double" -> TimelineType.DOUBLE
            else -> null
        }
        // Only the exact text "none" means no periods. A null value or any other text is treated
        // as multiple periods.
        val periods = when (sport.periods) {
            "none" -> Periods.NO_PERIODS
            else -> Periods.MULTIPLE
        }
        val type = parseSport(sport.name ?: "")
        return Sport(id, timeline, type, periods)
    }

    private fun parseSport(name: String): SportType {
        // Only the text before the first dot is compared, so "soccer.ligue1" gives FOOTBALL. A
        // name without a dot is compared whole.
        return when (name.split(".").getOrNull(0)) {
            "soccer" -> SportType.FOOTBALL
            "cycling" -> SportType.CYCLING
            else -> SportType.NONE
        }
    }
}
