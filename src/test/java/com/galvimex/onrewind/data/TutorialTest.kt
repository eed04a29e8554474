/*
 * Checks which tutorial screens GetTutorialScreensForEventInteractor offers for an event, and that
 * seen marks persist. Each manager() call builds a fresh TutorialManagerImpl over the preferences
 * from DataModule, so what one manager marks as seen must be read back from storage by the next. A
 * replay without modules is offered the VOD navigation screen. A live event with markers and stats
 * adds the period, filter and stats screens and the live navigation screen.
 */
package com.galvimex.onrewind.data

import org.robolectric.RuntimeEnvironment
import com.galvimex.onrewind.data.di.DataModule
import com.galvimex.onrewind.domain.entity.TutorialScreen
import com.galvimex.onrewind.domain.entity.event.EventData
import com.galvimex.onrewind.domain.entity.event.EventType
import com.galvimex.onrewind.domain.entity.event.OnRewindModule
import com.galvimex.onrewind.domain.entity.event.Periods
import com.galvimex.onrewind.domain.entity.event.SportType
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import com.galvimex.onrewind.domain.entity.event.TimelineType
import com.galvimex.onrewind.domain.tutorial.GetTutorialScreensForEventInteractor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TutorialTest {

    /**
     * A new instance on each call, all over the same application's preferences, so every check
     * reads stored state rather than one object's memory.
     */
    private fun manager() = TutorialManagerImpl(DataModule().provideOnRewindPreference(RuntimeEnvironment.getApplication()))

    /**
     * All other fields are empty or null; the event is on a single timeline without periods, so
     * only the type and the modules vary between calls.
     */
    private fun event(type: EventType, vararg modules: OnRewindModule) = EventData(
        type, "", emptyList(), emptyList(), emptyList(), emptyList(), null, emptyList(), null, modules.toSet(),
        null, null, TimelineInfo(TimelineType.SINGLE, Periods.NO_PERIODS, null), SportType.FOOTBALL
    )

    @Test
    fun screensFollowTheEventAndSeenOnesAreRemembered() {
        val interactor = GetTutorialScreensForEventInteractor(manager())
        assertEquals(
            listOf(TutorialScreen.INTRO, TutorialScreen.TIMEWHEEL, TutorialScreen.VIDEO_VOD_NAVIGATION),
            interactor.execute(event(EventType.REPLAY))
        )
        assertEquals(
            listOf(TutorialScreen.INTRO, TutorialScreen.TIMEWHEEL, TutorialScreen.PERIOD, TutorialScreen.FILTER,
                TutorialScreen.STATS, TutorialScreen.VIDEO_LIVE_NAVIGATION),
            interactor.execute(event(EventType.LIVE_ON, OnRewindModule.MARKERS, OnRewindModule.STATS))
        )

        manager().markAsSeen(TutorialScreen.INTRO)
        manager().markAsSeen(TutorialScreen.VIDEO_LIVE_NAVIGATION)

        // a new manager reads the SDK's preferences again: the VOD screen shares the live one's key
        assertEquals(listOf(TutorialScreen.TIMEWHEEL), GetTutorialScreensForEventInteractor(manager()).execute(null))
        // reset clears every seen mark, so a later manager lists all screens as unseen, in enum
        // order.
        manager().reset()
        assertEquals(TutorialScreen.values().toList(), manager().unseenScreens)
    }
}
