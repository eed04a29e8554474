/*
 * Shows a coupon screen where tapping either the punch button or the coupon image opens a confirm
 * dialog. Confirming calls goToSuccess on the callback, and cancelling only dismisses the dialog.
 * The callback is taken from the parent fragment on attach and cleared on detach, so a later
 * confirmation does nothing.
 */
package at.dordanix.android.AppMode.Default.ChampionKick

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.fragment.app.Fragment

import at.dordanix.android.R

import com.afollestad.materialdialogs.MaterialDialog

class CKCouponFragment: Fragment() {

    private var callback: CKCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ck_coupon, container, false)

        view.findViewById<Button>(R.id.btnPunch).setOnClickListener { punchTicket() }
        view.findViewById<ImageView>(R.id.coupon).setOnClickListener { punchTicket() }
        return view
    }

    private fun punchTicket() {
        // context!! throws if the fragment currently has no context.
        MaterialDialog.Builder(context!!)
                .title(R.string.championkick_dialog_punch)
                .positiveText(getString(android.R.string.ok))
                .negativeText(getString(android.R.string.cancel))
                .onNegative { dialog, _ -> dialog.dismiss() }
                .onPositive { _, _ -> callback?.goToSuccess() }
                .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // as? gives null when there is no parent or it is another type, so goToSuccess never
        // fires.
        callback = parentFragment as? CKParticipationFragment
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }
}
