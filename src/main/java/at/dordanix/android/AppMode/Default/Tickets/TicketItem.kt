/*
 * Shows one ticket as a fragment and picks between two layouts when its view is made. The
 * secondary constructor packs owner, type, block, row, seat and the match (serialized with Gson)
 * into the arguments bundle. The properties read these values back from the bundle on each access,
 * and the match is parsed once, on first use. With no match, the season-card layout is filled from
 * the text fields. Otherwise the single-ticket layout shows the kick-off time, the two team short
 * names and their logos.
 */
package at.dordanix.android.AppMode.Default.Tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.MSAL.TicketInfoResponse
import at.dordanix.android.R

import com.bumptech.glide.Glide
import com.google.gson.Gson

/**
 * Values are kept in the arguments (the match as JSON), so the system's no-argument fragment
 * recreation restores them after process death or a configuration change.
 */
class TicketItem() : Fragment() {
    constructor(owner: String, ticketType: String, block: String, row: String, seat: String, matchInfo: TicketInfoResponse.TicketLists.MatchInformation?) : this() {
        // Gson writes a null match as the JSON text null, which reads back as null, so an absent
        // match survives the round trip through the bundle.
        arguments = bundleOf("owner" to owner, "ticketType" to ticketType, "block" to block, "row" to row, "seat" to seat,
            "matchInfo" to Gson().toJson(matchInfo))
    }
    /**
     * A missing key yields an empty string, so the views get "" rather than null.
     */
    val owner: String get() = requireArguments().getString("owner", "")
    val ticketType: String get() = requireArguments().getString("ticketType", "")
    val block: String get() = requireArguments().getString("block", "")
    val row: String get() = requireArguments().getString("row", "")
    val seat: String get() = requireArguments().getString("seat", "")
    /**
     * Parsed lazily and cached for the fragment's lifetime; requireArguments() throws if the
     * fragment has no arguments.
     */
    val matchInfo: TicketInfoResponse.TicketLists.MatchInformation? by lazy {
        Gson().fromJson(requireArguments().getString("matchInfo"), TicketInfoResponse.TicketLists.MatchInformation::class.java)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // TicketsFragment passes a null match for season tickets, so that case shows the
        // season-card layout.
        return if (matchInfo == null)
            renderSubscription(inflater, container)
        else
            renderSingleTicket(inflater, container)
    }

    private fun renderSingleTicket(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_einzelticket, container, false)
        val converted = DateConverter.toDate(matchInfo?.scheduled)
        val dateElement: TextView = view.findViewById(R.id.schedule_date)
        // Month is treated as zero-based and year as counted from 1900: month 2 and year 124 print
        // as 3 and 2024.
        dateElement.text = "${converted.date}.${converted.month + 1}.${converted.year + 1900} - ${converted.hours}:${converted.minutes}"
        val teamNames: TextView = view.findViewById(R.id.teamnames)
        teamNames.text = (matchInfo?.home?.microname ?: "") + " - " + (matchInfo?.away?.microname ?: "")
        val iconHome: ImageView = view.findViewById(R.id.icon_home)
        Glide.with(this).load(matchInfo?.home?.links?.logo?.href).into(iconHome)
        val iconAway: ImageView = view.findViewById(R.id.icon_away)
        Glide.with(this).load(matchInfo?.away?.links?.logo?.href).into(iconAway)
        return view;
    }


    private fun renderSubscription(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_dauerkarte, container, false)
        val ownerText: TextView = view.findViewById(R.id.owner_name)
        ownerText.setText(owner)
        val ticketTypeText: TextView = view.findViewById(R.id.card_category)
        ticketTypeText.setText(ticketType)
        val blockText: TextView = view.findViewById(R.id.tribune_value)
        blockText.setText(block)
        val rowText: TextView = view.findViewById(R.id.row_value)
        rowText.setText(row)
        val seatText: TextView = view.findViewById(R.id.seat_value)
        seatText.setText(seat)
        return view
    }
}
