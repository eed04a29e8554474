/*
 * Adapts a plain SeekBar to OnRewindSeekPresenter by handing progress input and seek-event output
 * to a SeekBarPresenter built over a SeekBarViewImpl of that SeekBar. The marker, timeline, live
 * and stream-offset inputs are DummyObserver instances.
 */
package com.galvimex.onrewind.mediacontroller.controller

import android.widget.SeekBar
import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.SeekEvent
import com.galvimex.dioptra.simplecontroller.SeekBarPresenter
import com.galvimex.dioptra.simplecontroller.SeekBarViewImpl
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

class OnRewindSeekBarPresenter(seekBar: SeekBar) : OnRewindSeekPresenter {

    private val presenter = SeekBarPresenter(SeekBarViewImpl(seekBar))

    override val markers: Observer<List<Marker>> = DummyObserver()
    override val timelineInfo: Observer<TimelineInfo> = DummyObserver()
    override val isLive: Observer<Boolean> = DummyObserver()
    /**
     * Custom getters, so every read returns the wrapped presenter's current progress observer and
     * seekEvents stream.
     */
    override val progress: Observer<Progress> get() = presenter.progress
    override val streamOffset: Observer<Long> = DummyObserver()
    override val seekEvents: Observable<SeekEvent> get() = presenter.seekEvents
    /**
     * A PublishSubject that this class never emits to.
     */
    override val liveRequested: Observable<Unit> = PublishSubject.create()

    override fun destroy() {
    }
}
