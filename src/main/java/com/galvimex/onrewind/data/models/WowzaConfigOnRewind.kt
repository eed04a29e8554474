/*
 * Holds streaming server settings that Gson fills from JSON. Every field is a nullable String,
 * including port.
 */
package com.galvimex.onrewind.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class, and Gson's reflection depends on
 * that.
 */
@Keep
class WowzaConfigOnRewind(
    @SerializedName("host") val host: String?,
    @SerializedName("port") val port: String?,
    @SerializedName("protocol") val protocol: String?,
    @SerializedName("appNameBroadcast") val appNameBroadcast: String?,
    @SerializedName("appName") val appName: String?,
    @SerializedName("appNameVod") val appNameVod: String?,
    @SerializedName("mediaEndpoint") val mediaEndpoint: String?
)
