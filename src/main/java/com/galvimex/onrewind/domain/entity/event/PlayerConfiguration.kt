/*
 * Gathers what a player needs for one event: its type, video, challengers, markers, streams,
 * modules, placeholder and sport.
 */
package com.galvimex.onrewind.domain.entity.event

class PlayerConfiguration(
    val id: String,
    val name: String?,
    val type: EventType,
    val video: Video?,
    val challengers: List<Challenger>,
    val markers: List<Marker>,
    val streams: List<Stream>,
    val markerTypes: List<MarkerType>,
    val dailymotionLiveId: String?,
    val modules: Set<OnRewindModule>,
    val placeholder: PlayerPlaceholder?,
    val statsUrl: String?,
    val sport: Sport?
)
