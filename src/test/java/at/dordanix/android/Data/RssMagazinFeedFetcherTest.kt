package at.dordanix.android.Data

import android.os.Looper
import androidx.lifecycle.LiveData
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 3, the magazine feed: RSS items become list items, fetched through the content-server setting. */
@RunWith(RobolectricTestRunner::class)
class RssMagazinFeedFetcherTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty(LocalServerInterceptor.PROPERTY)
        server.shutdown()
    }

    @Test
    fun itemsCarryLinkLastImageAndDate() {
        server.enqueue(MockResponse().setBody("""<?xml version="1.0"?><rss><channel><title>Magazine</title>
            <item><title>1</title><link> https://mag.example/1.html </link>
            <description><![CDATA[<img src="/img/a.jpg"><p>x</p><img src="/img/b.jpg">]]></description>
            <pubDate>Sat, 07 Aug 2021 10:00:00 +0200</pubDate></item>
            <item><title>2</title><link>https://mag.example/2.html</link><description>no image</description>
            <pubDate>no date</pubDate></item></channel></rss>"""))
        System.setProperty(LocalServerInterceptor.PROPERTY, server.url("/").toString())

        val items = RssMagazinFeedFetcher().fetch("www.club.example/de/feeds/rss/magazines.html").await()

        assertEquals("/www.club.example/de/feeds/rss/magazines.html", server.takeRequest().path)
        assertEquals(listOf("https://mag.example/1.html", "https://mag.example/2.html"), items.map { it.link })
        assertEquals(listOf("https://www.dordanix.at/img/b.jpg", ""), items.map { it.image })
        assertEquals(listOf(1628323200000L, null), items.map { it.pubDate?.time })
    }

    private fun <T> LiveData<T>.await(): T {
        val end = System.currentTimeMillis() + 10_000
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value!!
    }
}
