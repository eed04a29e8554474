// Stand-in for Brightcove's video views (see stubs/com/brightcove/player/event/Event.kt): a plain view that
// keeps the added video, plays nothing and tells its "play" listeners when it is started.
package com.brightcove.player.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.event.EventListener
import com.brightcove.player.model.Video

open class BaseVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val eventEmitter = EventEmitter()
    private var video: Video? = null
    private var playing = false

    fun add(video: Video) {
        this.video = video
    }

    fun addListener(type: String, listener: EventListener) = eventEmitter.on(type, listener)

    fun start() {
        if (video != null && !playing) {
            playing = true
            eventEmitter.emit("play")
        }
    }

    fun stopPlayback() {
        playing = false
    }
}

class BrightcoveExoPlayerVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseVideoView(context, attrs)

class BrightcoveExoPlayerTextureVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseVideoView(context, attrs)
