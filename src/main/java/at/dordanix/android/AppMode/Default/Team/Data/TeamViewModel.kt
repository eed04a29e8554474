/*
 * Loads the squad info once, when the view model is created, and exposes it as LiveData. The init
 * block starts an asynchronous Retrofit call. Its callback passes the response to handleResponse,
 * which rewrites every person's portrait link into an absolute URL and then posts the body.
 * Failures, unsuccessful responses and null bodies are only logged or dropped, so observers then
 * never receive a value. onCleared cancels the call if it is still pending.
 */
package at.dordanix.android.AppMode.Default.Team.Data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.Data.RetroClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class TeamViewModel : ViewModel() {

    private val model: MutableLiveData<SquadInfoResponse> = MutableLiveData()
    private lateinit var apiCall: Call<SquadInfoResponse>

    init {
       fetch()
    }

    fun get(): LiveData<SquadInfoResponse> {
        return model
    }

    override fun onCleared() {
        super.onCleared()

        // Reading an unassigned lateinit property throws, so cancel is guarded by the
        // initialization check.
        if(::apiCall.isInitialized) {
            apiCall.cancel()
        }
    }

    private fun fetch() {
        apiCall  = RetroClient.getInstance().squadInfo
        apiCall.enqueue(object : Callback<SquadInfoResponse> {
            override fun onResponse(call: Call<SquadInfoResponse>?, response: Response<SquadInfoResponse>?) {
                handleResponse(response)
            }
            override fun onFailure(call: Call<SquadInfoResponse>?, t: Throwable?) {
                Timber.e("Das hat nicht funktioniert!")
            }
        })
    }


    private fun handleResponse(r: Response<SquadInfoResponse>?) {
        when {
            r != null -> {
                if (r.isSuccessful) {
                    // A successful response with a null body posts nothing.
                    r.body()?.let {
                        // Portrait links are relative templates; make them absolute with a fixed size
                        for (p in it.collection.items) {
                            p.embedded.person.links.portrait.href = prefixUrl(p.embedded.person.links.portrait.href)
                        }

                        // postValue may be called from any thread and delivers the value to
                        // observers on the main thread.
                        model.postValue(it)
                    }
                }
                else {
                    Timber.e("Fehler beim Abrufen der Squad Info! ${r.code()}: ${r.errorBody()}")
                }
            }
            else -> {
                Timber.e("Fehler beim Abrufen der Squad Info! Kein Response Objekt.")
            }
        }
    }

    private fun prefixUrl(oldUrl: String): String {
        return "http://www.club-site.example/${oldUrl.replace("{size}", "500px")}"
    }
}
