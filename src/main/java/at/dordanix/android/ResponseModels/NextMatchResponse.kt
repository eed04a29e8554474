/*
 * Wraps the next match as one required field named next.
 */
package at.dordanix.android.ResponseModels

class NextMatchResponse(
    val next : EmbeddedMatchItem
)
