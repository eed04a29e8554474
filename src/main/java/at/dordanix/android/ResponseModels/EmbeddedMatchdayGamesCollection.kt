/*
 * Holds the list of matchday game items inside a games response.
 */
package at.dordanix.android.ResponseModels

class EmbeddedMatchdayGamesCollection (
    val items: List<EmbeddedMatchdayGameItem>
)
