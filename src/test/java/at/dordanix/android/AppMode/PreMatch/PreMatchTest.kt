/*
 * Drives the pre-match screens of MainActivity against a LocalServer whose dispatcher answers from
 * bodies by the end of a request's path, records every path in paths, and returns 404 for anything
 * not registered. A Robolectric shadow replaces Geocoder's name lookup, so place lookups give
 * fixed answers. A test either sets APPLICATION.MODE and builds MainActivity directly, or goes
 * through the splash with a served next match, so that the mode and the match data come from that
 * match. The map tests hand the map fragment a GoogleMap backed by proxies that record camera
 * moves and markers. tearDown restores the mode, the match place, the scheduled start and the
 * default time zone, all of which outlive a test.
 */
package at.dordanix.android.AppMode.PreMatch

import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import at.dordanix.android.APPLICATION
import at.dordanix.android.APPLICATION.AppMode
import at.dordanix.android.AppMode.Default.MainActivity
import at.dordanix.android.AppMode.Default.Splash.SplashActivity
import at.dordanix.android.AppMode.PreMatch.Data.Magazin.MagazinViewModel
import at.dordanix.android.AppMode.PreMatch.Fragments.Navigation.NavFragment
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.LocalServer
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedResponseLocation
import at.dordanix.android.awaitMain
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * Jobs of the pre-match screens, in MainActivity as the splash starts it on the day of a match: the home
 * game's magazine, the away game's info, the weather at the match's place and kick-off, the map to the
 * stadium, the ticket teaser and the article of the day. The clock's zone is set so that it is 12 o'clock now.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PreMatchTest.Places::class])
class PreMatchTest {

    /** The device's geocoder: it knows one place, and for "Offline" fails as it does without a network. */
    @Implements(Geocoder::class)
    class Places {
        /**
         * The empty list is what any other name, such as "Nowhere", gets, which sends the map to
         * its fallback coordinates.
         */
        @Implementation
        fun getFromLocationName(name: String, max: Int): List<Address> = when (name) {
            "Away Arena" -> listOf(Address(Locale.ROOT).apply { latitude = 47.1; longitude = 13.2 })
            "Offline" -> throw IOException("offline")
            else -> listOf()
        }
    }

    @get:Rule
    val local = LocalServer()
    private val server = local.server
    /**
     * Saved before setUp changes the default zone, so tearDown can put it back.
     */
    private val zone = TimeZone.getDefault()
    private val bodies = mutableMapOf<String, String>()   // end of a path (without its query) -> body
    /**
     * Synchronized because the dispatcher adds to it from the server's threads while the test
     * thread reads it.
     */
    private val paths = Collections.synchronizedList(mutableListOf<String>())

    @Before
    fun setUp() {
        // The offset is (12 minus the current UTC hour) hours, so the local hour becomes 12. For
        // example, at 09:xx UTC the offset is +3 h, and at 20:xx UTC it is -8 h. Minutes are
        // untouched, so it is somewhere from 12:00 to 12:59.
        TimeZone.setDefault(SimpleTimeZone(((12 - System.currentTimeMillis() / 3_600_000 % 24) * 3_600_000).toInt(), "noon"))
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.path
                // The query is cut off before matching, so the key "/weather" answers
                // ".../weather?name=...". Entries are tried in insertion order, and the first
                // suffix that matches wins.
                return bodies.entries.firstOrNull { request.path.substringBefore('?').endsWith(it.key) }
                    ?.let { MockResponse().setBody(it.value) } ?: MockResponse().setResponseCode(404)
            }
        })
    }

    @After
    fun tearDown() {
        // APPLICATION's state is process-wide, so every piece a test may set is reset here.
        APPLICATION.MODE = AppMode.DEFAULT
        APPLICATION.MATCHLOCATION.value = null
        APPLICATION.SCHEDULED_START.value = null
        TimeZone.setDefault(zone)
    }

    private fun main(mode: AppMode): MainActivity {
        // The mode is set before the activity is built, so MainActivity finds it while setting
        // itself up.
        APPLICATION.MODE = mode
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The splash, served an away match at "Away Arena" kicking off at [kickOff] (epoch seconds), starts MainActivity. */
    private fun awayMatchDay(kickOff: Long): MainActivity {
        // The splash screen request gets no entries.
        bodies["/splash-screen"] = """{"data":[]}"""
        // The kick-off is written with an explicit offset in the test's zone, so the app reads
        // back the same instant.
        bodies["/matches"] = """{"next":{"scheduled":"${SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT).format(Date(kickOff * 1000))}",
            "state":"scheduled","location":{"name":"Away Arena"},"home":{"canonical":"Other FC"},"away":{"canonical":"Guest FC"}}}"""
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash loads on other threads and then starts MainActivity; awaitMain keeps idling
        // the main looper until that intent is recorded.
        val next = awaitMain { shadowOf(splash).nextStartedActivity }
        // One more idle lets work posted after the start run before the mode is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Served an away match, the splash must have set the away pre-match mode.
        assertEquals(AppMode.PREMATCH_AWAY, APPLICATION.MODE)
        // MainActivity is built from the splash's own intent, so it gets whatever that intent
        // carries.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    private val MainActivity.navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun MainActivity.screen(): Fragment {
        // Idling first lets pending fragment transactions commit; the screen shown is the nav
        // host's last child fragment.
        shadowOf(Looper.getMainLooper()).idle()
        return navHost.childFragmentManager.fragments.last()
    }

    /** Opens the menu's screen [id]. */
    private fun MainActivity.open(id: Int): Fragment {
        // Robolectric's menu click; the activity then navigates to that destination.
        shadowOf(this).clickMenuItem(id)
        return screen()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Waits until the view has a click listener, which is set once its data has arrived, and then
     * clicks it; takeIf turns "not yet" into the null that awaitMain waits past.
     */
    private fun View.tapWhenReady() = awaitMain { takeIf { it.hasOnClickListeners() } }.performClick()

    @Test
    fun homeGameInfoShowsTheNewestMagazineAndOpensIt() {
        // Two items, and the newest by pubDate is issue 42, whose link the tap must open.
        bodies["/magazines.html"] = """<?xml version="1.0"?><rss><channel><title>Magazine</title>
            <item><link>https://mag.example/42.html</link><description>42</description><pubDate>Sat, 07 Aug 2021 10:00:00 +0200</pubDate></item>
            <item><link>https://mag.example/41.html</link><description>41</description><pubDate>Sat, 31 Jul 2021 10:00:00 +0200</pubDate></item>
            </channel></rss>"""
        val main = main(AppMode.PREMATCH_HOME)
        val info = main.screen().view!!
        assertEquals("Matchday magazine", info.text(R.id.home_info_label))
        info.tapWhenReady()
        // The tap opens the link as the started intent's data.
        assertEquals("https://mag.example/42.html", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun awayGameInfoShowsItsImageAndOpensItsLink() {
        // The image URL points back at the mock server, which answers 404 for it because no body
        // is registered under that path.
        bodies["/away-duel-infos"] = """{"data":[{"uuid":"1","imageUrl":"${server.url("/away.jpg")}","fileName":"away.jpg",
            "link":"https://www.club.example/away"}]}"""
        val main = main(AppMode.PREMATCH_AWAY)
        val info = main.screen().view!!
        assertEquals("Away game info", info.text(R.id.away_info_label))
        info.tapWhenReady()
        assertEquals("https://www.club.example/away", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun weatherIsForTheMatchPlaceAtKickOffAndATapLoadsItAgain() {
        // The temperature 21.6 must show rounded as 22°, and the icon id names the image that is
        // fetched.
        bodies["/weather"] = """{"data":[{"uuid":"w","name":"Away Arena","openWeatherData":{"weather":[{"id":500,"main":"Rain",
            "description":"light rain","icon":"10d"}],"main":{"temp":21.6}}}]}"""
        // Three hours ahead, in epoch seconds, as awayMatchDay expects.
        val kickOff = System.currentTimeMillis() / 1000 + 3 * 3600
        val weather = awayMatchDay(kickOff).open(R.id.weatherFragment).view!!
        awaitMain { weather.text(R.id.weather_temp_text).takeIf { it.isNotEmpty() } }
        assertEquals(listOf("22°", "light rain", "Weather at the away game"),
            listOf(R.id.weather_temp_text, R.id.weather_description, R.id.weather_label).map { weather.text(it) })
        // The exact request expected: the place name URL-encoded and the kick-off seconds as
        // startTime.
        val asked = "/weather-cms.example/public-api/weather?name=Away%20Arena&startTime=$kickOff"
        // Opening the screen makes exactly one weather request.
        assertEquals(listOf(asked), paths.filter { it.contains("/weather?") })
        // The icon is fetched from the media path named after the reply's icon.
        awaitMain { paths.firstOrNull { it == "/weather-cms.example/media/datastore/cms/media/weather/10d.png" } }

        weather.performClick()
        // Clicking the view reloads, so the same request appears a second time.
        awaitMain { paths.filter { it == asked }.takeIf { it.size == 2 } }
    }

    @Test
    fun theMapShowsTheStadiumTheMatchIsPlayedIn() {
        // An away match day at "Away Arena", which the shadow geocoder resolves to 47.1, 13.2.
        val map = awayMatchDay(System.currentTimeMillis() / 1000 + 3 * 3600).open(R.id.navFragment) as NavFragment
        val shown = mutableListOf<Any>()
        // The fragment is handed the recording map directly rather than waiting for one.
        map.onMapReady(recordingMap(shown))
        val arena = LatLng(47.1, 13.2)
        // The lookup finishes off the main thread; the camera move and the marker must both be
        // recorded.
        awaitMain { shown.takeIf { it.size >= 2 } }
        // The camera move is recorded as the factory's arguments, the position and zoom 14,
        // followed by the marker's position.
        assertEquals(listOf(listOf(arena, 14f), arena), shown)

        // a place the geocoder doesn't find: the stadium's own coordinates
        shown.clear()
        // Changing the match place makes the fragment look it up again on the map it already has.
        APPLICATION.MATCHLOCATION.value = EmbeddedResponseLocation("Nowhere", null)
        val stadium = LatLng(47.81631, 12.998213)
        awaitMain { shown.takeIf { it.size >= 2 } }
        assertEquals(listOf(listOf(stadium, 14f), stadium), shown)
    }

    @Test
    fun offlineTheMapShowsTheStadium() {
        // Built directly in the away mode without the splash, so no match place is set until the
        // next line.
        val map = main(AppMode.PREMATCH_AWAY).open(R.id.navFragment) as NavFragment
        // without a network the geocoder fails: the stadium's own coordinates
        APPLICATION.MATCHLOCATION.value = EmbeddedResponseLocation("Offline", null)
        val shown = mutableListOf<Any>()
        map.onMapReady(recordingMap(shown))
        val stadium = LatLng(47.81631, 12.998213)
        awaitMain { shown.takeIf { it.size >= 2 } }
        assertEquals(listOf(listOf(stadium, 14f), stadium), shown)
    }

    /** Play services would hand the map over; here a map that records in [shown] what it is told. */
    private fun recordingMap(shown: MutableList<Any>): GoogleMap {
        // The factory's delegate answers any call with its own arguments as a list, wrapped, so a
        // camera update built from a position and a zoom is just that list.
        CameraUpdateFactory.zza(fake<ICameraUpdateFactoryDelegate> { _, args -> ObjectWrapper.wrap(args.toList()) })
        // Only moveCamera and addMarker are recorded; every call returns null.
        return GoogleMap(fake<IGoogleMapDelegate> { name, args ->
            when (name) {
                "moveCamera" -> shown += ObjectWrapper.unwrap<Any>(args[0] as IObjectWrapper)
                "addMarker" -> shown += (args[0] as MarkerOptions).position
            }
            null
        })
    }

    /**
     * Builds a dynamic proxy for the interface T that routes each call to answer with the method's
     * name and its arguments, an empty array when it has none.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args ?: arrayOf()) } as T

    @Test
    fun theTicketTeaserOpensTheTickets() {
        val main = main(AppMode.PREMATCH_HOME)
        // A click on the teaser navigates to the tickets screen.
        main.open(R.id.ticketFragment).view!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // not signed in: the tickets send on to the login
        val nav = main.navHost.navController
        // The tickets screen sits under the settings tab that it opened.
        assertEquals(listOf(R.id.ticketsFragment, R.id.settingsTabFragment), listOf(nav.previousBackStackEntry!!.destination.id, nav.currentDestination!!.id))
    }

    @Test
    fun theArticleOfTheDayOpensTheArticle() {
        bodies["/article-of-the-day"] = """{"data":[{"uuid":"a","imageUrl":"${server.url("/a.jpg")}","fileName":"a.jpg",
            "link":"https://www.club.example/article"}]}"""
        val main = main(AppMode.PREMATCH_HOME)
        main.open(R.id.articleFragment).view!!.tapWhenReady()
        assertEquals("https://www.club.example/article", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun emptyAnswersLeaveTheScreensAsTheyAreAndTheWeatherWithoutKickOffIsForNow() {
        // A feed with no items, and a weather reply with no conditions and an empty name.
        bodies["/magazines.html"] = """<?xml version="1.0"?><rss><channel></channel></rss>"""
        bodies["/weather"] = """{"data":[{"uuid":"w","name":"","openWeatherData":{"weather":[],"main":{"temp":3.4}}}]}"""
        val main = main(AppMode.PREMATCH_HOME)
        val info = main.screen()
        // Waits until the magazine view model holds a value, which means the empty feed has been
        // handled.
        awaitMain { ViewModelProvider(info, SimpleViewModelFactory()).get(MagazinViewModel::class.java).get().value }
        shadowOf(Looper.getMainLooper()).idle()
        // With no magazine there is nothing to open, so no click listener is set.
        assertFalse(info.view!!.hasOnClickListeners())

        // Taken before the screen opens, because without a kick-off the request's startTime is the
        // current time.
        val now = System.currentTimeMillis() / 1000
        val weather = main.open(R.id.weatherFragment).view!!
        awaitMain { weather.text(R.id.weather_temp_text).takeIf { it.isNotEmpty() } }
        // 3.4 rounds to 3°, there is no description to show, and the home mode's label names the
        // stadium.
        assertEquals(listOf("3°", "", "Weather at the stadium"),
            listOf(R.id.weather_temp_text, R.id.weather_description, R.id.weather_label).map { weather.text(it) })
        val startTime = paths.single { it.contains("/weather?") }.substringAfter("startTime=").toLong()
        // A minute of slack covers the time from now to the request.
        assertTrue("$startTime", startTime in now..now + 60)
    }
}
