/*
 * Runs SplashActivity against a mock content server and checks which AppMode and which first
 * screen MainActivity ends on. serve sets a dispatcher that answers the splash image list, and
 * optionally the info JSON and the last/next/live match query; anything not given gets 500. start
 * launches the splash, waits for the intent it starts, checks that the splash finishes, and builds
 * MainActivity from that intent. The globals APPLICATION.MODE, GAMEDAY, MATCHINFO, INFOJSON and
 * DEEPLINKDATA carry the decision from the splash to later screens. For that reason setUp resets
 * the mode and tearDown swaps in fresh LiveData.
 */
package at.dordanix.android.AppMode.Default.Splash

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import at.dordanix.android.APPLICATION
import at.dordanix.android.APPLICATION.AppMode
import at.dordanix.android.AppMode.Default.MainActivity
import at.dordanix.android.AppMode.Default.Match.MatchDetails.MatchDetailsActivity
import at.dordanix.android.AppMode.Default.Match.inHours
import at.dordanix.android.AppMode.Default.Match.matchJson
import at.dordanix.android.LocalServer
import at.dordanix.android.OnRewind.OnRewindPlayerActivity
import at.dordanix.android.R
import at.dordanix.android.awaitMain
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Job: the start. The splash decides the mode from the match the content server gives, then MainActivity shows its screen. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @Before
    fun setUp() {
        // Each test starts in DEFAULT so an earlier test's LIVE mode cannot decide the outcome.
        // noMatchDataStartsTheDefaultMode sets LIVE on purpose after this.
        APPLICATION.MODE = AppMode.DEFAULT
    }

    @After
    fun tearDown() {
        // the screens of a test stay alive: they must not see the next test's data
        APPLICATION.INFOJSON = MutableLiveData()
        APPLICATION.MATCHINFO = MutableLiveData()
    }

    /** Serves the splash image list, [info] as the info JSON and [match] as the "live" or "next" match; a null answers 500. */
    private fun serve(match: String?, info: String? = null) {
        // One dispatcher serves every request. The match branch needs the exact query suffix, so
        // any other match request falls through to 500.
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                // The splash image list is always answered, with an empty data array.
                request.path.endsWith("/splash-screen") -> MockResponse().setBody("""{"data":[]}""")
                request.path.endsWith("/info-json") && info != null -> MockResponse().setBody(info)
                request.path.endsWith("/matches?select=last,next,live") && match != null -> MockResponse().setBody(match)
                else -> MockResponse().setResponseCode(500)
            }
        })
    }

    /**
     * Builds a minimal match scheduled at now plus inHours, formatted as ISO-8601 with an offset.
     * For example, 72.0 gives 259,200,000 ms ahead and -0.5 gives 1,800,000 ms back. Locale.ROOT
     * keeps the digits unlocalised.
     */
    private fun match(inHours: Double, state: String) = """{"scheduled":"${SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT)
        .format(Date(System.currentTimeMillis() + (inHours * 3_600_000).toLong()))}","state":"$state",
        "home":{"name":"Other FC","canonical":"Other FC"},"away":{"name":"Guest FC","canonical":"Guest FC"},"_links":{"self":{"href":"/m/1"}}}"""

    /** Launches the splash (with [link] as its data) and returns MainActivity, started as the splash finished. */
    private fun start(link: String? = null): MainActivity {
        // The intent data is the parsed link, or null when there is none, so a plain start carries
        // no data.
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_VIEW, link?.let { Uri.parse(it) })).setup().get()
        // nextStartedActivity stays null until the splash moves on, so it is read through
        // awaitMain rather than once.
        val next = awaitMain { shadowOf(splash).nextStartedActivity }
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // MainActivity is built from the splash's own intent, so anything the splash put on it
        // reaches MainActivity.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    /**
     * The current destination of the host's NavHostFragment identifies the screen shown.
     */
    private fun MainActivity.screen() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id

    @Test
    fun noMatchTodayStartsTheHomeScreen() {
        // The only match is three days ahead, so it is no game day: DEFAULT mode, GAMEDAY false,
        // and the home screen.
        serve("""{"next":${match(72.0, "scheduled")}}""")
        val main = start()
        assertEquals(AppMode.DEFAULT to false, APPLICATION.MODE to APPLICATION.GAMEDAY)
        assertEquals(R.id.homeFragment, main.screen())
    }

    @Test
    fun aRunningMatchStartsTheGamedayScreen() {
        // A match in its first half that started half an hour ago switches to LIVE mode and the
        // gameday screen.
        serve("""{"live":${match(-0.5, "fst-half")},"next":${match(72.0, "scheduled")}}""")
        val main = start()
        assertEquals(AppMode.LIVE to true, APPLICATION.MODE to APPLICATION.GAMEDAY)
        assertEquals(R.id.gamedayFragment, main.screen())
    }

    @Test
    fun noMatchDataStartsTheDefaultMode() {
        // With no match JSON the match query gets 500. The splash still goes on, and the mode
        // falls back from the LIVE set below to DEFAULT.
        serve(null)
        APPLICATION.MODE = AppMode.LIVE
        assertEquals(R.id.homeFragment, start().screen())
        assertEquals(AppMode.DEFAULT, APPLICATION.MODE)
    }

    @Test
    fun aDeepLinkIsKeptForMainActivityWhichOpensIt() {
        serve("""{"next":${match(72.0, "scheduled")}}""")
        // The link is the splash's intent data. MainActivity ends on settings with tickets just
        // below it on the back stack.
        val main = start("fcrbs://tickets")
        // not signed in: the tickets send on to the login
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(listOf(R.id.ticketsFragment, R.id.settingsTabFragment), listOf(nav.previousBackStackEntry!!.destination.id, main.screen()))
        // The stored deep link is cleared once it has been used, so a later start does not open
        // tickets again.
        assertNull(APPLICATION.DEEPLINKDATA)
    }

    @Test
    fun theStartLoadsTheInfoJsonWhoseStreamAPlayedMatchsDetailsShow() {
        // The played match, two days back, carries a streamId that the info JSON's streaminfo
        // entry matches by game_id.
        val played = matchJson(state = "final", scheduled = inHours(-48.0), extra = ""","stadium-vision":"public","streamId":"ev-3"""")
        serve("""{"last":$played,"next":${match(72.0, "scheduled")}}""",
            info = """{"locations":[],"streaminfo":[{"game_id":"ev-3","title":"Replay","state":"replay"}]}""")
        start()

        // DEEPLINK "matchcenter" opens the details on the events. The intent carries no match, so
        // the details rely on what the start stored.
        val intent = Intent(RuntimeEnvironment.getApplication(), MatchDetailsActivity::class.java).putExtra("DEEPLINK", "matchcenter")
        val details = Robolectric.buildActivity(MatchDetailsActivity::class.java, intent).setup().get()
        // Waits until the stream tile exists and is VISIBLE, which takes both the stored match and
        // the loaded info JSON.
        val tile = awaitMain { details.findViewById<View>(R.id.match_detail_events_stream)?.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.item_stream_playbutton).visibility)
        tile.performClick()
        val player = shadowOf(details).nextStartedActivity
        assertEquals(OnRewindPlayerActivity.Companion.EnrichedPlayerActivity::class.java.name, player.component!!.className)
        // The player is started with the streamId as its event id.
        assertEquals("ev-3", player.getStringExtra(OnRewindPlayerActivity.EXTRA_EVENT_ID))
    }

    @Test
    fun aMatchPlayedTodayLinksItsLogosOnTheHostOnce() {
        // The last match is scheduled now and the next one in 72 hours, so it is still game day.
        serve("""{"last":${matchJson(state = "final", scheduled = inHours(0.0))},"next":${match(72.0, "scheduled")}}""")
        start()
        // still its game day: the last match is the one chosen, and its logo paths get the host once
        val m = APPLICATION.MATCHINFO.value!!
        // The whole URL string is compared, so a host prefixed twice, or not at all, fails.
        assertEquals(listOf("http://www.football-club.example/logos/120px/h.png", "http://www.football-club.example/logos/120px/g.png"),
            listOf(m.home.links.logo.href, m.away.links.logo.href))
    }
}
