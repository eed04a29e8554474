/*
 * Tests the gameday screen, the player-of-the-match vote and the halftime raffle against match
 * data served by Answers. The test can replace entries of its bodies list during a test, and read
 * the requests it received from its paths list. The app asks for the current match again over
 * time, so the tests move a match to a later state in two steps: they swap the body and then
 * advance the main looper's clock or open a new fragment. matchJson and inHours build the served
 * matches, and host attaches the fragment under test. setUp resets the dispatcher and the global
 * arena flag before each test.
 */
package at.dordanix.android.AppMode.Default.Match

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.FanTeamHost
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Events.ArchivedVotingFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Events.LiveVotingFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Events.VotingFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.MatchDetailsTabFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Raffle.RaffleFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Raffle.RaffleViewModel
import at.dordanix.android.AppMode.Default.rows
import at.dordanix.android.waitFor
import at.dordanix.android.Data.VotingMemory
import at.dordanix.android.LocalServer
import at.dordanix.android.Persistence.Storage
import at.dordanix.android.R
import com.batch.android.Batch
import com.google.android.material.tabs.TabLayout
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The gameday screen on the activity's current match (MainViewModel), the player-of-the-match vote, the halftime raffle. */
@RunWith(RobolectricTestRunner::class)
class GamedayVotingRaffleTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One path asks for the last, next and live matches together, and the tests answer it with a
     * live or next entry.
     */
    private val current = "/matches?select=last,next,live"

    @Before
    fun setUp() {
        // Answers without entries, for tests that serve nothing else.
        server.dispatcher = Answers()
        // a value an earlier test posted may still wait for a main looper that is gone: start afresh (not in the arena)
        APPLICATION.ISINARENA = MutableLiveData(false)
    }

    @Test
    fun gamedayShowsTheRunningMatchsCentreUntilTheMatchIsOver() {
        // The match is in its first half and kicked off 0.3 hours ago, that is 18 minutes, which
        // makes it the running match.
        val answers = Answers(current to """{"live":${matchJson(state = "fst-half", scheduled = inHours(-0.3))}}""")
        server.dispatcher = answers
        val host = FanTeamHost.open(R.id.gamedayFragment)
        // The match details tabs appear as a child fragment once the match has loaded.
        waitFor { host.screen.childFragmentManager.fragments.any { it is MatchDetailsTabFragment } }
        val tabs = host.screen.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Ticker", "Match centre", "Line-ups", "Blitz table", "Statistics"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // the match's raw player statistics come with it
        waitFor { answers.paths.any { it.endsWith("/www.club-site.example/matches/7?statistics=raw") } }

        // asked for again a minute later, the match is over: back to the home screen
        answers.bodies[0] = current to """{"live":${matchJson(state = "final")}}"""
        // The navigation controller is read here so that the wait below can watch the destination
        // change.
        val nav = (host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        waitFor {
            // Each pass moves the main looper's clock one minute ahead, which runs the repeated
            // fetch. The wait ends when navigation has reached home.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
            nav.currentDestination!!.id == R.id.homeFragment
        }
    }

    @Test
    fun openVoteListsTheTeamAndATapVotes() {
        // The match is final and kicked off two hours ago: 120 minutes is less than 145, so the
        // vote is still open.
        val answers = Answers(current to """{"live":${matchJson(state = "final", scheduled = inHours(-2.0))}}""",
            "/voting-update/" to """{"data":[{"foreignId":"Back","votingPercent":0.7,"votingDate":"x"}]}""",
            "/voting-result" to """{"data":[{"foreignId":"Back","votingPercent":0.6,"votingDate":"x"},{"foreignId":"Other","votingPercent":0.4,"votingDate":"x"}]}""")
        server.dispatcher = answers
        val card = host(LiveVotingFragment()).requireView()
        // The card shows the share 0.6 from voting-result as 60, not the 0.7 from voting-update.
        waitFor { card.findViewById<TextView>(R.id.voting_percentage_value).text == "60" }
        // the vote is open until 145 minutes after kick-off
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.voting_end_of_vote_countdown).visibility)

        card.performClick()
        // The click starts VotingOverlay as an activity, so it is built here from that started
        // intent.
        val overlay = Robolectric.buildActivity(VotingFragment.VotingOverlay::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // the players of the club's side (the guests here), with their shares
        val row = overlay.findViewById<RecyclerView>(R.id.voting_overlay_list).rows(1)[0]
        // One row is laid out and checked: the player with the 60 per cent share.
        assertEquals("Back 60%", "${row.findViewById<TextView>(R.id.item_voting_playerName).text} ${row.findViewById<TextView>(R.id.item_voting_percentage).text}")
        row.performClick()
        // The vote is a POST whose path ends with the Batch installation id and the chosen player
        // id. Answers records it with its method in front.
        waitFor { answers.paths.any { it.startsWith("POST ") && it.endsWith("/voting-update/${Batch.User.getInstallationID()}/Back") } }
        // The given vote is also saved locally and read back as VotingMemory.
        assertEquals("Back", Storage.readFile(app, "given_vote.json", VotingMemory::class.java)!!.player)
    }

    @Test
    fun aVoteCardLeftWhenItsCountdownHasRunOutShowsItAgainOnReturn() {
        // kick-off was an hour ago and the match is still scheduled: the countdown to the vote has run out
        server.dispatcher = Answers(current to """{"next":${matchJson(state = "scheduled", scheduled = inHours(-1.0))}}""")
        val card = host(LiveVotingFragment())
        // A minutes field of 00 means the countdown has reached its end.
        waitFor { card.requireView().findViewById<TextView>(R.id.countdown_minutes).text == "00" }

        // the card's view goes (its page is left) while the countdown still ticks, and comes back later
        card.parentFragmentManager.beginTransaction().detach(card).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        card.parentFragmentManager.beginTransaction().attach(card).commitNow()
        // The recreated view is expected to show 00 again once it is attached.
        assertEquals("00", card.requireView().findViewById<TextView>(R.id.countdown_minutes).text.toString())
    }

    @Test
    fun aPastMatchShowsItsArchivedPlayerOfTheMatch() {
        // MATCHINFO is global, and the archived card takes its match from it.
        APPLICATION.MATCHINFO.value = match(matchJson(state = "final", scheduled = "2021-08-07T18:00:00+02:00"))
        // The result path ends with the match's date, taken from its scheduled kick-off.
        server.dispatcher = Answers("/voting-result/2021-08-07" to """{"data":[{"foreignId":"Back","votingPercent":0.52,"votingDate":"x"}]}""")
        val card = host(ArchivedVotingFragment()).requireView()
        // The share 0.52 is shown as 52.
        waitFor { card.findViewById<TextView>(R.id.voting_percentage_value).text == "52" }
        // Reset, so that later tests do not see this match.
        APPLICATION.MATCHINFO = MutableLiveData()
    }

    @Test
    fun raffleSignsUpBeforeTheDrawThenShowsTheWinners() {
        // live(minute) changes the minutes field of the match JSON, which assumes matchJson writes
        // minutes 45.
        val live = { minute: Int -> """{"live":${matchJson(state = "fst-half").replace("\"minutes\":45", "\"minutes\":$minute")}}""" }
        // Entry 0 answers the current match, entry 1 the winners and entry 2 the other raffle
        // path. Entries 0 and 1 are replaced by index later.
        val answers = Answers(current to live(10), "/prod/v1/gewinner" to "[]", "/prod/v1" to "")
        server.dispatcher = answers
        // the framework's clock on today's date: Robolectric's starts on 1 January 1970, the day a raffle never entered counts as
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val first = host(RaffleFragment())
        val raffle = first.requireView()
        // the form shows before any answer: wait for the raffle's first state (the form), or it could come after the sign-up
        waitFor { ViewModelProvider(first).get(RaffleViewModel::class.java).state.value == RaffleFragment.RaffleState.FORM }
        listOf(R.id.raffle_first_name to "Ann", R.id.raffle_last_name to "Lee", R.id.raffle_birthday to "01.02.1990",
            R.id.raffle_email to "ann@example.org", R.id.raffle_phone to "123").forEach { (id, text) -> raffle.findViewById<EditText>(id).setText(text) }
        // The form is sent at minute 10, before the draw.
        raffle.findViewById<View>(R.id.raffle_submit).performClick()
        // After the sign-up the raffle shows its intermission panel.
        waitFor { raffle.findViewById<View>(R.id.raffle_intermission).visibility == View.VISIBLE }
        // takeRequestsUntil skips the GET requests up to the first POST, the sign-up, whose JSON
        // body carries the first name.
        assertTrue(server.takeRequestsUntil("POST").body.readUtf8().contains("\"firstName\":\"Ann\""))

        // after the 30th minute the draw's winners are shown
        answers.bodies[0] = current to live(35)
        // The winners answer now has one entry, and only first and last name appear in the winners
        // text.
        answers.bodies[1] = "/prod/v1/gewinner" to """[{"firstName":"Ann","lastName":"Lee","birthday":0,"emailAddress":"","phone":""}]"""
        // A new fragment reads the match at minute 35. Since 35 is past the 30th minute, the draw
        // is over.
        val second = host(RaffleFragment())
        val winners = second.requireView().findViewById<TextView>(R.id.raffle_winners)
        waitFor { winners.visibility == View.VISIBLE }
        // Each winner is a line of first and last name under the heading.
        assertEquals("The winners:\nAnn Lee", winners.text.toString())
        // gone, the raffles stop asking every minute
        listOf(first, second).forEach { it.parentFragmentManager.beginTransaction().remove(it).commitNow() }
    }

    /**
     * Takes the recorded requests in order, blocking in takeRequest until one arrives, and returns
     * the first with the given method. The requests before it are consumed.
     */
    private fun MockWebServer.takeRequestsUntil(method: String) = generateSequence { takeRequest() }.first { it.method == method }
}
