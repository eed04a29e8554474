/*
 * Tests the news list, the article page and the home slider adapter. The list is fed by a local
 * server answer. Tapping a row starts NewsDetailsActivity with the article's address as
 * NEWS_FEED_ITEM_URL, and that same intent then builds the page itself. The slider test drives
 * NewsFeedAdapter directly, outside any fragment.
 */
package at.dordanix.android.AppMode.Default.News

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.AppMode.Default.DestinationHostActivity
import at.dordanix.android.LocalServer
import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import at.dordanix.android.AppMode.Default.answers
import at.dordanix.android.AppMode.Default.openDestination
import at.dordanix.android.AppMode.Default.rows
import at.dordanix.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news list (nav destination newsFragment) and the article page it opens. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @Test
    fun newsListOpensTheArticleInItsPage() {
        // Each article gives a title, its own slug and its parent section's slug. The page address
        // checked below uses the parent slug and then the article slug.
        server.dispatcher = answers("/api/v2/en-us/articles" to """{"items":[
            {"title":"Derby won","slug":"derby-won","parent":{"title":"News","slug":"news"}},
            {"title":"Cup draw","slug":"preview","parent":{"title":"Cup","slug":"cup"}}]}""")
        val fragment = openDestination(R.id.newsFragment) as NewsFragment
        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.newsFragmentRecyclerView).rows(2)

        // Titles are shown upper-cased.
        assertEquals(listOf("DERBY WON", "CUP DRAW"), rows.map { it.findViewById<TextView>(R.id.item_news_title_textView).text.toString() })
        rows[0].performClick()
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(NewsDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals("https://www.club-site.example/en/news/derby-won", intent.getStringExtra("NEWS_FEED_ITEM_URL"))

        // the page: titled, loaded through the content server, hidden until the site's header is gone
        val page = Robolectric.buildActivity(NewsDetailsActivity::class.java, intent).setup().get()
        val webView = page.findViewById<WebView>(R.id.newsDetailsWebView)
        assertEquals("Derby won", page.findViewById<Toolbar>(R.id.newsDetailsToolbar).title)
        // The website's host becomes the first path segment on the local server.
        assertEquals(server.url("/www.club-site.example/en/news/derby-won").toString(), shadowOf(webView).lastLoadedUrl)
        // The page stays INVISIBLE after loading starts.
        assertEquals(View.INVISIBLE, webView.visibility)
    }

    @Test
    fun articlePageWithoutLinkCloses() {
        val noUrl = Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity::class.java)
        // Without NEWS_FEED_ITEM_URL the page finishes during setup. The second intent copies the
        // first and adds only that extra, so the extra is the deciding difference.
        assertTrue(Robolectric.buildActivity(NewsDetailsActivity::class.java, noUrl).setup().get().isFinishing)
        val withUrl = Intent(noUrl).putExtra("NEWS_FEED_ITEM_URL", "https://www.club-site.example/en/a")
        assertFalse(Robolectric.buildActivity(NewsDetailsActivity::class.java, withUrl).setup().get().isFinishing)
    }

    @Test
    fun homeSliderEndsWithSeeMore() {
        val context = Robolectric.buildActivity(DestinationHostActivity::class.java).setup().get()
        var more = 0
        // The lambda counts clicks on the see-more slide.
        val adapter = NewsFeedAdapter(context, arrayListOf(), 1) { more++ }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // One article is added; the adapter puts the see-more slide after it, giving two rows.
        adapter.addItems(listOf(ContractNewsArticle("A", "", "https://www.club-site.example/en/a", "")))
        val rows = list.rows(2)

        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.seeMoreSlide).visibility)
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.seeMoreSlide).visibility)
        rows[1].performClick()
        assertEquals(1, more)
        // A normal row opens the article page instead.
        rows[0].performClick()
        assertEquals(NewsDetailsActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
    }
}
