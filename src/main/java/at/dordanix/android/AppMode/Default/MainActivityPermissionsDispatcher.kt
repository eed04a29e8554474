/*
 * Routes the activity's two calendar actions through runtime permission checks. Each
 * WithPermissionCheck call runs its action at once when the permissions are held; otherwise it
 * parks a request object in a file-level slot and asks the system. The activity's
 * onRequestPermissionsResult later calls the two-argument handler here, which grants the parked
 * request on success and clears the slot either way.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package at.dordanix.android.AppMode.Default

import androidx.core.app.ActivityCompat

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_STARTCALENDERIMPORT = 1
internal val PERMISSION_STARTCALENDERIMPORT = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

/**
 * File-level so the result callback can find the pending call; the activity is held only weakly
 * through the request object.
 */
private var PENDING_STARTCALENDERIMPORT: GrantableRequest? = null

fun MainActivity.startCalenderImportWithPermissionCheck(calName: String, calUrl: String) {
    when {
        PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTCALENDERIMPORT) -> {
            startCalenderImport(calName, calUrl)
        }
        else -> {
            PENDING_STARTCALENDERIMPORT = MainActivityStartCalenderImportPermissionRequest(this, calName, calUrl)
            ActivityCompat.requestPermissions(this, PERMISSION_STARTCALENDERIMPORT, REQUEST_STARTCALENDERIMPORT)
        }
    }
}

internal const val REQUEST_READALLCALENDARS = 0
internal val PERMISSION_READALLCALENDARS = arrayOf("android.permission.READ_CALENDAR")

private var PENDING_READALLCALENDARS: GrantableRequest? = null

fun MainActivity.readAllCalendarsWithPermissionCheck(calName: String) {
    when {
        PermissionUtils.hasSelfPermissions(this, *PERMISSION_READALLCALENDARS) -> {
            readAllCalendars(calName)
        }
        else -> {
            PENDING_READALLCALENDARS = MainActivityReadAllCalendarsPermissionRequest(this, calName)
            ActivityCompat.requestPermissions(this, PERMISSION_READALLCALENDARS, REQUEST_READALLCALENDARS)
        }
    }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTCALENDERIMPORT -> {
            // Runs the parked call only when the permissions were granted; on denial it is dropped
            // without a message.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_STARTCALENDERIMPORT?.grant()
            }
            PENDING_STARTCALENDERIMPORT = null
        }
        REQUEST_READALLCALENDARS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_READALLCALENDARS?.grant()
            }
            PENDING_READALLCALENDARS = null
        }
    }
}
