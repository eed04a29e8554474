/*
 * Bridges a media controller and a video playback with RxJava links, all made once at
 * construction: controller input (play, track, seek, rewind, go-live, mute) drives playback, and
 * playback state, tracks and progress flow back to the controller, mostly observed on the UI
 * scheduler. Player state also drives keepScreenState.
 */
package com.galvimex.dioptra.core

import io.reactivex.subjects.BehaviorSubject

open class VideoPlayerPresenter<CONTROLLER : MediaControls, SOURCE_TYPE : Any, PLAYBACK : VideoPlayback<SOURCE_TYPE>>(
    val controller: CONTROLLER,
    val playback: PLAYBACK,
    val schedulerProvider: SchedulerProvider = DefaultSchedulerProvider()
) : Lifecycle {

    /**
     * Replays its latest flag to each new subscriber.
     */
    val keepScreenState = BehaviorSubject.create<Boolean>()

    init {

        // connections controller -> playback
        controller.play
            .observeOn(schedulerProvider.ui())
            .subscribe(playback.state)

        // Tracks also flow back through the reverse link below; each direction drops consecutive
        // values that are equal by VideoTrack.equals.
        controller.videoTrack
            .distinctUntilChanged()
            .observeOn(schedulerProvider.ui())
            .subscribe(playback.videoTrack)

        // Only Stop events seek; the seek value is multiplied by the latest duration, e.g. 0.25 of
        // 120000 gives 30000, and nothing is emitted before playback.progress has emitted once.
        controller.seek
            .filter { it is SeekEvent.Stop }
            .map { it.progress }
            .withLatestFrom(playback.progress) { seek, progress -> (seek * progress.duration).toLong() }
            .observeOn(schedulerProvider.ui())
            .subscribe(playback.seek)

        // Adds the rewind offset to the current position, clamped at zero: 5000 plus -10000 gives
        // 0.
        controller.rewind
            .withLatestFrom(playback.progress) { rewind, progress -> Math.max(progress.progress + rewind, 0L) }
            .observeOn(schedulerProvider.ui())
            .subscribe(playback.seek)

        controller.goLive
            .observeOn(schedulerProvider.ui())
            .subscribe(playback.goLive)

        controller.isMuted
            .observeOn(schedulerProvider.ui())
            .subscribe(playback.mute)

        // connections playback -> controller
        playback.playerState
            .observeOn(schedulerProvider.ui())
            .subscribe(controller.state)

        playback.availableVideoTracks
            .observeOn(schedulerProvider.ui())
            .subscribe(controller.videoTracks)

        playback.videoTrack
            .distinctUntilChanged()
            .observeOn(schedulerProvider.ui())
            .subscribe(controller.videoTrack)

        // Runs on the emitting thread, with no switch to the UI scheduler.
        playback.seekCompleted
            .subscribe(controller.seekCompleted)

        playback.progress
            .distinctUntilChanged()
            .observeOn(schedulerProvider.ui())
            .subscribe(controller.progress)

        // The screen stays on while preparing, while stuck, during an ad that is preparing,
        // buffering or ready, or while playing.
        playback.playerState
            .map {
                when (it) {
                    PlayerState.PREPARING, PlayerState.STUCK -> true
                    is PlayerState.AD -> when (it.adState) {
                        AdState.PREPARING, AdState.BUFFERING, AdState.READY -> true
                        else -> false
                    }
                    is PlayerState.READY -> it.playbackState == PlaybackState.PLAYING
                    else -> false
                }
            }
            .observeOn(schedulerProvider.ui())
            .subscribe(keepScreenState)
    }

    fun setFullscreen(isFullscreen: Boolean) {
        controller.screenMode.onNext(if (isFullscreen) ScreenMode.FULLSCREEN else ScreenMode.NORMAL)
    }
}
