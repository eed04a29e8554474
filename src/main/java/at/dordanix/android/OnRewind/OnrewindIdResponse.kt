/*
 * Response model holding the OnRewind event id used by retrieveStreamData's second request.
 */
package at.dordanix.android.OnRewind

class OnrewindIdResponse(
        val onrewindEventId: String
)
