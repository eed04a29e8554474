/*
 * Lists video feed entries with title, slug, optional subtitle and image, plus _self, subtype and
 * id strings.
 */
package at.dordanix.android.ResponseModels

class RBS360VideoFeedResponse(
    val items: List<RBS360VideoFeedItem>
) {
    class RBS360VideoFeedItem(
        val title: String,
        val slug: String,
        val subtitle: String?,
        val featuredMedia: RBS360ImageMedia?,
        val _self: String,
        val subtype: String,
        val id: String
    )
}
