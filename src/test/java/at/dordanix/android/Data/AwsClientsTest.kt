/*
 * Checks that both livestream status clients decode the state JSON, and that each request reaches
 * the local MockWebServer. The recorded paths show that the original host becomes the first path
 * segment under the local address.
 */
package at.dordanix.android.Data

import at.dordanix.android.Data.AWS.OnrewindFixedHomeLivestreamInstance
import at.dordanix.android.Data.AWS.OnrewindVariableHomeLivestreamInstance
import at.dordanix.android.LocalServer
import at.dordanix.android.ResponseModels.LivestreamStatus
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AWS clients: the content-server setting sends them to MockWebServer (OkHttp reads the Android version, as on a device). */
@RunWith(RobolectricTestRunner::class)
class AwsClientsTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @Test
    fun livestreamClientsReadTheStatus() {
        // MockWebServer answers in queue order, so the first body goes to the variable client and
        // the second to the fixed one. The second body has no id, so the fixed client reads it as
        // null.
        server.enqueue(MockResponse().setBody("""{"state":true,"id":"ev-1"}"""))
        server.enqueue(MockResponse().setBody("""{"state":false}"""))

        assertEquals(LivestreamStatus(true, "ev-1"),
            OnrewindVariableHomeLivestreamInstance.create().getLivestreamStatus().execute().body())
        assertEquals(LivestreamStatus(false, null),
            OnrewindFixedHomeLivestreamInstance.create().getLivestreamStatus().execute().body())
        // takeRequest hands back requests in arrival order, matching the two calls above.
        assertEquals("/livestream-api.example/prod/v1", server.takeRequest().path)
        assertEquals("/not_available_for_now.execute-api.eu-central-1.amazonaws.com/prod/v1", server.takeRequest().path)
    }
}
