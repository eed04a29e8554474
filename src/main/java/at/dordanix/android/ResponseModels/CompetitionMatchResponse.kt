/*
 * Gson model of a match collection response. The root holds a CollectionInfo, whose items list
 * holds EmbeddedMatchItem values. The nested Item class describes a single match with its teams,
 * location, scores, lineups, events, statistics, comments and links. @SerializedName maps JSON
 * keys that are not valid Kotlin names, such as passed-states, the dollar-prefixed processing key
 * and _links.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

class CompetitionMatchResponse (
    var collection: CollectionInfo
)  {
    inner class CollectionInfo(
        val version: String,
        val href: String,
        val items: ArrayList<EmbeddedMatchItem>
    ) {
        inner class Item(
            val unit: String,
            val matchday: String,
            val home: EmbeddedTeamInfoCompact,
            val away: EmbeddedTeamInfoCompact,
            val location: EmbeddedLocation,
            val scheduled: String,
            val rescheduled: Boolean,
            val state: String,
            @SerializedName("passed-states")val passedStates: ArrayList<String>,
            val scores: EmbeddedScoreInfoItem,
            val attendance: Int,
            val duration: EmbeddedMatchDurationItem,
            @SerializedName("\$processing-information")
            val processingInformation: EmbeddedProcessingInformation,
            val lineups: EmbeddedLineUpItem,
            val events: EmbeddedMatchItem.EventsInfo,
            val statistics: EmbeddedMatchItem.StatisticsInfo,
            val comments: ArrayList<EmbeddedCommentItem>,
            @SerializedName("_links")
            val links: Links
        ) {
            inner class Links(
                val self: EmbeddedLinkItem.SelfInfo,
                val nextMatchAway : EmbeddedLinkItem.SelfInfo
            )
        }
    }
}
