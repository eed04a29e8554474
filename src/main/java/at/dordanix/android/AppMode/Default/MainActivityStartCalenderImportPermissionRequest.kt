/*
 * Holds a pending startCalenderImport call with its calendar name and URL until both calendar
 * permissions are granted; the activity is referenced weakly, so grant and proceed do nothing once
 * it is gone.
 */
package at.dordanix.android.AppMode.Default

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class MainActivityStartCalenderImportPermissionRequest(target: MainActivity, private val calName: String, private val calUrl: String) : GrantableRequest {
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_STARTCALENDERIMPORT, REQUEST_STARTCALENDERIMPORT)
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.startCalenderImport(calName, calUrl)
    }

    override fun cancel() {
    }

}
