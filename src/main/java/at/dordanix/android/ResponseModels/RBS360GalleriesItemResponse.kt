/*
 * Models one gallery and its image list; each image can be copied with src resolved.
 */
package at.dordanix.android.ResponseModels

import at.dordanix.android.Helpers.resolveRBS360ImageUrl

class RBS360GalleriesItemResponse(
    val title: String,
    val subtitle: String?,
    val featuredMedia: RBS360ImageMedia?,
    val dateCreated: String,
    val media: List<RBS360ImageItem>
) {
    class RBS360ImageItem(
        val src: String,
        val title: String,
        val altText: String?,
        val credits: String?
    ) {
        /**
         * Returns a new item and leaves this one as is; only src goes through
         * resolveRBS360ImageUrl, while the other fields carry over.
         */
        fun cloneAndResolveSrc(): RBS360ImageItem {
            return RBS360ImageItem(
                src.resolveRBS360ImageUrl(),
                title,
                altText,
                credits
            )
        }
    }
}
