/*
 * Tracks which tutorial screens the user has already seen by storing one string key per screen in
 * a preferences set. unseenScreens reads that set again on every access and returns the enum
 * values whose key is absent. markAsSeen reads the set, adds one key and writes the result back.
 * markAsSeenAllScreens and reset overwrite the stored set outright. Two screens share one key, so
 * at most six distinct keys are ever stored.
 */
package com.galvimex.onrewind.data

import com.galvimex.onrewind.domain.entity.TutorialScreen
import com.galvimex.onrewind.domain.preferences.OnRewindPreferences
import com.galvimex.onrewind.domain.tutorial.TutorialManager

class TutorialManagerImpl(
    private val prefs: OnRewindPreferences
) : TutorialManager {

    override val unseenScreens: List<TutorialScreen>
        get() {
            // The set is copied once per access, and each enum value is then checked against the
            // copy.
            val seenScreens = prefs.seenTutorialScreens.toTypedArray()
            // The result keeps enum declaration order, and both video navigation screens come and
            // go together.
            return TutorialScreen.values().filter { !seenScreens.contains(it.key) }
        }

    override fun markAsSeenAllScreens() {
        // The whole stored set is replaced with every key, so any keys that do not belong to a
        // screen are dropped.
        prefs.seenTutorialScreens = TutorialScreen.values().run { map { it.key } }.toSet()
    }

    override fun markAsSeen(screen: TutorialScreen) {
        val seenScreens = prefs.seenTutorialScreens
        // Nothing is written when the key is already present, which avoids a useless preferences
        // write.
        if (!seenScreens.contains(screen.key)) {
            // A new mutable copy is filled and assigned back, rather than changing the set that
            // was read.
            val workingSet = seenScreens.toMutableSet().apply {
                add(screen.key)
            }
            prefs.seenTutorialScreens = workingSet
        }
    }

    override fun reset() {
        prefs.seenTutorialScreens = emptySet()
    }

    /**
     * The `when` is exhaustive, so a new TutorialScreen value will not compile until it is given a
     * key here.
     */
    private val TutorialScreen.key
        get() = when (this) {
            TutorialScreen.INTRO -> KEY_INTRO
            TutorialScreen.MULTICAM -> KEY_MULTICAM
            TutorialScreen.TIMEWHEEL -> KEY_TIMEWHEEL
            TutorialScreen.PERIOD -> KEY_PERIOD
            TutorialScreen.FILTER -> KEY_FILTER
            // Marking either video navigation screen as seen also hides the other, because both
            // map to one key.
            TutorialScreen.VIDEO_LIVE_NAVIGATION, TutorialScreen.VIDEO_VOD_NAVIGATION -> KEY_VIDEO_NAVIGATION
            TutorialScreen.STATS -> KEY_STATS
        }

    companion object {
        private const val KEY_INTRO = "com.galvimex.onrewind.tutorial.INTRO"
        private const val KEY_TIMEWHEEL = "com.galvimex.onrewind.tutorial.TIMEWHEEL"
        private const val KEY_FILTER = "com.galvimex.onrewind.tutorial.FILTER"
        private const val KEY_MULTICAM = "com.galvimex.onrewind.tutorial.MULTICAM"
        private const val KEY_VIDEO_NAVIGATION = "com.galvimex.onrewind.tutorial.VIDEO_NAVIGATION"
        private const val KEY_PERIOD = "com.galvimex.onrewind.tutorial.PERIOD"
        private const val KEY_STATS = "com.galvimex.onrewind.tutorial.STATS"
    }

}
