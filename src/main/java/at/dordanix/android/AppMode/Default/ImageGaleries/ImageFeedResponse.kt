/*
 * Models an image feed as nested inner classes: a collection of items, each with a title,
 * description and a list of image URL entries; each level needs an enclosing instance.
 */
package at.dordanix.android.AppMode.Default.ImageGaleries

class ImageFeedResponse(val collection: ImageFeedResponseCollection) {

    inner class ImageFeedResponseCollection(val items: List<ImageFeedItem>) {
        inner class ImageFeedItem (
            val title: String,
            val description: String,
            val images: ImageItemList
        ) {
            inner class ImageItemList(val entries: List<ImageItem>) {

                inner class ImageItem(
                    val url: String
                )
            }
        }
    }


}
