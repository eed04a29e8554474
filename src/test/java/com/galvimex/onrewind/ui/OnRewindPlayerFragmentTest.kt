package com.galvimex.onrewind.ui

import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.ViewAnimator
import androidx.appcompat.app.AppCompatActivity
import com.galvimex.onrewind.OnRewind
import com.galvimex.onrewind.R
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import com.galvimex.onrewind.ui.player.OnRewindVideoPlayerView
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnRewindPlayerFragmentTest {

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/api.example/main-api/common/player-payload" -> MockResponse().setBody(
                    """{"assetsUrl":"https://assets.test","modules":{"MARKERS":1,"MULTICAM":2},
                    "wowza":{"protocol":"http","mediaEndpoint":"${request.requestUrl.host()}:${request.requestUrl.port()}","appNameBroadcast":"live"}}"""
                )
                "/api.example/main-api/events/ev1/player/" -> MockResponse().setBody(
                    """{"id":"ev1","name":"Final","state":"liveOn","activatedModules":[1,2],
                    "Sport":{"id":"s1","timelineType":"double","periods":"multiple","name":"soccer.league"},
                    "Challengers":[{"id":"c1","name":"Home","type":"team"},{"id":"c2","name":"Away","type":"team"}],
                    "Streams":[{"id":"s-main","key":"cam","streamType":"main","offset":0,"startedAt":"2021-03-04T10:15:30.250Z"}]}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
    }
    private val base: HttpUrl by lazy { server.url("/") }

    @After
    fun tearDown() {
        System.clearProperty(LocalServerInterceptor.PROPERTY)
        server.shutdown()
    }

    @Test
    fun showsThePlayerOnTheEventsLiveStream() {
        System.setProperty(LocalServerInterceptor.PROPERTY, base.toString())
        OnRewind.initialize(RuntimeEnvironment.getApplication(), "https://api.example/main-api/")
        val params = PlayerParameters.Builder().setEventId("ev1").setAccountKey("key-1").build()

        Robolectric.buildActivity(AppCompatActivity::class.java).use { controller ->
            controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
            val activity = controller.setup().get()
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, OnRewindPlayerFragment.newInstance(params))
                .commitNow()

            val switcher = activity.findViewById<ViewAnimator>(R.id.viewSwitcher)
            val container = activity.findViewById<ViewGroup>(R.id.playerContainer)
            val end = System.currentTimeMillis() + 30_000
            while (container.childCount == 0) {
                check(System.currentTimeMillis() < end) { "no player after 30 s" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(5)
            }

            // the player screen (child 3) plays the main stream built from the payload's media server
            assertEquals(3, switcher.displayedChild)
            val player = container.getChildAt(0) as OnRewindVideoPlayerView<*, *, *>
            assertEquals(Uri.parse(base.resolve("/live/cam_1614852930250/index.m3u8").toString()), player.source?.stream)
            assertEquals("/api.example/main-api/common/player-payload", server.takeRequest().path)
            val event = server.takeRequest()
            assertEquals("/api.example/main-api/events/ev1/player/", event.path)
            assertEquals("key-1", event.getHeader("x-account-key"))
        }
    }
}
