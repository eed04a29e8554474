/*
 * Shows a ticket card whose whole root view acts as a button that opens the tickets destination
 * through the base fragment's navigateTo.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import at.dordanix.android.AppMode.Default.BaseFragment
import at.dordanix.android.R

class TicketFragment : BaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_ticket, container, false)
        // The listener is on the root view, so a tap anywhere on the card navigates.
        v.setOnClickListener {
            navigateTo(R.id.ticketsFragment)
        }
        return v
    }
}
