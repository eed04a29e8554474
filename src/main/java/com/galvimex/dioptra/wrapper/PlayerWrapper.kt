package com.galvimex.dioptra.wrapper

import android.view.View

import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.Lifecycle
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.VideoTrack

/**
 * An interface to create a wrapper around your own player,
 * able to interact with a [WrapperView].
 *
 * [goLive] is an operation that needs to be used in live,
 * usually to replay the stream at its real time position
 */
interface PlayerWrapper : Lifecycle {
    /**
     * Each setter is called exactly once, from the WrapperPresenter constructor.
     */
    fun setOnProgressUpdateListener(listener: OnProgressUpdateListener)
    fun setPlaybackState(state: PlaybackState)
    /**
     * The listener must be called once the seek finishes, or seekCompleted never emits.
     */
    fun seek(progress: Long, listener: OnSeekCompletedListener)
    fun getPlayerView(): View

    fun setOnPlayerStateListener(listener: OnPlayerStateListener)

    fun setOnVideoTracksListener(listener: OnVideoTracksListener)
    fun selectVideoTrack(videoTrack: VideoTrack)

    fun setOnAudioTracksListener(listener: OnAudioTracksListener)
    fun selectAudioTrack(audioTrack: AudioTrack)

    /**
     * Setters run on the UI scheduler when driven from the presenter's subjects.
     */
    fun getPlaybackSpeed(): Float
    fun setPlaybackSpeed(speed: Float)

    /**
     * Read once when the presenter is built; later changes are not seen.
     */
    fun isPlaybackSpeedSupported(): Boolean

    fun goLive(listener: OnSeekCompletedListener)

    fun isMuted(): Boolean
    fun setMuted(muted: Boolean)
}
