/*
 * Groups archived push messages into three nullable lists that share one item shape: date, title,
 * message and link.
 */
package at.dordanix.android.ResponseModels

class PushArchiveResponse(
    val news: List<ArchivedPushItem>?,
    val recommendations: List<ArchivedPushItem>?,
    val hint: List<ArchivedPushItem>?
) {
    inner class ArchivedPushItem(
        val date: String,
        val title: String,
        val message: String,
        val link: String
    )
}
