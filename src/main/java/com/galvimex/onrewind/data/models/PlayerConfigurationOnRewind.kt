/*
 * Gathers a player configuration as Gson reads it from JSON. It nests a video plus lists of
 * challengers, markers, marker types and streams, together with activated module numbers, a
 * placeholder, stats info and a sport. Markers point to challengers and marker types only by
 * string ids, so linking them means matching ids across these lists.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName

/**
 * The keys for nested objects and lists are capitalised (Video, Challengers, Markers, MarkerTypes,
 * Streams, Sport) while the other keys are not. The defaults on statsInfo and sport are null, the
 * same value a missing key gives.
 */
class PlayerConfigurationOnRewind(@SerializedName("id") val id: String?,
                                  @SerializedName("name") val name: String?,
                                  @SerializedName("state") val state: String?,
                                  @SerializedName("dailymotionLiveStreamId") val dailymotionLiveStreamId: String?,
                                  @SerializedName("Video") val video: VideoOnRewind?,
                                  @SerializedName("Challengers") val challengers: List<ChallengerOnRewind>?,
                                  @SerializedName("Markers") val markers: List<MarkerOnRewind>?,
                                  @SerializedName("MarkerTypes") val markerTypes: List<MarkerTypeOnRewind>?,
                                  @SerializedName("Streams") val streams: List<StreamOnRewind>?,
                                  @SerializedName("activatedModules") val activatedModules: List<Int>?,
                                  @SerializedName("placeholder") val placeholder: PlaceholderOnrewind?,
                                  @SerializedName("stats") val statsInfo: StatsInfoOnRewind? = null,
                                  @SerializedName("Sport") val sport: SportOnRewind? = null) {
    /**
     * Values to compare state against. state is a free string, so other values still parse.
     */
    companion object {
        const val STATE_LIVE_ON = "liveOn"
        const val STATE_LIVE_OFF = "liveOff"
        const val STATE_LIVE_DM = "liveDailymotion"
        const val STATE_REPLAY = "replay"
    }
}
