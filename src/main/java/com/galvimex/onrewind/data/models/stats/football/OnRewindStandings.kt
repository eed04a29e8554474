/*
 * A team's row in football standings. It covers group tables (position, evolution, points and
 * match counts) and knockout ties (leg scores, aggregate and penalties).
 */
package com.galvimex.onrewind.data.models.stats.football

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only secondLeg and penaltyScore are nullable Int, so only they can tell an absent value from 0.
 * JSON firstLegScore becomes firstLeg, and aggScore becomes agg.
 */
@Keep
class OnRewindStandings(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("shortName") val shortName: String?,
    @SerializedName("pictureUrl") val pictureUrl: String?,
    @SerializedName("position") val position: Int,
    @SerializedName("evolution") val evolution: Int,
    @SerializedName("points") val points: Int,
    @SerializedName("totalMatchPlayed") val totalMatchPlayed: Int,
    @SerializedName("totalMatchWin") val totalMatchWin: Int,
    @SerializedName("totalMatchDraw") val totalMatchDraw: Int,
    @SerializedName("totalMatchLost") val totalMatchLost: Int,
    @SerializedName("firstLegScore") val firstLeg: Int,
    @SerializedName("secondLegScore") val secondLeg: Int?,
    @SerializedName("aggScore") val agg: Int,
    @SerializedName("penaltiesScore") val penaltyScore: Int?
)
