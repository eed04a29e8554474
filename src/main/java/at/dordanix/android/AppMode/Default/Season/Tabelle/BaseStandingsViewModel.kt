/*
 * Keeps standings in a LiveData and loads them through Retrofit calls and callbacks that
 * subclasses supply. fetch() runs a clone of apiCall with regularCallback, and
 * fetchLiveOrRegular() runs a clone of blitzStandings with liveCallback. In blitz mode
 * initializeVM() starts a live fetch at once and repeats it until onCleared() drops the pending
 * runs. Subclasses must set the abstract calls before initializeVM() runs.
 */
package at.dordanix.android.AppMode.Default.Season.Tabelle

import android.os.Handler

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.ResponseModels.StandingsContainer

import retrofit2.Call
import retrofit2.Callback

abstract class BaseStandingsViewModel<IN, OUT: StandingsContainer>(private val isBlitz: Boolean): ViewModel() {
    val model = MutableLiveData<OUT>()
    private val handler = Handler()

    fun initializeVM() {
        if (isBlitz) {
            // Live-Standings jede Minute neu laden
            val refresh = object : Runnable {
                override fun run() {
                    apiCall = blitzStandings
                    fetchLiveOrRegular()
                    // Reposts itself, so the live fetch repeats every 60000 ms (one minute) until
                    // onCleared() removes it.
                    handler.postDelayed(this, 60000)
                }
            }
            handler.post(refresh)
        }
    }

    fun get(forceUpdate: Boolean = false) : LiveData<OUT> {
        if (forceUpdate)
            fetch()

        return model
    }

    override fun onCleared() {
        super.onCleared()
        apiCall.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    fun fetchLiveOrRegular() {
        apiCall.cancel()
        regularStandings.cancel()
        blitzStandings.cancel()

        // A clone is enqueued because a Retrofit Call runs only once, so the stored calls stay
        // reusable templates.
        blitzStandings.clone().enqueue(liveCallback)
    }

    fun fetch() {
        apiCall.cancel()
        regularStandings.cancel()
        blitzStandings.cancel()

        apiCall.clone().enqueue(regularCallback)
    }

    abstract var apiCall : Call<IN>
    abstract val regularStandings : Call<IN>
    abstract val blitzStandings : Call<IN>

    abstract val liveCallback : Callback<IN>
    abstract val regularCallback : Callback<IN>
}
