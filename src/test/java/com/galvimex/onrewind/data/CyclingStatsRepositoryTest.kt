/*
 * Feeds one canned standings response through the cycling stats repository built by DataModule and
 * checks the mapping. The request goes to the StatsUrlBuilder's stats URL with the competition id.
 * An "individual" ranking becomes INDIVIDUAL_TIME standings with rider rows, a legend and filters,
 * and a "team" ranking becomes TEAM standings. A "sprint" ranking is absent from the result.
 * Schedulers.trampoline keeps the whole chain on the test thread, so blockingGet returns without
 * waiting on another thread.
 */
package com.galvimex.onrewind.data

import com.galvimex.onrewind.data.di.DataModule
import com.galvimex.onrewind.data.di.ParsingModule
import com.galvimex.onrewind.data.repository.StatsUrlBuilder
import com.galvimex.onrewind.data.retrofit.AccountKeyHolderImpl
import com.galvimex.onrewind.domain.entity.SportEventConfig
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualTimeLegend
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualTimeRiderStandings
import com.galvimex.onrewind.domain.entity.stats.cycling.StandingsType
import com.galvimex.onrewind.domain.entity.stats.cycling.TeamStandings
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CyclingStatsRepositoryTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun tellsRiderAndTeamRankingsApart() {
        // The builder's statsUrl points at the server's /stats path. The assertion on the request
        // path shows the standings request goes there rather than to the base URL given to
        // DataModule.
        val urlBuilder = StatsUrlBuilder().apply {
            eventConfig = SportEventConfig(competitionId = "tour", eventId = "ev1")
            statsUrl = server.url("/stats").toString()
        }
        // The team entry's group has no id, name or filters and has empty columns; it is still
        // expected to map to one group with one row.
        server.enqueue(MockResponse().setBody("""[
            {"stageId":"s1","stageName":"Stage 1","rankingType":"individual","groups":[{"groupId":"g","groupName":"All",
              "columns":[{"key":"number","title":"Bib"},{"key":"team","title":"Team"},{"key":"time","title":"Time"}],
              "filters":[{"key":"teamId","values":[{"id":"t1","name":"Blue"}]}],
              "standings":[{"id":"r1","name":"Rider","number":7,"position":1,"time":"4h"}]}]},
            {"stageId":"s1","stageName":"Teams","rankingType":"team","groups":[{"columns":[],
              "standings":[{"id":"t1","name":"Blue","position":2,"time":"12h"}]}]},
            {"stageId":"s1","stageName":"Odd","rankingType":"sprint","groups":[]}]"""))
        val repository = DataModule().provideOnRewindCyclingStatsRepository(
            server.url("/").toString(), Schedulers.trampoline(), AccountKeyHolderImpl(), urlBuilder,
            ParsingModule().provideGson()
        )

        val standings = repository.getStandings().blockingGet()

        // Only competitionId goes into the query; the config's eventId does not appear.
        assertEquals("/stats/standings?competitionId=tour", server.takeRequest().path)
        // Two types come back for three entries: the sprint ranking yields nothing.
        assertEquals(listOf(StandingsType.INDIVIDUAL_TIME, StandingsType.TEAM), standings.map { it.type })
        val riders = standings[0].groups.single()
        val rider = riders.standings.single() as IndividualTimeRiderStandings
        // The numeric "number" field of the standing becomes the rider's number, 7.
        assertEquals(7, rider.rider.number)
        assertEquals("4h", rider.time)
        // The legend is built from the columns: the column keyed "number" supplies the bib title
        // "Bib".
        assertEquals("Bib", (riders.legend as IndividualTimeLegend).bib)
        // Each filter value becomes an item titled with the value's name.
        assertEquals("Blue", riders.filters.single().items.single().title)
        val team = standings[1].groups.single().standings.single() as TeamStandings
        assertEquals("Blue", team.team.name)
        // The team row keeps the position from the JSON, 2.
        assertEquals(2, team.position)
    }
}
