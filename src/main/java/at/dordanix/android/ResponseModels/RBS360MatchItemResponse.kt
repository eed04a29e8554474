/*
 * Models one match by slug, with optional content from the related-content key, which needs
 * SerializedName because of its hyphen; its report carries title, subtitle and image.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

class RBS360MatchItemResponse(
    @SerializedName(value = "related-content")
    val relatedContent: RBS360MatchItemRelatedContent?,
    val slug: String
) {
    class RBS360MatchItemRelatedContent(
        val report: RBS360MatchItemRelatedContentItem
    ) {
        class RBS360MatchItemRelatedContentItem(
            val title: String,
            val subtitle: String?,
            val featuredMedia: RBS360ImageMedia?
        )
    }
}
