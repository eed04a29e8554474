/*
 * Tests MainActivity's home screen in default mode against served feeds. setUp marks the
 * onboarding as shown, sets the mode and serves the following: four articles, four videos and four
 * galleries; two social posts; one past and one coming match; and two live-stream status answers.
 * home() starts MainActivity visible and returns the fragment its nav host shows. tiles() lists
 * the children of feedContainer by position. The first test checks slider sizes, titles and the
 * two mini-players. The second test clicks each tile or see-more entry and records the destination
 * that navigation reaches.
 */
package at.dordanix.android.AppMode.Default.Home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.APPLICATION
import at.dordanix.android.APPLICATION.AppMode
import at.dordanix.android.AppMode.Default.MainActivity
import at.dordanix.android.AppMode.Default.Match.inHours
import at.dordanix.android.AppMode.Default.Match.matchJson
import at.dordanix.android.AppMode.Default.WebviewActivity
import at.dordanix.android.AppMode.Default.answers
import at.dordanix.android.AppMode.Default.rows
import at.dordanix.android.waitFor
import at.dordanix.android.Helpers.PrefsHelper
import at.dordanix.android.LocalServer
import at.dordanix.android.R
import com.galvimex.onrewind.ui.OnRewindPlayerFragment
import com.galvimex.onrewind.ui.PlayerParameters
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs of the home screen, MainActivity's start screen in default mode: its feeds from the served data, its tiles and "see more". */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @Before
    fun setUp() {
        // Without this flag MainActivity starts the onboarding first, as MainActivityTest's
        // onboarding test shows.
        PrefsHelper.setOnboardingShown(RuntimeEnvironment.getApplication(), true)
        // MODE is a static field, so it is set before the activity reads it at startup.
        APPLICATION.MODE = AppMode.DEFAULT
        // items builds a feed of entries numbered 1 to 4, each made by the given lambda, and
        // joinToString separates them with a comma and a space.
        fun items(item: (Int) -> String) = """{"items":[${(1..4).joinToString { item(it) }}]}"""
        server.dispatcher = answers(
            "/api/v2/en-us/articles" to items { """{"title":"News $it","slug":"n$it","parent":{"title":"News","slug":"news"}}""" },
            "/api/v2/en-us/videos" to items { """{"title":"Video $it","slug":"v$it","_self":"v$it","subtype":"youtube","id":"yt$it"}""" },
            "/api/v2/en-us/galleries" to items { """{"title":"Gallery $it","slug":"g$it","dateCreated":"2021-08-0$it","_self":"/g$it"}""" },
            "/public-api/social-feed?lang=en" to """{"data":[{"uuid":"s1","message":"Hi","type":0,"name":"Fan"},{"uuid":"s2","message":"Ho","type":0,"name":"Fan"}]}""",
            "/matches" to """{"collection":{"items":[${matchJson("final", inHours(-72.0))},${matchJson("scheduled", inHours(72.0))}]}}""",
            "/livestream-api.example/prod/v1" to """{"state":true,"id":"ev-9"}""",
            "/not_available_for_now.execute-api.eu-central-1.amazonaws.com/prod/v1" to """{"state":false}""")
    }

    /**
     * visible() attaches the window so the views are laid out. primaryNavigationFragment is the
     * fragment currently shown by the nav host.
     */
    private fun home(): Pair<MainActivity, Fragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        return main to (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Tiles are taken by position, so every index in the tests follows the order in which the home
     * screen adds its children.
     */
    private fun Fragment.tiles() = requireView().findViewById<ViewGroup>(R.id.feedContainer).let { feed -> (0 until feed.childCount).map { feed.getChildAt(it) } }

    /**
     * findViewById returns null for a tile without a slider, so this is only called on tiles that
     * have one.
     */
    private fun View.slider() = findViewById<RecyclerView>(R.id.sliderRecyclerView)

    @Test
    fun homeFillsItsSlidersAndTheLiveMiniPlayerFromTheServedData() {
        val (_, home) = home()
        val tiles = home.tiles()
        // news, videos and galleries: the first three and "see more"; matches and "see more"; the social posts
        val sliders = listOf(0, 1, 3, 4, 5).map { tiles[it].slider() }
        // Sizes by tile: tile 0 has three news items plus see more, which makes 4. Tile 1 has two
        // matches plus see more, which makes 3. Tiles 3 and 4 have videos and galleries, 4 each.
        // Tile 5 has the 2 social posts. waitFor polls until all feeds have arrived.
        waitFor { sliders.map { it.adapter!!.itemCount } == listOf(4, 3, 4, 4, 2) }
        // rows(4) lays out all four entries, and the first three are the news items.
        assertEquals(listOf("NEWS 1", "NEWS 2", "NEWS 3"), sliders[0].rows(4).take(3).map { it.findViewById<TextView>(R.id.item_news_title_textView).text.toString() })

        // the variable stream is live: its mini-player shows, with the event the status names; the fixed one is not
        val miniPlayers = listOf(R.id.brightcove_homestream_fragment, R.id.brightcove_homestream_fragment_fixed)
        // Both containers receive an OnRewindPlayerFragment in the home's parent fragment manager,
        // live or not, so their visibility is what tells them apart.
        waitFor { miniPlayers.all { home.parentFragmentManager.findFragmentById(it) is OnRewindPlayerFragment } }
        assertEquals(listOf(View.VISIBLE, View.GONE), miniPlayers.map { home.requireView().findViewById<View>(it).visibility })
        // The event id comes from the status answer whose state is true, and reaches the player in
        // its arguments under the OnRewind event key.
        assertEquals("ev-9", (home.parentFragmentManager.findFragmentById(miniPlayers[0])!!.requireArguments()
            .get("com.galvimex.onrewind.EVENT_PARAMS") as PlayerParameters).eventId)
    }

    @Test
    fun eachTileAndSeeMoreOpensItsScreen() {
        val (main, home) = home()
        val tiles = home.tiles()
        val navController = NavHostFragment.findNavController(home)
        // opens clicks, waits until navigation has left home, returns the destination reached, and
        // pops back so the next click starts from home again.
        fun opens(click: () -> Unit): Int {
            click()
            waitFor { navController.currentDestination!!.id != R.id.homeFragment }
            return navController.currentDestination!!.id.also { navController.popBackStack() }
        }
        // seeMore lays out the given number of rows in a slider and clicks the last one, its
        // see-more entry.
        val seeMore = { slider: Int, count: Int -> { tiles[slider].slider().rows(count).last().performClick(); Unit } }
        // The clicks pair up with the destinations in order. Tile 0 goes to news, tile 1 to the
        // schedule, the overlay of tile 2 to the standings, tile 3 to Fan TV and tile 4 to the
        // galleries. Tiles 6 and 7 go to the team and the fan shop, and tile 8's imprint region
        // goes to the imprint.
        assertEquals(listOf(R.id.newsFragment, R.id.scheduleFragmentTabbed, R.id.standingsFragmentTabbed, R.id.fantvFragment,
            R.id.imageGalleriesFragment, R.id.teamFragment, R.id.fanshopFragment, R.id.imprintFragment),
            listOf(seeMore(0, 4), seeMore(1, 3), { tiles[2].findViewById<View>(R.id.clickOverlay).performClick(); Unit }, seeMore(3, 4), seeMore(4, 4),
                { tiles[6].performClick(); Unit }, { tiles[7].performClick(); Unit },
                { tiles[8].findViewById<View>(R.id.imprintRegion).performClick(); Unit }).map { opens(it) })

        // The partner region of the same tile starts an activity, not a destination, so it is
        // checked on the started intent.
        tiles[8].findViewById<View>(R.id.partnerRegion).performClick()
        val partner = shadowOf(main).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, partner.component!!.className)
        assertEquals(main.getString(R.string.web_title_partner), partner.getStringExtra("ARG_TITLE"))
    }
}
