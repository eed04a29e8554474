package at.dordanix.android.Data

import at.dordanix.android.AppMode.Default.ChampionKick.SignupModel
import at.dordanix.android.Data.AWS.ChampionKickInstance
import at.dordanix.android.Data.AWS.OnrewindFixedHomeLivestreamInstance
import at.dordanix.android.Data.AWS.OnrewindVariableHomeLivestreamInstance
import at.dordanix.android.Data.AWS.RaffleInstance
import at.dordanix.android.LocalServer
import at.dordanix.android.ResponseModels.LivestreamStatus
import com.google.gson.Gson
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2, the AWS clients: the content-server setting sends them to MockWebServer (OkHttp reads the Android version, as on a device). */
@RunWith(RobolectricTestRunner::class)
class AwsClientsTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server
    private val form = SignupModel("Ann", "Lee", 946684800000, "ann@mail.example", "+43 1", "u-1")

    private fun sentForm(expectedPath: String) = server.takeRequest().let {
        assertEquals("POST $expectedPath", "${it.method} ${it.path}")
        Gson().fromJson(it.body.readUtf8(), SignupModel::class.java)
    }

    @Test
    fun raffleReadsItsWinnersAndSendsTheSignUp() {
        server.enqueue(MockResponse().setBody(Gson().toJson(listOf(form))))
        server.enqueue(MockResponse().setResponseCode(201))
        val raffle = RaffleInstance.create()

        assertEquals(listOf(form), raffle.getWinners().blockingFirst())
        assertEquals("/raffle-api.example/prod/v1/gewinner", server.takeRequest().path)
        assertEquals(201, raffle.signUp(form).blockingFirst().code())
        assertEquals(form, sentForm("/raffle-api.example/prod/v1"))
    }

    @Test
    fun championKickSendsTheSignUpAndHandsBackTheAnswer() {
        server.enqueue(MockResponse().setResponseCode(409).setBody("already"))

        val response = ChampionKickInstance.create().signUp(form).blockingFirst()

        assertEquals(409, response.code())
        assertEquals("already", response.errorBody()!!.string())
        assertEquals(form, sentForm("/champions-kick-api.example/prod/v1/champions-shot"))
    }

    @Test
    fun livestreamClientsReadTheStatus() {
        server.enqueue(MockResponse().setBody("""{"state":true,"id":"ev-1"}"""))
        server.enqueue(MockResponse().setBody("""{"state":false}"""))

        assertEquals(LivestreamStatus(true, "ev-1"),
            OnrewindVariableHomeLivestreamInstance.create().getLivestreamStatus().execute().body())
        assertEquals(LivestreamStatus(false, null),
            OnrewindFixedHomeLivestreamInstance.create().getLivestreamStatus().execute().body())
        assertEquals("/livestream-api.example/prod/v1", server.takeRequest().path)
        assertEquals("/not_available_for_now.execute-api.eu-central-1.amazonaws.com/prod/v1", server.takeRequest().path)
    }
}
