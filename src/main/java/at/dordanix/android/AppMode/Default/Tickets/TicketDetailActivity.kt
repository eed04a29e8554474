/*
 * Shows one ticket full screen. onCreate reads the ticket fields from the launching intent's
 * extras, sets up the toolbar, and adds a TicketDetailFragment built from those fields. Tapping
 * the close wrapper finishes the activity.
 */
package at.dordanix.android.AppMode.Default.Tickets

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import at.dordanix.android.BaseActivity
import at.dordanix.android.Helpers.ToolbarHelper
import at.dordanix.android.R

import kotlin.properties.Delegates

class TicketDetailActivity : BaseActivity() {

    private var isSingleTicket by Delegates.notNull<Boolean>()
    private lateinit var toolbar: Toolbar
    private lateinit var qrcode: String
    private lateinit var owner: String
    private lateinit var ticketType: String
    private lateinit var block: String
    private lateinit var row: String
    private lateinit var seat: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ticket)

        // The extras are required. Without them the notNull flag and the lateinit strings stay
        // unset, and reading them when the fragment is built throws.
        intent.extras?.let {
            isSingleTicket = it.getBoolean("isSingleTicket", true)
            // getString with a default returns "" both for a missing key and for a null value,
            // such as the extras sent for an order with no tickets.
            qrcode = it.getString("qrcode", "")
            owner = it.getString("owner", "")
            ticketType = it.getString("ticketType", "")
            block = it.getString("block", "")
            row = it.getString("row", "")
            seat = it.getString("seat", "")
        }

        toolbar = findViewById(R.id.toolbar)

        ToolbarHelper.initToolbar(this, "", toolbar)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<View>(R.id.ticket_close_wrapper).setOnClickListener {
            finish()
        }

        // Because of addToBackStack, Back first pops this fragment before it leaves the activity.
        supportFragmentManager.beginTransaction()
                ?.add(R.id.content, TicketDetailFragment(isSingleTicket, qrcode, owner, ticketType, block, row, seat))
                ?.addToBackStack(null)
                ?.commit()

    }
}
