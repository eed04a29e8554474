/*
 * Contract for tagging events with the current event's data and emitting them.
 */
package com.galvimex.onrewind.analytics

import com.galvimex.onrewind.domain.entity.event.EventData

interface OnRewindAnalytics {
    fun updateEventData(eventData: EventData)
    fun sendEvent(block: () -> OnRewindEvent.Builder<*>)
}
