package at.dordanix.android.AppMode.Default.Splash

import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import at.dordanix.android.APPLICATION
import at.dordanix.android.APPLICATION.AppMode
import at.dordanix.android.AppMode.Default.MainActivity
import at.dordanix.android.LocalServer
import at.dordanix.android.R
import at.dordanix.android.awaitMain
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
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
        APPLICATION.MODE = AppMode.DEFAULT
    }

    /** Serves the splash image list and [match] as the "live" or "next" match; a null match answers 500. */
    private fun serve(match: String?) {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                request.path.endsWith("/splash-screen") -> MockResponse().setBody("""{"data":[]}""")
                request.path.endsWith("/matches?select=last,next,live") && match != null -> MockResponse().setBody(match)
                else -> MockResponse().setResponseCode(500)
            }
        })
    }

    private fun match(inHours: Double, state: String) = """{"scheduled":"${SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT)
        .format(Date(System.currentTimeMillis() + (inHours * 3_600_000).toLong()))}","state":"$state",
        "home":{"name":"Other FC","canonical":"Other FC"},"away":{"name":"Guest FC","canonical":"Guest FC"},"_links":{"self":{"href":"/m/1"}}}"""

    /** Launches the splash (with [link] as its data) and returns MainActivity, started as the splash finished. */
    private fun start(link: String? = null): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_VIEW, link?.let { Uri.parse(it) })).setup().get()
        val next = awaitMain { shadowOf(splash).nextStartedActivity }
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    private fun MainActivity.screen() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id

    @Test
    fun noMatchTodayStartsTheHomeScreen() {
        serve("""{"next":${match(72.0, "scheduled")}}""")
        val main = start()
        assertEquals(AppMode.DEFAULT to false, APPLICATION.MODE to APPLICATION.GAMEDAY)
        assertEquals(R.id.homeFragment, main.screen())
    }

    @Test
    fun aRunningMatchStartsTheGamedayScreen() {
        serve("""{"live":${match(-0.5, "fst-half")},"next":${match(72.0, "scheduled")}}""")
        val main = start()
        assertEquals(AppMode.LIVE to true, APPLICATION.MODE to APPLICATION.GAMEDAY)
        assertEquals(R.id.gamedayFragment, main.screen())
    }

    @Test
    fun noMatchDataStartsTheDefaultMode() {
        serve(null)
        APPLICATION.MODE = AppMode.LIVE
        assertEquals(R.id.homeFragment, start().screen())
        assertEquals(AppMode.DEFAULT, APPLICATION.MODE)
    }

    @Test
    fun aDeepLinkIsKeptForMainActivityWhichOpensIt() {
        serve("""{"next":${match(72.0, "scheduled")}}""")
        val main = start("fcrbs://tickets")
        assertEquals(R.id.ticketsFragment, main.screen())
        assertNull(APPLICATION.DEEPLINKDATA)
    }
}
