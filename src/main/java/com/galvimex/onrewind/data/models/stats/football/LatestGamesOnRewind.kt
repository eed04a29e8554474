/*
 * A team with its recent games; each entry in scores holds a date and the per-team score entries.
 */
package com.galvimex.onrewind.data.models.stats.football

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LatestGamesOnRewind(
    @SerializedName("name") val name: String?,
    @SerializedName("shortName") val shortName: String?,
    @SerializedName("pictureUrl") val pictureUrl: String?,
    @SerializedName("scores") val scores: List<LatestGameOnRewind>?
)
