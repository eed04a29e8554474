/*
 * Loads one group of an international competition's standings and exposes it as LiveData, using
 * Retrofit calls that subclasses supply. get(true) calls fetch, which enqueues a clone of the
 * current apiCall. In blitz mode, a handler runnable repeats every 60 seconds: it tries the blitz
 * call first and falls back to the regular call if the request fails. Every successful reply ends
 * in handleResponse, which picks the group containing one fixed team, rewrites its logo links and
 * posts the group; a 204 reply switches apiCall to the regular call and fetches again. onCleared
 * cancels the current call and any queued runnables.
 */
package at.dordanix.android.AppMode.Default.Season.Tabelle

import android.os.Handler

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.ResponseModels.InternationalStandingsResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

abstract class InternationaslStandingsViewModel(isBlitz: Boolean = false) : ViewModel() {
    /**
     * Written only through postValue in handleResponse, so responses delivered on callback threads
     * can set it; it stays empty until some group contains the fixed team.
     */
    private val model: MutableLiveData<InternationalStandingsResponse.Group>  = MutableLiveData()
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view model,
     * and the polling runnables run there.
     */
    private val handler: Handler = Handler()

    /**
     * The call that fetch clones: it starts as the regular call, the polling loop replaces it with
     * the blitz call, and a 204 resets it to the regular call.
     */
    private var apiCall: Call<InternationalStandingsResponse> = getRegularStandings()

    /**
     * Each fetch path clones before enqueueing, because a Retrofit Call can be executed only once.
     */
    abstract fun getRegularStandings(): Call<InternationalStandingsResponse>

    abstract fun getBlitzStandings(): Call<InternationalStandingsResponse>

    init {
        if (isBlitz) {
            // Poll the live standings once a minute
            handler.post(object : Runnable {
                override fun run() {
                    apiCall = getBlitzStandings()

                    fetchLiveOrRegular()

                    handler.postDelayed(this, 60000)
                }
            })
        }
    }

    /**
     * Without forceUpdate, this returns the cached LiveData and starts no request.
     */
    fun get(forceUpdate: Boolean = false): LiveData<InternationalStandingsResponse.Group> {
        if (forceUpdate) {
            fetch()
        }
        return model
    }

    override fun onCleared() {
        super.onCleared()
        apiCall.cancel()
        // A null token removes every pending callback and message, which ends the polling loop.
        handler.removeCallbacksAndMessages(null)
    }

    private fun fetchLiveOrRegular() {
        apiCall.cancel()
        getRegularStandings().cancel()
        getBlitzStandings().cancel()

        // Any HTTP reply, including error statuses, goes to handleResponse; only transport
        // failures reach onFailure and the regular-call fallback.
        getBlitzStandings().clone().enqueue(object : Callback<InternationalStandingsResponse> {
            override fun onResponse(
                            call: Call<InternationalStandingsResponse>,
                            r: Response<InternationalStandingsResponse>
                    ) {
                handleResponse(r)
            }

            override fun onFailure(call: Call<InternationalStandingsResponse>, t: Throwable?) {
                Timber.e("Fehler beim Abrufen der Live-Standings! ${t?.localizedMessage}")
                // Fall back to the regular standings
                getRegularStandings()
                        .clone()
                        .enqueue(object : Callback<InternationalStandingsResponse> {
                            override fun onResponse(
                                            call: Call<InternationalStandingsResponse>,
                                            r: Response<InternationalStandingsResponse>
                                    ) {
                                handleResponse(r)
                            }

                            override fun onFailure(call: Call<InternationalStandingsResponse>, t: Throwable?) {
                                Timber.e("Fehler beim Abrufen der Standings! ${t?.localizedMessage}")
                            }
                        })
            }
        })
    }

    private fun fetch() {
        apiCall.cancel()
        getRegularStandings().cancel()
        getBlitzStandings().cancel()

        apiCall.clone().enqueue(object : Callback<InternationalStandingsResponse> {
            override fun onResponse(
                            call: Call<InternationalStandingsResponse>,
                            response: Response<InternationalStandingsResponse>
                    ) {
                handleResponse(response)
            }

            override fun onFailure(call: Call<InternationalStandingsResponse>, t: Throwable?) {
                Timber.e(
                                "Fehler beim Abrufen der Standings! ${t?.localizedMessage}"
                        )
            }
        })
    }

    /**
     * Example: a 200 reply with two groups, where only the second lists the team, posts the second
     * group. A 204 refetches the regular standings. Other 2xx codes post nothing, and non-2xx
     * codes are only logged.
     */
    internal fun handleResponse(r: Response<InternationalStandingsResponse>?) {
        if (r == null) {
            Timber.e("Fehler beim Abrufen der Standings! Kein Response Objekt.")
        } else {
            if (r.isSuccessful) {
                if (r.code() == 200) {
                    // The body is asserted non-null, so a 200 reply with an empty body throws
                    // here.
                    val response = r.body()!!

                    // Takes the first group with any position whose canonical team name equals the
                    // fixed string. If there is none, nothing is posted and observers keep the
                    // previous value.
                    val group = response.groups.filter {
                        it.positions.filter { position ->
                            position.embedded.team.canonical == "FC Red Bull Salzburg"
                        }.isNotEmpty()
                    }.firstOrNull()

                    // The logo hrefs are changed in place on the response objects. For example,
                    // "logos/{size}/a.png" becomes the fixed base URL followed by
                    // "logos/120px/a.png".
                    group?.positions?.forEach {
                        it.embedded.team.links.logo.href =
                                        "http://www.club-site.example/" + it.embedded.team.links.logo.href.replace("{size}", "120px")
                    }

                    if (group != null) {
                        model.postValue(group)
                    }
                } else if (r.code() == 204) {
                    // No content: switch to the regular standings
                    apiCall = getRegularStandings()
                    fetch()
                }
            } else {
                Timber.e("Fehler beim Abrufen der Standings! ${r.code()}: ${r.errorBody()}")
            }
        }
    }
}
