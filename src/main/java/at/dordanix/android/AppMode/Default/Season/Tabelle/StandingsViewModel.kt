/*
 * Turns standings responses into model updates, with all three callbacks sharing handleResponse. A
 * failed live request is retried once on a clone of the inherited regularStandings call. A 204
 * answer points apiCall at regularStandings and calls fetch() again. Before a 200 body is posted,
 * every team logo href is rewritten to an absolute URL.
 */
package at.dordanix.android.AppMode.Default.Season.Tabelle

import at.dordanix.android.ResponseModels.StandingsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

abstract class StandingsViewModel(isBlitz: Boolean) : BaseStandingsViewModel<StandingsResponse?, StandingsResponse>(isBlitz)
{
    /**
     * On success this goes to handleResponse; on a transport failure it logs and falls back to the
     * regular standings.
     */
    override val liveCallback = object : Callback<StandingsResponse?> {
        override fun onResponse(call: Call<StandingsResponse?>?, response: Response<StandingsResponse?>?) { handleResponse(response) }
        override fun onFailure(call: Call<StandingsResponse?>?, t: Throwable?) {
            Timber.e("Fehler beim Abrufen der Live-Standings! ${t?.localizedMessage}")
            // The call is cloned because a Retrofit Call can be executed only once. A failure of
            // this fallback is only logged and not retried.
            regularStandings.clone().enqueue(object : Callback<StandingsResponse?> {
                override fun onResponse(call: Call<StandingsResponse?>?, response: Response<StandingsResponse?>?) { handleResponse(response) }
                override fun onFailure(call: Call<StandingsResponse?>?, t: Throwable?) { Timber.e("Fehler beim Abrufen der Standings! ${t?.localizedMessage}") }
            })
        }
    }

    /**
     * A failure here ends with a log entry, and no other source is tried.
     */
    override val regularCallback = object : Callback<StandingsResponse?> {
        override fun onResponse(call: Call<StandingsResponse?>?, response: Response<StandingsResponse?>?) { handleResponse(response) }
        override fun onFailure(call: Call<StandingsResponse?>?, t: Throwable?) { Timber.e("Fehler beim Abrufen der Standings! ${t?.localizedMessage}") }
    }

    fun handleResponse(r: Response<StandingsResponse?>?)
    {
        if (r != null) {
            if (r.isSuccessful) {
                // Successful codes other than 200 and 204 match neither branch, so nothing is
                // posted or logged for them.
                if (r.code() == 200) {
                    // A 200 is taken to always carry a body; a null body throws
                    // NullPointerException here.
                    val response = r.body()!!
                    // Turn each logo href into an absolute URL with a fixed size
                    response.positions.forEach {
                        val team = it.embedded.team
                        // For example, an href of teams/{size}/logo.png becomes the base URL
                        // followed by teams/120px/logo.png.
                        val imgUrl = "http://www.club-site.example/" + team.links.logo.href.replace("{size}", "120px")
                        team.links.logo.href = imgUrl
                    }

                    model.postValue(response)
                }
                else if (r.code() == 204) {
                    // No content: fall back to the regular standings
                    apiCall = regularStandings
                    fetch()
                }

            }
            else { Timber.e("Fehler beim Abrufen der Standings! ${r.code()}: ${r.errorBody()}") }
        }
        else { Timber.e("Fehler beim Abrufen der Standings! Kein Response Objekt.") }
    }
}
