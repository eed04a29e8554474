/*
 * A JUnit rule giving each test its own MockWebServer. after() clears the property, so no later
 * test is sent to a closed server.
 */
package at.dordanix.android

import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import okhttp3.mockwebserver.MockWebServer
import org.junit.rules.ExternalResource

/** For each test: a MockWebServer, with the content-server setting pointing every client at it; off and shut down after. */
class LocalServer : ExternalResource() {
    val server = MockWebServer()

    override fun before() {
        System.setProperty(LocalServerInterceptor.PROPERTY, server.url("/").toString())
    }

    override fun after() {
        System.clearProperty(LocalServerInterceptor.PROPERTY)
        server.shutdown()
    }
}
