/*
 * One selectable filter value. Note that the JSON key "name" is read into the property title.
 */
package com.galvimex.onrewind.data.models.stats.cycling

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FilterItemOnRewind(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val title: String?,
    @SerializedName("countryFlagUrl") val countryFlagUrl: String?
)
