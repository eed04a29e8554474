package at.dordanix.android.AppMode.Default.Match.MatchDetails.Raffle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import at.dordanix.android.AppMode.Default.ChampionKick.SignupModel
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.R

import com.batch.android.Batch

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The halftime raffle tab: the sign-up form until the first half's 30th minute (once a day), then the
 * wait for the draw, then the winners; a failed sign-up says so and keeps the form.
 */
class RaffleFragment : Fragment() {

    enum class RaffleState { FORM, INTERMISSION, WINNERS, FAIL }

    private lateinit var vm: RaffleViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_raffle, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm = ViewModelProvider(this, SimpleViewModelFactory()).get(RaffleViewModel::class.java)
        val form = view.findViewById<View>(R.id.raffle_form)
        val intermission = view.findViewById<View>(R.id.raffle_intermission)
        val winners = view.findViewById<TextView>(R.id.raffle_winners)
        val fail = view.findViewById<View>(R.id.raffle_fail)
        vm.state.observe(viewLifecycleOwner, Observer { state ->
            form.visibility = if (state == RaffleState.FORM || state == RaffleState.FAIL) View.VISIBLE else View.GONE
            fail.visibility = if (state == RaffleState.FAIL) View.VISIBLE else View.GONE
            intermission.visibility = if (state == RaffleState.INTERMISSION) View.VISIBLE else View.GONE
            winners.visibility = if (state == RaffleState.WINNERS) View.VISIBLE else View.GONE
        })
        vm.winners.observe(viewLifecycleOwner, Observer { names ->
            winners.text = (listOf(getString(R.string.raffle_winners_title)) + names).joinToString("\n")
        })
        view.findViewById<Button>(R.id.raffle_submit).setOnClickListener { submit(view) }
    }

    private fun submit(form: View) {
        fun field(id: Int) = form.findViewById<EditText>(id).text.toString().trim()
        val fields = listOf(R.id.raffle_first_name, R.id.raffle_last_name, R.id.raffle_birthday, R.id.raffle_email, R.id.raffle_phone).map(::field)
        // the birthday is typed as dd.MM.yyyy and sent as a time stamp
        val birthday = try {
            SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).apply { isLenient = false }.parse(fields[2])?.time
        } catch (e: ParseException) {
            null
        }
        if (fields.any { it.isEmpty() } || birthday == null) {
            Toast.makeText(requireContext(), R.string.raffle_form_incomplete, Toast.LENGTH_LONG).show()
            return
        }
        vm.signUp(SignupModel(fields[0], fields[1], birthday, fields[3], fields[4], Batch.User.getInstallationID()))
    }
}
