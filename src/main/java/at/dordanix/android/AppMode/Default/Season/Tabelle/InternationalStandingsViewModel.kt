/*
 * Turns international standings responses into the one group that contains FC Red Bull Salzburg
 * and posts it to model. Both callbacks hand responses to handleResponse(), and a failed live
 * request falls back to one regular request. A 200 response is filtered, its logo links are
 * rewritten and it is published. A 204 switches apiCall to the regular call and fetches again,
 * while other statuses and failures are only logged.
 */
package at.dordanix.android.AppMode.Default.Season.Tabelle

import at.dordanix.android.ResponseModels.InternationalStandingsResponse

import java.net.HttpURLConnection

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

abstract class InternationalStandingsViewModel(isBlitz: Boolean): BaseStandingsViewModel<InternationalStandingsResponse, InternationalStandingsResponse.Group>(isBlitz) {
    override val liveCallback = object : Callback<InternationalStandingsResponse> {
        override fun onResponse(call: Call<InternationalStandingsResponse>, response: Response<InternationalStandingsResponse>) {
            handleResponse(response)
        }

        override fun onFailure(call: Call<InternationalStandingsResponse>, t: Throwable?) {
            Timber.e("Fehler beim Abrufen der Live-Standings! " + t?.localizedMessage)

            // keine Live Standings verfügbar => normale Standings
            regularStandings.clone().enqueue(object: Callback<InternationalStandingsResponse>{
                override fun onResponse(call: Call<InternationalStandingsResponse>, response: Response<InternationalStandingsResponse>) {
                    handleResponse(response)
                }

                override fun onFailure(call: Call<InternationalStandingsResponse>, t: Throwable?) {
                    Timber.e("Fehler beim Abrufen der Standings! " + t?.localizedMessage)
                }
            })
        }
    }

    override val regularCallback = object : Callback<InternationalStandingsResponse> {
        override fun onResponse(call: Call<InternationalStandingsResponse>, response: Response<InternationalStandingsResponse>) {
            handleResponse(response)
        }

        override fun onFailure(call: Call<InternationalStandingsResponse>, t: Throwable?) {
            Timber.e("Fehler beim Abrufen der Standings! " + t?.localizedMessage)
        }
    }

    fun handleResponse(result: Response<InternationalStandingsResponse>?) {
        result?.let {
            if (it.isSuccessful) {
                // HTTP Status Code 200 OK
                if (it.code() == HttpURLConnection.HTTP_OK) {
                    val items = it.body()!!.groups
                    val groups = ArrayList<InternationalStandingsResponse.Group>()

                    for (group in items) {
                        // A group is kept when at least one of its positions belongs to that team,
                        // and groups with none are dropped.
                        val positions = group.positions.filter { position -> position.embedded.team.canonical == "FC Red Bull Salzburg" }

                        if (positions.isNotEmpty()) {
                            groups.add(group)
                        }
                    }

                    // Only the first kept group is published; if none matched, model keeps its
                    // previous value.
                    groups.firstOrNull()?.let { first ->
                        first.positions?.let { positions ->
                            for (position in positions) {
                                // Rewrites each logo href in place. For example,
                                // "teams/{size}/x.png" becomes the site base followed by
                                // "teams/120px/x.png".
                                position.embedded.team.links.logo.href = "http://www.football-club.example/" + position.embedded.team.links.logo.href.replace("{size}", "120px")
                            }
                        }

                        // postValue may be called from any thread and delivers the value to
                        // observers on the main thread.
                        model.postValue(first)
                    }
                // HTTP Status Code 204 No Content
                } else if (it.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    // normale Standings
                    apiCall = regularStandings
                    // Runs again with the regular call through regularCallback. In blitz mode the
                    // next timer tick sets apiCall back to the live call.
                    fetch()
                }
                // Fehler
            } else {
                Timber.e("Fehler beim Abrufen der Standings! " + it.code() + ": " + it.errorBody())
            }
        } ?: Timber.e("Fehler beim Abrufen der Standings! Kein Response Objekt.")
    }
}
