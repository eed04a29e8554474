/*
 * Response with next, last and live matches, any of which may be null.
 */
package at.dordanix.android.ResponseModels

class LastNextLiveResponse (
    val next: EmbeddedMatchItem?,
    val last: EmbeddedMatchItem?,
    val live: EmbeddedMatchItem?
)
