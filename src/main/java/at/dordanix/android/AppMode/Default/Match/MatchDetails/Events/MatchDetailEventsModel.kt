/*
 * Mutable row model for one match event, read by MatchEventsAdapter. The event value picks the row
 * layout, while team or a player's team picks the home or away side.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

class MatchDetailEventsModel {
    var scorer: PlayerInfo? = null
    var assist: PlayerInfo? = null
    var player: PlayerInfo? = null
    var minute : Int = 0
    var playerIn : String = ""
    var playerOut : String = ""
    var event : String = ""
    var type : String = ""
    var team : String = ""
}
