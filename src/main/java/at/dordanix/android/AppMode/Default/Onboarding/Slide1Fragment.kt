/*
 * First onboarding slide, asking for coarse location access. From the annotations,
 * PermissionsDispatcher generates requestLocationWithPermissionCheck and the result-routing call.
 * The yes button goes through that check, while the no button and the skip text move on directly.
 * The flow advances when the permission is granted or permanently refused.
 */
package at.dordanix.android.AppMode.Default.Onboarding

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class Slide1Fragment: BaseOnboardingSlide() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.onboarding_slide1, container, false)
        ViewHelper.setupOnboardingViews(rootView, R.drawable.ic_location, R.string.onb_title_location, R.string.onb_label_location, R.string.onb_desc_location)

        val okButtonView = rootView.findViewById<Button>(R.id.buttonYes)
        okButtonView.setOnClickListener { requestLocationWithPermissionCheck() }

        val skipButtonView = rootView.findViewById<Button>(R.id.buttonNo)
        skipButtonView.setOnClickListener { onNotGranted() }

        val textView = rootView.findViewById<TextView>(R.id.skip)
        textView.setOnClickListener { onNotGranted() }

        return rootView
    }

    /**
     * Called by the dispatcher once the permission is held, either already or just granted.
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun requestLocation() {
        nextSlide()
    }

    /**
     * Also called directly by both skip controls; a plain denial has no handler here, so the slide
     * stays and the yes button can ask again.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onNotGranted() {
        nextSlide()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Generated dispatcher extension routes the result to the annotated methods
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
