/*
 * Runs Slide1Fragment's requestLocation only once coarse location permission is held. If the
 * permission is missing, the system dialog is requested under request code 2, and
 * onRequestPermissionsResult either runs requestLocation or calls onNotGranted. Results with any
 * other request code fall through the when and are ignored.
 */
@file:JvmName("Slide1FragmentPermissionsDispatcher")

package at.dordanix.android.AppMode.Default.Onboarding

import permissions.dispatcher.PermissionUtils

private const val REQUEST_REQUESTLOCATION = 2

private val PERMISSION_REQUESTLOCATION = arrayOf("android.permission.ACCESS_COARSE_LOCATION")

fun Slide1Fragment.requestLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_REQUESTLOCATION)) {
        requestLocation()
    } else {
        requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
    }
}

fun Slide1Fragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestLocation()
            } else {
                onNotGranted()
            }
        }
    }
}
