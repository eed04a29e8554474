/*
 * Renders a ticket's detail card with a QR code. Each value getter reads the arguments bundle
 * again on every access, so the getters only work once arguments have been set. onCreateView picks
 * one of two layouts from isSingleTicket and fills in the owner, category, block, row and seat
 * text. It then encodes qrcode into a bitmap for the image view.
 */
package at.dordanix.android.AppMode.Default.Tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidmads.library.qrgenearator.QRGEncoder

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import at.dordanix.android.R

import com.google.zxing.WriterException

import timber.log.Timber

/**
 * The values arrive through the constructor and are kept in the arguments, so a fragment recreated
 * by the system still has them.
 */
class TicketDetailFragment() : Fragment() {
    /**
     * The empty primary constructor stays available, so the system can recreate the fragment and
     * restore the saved arguments.
     */
    constructor(isSingleTicket: Boolean,
                qrcode: String,
                owner: String,
                ticketType: String,
                block: String,
                row: String,
                seat: String) : this() {
        arguments = bundleOf("isSingleTicket" to isSingleTicket, "qrcode" to qrcode, "owner" to owner,
            "ticketType" to ticketType, "block" to block, "row" to row, "seat" to seat)
    }

    /**
     * requireArguments throws if no bundle was ever set. A missing boolean reads as false.
     */
    val isSingleTicket get() = requireArguments().getBoolean("isSingleTicket")
    /**
     * A missing or null string reads as empty.
     */
    val qrcode get() = requireArguments().getString("qrcode", "")
    val owner get() = requireArguments().getString("owner", "")
    val ticketType get() = requireArguments().getString("ticketType", "")
    val block get() = requireArguments().getString("block", "")
    val row get() = requireArguments().getString("row", "")
    val seat get() = requireArguments().getString("seat", "")


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var root: View

        root = if(isSingleTicket) {
            inflater.inflate(R.layout.fragment_einzelkarte_detail, container, false)
        } else {
            inflater.inflate(R.layout.fragment_dauerkarte_detail, container, false)
        }

        root.findViewById<TextView>(R.id.owner_name).text = owner
        root.findViewById<TextView>(R.id.card_category).text = ticketType
        root.findViewById<TextView>(R.id.tribune_value).text = block
        root.findViewById<TextView>(R.id.row_value).text = row
        root.findViewById<TextView>(R.id.seat_value).text = seat

        try {
            // The string is encoded as text, and 1024 is passed as the bitmap's dimension.
            val qrgEncoder = QRGEncoder(qrcode, null, "TEXT_TYPE", 1024)
            root.findViewById<ImageView>(R.id.ticket_qrcode).setImageBitmap(qrgEncoder.bitmap)

        } catch (e: WriterException) {
            Timber.e(e)
        }

        return root
    }

}
