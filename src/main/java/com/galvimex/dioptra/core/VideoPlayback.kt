/*
 * Contract for a video player. Observers take commands in: play or pause state, seek position,
 * mute and go live. Observables report player state, seek completion, progress, the available
 * tracks, and whether playback speed is supported. Subjects both set and report the audio track,
 * video track and playback speed.
 */
package com.galvimex.dioptra.core

import io.reactivex.Observable
import io.reactivex.subjects.Subject

import kotlin.Unit

interface VideoPlayback<SOURCE_TYPE> : Lifecycle {

    /**
     * Null until a source is given; giving null stops playback.
     */
    var source: Source<SOURCE_TYPE>?

    val state: io.reactivex.Observer<PlaybackState>

    val playerState: Observable<PlayerState>

    /**
     * Takes a seek target as a Long; the seekCompleted stream then reports a Boolean result.
     */
    val seek: io.reactivex.Observer<Long>

    val seekCompleted: Observable<Boolean>

    val progress: Observable<Progress>

    val mute: io.reactivex.Observer<Boolean>

    val audioTrack: Subject<AudioTrack>

    val availableAudioTracks: Observable<List<AudioTrack>>

    val videoTrack: Subject<VideoTrack>

    val availableVideoTracks: Observable<List<VideoTrack>>

    val isPlaybackSpeedSupported: Observable<Boolean>

    val playbackSpeed: Subject<Float>

    val goLive: io.reactivex.Observer<Unit>
}
