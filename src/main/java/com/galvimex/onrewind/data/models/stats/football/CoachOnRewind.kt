/*
 * A coach's name, split into name and firstName, both nullable.
 */
package com.galvimex.onrewind.data.models.stats.football

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CoachOnRewind(
    @SerializedName("name") val name: String?,
    @SerializedName("firstName") val firstName: String?
)
