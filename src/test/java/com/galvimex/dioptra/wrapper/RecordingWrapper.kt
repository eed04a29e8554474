/*
 * Every command the wrapper receives is appended to calls as a short string, in arrival order. The
 * listeners the player side registers are stored in lateinit fields so a test can later fire
 * progress, state and video-track callbacks through them, as a real player would. Seek and go-live
 * call their completion listener before returning. Because of that, completion streams built on
 * them emit within the same call.
 */
package com.galvimex.dioptra.wrapper

import android.content.Context
import android.os.Bundle
import android.view.View
import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.VideoTrack
import com.galvimex.onrewind.ui.player.OnRewindPlayerWrapper

/**
 * A host's player wrapper, as a host names it in PlayerParameters: it records what it is asked to
 * do and keeps the listeners, through which a test reports the player's side.
 */
class RecordingWrapper(context: Context, val args: Bundle?) : OnRewindPlayerWrapper {
    /**
     * Created once at construction and returned by every getPlayerView call, so a test can check
     * by identity where the player view was attached.
     */
    val view = View(context)
    /**
     * Tests compare this log with exact string lists, so the formats below are part of their
     * expectations: the state's toString, "seek" plus milliseconds, and "video" plus the track
     * height.
     */
    val calls = mutableListOf<String>()
    /**
     * Set only through the matching setter; reading one of these before it is registered throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressListener: OnProgressUpdateListener
    lateinit var stateListener: OnPlayerStateListener
    lateinit var videoTracksListener: OnVideoTracksListener

    override fun setOnProgressUpdateListener(listener: OnProgressUpdateListener) { progressListener = listener }
    override fun setOnPlayerStateListener(listener: OnPlayerStateListener) { stateListener = listener }
    override fun setOnVideoTracksListener(listener: OnVideoTracksListener) { videoTracksListener = listener }
    /**
     * The audio-track listener and retry are accepted but not recorded, so no test can observe
     * them.
     */
    override fun setOnAudioTracksListener(listener: OnAudioTracksListener) = Unit
    override fun getPlayerView(): View = view
    override fun setPlaybackState(state: PlaybackState) { calls += "$state" }
    override fun seek(progress: Long, listener: OnSeekCompletedListener) { calls += "seek $progress"; listener.onCompleted() }
    override fun goLive(listener: OnSeekCompletedListener) { calls += "live"; listener.onCompleted() }
    override fun selectVideoTrack(videoTrack: VideoTrack) { calls += "video ${videoTrack.height}" }
    override fun selectAudioTrack(audioTrack: AudioTrack) { calls += "audio ${audioTrack.lang}" }
    /**
     * Fixed answers: speed 1, speed changes supported, never muted. The setters only log and never
     * change these answers.
     */
    override fun getPlaybackSpeed() = 1f
    override fun setPlaybackSpeed(speed: Float) { calls += "speed $speed" }
    override fun isPlaybackSpeedSupported() = true
    override fun isMuted() = false
    override fun setMuted(muted: Boolean) { calls += "muted $muted" }
    override fun retry() = Unit
}
