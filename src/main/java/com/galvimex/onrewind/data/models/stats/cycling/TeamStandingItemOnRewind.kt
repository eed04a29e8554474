package com.galvimex.onrewind.data.models.stats.cycling

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson row for one team of a "team" ranking; position defaults to 0 when the key is absent.
 */
@Keep
class TeamStandingItemOnRewind(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("position") val position: Int,
    @SerializedName("time") val time: String?
) : StandingsItemOnRewind()
