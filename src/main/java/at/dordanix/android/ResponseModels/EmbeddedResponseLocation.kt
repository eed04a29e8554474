/*
 * A game's venue: name is required, and town may be absent.
 */
package at.dordanix.android.ResponseModels

class EmbeddedResponseLocation (
    var name: String,
    val town: String?
)
