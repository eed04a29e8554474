/*
 * Puts several seek presenters behind one. Values pushed into this object's input subjects reach
 * every wrapped presenter. Live requests and seek events from any wrapped presenter come out on
 * this object's own subjects. The wiring is made once, at construction.
 */
package com.galvimex.onrewind.mediacontroller.controller

import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.SeekEvent
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class OnRewindCompositeSeekPresenter(
    vararg presenters: OnRewindSeekPresenter
) : OnRewindSeekPresenter {
    private val presenters: List<OnRewindSeekPresenter> = listOf(*presenters)

    /**
     * Starts with an empty list and replays its latest value, so each presenter gets markers as
     * soon as it is wired.
     */
    override val markers = BehaviorSubject.createDefault<List<Marker>>(emptyList())
    override val timelineInfo = BehaviorSubject.create<TimelineInfo>()
    override val isLive = BehaviorSubject.create<Boolean>()
    override val liveRequested = PublishSubject.create<Unit>()
    override val streamOffset = BehaviorSubject.createDefault<Long>(0L)
    override val progress = PublishSubject.create<Progress>()
    override val seekEvents = PublishSubject.create<SeekEvent>()

    init {
        presenters.forEach { presenter ->
            markers.subscribe(presenter.markers)
            timelineInfo.subscribe(presenter.timelineInfo)
            isLive.subscribe(presenter.isLive)
            streamOffset.subscribe(presenter.streamOffset)
            progress.subscribe(presenter.progress)

            // Reverse direction: each presenter's events are merged into one shared stream.
            presenter.liveRequested.subscribe(liveRequested)
            presenter.seekEvents.subscribe(seekEvents)
        }
    }

    override fun destroy() {
        presenters.forEach { it.destroy() }
    }
}
