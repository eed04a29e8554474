/*
 * Holds one read-only flag: whether the player is limited to landscape.
 */
package com.galvimex.onrewind

class SdkCustomizationSettings(
    private val isLandScapeOnly: Boolean
) {
    fun isLandScapeOnly(): Boolean {
        return isLandScapeOnly
    }
}
