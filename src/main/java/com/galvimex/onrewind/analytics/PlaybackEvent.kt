/*
 * Defines the click event for playback controls. The playback parameter holds live, pause, play or
 * rewind, and the source parameter holds home or stats.
 */
package com.galvimex.onrewind.analytics

/**
 * The action is fixed to click, so any setAction on the builder is dropped.
 */
class PlaybackEvent(
    eventId: String?,
    name: String?,
    params: Map<String, String>,
) : OnRewindEvent(ACTION_CLICK, eventId, params, name) {

    class Builder : OnRewindEvent.Builder<Builder>() {
        override fun build(): OnRewindEvent {
            return PlaybackEvent(
                eventId = _eventId,
                name = _eventName,
                params = _params
            )
        }
    }

    companion object {
        const val ACTION_CLICK = "click"

        const val PARAM_PLAYBACK = "playback"
        const val PARAM_SOURCE = "source"

        const val PLAYBACK_LIVE = "live"
        const val PLAYBACK_PAUSE = "pause"
        const val PLAYBACK_PLAY = "play"
        const val PLAYBACK_REWIND = "rewind"

        const val SOURCE_HOME = "home"
        const val SOURCE_STATS = "stats"
    }
}
