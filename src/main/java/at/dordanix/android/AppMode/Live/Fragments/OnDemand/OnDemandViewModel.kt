/*
 * Exposes the video list as LiveData that carries loading, success or error states. Each call to
 * `getVideos` starts a new request through `RetroClient` and hands back the same LiveData object.
 * The request runs on the io scheduler, and its result is delivered on the main thread.
 * Subscriptions are kept in a `CompositeDisposable`, which is cleared when the ViewModel is
 * cleared.
 */
package at.dordanix.android.AppMode.Live.Fragments.OnDemand

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.AppMode.Live.YoutubeLinksResponse
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.StateResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OnDemandViewModel: ViewModel() {

    private val disposable = CompositeDisposable()

    private val videosModel = MutableLiveData<StateResponse<List<YoutubeLinksResponse.YoutubeItem>>>()

    /**
     * A fetch starts on every call, so calling this again refreshes the same LiveData.
     */
    fun getVideos(): LiveData<StateResponse<List<YoutubeLinksResponse.YoutubeItem>>> {
        fetch()
        return videosModel
    }


    private fun fetch() {
        disposable.add(
            RetroClient
                .getSwInstance()
                .youtubeLinks
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { videosModel.postValue(StateResponse.loading()) }
                .subscribe(
                    { response: YoutubeLinksResponse -> videosModel.postValue(StateResponse.success(response.data)) },
                    { error: Throwable -> videosModel.postValue(StateResponse.error(error)) }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes any request still in flight, so no value is posted after this point.
        disposable.clear()
    }
}
