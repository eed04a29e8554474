/*
 * Turns player parameters into the EventData that a player uses. execute picks where the event
 * config comes from: a configuration URL is fetched through the repository, a bare event id is
 * wrapped locally, and with neither the returned Single fails. A video-only config maps straight
 * to a fixed replay EventData, while a sport config triggers a player-configuration fetch that
 * mapConf reshapes into streams, timeline, markers, filterable types and modules. The account key
 * is written into the shared holder before any repository call is made.
 */
package com.galvimex.onrewind.domain.interactor

import com.galvimex.onrewind.domain.entity.EventConfig
import com.galvimex.onrewind.domain.entity.SportEventConfig
import com.galvimex.onrewind.domain.entity.VideoEventConfig
import com.galvimex.onrewind.domain.entity.event.DaylimotionStream
import com.galvimex.onrewind.domain.entity.event.EventData
import com.galvimex.onrewind.domain.entity.event.EventType
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.MarkerType
import com.galvimex.onrewind.domain.entity.event.OnRewindModule
import com.galvimex.onrewind.domain.entity.event.Periods
import com.galvimex.onrewind.domain.entity.event.PlayerConfiguration
import com.galvimex.onrewind.domain.entity.event.SportType
import com.galvimex.onrewind.domain.entity.event.Stream
import com.galvimex.onrewind.domain.entity.event.StreamType
import com.galvimex.onrewind.domain.entity.event.TimelineData
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import com.galvimex.onrewind.domain.entity.event.TimelineType
import com.galvimex.onrewind.domain.entity.event.UrlVideo
import com.galvimex.onrewind.domain.entity.event.VendorStream
import com.galvimex.onrewind.domain.entity.event.VendorVideo
import com.galvimex.onrewind.domain.repository.OnRewindRepository
import com.galvimex.onrewind.domain.util.AccountKeyHolder
import com.galvimex.onrewind.ui.PlayerParameters
import com.galvimex.onrewind.ui.hasWrapper

import io.reactivex.Single

class GetEventDataInteractor(
    private val repository: OnRewindRepository,
    private val accountKeyHolder: AccountKeyHolder
) {

    fun execute(
        playerParams: PlayerParameters
    ): Single<EventData> {
        // Set first so the holder already has this key when the repository calls below run.
        accountKeyHolder.accountKey = playerParams.accountKey
        val eventConfigurationUrl = playerParams.eventConfigurationUrl
        val eventId = playerParams.eventId
        // The URL wins when both values are given; with neither, the failure is delivered as an
        // error Single rather than thrown.
        val eventConfigSingle: Single<EventConfig> = when {
            eventConfigurationUrl != null -> repository.getEventConfiguration(eventConfigurationUrl)
            eventId != null -> Single.just(SportEventConfig(eventId = eventId))
            else -> Single.error(IllegalArgumentException("EventConfigurationUrl nor EventId isn't provided."))
        }

        return eventConfigSingle
            .flatMap { eventConfig ->
                when (eventConfig) {
                    is VideoEventConfig -> {
                        Single.just(buildVideoOnlyEventData(eventConfig))
                    }
                    is SportEventConfig -> {
                        // A null event id is sent as an empty string; the config is paired with
                        // the response so mapConf gets both.
                        repository.getPlayerConfiguration(eventConfig.eventId.orEmpty())
                            .map { eventConfig to it }
                            .map { mapConf(it.second, playerParams, it.first) }
                    }
                }
            }
    }

    internal fun mapConf(
        conf: PlayerConfiguration,
        playerParams: PlayerParameters,
        eventConfig: SportEventConfig
    ): EventData {
        // When hasWrapper() is true, the vendor stream and video objects replace whatever the
        // configuration supplies.
        val videoStream = if (playerParams.hasWrapper()) VendorStream else getMainStream(conf)
        val video = if (playerParams.hasWrapper()) VendorVideo else conf.video
        // Missing sport info falls back to a double timeline, football and multiple periods.
        val timeline = conf.sport?.timeline ?: TimelineType.DOUBLE
        val sport = conf.sport?.sportType ?: SportType.FOOTBALL
        val periods = conf.sport?.periods ?: Periods.MULTIPLE
        val timelineInfo = TimelineInfo(
            timeline,
            periods,
            getTimelineData(timeline, conf)
        )
        val markersData = buildMarkersData(conf)
        val additionalStreams = getAdditionalStreams(conf)

        var modules = conf.modules
        // MULTICAM is kept only if at least one additional stream survived, e.g. it is dropped for
        // any event that is not LIVE_ON, because getAdditionalStreams then returns nothing.
        if (additionalStreams.isEmpty() && modules.contains(OnRewindModule.MULTICAM)) {
            modules = modules.minus(OnRewindModule.MULTICAM)
        }
        // STATS needs both a stats URL and a configuration URL; an event started from an event id
        // alone never shows it.
        if (conf.statsUrl == null || playerParams.eventConfigurationUrl == null) {
            modules = modules.minus(OnRewindModule.STATS)
        }

        return EventData(
            eventType = conf.type,
            eventName = conf.name.orEmpty(),
            markers = markersData.markers,
            parentMarkers = markersData.parentMarkers,
            markerTypes = markersData.markerTypes,
            filterableTypes = markersData.filters,
            mainStream = videoStream,
            additionalStreams = additionalStreams,
            video = video,
            modules = modules,
            placeholder = conf.placeholder,
            externalEventId = eventConfig.gameId,
            timelineInfo = timelineInfo,
            sportType = sport
        )
    }

    /**
     * For LIVE_DM the result depends only on dailymotionLiveId: with it, a DaylimotionStream is
     * built from the MAIN stream's id and name, or from the configuration's own id and name when
     * there is no MAIN stream; without it, null is returned even if a MAIN stream exists. Other
     * types return the first MAIN stream or null.
     */
    private fun getMainStream(conf: PlayerConfiguration): Stream? {
        val mainStream = conf.streams.firstOrNull { it.type == StreamType.MAIN }
        if (conf.type == EventType.LIVE_DM) {
            conf.dailymotionLiveId?.let {
                return if (mainStream != null) {
                    DaylimotionStream(
                        mainStream.id,
                        mainStream.name,
                        null,
                        0L,
                        StreamType.MAIN,
                        it
                    )
                } else {
                    DaylimotionStream(
                        conf.id,
                        conf.name,
                        null,
                        0L,
                        StreamType.MAIN,
                        it
                    )
                }
            }
            return null
        }
        return mainStream
    }

    private fun getAdditionalStreams(conf: PlayerConfiguration): List<Stream> {
        // Additional streams are used only for LIVE_ON events that enable MULTICAM.
        val useAdditionalStreams = conf.modules.contains(OnRewindModule.MULTICAM)
            && conf.type == EventType.LIVE_ON
        return if (useAdditionalStreams) {
            conf.streams.filter { it.type == StreamType.ADDITIONAL }
        } else emptyList()
    }

    // Stretches the latest parent marker so that it covers the rest of a live event.
    private fun updateLastParentMarker(markers: List<Marker>): List<Marker> {
        // No parent marker gives a null index, and the list is returned unchanged.
        val index = getLastParentMarkerIndex(markers)
        return index?.let {
            val lastParentMarker = markers[it]
            // The end time is recomputed from the start, so any original end time is discarded;
            // e.g. a start of 5000 ms gets an end of 8,640,005,000 ms.
            val updatedMarker = Marker(
                id = lastParentMarker.id,
                startTime = lastParentMarker.startTime,
                endTime = lastParentMarker.startTime + LAST_PARENT_MARKER_TIME_OFFSET,
                description = lastParentMarker.description,
                eventId = lastParentMarker.eventId,
                challenger = lastParentMarker.challenger,
                isParent = lastParentMarker.isParent,
                type = lastParentMarker.type
            )
            // A copy is changed, so the caller's list is not mutated.
            markers.toMutableList().apply { set(it, updatedMarker) }
        } ?: markers
    }

    /**
     * Scans once for the parent marker with the greatest start time; the strict comparison means
     * that among equal start times the earliest one in the list is kept.
     */
    private fun getLastParentMarkerIndex(markers: List<Marker>): Int? {
        var lastParentMarker: Marker? = null
        var index: Int? = null
        markers.forEachIndexed { i, marker ->
            when {
                lastParentMarker == null && marker.isParent -> {
                    lastParentMarker = marker
                    index = i
                }
                marker.isParent && lastParentMarker != null -> {
                    val localParentMarker = lastParentMarker
                    if (localParentMarker?.startTime!! < marker.startTime) {
                        lastParentMarker = marker
                        index = i
                    }
                }
            }
        }
        return index
    }

    private fun getTimelineData(
        timelineType: TimelineType,
        configuration: PlayerConfiguration
    ): TimelineData? {
        // Only a double timeline with at least two challengers yields data: the first is treated
        // as in, the second as out, and any further ones are ignored.
        if (timelineType == TimelineType.DOUBLE
            && configuration.challengers.size >= 2
        ) {
            return TimelineData(
                challengerIn = configuration.challengers[0],
                challengerOut = configuration.challengers[1]
            )
        }
        return null
    }

    private fun buildMarkersData(conf: PlayerConfiguration): MarkersData {
        val containsModule = conf.modules.contains(OnRewindModule.MARKERS)
        // Without the MARKERS module all four lists are empty.
        if (!containsModule) {
            return MarkersData(
                markers = emptyList(),
                parentMarkers = emptyList(),
                markerTypes = emptyList(),
                filters = emptyList()
            )
        }

        val markers = getEventMarkers(conf)
        val markerTypes = conf.markerTypes
        // Parent markers use Marker's natural order regardless of event type.
        val parentMarkers = markers
            .filter { it.isParent }
            .sorted()

        val parentMarkerTypes = parentMarkers.map { it.type }.toSet()
        val markersTypes = markers.map { it.type }.toSet()
        // Types that occur among the markers and are not already main are copied with isMain set
        // to true; types that do not occur are kept with isMain false. Types already main are
        // dropped in both parts. E.g. types A, B and C (C main) with markers of type A only give
        // filters [A as main, B as not main].
        val filters = markerTypes
            .filter { markersTypes.contains(it) }
            .filter { !it.isMain }
            .map { it.copy(isMain = true) } +
            markerTypes
                .filter { !markersTypes.contains(it) }
                .filter { !it.isMain }
                .filter { !parentMarkerTypes.contains(it) }
                .map { it.copy(isMain = false) }

        return MarkersData(
            markers = if (conf.type == EventType.LIVE_ON || conf.type == EventType.LIVE_DM) {
                markers.sorted()
            } else markers.sortedDescending(),
            parentMarkers = parentMarkers,
            markerTypes = markerTypes,
            filters = filters
        )
    }

    /**
     * The last parent marker is stretched before markers with negative start times are removed.
     */
    private fun getEventMarkers(conf: PlayerConfiguration) =
        (if (conf.type == EventType.LIVE_ON || conf.type == EventType.LIVE_DM) {
            updateLastParentMarker(conf.markers)
        } else
            conf.markers)
            .filter { it.startTime >= 0 }

    /**
     * Builds a replay with a single timeline, no periods, markers, streams or modules, and
     * football as the sport; the video id falls back to an empty string.
     */
    internal fun buildVideoOnlyEventData(videoConfig: VideoEventConfig): EventData {
        val video = UrlVideo(
            videoConfig.videoId.orEmpty(),
            null,
            null,
            null,
            -1L,
            videoConfig.videoUrl
        )
        val timelineInfo = TimelineInfo(TimelineType.SINGLE, Periods.NO_PERIODS, null)
        return EventData(
            eventType = EventType.REPLAY,
            eventName = "",
            markers = emptyList(),
            parentMarkers = emptyList(),
            markerTypes = emptyList(),
            filterableTypes = emptyList(),
            mainStream = null,
            additionalStreams = emptyList(),
            video = video,
            modules = emptySet(),
            placeholder = null,
            externalEventId = videoConfig.vendorVideoId,
            timelineInfo = timelineInfo,
            sportType = SportType.FOOTBALL
        )
    }

    /**
     * Groups the four marker lists buildMarkersData returns to mapConf.
     */
    private class MarkersData(
        val markers: List<Marker>,
        val parentMarkers: List<Marker>,
        val markerTypes: List<MarkerType>,
        val filters: List<MarkerType>
    )

    companion object {
        /**
         * 100 days in milliseconds: 100 × 24 × 60 × 60 × 1000 = 8,640,000,000.
         */
        const val LAST_PARENT_MARKER_TIME_OFFSET = 100 * 24 * 1000L * 60 * 60
    }
}
