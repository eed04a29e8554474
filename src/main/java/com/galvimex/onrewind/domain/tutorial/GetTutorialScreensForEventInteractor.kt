/*
 * Filters the tutorial manager's unseen screens down to those that fit the given event, dropping
 * screens for features the event lacks.
 */
package com.galvimex.onrewind.domain.tutorial

import com.galvimex.onrewind.domain.entity.TutorialScreen
import com.galvimex.onrewind.domain.entity.event.EventData
import com.galvimex.onrewind.domain.entity.event.hasMarkers
import com.galvimex.onrewind.domain.entity.event.hasMulticam
import com.galvimex.onrewind.domain.entity.event.hasStats
import com.galvimex.onrewind.domain.entity.event.isLive

class GetTutorialScreensForEventInteractor(private val tutorialManager: TutorialManager) {

    fun execute(event: EventData?): List<TutorialScreen> {
        // Copied into a new list so the removals below leave the manager's own list untouched.
        val unseenScreens = tutorialManager.unseenScreens.toMutableList()

        // A null event goes to the else branch: the live navigation screen is dropped, and every
        // feature screen below is dropped too.
        if (event != null && event.isLive()) {
            unseenScreens.remove(TutorialScreen.VIDEO_VOD_NAVIGATION)
        } else {
            unseenScreens.remove(TutorialScreen.VIDEO_LIVE_NAVIGATION)
        }

        if (event == null || !event.hasMulticam()) {
            unseenScreens.remove(TutorialScreen.MULTICAM)
        }

        if (event == null || !event.hasStats()) {
            unseenScreens.remove(TutorialScreen.STATS)
        }

        // An event without markers gets neither the filter nor the period tutorial.
        if (event == null || !event.hasMarkers()) {
            unseenScreens.remove(TutorialScreen.FILTER)
            unseenScreens.remove(TutorialScreen.PERIOD)
        }

        return unseenScreens
    }
}
