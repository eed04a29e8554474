/*
 * Wraps the lineup list, read from the JSON key "teams" into teamLineups.
 */
package com.galvimex.onrewind.data.models.stats.football

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LineupsResponseOnRewind(
    @SerializedName("teams") val teamLineups: List<LineupsOnRewind>?
)
