/*
 * Defines the contract between the media controller's view and its presenter, on top of the base
 * MediaControls. Members typed as Observer are inputs: the presenter pushes share/like enablement,
 * offset, markers, timeline info, live state and visibility flags into the view. Members typed as
 * Observable are outputs the presenter subscribes to, such as button clicks, the period button's
 * text and icon, and the controller mode.
 */
package com.galvimex.onrewind.mediacontroller.controller

import com.galvimex.dioptra.core.MediaControls
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import com.galvimex.onrewind.domain.util.Optional
import com.galvimex.onrewind.mediacontroller.MediaControllerMode
import io.reactivex.Observable
import io.reactivex.Observer

interface OnRewindMediaControls : MediaControls {

    /**
     * Each Observer here takes new values with onNext, and the implementing view reflects the
     * latest one.
     */
    val shareEnabled: Observer<Boolean>
    val likeEnabled: Observer<Boolean>
    val offset: Observer<Long>
    val markers: Observer<List<Marker>>
    val timelineInfo: Observer<TimelineInfo>
    val isLive: Observer<Boolean>
    val periodButtonText: Observable<Optional<CharSequence>>
    val periodButtonIcon: Observable<Optional<String>>
    /**
     * Each click stream emits Unit once per tap, with no payload.
     */
    val multicamClick: Observable<Unit>
    val navigateUpClick: Observable<Unit>
    val likeClick: Observable<Unit>
    val shareClick: Observable<Unit>
    val retryClick: Observable<Unit>
    val chatClick: Observable<Unit>
    val periodClick: Observable<Unit>
    val tutorialClick: Observable<Unit>
    val filterClick: Observable<Unit>
    val settingsClick: Observable<Unit>
    val statsClick: Observable<Unit>
    val periodFilterVisibility: Observer<Boolean>
    val tutorialVisibility: Observer<Boolean>
    val statsVisibility: Observer<Boolean>
    val settingsVisibility: Observer<Boolean>
    val multicamVisibility: Observer<Boolean>
    val chatVisibility: Observer<Boolean>
    val controllerMode: Observable<MediaControllerMode>
}
