package at.dordanix.android.Data

import android.os.Looper
import at.dordanix.android.APPLICATION
import at.dordanix.android.Helpers.LocalizationIndicator
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 3, the news feed: articles in the app's language become list items. */
@RunWith(RobolectricTestRunner::class)
class RBS360NewsFeedFetcherTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty(LocalServerInterceptor.PROPERTY)
        server.shutdown()
    }

    @Test
    fun articlesBecomeListItems() {
        server.enqueue(MockResponse().setBody("""{"items":[{"title":"Win","slug":"goal","featuredMedia":{"src":"~/news/a.jpg"},
            "parent":{"title":"News","slug":"news","parent":{"title":"Club","slug":"club"}}},
            {"title":"Preview","slug":"vorschau","subtitle":"Sat","parent":{"title":"Match","slug":"match"}}]}"""))
        System.setProperty(LocalServerInterceptor.PROPERTY, server.url("/").toString())
        APPLICATION.LOCALIZATION_INDICATOR = LocalizationIndicator("de")

        val model = RBS360NewsFeedFetcher().fetch()
        val end = System.currentTimeMillis() + 10_000
        while (model.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals("/www.dordanix.at/api/v2/de-at/articles", server.takeRequest().path)
        assertEquals(listOf(
            listOf("Win", "", "https://www.club-site.example/de/club/news/goal", "https://www.dordanix.at/akimages/rbsprod/news/a.jpg?imwidth=480"),
            listOf("Preview", "Sat", "https://www.club-site.example/de/match#vorschau", "")
        ), model.value!!.map { listOf(it.title, it.description, it.link, it.imageUrl) })
    }
}
