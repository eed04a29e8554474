/*
 * Drives the match details screen and each of its tab fragments against a local server. The match
 * to show is placed in APPLICATION.MATCHINFO before each test and replaced afterwards. Each tab
 * test swaps in an Answers dispatcher keyed by request path, hosts the fragment through host, and
 * reads the rendered RecyclerView rows or TextViews. Tests that need other match data set
 * MATCHINFO again, with a variant built from matchJson's extra fields, before hosting.
 */
package at.dordanix.android.AppMode.Default.Match

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.Match.MatchDetails.BlitzTable.BlitzTableFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Events.MatchEventsAdapter
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Events.MatchEventsFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp.LineupContentFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp.MatchDetailsLineupAdapterTeams
import at.dordanix.android.AppMode.Default.Match.MatchDetails.MatchDetailsActivity
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Statistics.MatchStatisticsFragment
import at.dordanix.android.AppMode.Default.Match.MatchDetails.Ticker.MatchDetailsCommentsFragment
import at.dordanix.android.AppMode.Default.News.NewsDetailsActivity
import at.dordanix.android.AppMode.Default.rows
import at.dordanix.android.waitFor
import at.dordanix.android.LocalServer
import at.dordanix.android.R
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A played match's details screen and the match centre's tabs, for the match the list handed on (MATCHINFO). */
@RunWith(RobolectricTestRunner::class)
class MatchDetailsTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @Before
    fun setUp() {
        // With no bodies, every request is answered 404, so a test that sets no dispatcher of its
        // own sees no server data.
        server.dispatcher = Answers()
        // a value an earlier test posted may still wait for a main looper that is gone: start afresh (not in the arena)
        APPLICATION.ISINARENA = MutableLiveData(false)
        // The default match is in its second half, home 2 and away 1, with events at minutes 12,
        // 64 and 67.
        APPLICATION.MATCHINFO.value = match()
    }

    @After
    fun tearDown() {
        // the screens of this test stay alive: they must not see the next test's match
        APPLICATION.MATCHINFO = MutableLiveData()
    }

    /**
     * Returns the text as a String so it compares equal to String literals; text itself is a
     * CharSequence.
     */
    private fun TextView.shown() = text.toString()

    @Test
    fun detailsShowScoreMinuteAndTheTabsOpeningTheLinkedOne() {
        // The DEEPLINK extra names the tab the screen opens first.
        val intent = Intent(RuntimeEnvironment.getApplication(), MatchDetailsActivity::class.java).putExtra("DEEPLINK", "lineup")
        val details = Robolectric.buildActivity(MatchDetailsActivity::class.java, intent).setup().get()
        // The halftime-score view holds the running minute: 65' here, from 45 first-half minutes
        // plus 20 in the second.
        assertEquals(listOf("2", "65'", "1"), listOf(R.id.toolbar_match_details_homeScore, R.id.toolbar_match_details_halftimeScore,
            R.id.toolbar_match_details_awayScore).map { details.findViewById<TextView>(it).shown() })

        val tabs = details.findViewById<TabLayout>(R.id.tabLayout)
        // a league matchday: the blitz table too
        assertEquals(listOf("Ticker", "Match centre", "Line-ups", "Blitz table", "Statistics"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // Lets the main looper run what the screen posted, so the pager's selection for the deep
        // link has taken effect before it is read.
        shadowOf(details.mainLooper).idleFor(Duration.ofMillis(10))
        // Index 2 is Line-ups in the tab order above, which is the tab the deep link named.
        assertEquals(2, details.findViewById<ViewPager>(R.id.match_details_main_pager).currentItem)
        // any menu item, the up arrow too, closes the screen
        shadowOf(details).clickMenuItem(android.R.id.home)
        assertEquals(true, details.isFinishing)
    }

    @Test
    fun eventsLatestFirstAndTheReportFoundInTheContentFeed() {
        // Two lookups feed the report: the filtered matches list yields the slug, then the match
        // found by that slug yields its related report. Answers takes the first key that a path
        // contains, so neither key may appear inside the other request's path.
        server.dispatcher = Answers("/en-us/matches/home-guest" to """{"slug":"home-guest","related-content":{"report":{"title":"Report","featuredMedia":{"src":"~/r.jpg"}}}}""",
            "/en-us/matches?filters" to """{"items":[{"slug":"home-guest"}]}""")
        val events = host(MatchEventsFragment())
        val list = events.requireView().findViewById<RecyclerView>(R.id.match_details_events_recyclerView)
        // The JSON lists events by half and by ascending minute, but the adapter holds them latest
        // first.
        assertEquals(listOf(67, 64, 12), (list.adapter as MatchEventsAdapter).data.map { it.minute })
        // With the latest first, the minute-12 goal is the third row.
        assertEquals("Striker", list.rows(3)[2].findViewById<TextView>(R.id.events_goal_homescorer).shown())

        waitFor { events.reportView.visibility == View.VISIBLE }
        // The report's title is shown upper-cased.
        assertEquals("REPORT", events.reportView.findViewById<TextView>(R.id.item_news_title_textView).shown())
        events.reportView.performClick()
        val page = shadowOf(events.requireActivity()).nextStartedActivity
        assertEquals(NewsDetailsActivity::class.java.name, page.component!!.className)
        assertEquals("https://www.club.example/en/2021-2022/fixtures/home-guest#report", page.getStringExtra("NEWS_FEED_ITEM_URL"))
    }

    @Test
    fun aGoalRowReusedForAnAwayGoalShowsNoHomeScorer() {
        // This events key replaces the default one: an away goal at minute 12 and a home goal at
        // minute 64.
        APPLICATION.MATCHINFO.value = match(matchJson(extra = ""","events":{"fst-half":{"12":[{"event":"goal","type":"goal","team":"away","scorer":{"name":"Back","team":"away"}}]},
            "snd-half":{"64":[{"event":"goal","type":"goal","team":"home","scorer":{"name":"Striker","team":"home"}}]}}"""))
        val list = host(MatchEventsFragment()).requireView().findViewById<RecyclerView>(R.id.match_details_events_recyclerView)
        val events = list.adapter as MatchEventsAdapter
        waitFor { events.itemCount == 2 }
        // one goal row shown for the home goal, then scrolled on and reused for the away goal
        val row = events.createViewHolder(list, 0)
        // Latest first, position 0 is the minute-64 home goal, so this bind fills the home scorer.
        // Binding position 1 onto the same holder must then empty it.
        events.bindViewHolder(row, 0)
        events.bindViewHolder(row, 1)
        // Expected after the second bind: the home scorer is empty and the away scorer is set.
        assertEquals(listOf("", "Back"), listOf(R.id.events_goal_homescorer, R.id.events_goal_awayscorer).map { row.itemView.findViewById<TextView>(it).shown() })
    }

    @Test
    fun lineupListsTheTeamAndOpensAPlayersStatistics() {
        // The key is the match's self link as the local server receives it, with the host moved
        // into the path, plus the raw statistics query. Only the home player wearing shirt 9 has
        // statistics.
        server.dispatcher = Answers("/www.club-site.example/matches/7?statistics=raw" to """{"statistics":{"player":{"home":{"9":{
            "open_play_pass":20,"total_scoring_att":3,"total_pass":25,"accurate_pass":20,"duel_won":3,"duel_lost":1,"interception_won":2,"fouls":1}},"away":{}}}}""")
        val list = host(LineupContentFragment()).requireView().findViewById<RecyclerView>(R.id.lineupRV)
        waitFor { (list.adapter as MatchDetailsLineupAdapterTeams).data.second.isNotEmpty() }
        val rows = list.rows(3)
        // Starters come before substitutes, in JSON order: Keeper and Striker, then Joker.
        assertEquals(listOf("Keeper", "Striker", "Joker"), rows.map { it.findViewById<TextView>(R.id.lineup_playername).shown() })

        // only a player with statistics can open them
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.lineup_expand_button).visibility)
        // Keeper wears shirt 1, which has no entry in the statistics answer.
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.lineup_expand_button).visibility)
        rows[1].findViewById<View>(R.id.lineup_expand_button).performClick()
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.lineup_statistics_wrapper).visibility)
        // From the answer: 20 open-play passes; 3 duels won out of 3 + 1 = 4 gives 75%; 20
        // accurate passes out of 25 gives 80%.
        assertEquals(listOf("20", "75%", "80%"), listOf(R.id.lineup_stats_open_play_passes, R.id.lineup_stats_duels_won,
            R.id.lineup_stats_passing_accuracy).map { rows[1].findViewById<TextView>(it).shown() })
    }

    @Test
    fun statisticsCompareTheTeamsAndTheirLeadingPlayers() {
        // Team statistics come as pairs of value and type, and the data's key posession is shown
        // as Possession. Player statistics give each side's leader in a category.
        APPLICATION.MATCHINFO.value = match(matchJson(extra = ""","statistics":{"team":{
            "home":{"fouls":{"value":"12","type":"absolute"},"posession":{"value":"58","type":"percentage"}},
            "away":{"fouls":{"value":"9","type":"absolute"},"posession":{"value":"42","type":"percentage"}}},
            "player":{"home":{"touches":[{"player-name":"Striker","value":"61","type":"absolute"}]},"away":{"touches":[{"player-name":"Back","value":"55","type":"absolute"}]}}}"""))
        val rows = host(MatchStatisticsFragment()).requireView().findViewById<RecyclerView>(R.id.match_statistics_recyclerView).rows(3)
        // Each row reads label, home value and away value, and a percentage value gains a % sign.
        assertEquals(listOf("Fouls 12 9", "Possession 58% 42%", "Touches 61 55"), rows.map { row ->
            listOf(R.id.stat_description, R.id.stat_home, R.id.stat_away).joinToString(" ") { row.findViewById<TextView>(it).shown() } })
        // a share is drawn as a pie, a count as triangles; the head-to-head row names the players
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.triangleView, R.id.circleView).map { rows[1].findViewById<View>(it).visibility })
        // The touches row names the home side's leader from the player statistics.
        assertEquals("Striker", rows[2].findViewById<TextView>(R.id.home_playername).shown())
    }

    @Test
    fun blitzTableShowsTheMatchdaysOtherGames() {
        // The path is built from the match's competition and its matchday 3. The other game is 31
        // minutes into its first half.
        server.dispatcher = Answers("/at-bundesliga/matchdays/3/matches/?field-set=compact" to """{"collection":{"items":[
            {"state":"fst-half","scheduled":"${inHours(-0.5)}","home":{"name":"North FC","canonical":"North","_links":{"logo":{"href":"n.png"}}},
             "away":{"name":"South FC","canonical":"South","_links":{"logo":{"href":"s.png"}}},"scores":{"final":{"home":1,"away":0},"halftime":{"home":0,"away":0}},
             "duration":{"fst-half":{"minutes":31,"extra":0},"snd-half":{"minutes":0,"extra":0}}}]}}""")
        val row = host(BlitzTableFragment()).requireView().findViewById<RecyclerView>(R.id.blitz_table_recyclerView).rows(1)[0]
        // The canonical names are shown rather than the full names, and the minute comes from the
        // first half's duration.
        assertEquals(listOf("North", "1", "South", "0", "31"), listOf(R.id.parallel_game_home_name, R.id.parallel_game_home_score,
            R.id.parallel_game_away_name, R.id.parallel_game_away_score, R.id.parallel_game_minute).map { row.findViewById<TextView>(it).shown() })
    }

    @Test
    fun tickerShowsTheCommentsAndOnTheMatchDayTheDaysPosts() {
        // The date part of the scheduled ISO time, before the T.
        val day = match().scheduled.substringBefore("T")
        // The social feed is asked for the match's day, in English.
        server.dispatcher = Answers("/social-feed?date=$day&lang=en" to """{"data":[{"uuid":"1","message":"What a goal","type":0,"name":"Fan"}]}""")
        val ticker = host(MatchDetailsCommentsFragment(isLive = true)).requireView()
        val comment = ticker.findViewById<RecyclerView>(R.id.match_comments_recyclerView).rows(1)[0]
        // The comment row joins the metadata minute with an apostrophe, then the title, then the
        // text.
        assertEquals("12' Goal! Striker scores", listOf(R.id.comment_details_minute, R.id.comment_details_title, R.id.comment_details_text)
            .joinToString(" ") { comment.findViewById<TextView>(it).shown() })
        val post = ticker.findViewById<RecyclerView>(R.id.match_social_recyclerView).rows(1)[0]
        assertEquals("What a goal", post.findViewById<TextView>(R.id.socialMessage).shown())
        // The post has no image field, so its image view is hidden.
        assertEquals(View.GONE, post.findViewById<View>(R.id.socialImage).visibility)
    }
}
