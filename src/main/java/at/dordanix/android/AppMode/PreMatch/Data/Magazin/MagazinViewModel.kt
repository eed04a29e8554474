/*
 * Holds the magazine feed list as LiveData obtained from `RssMagazinFeedFetcher`. The fetch
 * happens once on construction, and again whenever `get(true)` is called.
 */
package at.dordanix.android.AppMode.PreMatch.Data.Magazin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.AppMode.Default.News.ContractMagazinItem
import at.dordanix.android.Data.RssMagazinFeedFetcher

class MagazinViewModel : ViewModel() {
    private var model: LiveData<List<ContractMagazinItem>> = MutableLiveData()

    private fun fetch() {
        // Each fetch swaps in a new LiveData object instead of posting to the old one.
        model = RssMagazinFeedFetcher().fetch("https://www.club.example/de/feeds/rss/magazines.html")
    }

    init {
        fetch()
    }

    /**
     * After a forced update, callers must observe the returned object, because the one they had
     * before is no longer updated.
     */
    fun get(forceUpdate: Boolean = false): LiveData<List<ContractMagazinItem>> {
        if (forceUpdate) {
            fetch()
        }

        return model
    }
}
