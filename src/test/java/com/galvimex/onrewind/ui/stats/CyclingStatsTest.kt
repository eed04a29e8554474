/*
 * Checks the cycling statistics screen against a StatsHost that answers one standings request with
 * four rankings: general time, points, combative and team. For each top tab the test moves
 * statsPager, ticks the host, then goes to the resumed child fragment and its own resumed child to
 * reach the group's view. There it checks which single legend is visible, the legend's result
 * header, the row results and the group tabs. It ends on the general ranking with rider names and
 * the team filter.
 */
package com.galvimex.onrewind.ui.stats

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galvimex.onrewind.R
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CyclingStatsTest {

    /**
     * Two riders on teams t1 and t2; the filter at the end keeps only the second.
     */
    private val riders = """[{"id":"r1","name":"Rider One","number":7,"team":"Blue","teamId":"t1","position":1,"time":"4h","points":"50"},
        {"id":"r2","name":"Rider Two","number":8,"team":"Red","teamId":"t2","position":2,"time":"+5s","points":"20"}]"""

    /**
     * Each title is its key in upper case, so "time" gives "TIME" and "number" gives "NUMBER", as
     * the legend headers show.
     */
    private fun columns(vararg keys: String) = keys.joinToString(",", "[", "]") { """{"key":"$it","title":"${it.uppercase()}"}""" }

    /**
     * General has two groups, the second with no rows, and is expected to list its group tabs as
     * Stage 2, then Stage 1. The combative ranking includes a groupId column.
     */
    private val host = StatsHost("cycling.tour", mapOf("standings?competitionId=c1" to """[
        {"stageId":"gc","stageName":"General","rankingType":"individual","groups":[
          {"groupId":"s1","groupName":"Stage 1","columns":${columns("number", "team", "time")},"standings":$riders,
            "filters":[{"key":"teamId","values":[{"id":"t1","name":"Blue"},{"id":"t2","name":"Red"}]}]},
          {"groupId":"s2","groupName":"Stage 2","columns":[],"standings":[]}]},
        {"stageId":"pts","stageName":"Points","rankingType":"individual-points","groups":[
          {"groupId":"s1","groupName":"Stage 1","columns":${columns("number", "team", "points")},"standings":$riders}]},
        {"stageId":"cmb","stageName":"Combative","rankingType":"combative","groups":[{"groupId":"s1","groupName":"Stage 1",
          "columns":${columns("groupId", "number", "team", "km")},"standings":[{"id":"r2","name":"Rider Two","number":8,"groupId":"1","km":"120"}]}]},
        {"stageId":"tm","stageName":"Teams","rankingType":"team","groups":[{"groupId":"s1","groupName":"Stage 1",
          "columns":${columns("time")},"standings":[{"id":"t1","name":"Blue","position":1,"time":"12h"}]}]}]"""))

    @After
    fun tearDown() = host.close()

    /**
     * single throws unless exactly one child fragment is resumed, which makes the check fail if
     * the pager leaves two pages resumed.
     */
    private fun Fragment.shown() = childFragmentManager.fragments.single { it.isResumed }

    /**
     * Reads only the rows the RecyclerView has laid out, in child order.
     */
    private fun View.texts(id: Int) = findViewById<RecyclerView>(R.id.cyclingStandingsRecycler).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun eachRankingShowsItsLegendSectionsAndRows() {
        val stats = host.open()
        val tabs = stats.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("General", "Points", "Combative", "Teams"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        // the legend shown and its result title, the rows' results, the group tabs (latest first)
        class Ranking(val legend: Int, val title: String, val results: List<String>, val sections: List<String>?)
        // The four legends, of which exactly one must be visible for each ranking.
        val legends = listOf(R.id.legendTime, R.id.legendPoints, R.id.legendCombative, R.id.legendTeam)
        listOf(
            Ranking(R.id.legendTime, "TIME", listOf("4h", "+5s"), listOf("Stage 2", "Stage 1")),
            Ranking(R.id.legendPoints, "POINTS", listOf("50", "20"), listOf("Stage 1")),
            Ranking(R.id.legendCombative, "KM", listOf("120"), null),
            Ranking(R.id.legendTeam, "TIME", listOf("12h"), listOf("Stage 1"))
        ).forEachIndexed { index, ranking ->
            stats.requireView().findViewById<ViewPager>(R.id.statsPager).setCurrentItem(index, false)
            // Lets the page change and the new fragments settle before reading them.
            host.tick()
            val standings = stats.shown()
            val group = standings.shown().requireView()
            assertEquals(listOf(ranking.legend), legends.filter { group.findViewById<View>(it).isVisible })
            assertEquals(ranking.title, group.findViewById<View>(ranking.legend).findViewById<TextView>(R.id.result).text)
            assertEquals(ranking.results, group.texts(R.id.result))
            val groupTabs = standings.requireView().findViewById<TabLayout>(R.id.cyclingGroupTabs)
            // takeIf gives null when the group tabs are hidden, matching the combative ranking's
            // null; Points shows its single tab.
            assertEquals(ranking.sections, (0 until groupTabs.tabCount).map { groupTabs.getTabAt(it)!!.text.toString() }.takeIf { groupTabs.isVisible })
        }

        stats.requireView().findViewById<ViewPager>(R.id.statsPager).setCurrentItem(0, false)
        host.tick()
        val general = stats.shown().shown().requireView()
        assertEquals(listOf("Rider One", "Rider Two"), general.texts(R.id.name))
        // The bib column's header comes from the "number" column title.
        assertEquals("NUMBER", general.findViewById<View>(R.id.legendTime).findViewById<TextView>(R.id.bibNumber).text)
        // Position 1 is the second filter value, team t2, so only the second rider remains.
        general.findViewById<Spinner>(R.id.teamFilter).setSelection(1)
        host.tick()
        assertEquals(listOf("Rider Two"), general.texts(R.id.name))
    }
}
