/*
 * Lists single-ticket orders in a RecyclerView, one row per order. Each row shows the match date,
 * the two teams' short names and their logos, which Glide loads into the icons. Tapping a row
 * starts TicketDetailActivity and passes the first ticket of that order as intent extras. The
 * adapter only reads its list and never changes it, so the item count is always the list size.
 */
package at.dordanix.android.AppMode.Default.Tickets

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.MSAL.TicketInfoResponse
import at.dordanix.android.R

import com.bumptech.glide.Glide

class SingleTicketListAdapter(val ctx: Context, val data: List<TicketInfoResponse.TicketLists.SingleTicketOrder>) : RecyclerView.Adapter<SingleTicketListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_einzelticket, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindCourse(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(v: View): RecyclerView.ViewHolder(v) {
        var scheduleDate: TextView = v.findViewById(R.id.schedule_date)
        var teamnames: TextView = v.findViewById(R.id.teamnames)
        var homeIcon: ImageView = v.findViewById(R.id.icon_home)
        var awayIcom: ImageView = v.findViewById(R.id.icon_away)

        fun bindCourse(theTicket: TicketInfoResponse.TicketLists.SingleTicketOrder) {

            val scheduled = DateConverter.toDate(theTicket.match.scheduled)
            // The +1 and +1900 turn a zero-based month and a year offset from 1900 into calendar
            // values. For example, month 2 and year 121 print as 3 and 2021.
            scheduleDate.text = "${scheduled.date}.${scheduled.month + 1}.${scheduled.year + 1900} - ${scheduled.hours}:${scheduled.minutes}"
            // A null microname is shown as an empty string, so the " - " separator always appears.
            teamnames.text = "${theTicket.match.home.microname ?: ""} - ${theTicket.match.away.microname ?: ""}"

            Glide.with(ctx)
                    .load(theTicket.match.home.links.logo.href)
                    .into(homeIcon)
            Glide.with(ctx)
                    .load(theTicket.match.away.links.logo.href)
                    .into(awayIcom)

            // A tap opens the order's first ticket with its QR code.
            itemView.setOnClickListener {
                // firstOrNull gives null for an order with no tickets, and every ticket extra
                // below is then null.
                val ticket = theTicket.order.tickets.firstOrNull()
                ctx.startActivity(Intent(ctx, TicketDetailActivity::class.java)
                        .putExtra("isSingleTicket", true)
                        .putExtra("qrcode", ticket?.barcode)
                        .putExtra("owner", APPLICATION.AZURE_ADB2C_DATA.givenName + " " + APPLICATION.AZURE_ADB2C_DATA.familyName)
                        .putExtra("ticketType", ticket?.concession)
                        .putExtra("block", ticket?.block)
                        .putExtra("row", ticket?.row)
                        .putExtra("seat", ticket?.seat))
            }
        }
    }
}
