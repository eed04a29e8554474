/*
 * Feeds one article list to RBS360NewsFeedFetcher with the language set to German, then checks the
 * request path and the title, description, link and image of each resulting item.
 */
package at.dordanix.android.Data

import at.dordanix.android.APPLICATION
import at.dordanix.android.Helpers.LocalizationIndicator
import at.dordanix.android.LocalServer
import at.dordanix.android.awaitMain
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The news feed: articles in the app's language become list items. */
@RunWith(RobolectricTestRunner::class)
class RBS360NewsFeedFetcherTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @Test
    fun articlesBecomeListItems() {
        // The first article has featured media and a two-level parent chain; the second has a
        // subtitle, a single parent and no media. Together they cover both link shapes and the
        // empty-image case.
        server.enqueue(MockResponse().setBody("""{"items":[{"title":"Win","slug":"goal","featuredMedia":{"src":"~/news/a.jpg"},
            "parent":{"title":"News","slug":"news","parent":{"title":"Club","slug":"club"}}},
            {"title":"Preview","slug":"vorschau","subtitle":"Sat","parent":{"title":"Match","slug":"match"}}]}"""))
        // The expected de-at path and /de/ links below depend on this German setting, so it is
        // made before fetch.
        APPLICATION.LOCALIZATION_INDICATOR = LocalizationIndicator("de")

        val model = RBS360NewsFeedFetcher().fetch()
        // The result arrives asynchronously, so the assertions wait for the model's value first.
        awaitMain { model.value }

        assertEquals("/www.dordanix.at/api/v2/de-at/articles", server.takeRequest().path)
        // First item: the link joins the parents outermost first, then the slug (club/news/goal),
        // and the ~ image path becomes a full URL with a width parameter. Second item: with one
        // parent the slug becomes an anchor (match#vorschau), and the image is empty.
        assertEquals(listOf(
            listOf("Win", "", "https://www.club-site.example/de/club/news/goal", "https://www.dordanix.at/akimages/rbsprod/news/a.jpg?imwidth=480"),
            listOf("Preview", "Sat", "https://www.club-site.example/de/match#vorschau", "")
        ), model.value!!.map { listOf(it.title, it.description, it.link, it.imageUrl) })
    }
}
