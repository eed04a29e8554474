/*
 * Tests GetEventDataInteractor end to end against a MockWebServer. Each test queues JSON bodies in
 * the order the interactor asks for them: configuration, then shared player payload, then event
 * data. It then runs the interactor on the calling thread and checks both the mapped event and the
 * recorded requests. One AccountKeyHolderImpl is shared by the repository and the interactor.
 * Tear-down clears the local-server property and stops the server.
 */
package com.galvimex.onrewind.data

import com.galvimex.onrewind.data.di.DataModule
import com.galvimex.onrewind.data.di.ParsingModule
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import com.galvimex.onrewind.data.repository.EventConfigHolder
import com.galvimex.onrewind.data.repository.StatsUrlBuilder
import com.galvimex.onrewind.data.retrofit.AccountKeyHolderImpl
import com.galvimex.onrewind.domain.entity.event.EventType
import com.galvimex.onrewind.domain.entity.event.OnRewindModule
import com.galvimex.onrewind.domain.entity.event.Periods
import com.galvimex.onrewind.domain.entity.event.UrlStream
import com.galvimex.onrewind.domain.entity.event.UrlVideo
import com.galvimex.onrewind.domain.exception.ContentIsGeoblockedException
import com.galvimex.onrewind.domain.interactor.GetEventDataInteractor
import com.galvimex.onrewind.ui.PlayerParameters
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class GetEventDataInteractorTest {

    private val server = MockWebServer()
    private val holder = AccountKeyHolderImpl()
    /**
     * Built lazily, on first use inside a test; server.url starts the mock server. The trampoline
     * scheduler keeps the whole chain on the test thread, so blockingGet and test() see the
     * finished result.
     */
    private val interactor by lazy {
        val repository = DataModule().provideOnRewindRepository(
            server.url("/api/").toString(), Schedulers.trampoline(), holder, StatsUrlBuilder(),
            ParsingModule().provideGson(), EventConfigHolder()
        )
        GetEventDataInteractor(repository, holder)
    }

    @After
    fun tearDown() {
        // Only the video test sets this property; clearing it stops the redirect from leaking into
        // later tests.
        System.clearProperty(LocalServerInterceptor.PROPERTY)
        server.shutdown()
    }

    /**
     * The default configuration URL points at the mock server. The account key given here is later
     * checked as the x-account-key header.
     */
    private fun params(configUrl: String = server.url("/config/42").toString()) = PlayerParameters.Builder()
        .setEventConfigurationUrl(configUrl)
        .setAccountKey("key-1")
        .build()

    /**
     * The server answers requests in the same order the bodies were queued, one body per request.
     */
    private fun enqueue(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }

    /**
     * The ev1 event id becomes the /api/events/ev1/player/ request, and vendorGameId becomes
     * externalEventId.
     */
    private val config = """{"onrewindEventId":"ev1","vendorGameId":"g1"}"""
    /**
     * assetsUrl prefixes marker icon URLs, modules maps module names to the numeric ids used in
     * activatedModules, and the wowza block builds the stream URL.
     */
    private val payload = """{"assetsUrl":"https://assets.test","modules":{"MARKERS":1,"STATS":2},
        "wowza":{"protocol":"https","mediaEndpoint":"media.test","appNameBroadcast":"live"}}"""

    @Test
    fun loadsEventFromConfigurationUrl() {
        enqueue(config, payload, """{"id":"ev1","name":"Final","state":"replay","activatedModules":[1,2],
            "Sport":{"id":"s1","timelineType":"double","periods":"multiple","name":"soccer.league"},
            "stats":{"url":"https://stats.test"},
            "Challengers":[{"id":"c1","name":"Home","type":"team"},{"id":"c2","name":"Away","shortName":"AWY","type":"team"}],
            "MarkerTypes":[{"id":"t1","name":"Goal","ico":"goal","icoDark":"goal-dark","SportId":"s1"}],
            "Markers":[{"id":"m1","startTime":60,"endTime":70,"ChallengerId":"c1","MarkerTypeId":"t1"},
                       {"id":"m2","startTime":0,"endTime":2700,"MarkerTypeId":"t1"}],
            "Streams":[{"id":"s-main","key":"cam","streamType":"main","offset":5,"startedAt":"2021-03-04T10:15:30.250Z"}]}""")

        val event = interactor.execute(params()).blockingGet()

        assertEquals(EventType.REPLAY, event.eventType)
        assertEquals("g1", event.externalEventId)
        val stream = event.mainStream as UrlStream
        assertEquals("https://media.test/live/cam_1614852930250/index.m3u8", stream.url)
        // The stream offset of 5 in the event data is expected as 5000, i.e. milliseconds.
        assertEquals(5000L, stream.offset)
        assertEquals(listOf("m1", "m2"), event.markers.map { it.id })
        // The icon URL is assetsUrl + /markers/ + the marker type's SportId + / + ico + .svg.
        assertEquals("https://assets.test/markers/s1/goal.svg", event.markers[0].iconUrl)
        assertEquals("https://assets.test/markers/s1/goal-dark.svg", event.markers[0].darkIconUrl)
        // Of the two markers, only m2 (no challenger, spanning 0 to 2700) is expected among parent
        // markers.
        assertEquals(listOf("m2"), event.parentMarkers.map { it.id })
        assertEquals(Periods.MULTIPLE, event.timelineInfo.periods)
        // The first challenger is expected as challengerIn and the second as challengerOut.
        assertEquals("Home", event.timelineInfo.data?.challengerIn?.name)
        assertEquals("Away", event.timelineInfo.data?.challengerOut?.name)
        // activatedModules [1,2] is resolved through the payload's name-to-id map into module
        // values.
        assertEquals(setOf(OnRewindModule.MARKERS, OnRewindModule.STATS), event.modules)

        // takeRequest returns requests in arrival order, so these checks pin the sequence
        // configuration, payload, event.
        assertEquals("/config/42", server.takeRequest().path)
        assertEquals("/api/common/player-payload", server.takeRequest().path)
        val configRequest = server.takeRequest()
        assertEquals("/api/events/ev1/player/", configRequest.path)
        assertEquals("key-1", configRequest.getHeader("x-account-key"))
        // a release build keeps the account key out of the device's log
        assertTrue(ShadowLog.getLogs().none { "key-1" in it.msg })
    }

    @Test
    fun errorStatusesEndInTheirExceptions() {
        // A body with status 403 must fail the Single with ContentIsGeoblockedException, keeping
        // the body's message.
        enqueue(config, payload, """{"status":403,"message":"geo"}""")
        val geoblocked = interactor.execute(params()).test()
        geoblocked.assertError { it is ContentIsGeoblockedException && it.message == "geo" }

        // Only one body is queued here, so this 500 body answers the second run's first request.
        // It must surface as an IOException carrying "down".
        enqueue("""{"status":500,"message":"down"}""")
        interactor.execute(params()).test().assertError { it is IOException && it.message == "down" }
    }

    @Test
    fun videoConfigurationNeedsNoFurtherRequestAndFollowsTheLocalServerSetting() {
        // While this property is set, requests go to the mock server, with the original host
        // becoming the first path segment.
        System.setProperty(LocalServerInterceptor.PROPERTY, server.url("/").toString())
        enqueue("""{"onrewindVideoId":"v1","onrewindVideoUrl":"https://cdn.test/v1.m3u8","vendorVideoId":"vv"}""")

        val event = interactor.execute(params("https://config.test/players/42?v=1")).blockingGet()

        assertEquals("/config.test/players/42?v=1", server.takeRequest().path)
        assertEquals("https://cdn.test/v1.m3u8", (event.video as UrlVideo).url)
        assertEquals("vv", event.externalEventId)
        assertTrue(event.modules.isEmpty())
        // The video configuration already holds the playable URL, so one request suffices and no
        // modules are enabled.
        assertEquals(1, server.requestCount)
    }
}
