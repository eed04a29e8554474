/*
 * A named group within a football stage, holding stat names and the team standings rows.
 */
package com.galvimex.onrewind.data.models.stats.football

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OnRewindGroup(
    @SerializedName("groupName") val groupName: String?,
    @SerializedName("groupId") val groupId: String?,
    @SerializedName("stats") val stats: List<String>?,
    @SerializedName("standings") val standings: List<OnRewindStandings>?
)
