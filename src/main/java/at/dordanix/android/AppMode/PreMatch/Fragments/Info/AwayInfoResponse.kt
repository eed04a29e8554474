/*
 * Models the away info payload as a list of items, each with an image URL, file name and link.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Info

class AwayInfoResponse (
    val data: List<AwayInfoItem>
) {
    inner class AwayInfoItem (
        val uuid: String,
        val imageUrl: String,
        val fileName: String,
        val link: String
    )
}
