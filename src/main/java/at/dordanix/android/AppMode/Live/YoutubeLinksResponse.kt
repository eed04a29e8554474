/*
 * Holds a list of YouTube items, each with a uuid, title and link.
 */
package at.dordanix.android.AppMode.Live

class YoutubeLinksResponse(val data: List<YoutubeItem>) {
    inner class YoutubeItem(val uuid: String, val title: String, val link: String)
}
