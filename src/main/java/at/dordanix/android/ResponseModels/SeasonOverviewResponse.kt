/*
 * Models a versioned season collection whose items give start and end strings and a self link from
 * _links.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

/**
 * collection is a var, so it can be replaced after parsing.
 */
class SeasonOverviewResponse (
    var collection : CollectionInfo
) {
    inner class CollectionInfo (
        val version : String,
        val href : String,
        val items : ArrayList<Item>
    ) {
        inner class Item(
            val start : String,
            val end : String,
            @SerializedName("_links")
            val links: Link
        ) {
            inner class Link(
                val self : EmbeddedSelfItem
            )
        }
    }
}
