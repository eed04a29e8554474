/*
 * Describes one matchday game as read by Gson, with nested teams, location, scores, duration,
 * processing data and links. The schedule string is turned into a Date by DateConverter each time
 * computedScheduleDate is read.
 */
package at.dordanix.android.ResponseModels

import at.dordanix.android.Data.Converters.DateConverter
import com.google.gson.annotations.SerializedName
import java.util.Date

class EmbeddedMatchdayGameItem(
    val revId: String?,
    val unit: String,
    val round: String?,
    val matchday: String?,
    val competition: String?,
    var home: TeamInfo,
    var away: TeamInfo,
    val location: EmbeddedResponseLocation,
    var scheduled: String,
    var state: String,
    @SerializedName("behind-closed-doors") val behindClosedDoors: Boolean?,
    val scores: EmbeddedScoreInfoItem,
    val duration: EmbeddedMatchDurationItem,
    val attendance: Int,
    @SerializedName("\$processing-information") val processingInformation: EmbeddedProcessingInformation,
    @SerializedName("_links") val links: EmbeddedLinkItem
):MatchItem(){

    /**
     * Team data nested in a game: microname may be absent, and links reuse the shared link model.
     */
    class TeamInfo (
        val name: String,
        val canonical: String,
        val microname: String?,
        @SerializedName("_links") val links: EmbeddedLinkItem
    )

    /**
     * Computed from scheduled on each read, as Gson fills the fields without running the
     * constructor.
     */
    val computedScheduleDate: Date get() = DateConverter.toDate(scheduled)
}
