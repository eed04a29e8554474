/*
 * A football competition stage with its groups. The JSON key "stageId" is read into type.
 */
package com.galvimex.onrewind.data.models.stats.football

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OnRewindStage(
    @SerializedName("stageName") val stageName: String?,
    @SerializedName("groups") val groups: List<OnRewindGroup>?,
    @SerializedName("stageId") val type: String?
) {
    /**
     * Expected values of type, which arrive through the stageId key.
     */
    companion object {
        const val TYPE_GROUP = "group"
        const val TYPE_KNOCKOUT = "knockout"
    }
}
