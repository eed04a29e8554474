/*
 * Loads live radio data through Retrofit and exposes it as LiveData. Each get() cancels the
 * pending call and enqueues a clone of the stored call. A 200 response is posted to model, a 204
 * response starts another fetch, and failures are only logged. onCleared cancels the call and
 * clears the handler.
 */
package at.dordanix.android.AppMode.Live.Fragments

import android.os.Handler

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.LiveRadioResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class LiveRadioViewModel: ViewModel() {

    private val model: MutableLiveData<LiveRadioResponse> = MutableLiveData()
    private val handler = Handler()
    /**
     * Kept as a template; a Retrofit Call can run only once, so fetch enqueues clones of it.
     */
    private val playlists: Call<LiveRadioResponse> = RetroClient.getInstance().getLiveRadioData()
    private var apiCall: Call<LiveRadioResponse> = playlists

    /**
     * Starts a new fetch on every call but always returns the same model instance.
     */
    fun get(): LiveData<LiveRadioResponse> {
        fetch()
        return model
    }

    override fun onCleared() {
        super.onCleared()
        // Runs when the ViewModel is cleared.
        apiCall.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    private fun fetch() {
        apiCall.cancel()
        apiCall.clone().enqueue(object: Callback<LiveRadioResponse> {
            override fun onResponse(call: Call<LiveRadioResponse>, response: Response<LiveRadioResponse>) {
                handleResponse(response)
            }

            override fun onFailure(call: Call<LiveRadioResponse>, t: Throwable?) {
                Timber.e("Fehler beim Abrufen der Live-Radio Daten! ${t?.localizedMessage}")
            }
        })
    }

    private fun handleResponse(r: Response<LiveRadioResponse>?) {
        r?.let{ response ->
            if (response.isSuccessful) {
                if (response.code() == 200) {
                    val body = response.body()
                    // postValue hands the body to the main thread for observers; a null body is
                    // posted as-is.
                    model.postValue(body)
                } else if (response.code() == 204) {
                    // Each 204 immediately starts another request from the template.
                    apiCall = playlists
                    fetch()
                }
            } else {
                Timber.e("Fehler beim Abrufen der Live-Radio Daten! ${response.code()}: ${response.errorBody()}")
            }
        } ?: Timber.e("Fehler beim Abrufen der Live-Radio Daten! Kein Response Objekt.")
    }
}
