/*
 * Models a league table as positions, each with rank, change, points, match record, goals and an
 * embedded team; StandingsResponse extends it with matchday counts.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

/**
 * Open so a response can add fields while reusing positions.
 */
open class StandingsContainer(
    val positions : List<Position>
) {
    inner class Position(
        val position : Int,
        val change:Int,
        val points:Int,
        val matches: Int,
        val won: Int,
        val loss: Int,
        val draw: Int,
        val goals : Goals,
        @SerializedName("_embedded")
        val embedded: Embedded
    ) {
        /**
         * Maps the JSON keys for and against; for is a Kotlin keyword and cannot name a property
         * unquoted.
         */
        inner class Goals(
            @SerializedName("for")
            val goalsFor: Int,
            @SerializedName("against")
            val goalsAgainst: Int
        )

        /**
         * Read from the _embedded key; holds the team with its names and links.
         */
        inner class Embedded(
            val team: Team

        ) {
            inner class Team(
                val name : String,
                val canonical : String,
                val microname : String,
                @SerializedName("_links")
                val links: EmbeddedLinkItem
            )
        }
    }
}
