/*
 * Gson model of both teams' lineups, each split into players and substitutes. @SerializedName maps
 * the shirt-number key, and the number is kept as a string.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

class EmbeddedLineUpItem(
    var home: LineupItem,
    var away: LineupItem
) {
    inner class LineupItem (
        val players: List<PlayerItem>,
        val substitutes: List<PlayerItem>
    ) {
        inner class PlayerItem(
            val name: String,
            @SerializedName("shirt-number")
            val shirtNumber: String
        )
    }
}
