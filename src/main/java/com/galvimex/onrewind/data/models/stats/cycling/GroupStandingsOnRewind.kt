/*
 * One group of cycling standings, generic over the row type. The columns list is declared
 * non-null, but Gson does not enforce Kotlin nullability.
 */
package com.galvimex.onrewind.data.models.stats.cycling

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GroupStandingsOnRewind<T : StandingsItemOnRewind>(
    @SerializedName("groupId") val id: String?,
    @SerializedName("groupName") val name: String?,
    @SerializedName("filters") val filters: List<FilterOnRewind>?,
    @SerializedName("columns") val columns: List<ColumnNameOnRewind>,
    @SerializedName("standings") val standings: List<T>?
)
