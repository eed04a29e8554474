/*
 * Checks what gamedayDetection derives from a match placed some hours from now. It asserts the
 * mode, the running, kickoff, prematch and postmatch flags, and the home, international and test
 * flags from the competition. Before each test the default zone is shifted so local time reads
 * noon, keeping the offsets of up to a few hours inside today; After restores the zone.
 */
package at.dordanix.android.Helpers

import at.dordanix.android.APPLICATION.AppMode
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The day-of-game rule: the mode a match gives. The clock's zone is set so that it is noon now. */
@RunWith(RobolectricTestRunner::class)
class GamedayTest {

    private val hour = 3_600_000L
    private val zone = TimeZone.getDefault()

    @Before
    fun noon() = TimeZone.setDefault(SimpleTimeZone((12 * hour - System.currentTimeMillis() % (24 * hour)).toInt(), "noon"))

    @After
    fun restore() = TimeZone.setDefault(zone)

    /**
     * The XXX pattern writes the offset, so the string names the same instant whatever the default
     * zone is.
     */
    private fun match(inHours: Double, state: String = "scheduled", competition: String = "bundesliga") = Gson().fromJson(
        """{"scheduled":"${SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT).format(Date(System.currentTimeMillis() + (inHours * hour).toLong()))}",
           "state":"$state","competition":"$competition","home":{"canonical":"Other FC"},"away":{"canonical":"Guest FC"}}""",
        EmbeddedMatchItem::class.java
    )

    /** mode, running, kickoffHappened, prematch, postmatch */
    private fun detect(m: EmbeddedMatchItem) = gamedayDetection(m).run { listOf(mode, running, kickoffHappened, prematch, postmatch) }

    @Test
    fun modeFollowsTheMatchDay() {
        // At +3 h the match is prematch. At +0.5 h it is already live, though kickoff has not
        // happened. At -0.5 h in the first half it is live after kickoff. At -2.5 h and final it
        // is postmatch. At +24 h it falls on another day and stays default.
        assertEquals(listOf(AppMode.PREMATCH_AWAY, false, false, true, false), detect(match(3.0)))
        assertEquals(listOf(AppMode.LIVE, true, false, false, false), detect(match(0.5)))
        assertEquals(listOf(AppMode.LIVE, true, true, false, false), detect(match(-0.5, "fst-half")))
        assertEquals(listOf(AppMode.POSTMATCH, false, true, false, true), detect(match(-2.5, "final")))
        assertEquals(listOf(AppMode.DEFAULT, false, false, false, false), detect(match(24.0)))
        // CL counts as international and not home; Testspiel sets test.
        gamedayDetection(match(3.0, competition = "CL")).run { assertEquals(listOf(false, true, false), listOf(home, international, test)) }
        assertEquals(true, gamedayDetection(match(3.0, competition = "Testspiel")).test)
    }
}
