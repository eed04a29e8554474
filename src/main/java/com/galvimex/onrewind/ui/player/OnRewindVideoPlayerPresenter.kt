/*
 * Presenter that joins an OnRewind controller with a playback and exposes their streams as
 * properties. Each getter returns the controller's or playback's own stream on every access, so
 * callers subscribe to user clicks and playback state there. Setter-style methods call onNext on
 * those same streams. setEventModules maps an event's module set onto control visibility and
 * enabled flags. The control-visibility methods turn booleans into soft or forced VisibilityEvents
 * for the controller.
 */
package com.galvimex.onrewind.ui.player

import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.ScreenMode
import com.galvimex.dioptra.core.VideoPlayback
import com.galvimex.dioptra.core.VideoPlayerPresenter
import com.galvimex.dioptra.core.VideoTrack
import com.galvimex.dioptra.core.VisibilityEvent
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.OnRewindModule
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import com.galvimex.onrewind.mediacontroller.MediaControllerMode
import com.galvimex.onrewind.mediacontroller.controller.OnRewindControllerPresenter
import io.reactivex.Observable
import io.reactivex.Observer

open class OnRewindVideoPlayerPresenter<SOURCE_TYPE : Any, PLAYBACK : VideoPlayback<SOURCE_TYPE>>(
        controller: OnRewindControllerPresenter,
        playback: PLAYBACK
) : VideoPlayerPresenter<OnRewindControllerPresenter, SOURCE_TYPE, PLAYBACK>(controller, playback) {
    /**
     * markers and timelineInfo are typed as Observer, so through this presenter they can only be
     * written to; setMarkers and setTimelineInfo push into them via these getters.
     */
    val markers: Observer<List<Marker>> get() = controller.markers
    val timelineInfo: Observer<TimelineInfo> get() = controller.timelineInfo
    val filterClick: Observable<Unit> get() = controller.filterClick
    val periodClick: Observable<Unit> get() = controller.periodClick
    val shareClick: Observable<Unit> get() = controller.shareClick
    val likeClick: Observable<Unit> get() = controller.likeClick
    /**
     * Each progress item from the playback is mapped to its Long progress field.
     */
    val progress: Observable<Long> get() = playback.progress.map { it.progress }

    val multicamClick: Observable<Unit> get() = controller.multicamClick
    val statsClick: Observable<Unit> get() = controller.statsClick
    val chatClick: Observable<Unit> get() = controller.chatClick
    val settingsClick: Observable<Unit> get() = controller.settingsClick
    val tutorialClick: Observable<Unit> get() = controller.tutorialClick
    val navigateUpClick: Observable<Unit> get() = controller.navigateUpClick

    val isPlaybackSpeedSupported: Observable<Boolean>
        get() = playback.isPlaybackSpeedSupported
    val playbackSpeed: Observable<Float> get() = playback.playbackSpeed
    val audioTrack: Observable<AudioTrack> get() = playback.audioTrack
    val availableAudioTracks: Observable<List<AudioTrack>> get() = playback.availableAudioTracks
    val videoTrack: Observable<VideoTrack> get() = playback.videoTrack
    val availableVideoTracks: Observable<List<VideoTrack>> get() = playback.availableVideoTracks
    val screenMode: Observable<ScreenMode> get() = controller.screenMode
    val fullscreenClicked: Observable<Unit> get() = controller.fullscreenClicked

    /**
     * seek feeds the playback's seek input, while offset goes to the controller instead and never
     * reaches the playback here.
     */
    fun seek(time: Long) = playback.seek.onNext(time)
    fun offset(offset: Long) = controller.offset.onNext(offset)

    /**
     * Selections call onNext on the same playbackSpeed, videoTrack and audioTrack streams that the
     * getters above expose.
     */
    fun selectPlaybackSpeed(speed: Float) = playback.playbackSpeed.onNext(speed)
    fun selectVideoTrack(track: VideoTrack) = playback.videoTrack.onNext(track)
    fun selectAudioTrack(audioTrack: AudioTrack) = playback.audioTrack.onNext(audioTrack)

    fun setMarkers(markers: List<Marker>) = this.markers.onNext(markers)
    fun setTimelineInfo(info: TimelineInfo) = this.timelineInfo.onNext(info)

    fun setMulticamVisibility(visible: Boolean) = controller.multicamVisibility.onNext(visible)
    fun setChatVisibility(visible: Boolean) = controller.chatVisibility.onNext(visible)
    fun setStatsVisibility(visible: Boolean) = controller.statsVisibility.onNext(visible)
    fun setSettingsVisibility(visible: Boolean) = controller.settingsVisibility.onNext(visible)
    fun setTutorialVisibility(visible: Boolean) = controller.tutorialVisibility.onNext(visible)
    fun setWheelFilterPeriodButtonsVisibility(visible: Boolean) = controller.periodFilterVisibility.onNext(visible)

    /**
     * Shows only the controls of the modules the event has.
     */
    fun setEventModules(modules: Set<OnRewindModule>) {
        // Each control follows membership of one module, and MARKERS drives the wheel filter
        // period buttons. For example, modules {CHAT, SHARE} makes chat visible and enables share,
        // while the other six controls are hidden or disabled. An empty set hides or disables all
        // eight.
        setMulticamVisibility(OnRewindModule.MULTICAM in modules)
        setChatVisibility(OnRewindModule.CHAT in modules)
        setStatsVisibility(OnRewindModule.STATS in modules)
        setSettingsVisibility(OnRewindModule.SETTINGS in modules)
        setTutorialVisibility(OnRewindModule.TUTORIAL in modules)
        setWheelFilterPeriodButtonsVisibility(OnRewindModule.MARKERS in modules)
        setShareEnabled(OnRewindModule.SHARE in modules)
        setLikeEnabled(OnRewindModule.LIKE in modules)
    }

    fun setLive(live: Boolean) = controller.isLive.onNext(live)
    fun setShareEnabled(enabled: Boolean) = controller.shareEnabled.onNext(enabled)
    fun setLikeEnabled(enabled: Boolean) = controller.likeEnabled.onNext(enabled)

    /**
     * showControls always sends a SOFT event. The force methods send FORCE(true) or FORCE(false)
     * when enabled is true, and ACCEPT_SOFT when it is false. So forceShowControls(false) and
     * forceHideControls(false) emit the same event.
     */
    fun showControls(show: Boolean) = controller.visibilityChange.onNext(VisibilityEvent.SOFT(show))
    fun forceShowControls(enabled: Boolean) = controller.visibilityChange.onNext(if (enabled) VisibilityEvent.FORCE(true) else VisibilityEvent.ACCEPT_SOFT)
    fun forceHideControls(enabled: Boolean) = controller.visibilityChange.onNext(if (enabled) VisibilityEvent.FORCE(false) else VisibilityEvent.ACCEPT_SOFT)

    fun setControllerMode(mode: MediaControllerMode) = controller.controllerMode.onNext(mode)
    /**
     * This writes to controller.screenMode, the same stream the screenMode getter returns to
     * subscribers.
     */
    fun setScreenMode(mode: ScreenMode) = controller.screenMode.onNext(mode)
}
