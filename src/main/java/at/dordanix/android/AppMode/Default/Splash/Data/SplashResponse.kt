/*
 * Parsed splash response holding a list of items with image addresses.
 */
package at.dordanix.android.AppMode.Default.Splash.Data

class SplashResponse(
        val data: List<SplashItem>) {

    class SplashItem(
            val uuid: String,
            val imageUrl: String,
            val fileName: String) {

    }

}
