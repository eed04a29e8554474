package com.galvimex.onrewind.mediacontroller.view

import com.galvimex.onrewind.analytics.OnRewindEvent
import com.galvimex.onrewind.analytics.TimeWheelEvent
import com.galvimex.onrewind.domain.entity.event.Marker

/**
 * A tap on a wheel marker; the element is the marker's type name.
 */
internal fun markerClickEvent(marker: Marker): OnRewindEvent.Builder<*> = TimeWheelEvent.Builder()
    .setAction(TimeWheelEvent.ACTION_CLICK)
    .addParam(TimeWheelEvent.PARAM_ELEMENT, marker.type.name)

/**
 * A seek made by rotating the wheel, to the given position in seconds.
 */
internal fun seekAnalyticsEvent(seconds: Long): OnRewindEvent.Builder<*> = TimeWheelEvent.Builder()
    .setAction(TimeWheelEvent.ACTION_REWIND)
    .addParam(TimeWheelEvent.PARAM_TIMESTAMP, seconds.toString())
