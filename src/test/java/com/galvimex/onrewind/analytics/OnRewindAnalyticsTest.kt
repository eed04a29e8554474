/*
 * Events sent through the analytics object must reach every listener registered on
 * OnRewindAnalyticsManager at send time, and removing a listener stops delivery to it. sendEvent
 * is given a lambda that returns a configured builder. The event that comes out is stamped with
 * data from the last EventData passed to updateEventData: a name built from the two teams and the
 * external game id.
 */
package com.galvimex.onrewind.analytics

import com.galvimex.onrewind.domain.entity.event.EventData
import com.galvimex.onrewind.domain.entity.event.EventType
import com.galvimex.onrewind.domain.entity.event.Periods
import com.galvimex.onrewind.domain.entity.event.SportType
import com.galvimex.onrewind.domain.entity.event.Team
import com.galvimex.onrewind.domain.entity.event.TimelineData
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import com.galvimex.onrewind.domain.entity.event.TimelineType
import org.junit.Assert.assertEquals
import org.junit.Test

class OnRewindAnalyticsTest {

    @Test
    fun eventsReachEveryRegisteredListener() {
        val manager = OnRewindAnalyticsManager()
        val first = mutableListOf<OnRewindEvent>()
        val second = mutableListOf<OnRewindEvent>()
        manager.addEventListener { first += it }
        // Kept in a variable because removal needs the same listener instance that was added.
        val removed = OnRewindEventListener { second += it }
        manager.addEventListener(removed)

        val analytics = manager.createAnalytics()
        // Only two of these positional values are read back: the external id "game-7" and the
        // double timeline with Home and Away teams.
        analytics.updateEventData(EventData(
            EventType.REPLAY, "", emptyList(), emptyList(), emptyList(), emptyList(), null, emptyList(), null,
            emptySet(), null, "game-7", TimelineInfo(TimelineType.DOUBLE, Periods.MULTIPLE,
                TimelineData(Team("1", "Home", "HOM"), Team("2", "Away", "AWY"))), SportType.FOOTBALL
        ))
        analytics.sendEvent { StatsEvent.Builder().setAction(StatsEvent.ACTION_TAB).addParam(StatsEvent.PARAM_PAGE, "table") }
        // Removed between the two sends, so the second list is expected to hold only the first
        // event.
        manager.removeEventListener(removed)
        analytics.sendEvent { TimeWheelEvent.Builder().setAction(TimeWheelEvent.ACTION_REWIND) }

        // Action constants come out as lowercase strings, "tab" and "rewind", and PARAM_PAGE as
        // the key "page".
        assertEquals(listOf("tab", "rewind"), first.map { it.action })
        assertEquals(mapOf("page" to "table"), first[0].params)
        // The name joins the home and away team names with " VS ".
        assertEquals("Home VS Away", first[0].name)
        assertEquals("game-7", first[1].eventId)
        assertEquals(1, second.size)
    }
}
