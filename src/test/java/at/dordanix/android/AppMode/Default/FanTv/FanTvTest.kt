/*
 * Tests the Fan TV video list and the YouTube player activity against the local server. setUp
 * serves a feed of two videos, one with subtype youtube and one with subtype onrewind. The first
 * test opens the fantv destination through FanTeamHost, reads the list's rows and checks which
 * activity each row's click starts. The second test builds VideoPlayerActivity directly and passes
 * a YouTubePlayer of its own to the activity's initialization callback, which records the cued id.
 */
package at.dordanix.android.AppMode.Default.FanTv

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.AppMode.Default.FanTeamHost
import at.dordanix.android.AppMode.Default.Match.Answers
import at.dordanix.android.AppMode.Default.rows
import at.dordanix.android.LocalServer
import at.dordanix.android.OnRewind.OnRewindPlayerActivity
import at.dordanix.android.R
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Fan TV: the video list, each video opened in its player. */
@RunWith(RobolectricTestRunner::class)
class FanTvTest {

    /**
     * The rule wraps every test, and its server answers the app's requests with the dispatcher set
     * in setUp.
     */
    @get:Rule
    val local = LocalServer()
    private val server = local.server
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The subtype of each item decides which player its row opens: the first item goes to the
        // YouTube player, the second to the OnRewind one.
        server.dispatcher = Answers("/api/v2/en-us/videos" to """{"items":[
            {"title":"Training","slug":"t","subtitle":"Monday","_self":"x","subtype":"youtube","id":"abc"},
            {"title":"Full match","slug":"f","_self":"y","subtype":"onrewind","id":"ev-1"}]}""")
    }

    @Test
    fun videosOpenInTheirVendorsPlayer() {
        val host = FanTeamHost.open(R.id.fantvFragment)
        // The destination's screen hosts FanTvFragment as a child, and single() fails if there is
        // none or more than one.
        val list = host.screen.childFragmentManager.fragments.filterIsInstance<FanTvFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.videoFeedRecyclerView)
        val rows = list.rows(2)
        // The title is expected upper-cased from the served title.
        assertEquals("TRAINING", rows[0].findViewById<TextView>(R.id.item_video_title_textView).text.toString())

        rows[0].performClick()
        shadowOf(host).nextStartedActivity.run {
            assertEquals(VideoPlayerActivity::class.java.name, component!!.className)
            // The YouTube id is passed twice: on its own, and inside a watch URL built from it.
            assertEquals(listOf("abc", "https://www.youtube.com/watch?v=abc"), listOf(getStringExtra("VIDEO_FEED_ITEM_YOUTUBE_ID"), getStringExtra("VIDEO_FEED_ITEM_URL")))
        }
        rows[1].performClick()
        // substringBefore('$') also accepts a nested class of OnRewindPlayerActivity as the
        // started component.
        assertEquals(OnRewindPlayerActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className.substringBefore('$'))
    }

    @Test
    fun playerCuesTheVideoOfTheLinkAndClosesWithoutOne() {
        // The link has more query parameters after v, so the player has to take only the v value,
        // xyz, as the video.
        val link = Intent(app, VideoPlayerActivity::class.java).putExtra("VIDEO_FEED_ITEM_URL", "https://www.youtube.com/watch?v=xyz&t=5&list=l")
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, link).setup().get()
        var cued = ""
        // The anonymous player overrides only cueVideo, and records its argument in cued.
        player.onInitializationSuccess(player.findViewById<YouTubePlayerView>(R.id.ytPlayerView), object : YouTubePlayer {
            override fun cueVideo(videoId: String) { cued = videoId }
        }, false)
        assertEquals("xyz", cued)

        // Started without a URL extra, the player is expected to be finishing as soon as setup
        // returns.
        assertTrue(Robolectric.buildActivity(VideoPlayerActivity::class.java, Intent(app, VideoPlayerActivity::class.java)).setup().get().isFinishing)
    }
}
