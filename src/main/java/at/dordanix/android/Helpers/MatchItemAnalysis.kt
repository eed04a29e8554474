/*
 * Classifies an EmbeddedMatchItem by case-insensitive string comparison: whether the home team's
 * canonical name equals a fixed club name, and whether the competition is bundesliga or cl.
 */
package at.dordanix.android.Helpers

import at.dordanix.android.ResponseModels.EmbeddedMatchItem

import java.util.Locale

object MatchItemAnalysis {

    private const val COMPETITION_BL = "bundesliga"
    private const val COMPETITION_CL = "cl"

    fun homeIsRBS(mi: EmbeddedMatchItem) : Boolean {
        return mi.home.canonical.toLowerCase(Locale.ROOT) == "FC Red Bull Salzburg".toLowerCase(Locale.ROOT)
    }

    fun isBundesliga(mi: EmbeddedMatchItem) : Boolean {
        // A null competition becomes an empty string, so both competition checks return false for
        // it.
        return (mi.competition ?: "").toLowerCase(Locale.ROOT) == COMPETITION_BL
    }

    fun isChampionsLeague(mi: EmbeddedMatchItem) : Boolean {
        return (mi.competition ?: "").toLowerCase(Locale.ROOT) == COMPETITION_CL
    }
}
