/*
 * Turns one RBS360 feed item into an InterfaceVideoItem for the fan TV list. Its companion's
 * fromRaw builds the item and fills missing fields with defaults: a null subtitle becomes an empty
 * description. A missing featured media or src becomes an empty path, so resolveRBS360ImageUrl
 * always gets a non-null string.
 */
package at.dordanix.android.AppMode.Default.FanTv

import at.dordanix.android.Helpers.resolveRBS360ImageUrl
import at.dordanix.android.Models.SharedModels.InterfaceVideoItem
import at.dordanix.android.ResponseModels.RBS360VideoFeedResponse
import java.util.Date

class ContractVideoItem (
    override val id: String,
    override val vendor: String,
    override val title: String,
    override val date: Date,
    override val description: String,
    override val link: String,
    override val imageUrl: String?) : InterfaceVideoItem {
    companion object {
        fun fromRaw(data: RBS360VideoFeedResponse.RBS360VideoFeedItem): ContractVideoItem {
            val id = data.id
            val vendor = data.subtype
            val title = data.title
            val date = Date()
            val description = data.subtitle ?: ""
            val link = "https://www.youtube.com/watch?v=${data.id}" // Only valid for YouTube videos
            val imageUrl: String = data.featuredMedia?.src ?: ""
            return ContractVideoItem(id, vendor, title, date, description, link, resolveRBS360ImageUrl(imageUrl))
        }
    }
}
