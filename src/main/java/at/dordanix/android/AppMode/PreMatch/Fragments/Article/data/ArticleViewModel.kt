/*
 * Loads the article of the day once, when the ViewModel is created, and exposes it as LiveData
 * with loading, success or error states. Only the first entry of the response list is published.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Article.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.StateResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ArticleViewModel : ViewModel() {

    private val disposable = CompositeDisposable()

    private val model = MutableLiveData<StateResponse<ArticleResponse.ArticleOfTheDay>>()

    init {
        fetch()
    }

    /**
     * The getter returns the mutable LiveData itself, so callers can also set values on it.
     */
    fun getArticle(): MutableLiveData<StateResponse<ArticleResponse.ArticleOfTheDay>> {
        return model
    }

    private fun fetch() {
        disposable.add(
            RetroClient
                .getSwInstance()
                .articleOfTheDay
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { model.postValue(StateResponse.loading()) }
                .subscribe(
                    { response: ArticleResponse ->
                        if (!response.data.isNullOrEmpty()) {
                            // When the list is null or empty, nothing is posted, so the state
                            // stays at loading.
                            model.postValue(
                                StateResponse.success(
                                    response.data.first()
                                )
                            )
                        }
                    },
                    { error -> model.postValue(StateResponse.error(error)) }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the disposable stops the request, so it cannot post after the ViewModel is
        // gone.
        disposable.clear()
    }
}
