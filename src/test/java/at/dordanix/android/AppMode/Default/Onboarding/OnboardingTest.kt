/*
 * Tests the first-start slides in OnboardingActivity. Each answer button moves the pager one
 * slide, and the push slides write every topic both to PushSettingPrefHelper and to the Batch user
 * attributes. slide reaches the fragment of the current pager page. tap clicks a button on that
 * slide and idles the main looper for a second so the slide change settles before the pager
 * position is read.
 */
package at.dordanix.android.AppMode.Default.Onboarding

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import at.dordanix.android.APPCONFIG
import at.dordanix.android.Helpers.PushSettingPrefHelper
import at.dordanix.android.Helpers.Tools
import at.dordanix.android.R
import com.batch.android.Batch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The first-start slides: location, Bluetooth, push, the push categories. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PushSettingPrefHelper(app)
    /**
     * All eleven push categories; the first test expects exactly one Batch attribute for each.
     */
    private val categories = APPCONFIG.PushCategory.run {
        listOf(GAMEDAY_CARDS, GAMEDAY_GOALS, GAMEDAY_LINEUP, GAMEDAY_KICKOFF, STADIUM, NEWS, RECOMMENDATIONS, HINTS,
            LIVESTREAM_MATCHES, LIVESTREAM_PRESS, LIVESTREAM_EVENTS)
    }

    private fun OnboardingActivity.slide(): View {
        val pager = findViewById<ViewPager>(R.id.viewPager)
        return (pager.adapter!!.instantiateItem(pager, pager.currentItem) as BaseOnboardingSlide).requireView()
    }

    private fun OnboardingActivity.tap(id: Int): Int {
        slide().findViewById<View>(id).performClick()
        // Lets the posted slide change finish before currentItem is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return findViewById<ViewPager>(R.id.viewPager).currentItem
    }

    @Test
    fun theSlidesAskOneThingEachAndEndWithTheResult() {
        // Cleared so the check below sees only what onboarding itself writes.
        Batch.User.attributes.clear()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        val onboarding = controller.get()

        // every category is switched on, recommendations off, here and at Batch
        assertEquals(categories.associate { it.settingsKey to (it != APPCONFIG.PushCategory.RECOMMENDATIONS) }, Batch.User.attributes)
        assertFalse(prefs.recommendationsSettings.value)

        // Yes on the first slide moves to 1; yes on the second moves to 2 and turns Bluetooth on.
        assertEquals(1, onboarding.tap(R.id.buttonYes))
        assertEquals(2, onboarding.tap(R.id.buttonYes))
        @Suppress("DEPRECATION") assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        // No on the push slide moves to 3 and leaves news and match-day push off.
        assertEquals(3, onboarding.tap(R.id.buttonNo))
        assertFalse(Tools.getPUSHSETTING_NEWS(app) || Tools.getPUSHSETTING_GAMEDAY(app))

        onboarding.tap(R.id.buttonDone)
        // The done button finishes the activity with result code 808.
        assertEquals(808, shadowOf(onboarding).resultCode)
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun theMatchDayAndLiveSwitchesRuleTheirGroups() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // Stored after the activity is up but before Slide4Fragment is added, so the slide reads
        // these values when it builds its view.
        prefs.gamedayCardsSettings.set(false)
        prefs.gamedayGoalsSettings.set(false)
        prefs.gamedayLineupSettings.set(false)
        prefs.gamedayKickOffSettings.set(false)
        // Among the live topics, only press conferences is off.
        prefs.streamPressSettings.set(false)
        val slide = Slide4Fragment()
        onboarding.supportFragmentManager.beginTransaction().add(android.R.id.content, slide).commitNow()
        val v = slide.requireView()
        fun switch(id: Int) = v.findViewById<SwitchCompat>(id)

        // shown as stored: no match-day category, so the group is off; some live ones, so that group is on
        assertFalse(switch(R.id.switchPushMatch).isChecked)
        assertFalse(switch(R.id.switchPushMatchGoals).isEnabled)
        assertTrue(switch(R.id.switchPushLive).isChecked)
        assertFalse(switch(R.id.switchPushLivePressConferences).isChecked)

        // Setting isChecked fires the switch's change listener as a tap would, so the group rule
        // runs.
        switch(R.id.switchPushMatch).isChecked = true
        assertTrue(switch(R.id.switchPushMatchGoals).isEnabled)
        // Turning goals on stores it and sends it to Batch.
        switch(R.id.switchPushMatchGoals).isChecked = true
        assertTrue(prefs.gamedayGoalsSettings.value)
        assertEquals(true, Batch.User.attributes[APPCONFIG.PushCategory.GAMEDAY_GOALS.settingsKey])

        // With the live group off, its game-stream switch goes unchecked and disabled, and matches
        // and events are stored off.
        switch(R.id.switchPushLive).isChecked = false
        assertFalse(switch(R.id.switchPushLiveGameStream).isChecked || switch(R.id.switchPushLiveGameStream).isEnabled)
        assertFalse(prefs.streamMatchesSettings.value || prefs.streamEventsSettings.value)
        assertEquals(false, Batch.User.attributes[APPCONFIG.PushCategory.LIVESTREAM_EVENTS.settingsKey])
    }

    @Test
    fun aSecondNextTapMovesOnOneSlide() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // "No" (on to the next slide) tapped twice quickly: the second tap comes while the slide still moves
        val no = onboarding.slide().findViewById<View>(R.id.buttonNo)
        no.performClick()
        no.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Ending on 1 rather than 2 shows that the second tap did not move the pager again.
        assertEquals(1, onboarding.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }
}
