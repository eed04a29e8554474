package at.dordanix.android.AppMode.Default.Tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.linkOut
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.MSAL.TicketInfoResponse
import at.dordanix.android.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Fetches the signed-in user's tickets with the account's bearer token, as the profile's customer
 * data is fetched, and hands on the season and the single tickets of every list. A failure or a
 * non-2xx response hands on nothing.
 */
internal fun loadTickets(
    accessToken: String,
    onTickets: (List<TicketInfoResponse.TicketLists.SeasonTicketOrder>, List<TicketInfoResponse.TicketLists.SingleTicketOrder>) -> Unit
) {
    RetroClient.getInstance().getTickets("Bearer $accessToken").enqueue(object : Callback<TicketInfoResponse> {
        override fun onFailure(call: Call<TicketInfoResponse>, t: Throwable) {
            Timber.w(t)
        }

        override fun onResponse(call: Call<TicketInfoResponse>, response: Response<TicketInfoResponse>) {
            // Gson leaves a missing list null, so each is read as possibly empty.
            val lists = response.body()?.tickets?.values ?: return
            onTickets(lists.flatMap { it.seasonTickets.orEmpty() }, lists.flatMap { it.tickets.orEmpty() })
        }
    })
}

class TicketsFragment : Fragment() {
    lateinit var rv: RecyclerView;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A user who is not signed in goes to the login once, when the screen first opens; back
        // from there, the screen shows the shop links (and the tickets, once signed in).
        if (savedInstanceState == null && APPLICATION.AZURE_ADB2C_DATA == null) {
            goToLogin()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tickets, container, false)
        // rv is lateinit and is assigned only here, so renderSingleTickets throws if it runs
        // before onCreateView.
        rv = view.findViewById(R.id.tickets_single_rv)
        // The shop link and the tickets link both open the same external shop page.
        val openShopLink = view.findViewById<View>(R.id.tickets_shoplink)
        openShopLink.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openTicketShop()
            }
        })
        val openTicketsLink = view.findViewById<View>(R.id.tickets_ticketslink)
        openTicketsLink.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openTicketShop()
            }
        })
        APPLICATION.AZURE_ADB2C_DATA?.let { account ->
            loadTickets(account.accessToken) { seasonTickets, tickets ->
                // The answer may come after the view is gone.
                if (this.view != null) {
                    seasonTickets.firstOrNull()?.let { renderSubscriptionTicket(it) }
                    renderSingleTickets(tickets)
                }
            }
        }
        return view;
    }

    private fun openTicketShop() {
        // This builds the same URL as TicketShopFragment, with German using the root path and
        // other locales using "en". Both places must be changed together.
        val language = if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) "" else "en"
        val shopPage = "https://www.eventimsports.de/ols/fcredbullsalzburg/$language"
        // context!! throws if the fragment is detached when the click arrives.
        context!!.linkOut(shopPage, "Ticket Shop");
    }

    private fun goToLogin() {
        findNavController().navigate(R.id.settingsTabFragment);
    }

    private fun renderSingleTickets(tickets: List<TicketInfoResponse.TicketLists.SingleTicketOrder>?) {
        rv.viewTreeObserver.addOnPreDrawListener(ViewHelper.preDrawListener(rv))
        rv.adapter = SingleTicketListAdapter(context!!, tickets.orEmpty())
        val llm = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv.layoutManager = llm
        // Fixed size together with suppressLayout(true) freezes the list after the first layout.
        // Later adapter changes will not relayout until suppression is lifted.
        rv.setHasFixedSize(true)
        rv.suppressLayout(true)
    }

    private fun renderSubscriptionTicket(
        seasonTickets: TicketInfoResponse.TicketLists.SeasonTicketOrder?
    ) {
        // This uses the activity's fragment manager rather than childFragmentManager, so
        // R.id.tickets_dauerkarten must be present in the activity's view hierarchy. If the
        // activity is null, nothing happens.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(
                R.id.tickets_dauerkarten, TicketItem(
                    owner = APPLICATION.AZURE_ADB2C_DATA.givenName + " " + APPLICATION.AZURE_ADB2C_DATA.familyName,
                    ticketType = seasonTickets?.title ?: "",
                    block = seasonTickets?.order?.tickets?.firstOrNull()?.block ?: "",
                    row = seasonTickets?.order?.tickets?.firstOrNull()?.row ?: "",
                    seat = seasonTickets?.order?.tickets?.firstOrNull()?.seat ?: "",
                    matchInfo = null
                )
            )
            ?.commit()
    }
}
