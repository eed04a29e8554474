/*
 * Loads the compact match schedule and the squad info through RetroClient as soon as the ViewModel
 * is created. The schedule response is sorted by scheduled time and published twice: the full list
 * through getAll and a short window around now through get. isLoading and isError describe only
 * the schedule request. The squad response is turned into TeamDataHolder entries stored globally
 * in APPLICATION.TEAMLIST. All results arrive asynchronously through Retrofit callbacks and are
 * posted with postValue, which may be called from any thread.
 */
package at.dordanix.android.AppMode.Default.Match

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.Team.Data.SquadInfoResponse
import at.dordanix.android.AppMode.Default.Team.Data.TeamDataHolder
import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.CompetitionMatchResponse
import at.dordanix.android.ResponseModels.EmbeddedMatchItem

import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class RecentsMatchViewModel : ViewModel() {
    /**
     * Receives the full sorted schedule, while model receives only the upcoming window; both lists
     * hold the same match objects.
     */
    private var allMatches = MutableLiveData<ArrayList<EmbeddedMatchItem>>()
    private var model = MutableLiveData<ArrayList<EmbeddedMatchItem>>()
    private val isLoading = MutableLiveData<Boolean>()
    private val isError = MutableLiveData<Boolean>()

    /**
     * Returns the loading status as LiveData<Boolean>
     *
     * @return LiveData<Boolean>
     */
    fun isLoading(): LiveData<Boolean> {
        return isLoading
    }

    /**
     * Returns the error status as LiveData<Boolean>
     *
     * @return LiveData<Boolean>
     */
    fun isError(): LiveData<Boolean> {
        return isError
    }

    /**
     * Returns the same LiveData every time; with forceUpdate a new request is queued, and its
     * result arrives later through this LiveData.
     */
    fun getAll(forceUpdate: Boolean = false): LiveData<ArrayList<EmbeddedMatchItem>> {
        if (forceUpdate) {
            retrieveData()
        }

        return allMatches
    }
    fun get(forceUpdate: Boolean = false): LiveData<ArrayList<EmbeddedMatchItem>> {
        if (forceUpdate) {
            retrieveData()
        }

        return model
    }

    /**
     * The schedule request is queued first, then the flags start as loading and not in error, and
     * the squad request is queued last.
     */
    init {
        retrieveData()
        isLoading.postValue(true)
        isError.postValue(false)

        initTeamList()
    }

    private fun retrieveData() {
        val retroClientInstance = RetroClient.getInstance()

        retroClientInstance.spielplanCompact.enqueue(object : Callback<CompetitionMatchResponse> {
            override fun onResponse(
                call: Call<CompetitionMatchResponse>,
                response: Response<CompetitionMatchResponse>
            ) {
                handleResponse(response)
            }

            // A network failure is logged and reported through isLoading and isError.
            override fun onFailure(call: Call<CompetitionMatchResponse>, t: Throwable?) {
                Timber.e("Fehler beim Abrufen der Matchdaten! " + t?.localizedMessage)
                isLoading.postValue(false)
                isError.postValue(true)
            }
        })
    }

    /**
     * Replaces the "{size}" placeholder and prepends a fixed base address. For example,
     * "img/{size}/a.png" with "120px" becomes that address followed by "img/120px/a.png".
     */
    private fun prefixUrl(old: String, size: String): String {
        val trimmed = old.replace("{size}", size)
        return "http://www.football-club.example/$trimmed"
    }

    /**
     * Handles a schedule response. A null response or an HTTP error sets isError. A successful
     * response with no body or no items posts nothing, so isLoading keeps its previous value.
     */
    private fun handleResponse(r: Response<CompetitionMatchResponse>?) {
        if (r != null) {
            if (r.isSuccessful) {
                r.body()?.let { response ->
                    response.collection?.items?.let { it1 ->
                        val sortedArray = it1.sortedBy { it.scheduled }.toList()
                        val upcomingMatches: ArrayList<EmbeddedMatchItem> = ArrayList()
                        val allMatchesArray: ArrayList<EmbeddedMatchItem> = ArrayList()

                        val currDate = Date()
                        for (i in sortedArray.indices) {
                            val match = sortedArray[i]
                            val date = DateConverter.toDate(match.scheduled)

                            // Logo links are rewritten in place on the shared match objects, so
                            // both published lists see the sized, absolute URLs.
                            match.home.links.logo.href = prefixUrl(match.home.links.logo.href, "120px")
                            match.away.links.logo.href = prefixUrl(match.away.links.logo.href, "120px")

                            //Up to three matches from now on, preceded by the last past one
                            if (upcomingMatches.size < 3 && date >= currDate) {
                                if (upcomingMatches.size == 0 && i > 0) {
                                    //Previous game
                                    upcomingMatches.add(sortedArray[i - 1])
                                }
                                upcomingMatches.add(match)
                            }
                        }

                        //All matches, sorted by date
                        allMatchesArray.addAll(sortedArray)

                        // The flags are posted before the lists, so observers may see loading
                        // finished before the new data arrives.
                        isLoading.postValue(false)
                        isError.postValue(false)
                        model.postValue(upcomingMatches)
                        allMatches.postValue(allMatchesArray)
                    }
                }
            } else {
                // A non-successful HTTP status is logged with its code and reported as an error.
                Timber.e("Fehler beim Abrufen der Standings! " + r.code() + ": " + r.errorBody())
                isLoading.postValue(false)
                isError.postValue(true)
            }
        } else {
            Timber.e("Fehler beim Abrufen der Standings! Kein Response Objekt.")
            isLoading.postValue(false)
            isError.postValue(true)
        }
    }

    /**
     * Initializes the squad data.
     */
    private fun initTeamList() {
        val retroClientInstance = RetroClient.getInstance()

        // A failed squad request is only logged, and APPLICATION.TEAMLIST keeps its previous
        // value.
        retroClientInstance.squadInfo.enqueue(object : Callback<SquadInfoResponse?> {

            override fun onResponse(call: Call<SquadInfoResponse?>, response: Response<SquadInfoResponse?>) {
                handleSquadResponse(response)

            }

            override fun onFailure(call: Call<SquadInfoResponse?>, t: Throwable) {
                Timber.e("Das hat nicht funktioniert!")
            }
        })
    }

    /**
     * Handles squad data request.
     */
    private fun handleSquadResponse(r: Response<SquadInfoResponse?>?) {
        if (r != null) {
            if (r.isSuccessful) {
                r.body()?.let { response ->

                    val teamlist: ArrayList<TeamDataHolder> = ArrayList()

                    // Each squad entry becomes a TeamDataHolder with the person's full name and a
                    // 500px portrait URL.
                    for (p in response.collection.items) {
                        var pl = TeamDataHolder(
                            p.embedded.person.fullname, prefixUrl(p.embedded.person.links.portrait.href, "500px")
                        )

                        teamlist.add(pl)
                    }

                    // Replaces the global list as a whole, and only when a successful response
                    // carries a body.
                    APPLICATION.TEAMLIST = teamlist
                }
            } else {
                Timber.e("Fehler beim Abrufen der Squad Info! " + r.code() + ": " + r.errorBody())
            }
        } else {
            Timber.e("Fehler beim Abrufen der Squad Info! Kein Response Objekt.")
        }

    }

}
