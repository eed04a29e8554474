/*
 * Wraps a list of lineup image entries, each with optional URL and file name.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp

class ImageLineupResponse(val data: List<ImageLineup>) {
	inner class ImageLineup(
		val active: Boolean,
		val imageUrl: String?,
		val fileName: String?
	)
}
