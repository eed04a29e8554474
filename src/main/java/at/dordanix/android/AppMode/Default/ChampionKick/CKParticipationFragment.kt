/*
 * Runs the ChampionKick sign-up. signupOf reads the form into a SignupModel, which goes to
 * ChampionKickViewModel; its response LiveData then either shows the coupon or a failure toast. A
 * successful sign-up stores its time through PrefsHelper, and the same-day check in onViewCreated
 * reads it back to skip the form. The coupon lives in a child fragment, and the CKCallback methods
 * goToCoupon and goToSuccess swap the form, the coupon and the confirmation. signupOf is top-level
 * so the raffle form reuses it.
 */
package at.dordanix.android.AppMode.Default.ChampionKick

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import at.dordanix.android.Helpers.PrefsHelper
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.R

import com.batch.android.Batch

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The ChampionKick participation: the sign-up form, then (once signed up, and for the rest of that day)
 * the coupon, which is punched at the stand, then the confirmation.
 */
class CKParticipationFragment : Fragment(), CKCallback {

    private lateinit var vm: ChampionKickViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ck_participation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the sign-up state survives a configuration change but starts
        // fresh with a new fragment instance.
        vm = ViewModelProvider(this, SimpleViewModelFactory()).get(ChampionKickViewModel::class.java)
        vm.response.observe(viewLifecycleOwner, Observer { signedUp ->
            if (signedUp) {
                // The time is saved before the coupon is shown, so a later view creation on the
                // same day finds the participation and goes straight to the coupon.
                PrefsHelper.setLastCKParticipation(requireContext(), System.currentTimeMillis())
                goToCoupon()
            } else {
                Toast.makeText(requireContext(), R.string.championkick_signup_failed, Toast.LENGTH_LONG).show()
            }
        })
        view.findViewById<Button>(R.id.ck_submit).setOnClickListener { submit(view) }

        // A participant returning the same day skips the form; the submit listener is still
        // attached, but goToCoupon hides the form.
        if (PrefsHelper.getCKParticipatedToday(requireContext())) goToCoupon()
    }

    private fun submit(form: View) {
        // signupOf gives null for any empty field or an unparsable birthday; the elvis shows the
        // toast and returns, so nothing is sent.
        val signup = signupOf(form, R.id.ck_first_name, R.id.ck_last_name, R.id.ck_birthday, R.id.ck_email, R.id.ck_phone)
            ?: return Toast.makeText(requireContext(), R.string.championkick_form_incomplete, Toast.LENGTH_LONG).show()
        vm.signUp(signup)
    }

    override fun goToCoupon() {
        view?.findViewById<View>(R.id.ck_form)?.visibility = View.GONE
        // The check keeps a second coupon from being added when goToCoupon runs twice, for example
        // when the same-day check and a sign-up response both fire, or after the fragment manager
        // restored the child on re-creation.
        if (childFragmentManager.findFragmentById(R.id.ck_coupon_container) == null) {
            childFragmentManager.beginTransaction().replace(R.id.ck_coupon_container, CKCouponFragment()).commit()
        }
    }

    override fun goToSuccess() {
        // The coupon is removed before the confirmation shows; the form is already hidden by
        // goToCoupon.
        childFragmentManager.findFragmentById(R.id.ck_coupon_container)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
        view?.findViewById<View>(R.id.ck_success)?.visibility = View.VISIBLE
    }
}

/**
 * A sign-up form's fields (first and last name, birthday, e-mail, phone: [ids] in that order) as the model
 * that is sent, the birthday typed as dd.MM.yyyy and sent as a time stamp; null while a field is empty or the
 * birthday is no date.
 */
fun signupOf(form: View, vararg ids: Int): SignupModel? {
    // Fields are read in the order of ids, so callers must pass them as documented, birthday
    // third; with fewer than five ids, the indexing below throws.
    val fields = ids.map { form.findViewById<EditText>(it).text.toString().trim() }
    val birthday = try {
        // Non-lenient parsing rejects impossible dates such as 31.02.2000 instead of rolling them
        // over; a valid one becomes midnight of that day in the device's default time zone, as
        // epoch milliseconds.
        SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).apply { isLenient = false }.parse(fields[2])?.time
    } catch (e: ParseException) {
        null
    }
    // An empty birthday already fails to parse and yields null, so both conditions cover it; only
    // then are the other fields checked.
    if (fields.any { it.isEmpty() } || birthday == null) return null
    // Every sign-up carries the Batch installation ID alongside the typed fields.
    return SignupModel(fields[0], fields[1], birthday, fields[3], fields[4], Batch.User.getInstallationID())
}
