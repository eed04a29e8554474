/*
 * Keeps the latest LineupVotingResponse in a MutableLiveData. Creating the ViewModel starts
 * getPlayerOfTheMatch, and sendVote posts a vote using the Batch installation ID. Both requests
 * report through WriteModelCallback, which publishes any non-null body.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.AppMode.Live.Fragments.Lineup.LineupVotingResponse
import at.dordanix.android.Data.RetroClient

import com.batch.android.Batch

import io.reactivex.disposables.CompositeDisposable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VotingViewModel : ViewModel() {

    private val disposable: CompositeDisposable = CompositeDisposable()
    private val model: MutableLiveData<LineupVotingResponse> = MutableLiveData<LineupVotingResponse>()

    init {
        // The fetch starts as soon as the ViewModel is created, so observers of getVotingResult
        // get a value once the request returns.
        fetch()
    }

    fun getVotingResult(): MutableLiveData<LineupVotingResponse> {
        return model
    }

    private fun fetch() {
        val instance = RetroClient.getSwInstance()
        instance.getPlayerOfTheMatch().enqueue(WriteModelCallback())
    }

    fun sendVote(id: String) {
        // The Batch installation ID is sent as the voter, with id as the chosen player.
        RetroClient.getSwInstance().votePotm(Batch.User.getInstallationID(), id).enqueue(WriteModelCallback())
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    private inner class WriteModelCallback : Callback<LineupVotingResponse> {
        /**
         * Failures are ignored, and model keeps its last value.
         */
        override fun onFailure(call: Call<LineupVotingResponse>, t: Throwable) {
        }

        override fun onResponse(call: Call<LineupVotingResponse>, response: Response<LineupVotingResponse>) {
            val data = response.body()
            // postValue works from any thread; a null body leaves model unchanged.
            if (data != null) model.postValue(data)
        }
    }
}
