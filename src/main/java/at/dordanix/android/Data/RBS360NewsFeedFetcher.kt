/*
 * Loads the news feed through Retrofit in German or English and exposes it as LiveData of
 * ContractNewsArticle. fetch starts a background task and returns the LiveData at once. The task
 * only enqueues the Retrofit call, so the list arrives later, through the callback, when a body is
 * present.
 */
package at.dordanix.android.Data

import android.os.AsyncTask

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.News.ContractNewsArticle
import at.dordanix.android.ResponseModels.RBS360NewsFeedResponse

import java.io.IOException

import org.xmlpull.v1.XmlPullParserException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class RBS360NewsFeedFetcher {
    /**
     * One LiveData per fetcher: each fetch returns this same object, and later results replace
     * earlier ones.
     */
    private var model = MutableLiveData<List<ContractNewsArticle>>()

    @Throws(XmlPullParserException::class, IOException::class)
    private fun parseFeed(input: RBS360NewsFeedResponse) {
        try {
            // postValue is used because the callback may arrive off the main thread. If any item
            // fails to convert, the whole list is dropped and only a log entry remains.
            model.postValue(input.items.map {
                return@map ContractNewsArticle.fromRawFeedItem(it)
            })
        } catch (e: Exception) {
            Timber.e(e.localizedMessage)
        }
    }

    /**
     * Returns before any data exists, so observers see a value only once the response has been
     * parsed.
     */
    fun fetch(): LiveData<List<ContractNewsArticle>> {
        FetchNewsFeed().execute()
        return model
    }

    private fun callApi() {
        val call =
            if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) RetroClient.getInstance().getNewsFeedDE() else RetroClient.getInstance().getNewsFeedEN()


        call.enqueue(object : Callback<RBS360NewsFeedResponse> {
            override fun onFailure(call: Call<RBS360NewsFeedResponse>, t: Throwable) {

            }

            override fun onResponse(
                call: Call<RBS360NewsFeedResponse>,
                response: Response<RBS360NewsFeedResponse>,
            ) {
                // A response without a body posts nothing.
                response.body()?.let {
                    parseFeed(it)
                }
            }
        })
    }

    protected inner class FetchNewsFeed: AsyncTask<Void,Void,Boolean>() {
        override fun doInBackground(vararg params: Void?): Boolean {
            return try {
                // enqueue returns immediately, so true here means the call was queued, not that
                // the feed loaded.
                callApi()
                true
            } catch (e: IOException) {
                Timber.e(e.localizedMessage ?: "")
                false
            } catch (e: XmlPullParserException) {
                Timber.e(e.localizedMessage ?: "")
                false
            }
        }
    }
}
