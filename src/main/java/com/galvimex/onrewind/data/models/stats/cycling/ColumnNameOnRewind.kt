/*
 * Pairs a standings column key with its display title, both read from JSON.
 */
package com.galvimex.onrewind.data.models.stats.cycling

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ColumnNameOnRewind(
    @SerializedName("key") val key: String?,
    @SerializedName("title") val title: String?
)
