/*
 * Checks the football statistics tabs: game stats, two line-up pages (a list and a pitch), the
 * standings table and the latest results, with StatsHost serving bodies for four request paths.
 * page finds the single child fragment of a type, optionally picked by a predicate, and returns
 * its view. text, all and texts read TextViews from that view, and toggle clicks one option of a
 * switch and ticks the host. The last test changes a body in host.bodies and counts host.hits per
 * tab to check each tab's refresh.
 */
package com.galvimex.onrewind.ui.stats

import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.stats.football.gamestats.GameStatsFragment
import com.galvimex.onrewind.ui.stats.football.latestresult.LatestResultsFragment
import com.galvimex.onrewind.ui.stats.football.lineups.LineupsFragment
import com.galvimex.onrewind.ui.stats.football.lineups.view.LineupView
import com.galvimex.onrewind.ui.stats.football.standings.StandingsFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FontMetricsPaint::class])
class FootballStatsTest {

    /**
     * Yields bare fields without braces; shortName is the first three characters, so "Home" gives
     * "Hom".
     */
    private fun team(id: String, name: String) = """"id":"$id","name":"$name","shortName":"${name.take(3)}""""

    /**
     * Home comes first in each data pair and the away team second; only the home score varies, so
     * the refresh test can see 2 become 3.
     */
    private fun game(homeScore: Int) = """{"score":{"data":[{${team("h1", "Home")},"value":$homeScore},{${team("a1", "Away")},"value":1}]},
        "possession":{"data":[55.5,44.5]},"shots":{"data":[10,4]},"shotsOnTarget":{"data":[5,2]},
        "corners":{"data":[3,6]},"redCards":{"data":[0,1]},"yellowCards":{"data":[2,3]}}"""

    private val host = StatsHost("soccer.league", mapOf(
        "games/g1?type=game" to game(2),
        "games/g1?type=lineup" to """{"teams":[{${team("h1", "Home")},"tactic":"4-4-2","coach":{"name":"Boss","firstName":"Ann"},
              "startup":[{"name":"Keeper","firstName":"Jan","numShirt":1,"xPos":50,"yPos":10,"redCards":true},
                {"name":"Striker","numShirt":9,"xPos":50,"yPos":80,"yellowCards":true,"substitutedOut":true,"goals":2}],
              "substitutes":[{"name":"Sub","numShirt":12,"substitutedIn":true}]},
            {${team("a1", "Away")},"tactic":"3-5-2","startup":[{"name":"Back","numShirt":4,"xPos":30,"yPos":30}],"substitutes":[]}]}""",
        "standings?competitionId=c1" to """[{"stageName":"Groups","stageId":"group","groups":[
              {"groupId":"A","groupName":"Group A","standings":[{${team("h1", "Home")},"position":1,"evolution":1,"points":9,
                "totalMatchPlayed":3,"totalMatchWin":3},{${team("x1", "Xone")},"position":2,"evolution":-1,"points":4}]},
              {"groupId":"B","groupName":"Group B","standings":[{${team("a1", "Away")},"position":1,"points":7}]}]},
            {"stageName":"League","stageId":"group","groups":[{"groupId":"L","standings":[{${team("x2", "Xtwo")},"position":1,"points":30}]}]},
            {"stageName":"Final","stageId":"knockout","groups":[{"groupId":"F","groupName":"Final","stats":["secondLegScore"],
              "standings":[{${team("h1", "Home")},"firstLegScore":1,"aggScore":3},{${team("a1", "Away")},"firstLegScore":0,"aggScore":2}]}]}]""",
        "results?teamIds=h1&teamIds=a1" to """[{"name":"Home","shortName":"Hom","scores":[{"date":"2021-03-04T10:15:30.250Z",
              "score":[{"name":"Home","shortName":"Hom","value":3},{"name":"Else","shortName":"Els","value":0}]}]},
            {"name":"Away","shortName":"Awa","scores":[{"date":"2021-02-01T10:00:00.000Z",
              "score":[{"name":"Far","shortName":"Far","value":1},{"name":"Away","shortName":"Awa","value":1}]}]}]"""
    ))

    @After
    fun tearDown() = host.close()

    /**
     * single(pick) throws unless exactly one fragment of type T matches; the two line-up pages are
     * told apart by whether they contain a lineupView.
     */
    private inline fun <reified T : Fragment> Fragment.page(pick: (T) -> Boolean = { true }) =
        childFragmentManager.fragments.filterIsInstance<T>().single(pick).requireView()

    private fun View.text(section: Int, id: Int) = findViewById<View>(section).findViewById<TextView>(id).text.toString()

    /** The views with [id] under this view, in layout order. */
    private fun View.all(id: Int): List<TextView> = when {
        this.id == id -> listOf(this as TextView)
        this is ViewGroup -> children.flatMap { it.all(id) }.toList()
        else -> emptyList()
    }

    private fun View.texts(id: Int) = all(id).map { it.text.toString() }

    /**
     * option is the child index within the switch group.
     */
    private fun View.toggle(id: Int, option: Int) {
        findViewById<ViewGroup>(id).getChildAt(option).performClick()
        host.tick()
    }

    @Test
    fun gameStatsShowTheTeamsScoreAndRows() {
        val stats = host.open()

        val tabs = stats.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Line-ups appear twice: once as the list, once as the pitch.
        assertEquals(listOf("Game stats", "Line-ups", "Line-ups", "Table", "Latest results"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val game = stats.page<GameStatsFragment>()
        // Team names are shown in upper case next to the score values.
        assertEquals(listOf("HOME", "2", "AWAY", "1"), listOf(R.id.homeTeamName, R.id.homeScore, R.id.awayTeamName, R.id.awayScore)
            .map { game.text(R.id.score, it) })
        // A possession of 55.5 is shown as 56%.
        assertEquals("56%", game.text(R.id.possession, R.id.homeValue))
        assertEquals("5", game.text(R.id.shots, R.id.homeOnTarget))
        assertEquals(listOf("Corners", "3", "6"), listOf(R.id.title, R.id.homeValue, R.id.awayValue).map { game.text(R.id.corners, it) })
        // The data has no fouls, and the away value shows "0".
        assertEquals("0", game.text(R.id.fouls, R.id.awayValue))
        assertEquals(listOf("1", "3"), listOf(R.id.awayRed, R.id.awayYellow).map { game.text(R.id.cards, it) })
    }

    @Test
    fun lineupsShowNumbersCardsAndSubstitutionsInAListAndOnThePitch() {
        val stats = host.open()

        val list = stats.page<LineupsFragment> { it.requireView().findViewById<View>(R.id.lineupView) == null }
        // The coach shows the first name's initial and the surname, in upper case.
        assertEquals(listOf("4-4-2", "A. BOSS"), listOf(list.texts(R.id.tactic)[0], list.texts(R.id.coachName)[0]))
        // Starters first, then substitutes, across both teams' rows on this page.
        assertEquals(listOf("1", "9", "12"), list.texts(R.id.playerNumber))
        // A player without a first name shows only the surname; two goals add "(2)". Runs of
        // spaces are collapsed and trimmed before comparing.
        assertEquals(listOf("J. KEEPER", "STRIKER (2)", "SUB"), list.texts(R.id.playerName).map { it.replace(Regex(" +"), " ").trim() })
        // icons as image spans: red card; goal, yellow card, off; on
        val icons = { view: View -> view.all(R.id.playerName).map { (it.text as? Spanned)?.getSpans(0, it.length(), ImageSpan::class.java)?.size ?: 0 } }
        // Span counts per name row: one for the red card, three for goal, yellow card and
        // substitution off, one for the substitute coming on.
        assertEquals(listOf(1, 3, 1), icons(list))

        val map = stats.page<LineupsFragment> { it.requireView().findViewById<View>(R.id.lineupView) != null }
        val pitch = map.findViewById<LineupView>(R.id.lineupView)
        // The pitch's children follow the startup order.
        val keeper = pitch.getChildAt(0)
        val striker = pitch.getChildAt(1)
        assertEquals(listOf("1", "9"), pitch.texts(R.id.shirt))
        val card = { player: View -> player.findViewById<ImageView>(R.id.ic_card).drawable?.let { shadowOf(it).createdFromResId } }
        assertEquals(listOf(R.drawable.onrewind_ic_red_card, R.drawable.onrewind_ic_yellow_card), listOf(card(keeper), card(striker)))
        // The keeper's substitution-off icon is INVISIBLE rather than GONE.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(keeper, striker).map { it.findViewById<View>(R.id.ic_sub_out).visibility })
        // yPos 10 against 80: a larger yPos places the player lower on the pitch.
        assertTrue(keeper.top < striker.top)
        // On the pitch page only the third name text, the substitute's, carries an icon span.
        assertEquals(listOf(0, 0, 1), icons(map))

        // Option 1 is the away team: its single starter, its tactic, and the pitch mirrored
        // through scaleX -1.
        map.toggle(R.id.teamLineupsToggle, 1)
        assertEquals(listOf("4"), pitch.texts(R.id.shirt))
        assertEquals(-1f, pitch.scaleX)
        assertEquals("3-5-2", map.texts(R.id.tactic)[0])
    }

    @Test
    fun standingsShowGroupTablesLeagueAndKnockoutWithTheEventsTeamsHighlighted() {
        val stats = host.open()
        val view = stats.page<StandingsFragment>()
        val pager = view.findViewById<ViewPager>(R.id.standingsPager)
        // The event's own teams, h1 and a1, use the main text colour; every other team uses the
        // secondary one.
        val text = ContextCompat.getColor(view.context, R.color.onrewind_ui_text)
        val plain = ContextCompat.getColor(view.context, R.color.onrewind_ui_text_secondary)

        // One pager page per stage, titled by stageName.
        assertEquals(listOf("Groups", "League", "Final"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.standingsTabs).visibility)
        // texts covers every page the pager currently holds; with the first page shown that is
        // Groups and League. The League group has no groupName, so its label is empty.
        assertEquals(listOf("GROUP A", "GROUP B", ""), view.texts(R.id.label))
        assertEquals(listOf("HOME", "XONE", "AWAY", "XTWO"), view.texts(R.id.teamName))
        assertEquals(listOf("9", "4", "7", "30"), view.texts(R.id.points))
        fun colours() = view.all(R.id.teamName).map { it.currentTextColor }
        assertEquals(listOf(text, plain, text, plain), colours())

        // On the last page the pager holds League and Final, so League's row comes first in every
        // list below.
        pager.setCurrentItem(2, false)
        host.tick()
        assertEquals(listOf("", "FINAL"), view.texts(R.id.label))
        assertEquals(listOf("XTWO", "HOME", "AWAY"), view.texts(R.id.teamName))
        assertEquals(listOf("1", "0"), view.texts(R.id.firstLeg))
        // secondLegScore is listed in stats but no team has a value, so each row shows "-".
        assertEquals(listOf("-", "-"), view.texts(R.id.secondLeg))
        assertEquals(listOf("3", "2"), view.texts(R.id.agg))
        assertEquals(listOf(plain, text, text), colours())
    }

    @Test
    fun latestResultsOfBothTeams() {
        val stats = host.open()
        val view = stats.page<LatestResultsFragment>()

        // The toggle lists each team's shortName in upper case.
        assertEquals(listOf("HOM", "AWA"), view.findViewById<ViewGroup>(R.id.teamToggle).children.map { (it as TextView).text }.toList())
        // Each team has one match, so single holds; the date is shown as three two-digit fields.
        assertEquals(listOf("03/04/21", "HOM", "3", "ELS", "0"),
            listOf(R.id.matchDate, R.id.homeTeamName, R.id.homeScore, R.id.awayTeamName, R.id.awayScore).map { view.texts(it).single() })

        view.toggle(R.id.teamToggle, 1)
        assertEquals(listOf("02/01/21", "FAR", "1", "AWA", "1"),
            listOf(R.id.matchDate, R.id.homeTeamName, R.id.homeScore, R.id.awayTeamName, R.id.awayScore).map { view.texts(it).single() })
    }

    @Test
    fun eachTabRefreshesEvery30Seconds() {
        val stats = host.open()
        val pager = stats.requireView().findViewById<ViewPager>(R.id.statsPager)
        // From now on the game request returns a home score of 3, checked after the loop.
        host.bodies["/stats.example/v1/games/g1?type=game"] = game(3)

        // Paths in tab order; both line-up tabs poll the same lineup request.
        listOf("type=game", "type=lineup", "type=lineup", "standings", "results").forEachIndexed { tab, path ->
            pager.setCurrentItem(tab, false)
            host.tick()
            // Counts the requests made so far for this tab's path.
            val before = host.hits.count { path in it }
            host.tick(29)
            // 29 ticks must leave the count unchanged, and one more must raise it.
            assertEquals("tab $tab", before, host.hits.count { path in it })
            host.tick(1)
            assertTrue("tab $tab", host.hits.count { path in it } > before)
        }
        // The refreshed game body has reached the game stats page.
        assertEquals("3", stats.page<GameStatsFragment>().text(R.id.score, R.id.homeScore))
    }
}
