/*
 * Models a ticket response in which tickets are grouped under string keys, each group split into
 * season ticket orders and single ticket orders. Both order kinds share TicketOrderContent, so
 * seat and barcode data is read the same way for either kind. Single orders also carry match
 * information built from the embedded match and location response types.
 */
package at.dordanix.android.MSAL

import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.EmbeddedResponseLocation

class TicketInfoResponse(
        val tickets: Map<String, TicketLists>
    ) {

    class TicketLists(
            val seasonTickets: List<SeasonTicketOrder>,
            val tickets: List<SingleTicketOrder>
    ) {
        /**
         * Season orders are identified by a title rather than by a match.
         */
        class SeasonTicketOrder(
                val title: String,
                val order: TicketInfoResponse.TicketLists.TicketOrderContent
        )

        class TicketOrderContent(
                val tickets: List<TicketInformation>
        )

        /**
         * Every field is a String, including row and seat, so no numeric range is enforced here.
         */
        class TicketInformation(
                val tribune: String,
                val block: String,
                val row: String,
                val seat: String,
                val concession: String,
                val barcode: String
        )

        class PriceInformation(
                val amount: Int,
                val currency: String
        )

        /**
         * Pairs one match with its order; the match comes from a MatchInformation, not from a
         * title.
         */
        class SingleTicketOrder(
                val match: TicketInfoResponse.TicketLists.MatchInformation,
                val order: TicketInfoResponse.TicketLists.TicketOrderContent
        )

        class MatchInformation(
                val home: EmbeddedMatchItem.TeamInfo,
                val away: EmbeddedMatchItem.TeamInfo,
                val location: EmbeddedResponseLocation,
                val scheduled: String
        )
    }
}
