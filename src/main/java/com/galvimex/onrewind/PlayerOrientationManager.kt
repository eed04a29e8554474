/*
 * Switches an activity's requested orientation while the player is shown and restores the app's
 * own orientation afterwards. The first lock call records the activity's requested orientation
 * once. lockLandscape and unlockLandscape move currentOrientation between forced sensor landscape
 * and the base player orientation, and lockAppOrientation reapplies whichever one is current.
 */
package com.galvimex.onrewind

import android.app.Activity
import android.content.pm.ActivityInfo

class PlayerOrientationManager(isLandscapeOnly: Boolean) {

    private val playerOrientation = if (isLandscapeOnly) {
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    } else {
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * Captured only once, so later locks cannot overwrite it with an orientation the player set
     * itself.
     */
    private var appOrientation: Int = UNSET
    private var currentOrientation: Int = playerOrientation

    fun lockAppOrientation(activity: Activity) {
        saveAppOrientationIfNotSaved(activity)
        setOrientationIfNeed(activity, currentOrientation)
    }

    fun restoreAppOrientation(activity: Activity) {
        setOrientationIfNeed(activity, appOrientation)
    }

    fun lockLandscape(activity: Activity) {
        saveAppOrientationIfNotSaved(activity)
        currentOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        setOrientationIfNeed(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
    }

    fun unlockLandscape(activity: Activity) {
        currentOrientation = playerOrientation
        setOrientationIfNeed(activity, currentOrientation)
    }

    private fun saveAppOrientationIfNotSaved(activity: Activity) {
        if (appOrientation == UNSET) {
            appOrientation = activity.requestedOrientation
        }
    }

    /**
     * Writes only on change, so a repeated call with the same value leaves the activity untouched.
     */
    private fun setOrientationIfNeed(activity: Activity, orientation: Int) {
        if (activity.requestedOrientation != orientation) {
            activity.requestedOrientation = orientation
        }
    }

    private companion object {
        private const val UNSET = -30198912
    }
}
