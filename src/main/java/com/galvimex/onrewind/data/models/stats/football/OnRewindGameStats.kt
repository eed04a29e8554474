/*
 * A titled list of values of type T, read from the JSON key "data" into stats.
 */
package com.galvimex.onrewind.data.models.stats.football

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OnRewindGameStats<T>(
    @SerializedName("title") val title: String?,
    @SerializedName("data") val stats: List<T>?
)
