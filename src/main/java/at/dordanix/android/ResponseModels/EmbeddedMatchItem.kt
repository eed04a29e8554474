/*
 * Gson model of one match record, extending MatchItem, with hyphenated or underscored JSON keys
 * mapped to camel-case properties through @SerializedName. Nested types describe both teams,
 * related articles and videos per language, the events of each half, and team and player
 * statistics. Nullable properties may be absent from the response, and home, away, scheduled and
 * state are var, so they can be reassigned after parsing.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class EmbeddedMatchItem (
        val revId: String?,
        val unit:String,
        val round: String?,
        val confirm: String?,
        val matchday: String,
        val match: String,
        val streamId: String?,
        val competition:String?,
        var home:TeamInfo,
        var away:TeamInfo,
        val location: EmbeddedResponseLocation,
        var scheduled: String,
        val rescheduled: Boolean,
        var state:String,
        @SerializedName("passed-states") val passedStates: List<String>,
        @SerializedName("behind-closed-doors") val behindClosedDoors:Boolean?,
        val scores: EmbeddedScoreInfoItem,
        val attendance: Int,
        val duration : EmbeddedMatchDurationItem?,
        @SerializedName("related-articles") val relatedArticles : RelatedArticles?,
        @SerializedName("related-videos") val relatedVideos : RelatedVideos?,
        @SerializedName("\$processing-information") val processingInformation: EmbeddedProcessingInformation,
        val lineups:EmbeddedLineUpItem,
        val events: EventsInfo?,
        val statistics: StatisticsInfo?,
        val channels: List<String>?,
        val comments: ArrayList<EmbeddedCommentItem>,
        val tickets: String?,
        @SerializedName("halftime-game") val halftimeGame: Boolean?,
        val magazine: Boolean?,
        @SerializedName("stadium-vision") val stadiumVision: String?,
        @SerializedName("_links")  val links: EmbeddedLinkItem
) : MatchItem() {

    /**
     * Each team has its own _links block and reuses EmbeddedLinkItem for its self, squad, logo and
     * optional jersey links.
     */
    inner class TeamInfo(
        val name: String,
        val canonical: String,
        val microname: String?,
        @SerializedName("_links")
        val links:EmbeddedLinkItem
    )

    /**
     * One article reference: a title, its target link and a preview image URL.
     */
    inner class GameReport(
        val title:String,
        val link:String,
        val imageurl:String
    )

    /**
     * Articles grouped by the language codes en and de; either list may be null.
     */
    inner class RelatedArticles(
        val en: List<GameReport>?,
        val de : List<GameReport>?
    )

    inner class RelatedVideos (
        val en: List<VOD>?,
        val de : List<VOD>?
    ) {
        /**
         * A video is identified by guid rather than by a link, with a title and a preview image
         * URL.
         */
        inner class VOD(
            val guid: String,
            val title: String,
            val imageurl: String
        )
    }

    /**
     * Each half is kept as an untyped JsonObject, so the event layout is not checked at parse time
     * and readers must look up keys themselves.
     */
    class EventsInfo (
        @SerializedName("snd-half") val secondHalf: JsonObject,
        @SerializedName("fst-half") val firstHalf: JsonObject
    )

    /**
     * Statistics are split into team-level figures and per-player lists, each given for home and
     * away.
     */
    class StatisticsInfo (
        val team: TeamItem,
        val player : PlayerItem
    ) {
        inner class TeamItem(val home:TeamItemInfo, val away:TeamItemInfo) {
            /**
             * One side's team figures; every metric is a StatisticsItem, read from a hyphenated
             * key where the JSON name differs.
             */
            inner class TeamItemInfo(
                val fouls:StatisticsItem,
                @SerializedName("passes-accurate")
                val passesAccurate:StatisticsItem,
                val cross:StatisticsItem,
                @SerializedName("foul-lost")
                val foulLost:StatisticsItem,
                val head:StatisticsItem,
                @SerializedName("duel-won")
                val duelWon:StatisticsItem,
                val offside:StatisticsItem,
                @SerializedName("foul-won")
                val foulWon:StatisticsItem,
                val posession:StatisticsItem,
                val corner:StatisticsItem,
                @SerializedName("passes-inaccurate")
                val passesInaccurate:StatisticsItem,
                @SerializedName("cards-yellow")
                val cardsYellow:StatisticsItem,
                @SerializedName("cards-red")
                val cardsRed:StatisticsItem,
                @SerializedName("total-scoring")
                val totalScoring:StatisticsItem,
                @SerializedName("obox-scoring")
                val oboxScoring:StatisticsItem,
                @SerializedName("ibox-scoring")
                val iboxScoring:StatisticsItem,
                val hand:StatisticsItem
            ) {
                /**
                 * Both value and type are strings, so readers must convert numeric figures such as
                 * possession themselves.
                 */
                inner class StatisticsItem(
                    @SerializedName("value")
                    val itemValue:String,
                    @SerializedName("type")
                    val itemType:String
                )
            }
        }
        inner class PlayerItem(
            val home:PlayerItemInfo,
            val away: PlayerItemInfo
        ){
            /**
             * Each metric is a list with one entry per player listed for that side.
             */
            inner class PlayerItemInfo(
                val touches : List<InfoItem>,
                @SerializedName("duel-won")
                val duelWon : List<InfoItem>,
                val assists: List<InfoItem>,
                @SerializedName("total-scoring")
                val totalScoring: List<InfoItem>

            ) {
                /**
                 * Ties a player name to a value and its type string for one metric.
                 */
                inner class InfoItem(
                    @SerializedName("player-name")
                    val playerName:String,
                    @SerializedName("value")
                    val itemValue:String,
                    @SerializedName("type")
                    val itemType:String
                )
            }

        }

    }
}
