/*
 * Holds a player payload from JSON: an assets URL, a nested Wowza configuration, and a map from
 * module names to nullable integers.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName

/**
 * A name missing from modules and a name mapped to null both give null from get, so a lookup alone
 * cannot tell these two cases apart.
 */
class PlayerPayloadOnRewind(@SerializedName("assetsUrl") val assetsUrl: String?,
                            @SerializedName("wowza") val wowza: WowzaConfigOnRewind?,
                            @SerializedName("modules") val modules: Map<String, Int?>?) {
    /**
     * Name keys for the modules map. A constant's name and its string can differ:
     * MODULE_STATS_RESULT holds STATS_RESULTS and MODULE_CHAT holds MOBILE_CHAT, so search by the
     * string when matching JSON.
     */
    companion object {
        const val MODULE_STATS = "STATS"
        const val MODULE_STATS_GAME = "STATS_GAME"
        const val MODULE_STATS_RESULT = "STATS_RESULTS"
        const val MODULE_STATS_STANDINGS = "STATS_STANDINGS"
        const val MODULE_STATS_LINEUP = "STATS_LINEUP"
        const val MODULE_STATS_LINEUP_MAP = "STATS_LINEUP_MAP"
        const val MODULE_LIKE = "LIKE"
        const val MODULE_SHARE = "SHARE"
        const val MODULE_MULTICAM = "MULTICAM"
        const val MODULE_DVR = "DVR"
        const val MODULE_CHAT = "MOBILE_CHAT"
        const val MODULE_MARKERS = "MARKERS"
        const val MODULE_TUTORIAL = "TUTORIAL"
        const val MODULE_SETTINGS = "SETTINGS"
    }
}
