/*
 * Relays the controller's clicks, visibility flags and playback data between its view, its seek
 * presenter and the streams it inherits, using Rx subjects. The init block does all the wiring
 * once. Seek events, go-live requests, offset, markers and live status are forwarded to the seek
 * presenter. Progress plus offset is matched against parent markers to drive the period button's
 * icon and text. Error player states become error messages, and onDestroy tears the view and seek
 * presenter down.
 */
package com.galvimex.onrewind.mediacontroller.controller

import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.PlayerState
import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.SeekEvent
import com.galvimex.dioptra.core.VisibilityEvent
import com.galvimex.dioptra.simplecontroller.SimpleMediaControllerPresenter
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import com.galvimex.onrewind.domain.util.Optional
import com.galvimex.onrewind.mediacontroller.MediaControllerMode
import com.galvimex.onrewind.playback.OnRewindPlaybackException
import io.reactivex.Observer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class OnRewindControllerPresenter(view: OnRewindControllerView) :
    OnRewindMediaControls,
    SimpleMediaControllerPresenter<OnRewindSeekPresenter, OnRewindControllerView>(view) {

    override val markers: PublishSubject<List<Marker>> = PublishSubject.create()
    override val timelineInfo: Observer<TimelineInfo> = seekPresenter.timelineInfo
    override val periodClick: PublishSubject<Unit> = PublishSubject.create()
    override val filterClick: PublishSubject<Unit> = PublishSubject.create()
    override val likeClick: PublishSubject<Unit> = PublishSubject.create()
    override val shareClick: PublishSubject<Unit> = PublishSubject.create()
    override val multicamClick: PublishSubject<Unit> = PublishSubject.create()
    override val statsClick: PublishSubject<Unit> = PublishSubject.create()
    override val chatClick: PublishSubject<Unit> = PublishSubject.create()
    override val settingsClick: PublishSubject<Unit> = PublishSubject.create()
    override val tutorialClick: PublishSubject<Unit> = PublishSubject.create()
    override val navigateUpClick: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Defaults to 0 so that timeToString and the withLatestFrom below have an offset from the
     * start.
     */
    override val offset: BehaviorSubject<Long> = BehaviorSubject.createDefault(0L)
    override val multicamVisibility: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val chatVisibility: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val statsVisibility: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val tutorialVisibility: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val settingsVisibility: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val periodFilterVisibility: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val shareEnabled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val likeEnabled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Has no default, so the seek presenter gets no live status until one is pushed.
     */
    override val isLive: BehaviorSubject<Boolean> = BehaviorSubject.create()

    override val seek: PublishSubject<SeekEvent> = PublishSubject.create()

    override val periodButtonIcon: PublishSubject<Optional<String>> = PublishSubject.create()
    override val periodButtonText: PublishSubject<Optional<CharSequence>> = PublishSubject.create()
    /**
     * A BehaviorSubject, so a subscriber that arrives late still gets the last error message.
     */
    val playbackErrorMessage: BehaviorSubject<OnRewindPlaybackErrorMessage> = BehaviorSubject.create()

    override fun timeToString(time: Long): String {
        // Shows stream time rather than player time: time 5000 with offset 60000 is formatted as
        // 65000.
        val streamTime = time + (offset.value ?: 0L)
        return super.timeToString(streamTime)
    }

    override val retryClick: PublishSubject<Unit> = PublishSubject.create()

    init {
        // Each seek from the seek bar is re-emitted on seek and also sends KEEP to
        // visibilityChange.
        seekPresenter.seekEvents.subscribe(seek)
        seek.map { VisibilityEvent.KEEP }.subscribe(visibilityChange)
        // A live request from the seek presenter reaches goLive, and every goLive emission becomes
        // PLAYING on play.
        goLive.map { PlaybackState.PLAYING }.subscribe(play)
        seekPresenter.liveRequested.subscribe(goLive)

        offset.subscribe(seekPresenter.streamOffset)
        markers.subscribe(seekPresenter.markers)

        isLive.subscribe(seekPresenter.isLive)

        // Only parent markers can set the period button.
        val parentMarkers = markers.map { markers ->
            markers.filter { it.isParent }
        }
        // withLatestFrom drops progress events until both offset and parentMarkers have emitted.
        // Because markers has no replay, progress arriving before the first marker list yields
        // nothing. Example: progress 30000 plus offset 10000 is 40000, which matches a marker
        // spanning 35000 to 50000, since both bounds are inclusive.
        val currentParentMarker = progress
            .withLatestFrom(offset, BiFunction { progressEvent: Progress, streamOffset: Long ->
                progressEvent.progress + streamOffset
            })
            .withLatestFrom(parentMarkers, BiFunction { progressValue: Long, markers: List<Marker> ->
                markers.forEach { marker ->
                    if (marker.startTime <= progressValue && marker.endTime >= progressValue) {
                        // When markers overlap, the first match in list order wins.
                        return@BiFunction Optional.create(marker)
                    }
                }
                // Sending empty when nothing matches clears the icon and text.
                return@BiFunction Optional.empty<Marker>()
            })
        // currentParentMarker is subscribed twice, so the combine chain runs separately for the
        // icon and for the text.
        currentParentMarker
            .map { marker ->
                Optional.createOrEmpty(marker.getOrNull()?.iconUrl)
            }
            .subscribe(periodButtonIcon)

        currentParentMarker
            .map { marker ->
                Optional.createOrEmpty(marker.getOrNull()?.description as? CharSequence)
            }
            .subscribe(periodButtonText)

        state.filter { it is PlayerState.ERROR }
            .map { state ->
                val cause = (state as PlayerState.ERROR).cause
                // Only OnRewindPlaybackException keeps its message and recoverable flag; any other
                // cause maps to EMPTY.
                when (cause) {
                    is OnRewindPlaybackException -> OnRewindPlaybackErrorMessage(
                        cause.message,
                        cause.isRecoverable
                    )
                    else -> OnRewindPlaybackErrorMessage.EMPTY
                }
            }
            .subscribe(playbackErrorMessage)
    }



    override fun onDestroy() {
        // The qualifier selects the superclass implementation, which runs before the view and the
        // seek presenter are destroyed.
        super<SimpleMediaControllerPresenter>.onDestroy()
        view.destroy()
        seekPresenter.destroy()
    }

    /**
     * Returns 8 on every read.
     */
    override val hideTimeoutInSeconds get() = 8L

    /**
     * Starts in ENRICHED mode, and subscribers get the current mode as soon as they subscribe.
     */
    override val controllerMode: BehaviorSubject<MediaControllerMode> = BehaviorSubject.createDefault(MediaControllerMode.ENRICHED)
}
