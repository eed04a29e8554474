/*
 * Polls the last/next/live endpoint with RxJava and publishes the chosen match, then starts a
 * statistics request for it. Each result reaches its own LiveData wrapped in StateResponse. The
 * chain picks one match, rewrites its team logo links, turns errors into an error state and
 * repeats a minute after each completion. All subscriptions share one CompositeDisposable, and
 * clearing it in onCleared ends the polling.
 */
package at.dordanix.android.AppMode.Default.Home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.isStillDayOfGame
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.EmbeddedMatchItemRawStatistics
import at.dordanix.android.ResponseModels.StateResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * The activity's current match (the live one, else today's last, else the next one), asked for once a
 * minute while the activity lives, with its raw player statistics; the gameday screen and the match
 * centre's tabs read it.
 */
class MainViewModel : ViewModel() {

    private val disposables = CompositeDisposable()
    private val matchModel = MutableLiveData<StateResponse<EmbeddedMatchItem>>()
    private val statisticsModel = MutableLiveData<StateResponse<EmbeddedMatchItemRawStatistics>>()

    val match: LiveData<StateResponse<EmbeddedMatchItem>>
        get() = matchModel

    val statistics: LiveData<StateResponse<EmbeddedMatchItemRawStatistics>>
        get() = statisticsModel

    init {
        // Observers see loading before the first answer arrives.
        matchModel.postValue(StateResponse.loading())
        // onErrorReturn turns a failure into an error state that completes normally, so repeatWhen
        // still schedules the next request and polling goes on after failures.
        disposables.add(RetroClient.getInstance().lastNextLive
            .map { response ->
                val match = response.live ?: if (isStillDayOfGame(response.last)) response.last else response.next
                // The href is changed in place on the response objects, so the match posted below
                // already carries the full logo link.
                match?.home?.links?.logo?.let { it.href = prefixUrl(it.href) }
                match?.away?.links?.logo?.let { it.href = prefixUrl(it.href) }
                StateResponse.success(match)
            }
            .onErrorReturn { StateResponse.error(it) }
            .subscribeOn(Schedulers.io())
            // one request after the other: the next a minute after the last answer, timed on the main thread
            .repeatWhen { it.delay(1, TimeUnit.MINUTES, AndroidSchedulers.mainThread()) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                matchModel.postValue(state)
                // Statistics are asked for only when the state holds a match, once per successful
                // poll.
                state.data?.let { fetchStatistics(it) }
            })
    }

    private fun fetchStatistics(match: EmbeddedMatchItem) {
        // a match without its own link has no statistics to ask for
        val matchPath = (match.links?.self?.href ?: return).replace(SERVICE_MATCH_PATH, "")
        disposables.add(RetroClient.getInstance().getRawStatistics("$SERVICE_MATCH_PATH$matchPath?statistics=raw")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ statisticsModel.postValue(StateResponse.success(it)) },
                { statisticsModel.postValue(StateResponse.error(it)) }))
    }

    /**
     * A null link becomes the bare host; the {size} placeholder is filled in, so
     * "img/{size}/a.png" gets the host in front and "img/120px/a.png" after it.
     */
    private fun prefixUrl(oldUrl: String?): String =
        "http://www.football-club.example/" + (oldUrl ?: "").replace("{size}", "120px")

    override fun onCleared() {
        // Disposes the poll and any statistics requests still running, so nothing posts after the
        // view model is gone.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /** The match links' host, as the match list builds the raw statistics address. */
        private const val SERVICE_MATCH_PATH = "http://www.club-site.example"
    }
}
