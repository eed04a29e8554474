/*
 * One past game, with its date kept as a raw string and a list of score entries.
 */
package com.galvimex.onrewind.data.models.stats.football

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LatestGameOnRewind(
    @SerializedName("date") val date: String?,
    @SerializedName("score") val score: List<LatestGameScoreOnRewind>?
)
