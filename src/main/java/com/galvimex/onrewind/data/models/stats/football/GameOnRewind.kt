/*
 * Match statistics for one football game, read by Gson. Each stat is an OnRewindGameStats holding
 * a title and a list of values. The element type varies: score holds OnRewindScoreStat entries,
 * possession holds Float, and the remaining stats hold Int. The field statTypes lists stat names
 * read from the JSON key "stats".
 */
package com.galvimex.onrewind.data.models.stats.football

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GameOnRewind(
    @SerializedName("stats") val statTypes: List<String>?,
    @SerializedName("score") val score: OnRewindGameStats<OnRewindScoreStat>?,
    @SerializedName("possession") val possession: OnRewindGameStats<Float>?,
    @SerializedName("shots") val shots: OnRewindGameStats<Int>?,
    @SerializedName("shotsOnTarget") val shotsOnTarget: OnRewindGameStats<Int>?,
    @SerializedName("corners") val corners: OnRewindGameStats<Int>?,
    @SerializedName("freekicks") val freekicks: OnRewindGameStats<Int>?,
    @SerializedName("offsides") val offsides: OnRewindGameStats<Int>?,
    @SerializedName("fouls") val fouls: OnRewindGameStats<Int>?,
    @SerializedName("redCards") val redCards: OnRewindGameStats<Int>?,
    @SerializedName("yellowCards") val yellowCards: OnRewindGameStats<Int>?,
    @SerializedName("penalties") val penalties: OnRewindGameStats<Int>?
)
