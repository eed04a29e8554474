/*
 * Holds a pending readAllCalendars call until READ_CALENDAR is granted, keeping the activity only
 * through a weak reference, so a destroyed one is skipped rather than kept alive; proceed repeats
 * the request.
 */
package at.dordanix.android.AppMode.Default

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class MainActivityReadAllCalendarsPermissionRequest(target: MainActivity, private val calName: String) : GrantableRequest {
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_READALLCALENDARS, REQUEST_READALLCALENDARS)
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.readAllCalendars(calName)
    }

    override fun cancel() {
    }

}
