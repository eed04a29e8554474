/*
 * A team's lineup: identity fields, a formation string in tactic, and the coach read from "coach".
 * It also holds starting players from "startup" and substitutes, both lists of PlayerOnRewind.
 * Unlike the score types, value here is a String.
 */
package com.galvimex.onrewind.data.models.stats.football

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LineupsOnRewind(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("shortName") val shortName: String?,
    @SerializedName("pictureUrl") val pictureUrl: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("tactic") val tactic: String?,
    @SerializedName("coach") val coachOnRewind: CoachOnRewind?,
    @SerializedName("startup") val startup: List<PlayerOnRewind>?,
    @SerializedName("substitutes") val substitutes: List<PlayerOnRewind>?
)
