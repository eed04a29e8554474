/*
 * Stamps each outgoing event with the id and display name from the last EventData passed to
 * updateEventData, then hands it to the track callback. Until updateEventData runs, both values
 * stay null.
 */
package com.galvimex.onrewind.analytics

import com.galvimex.onrewind.domain.entity.event.EventData
import com.galvimex.onrewind.domain.entity.event.SportType

class OnRewindAnalyticsImpl(
    private val track: (OnRewindEvent) -> Unit
) : OnRewindAnalytics {

    private var eventId: String? = null
    private var eventName: String? = null

    override fun updateEventData(eventData: EventData) {
        eventId = eventData.externalEventId
        eventName = buildEventName(eventData)
    }

    override fun sendEvent(block: () -> OnRewindEvent.Builder<*>) {
        block().setEventId(eventId)
            .setEventName(eventName)
            .build()
            .also(track)
    }

    private fun buildEventName(eventData: EventData) = when (eventData.sportType) {
        // Joins the two challenger names with VS; if a name is missing, the text null appears in
        // the string.
        SportType.FOOTBALL ->
            "${eventData.timelineInfo.data?.challengerIn?.name} VS ${eventData.timelineInfo.data?.challengerOut?.name}"
        SportType.CYCLING -> eventData.eventName
        SportType.NONE -> eventData.externalEventId.orEmpty()
    }
}
