/*
 * Holds two read-only string properties, name and team, with fixed initial values.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

class PlayerInfo {

    val name: String = ""
    val team: String = ""
}
