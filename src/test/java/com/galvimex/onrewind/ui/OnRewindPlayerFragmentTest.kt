/*
 * Runs OnRewindPlayerFragment inside a bare AppCompatActivity under Robolectric and answers every
 * request from a MockWebServer whose dispatcher serves the player payload, the current event
 * response, a DASH manifest and fake mp4 bodies. setUp makes RxJava's computation work run only
 * when the TestScheduler is advanced, runs io work on the calling thread, points
 * LocalServerInterceptor at the server and re-initialises the SDK; tearDown undoes each step. Each
 * test assigns event before open or between idle calls, because the dispatcher reads it anew on
 * every request. The tests then check which screen, marker list, stream or panel results.
 */
package com.galvimex.onrewind.ui

import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import at.dordanix.android.runUntil
import com.bumptech.glide.Glide
import com.galvimex.dioptra.core.ScreenMode
import com.galvimex.dioptra.exo.ExoPlayerPresenterTest
import com.galvimex.dioptra.exo.ExoPlayerView
import com.galvimex.onrewind.OnRewind
import com.galvimex.onrewind.R
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import com.galvimex.onrewind.mediacontroller.MediaControllerMode
import com.galvimex.onrewind.mediacontroller.view.TimeWheelView
import com.galvimex.onrewind.ui.player.OnRewindVideoPlayerView
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class OnRewindPlayerFragmentTest {

    /**
     * Installed as the computation scheduler in setUp, so timed work such as the 30 s event poll
     * fires only when idle advances it.
     */
    private val scheduler = TestScheduler()
    /**
     * The dispatcher returns whatever this holds when eventPath is requested, so reassigning it
     * changes what the next load, retry or poll receives. It starts as a 404.
     */
    private var event = MockResponse().setResponseCode(404)
    /**
     * Also used by eventRequests to count how many times the event was fetched.
     */
    private val eventPath = "/api.example/main-api/events/ev1/player/"
    /**
     * Requests are routed by path only, and anything unmatched gets a 404.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                // assetsUrl and the media endpoint both point back at this server, so the live
                // stream URL the player builds is also on it; appNameBroadcast "live" becomes the
                // first segment of that URL, as in the asserted base + "live/cam_…/index.m3u8".
                request.path == "/api.example/main-api/common/player-payload" -> MockResponse().setBody(
                    """{"assetsUrl":"${base}assets","modules":{"MARKERS":1,"MULTICAM":2,"SETTINGS":3,"TUTORIAL":4},
                    "wowza":{"protocol":"http","mediaEndpoint":"${base.host()}:${base.port()}","appNameBroadcast":"live"}}"""
                )
                request.path == eventPath -> event
                // The replay event's Video url points here, so the ExoPlayer view loads this
                // manifest.
                request.path == "/event/stream.mpd" -> MockResponse().setBody(ExoPlayerPresenterTest.DASH)
                // Media segments get a body that is not video, so their requests complete; the
                // tests wait only for the manifest, not for frames.
                request.path.endsWith(".mp4") -> MockResponse().setBody("not a video")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }
    /**
     * Lazy, because the dispatcher's bodies refer to base and are built only when a request
     * arrives.
     */
    private val base: HttpUrl by lazy { server.url("/") }
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Built in setUp after the SDK is initialised and closed in tearDown.
     */
    private lateinit var host: ActivityController<AppCompatActivity>
    private val activity get() = host.get()

    @Before
    fun setUp() {
        // polls and timers run on a test clock, requests at once on the calling thread
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The property carries the server's base URL for the whole test and is cleared in
        // tearDown, so tests do not share a server address.
        System.setProperty(LocalServerInterceptor.PROPERTY, base.toString())
        // the SDK keeps its first component for the process: each test starts it with its own application
        (OnRewind::class.java.getDeclaredField("initialized").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        // The API base given here is the prefix of eventPath and of the player-payload path the
        // dispatcher matches.
        OnRewind.initialize(app, "https://api.example/main-api/")
        host = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme must be set before host.setup() runs onCreate, because AppCompat views need an
        // AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        host.setup()
    }

    @After
    fun tearDown() {
        // Clears decoder lists cached by ExoPlayer, so the aac codec that one test adds through
        // ShadowMediaCodecList is not seen by later tests.
        MediaCodecUtil.clearDecoderInfoCache()
        host.close()
        // Restores the default scheduler handlers installed in setUp.
        RxJavaPlugins.reset()
        // Drops Glide's singleton, which would otherwise keep the previous test's application.
        Glide.tearDown()
        System.clearProperty(LocalServerInterceptor.PROPERTY)
        server.shutdown()
    }

    /**
     * Builds an event body with the given state; each extra part is appended with a leading comma
     * inside the object. For example, event("liveOn", streams) ends with the Challengers array,
     * then ,"Streams":[…]}.
     */
    private fun event(state: String, vararg parts: String) = MockResponse().setBody(
        """{"id":"ev1","name":"Final","state":"$state","activatedModules":[1,2,3,4],
        "Sport":{"id":"s1","timelineType":"double","periods":"multiple","name":"soccer.league"},
        "Challengers":[{"id":"c1","name":"Home","type":"team"},{"id":"c2","name":"Away","type":"team"}]
        ${parts.joinToString("") { ",$it" }}}"""
    )

    /**
     * The key doubles as the id. startedAt shows up in the live URL as epoch milliseconds after
     * the key and an underscore, giving cam_1614852930250.
     */
    private fun stream(key: String, type: String) = """{"id":"$key","key":"$key","streamType":"$type","offset":0,
        "startedAt":"2021-03-04T10:15:30.250Z","mapCoordinates":{"x":10,"y":50,"r":90}}"""
    private val streams = """"Streams":[${stream("cam", "main")}]"""
    /**
     * h1 and h2 are marked isMain and serve as the periods used by halves; goal and card are
     * ordinary marker types.
     */
    private val types = """"MarkerTypes":[{"id":"h1","name":"1st half","ico":"h","SportId":"s1","isMain":true},
        {"id":"h2","name":"2nd half","ico":"h","SportId":"s1","isMain":true},
        {"id":"goal","name":"Goal","ico":"goal","SportId":"s1"},{"id":"card","name":"Card","ico":"card","SportId":"s1"}]"""
    /**
     * The times are in seconds: picking p2 seeks to 30_000 ms in choosingAPeriodSeeksToItsStart.
     */
    private val halves = """{"id":"p1","startTime":0,"endTime":30,"MarkerTypeId":"h1"},{"id":"p2","startTime":30,"endTime":60,"MarkerTypeId":"h2"}"""
    /**
     * A replay event whose Video url is the DASH manifest, with the marker types and both halves.
     */
    private val replay get() = event("replay", """"Video":{"id":"v1","url":"${base}event/stream.mpd"}""", types, """"Markers":[$halves]""")

    /**
     * Every call replaces the content with a new fragment instance; commitNow creates it before
     * returning. Calling it a second time is how the tutorial test starts a fresh player.
     */
    private fun open() = activity.supportFragmentManager.beginTransaction()
        .replace(android.R.id.content, OnRewindPlayerFragment.newInstance(
            PlayerParameters.Builder().setEventId("ev1").setAccountKey("key-1").build()
        ))
        .commitNow()

    /** Runs what is due on the test clock after [millis], then the main thread's work. */
    private fun idle(millis: Long = 0) {
        // The clock is advanced first, so due timers and polls emit. The main looper then runs the
        // UI work they post, for up to one second.
        scheduler.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun <T : View> view(id: Int, parent: View? = null): T = parent?.findViewById(id) ?: activity.findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * The player view is always the first child of playerContainer.
     */
    private fun player() = view<ViewGroup>(R.id.playerContainer).getChildAt(0) as OnRewindVideoPlayerView<*, *, *>

    private fun wheelMarkers() = view<TimeWheelView>(R.id.timewheelView).markers.map { it.id }

    /**
     * Drains every recorded request, because takeRequest with a zero timeout returns null once the
     * queue is empty, and counts the event fetches. Since draining empties the queue, calling it
     * once discards older requests, as the poll check does before counting.
     */
    private fun eventRequests() = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.count { it.path == eventPath }

    /** Clicks the item named [name] in a list once it is shown. */
    private fun clickItem(list: View, name: String) {
        val found = ArrayList<View>()
        // findViewsWithText appends, so once a match appears the loop stops with it in found.
        runUntil { list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT); found.isNotEmpty() }
        // Climbs from the matched text to the nearest ancestor with a click listener, because the
        // text view itself is often not clickable; first throws if no ancestor has one.
        generateSequence(found.first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    @Test
    fun opensTheEventOnItsPlayerOrPlaceholderOrErrorScreen() {
        // With no active network the first load fails with the no-connection message.
        @Suppress("DEPRECATION")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The event request is also dropped after it is read, so nothing succeeds on the first
        // attempt.
        event = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        open()
        val switcher = view<ViewAnimator>(R.id.viewSwitcher)
        val errorScreen = view<View>(R.id.errorScreenView)
        // In this test index 0 is shown while loading, 1 is the error screen, 2 the placeholder
        // and 3 the player.
        assertEquals(0, switcher.displayedChild)

        // no network: the error screen, whose close closes
        idle()
        assertEquals(1, switcher.displayedChild)
        assertEquals(app.getString(R.string.onrewind_error_screen_no_connection), text(R.id.errorMessage))
        view<View>(R.id.close, errorScreen).performClick()
        assertTrue(activity.isFinishing)

        // retry loads again: geoblocked, the placeholder tells so
        event = MockResponse().setBody("""{"status":403,"message":"Not in your country"}""")
        view<View>(R.id.retry, errorScreen).performClick()
        assertEquals(0, switcher.displayedChild)
        idle()
        assertEquals(2, switcher.displayedChild)
        assertEquals("Not in your country", text(R.id.placeholderText))

        // before the event starts: its poster, then the player on its stream once it has started
        event = event("liveOff", """"placeholder":{"poster":"final.jpg"}""")
        // Waiting a full 30 s lets the poll fetch the liveOff event; the poster then hides the
        // text and shows the image.
        idle(30_000)
        assertEquals(2, switcher.displayedChild)
        assertEquals(View.VISIBLE, view<View>(R.id.placeholderImage).visibility)
        assertEquals(View.GONE, view<View>(R.id.placeholderText).visibility)
        event = event("liveOn", streams)
        // The next poll finds the event liveOn with a main stream and switches to the player.
        idle(30_000)
        assertEquals(3, switcher.displayedChild)
        assertEquals(Uri.parse("${base}live/cam_1614852930250/index.m3u8"), player().source?.stream)
        // Skips the oldest recorded request and checks that the one after it carries the account
        // key given through PlayerParameters.
        server.takeRequest()
        assertEquals("key-1", server.takeRequest().getHeader("x-account-key"))
    }

    @Test
    fun theMarkersFollowEachPollAndTheFilter() {
        // Goals by each team and one home card, between the two halves.
        val markers = """{"id":"g1","startTime":10,"endTime":10,"ChallengerId":"c1","MarkerTypeId":"goal"},
            {"id":"g2","startTime":20,"endTime":20,"ChallengerId":"c2","MarkerTypeId":"goal"},
            {"id":"k1","startTime":25,"endTime":25,"ChallengerId":"c1","MarkerTypeId":"card"}"""
        event = event("liveOn", streams, types, """"Markers":[$halves,$markers]""")
        open()
        idle()
        // Ordered by start time: p1 at 0, g1 at 10, g2 at 20, k1 at 25, p2 at 30.
        assertEquals(listOf("p1", "g1", "g2", "k1", "p2"), wheelMarkers())

        // filter: the home team's goals, with the periods
        view<View>(R.id.timewheel_filter).performClick()
        idle()
        val filter = view<View>(R.id.filterView)
        assertEquals(View.VISIBLE, filter.visibility)
        // Home team and Goal type are both picked before submit. The periods stay whatever the
        // filter, so only g1 survives among the ordinary markers.
        clickItem(filter, "Home")
        idle()
        clickItem(filter, "Goal")
        view<View>(R.id.submit, filter).performClick()
        idle()
        assertEquals(View.GONE, filter.visibility)
        assertEquals(listOf("p1", "g1", "p2"), wheelMarkers())

        // the event is asked for again every 30 s, and the wheel follows it under the same filter
        eventRequests()
        event = event("liveOn", streams, types,
            """"Markers":[$halves,$markers,{"id":"g3","startTime":40,"endTime":40,"ChallengerId":"c1","MarkerTypeId":"goal"}]""")
        // 29 999 ms is one short of the poll interval, so no fetch happens; the extra millisecond
        // reaches 30 s. The new g3 at 40 s passes the filter and sorts after p2 at 30 s.
        idle(29_999)
        assertEquals(0, eventRequests())
        idle(1)
        assertEquals(1, eventRequests())
        assertEquals(listOf("p1", "g1", "p2", "g3"), wheelMarkers())
    }

    @Test
    fun choosingAPeriodSeeksToItsStart() {
        event = replay
        open()
        idle()
        val exo = (player().videoPlaybackView as ExoPlayerView)
        // Waits for the manifest, so the player has a timeline to seek in.
        runUntil { exo.player?.currentManifest != null }

        view<View>(R.id.timewheel_periods).performClick()
        idle()
        val periods = view<View>(R.id.parentMarkersView)
        assertEquals(View.VISIBLE, periods.visibility)
        clickItem(periods, "2nd half")
        // p2 starts at 30 s, so the position is 30 000 ms right after the click, before idle
        // closes the panel.
        assertEquals(30_000L, exo.player!!.currentPosition)
        idle()
        assertEquals(View.GONE, periods.visibility)
    }

    @Test
    fun multicamSwitchesToAnotherCamerasStream() {
        // Two streams with the same startedAt: the main camera and one additional.
        event = event("liveOn", """"Streams":[${stream("cam", "main")},${stream("goalcam", "additional")}]""")
        open()
        idle()

        view<View>(R.id.multicam).performClick()
        idle()
        val multicam = view<View>(R.id.multicamView)
        assertEquals(View.VISIBLE, multicam.visibility)
        // The first child of the field switches to the goalcam stream; the panel then closes.
        view<ViewGroup>(R.id.multicamField).getChildAt(0).performClick()
        idle()
        assertEquals(View.GONE, multicam.visibility)
        assertEquals(Uri.parse("${base}live/goalcam_1614852930250/index.m3u8"), player().source?.stream)

        view<View>(R.id.multicam).performClick()
        idle()
        // This entry returns to the main camera's stream.
        view<View>(R.id.multicamOpenMainView).performClick()
        idle()
        assertEquals(Uri.parse("${base}live/cam_1614852930250/index.m3u8"), player().source?.stream)
    }

    @Test
    fun settingsChooseQualityAndAudioAndTheTutorialShowsEachScreenOnce() {
        // an audio decoder, so that the player picks an audio track
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 48_000, 2)).build()
        ).build())
        // Needed after addCodec, or ExoPlayer would keep its cached decoder list without aac.
        MediaCodecUtil.clearDecoderInfoCache()
        event = replay
        open()
        idle()
        val exo = (player().videoPlaybackView as ExoPlayerView).presenter
        // Waits until the tracks are known, or the quality and language lists would still be
        // empty.
        runUntil { exo.availableAudioTracks.value != null }
        view<View>(R.id.settings).performClick()
        idle()
        val settings = view<View>(R.id.settingsView)
        clickItem(settings, app.getString(R.string.onrewind_settings_video_quality))
        clickItem(view(R.id.settingsItemsRecycler), "720p")
        // Choosing 720p makes the presenter's video track 720 pixels high.
        assertEquals(720, exo.videoTrack.blockingFirst().height)
        clickItem(settings, app.getString(R.string.onrewind_settings_audio_language))
        clickItem(view(R.id.settingsItemsRecycler), "fr")
        assertEquals("fr", exo.audioTrack.value!!.lang)
        view<View>(R.id.closeSettings).performClick()
        idle()
        assertEquals(View.GONE, settings.visibility)

        // once the video has moved on, the tutorial shows a page for each screen not yet seen
        fun moveOn() {
            // Waits on whichever player is current, because the second open builds a new one.
            runUntil { (player().videoPlaybackView as ExoPlayerView).player?.currentManifest != null }
            // Advances 250 ms so playback has moved before the rewind-forward tap.
            idle(250)
            view<View>(R.id.rewindForward, player()).performClick()
            idle()
        }
        val tutorial = view<View>(R.id.tutorial2)
        assertEquals(View.GONE, tutorial.visibility)
        moveOn()
        assertEquals(View.VISIBLE, tutorial.visibility)
        assertEquals(app.getString(R.string.onrewind_tutorial_page_title_intro), text(R.id.tutorialTitle))
        // Next moves from the intro page to the time-wheel page.
        view<View>(R.id.tutorialNext).performClick()
        assertEquals(app.getString(R.string.onrewind_tutorial_page_title_time_wheel), text(R.id.tutorialTitle))

        // the next time, only the screen not yet seen; the settings' help shows them all again
        open()
        idle()
        moveOn()
        assertEquals(app.getString(R.string.onrewind_tutorial_page_title_periods), text(R.id.tutorialTitle))
        // Skip hides the tutorial without showing the remaining pages.
        view<View>(R.id.tutorialSkip).performClick()
        idle()
        assertEquals(View.GONE, view<View>(R.id.tutorial2).visibility)
        view<View>(R.id.settings).performClick()
        idle()
        // Help in the settings resets this, and the tutorial starts again at the intro.
        clickItem(view(R.id.settingsView), app.getString(R.string.onrewind_settings_help))
        idle()
        assertEquals(View.VISIBLE, view<View>(R.id.tutorial2).visibility)
        assertEquals(app.getString(R.string.onrewind_tutorial_page_title_intro), text(R.id.tutorialTitle))
    }

    @Test
    fun fullscreenAndControllerModeReachTheHost() {
        event = event("liveOn", streams)
        // Taken from the activity before open; the asserts below show the fragment posts its
        // requests to this same instance.
        val bridge = ViewModelProvider(activity).get(OnRewindPlayerViewModel::class.java)
        open()
        idle()

        view<View>(R.id.fullScreenButton).performClick()
        idle(100)
        // The fragment only reports the button press; the icon does not change until the host
        // answers through updateScreenMode.
        assertEquals(Unit, bridge.fullscreenButtonToggledLiveData.value)
        bridge.updateScreenMode(ScreenMode.FULLSCREEN)
        idle()
        // FULLSCREEN switches the icon to the exit drawable.
        assertEquals(R.drawable.onrewind_ic_full_screen_exit, shadowOf(view<android.widget.ImageView>(R.id.fullscreenIcon).drawable).createdFromResId)

        view<View>(R.id.navigateUp).performClick()
        idle()
        assertEquals(Unit, bridge.exitEnrichedModeRequestedLiveData.value)
        // In NORMAL mode the time wheel is hidden and the plain seek bar is shown.
        bridge.requestControllerMode(MediaControllerMode.NORMAL)
        idle()
        assertEquals(View.GONE, view<View>(R.id.timewheelView).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.seekBarProgress).visibility)
    }

    @Test
    fun aRemadeViewShowsThePlayerAgainAndItsControlsWork() {
        // the fragment lives on while its view is taken down and made again
        event = event("liveOn", streams)
        open()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!
        // Detaching destroys the fragment's view, and attaching builds it again from the same
        // fragment instance.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        idle()
        // Exactly one child: the rebuilt view holds a single player, still on the main camera's
        // stream.
        assertEquals(1, view<ViewGroup>(R.id.playerContainer).childCount)
        assertEquals(Uri.parse("${base}live/cam_1614852930250/index.m3u8"), player().source?.stream)
        view<View>(R.id.settings).performClick()
        idle()
        assertEquals(View.VISIBLE, view<View>(R.id.settingsView).visibility)
    }
}
