/*
 * Turns raw news feed items into the article objects the news list shows, with a missing subtitle
 * becoming empty text. The link is built from the item's slug and its chain of parent categories.
 * It sits under a German or English site prefix, picked by the app's localization indicator.
 */
package at.dordanix.android.AppMode.Default.News

import at.dordanix.android.APPLICATION
import at.dordanix.android.Helpers.resolveRBS360ImageUrl
import at.dordanix.android.Models.SharedModels.InterfaceNewsArticle
import at.dordanix.android.ResponseModels.RBS360NewsFeedResponse

import java.util.Locale

class ContractNewsArticle(
    override val title: String,
    override val description: String,
    override val link: String,
    override val imageUrl: String?
) : InterfaceNewsArticle {
    companion object {
        fun fromRawFeedItem(rawItem: RBS360NewsFeedResponse.RBS360NewsFeedItem): ContractNewsArticle {
            return ContractNewsArticle(
                title = rawItem.title,
                description = rawItem.subtitle ?: "",
                link = generateLinkUrl(rawItem.slug, rawItem.parent),
                imageUrl = resolveRBS360ImageUrl(rawItem.featuredMedia?.src ?: "", 480)
            )
        }

        private fun generateLinkUrl(
            slug: String,
            parent: RBS360NewsFeedResponse.RBS360NewsFeedCategory?
        ): String {
            // Walks up the parent chain, prepending each slug, so the topmost category comes
            // first: parent b under a gives /a/b, and no parent gives an empty string.
            val parentSlugs = run {
                var buffer = ""
                var currentParent: RBS360NewsFeedResponse.RBS360NewsFeedCategory? = parent

                while (currentParent != null) {
                    buffer = "/" + currentParent.slug + buffer
                    currentParent = currentParent.parent
                }

                return@run buffer
            }

            val prefix = if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) {
                "https://www.club-site.example/de$parentSlugs"
            } else {
                "https://www.club-site.example/en$parentSlugs"
            }

            // Preview slugs become an anchor on the category page, report slugs link to the
            // category page itself, and any other slug gets its own path. For example, Preview
            // under /a/b gives the prefix plus /a/b#Preview, keeping the slug's original case.
            return when (slug.lowercase(Locale.getDefault())) {
                "vorschau", "preview" -> "$prefix#$slug"
                "report", "spielbericht" -> prefix
                else -> "$prefix/$slug"
            }
        }
    }
}
