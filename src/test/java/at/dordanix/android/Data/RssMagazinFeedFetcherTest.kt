/*
 * Serves a two-item RSS document to RssMagazinFeedFetcher and checks the link, image and date it
 * extracts per item, including the fallbacks when an item has no image or an unreadable date.
 */
package at.dordanix.android.Data

import at.dordanix.android.LocalServer
import at.dordanix.android.awaitMain
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The magazine feed: RSS items become list items, fetched through the content-server setting. */
@RunWith(RobolectricTestRunner::class)
class RssMagazinFeedFetcherTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @Test
    fun itemsCarryLinkLastImageAndDate() {
        // Item 1 has a space-padded link, two images in its CDATA description and an offset date.
        // Item 2 has a plain link, no image and an unparseable date.
        server.enqueue(MockResponse().setBody("""<?xml version="1.0"?><rss><channel><title>Magazine</title>
            <item><title>1</title><link> https://mag.example/1.html </link>
            <description><![CDATA[<img src="/img/a.jpg"><p>x</p><img src="/img/b.jpg">]]></description>
            <pubDate>Sat, 07 Aug 2021 10:00:00 +0200</pubDate></item>
            <item><title>2</title><link>https://mag.example/2.html</link><description>no image</description>
            <pubDate>no date</pubDate></item></channel></rss>"""))

        val feed = RssMagazinFeedFetcher().fetch("www.club.example/de/feeds/rss/magazines.html")
        // Waits for the value the asynchronous fetch posts.
        val items = awaitMain { feed.value }

        assertEquals("/www.club.example/de/feeds/rss/magazines.html", server.takeRequest().path)
        // The padding around item 1's link is trimmed.
        assertEquals(listOf("https://mag.example/1.html", "https://mag.example/2.html"), items.map { it.link })
        // Only the last img is kept, and its root-relative src gets the dordanix host prefixed; a
        // description with no img gives an empty string.
        assertEquals(listOf("https://www.dordanix.at/img/b.jpg", ""), items.map { it.image })
        // 10:00 at +0200 is 08:00 UTC, which is 1628323200000 ms. The unreadable date yields a
        // null pubDate while the item itself is still kept.
        assertEquals(listOf(1628323200000L, null), items.map { it.pubDate?.time })
    }
}
