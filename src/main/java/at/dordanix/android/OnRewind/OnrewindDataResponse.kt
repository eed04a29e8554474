/*
 * Gson model for the event data response that retrieveStreamData reads.
 */
package at.dordanix.android.OnRewind

import com.google.gson.annotations.SerializedName

class OnrewindDataResponse(
        val name: String,
        val state: String,
        val placeholder: PlaceholderResponse?,
        @SerializedName(value = "Tags")
        val tags: List<TagItem>
) {

    inner class PlaceholderResponse(
            val poster: String?
    )

    inner class TagItem(
            val id: String,
            val name: String
    )
}
