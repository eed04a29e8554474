/*
 * Models a playlist listing: an optional collection holding playlists, each with title, subtitle,
 * thumbnail and link.
 */
package at.dordanix.android.ResponseModels

class PlaylistResponse(
    val collection: CollectionData?
) {
    inner class CollectionData(
        val items : List<Playlist>
    ) {
        inner class Playlist(
            val title : String,
            val subTitle : String,
            val thumbnail: String,
            val link : String
        )
    }
}
