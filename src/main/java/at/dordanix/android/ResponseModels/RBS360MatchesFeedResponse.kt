/*
 * Lists match feed entries, each reduced to its slug alone.
 */
package at.dordanix.android.ResponseModels

class RBS360MatchesFeedResponse(
    val items: List<RBS360MatchesFeedItemResponse>
) {
    class RBS360MatchesFeedItemResponse(
        val slug: String
    )
}
