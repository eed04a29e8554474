/*
 * Loads the social feed once when the ViewModel is created, and again whenever get is called with
 * forceUpdate. The latest list is exposed through a single LiveData. fetch picks the German or
 * English feed call from the app's localization and enqueues it. handleResponse then posts a
 * successful body's data to that LiveData, while failures and error responses are only logged.
 */
package at.dordanix.android.AppMode.Default.Social

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.RetroClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class SocialFeedViewModel : ViewModel() {
    private val model = MutableLiveData<List<ContractSocialFeedItem>>()

    init {
        fetch()
    }

    fun get(forceUpdate : Boolean = false): LiveData<List<ContractSocialFeedItem>> {
        if (forceUpdate) {
            fetch()
        }
        return model
    }

    /**
     * Holds only the most recent call, so onCleared cancels just that one. Being lateinit, it
     * needs the isInitialized check before access.
     */
    private lateinit var apiCall: Call<SocialFeedResponse>

    override fun onCleared() {
        super.onCleared()
        if (this::apiCall.isInitialized) {
            apiCall.cancel()
        }
    }

    private fun fetch() {
        apiCall = if (APPLICATION.LOCALIZATION_INDICATOR.isGerman())
            RetroClient.getInstance().socialFeedDE
        else
            RetroClient.getInstance().socialFeedEN
        apiCall.enqueue(object : Callback<SocialFeedResponse> {
            override fun onFailure(call: Call<SocialFeedResponse>, t: Throwable) {
                Timber.e("Das hat nicht funktioniert!")
            }

            override fun onResponse(call: Call<SocialFeedResponse>, response: Response<SocialFeedResponse>) {
                handleResponse(response)
            }

        })
    }

    private fun handleResponse(r : Response<SocialFeedResponse>?) {
        if (r != null) {
            if (r.isSuccessful) {
                // postValue hands the list to observers from any thread. A successful response
                // with a null body leaves the current value unchanged.
                r.body()?.let { response -> model.postValue(response.data) }
            } else {
                Timber.e("Fehler beim Abrufen der Standings! ${r.code()}: ${r.errorBody()}")
            }
        } else {
            Timber.e("Fehler beim Abrufen der Standings! Kein Response Objekt.")
        }

    }


}
