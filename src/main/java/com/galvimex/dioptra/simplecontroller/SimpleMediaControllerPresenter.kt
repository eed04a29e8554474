/*
 * Turns player state, playback progress and seek events from the view's seek presenter into RxJava
 * subjects that the view binds to and the player reads from. All wiring is set up once in init,
 * and the subjects are the only shared state. Progress text is frozen while the user drags, and
 * shows the drag position instead. Clicks on play, mute and fullscreen toggle the latest value of
 * their subject. Visibility events are folded into the current visibility, and soft visibility
 * auto-hides after a quiet period.
 */
package com.galvimex.dioptra.simplecontroller

import com.galvimex.dioptra.core.AdState
import com.galvimex.dioptra.core.DefaultSchedulerProvider
import com.galvimex.dioptra.core.IMediaControlsView
import com.galvimex.dioptra.core.ISeekPresenter
import com.galvimex.dioptra.core.MediaControls
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.PlayerState
import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.SchedulerProvider
import com.galvimex.dioptra.core.ScreenMode
import com.galvimex.dioptra.core.SeekEvent
import com.galvimex.dioptra.core.VideoTrack
import com.galvimex.dioptra.core.Visibility
import com.galvimex.dioptra.core.VisibilityEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * @see MediaControls
 */
open class SimpleMediaControllerPresenter<SEEK : ISeekPresenter, VIEW : IMediaControlsView<SEEK>>(
    protected val view: VIEW,
    protected val schedulerProvider: SchedulerProvider = DefaultSchedulerProvider()
) : MediaControls {

    /**
     * Cleared by onDestroy.
     */
    protected val disposables = CompositeDisposable()

    /**
     * Debounce period in seconds for auto-hiding soft visibility. It is read while init builds the
     * hide chain.
     */
    open val hideTimeoutInSeconds: Long = DEFAULT_HIDE_TIMEOUT

    //when seekbar or progressbar dragged we are forbidding updates of progressText
    internal val canUpdateProgress: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

    //subjects which represents ui
    val progressText = PublishSubject.create<String>()
    val totalText = PublishSubject.create<String>()
    val progressVisibility = BehaviorSubject.create<Boolean>()
    val playClicked = PublishSubject.create<Unit>()
    val muteClicked = PublishSubject.create<Unit>()
    val fullscreenClicked = PublishSubject.create<Unit>()
    val playbackStateSubject = BehaviorSubject.create<PlaybackState>()
    /**
     * Starts hidden. The seed also lets withLatestFrom combine the first visibility event.
     */
    val visible = BehaviorSubject.createDefault<Visibility>(Visibility.SOFT(false))
    val playbackErrorVisibility = BehaviorSubject.createDefault(false)

    override val visibilityChange: BehaviorSubject<VisibilityEvent> = BehaviorSubject.create()

    override val screenMode = BehaviorSubject.createDefault(ScreenMode.NORMAL)

    override val videoTrack: Subject<VideoTrack> = BehaviorSubject.create()

    override val progress: BehaviorSubject<Progress> = BehaviorSubject.create()

    override val state: BehaviorSubject<PlayerState> = BehaviorSubject.create()

    override val videoTracks = BehaviorSubject.create<List<VideoTrack>>()

    override val seekCompleted = PublishSubject.create<Boolean>()

    /**
     * Exposes the seek presenter's events unchanged, so the player sees the same drag stream that
     * locks the progress text.
     */
    override val seek: Observable<SeekEvent> = seekPresenter.seekEvents

    override val goLive = BehaviorSubject.create<Unit>()

    override val play = BehaviorSubject.create<PlaybackState>()

    override val rewind = BehaviorSubject.create<Long>()

    override val isMuted = BehaviorSubject.createDefault(false)

    init {
        //update canUpdateProgress (forbid update of ui elements while seeking)
        seekPresenter
            .seekEvents
            .map { false }//forbid update ui of progress on seek
            .subscribe(canUpdateProgress)

        // False only for a Stop event.
        val isSeeking = seekPresenter
            .seekEvents
            .map { it !is SeekEvent.Stop }

        //allow update again once seek is completed and no longer seeking
        seekCompleted
            .withLatestFrom(isSeeking, BiFunction<Boolean, Boolean, Boolean> { seekCompleted: Boolean, isSeeking: Boolean ->
                seekCompleted && !isSeeking
            })
            .subscribe(canUpdateProgress)

        // Passes progress only while canUpdateProgress holds true, so player ticks cannot
        // overwrite the text during a drag. A seekCompleted emission is dropped until a seek event
        // has arrived, and it unlocks only if the last seek event was Stop.
        val progressLive = progress
            .withLatestFrom(canUpdateProgress, BiFunction { p: Progress, lock: Boolean ->
                p to lock
            })
            .filter { (_, lock: Boolean) -> lock }
            .map { it.first }

        progressLive
            .map { timeToString(it.progress) }
            .subscribe(progressText)

        progress
            .map { timeToString(it.duration) }
            .subscribe(totalText)

        //handling seek
        seekPresenter
            .seekEvents
            .withLatestFrom(progress, BiFunction<SeekEvent, Progress, String> { seekEvent, progress ->
                val seekTime = progressToTime(seekEvent.progress, progress.duration)
                // Each seek event shows its target time. For example, a fraction of 0.25 of a
                // 600000 ms duration gives 150000, shown as "02:30". Events that arrive before any
                // progress are dropped.
                timeToString(seekTime)
            })
            .subscribe(progressText)

        //forward unlocked progress to the seek presenter
        progressLive.subscribe(seekPresenter.progress)

        //map playerState to playbackState
        state
            .map {
                when {
                    // A stalled player still reports PLAYING, so the play button does not flip
                    // during a stall. Every state other than READY reports PAUSED.
                    it == PlayerState.STUCK -> PlaybackState.PLAYING
                    it is PlayerState.READY -> it.playbackState
                    else -> PlaybackState.PAUSED
                }
            }
            .distinctUntilChanged()
            .subscribe(playbackStateSubject)

        state
            .flatMap<VisibilityEvent> { playerState: PlayerState ->
                when (playerState) {
                    is PlayerState.AD -> {
                        // Other ad states emit nothing and leave visibility as it is.
                        return@flatMap when (playerState.adState) {
                            AdState.ENDED, AdState.SKIPPED -> Observable.just(VisibilityEvent.ACCEPT_SOFT)
                            AdState.PREPARING, AdState.READY, AdState.BUFFERING -> Observable.just(VisibilityEvent.FORCE(false))
                            else -> Observable.empty()
                        }
                    }
                    is PlayerState.ERROR -> {
                        return@flatMap Observable.just(VisibilityEvent.ACCEPT_SOFT)
                    }
                    else -> return@flatMap Observable.empty<VisibilityEvent>()
                }
            }
            .subscribe(visibilityChange)

        playClicked
            .map {
                // With no playback state yet, the value is null, so the first click requests
                // PLAYING.
                val playbackState = playbackStateSubject.value
                if (playbackState == PlaybackState.PLAYING) PlaybackState.PAUSED else PlaybackState.PLAYING
            }
            .subscribe(play)

        state
            .map {
                // The loading indicator shows only while preparing or stalled.
                it == PlayerState.PREPARING || it == PlayerState.STUCK
            }
            .distinctUntilChanged()
            .subscribe(progressVisibility)

        muteClicked
            .map {
                val muted = isMuted.value ?: false
                !muted
            }
            .subscribe(isMuted)

        fullscreenClicked
            .map {
                when (screenMode.value ?: ScreenMode.NORMAL) {
                    ScreenMode.NORMAL -> ScreenMode.FULLSCREEN
                    ScreenMode.FULLSCREEN -> ScreenMode.NORMAL
                }
            }
            .subscribe(screenMode)

        // This stream is cold, so calculateVisibility runs once for each of the two subscriptions
        // below.
        val calculatedVisibility = visibilityChange
            .withLatestFrom(visible, BiFunction<VisibilityEvent, Visibility, Visibility> { visibilityEvent, currentVisibility ->
                Defaults.calculateVisibility(visibilityEvent, currentVisibility)
            })

        // The auto-hide chain restarts its timer on each forced or visible result and drops soft
        // hidden ones. Once hideTimeoutInSeconds passes with no new result, it hides only if the
        // last result was soft. A forced result therefore never auto-hides.
        calculatedVisibility
            .filter { visibility ->
                //allow if visibility - forced or if visible now
                visibility is Visibility.FORCE || visibility.isVisible
            }
            .debounce(hideTimeoutInSeconds, TimeUnit.SECONDS, schedulerProvider.computation())
            .filter { visibility -> visibility is Visibility.SOFT }
            .map { Visibility.SOFT(false) }
            .subscribe(visible)

        // Applies each computed visibility at once. The debounced chain above only adds the
        // delayed hide.
        calculatedVisibility
            .subscribe(visible)

        // IDLE is skipped, so an error stays shown until a later state that is neither IDLE nor
        // ERROR arrives.
        state
            .filter { it != PlayerState.IDLE }
            .map { it is PlayerState.ERROR }
            .subscribe(playbackErrorVisibility)
    }

    protected val seekPresenter: SEEK
        get() = view.seekPresenter

    open fun timeToString(time: Long): String {
        // The input is milliseconds. For example, 3723000 gives h=1, m=2, s=3, shown as
        // "01:02:03".
        val t = abs(time)
        val h = t / 3600000
        val m = t % 3600000 / 60000
        val s = t % 60000 / 1000
        // The minus sign appears only when some unit is non-zero. So -65000 gives "-01:05", but
        // -500 gives "00:00".
        val sign = if (time < 0 && (h != 0L || m != 0L || s != 0L)) "-" else ""

        return if (h > 0) {
            // Hours appear only for times of one hour or more.
            String.format("%s%02d:%02d:%02d", sign, h, m, s)
        } else String.format("%s%02d:%02d", sign, m, s)
    }

    private fun progressToTime(progress: Float, total: Long): Long {
        // Scales a fraction by the total, truncated toward zero.
        return (progress * total).toLong()
    }

    /**
     * Must be called to clear disposables
     */
    override fun onDestroy() {
        // Disposes everything held in the composite.
        disposables.dispose()
    }

    companion object {
        /**
         * In seconds.
         */
        const val DEFAULT_HIDE_TIMEOUT = 3L
    }
}
