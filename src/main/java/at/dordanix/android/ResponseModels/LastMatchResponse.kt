/*
 * Response that holds only the last match, which is required here.
 */
package at.dordanix.android.ResponseModels

class LastMatchResponse (
    val last: EmbeddedMatchItem
)
