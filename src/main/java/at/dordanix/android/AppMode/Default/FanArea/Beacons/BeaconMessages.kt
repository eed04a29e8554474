/*
 * Lists the beacon-triggered messages, each with its own preference key.
 */
package at.dordanix.android.AppMode.Default.FanArea.Beacons

/**
 * The local messages the beacons trigger; [ident] is the preference key under which the time of the
 * last one sent is kept.
 */
enum class BeaconMessages(val ident: String) {
    MESSAGE_GREET("BEACON_MESSAGE_GREET")
}
