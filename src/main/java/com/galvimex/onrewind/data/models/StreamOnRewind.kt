/*
 * Describes one stream: key, id, type, name, a Long offset, a start Date and optional map
 * coordinates, as Gson reads them.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The mapCoordinates key fills the property coordinatesOnRewind.
 */
class StreamOnRewind(@SerializedName("key")  val  key: String?,
                     @SerializedName("id")  val  id: String?,
                     @SerializedName("streamType") val streamType: String?,
                     @SerializedName("offset") val offset: Long?,
                     @SerializedName("name") val name: String?,
                     @SerializedName("startedAt") val startedAt: Date?,
                     @SerializedName("mapCoordinates") val coordinatesOnRewind: MapCoordinatesOnRewind?) {
    /**
     * The additional type has two spellings, additionnal and additional. A test for additional
     * streams needs to compare against both constants to match either.
     */
    companion object {
        const val TYPE_MAIN = "main"
        const val TYPE_ADDITIONAL = "additionnal"
        const val TYPE_ADDITIONAL2 = "additional"
    }
}
