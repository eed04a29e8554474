/*
 * Gson model of match duration: "fst-half" and "snd-half" each give minutes plus extra minutes.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

class EmbeddedMatchDurationItem(
        @SerializedName("snd-half") val secondHalf: DurationItem,
        @SerializedName("fst-half") val firstHalf: DurationItem
    )
{
    inner class DurationItem (val minutes: Int, val extra: Int)
}
