/*
 * Wraps the collection of matchday games returned in a response.
 */
package at.dordanix.android.ResponseModels

class EmbeddedMatchdayGames (
    val collection: EmbeddedMatchdayGamesCollection
)
