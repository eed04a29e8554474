/*
 * Checks three things: the social feed screen, the detail activity it opens, and the adapter
 * behind the home slider, with a LocalServer rule answering the feed request. The feed test serves
 * two posts and asserts the label per type, which views hide when a field is missing, and which
 * extras the clicks put on the started activity. The detail test starts
 * SocialFeedItemDetailsActivity directly with either a MESSAGEURL or a MEDIAURL extra. The slider
 * test builds SocialFeedAdapter by hand with a callback that records the links it is given.
 */
package at.dordanix.android.AppMode.Default.Social

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.AppMode.Default.answers
import at.dordanix.android.AppMode.Default.openDestination
import at.dordanix.android.AppMode.Default.rows
import at.dordanix.android.LocalServer
import at.dordanix.android.R
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The social feed (nav destination socialMediaFragment), the post it opens, and the home feed's social slider. */
@RunWith(RobolectricTestRunner::class)
class SocialTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @Test
    fun socialFeedShowsPostsAndOpensTheirLinkOrImage() {
        // The media URL points at the mock server so the image request stays local; it is also the
        // value the image click must pass on.
        val media = server.url("/m.jpg").toString()
        // Post s1 has type 2, a screen name, media and a link inside its message. Post s2 has type
        // 0 and none of these, so each assertion below sees one side of each choice.
        server.dispatcher = answers("/public-api/social-feed?lang=en" to """{"data":[
            {"uuid":"s1","message":"Derby tickets: https://tickets.example/derby now","type":2,"name":"Club","screenName":"@club","mediaUrl":"$media"},
            {"uuid":"s2","message":"Hi","type":0,"name":"Fan"}]}""")
        val fragment = openDestination(R.id.socialMediaFragment) as SocialMediaFragment
        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.socialFeedRecyclerView).rows(2)
        fun text(row: Int, id: Int) = rows[row].findViewById<TextView>(id)

        // The numeric type is shown as a platform name; type 2 gives the first label and type 0
        // the other.
        assertEquals(listOf("Club", "@club", "Instagram"), listOf(R.id.social_name, R.id.social_screenName, R.id.social_type).map { text(0, it).text })
        assertEquals("Twitter", text(1, R.id.social_type).text)
        // s2 has no screenName, so that view keeps its space but is hidden (INVISIBLE), while the
        // image without media is removed (GONE).
        assertEquals(View.INVISIBLE, text(1, R.id.social_screenName).visibility)
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.messageImage).visibility)

        val host = shadowOf(fragment.requireActivity())
        text(0, R.id.social_message).performClick()
        // The link is cut out of the message text: from "Derby tickets: <url> now" only the url is
        // passed on.
        assertEquals("https://tickets.example/derby", host.nextStartedActivity.getStringExtra("MESSAGEURL"))
        rows[0].findViewById<View>(R.id.messageImage).performClick()
        val image = host.nextStartedActivity
        assertEquals(SocialFeedItemDetailsActivity::class.java.name, image.component!!.className)
        assertEquals(media, image.getStringExtra("MEDIAURL"))
        text(1, R.id.social_message).performClick()
        // s2's message holds no link, so clicking it starts nothing.
        assertNull(host.nextStartedActivity)
    }

    @Test
    fun postShowsItsImageOrItsLinkedPage() {
        // Points LocalServerInterceptor at a port where nothing listens. The WebView load below is
        // then expected as that host followed by the link without its scheme.
        System.setProperty(LocalServerInterceptor.PROPERTY, "http://127.0.0.1:9/")
        val intent = Intent(RuntimeEnvironment.getApplication(), SocialFeedItemDetailsActivity::class.java)
        // The base intent is copied for each launch, so the two extras never end up on the same
        // intent.
        val page = Robolectric.buildActivity(SocialFeedItemDetailsActivity::class.java,
            Intent(intent).putExtra("MESSAGEURL", "https://tickets.example/derby")).setup().get()
        assertEquals("http://127.0.0.1:9/tickets.example/derby", shadowOf(page.findViewById<WebView>(R.id.socialDetailsWebView)).lastLoadedUrl)
        assertEquals(View.GONE, page.findViewById<View>(R.id.socialDetailsImage).visibility)

        val image = Robolectric.buildActivity(SocialFeedItemDetailsActivity::class.java,
            Intent(intent).putExtra("MEDIAURL", "")).setup().get()
        assertEquals(View.GONE, image.findViewById<View>(R.id.socialDetailsWebView).visibility)
        image.findViewById<View>(R.id.socialDetailsImage).performClick()
        // Clicking the image closes the activity.
        assertTrue(image.isFinishing)
    }

    @Test
    fun homeSliderOpensOnlyPostsWithALink() {
        val context = RuntimeEnvironment.getApplication()
        val opened = mutableListOf<String>()
        // The lambda collects every link the adapter reports on a click.
        val adapter = SocialFeedAdapter(arrayListOf()) { opened += it }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // The first item has a linkUrl and the second has none; neither has media.
        adapter.addItems(listOf(ContractSocialFeedItem("1", null, message = "Goal", type = 1, name = "Club", screenName = null, linkUrl = "https://social.example/1"),
            ContractSocialFeedItem("2", null, message = "Hi", type = 1, name = "Club", screenName = null)))
        val rows = list.rows(2)

        rows.forEach { it.performClick() }
        assertEquals(listOf("https://social.example/1"), opened)
        // Without media, both rows hide their image view.
        assertEquals(listOf(View.GONE, View.GONE), rows.map { it.findViewById<View>(R.id.socialImage).visibility })
    }
}
