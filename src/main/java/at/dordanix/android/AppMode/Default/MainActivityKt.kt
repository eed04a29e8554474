@file:JvmName("MainActivityKt")

package at.dordanix.android.AppMode.Default

/**
 * Request code for the update flow; it must differ from other request codes handled by the
 * activity.
 */
private const val UPDATE_REQUEST_CODE = 24602
