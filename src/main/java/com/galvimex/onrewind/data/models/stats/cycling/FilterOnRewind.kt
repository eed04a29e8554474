/*
 * Groups filter values under a key, with the value list read from the JSON key "values".
 */
package com.galvimex.onrewind.data.models.stats.cycling

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FilterOnRewind(
    @SerializedName("key") val key: String?,
    @SerializedName("values") val items: List<FilterItemOnRewind>?
) {
    /**
     * Expected key strings, matching the countryId and teamId fields of the rider standings rows.
     */
    companion object {
        const val KEY_COUNTRY = "countryId"
        const val KEY_TEAM = "teamId"
    }
}
