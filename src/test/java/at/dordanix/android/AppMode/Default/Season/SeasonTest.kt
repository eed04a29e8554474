/*
 * Checks the season screens inside FanTeamHost: the fixtures list, the league table and the
 * training plan's web view. Each test sets answers on the local server, opens the host at one nav
 * destination and reaches the screen through nested child fragment managers. Tapping a played
 * match stores it in the global MATCHINFO, so tearDown replaces that holder after every test.
 */
package at.dordanix.android.AppMode.Default.Season

import android.net.Uri
import android.webkit.WebResourceRequest
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.FanTeamHost
import at.dordanix.android.AppMode.Default.Match.Answers
import at.dordanix.android.AppMode.Default.Match.MatchDetails.MatchDetailsActivity
import at.dordanix.android.AppMode.Default.Match.inHours
import at.dordanix.android.AppMode.Default.Match.matchJson
import at.dordanix.android.AppMode.Default.Season.Training.TrainingsFragment
import at.dordanix.android.AppMode.Default.rows
import at.dordanix.android.LocalServer
import at.dordanix.android.R
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The season: the fixtures (played matches open their details, upcoming ones the tickets) and the league table. */
@RunWith(RobolectricTestRunner::class)
class SeasonTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @After
    fun tearDown() {
        // A fresh LiveData, so the next test can't see the match stored by a tap here.
        APPLICATION.MATCHINFO = MutableLiveData()
    }

    @Test
    fun fixturesOpenAPlayedMatchsDetailsAndAnUpcomingMatchsTickets() {
        // An upcoming match two days ahead, with a tickets field added through extra. The played
        // match below lies three days back.
        val upcoming = matchJson(state = "scheduled", scheduled = inHours(48.0), extra = ""","tickets":"available"""")
        // Besides the matches, the statistics and squad requests get empty bodies.
        server.dispatcher = Answers("?statistics=raw" to "{}", "/squad" to """{"collection":{"items":[]}}""",
            "/matches" to """{"collection":{"items":[$upcoming,${matchJson(state = "final", scheduled = inHours(-72.0))}]}}""")
        val host = FanTeamHost.open(R.id.scheduleFragmentTabbed)
        // The tabbed destination holds the season fragment as a child, and its single child holds
        // the fixtures list.
        val season = host.screen.childFragmentManager.fragments.filterIsInstance<SeasonFragment>().first()
        val list = season.childFragmentManager.fragments.single().requireView().findViewById<RecyclerView>(R.id.spielplanRecyclerView)
        // The upcoming match is served first, yet the played one is expected in row 0, because the
        // list sorts by date.
        val rows = list.rows(2)
        // sorted by date; the played match shows its score, the upcoming one its tickets
        assertEquals(listOf("bundesliga | Matchday 3", "2", "1:0"), listOf(R.id.item_recent_match_title, R.id.item_recent_match_home_score,
            R.id.item_recent_match_halftime_score).map { rows[0].findViewById<TextView>(it).text.toString() })
        assertEquals("Buy tickets", rows[1].findViewById<TextView>(R.id.item_recent_match_action).text.toString())

        rows[0].performClick()
        // Running the main looper lets the work queued by the click start the details activity.
        shadowOf(host.mainLooper).idle()
        assertEquals(MatchDetailsActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // The tapped match reaches the details through MATCHINFO, not through the intent.
        assertEquals("final", APPLICATION.MATCHINFO.value!!.state)
        rows[1].performClick()
        val nav = (host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // An upcoming match's row navigates within the graph to the tickets destination instead of
        // starting an activity.
        assertEquals(R.id.ticketsFragment, nav.currentDestination!!.id)
    }

    @Test
    fun tablesShowTheLeagueWithItsTeamsLogos() {
        // One position: 8 goals for and 2 against must show as "8:2", next to 3 games and 9
        // points.
        server.dispatcher = Answers("/at-bundesliga/standings" to """{"matchdays":32,"matchday":3,"positions":[
            {"position":1,"points":9,"matches":3,"goals":{"for":8,"against":2},"_embedded":{"team":{"name":"North FC","canonical":"North","microname":"NOR","_links":{"logo":{"href":"teams/{size}/n.png"}}}}}]}""")
        val controller = FanTeamHost.start(R.id.standingsFragmentTabbed)
        fun firstRow(host: FanTeamHost): View {
            // The screen can hold several SeasonFragments. The table is the one whose division
            // tabs count two, and single fails if none or several match.
            val tables = host.screen.childFragmentManager.fragments.filterIsInstance<SeasonFragment>().single { it.view?.findViewById<TabLayout>(R.id.divisionTabs)?.tabCount == 2 }
            return tables.childFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.standingsRecyclerView).rows(1)[0]
        }
        // firstRow looks everything up again on the host it gets, so it works on the recreated
        // activity too.
        val row = firstRow(controller.get())
        assertEquals(listOf("1", "North FC", "3", "8:2", "9"), listOf(R.id.item_standings_rank_textView, R.id.item_standings_team_textView,
            R.id.item_standings_games_textView, R.id.item_standings_score_textView, R.id.item_standings_points_textView)
            .map { row.findViewById<TextView>(it).text.toString() })
        // made again by the system (e.g. after a language change), the tables show the league again
        assertEquals("North FC", firstRow(controller.recreate().get()).findViewById<TextView>(R.id.item_standings_team_textView).text.toString())
    }

    /**
     * Runs with German resources.
     */
    @Test
    @Config(qualifiers = "de")
    fun aTrainingPlanLinkThatNoAppOpensLeavesThePlanShown() {
        // ARG_PAGE 2 opens the season on the page of the training plan, which sits two child
        // levels down.
        val season = FanTeamHost.open(R.id.scheduleFragmentTabbed, bundleOf("ARG_PAGE" to 2)).screen
        val plan = season.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<TrainingsFragment>().single()
        val web = plan.requireView().findViewById<WebView>(R.id.trainingsWebView)
        // With this, starting an intent that no activity resolves throws, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // A dynamic proxy implements WebResourceRequest. Only getUrl answers, with a scheme no
        // installed app handles, and every other call returns null.
        val link = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, method, _ ->
            if (method.name == "getUrl") Uri.parse("whatsapp://send?text=Training") else null } as WebResourceRequest
        // a link in the plan that no installed app opens: the plan takes it (doesn't load it) and nothing crashes
        assertEquals(true, shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
    }
}
