/*
 * Drives a raffle screen's state from two polled sources and a sign-up call. determineState pairs
 * the live match's first-half minutes with the current winner names, maps the pair to a
 * RaffleState plus winner list, and repeats both fetches a minute after each completion. Results
 * go to state and winners. signUp posts INTERMISSION or FAIL and records participation in
 * preferences, which stateMapper later reads. All subscriptions share one CompositeDisposable that
 * onCleared clears.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Raffle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.AppMode.Default.ChampionKick.SignupModel
import at.dordanix.android.Data.AWS.RaffleInstance
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.PrefsHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class RaffleViewModel : ViewModel() {

    /**
     * Holds the polling and sign-up subscriptions so onCleared can stop them together.
     */
    private val disposable = CompositeDisposable()
    val state: MutableLiveData<RaffleFragment.RaffleState>
    private val winnerModel = MutableLiveData<List<String>>()

    private val raffleClient: RaffleInstance by lazy { RaffleInstance.create() }

    init {
        determineState()
        state = MutableLiveData()
    }

    val winners: LiveData<List<String>>
        get() = winnerModel

    fun signUp(formData: SignupModel) {
        disposable.add(raffleClient.signUp(formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.code() == 200 }
                .onErrorReturn { false }
                .subscribe({
                    // Only an HTTP 200 counts as success; any other code, or a thrown error,
                    // arrives here as false and yields FAIL.
                    if (it) {
                        PrefsHelper.setLastRaffleParticipation()
                        state.postValue(RaffleFragment.RaffleState.INTERMISSION)
                    } else {
                        state.postValue(RaffleFragment.RaffleState.FAIL)
                    }
                }))
    }

    private fun determineState() {
        val matchDetailsObservable = RetroClient.getInstance()
                .lastNextLive
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Missing live data at any level, or a failed request, becomes 0 minutes,
                    // which stateMapper treats as not past 30.
                    it.live?.duration?.firstHalf?.minutes ?: 0
                }
                .onErrorReturn { 0 }

        val winnerObservable = raffleClient.getWinners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(todaysWinnersMapper())
                .onErrorReturn { ArrayList() }

        // combineLatest emits only once both sources have produced a value, and repeatWhen
        // resubscribes to both after completion.
        disposable.add(
                Observable.combineLatest(
                        matchDetailsObservable,
                        winnerObservable,
                        stateMapper()
                )
                        // Poll again one minute after each completion
                        .repeatWhen {
                            it.delay(1, TimeUnit.MINUTES)
                        }
                        .subscribe {
                            state.postValue(it.first)
                            // An empty list leaves the last posted winners in place.
                            if (!it.second.isNullOrEmpty()) {
                                winnerModel.postValue(it.second)
                            }
                        }
        )
    }

    private fun todaysWinnersMapper(): Function<List<SignupModel>, List<String>> {

        return Function {
            it.map { e ->
                "${e.firstName} ${e.lastName}"
            }
        }

    }

    private fun stateMapper(): BiFunction<Int, List<String>, Pair<RaffleFragment.RaffleState, List<String>>> {

        // For example, 45 minutes with winners gives WINNERS and 45 with none gives INTERMISSION;
        // at 30 or fewer minutes the stored participation flag picks INTERMISSION over FORM.
        return BiFunction { min, win ->
            return@BiFunction Pair(

                    if (min > 30) {
                        if (win.isEmpty()) {
                            RaffleFragment.RaffleState.INTERMISSION
                        } else {
                            RaffleFragment.RaffleState.WINNERS
                        }
                    } else {
                        if (PrefsHelper.getRaffleParticipatedToday()) {
                            RaffleFragment.RaffleState.INTERMISSION
                        } else {
                            RaffleFragment.RaffleState.FORM
                        }
                    },

                    win
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here ends the one-minute polling loop as well as any pending sign-up.
        disposable.clear()
    }

}
