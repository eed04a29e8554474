/*
 * Lists news feed entries with title, slug, optional subtitle and image, creation date and
 * optional category.
 */
package at.dordanix.android.ResponseModels

class RBS360NewsFeedResponse(
    val items: List<RBS360NewsFeedItem>
) {
    class RBS360NewsFeedItem(
        val title: String,
        val slug: String,
        val subtitle: String?,
        val featuredMedia: RBS360ImageMedia?,
        val dateCreated: String,
        val parent: RBS360NewsFeedCategory?
    )

    /**
     * Categories nest through parent; a null parent ends the chain.
     */
    class RBS360NewsFeedCategory(
        val title: String,
        val slug: String,
        val parent: RBS360NewsFeedCategory?
    )
}
