/*
 * Checks what APPLICATION.onCreate sets up by calling it again on the Robolectric application,
 * after writing the inputs it reads: a stored vote file and the push preferences. Batch's user
 * attributes are cleared before the call, so only what this start sends is compared.
 */
package at.dordanix.android

import android.widget.Switch
import android.widget.TextView
import at.dordanix.android.AppMode.Default.Home.SettingsActivity
import at.dordanix.android.Data.VotingMemory
import at.dordanix.android.Helpers.PushSettingPrefHelper
import at.dordanix.android.Persistence.Storage
import com.batch.android.Batch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import uk.co.chrisjenx.calligraphy.CalligraphyConfig

/** The start-up, run by Robolectric for the manifest's Application and once more by the test. */
@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {

    /**
     * Every push category; the first test expects exactly one attribute for each.
     */
    private val categories = APPCONFIG.PushCategory.run {
        listOf(GAMEDAY_CARDS, GAMEDAY_GOALS, GAMEDAY_LINEUP, GAMEDAY_KICKOFF, STADIUM, NEWS, RECOMMENDATIONS, HINTS,
            LIVESTREAM_MATCHES, LIVESTREAM_PRESS, LIVESTREAM_EVENTS)
    }

    @Test
    fun startRestoresTheVoteAndSendsEveryPushSettingToBatch() {
        val app = RuntimeEnvironment.getApplication() as APPLICATION
        // The vote file that the start reads back into APPLICATION.SENT_VOTE.
        Storage.writeFile(app, "given_vote.json", VotingMemory(2021, 218, "Player 7"))
        // News is turned off, so it is the one attribute expected false.
        PushSettingPrefHelper(app).newsSettings.set(false)
        Batch.User.attributes.clear()

        app.onCreate()

        assertSame(app, APPLICATION.INSTANCE)
        assertTrue(APPLICATION.LOCALIZATION_INDICATOR.isEnglish())
        assertEquals("Player 7", APPLICATION.SENT_VOTE.player)
        // One attribute per category, keyed by its settingsKey, true for every category but NEWS.
        assertEquals(categories.associate { it.settingsKey to (it != APPCONFIG.PushCategory.NEWS) }, Batch.User.attributes)
        assertEquals("fonts/blenderpro_medium.otf", CalligraphyConfig.get().fontPath)
    }

    @Test
    fun aPushChoiceInPushSettingsIsStillOffAfterTheNextStart() {
        val app = RuntimeEnvironment.getApplication() as APPLICATION
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("5.0.2-R B: 50200 F: live", settings.findViewById<TextView>(R.id.tvAppVersion).text.toString())
        // Each tap flips a switch from its shown state; the choice must survive the next onCreate.
        settings.findViewById<Switch>(R.id.switchPushNews).performClick()
        settings.findViewById<Switch>(R.id.switchPushCampaign).performClick()
        Batch.User.attributes.clear()

        app.onCreate()

        assertEquals(false, Batch.User.attributes[APPCONFIG.PushCategory.NEWS.settingsKey])
        // The campaign switch is stored under the HINTS category's key.
        assertEquals(false, Batch.User.attributes[APPCONFIG.PushCategory.HINTS.settingsKey])
    }
}
