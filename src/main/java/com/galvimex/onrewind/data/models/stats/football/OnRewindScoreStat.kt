/*
 * One team's entry in a game score, used as the element type of GameOnRewind.score. The value
 * field is an Int, so a missing value reads as 0.
 */
package com.galvimex.onrewind.data.models.stats.football

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OnRewindScoreStat(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("shortName") val shortName: String?,
    @SerializedName("pictureUrl") val pictureUrl: String?,
    @SerializedName("value") val value: Int
)
