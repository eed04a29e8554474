/*
 * Supplies match details to a screen and loads squad data into global application state. When it
 * is created, it relays every APPLICATION.MATCHINFO value into its own matchInfo and starts one
 * asynchronous squad request. A successful response becomes name and portrait-URL pairs stored in
 * APPLICATION.TEAMLIST, while failures are only logged. The forever observer is removed in
 * onCleared, so the relay lasts only as long as the ViewModel.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.Team.Data.SquadInfoResponse
import at.dordanix.android.AppMode.Default.Team.Data.TeamDataHolder
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.EmbeddedMatchItem

import kotlin.text.replace

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class MatchDetailsViewModel : ViewModel() {

    var matchInfo = MutableLiveData<EmbeddedMatchItem>()

    private val matchInfoObserver = Observer<EmbeddedMatchItem> {
        // postValue hands the value over to the main thread; if several values arrive quickly,
        // only the last one may be delivered.
        matchInfo.postValue(it)
    }

    init {
        observe()
        fetchSquadInfo()
    }

    private fun observe() {
        // observeForever has no lifecycle owner, so this observer is removed in onCleared.
        APPLICATION.MATCHINFO.observeForever(matchInfoObserver)
    }

    private fun fetchSquadInfo() {

        val retro = RetroClient.getInstance()

        // enqueue runs the request asynchronously, and the result arrives in one of the two
        // callbacks below.
        retro.squadInfo.enqueue(object : Callback<SquadInfoResponse> {
            override fun onResponse(call: Call<SquadInfoResponse>, response: Response<SquadInfoResponse>) {
                handleResponse(response)
            }

            // A failed request is only logged; TEAMLIST keeps its previous value.
            override fun onFailure(call: Call<SquadInfoResponse>, t: Throwable) {
                Timber.e("Das hat nicht funktioniert!")
            }
        })
    }

    private fun handleResponse(r: Response<SquadInfoResponse>?) {
        if(r != null)
        {
            if(r.isSuccessful)
            {
                val body = r.body()
                // A successful response without a body leaves TEAMLIST unchanged.
                if(body !=  null)
                {
                    val thisList = ArrayList<TeamDataHolder>()
                    for(player in body.collection.items)
                    {
                        thisList.add(TeamDataHolder(player.embedded.person.fullname, prefixUrl(player.embedded.person.links.portrait.href)))
                    }
                    // The whole list is replaced at once rather than added to.
                    APPLICATION.TEAMLIST = thisList
                }
            }
            else
            {
                Timber.e("Fehler beim Abrufen der Squad Info! " + r.code() + ": " + r.errorBody())
            }
        }
        else
        {
            Timber.e("Fehler beim Abrufen der Squad Info! Kein Response Objekt.")
        }
    }

    private fun prefixUrl(oldUrl: String) : String
    {
        // Fills in the size placeholder: "/p/{size}/x.jpg" becomes "/p/500px/x.jpg", and that path
        // is then appended to a fixed host.
        val newurl = oldUrl.replace("{size}", "500px")
        return "http://www.football-club.example$newurl"
    }

    override fun onCleared() {
        APPLICATION.MATCHINFO.removeObserver(matchInfoObserver)
        super.onCleared()
    }

}
