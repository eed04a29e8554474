/*
 * Contract for a media controls presenter. Observables carry user actions out: play, rewind, seek,
 * go live and mute. Observers take player updates in: state, progress, seek completion and the
 * video track list. Subjects both receive and emit the selected video track, visibility and screen
 * mode.
 */
package com.galvimex.dioptra.core

import io.reactivex.Observable
import io.reactivex.subjects.Subject

import kotlin.Unit

interface MediaControls : Lifecycle {

    val play: Observable<PlaybackState>

    val rewind: Observable<Long>

    val state: io.reactivex.Observer<PlayerState>

    val progress: io.reactivex.Observer<Progress>

    val seek: Observable<SeekEvent>

    val seekCompleted: io.reactivex.Observer<Boolean>

    val videoTrack: Subject<VideoTrack>

    val videoTracks: io.reactivex.Observer<List<VideoTrack>>

    val visibilityChange: Subject<VisibilityEvent>

    val screenMode: Subject<ScreenMode>

    val goLive: Observable<Unit>

    val isMuted: Observable<Boolean>
}
