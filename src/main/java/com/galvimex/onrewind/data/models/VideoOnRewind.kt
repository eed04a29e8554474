/*
 * Describes one video with its id, name, description, Double duration, poster, url, visibility,
 * vendor name and vendor video id. All of these are nullable and read by Gson.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName

class VideoOnRewind(@SerializedName("id") val id: String?,
                    @SerializedName("name") val name: String?,
                    @SerializedName("description") val description: String?,
                    @SerializedName("duration") val duration: Double?,
                    @SerializedName("poster") val poster: String?,
                    @SerializedName("url") val url: String?,
                    @SerializedName("visibility") val visibility: String?,
                    @SerializedName("vendorName") val vendorName: String?,
                    @SerializedName("vendorVideoId") val vendorVideoId: String?) {

    /**
     * Known values for vendorName. It is a free string, so a video may match neither.
     */
    companion object {
        const val VENDOR_JW = "jwplayer"
        const val VENDOR_DM = "dailymotion"
    }
}
