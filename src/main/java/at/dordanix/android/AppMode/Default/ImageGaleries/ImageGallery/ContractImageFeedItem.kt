/*
 * Converts a raw gallery feed item into a flat gallery model through the companion factory, taking
 * the slug from the last path segment of its self link, e.g. "x/y/abc" gives "abc".
 */
package at.dordanix.android.AppMode.Default.ImageGaleries.ImageGallery

import at.dordanix.android.ResponseModels.RBS360GalleriesFeedResponse

class ContractImageFeedItem(
        val slug: String,
        val featuredMedia: String?,
        val urls: List<String>,
        val title: String,
        val description: String)
{
    companion object
    {
        fun fromRawFeedItem(data: RBS360GalleriesFeedResponse.RBS360GalleriesFeedItem): ContractImageFeedItem
        {
			val slug = data._self.split("/").lastOrNull() ?: data.slug

			val featuredMedia = data.featuredMedia?.src

			val urls = listOf<String>()

            val title = data.title
            // A missing subtitle becomes an empty description, so the field is never null.
            val description = data.subtitle ?: ""

            return ContractImageFeedItem(
            		slug,
					featuredMedia,
					urls,
                    title,
                    description)
        }
    }
}
