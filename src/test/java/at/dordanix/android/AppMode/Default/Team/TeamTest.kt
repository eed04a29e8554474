/*
 * Opens the team screen through FanTeamHost with a player name in ARG_PLAYER, and checks which
 * ViewPager page it lands on and what that player's page shows. setUp installs a dispatcher that
 * answers the squad with the current squad string, gated on the squadHeld latch, and answers one
 * player's statistics. open waits until the pager's adapter has pages. The player helper builds
 * squad items with an optional known name and links. The third test holds the squad answer back
 * while the team fragment is detached and attached again.
 */
package at.dordanix.android.AppMode.Default.Team

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import at.dordanix.android.AppMode.Default.FanTeamHost
import at.dordanix.android.AppMode.Default.Team.Data.TeamViewModel
import at.dordanix.android.waitFor
import at.dordanix.android.Helpers.CenteringTabLayout
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.LocalServer
import at.dordanix.android.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

/** The squad: one page per player, chosen by the name handed in, with the player's data and statistics. */
@RunWith(RobolectricTestRunner::class)
class TeamTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server
    /**
     * Each test sets this before opening the screen; the dispatcher reads it when the squad is
     * requested.
     */
    private var squad = ""
    /** The squad is answered once this is counted down: a test that wants it late sets a latch of one. */
    private var squadHeld = CountDownLatch(0)

    /**
     * Builds one squad item. The shirt number and surname also form the person's self link, the
     * portrait href keeps its {size} placeholder, and the known-name field is written only when
     * knownName is not null.
     */
    private fun player(number: Int, position: String, surname: String, knownName: String?, height: Int, links: String = "{}") = """
        {"shirtnumber":"$number","position":"$position","_links":$links,"_embedded":{"person":{
          "surname":"$surname","fullname":"P $surname",${knownName?.let { "\"known-name\":\"$it\"," } ?: ""}
          "birthday":"1995-03-04","nationality":[{"iso":"DE"},{"iso":"AT"}],"height":$height,"weight":80,
          "_links":{"self":{"href":"/soccer/persons/$number-$surname"},"portrait":{"href":"img/{size}/$number.png"}}}}}"""

    /**
     * Each statistic has a value and a max; the page below shows goals as 5 of 9 and assists as 2
     * of 6.
     */
    private val statistics = """{"_embedded":{"statistics":{"overall":{"played-matches":{"value":12,"max":20},
        "played-minutes":{"value":900,"max":1800},"goals":{"value":5,"max":9},"assists":{"value":2,"max":6},
        "substition-in":{"value":1,"max":4},"substition-out":{"value":3,"max":5},"own-goals":{"value":0,"max":1},
        "yellow-cards":{"value":2,"max":7},"yellow-red-cards":{"value":0,"max":1},"red-cards":{"value":0,"max":2}}}}}"""

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                // await runs on the mock server's thread, so a latch of one holds this answer
                // while the test goes on; CountDownLatch(0) passes at once.
                request.path.endsWith("/squad") -> MockResponse().setBody(squad).also { squadHeld.await() }
                // Only player 9 Striker has statistics; every other path gets 404.
                request.path.endsWith("/squad/9-Striker?embed=statistics") -> MockResponse().setBody(statistics)
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    private fun open(player: String?): FanTeamHost {
        val host = FanTeamHost.open(R.id.teamFragment, bundleOf("ARG_PLAYER" to player))
        // Waits up to 30 seconds for the squad to fill the pager with at least one page.
        waitFor(30_000) { host.findViewById<ViewPager>(R.id.pager).adapter!!.count > 0 }
        return host
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsThePlayerNamedWithHisDataStatisticsAndJersey() {
        squad = """{"collection":{"items":[${player(1, "goalkeeper", "Keeper", null, 190)},
            ${player(9, "forward", "Striker", "Bo Striker Jr", 0, """{"jersey":{"href":"https://shop.example/jersey-9"}}""")}]}}"""
        // Lower-case "striker" matches part of the known name "Bo Striker Jr", so page 1 is
        // chosen.
        val host = open("striker")
        val pager = host.findViewById<ViewPager>(R.id.pager)
        val tabs = host.findViewById<CenteringTabLayout>(R.id.tabLayout)

        assertEquals(1, pager.currentItem)
        // A tab title is "# " plus the shirt number and a name. For Bo Striker Jr the name is the
        // known name without its first word, giving "# 9 Striker Jr".
        assertEquals(listOf("# 1 Keeper", "# 9 Striker Jr"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The page fragment is reached through the adapter at the same position as the selected
        // page.
        val page = (pager.adapter as TeamPageAdapter).instantiateItem(pager, 1) as PlayerFragment
        val v = page.requireView()
        // Four statistics rows and a bound value view show that the statistics answer has been
        // rendered.
        waitFor(30_000) { (v.findViewById<RecyclerView>(R.id.rvchan).adapter?.itemCount ?: 0) == 4 && v.findViewById<View>(R.id.squad_statistics_value1) != null }
        // The name is upper-cased, the position capitalised, the birthday shown as day.month.year,
        // and the ISO codes shown as country names in order.
        assertEquals(listOf("9", "Forward", "BO STRIKER JR", "04.03.1995", "Germany, Austria"),
            listOf(R.id.tvTrikotNo, R.id.tvPlayerPosition, R.id.tvName, R.id.playerBirthday, R.id.playerCountry).map { v.text(it) })
        // no height: neither the value nor its icon
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(R.id.playerSize, R.id.ivPlayerSize, R.id.playerWeight).map { v.findViewById<View>(it).visibility })
        // Adapter position 1 holds goals in its first cell and assists in its third.
        val goals = v.findViewById<RecyclerView>(R.id.rvchan).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(listOf("5", "/9", "Goals", "2", "/6", "Assists"), listOf(R.id.squad_statistics_value1, R.id.squad_statistics_max1,
            R.id.squad_statistics_description1, R.id.squad_statistics_value3, R.id.squad_statistics_max3, R.id.squad_statistics_description3).map { goals.text(it) })
        // portraits are asked of the club site at 500 px
        assertEquals("http://www.club-site.example/img/500px/9.png", ViewModelProvider(host, SimpleViewModelFactory()).get(TeamViewModel::class.java)
            .get().value!!.collection.items[1].embedded.person.links.portrait.href)

        // The jersey link from the player's _links is opened as an ACTION_VIEW intent.
        v.findViewById<View>(R.id.button).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://shop.example/jersey-9", started.dataString)
    }

    @Test
    fun aKnownNameIsMatchedInPartElseTheWholeSurname() {
        squad = """{"collection":{"items":[${player(1, "goalkeeper", "Keeper", null, 190)},
            ${player(9, "forward", "Striker", "Bo Striker Jr", 185)}, ${player(4, "defender", "Back", null, 180)}]}}"""

        // "back" matches the whole surname Back with case ignored, so the pager lands on page 2.
        assertEquals(2, open("back").findViewById<ViewPager>(R.id.pager).currentItem)
        // a player with a known name is not found by his surname, nor anyone by part of a surname
        assertEquals(0, open("Striker Junior").findViewById<ViewPager>(R.id.pager).currentItem)
        // "Kee" is only part of Keeper, so nothing matches and the pager stays on page 0.
        assertEquals(0, open("Kee").findViewById<ViewPager>(R.id.pager).currentItem)
    }

    @Test
    fun theSquadComingInAfterTheScreenIsShownAgainShowsEveryPlayer() {
        squad = """{"collection":{"items":[${player(1, "goalkeeper", "Keeper", null, 190)}, ${player(4, "defender", "Back", null, 180)}]}}"""
        // A latch of one makes the squad request wait until countDown below.
        squadHeld = CountDownLatch(1)
        val host = FanTeamHost.open(R.id.teamFragment)
        // the user leaves the team screen and comes back before the squad comes in
        val team = host.screen
        // commitNow detaches and attaches at once, so the view is destroyed and recreated while
        // the squad request is still pending.
        team.parentFragmentManager.beginTransaction().detach(team).commitNow()
        team.parentFragmentManager.beginTransaction().attach(team).commitNow()
        // Only now does the squad answer go out, reaching the recreated view.
        squadHeld.countDown()

        // ViewModelProvider with the host as owner returns the TeamViewModel already stored for
        // that activity, if the screen created one.
        val players = ViewModelProvider(host, SimpleViewModelFactory()).get(TeamViewModel::class.java).get()
        waitFor(30_000) { players.value != null }
        // The pager of the re-attached view must list both players.
        assertEquals(2, host.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        assertEquals(2, players.value!!.collection.items.size)
    }
}
