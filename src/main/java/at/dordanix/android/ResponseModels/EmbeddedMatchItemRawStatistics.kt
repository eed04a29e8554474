/*
 * Nests per-player match statistics under a MatchItem subclass, mapping JSON names through
 * SerializedName; the whole statistics block may be null.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

class EmbeddedMatchItemRawStatistics (
    val statistics: RawStatisticsInfo?
):MatchItem (){
    class RawStatisticsInfo (
        val player: PlayerItem
    ){
        /**
         * Home and away players sit in separate string-keyed maps.
         */
        inner class PlayerItem(
            val home: MutableMap<String, PlayerItemInfo>,
            val away: MutableMap<String, PlayerItemInfo>
        ){
            /**
             * All counters are nullable, so a missing JSON key leaves the field null instead of
             * zero.
             */
            inner class PlayerItemInfo(
                @SerializedName("open_play_pass") val openPlayPasses: Int?,
                @SerializedName("total_scoring_att") val scoringAttempts: Int?,
                @SerializedName("total_pass") val totalPasses: Int?,
                @SerializedName("accurate_pass") val accuratePasses: Int?,
                @SerializedName("duel_won") val duelsWon: Int?,
                @SerializedName("duel_lost") val duelsLost: Int?,
                @SerializedName("interception_won") val intercepts: Int?,
                val fouls: Int?
            ){

            }
        }
    }
}
