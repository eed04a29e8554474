/*
 * Drives the raffle tab from RaffleViewModel. The state LiveData decides which of the form,
 * failure note, waiting view and winners list is visible. The winners LiveData fills the list
 * text. The submit button reads the form with signupOf and passes the result to the view model,
 * which decides when each state applies.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Raffle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import at.dordanix.android.AppMode.Default.ChampionKick.signupOf
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.R

/**
 * The halftime raffle tab: the sign-up form until the first half's 30th minute (once a day), then the
 * wait for the draw, then the winners; a failed sign-up says so and keeps the form.
 */
class RaffleFragment : Fragment() {

    /**
     * FAIL shows the form together with the failure note, so the user can send again.
     */
    enum class RaffleState { FORM, INTERMISSION, WINNERS, FAIL }

    private lateinit var vm: RaffleViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_raffle, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so the state survives a configuration change of the tab.
        vm = ViewModelProvider(this, SimpleViewModelFactory()).get(RaffleViewModel::class.java)
        val form = view.findViewById<View>(R.id.raffle_form)
        val intermission = view.findViewById<View>(R.id.raffle_intermission)
        val winners = view.findViewById<TextView>(R.id.raffle_winners)
        val fail = view.findViewById<View>(R.id.raffle_fail)
        // Every panel's visibility is set on each state. One panel shows at a time, except in
        // FAIL, where the form and the note show together.
        vm.state.observe(viewLifecycleOwner, Observer { state ->
            form.visibility = if (state == RaffleState.FORM || state == RaffleState.FAIL) View.VISIBLE else View.GONE
            fail.visibility = if (state == RaffleState.FAIL) View.VISIBLE else View.GONE
            intermission.visibility = if (state == RaffleState.INTERMISSION) View.VISIBLE else View.GONE
            winners.visibility = if (state == RaffleState.WINNERS) View.VISIBLE else View.GONE
        })
        // The title comes first, then one name per line; an empty list shows only the title.
        vm.winners.observe(viewLifecycleOwner, Observer { names ->
            winners.text = (listOf(getString(R.string.raffle_winners_title)) + names).joinToString("\n")
        })
        view.findViewById<Button>(R.id.raffle_submit).setOnClickListener { submit(view) }
    }

    private fun submit(form: View) {
        // The ids must follow signupOf's order, birthday third; an incomplete form only shows a
        // toast.
        val signup = signupOf(form, R.id.raffle_first_name, R.id.raffle_last_name, R.id.raffle_birthday, R.id.raffle_email, R.id.raffle_phone)
            ?: return Toast.makeText(requireContext(), R.string.raffle_form_incomplete, Toast.LENGTH_LONG).show()
        vm.signUp(signup)
    }
}
