/*
 * Describes the JSON body of a player's statistics request so Gson can build it: shirt number,
 * position and join data at the top, links under "_links", and a statistics block plus the person
 * under "_embedded". The statistics block repeats one set of counters for league, international,
 * cup and overall play, and each counter is a value and max pair. PlayerStatsViewModel reads only
 * embedded.statistics.overall from the parsed result.
 */
package at.dordanix.android.AppMode.Default.Team.Data

import at.dordanix.android.ResponseModels.EmbeddedLinkItem
import at.dordanix.android.ResponseModels.EmbeddedSelfItem

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PlayerStatisticsResponse(
    val shirtNumber: String,
    val position: String,
    val joined: String,
    @SerializedName("_links")
    val links: EmbeddedLinkItem,
    @SerializedName("_embedded")
    val embedded: Embedded
) {
    inner class Embedded(
        val statistics: Statistics,
        val person: Person
    ) {
        /**
         * All four competition buckets share the PlayerStatisticsItem shape, so code can pick one
         * (the view model takes overall) and read the same fields from it.
         */
        inner class Statistics(
            val league: PlayerStatisticsItem,
            val international: PlayerStatisticsItem,
            val cup: PlayerStatisticsItem,
            val overall: PlayerStatisticsItem,
            @SerializedName("_links")
            val links: EmbeddedLinkItem
        ) {
            inner class PlayerStatisticsItem(
                @SerializedName("substition-out")
                val subOut: StatisticsValMax,
                @SerializedName("played-matches")
                val playedMatches: StatisticsValMax,
                @SerializedName("penalties-kept")
                val penaltiesKept: StatisticsValMax,
                @SerializedName("yellow-red-cards")
                val yellowRedCards: StatisticsValMax,
                @SerializedName("red-cards")
                val redCards: StatisticsValMax,
                @SerializedName("goals+assists")
                val goalsPlusAssists: StatisticsValMax,
                @SerializedName("played-matches-as-start")
                val playedMatchAsStart: StatisticsValMax,
                val touches: StatisticsValMax,
                @SerializedName("games-without-goal-against")
                val gamesWithoutGoalAgainst: StatisticsValMax,
                @SerializedName("duels-won-percent")
                val duelsWonPercent: StatisticsValMax,
                val assists: StatisticsValMax,
                @SerializedName("yellow-cards")
                val yellowCards: StatisticsValMax,
                @SerializedName("substition-in")
                val subIn: StatisticsValMax,
                @SerializedName("own-goals")
                val ownGoals: StatisticsValMax,
                @SerializedName("goals-conceded")
                val goalsConceded: StatisticsValMax,
                @SerializedName("saves-made")
                val savesMade: StatisticsValMax,
                @SerializedName("played-minutes")
                val playedMinutes: StatisticsValMax,
                val goals: StatisticsValMax
            ) {
                // Every statistic is an object with two Ints, value and max, rather than a bare
                // number; a reader who wants the count takes value, e.g. goals.value.
                inner class StatisticsValMax(
                    val value: Int,
                    val max: Int
                )
            }
        }

        /**
         * birthday is a raw String and height and weight are Ints. nationality is a list, so a
         * person can carry more than one entry, or none.
         */
        inner class Person(
            val name: String,
            val firstname: String,
            val surname: String,
            val fullname: String,
            val birthday:String,
            val nationality: ArrayList<Nationality>,
            val height:Int,
            val weight:Int,
            @SerializedName("_links")
            val links:Links
        ) {
            inner class Nationality(
                val display: String,
                val iso: String,
                val fifa: String
            )

            /**
             * The person's links hold two entries: self and portrait.
             */
            inner class Links(
                val self:EmbeddedSelfItem,
                val portrait:EmbeddedSelfItem
            )
        }
    }
}
