/*
 * Turns TimeWheelView listener callbacks into RxJava Observables. On subscription, each function
 * assigns a listener to the view and forwards its callbacks as items. A later subscription
 * replaces that listener, so only the latest subscriber gets events.
 */
package com.galvimex.onrewind.mediacontroller.view

import io.reactivex.Observable

/**
 * Reads progressAngle and totalAngle from the view when each callback fires, so every event holds
 * the values of that moment. The stream never completes or errors.
 */
internal fun TimeWheelView.seekChanges() = Observable.create<TimeWheelChangeEvent> {
    onSeekChangeListener = (object : TimeWheelView.OnSeekChangeListener {
        override fun onStart(view: TimeWheelView, fromUser: Boolean) {
            it.onNext(TimeWheelStartChangeEvent(view.progressAngle, view.totalAngle, fromUser))
        }

        override fun onProgressChange(view: TimeWheelView, fromUser: Boolean) {
            it.onNext(TimeWheelProgressChangeEvent(view.progressAngle, view.totalAngle, fromUser))
        }

        override fun onStop(view: TimeWheelView, fromUser: Boolean) {
            it.onNext(TimeWheelStopChangeEvent(view.progressAngle, view.totalAngle, fromUser))

        }
    })
}

internal fun TimeWheelView.markerClicks() = Observable.create<TimeWheelMarker> {
    onMarkerClickListener = (object : TimeWheelView.OnMarkerClickListener {
        override fun onMarkerClicked(marker: TimeWheelMarker) {
            it.onNext(marker)
        }
    })
}

/**
 * Emits Unit because a badge click carries no data; subscribers only learn that a click happened.
 */
internal fun TimeWheelView.liveBadgeClicks()
        = Observable.create<Unit> {
    onLiveBadgeClickListener = (object : TimeWheelView.OnLiveBadgeClickListener {
        override fun onLiveBadgeClicked() {
            it.onNext(Unit)
        }
    })
}
