/*
 * Adapts a PlayerWrapper to the reactive VideoPlayback contract: player callbacks are pushed into
 * Rx subjects, and values sent into the exposed observers and subjects become calls on the player.
 * Position, buffer and duration callbacks are merged into one Progress stream. Speed and track
 * subjects are watched on the UI scheduler and passed on to the player. Seek and goLive share one
 * completion listener that feeds seekCompleted. The Lifecycle methods forward to the wrapper, and
 * onDestroy also disposes the subscriptions held in disposables.
 */
package com.galvimex.dioptra.wrapper

import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.DefaultSchedulerProvider
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.PlayerState
import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.SchedulerProvider
import com.galvimex.dioptra.core.SimpleObserver
import com.galvimex.dioptra.core.Source
import com.galvimex.dioptra.core.VideoPlayback
import com.galvimex.dioptra.core.VideoTrack

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class WrapperPresenter<T>(
    val playerWrapper: T,
    schedulerProvider: SchedulerProvider = DefaultSchedulerProvider()
) : VideoPlayback<String> where T : PlayerWrapper {

    override var source: Source<String>? = null

    /**
     * A PublishSubject, so positions reported before a subscriber exists are not replayed.
     */
    private val currentPosition: PublishSubject<Long> = PublishSubject.create()
    private val duration: PublishSubject<Long> = PublishSubject.create()
    /**
     * Starts at 0 so Progress can be emitted before any buffer report arrives.
     */
    private val buffer: BehaviorSubject<Long> = BehaviorSubject.createDefault(0L)

    private val disposables = CompositeDisposable()

    /**
     * Replays the last Progress to late subscribers and is fed only by the combineLatest in init.
     */
    override val progress: BehaviorSubject<Progress> = BehaviorSubject.create()

    /**
     * Defaults to 1F, and because it replays, the subscription in init sends 1F to the player on
     * the UI scheduler right away.
     */
    override val playbackSpeed: Subject<Float> = BehaviorSubject.createDefault(1F)

    override val playerState = BehaviorSubject.create<PlayerState>()

    override val availableVideoTracks = BehaviorSubject.create<List<VideoTrack>>()
    override val videoTrack: Subject<VideoTrack> = PublishSubject.create()

    override val availableAudioTracks = BehaviorSubject.create<List<AudioTrack>>()
    override val audioTrack: Subject<AudioTrack> = PublishSubject.create()

    init {
        playerWrapper.setOnProgressUpdateListener(
            object : OnProgressUpdateListener {
                override fun onProgressUpdated(progress: Long) {
                    currentPosition.onNext(progress)
                }

                override fun onDurationUpdated(duration: Long) {
                    this@WrapperPresenter.duration.onNext(duration)
                }

                override fun onBufferUpdated(buffer: Long) {
                    this@WrapperPresenter.buffer.onNext(buffer)
                }
            }
        )
        // Emits only after position and duration have each emitted once (buffer starts at 0), then
        // on every change; e.g. pos 5000, buf 0, dur 60000 gives Progress(5000, 0, 60000).
        Observable.combineLatest(
            currentPosition, buffer, duration, Function3<Long, Long, Long, Progress> { pos, buf, dur ->
            Progress(
                pos,
                buf,
                dur
            )
        }
        )
            .subscribe(progress)

        // Passing through observeOn(ui) makes setPlaybackSpeed run on the UI scheduler whatever
        // thread emitted the speed.
        disposables += playbackSpeed.observeOn(schedulerProvider.ui())
            .subscribe(object : Consumer<Float> {
                override fun accept(t: Float) {
                    playerWrapper.setPlaybackSpeed(t)
                }
            })

        playerWrapper.setOnPlayerStateListener(object : OnPlayerStateListener {
            override fun onNewState(state: PlayerState) {
                playerState.onNext(state)
            }
        })

        playerWrapper.setOnVideoTracksListener(object : OnVideoTracksListener {
            override fun onVideoTracksAvailable(tracks: List<VideoTrack>) {
                availableVideoTracks.onNext(tracks)
            }

            override fun onVideoTrackSelected(track: VideoTrack) {
                videoTrack.onNext(track)
            }
        })

        disposables += videoTrack.observeOn(schedulerProvider.ui())
            .subscribe(object : Consumer<VideoTrack> {
                override fun accept(track: VideoTrack) {
                    playerWrapper.selectVideoTrack(track)
                }
            })

        playerWrapper.setOnAudioTracksListener(object : OnAudioTracksListener {
            override fun onAudioTracksAvailable(tracks: List<AudioTrack>) {
                availableAudioTracks.onNext(tracks)
            }

            override fun onAudioTrackSelected(track: AudioTrack) {
                audioTrack.onNext(track)
            }
        })

        disposables += audioTrack.observeOn(schedulerProvider.ui())
            .subscribe(object : Consumer<AudioTrack> {
                override fun accept(track: AudioTrack) {
                    playerWrapper.selectAudioTrack(track)
                }
            })
    }

    /**
     * Each Boolean pushed here sets the player's mute state directly, on the caller's thread.
     */
    override val mute: Observer<Boolean> = object : SimpleObserver<Boolean>() {
        override fun onNext(t: Boolean) {
            playerWrapper.setMuted(t)
        }
    }

    /**
     * The wrapper is queried once, at construction, and later changes in its support are not
     * reflected.
     */
    override val isPlaybackSpeedSupported: Observable<Boolean> =
        Observable.just(playerWrapper.isPlaybackSpeedSupported())

    /**
     * Shared by seek and goLive, so a seekCompleted value does not say which one finished.
     * seekCompleted is initialised below, but it is only read when the player calls onCompleted.
     */
    private val onCompleteListener = object : OnSeekCompletedListener {
        override fun onCompleted() {
            seekCompleted.onNext(true)
        }
    }

    override val seekCompleted = PublishSubject.create<Boolean>()

    /**
     * Unlike speed and track changes, there is no observeOn here, so seek runs on whatever thread
     * emits the position.
     */
    override val seek: Observer<Long> = object : SimpleObserver<Long>() {
        override fun onNext(t: Long) {
            playerWrapper.seek(t, onCompleteListener)
        }
    }

    override val goLive: Observer<Unit> = object : SimpleObserver<Unit>() {
        override fun onNext(t: Unit) {
            playerWrapper.goLive(onCompleteListener)
        }
    }

    override val state: Observer<PlaybackState> = object : SimpleObserver<PlaybackState>() {
        override fun onNext(t: PlaybackState) {
            playerWrapper.setPlaybackState(t)
        }
    }

    override fun onCreate() {
        playerWrapper.onCreate()
    }

    override fun onStart() {
        playerWrapper.onStart()
    }

    override fun onResume() {
        playerWrapper.onResume()
    }

    override fun onPause() {
        playerWrapper.onPause()
    }

    override fun onStop() {
        playerWrapper.onStop()
    }

    /**
     * The wrapper is destroyed first, then the speed and track subscriptions that call into it are
     * disposed.
     */
    override fun onDestroy() {
        playerWrapper.onDestroy()
        disposables.dispose()
    }
}
