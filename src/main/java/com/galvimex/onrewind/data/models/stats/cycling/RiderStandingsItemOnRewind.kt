/*
 * A rider's row in the cycling standings; subclassing StandingsItemOnRewind lets it fill
 * GroupStandingsOnRewind. JSON "team" becomes teamName and "groupId" becomes stageNumber. The
 * number and position fields are plain Int, so a missing key reads as 0, while time, points and km
 * stay strings.
 */
package com.galvimex.onrewind.data.models.stats.cycling

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RiderStandingsItemOnRewind(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("countryISOCode") val countryISOCode: String?,
    @SerializedName("countryFlagUrl") val countryFlagUrl: String?,
    @SerializedName("number") val number: Int,
    @SerializedName("team") val teamName: String?,
    @SerializedName("countryId") val countryId: String?,
    @SerializedName("teamId") val teamId: String?,
    @SerializedName("position") val position: Int,
    @SerializedName("time") val time: String?,
    @SerializedName("points") val points: String?,
    @SerializedName("km") val km: String?,
    @SerializedName("groupId") val stageNumber: String?
) : StandingsItemOnRewind()
