/*
 * Checks the tickets screen, its shop links and the ticket detail page. signIn stores a proxy MSAL
 * client in APPLICATION whose account and token callbacks complete inside the call, so the screen
 * asks for tickets with a bearer token. The ticket and single helpers build the account tickets
 * JSON that the local server returns. The last test builds the detail page from an intent alone
 * and decodes its QR bitmap with ZXing, and tearDown clears the globals so other tests start
 * signed out.
 */
package at.dordanix.android.AppMode.Default.Tickets

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.FanTeamHost
import at.dordanix.android.AppMode.Default.answers
import at.dordanix.android.AppMode.Default.rows
import at.dordanix.android.LocalServer
import at.dordanix.android.MSAL.MSAL
import at.dordanix.android.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** The tickets screen: the login or the signed-in user's tickets, its shop links, and a ticket with its QR code. */
@RunWith(RobolectricTestRunner::class)
class TicketsTest {

    @get:Rule
    val local = LocalServer()

    @After
    fun tearDown() {
        // Cleared so that a sign-in from one test does not carry over into another.
        APPLICATION.AZURE_ADB2C_APP = null
        APPLICATION.AZURE_ADB2C_DATA = null
    }

    /**
     * Builds a dynamic proxy of interface T that hands every call to answer, with the method name
     * and the arguments, or an empty array when there are none. Reified lets T's class be read at
     * run time.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args ?: arrayOf()) } as T

    /** Signs in as MSAL's client does once created: its callbacks for the stored account and its token get a result. */
    private fun signIn() {
        // getClaims gives the names that the screens show as given name, then family name.
        val account = fake<IAccount> { method, _ -> if (method == "getClaims") mapOf("given_name" to "Ann", "family_name" to "Lee") else null }
        // getAccount returns the account. Every other call, getAccessToken among them, returns
        // "token-1", which must then appear in the request's Authorization header.
        val result = fake<IAuthenticationResult> { method, _ -> if (method == "getAccount") account else "token-1" }
        // Both callbacks run inside the call on the calling thread, so loading the accounts and
        // acquiring the token finish before it returns. Any other method returns null.
        APPLICATION.AZURE_ADB2C_APP = fake<IMultipleAccountPublicClientApplication> { method, args ->
            when (method) {
                "getAccounts" -> (args[0] as IPublicClientApplication.LoadAccountsCallback).onTaskCompleted(listOf(account))
                "acquireTokenSilentAsync" -> (args[0] as AcquireTokenSilentParameters).callback.onSuccess(result)
            }
        }
        // The proxy is stored before these two calls, so the account restore runs against it.
        MSAL.readConfig(RuntimeEnvironment.getApplication())
        MSAL.restoreAccountData()
    }

    /**
     * One ticket's JSON. The row is always "12", which the assertions rely on.
     */
    private fun ticket(block: String, seat: String, barcode: String) =
        """{"tribune":"North","block":"$block","row":"12","seat":"$seat","concession":"Adult","barcode":"$barcode"}"""

    /**
     * One single-ticket entry. The home side is always HOM and only the away short name varies,
     * giving row titles such as "HOM - GUE".
     */
    private fun single(away: String, ticket: String) = """{"match":{"home":{"microname":"HOM","_links":{"logo":{"href":"h.png"}}},
        "away":{"microname":"$away","_links":{"logo":{"href":"a.png"}}},"location":{"name":"Arena"},"scheduled":"2030-08-14T17:00:00+02:00"},
        "order":{"tickets":[$ticket]}}"""

    @Test
    fun aSignedInUserSeesTheSeasonTicketAndTheSingleTicketsEachOpeningItsPage() {
        // One season with one season ticket (block B, seat 7, code S-1) and two single tickets (E
        // 3 and F 9).
        local.server.dispatcher = answers("/account/tickets" to """{"tickets":{"2021-2022":{
            "seasonTickets":[{"title":"Season ticket","order":{"tickets":[${ticket("B", "7", "S-1")}]}}],
            "tickets":[${single("GUE", ticket("E", "3", "T-1"))},${single("OTH", ticket("F", "9", "T-2"))}]}}}""")
        signIn()
        val screen = FanTeamHost.start(R.id.ticketsFragment)
        val host = screen.get()

        val singles = host.findViewById<RecyclerView>(R.id.tickets_single_rv).rows(2)
        // takeRequest gives the first recorded request, which must carry the token from the proxy
        // result.
        assertEquals("Bearer token-1", local.server.takeRequest().getHeader("Authorization"))
        assertEquals(listOf("HOM - GUE", "HOM - OTH"), singles.map { it.findViewById<TextView>(R.id.teamnames).text.toString() })
        // The season ticket fills views on the screen itself, not a list row, and its block is
        // shown as the tribune value.
        assertEquals(listOf("Ann Lee", "Season ticket", "B", "12", "7"), listOf(R.id.owner_name, R.id.card_category,
            R.id.tribune_value, R.id.row_value, R.id.seat_value).map { host.findViewById<TextView>(it).text.toString() })

        // The second single ticket: its barcode T-2 travels as "qrcode", its block, row and seat
        // as F, 12 and 9.
        singles[1].performClick()
        val page = shadowOf(host).nextStartedActivity
        assertEquals(TicketDetailActivity::class.java.name, page.component!!.className)
        assertEquals(listOf("T-2", "Ann Lee", "Adult", "F", "12", "9"),
            listOf("qrcode", "owner", "ticketType", "block", "row", "seat").map { page.getStringExtra(it) })
        // A single ticket's row marks its page as a single ticket.
        assertTrue(page.getBooleanExtra("isSingleTicket", false))

        // made again by the system (e.g. after a language change), the season ticket still shows its seat
        val again = screen.recreate().get()
        // The recreated screen loads again, and idling the main looper lets that finish before the
        // seat is read.
        shadowOf(again.mainLooper).idle()
        assertEquals("7", again.findViewById<TextView>(R.id.seat_value).text.toString())
    }

    @Test
    fun bothLinksOpenTheTicketShopInTheAppsLanguage() {
        val host = FanTeamHost.open(R.id.ticketsFragment)
        // not signed in: the login first; up from there, the links
        val nav = host.findNavController(R.id.nav_host_fragment)
        // Without sign-in, the tickets destination leads to the settings tab's login. Going up
        // from there returns to the tickets screen and its links.
        assertEquals(R.id.settingsTabFragment, nav.currentDestination!!.id)
        nav.navigateUp()
        shadowOf(host.mainLooper).idle()

        // Each link is checked the same way, one after the other.
        for (link in listOf(R.id.tickets_shoplink, R.id.tickets_ticketslink)) {
            host.findViewById<TextView>(link).performClick()
            val chooser = shadowOf(host).nextStartedActivity
            assertEquals("Ticket Shop", chooser.getStringExtra(Intent.EXTRA_TITLE))
            val shop = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_VIEW, shop.action)
            // Any lowercase path segment passes, but the URL must end in "/en", matching the app's
            // English default resources.
            assertTrue(shop.dataString, shop.dataString!!.matches(Regex("https://www\\.eventimsports\\.de/ols/[a-z]+/en")))
        }
    }

    @Test
    fun aTicketShowsItsSeatAndItsCodeAsQrCode() {
        // The page reads everything from extras. isSingleTicket false is the season-ticket case.
        val intent = Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity::class.java)
            .putExtra("isSingleTicket", false).putExtra("qrcode", "SEASON-4711").putExtra("owner", "Ann Lee")
            .putExtra("ticketType", "Standard").putExtra("block", "B").putExtra("row", "12").putExtra("seat", "7")
        val page = Robolectric.buildActivity(TicketDetailActivity::class.java, intent).setup()
        val ticket = page.get()

        assertEquals(listOf("Ann Lee", "Standard", "B", "12", "7"), listOf(R.id.owner_name, R.id.card_category,
            R.id.tribune_value, R.id.row_value, R.id.seat_value).map { ticket.findViewById<TextView>(it).text.toString() })
        val qr = (ticket.findViewById<ImageView>(R.id.ticket_qrcode).drawable as BitmapDrawable).bitmap
        // Copies the bitmap's pixels so ZXing's reader can decode them. An unreadable code makes
        // decode throw and the test fail.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        assertEquals("SEASON-4711", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)
        // the ticket made again by the system shows the same seat
        val again = page.recreate().get()
        assertEquals("7", again.findViewById<TextView>(R.id.seat_value).text.toString())

        // The close wrapper is a TextView, and its click must finish the page.
        again.findViewById<TextView>(R.id.ticket_close_wrapper).performClick()
        assertTrue(again.isFinishing)
    }
}
