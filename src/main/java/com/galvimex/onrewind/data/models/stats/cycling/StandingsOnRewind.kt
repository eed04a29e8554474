/*
 * Cycling standings for one stage and ranking type, holding groups whose rows all share type T.
 * Gson needs the full parameterized type to build T rows.
 */
package com.galvimex.onrewind.data.models.stats.cycling

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class StandingsOnRewind<T : StandingsItemOnRewind>(
    @SerializedName("stageId") val stageId: String?,
    @SerializedName("stageName") val stageName: String?,
    @SerializedName("rankingType") val rankingType: String?,
    @SerializedName("groups") val groups: List<GroupStandingsOnRewind<T>>?
) {
    /**
     * Values that rankingType can be compared against; "individual-points" is hyphenated.
     */
    companion object {
        const val RANKING_TYPE_INDIVIDUAL = "individual"
        const val RANKING_TYPE_TEAM = "team"
        const val RANKING_TYPE_COMBATIVE = "combative"
        const val RANKING_TYPE_INDIVIDUAL_POINTS = "individual-points"
    }
}
