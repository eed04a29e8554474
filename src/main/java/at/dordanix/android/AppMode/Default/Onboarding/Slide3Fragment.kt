/*
 * Builds the push-notification onboarding slide. After the shared header views are filled, the yes
 * and no buttons write the same choice into all four push settings (game day, campaign, news,
 * livestream) and then advance. Skip advances without touching any setting.
 */
package at.dordanix.android.AppMode.Default.Onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import at.dordanix.android.Helpers.Tools
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R

class Slide3Fragment : BaseOnboardingSlide() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.onboarding_slide3, container, false)

        ViewHelper.setupOnboardingViews(view,
                R.drawable.ic_notification,
                R.string.onb_title_push,
                R.string.onb_label_push,
                R.string.onb_desc_push1
        )

        // Each of the four settings is written separately, so a new push category has to be set
        // both here and in the no handler.
        view.findViewById<Button>(R.id.buttonYes).setOnClickListener {
            Tools.setPUSHSETTING_GAMEDAY(context, true)
            Tools.setPUSHSETTING_CAMPAIGN(context, true)
            Tools.setPUSHSETTING_NEWS(context, true)
            Tools.setPUSHSETTING_LIVESTREAM(context, true)
            nextSlide()
        }

        view.findViewById<Button>(R.id.buttonNo).setOnClickListener {
            Tools.setPUSHSETTING_GAMEDAY(context, false)
            Tools.setPUSHSETTING_CAMPAIGN(context, false)
            Tools.setPUSHSETTING_NEWS(context, false)
            Tools.setPUSHSETTING_LIVESTREAM(context, false)
            nextSlide()
        }

        // Skipping keeps whatever push settings were stored before.
        view.findViewById<TextView>(R.id.skip).setOnClickListener {
            nextSlide()
        }

        return view
    }
}
