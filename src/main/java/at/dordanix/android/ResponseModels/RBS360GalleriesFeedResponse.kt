/*
 * Lists gallery feed entries, each with slug, optional subtitle and image, creation date and
 * _self.
 */
package at.dordanix.android.ResponseModels

class RBS360GalleriesFeedResponse(
    val items: List<RBS360GalleriesFeedItem>
) {
    class RBS360GalleriesFeedItem(
        val title: String,
        val slug: String,
        val subtitle: String?,
        val featuredMedia: RBS360ImageMedia?,
        val dateCreated: String,
        val _self: String
    )
}
