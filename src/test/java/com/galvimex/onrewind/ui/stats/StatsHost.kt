/*
 * Drives the SDK's player fragment in a Robolectric activity against a local MockWebServer so its
 * stats screens can be tested, then restores what it changed. Construction sets the process-wide
 * state the SDK reads: Rx scheduler hooks, a system property naming the server and a cleared
 * initialization flag. It also fills bodies with the event's JSON. A test calls open, moves time
 * with tick, reads hits and may replace entries in bodies between requests, and must end with
 * close. FontMetricsPaint, a Robolectric shadow of Paint, does not depend on the host.
 */
package com.galvimex.onrewind.ui.stats

import android.graphics.Paint
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.galvimex.onrewind.OnRewind
import com.galvimex.onrewind.R
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import com.galvimex.onrewind.ui.OnRewindPlayerFragment
import com.galvimex.onrewind.ui.PlayerParameters
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPaint
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The SDK's player on an event with stats (event configuration URL, player configuration with
 * `stats.url`), its data served by a MockWebServer under the paths the SDK asks for; [open] presses
 * the player's stats button. Rx time is a [TestScheduler] moved by [tick]; requests run at once.
 */
class StatsHost(sport: String, stats: Map<String, String>) {

    /**
     * Paths of every request in arrival order, duplicates kept; copy-on-write because the server
     * records them on its own threads while the test reads them.
     */
    val hits = CopyOnWriteArrayList<String>()
    val bodies = ConcurrentHashMap(stats.mapKeys { "/stats.example/v1/${it.key}" })
    private val clock = TestScheduler()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                hits += request.path
                // A path with no body gets 404 rather than an empty 200, and is still recorded in
                // hits.
                return bodies[request.path]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
            }
        }
    }
    /**
     * Only built here; setup in open creates and resumes the activity, after init has hooked the
     * schedulers and set the theme.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    val player: OnRewindPlayerFragment

    init {
        // Cleared first as well, in case an earlier test never reached close.
        freshSdk()
        // Timers and delays on the computation scheduler wait on clock, so nothing time-based
        // fires until tick moves it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // I/O work runs on the thread that subscribes, so requests finish inside open or tick
        // rather than on a pool.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The server's root URL, with its trailing slash, under the interceptor's key; close
        // clears it.
        System.setProperty(LocalServerInterceptor.PROPERTY, server.url("/").toString())
        bodies["/api.example/config/ev1"] =
            """{"onrewindEventId":"ev1","vendorGameId":"g1","vendorCompetitionId":"c1","vendorHomeTeamId":"h1","vendorAwayTeamId":"a1"}"""
        // The module numbers match the event's activatedModules, 3 to 8 for all six stats modules;
        // mediaEndpoint names the mock server's host and port.
        bodies["/api.example/main-api/common/player-payload"] = """{"assetsUrl":"https://assets.test",
            "modules":{"STATS":3,"STATS_GAME":4,"STATS_LINEUP":5,"STATS_LINEUP_MAP":6,"STATS_STANDINGS":7,"STATS_RESULTS":8},
            "wowza":{"protocol":"http","mediaEndpoint":"${server.hostName}:${server.port}","appNameBroadcast":"live"}}"""
        // sport arrives as Sport.name; stats.url is the base that the stats keys of bodies
        // complete.
        bodies["/api.example/main-api/events/ev1/player/"] = """{"id":"ev1","name":"Final","state":"liveOn",
            "activatedModules":[3,4,5,6,7,8],"Sport":{"name":"$sport"},"stats":{"url":"https://stats.example/v1"},
            "Streams":[{"id":"s","key":"cam","streamType":"main","offset":0,"startedAt":"2021-03-04T10:15:30.250Z"}]}"""
        // The payload key above is this base's host and path plus common/player-payload.
        OnRewind.initialize(RuntimeEnvironment.getApplication(), "https://api.example/main-api/")
        // AppCompatActivity needs an AppCompat theme before setup inflates it.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        player = OnRewindPlayerFragment.newInstance(
            PlayerParameters.Builder().setEventConfigurationUrl("https://api.example/config/ev1").build()
        )
    }

    /** Loads the event, presses the stats button and loads the stats: the stats container. */
    fun open(): Fragment {
        // setup creates, starts and resumes the activity; commitNow attaches the player
        // synchronously, so its views exist before the first tick.
        controller.setup().get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, player).commitNow()
        // Runs the loading the attached player started, before its stats button is clicked.
        tick()
        controller.get().findViewById<View>(R.id.stats).performClick()
        tick()
        // Null if the stats screen never came up; the !! then fails the test here with a
        // NullPointerException.
        return player.childFragmentManager.findFragmentById(R.id.statsView)!!
    }

    /** Moves Rx time on by [seconds], then lets the main looper and list diffing catch up. */
    fun tick(seconds: Long = 0) {
        // advanceTimeBy also runs what falls due in between: a 10 s interval fires three times in
        // tick(30), while the default 0 runs only actions already due.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        // Ten rounds because each can start work only the next round sees: an Rx result posted to
        // the main looper, list diffing sent off it, its result posted back.
        repeat(10) {
            clock.triggerActions()
            // Moves the main looper's clock 20 ms per round, 200 ms in all, running what falls
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Real time for background threads, such as list diffing, to post their results.
            Thread.sleep(5)
        }
    }

    fun close() {
        // The activity and player go first, while the Rx hooks and the server still stand.
        controller.pause().stop().destroy()
        RxJavaPlugins.reset()
        System.clearProperty(LocalServerInterceptor.PROPERTY)
        server.shutdown()
        // Cleared again so that a later test which initializes the SDK itself builds a new graph.
        freshSdk()
    }

    /** The SDK keeps its graph (and the cached player payload) for the process: start each test anew. */
    private fun freshSdk() = (OnRewind::class.java.getDeclaredField("initialized")
        .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
}

/**
 * Robolectric's legacy Paint gives int font metrics but zero float ones, which would make the
 * lineups' icon bitmaps 0 px wide: these float metrics match its int ones.
 */
@Implements(Paint::class)
class FontMetricsPaint : ShadowPaint() {
    @Implementation
    fun getFontMetrics(metrics: Paint.FontMetrics?): Float {
        metrics?.apply { top = -32f; ascent = -28f; descent = 7f; bottom = 9f }
        // 35 is descent minus ascent, 7 - (-28), the line spacing Paint.getFontMetrics returns
        // with zero leading; with null metrics, only this value comes back.
        return 35f
    }
}
