package at.dordanix.android.AppMode.Default.Tickets

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import at.dordanix.android.AppMode.Default.FanTeamHost
import at.dordanix.android.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tickets screen's shop links and a ticket with its QR code. */
@RunWith(RobolectricTestRunner::class)
class TicketsTest {

    @Test
    fun bothLinksOpenTheTicketShopInTheAppsLanguage() {
        val host = FanTeamHost.open(R.id.ticketsFragment)

        for (link in listOf(R.id.tickets_shoplink, R.id.tickets_ticketslink)) {
            host.findViewById<TextView>(link).performClick()
            val chooser = shadowOf(host).nextStartedActivity
            assertEquals("Ticket Shop", chooser.getStringExtra(Intent.EXTRA_TITLE))
            val shop = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_VIEW, shop.action)
            assertTrue(shop.dataString, shop.dataString!!.matches(Regex("https://www\\.eventimsports\\.de/ols/[a-z]+/en")))
        }
    }

    @Test
    fun aTicketShowsItsSeatAndItsCodeAsQrCode() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity::class.java)
            .putExtra("isSingleTicket", false).putExtra("qrcode", "SEASON-4711").putExtra("owner", "Ann Lee")
            .putExtra("ticketType", "Standard").putExtra("block", "B").putExtra("row", "12").putExtra("seat", "7")
        val ticket = Robolectric.buildActivity(TicketDetailActivity::class.java, intent).setup().get()

        assertEquals(listOf("Ann Lee", "Standard", "B", "12", "7"), listOf(R.id.owner_name, R.id.card_category,
            R.id.tribune_value, R.id.row_value, R.id.seat_value).map { ticket.findViewById<TextView>(it).text.toString() })
        val qr = (ticket.findViewById<ImageView>(R.id.ticket_qrcode).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        assertEquals("SEASON-4711", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)

        ticket.findViewById<TextView>(R.id.ticket_close_wrapper).performClick()
        assertTrue(ticket.isFinishing)
    }
}
