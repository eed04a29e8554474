/*
 * Seek presenter contract that adds inputs for markers, timeline info, live state and stream
 * offset, a liveRequested event stream, and a destroy call.
 */
package com.galvimex.onrewind.mediacontroller.controller

import com.galvimex.dioptra.core.ISeekPresenter
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import io.reactivex.Observable
import io.reactivex.Observer

interface OnRewindSeekPresenter : ISeekPresenter {
    val markers: Observer<List<Marker>>
    val timelineInfo: Observer<TimelineInfo>
    val isLive: Observer<Boolean>
    val streamOffset: Observer<Long>
    val liveRequested: Observable<Unit>
    fun destroy()
}
