// Stand-in for Brightcove's catalog (see stubs/com/brightcove/player/event/Event.kt): no server is asked,
// the id is handed on as the video.
package com.brightcove.player.edge

import com.brightcove.player.event.EventEmitter
import com.brightcove.player.model.Video

/**
 * accountId and policyKey go unused; Brightcove's catalog sends them with each request.
 */
class Catalog(private val eventEmitter: EventEmitter, private val accountId: String, private val policyKey: String) {
    fun findVideoByID(videoId: String, listener: VideoListener) {
        if (videoId.isEmpty()) listener.onError("no video id") else listener.onVideo(Video(videoId))
    }
}

abstract class VideoListener {
    abstract fun onVideo(video: Video)
    open fun onError(error: String) {}
}
