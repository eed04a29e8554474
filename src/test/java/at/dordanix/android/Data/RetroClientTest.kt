/*
 * Exercises one endpoint from each family of the two Retrofit clients against MockWebServer: the
 * client from getInstance and the CMS client from getSwInstance. Each check goes through served,
 * which queues one body, runs the call, pops the recorded request and asserts its path ending. It
 * then hands back the decoded model for a single field check. The calls block (execute or
 * blockingFirst), so each request has arrived before takeRequest runs, and requests pair one to
 * one with the queued bodies.
 */
package at.dordanix.android.Data

import at.dordanix.android.LocalServer
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The CMS clients: one endpoint of each family, each answered by MockWebServer through the content-server setting. */
@RunWith(RobolectricTestRunner::class)
class RetroClientTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server
    private val jq = RetroClient.getInstance()
    private val cms = RetroClient.getSwInstance()

    /** Serves [json] to [call] and checks that the request went to the local address with [pathEnd]. */
    private fun <T> served(json: String, pathEnd: String, call: () -> T): T {
        // The body is queued before the call because the call blocks until it gets a reply.
        server.enqueue(MockResponse().setBody(json))
        val result = call()
        val request: RecordedRequest = server.takeRequest()
        // Only the path ending is compared, because the full path also starts with the original
        // host as a segment. The path is the failure message, so a mismatch shows where the
        // request actually went.
        assertTrue(request.path, request.path.endsWith(pathEnd))
        return result
    }

    @Test
    fun eachEndpointFamilyReadsItsModel() {
        // A minimal team object, enough to fill the match models' home field.
        val team = """{"canonical":"Home FC"}"""

        // Rx endpoints are read with blockingFirst and Call endpoints with execute().body(). The
        // !! on next fails the test if the model left that field null.
        assertEquals("Home FC", served("""{"next":{"state":"scheduled","home":$team}}""", "/matches?select=last,next,live") {
            jq.getLastNextLive().blockingFirst() }.next!!.home.canonical)
        assertEquals("final", served("""{"collection":{"items":[{"state":"final"}]}}""", "/at-oefb-cup/matches") {
            jq.getSpielplanCup().execute().body()!! }.collection.items[0].state)
        // The JSON key for lands in goalsFor, a renamed field. The season and competition in the
        // standings path are fixed by the endpoint, while qualify comes from the argument.
        assertEquals(7, served("""{"matchday":3,"positions":[{"position":1,"goals":{"for":7,"against":1}}]}""",
            "/www.dordanix.at/jacqueline/api/v2/sports/soccer/seasons/2021-2022/competitions/at-bundesliga/standings?qualify=live") {
            jq.getStandings("live").execute().body()!! }.positions[0].goals.goalsFor)
        assertEquals("A", served("""{"groups":[{"name":"A","positions":[]}]}""", "/uefa-champions-league/standings") {
            jq.getChampionsLeagueStandings().execute().body()!! }.groups[0].name)
        // The _embedded key maps to the model's embedded property.
        assertEquals("P Seven", served("""{"collection":{"items":[{"shirtnumber":"7","_embedded":{"person":{"fullname":"P Seven"}}}]}}""",
            "/squad") { jq.getSquadInfo().execute().body()!! }.collection.items[0].embedded.person.fullname)
        assertEquals("7", served("""{"shirtNumber":"7","position":"forward"}""", "/squad/7-p-seven?embed=statistics") {
            jq.getPlayerInfo("7-p-seven", "statistics").execute().body()!! }.shirtNumber)
        assertEquals("Hi", served("""{"data":[{"uuid":"s1","message":"Hi","type":1,"name":"Club"}]}""", "/public-api/social-feed?lang=de") {
            jq.getSocialFeedDE().execute().body()!! }.data[0].message)
        // The keys c.news and c.aktion map to news and hints; the empty c.recommendations list is
        // not checked.
        assertEquals(listOf("Goal", "Win"), served("""{"c.news":[{"title":"Goal"}],"c.recommendations":[],"c.aktion":[{"title":"Win"}]}""",
            "/public-api/notifications?lang=en") { jq.getPushArchiveEN().execute().body()!! }.let { listOf(it.news[0].title, it.hints[0].title) })
        assertEquals("goal", served("""{"items":[{"title":"Goal","slug":"goal"}]}""", "/www.dordanix.at/api/v2/de-at/articles") {
            jq.getNewsFeedDE().execute().body()!! }.items[0].slug)
        assertEquals("yt1", served("""{"items":[{"id":"yt1","subtype":"youtube"}]}""", "/api/v2/en-us/videos") {
            jq.getVideosFeedEN().execute().body()!! }.items[0].id)
        // The client returns the ~ path unchanged; the news fetcher test shows how items turn such
        // paths into full URLs.
        assertEquals("~/g/1.jpg", served("""{"title":"G","media":[{"src":"~/g/1.jpg","title":"1"}]}""", "/api/v2/de-at/galleries/g-1") {
            jq.getGalleriesItemDE("g-1").execute().body()!! }.media[0].src)
        assertEquals("https://img.example/s.jpg", served("""{"data":[{"uuid":"1","imageUrl":"https://img.example/s.jpg"}]}""",
            "/public-api/splash-screen") { jq.getSplashy().blockingFirst() }.data[0].imageUrl)
        // current_broadcast keeps its snake_case name in the model.
        assertEquals("Pre-match show", served("""{"is_live":true,"current_broadcast":{"id":"b","title":"Pre-match show"},"broadcasts":[]}""",
            "/users/8170572?source=embed") { jq.getLiveRadioData().execute().body()!! }.current_broadcast!!.title)
        assertEquals("ev-9", served("""{"onrewindEventId":"ev-9"}""", "/player/feed-1") {
            jq.getOnrewindId("feed-1", "KEY").execute().body()!! }.onrewindEventId)
        assertEquals(listOf("liveon", "Cam"), served("""{"name":"Match","state":"liveon","Tags":[{"id":"t","name":"Cam"}]}""",
            "/main-api/events/ev-9/player/") { jq.getOnrewindData("ev-9").execute().body()!! }.let { listOf(it.state, it.tags[0].name) })
        // A delta of 0.0 demands an exact double match.
        assertEquals(0.4, served("""{"data":[{"foreignId":"Player 7","votingPercent":0.4,"votingDate":"2021-08-07"}]}""",
            "/public-api/voting-result") { cms.getPlayerOfTheMatch().execute().body()!! }.data[0].votingPercent, 0.0)
        // This vote is checked by hand rather than through served, because both the POST method
        // and the %20 encoding of the space in the player name are asserted.
        server.enqueue(MockResponse().setBody("""{"data":[]}"""))
        cms.votePotm("device-1", "Player 7").execute()
        // substringAfter drops everything before /public-api, so only the endpoint's own path is
        // compared.
        assertEquals("POST /voting-update/device-1/Player%207", server.takeRequest().run { "$method ${path.substringAfter("/public-api")}" })
        assertEquals("https://away.example", served("""{"data":[{"uuid":"a","link":"https://away.example"}]}""", "/public-api/away-duel-infos") {
            cms.getAwayInfo().execute().body()!! }.data[0].link)
        assertEquals("https://article.example", served("""{"data":[{"uuid":"a","link":"https://article.example"}]}""",
            "/public-api/article-of-the-day") { cms.getArticleOfTheDay().blockingFirst() }.data[0].link)
    }
}
