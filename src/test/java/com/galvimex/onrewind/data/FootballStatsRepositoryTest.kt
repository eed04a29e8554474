/*
 * Exercises the football stats repository against canned MockWebServer bodies for each of its
 * reads: game stats, lineups, competition standings, latest results and the stats config. Each
 * test calls serve first; serve points the shared StatsUrlBuilder at the server and fixes the
 * team, game and competition ids. Only then is the repository read, so its lazy creation happens
 * inside the test. The assertions pin the request path each read builds from those ids, and how
 * JSON fields are converted: number scaling, stage typing, leg detection, date parsing and empty
 * lists.
 */
package com.galvimex.onrewind.data

import com.galvimex.onrewind.data.di.DataModule
import com.galvimex.onrewind.data.di.ParsingModule
import com.galvimex.onrewind.data.repository.EventConfigHolder
import com.galvimex.onrewind.data.repository.StatsUrlBuilder
import com.galvimex.onrewind.data.retrofit.AccountKeyHolderImpl
import com.galvimex.onrewind.domain.entity.SportEventConfig
import com.galvimex.onrewind.domain.entity.stats.football.GroupRoundInfo
import com.galvimex.onrewind.domain.entity.stats.football.KnockoutRoundInfo
import com.galvimex.onrewind.domain.entity.stats.football.StageType
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FootballStatsRepositoryTest {

    private val server = MockWebServer()
    private val urlBuilder = StatsUrlBuilder()
    private val configHolder = EventConfigHolder()
    /**
     * Created on first access. It holds the same urlBuilder and configHolder instances the tests
     * change, so a config saved after creation still reaches it, as the last test relies on.
     */
    private val repository by lazy {
        DataModule().provideOnRewindFootballStatsRepository(
            server.url("/").toString(), Schedulers.trampoline(), AccountKeyHolderImpl(), urlBuilder,
            ParsingModule().provideGson(), configHolder
        )
    }

    @After
    fun tearDown() = server.shutdown()

    private fun serve(body: String) {
        // The expected paths show "g1" used as the game id and "c1" as the competition id. "h1"
        // and "a1" are sent, in that order, as the team ids of the results read.
        urlBuilder.eventConfig = SportEventConfig("h1", "a1", "g1", "c1", "ev1")
        urlBuilder.statsUrl = server.url("/stats").toString()
        server.enqueue(MockResponse().setBody(body))
    }

    /**
     * Yields the id, name and shortName fields of a team without braces, so callers can splice
     * them into a larger object. For "h1" the short name is "Th1".
     */
    private fun team(id: String) = """"id":"$id","name":"Team $id","shortName":"T$id""""

    @Test
    fun readsGameStats() {
        serve("""{"score":{"data":[{${team("h1")},"value":2},{${team("a1")},"value":1}]},
            "possession":{"data":[55.5,44.5]},"shots":{"data":[10,4]},"corners":{"data":[3]}}""")

        val game = repository.getGameStats().blockingGet()

        assertEquals("/stats/games/g1?type=game", server.takeRequest().path)
        assertEquals("Th1", game.homeTeam.shortName)
        // Scores come from each team entry's value, in array order: home 2, away 1.
        assertEquals(2, game.scoreInfo.homeScore)
        assertEquals(1, game.scoreInfo.awayScore)
        // Possession keeps its fraction: 55.5 as a Float.
        assertEquals(55.5f, game.stats.possession!!.homeValue)
        assertEquals(4, game.stats.totalShots!!.awayValue)
        assertEquals(0, game.stats.corners!!.homeValue)
    }

    @Test
    fun readsLineups() {
        serve("""{"teams":[{${team("h1")},"tactic":"4-4-2","coach":{"name":"Coach"},
            "startup":[{"name":"Keeper","numShirt":1,"xPos":50,"yPos":10,"redCards":true}],"substitutes":[]},
            {${team("a1")},"startup":[],"substitutes":[{"name":"Sub","numShirt":12,"substitutedIn":true}]}]}""")

        val lineups = repository.getLineups().blockingGet()

        assertEquals("/stats/games/g1?type=lineup", server.takeRequest().path)
        val home = lineups.teamALineups
        assertEquals("4-4-2", home.tactic)
        assertEquals(1, home.starting[0].numShirt)
        // xPos 50 in the JSON is expected as 0.5, so pitch positions are scaled from 0–100 down to
        // 0–1.
        assertEquals(0.5f, home.starting[0].xPos)
        assertTrue(home.starting[0].redCards)
        // The away team has no tactic or coach in the JSON; its substitute's substitutedIn flag is
        // still read.
        assertTrue(lineups.teamBLineups.substitutes[0].substitutedIn)
    }

    @Test
    fun readsCompetitionStandings() {
        serve("""[{"stageName":"Groups","stageId":"group","groups":[
              {"groupId":"A","groupName":"Group A","standings":[{${team("h1")},"position":1,"points":9}]},
              {"groupId":"B","groupName":"Group B","standings":[]}]},
            {"stageName":"League","stageId":"group","groups":[{"groupId":"L","groupName":"League","standings":[]}]},
            {"stageName":"Final","stageId":"knockout","groups":[{"groupId":"F","stats":["secondLegScore"],
              "standings":[{${team("h1")},"firstLegScore":1,"aggScore":3},{${team("a1")},"firstLegScore":0,"aggScore":2}]}]}]""")

        val stages = repository.getCompetition().blockingGet()

        assertEquals("/stats/standings?competitionId=c1", server.takeRequest().path)
        // The first two stages share stageId "group" yet are typed GROUP and DOMESTIC. The
        // knockout stage becomes KNOCKOUT.
        assertEquals(listOf(StageType.GROUP, StageType.DOMESTIC, StageType.KNOCKOUT), stages.map { it.type })
        val group = stages[0].groups[0] as GroupRoundInfo
        assertEquals("Group A", group.name)
        assertEquals(9, group.standings[0].points)
        // The DOMESTIC stage's group is expected with an empty name even though its groupName is
        // "League".
        assertEquals("", (stages[1].groups[0] as GroupRoundInfo).name)
        val knockout = stages[2].groups[0] as KnockoutRoundInfo
        // This knockout group's stats list includes secondLegScore, and isSingleLeg is expected
        // false.
        assertEquals(false, knockout.isSingleLeg)
        // Knockout standings are expected as pairs: the first pair's second entry is the team
        // "a1".
        assertEquals("a1", knockout.standings[0].second.team.id)
    }

    @Test
    fun readsLatestResultsOfBothTeams() {
        val score = """{"name":"X","shortName":"XX","value":3},{"name":"Y","shortName":"YY","value":0}"""
        serve("""[{"name":"Home","shortName":"HOM","scores":[{"date":"2021-03-04T10:15:30.250Z","score":[$score]}]},
            {"name":"Away","shortName":"AWY","scores":[]}]""")

        val results = repository.getLatestResults().blockingGet()

        // Both team ids are sent as repeated teamIds query parameters, home first.
        assertEquals("/stats/results?teamIds=h1&teamIds=a1", server.takeRequest().path)
        assertEquals("HOM", results.teamAResults.team.shortName)
        val game = results.teamAResults.results.single()
        // Each result's score array is read home then away: XX with 3 against YY with 0.
        assertEquals("XX", game.homeTeam.shortName)
        assertEquals(3, game.scoreInfo.homeScore)
        // The Z-suffixed ISO timestamp is parsed with its milliseconds kept, giving the epoch
        // value asserted here.
        assertEquals(1614852930250L, game.date!!.time)
        // An empty scores array gives the away team an empty result list.
        assertTrue(results.teamBResults.results.isEmpty())
    }

    @Test
    fun statsConfigComesFromTheLoadedEvent() {
        // Before any config is saved, the read ends in a NullPointerException error instead of a
        // value. After saveByUrl, the same repository returns the saved config.
        repository.getStatsConfig().test().assertError(NullPointerException::class.java)
        val config = SportEventConfig(eventId = "ev1")
        configHolder.saveByUrl("u", config)
        assertEquals(config, repository.getStatsConfig().blockingGet())
    }
}
