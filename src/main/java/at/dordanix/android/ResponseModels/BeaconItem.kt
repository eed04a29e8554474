/*
 * Wraps one Long field, lastSeenRegionStadion, and has no behavior.
 */
package at.dordanix.android.ResponseModels

class BeaconItem(
    val lastSeenRegionStadion: Long) {
}
