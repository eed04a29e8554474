/*
 * Builds the Bluetooth onboarding slide. The shared header views are filled with the Bluetooth
 * icon and texts. The yes button turns Bluetooth on and advances, while no and skip both just
 * advance without changing anything.
 */
package at.dordanix.android.AppMode.Default.Onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.Helpers.activateBluetooth
import at.dordanix.android.R

class Slide2Fragment : BaseOnboardingSlide() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.onboarding_slide2, container, false)

        ViewHelper.setupOnboardingViews(
                view,
                R.drawable.ic_bluetooth,
                R.string.onb_title_bluetooth,
                R.string.onb_label_bluetooth,
                R.string.onb_desc_bluetooth
        )

        view.findViewById<Button>(R.id.buttonYes).setOnClickListener {
            activateBluetooth()
        }

        view.findViewById<Button>(R.id.buttonNo).setOnClickListener {
            nextSlide()
        }

        view.findViewById<TextView>(R.id.skip).setOnClickListener {
            nextSlide()
        }

        return view
    }

    /**
     * The one-argument call below resolves to the imported activateBluetooth helper, not to this
     * method, because the parameter lists differ. nextSlide runs only after that helper returns.
     */
    private fun activateBluetooth() {
        activateBluetooth(true)
        nextSlide()
    }
}
