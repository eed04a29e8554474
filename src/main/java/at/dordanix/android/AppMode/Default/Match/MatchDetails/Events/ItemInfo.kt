/*
 * Holds one match event as read by Jackson: the JSON keys player-in and player-out fill playerIn
 * and playerOut, and the other properties keep their own names. The three PlayerInfo references
 * start as null and can only be set from inside the class.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

import com.fasterxml.jackson.annotation.JsonProperty

class ItemInfo {
    @JsonProperty("player-in")
    val playerIn : String = ""
    @JsonProperty("player-out")
    val playerOut : String = ""
    val event : String = ""
    val type : String = ""
    val team : String = ""

    var player : PlayerInfo? = null
        private set
    var scorer : PlayerInfo? = null
        private set
    var assist : PlayerInfo? = null
        private set
}
