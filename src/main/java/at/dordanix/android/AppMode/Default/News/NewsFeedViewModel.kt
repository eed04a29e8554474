/*
 * Keeps the latest news list for the UI. A fetch starts on creation and again on get(true), and
 * each non-null result is posted into the single LiveData that get always returns.
 */
package at.dordanix.android.AppMode.Default.News

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.Data.RBS360NewsFeedFetcher

class NewsFeedViewModel : ViewModel() {
    private var model = MutableLiveData<List<ContractNewsArticle>>()

    init {
        fetch()
    }

    private fun fetch() {
        RBS360NewsFeedFetcher().fetch().observeForever { data ->
            data?.let { model.postValue(it) }
        }
    }

    fun get(forceUpdate: Boolean = false): LiveData<List<ContractNewsArticle>> {
        if (forceUpdate) fetch()

        return model
    }
}
