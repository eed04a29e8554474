/*
 * Holds whether a livestream is on, plus its optional id.
 */
package at.dordanix.android.ResponseModels

data class LivestreamStatus(
    val state: Boolean,
    val id: String?
)
