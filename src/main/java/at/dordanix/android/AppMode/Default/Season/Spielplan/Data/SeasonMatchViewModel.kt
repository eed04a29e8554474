/*
 * Loads three match schedules (league, cup and the ff competition) from RetroClient as soon as the
 * view model is created. Each response keeps only matches where the club plays home or away. Both
 * teams' logo paths in those matches are turned into absolute URLs, and the filtered list is
 * published through LiveData. A fetch sets its loading flag to true before enqueueing and to false
 * when either callback runs. A list is replaced only on HTTP 200 with a non-null item collection;
 * any other outcome leaves the previous list in place.
 */
package at.dordanix.android.AppMode.Default.Season.Spielplan.Data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.CompetitionMatchResponse
import at.dordanix.android.ResponseModels.EmbeddedMatchItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class SeasonMatchViewModel : ViewModel() {

    /**
     * Lateinit is safe to read here because init calls fetchLeagueData, which assigns this before
     * anything else touches it.
     */
    private lateinit var leagueCall : Call<CompetitionMatchResponse>
    /**
     * Has no value until the first successful league response, so observers receive nothing before
     * then.
     */
    private var leagueModel = MutableLiveData<List<EmbeddedMatchItem>>()
    /**
     * Replaced wholesale by each successful response, never appended to, so a repeated fetch would
     * not duplicate matches.
     */
    private var leagueData = arrayListOf<EmbeddedMatchItem>()

    private lateinit var cupCall : Call<CompetitionMatchResponse>
    private var cupModel = MutableLiveData<List<EmbeddedMatchItem>>()
    private var cupData = arrayListOf<EmbeddedMatchItem>()

    private lateinit var ffCall : Call<CompetitionMatchResponse>
    private var ffModel = MutableLiveData<List<EmbeddedMatchItem>>()
    private var ffData = arrayListOf<EmbeddedMatchItem>()

    /**
     * Loading flags start empty and get their first value from the matching fetch method.
     */
    private var leagueLoading = MutableLiveData<Boolean>()
    private var cupLoading = MutableLiveData<Boolean>()
    private var ffLoading = MutableLiveData<Boolean>()

    /**
     * Returned as read-only LiveData so callers can observe the flag but cannot post to it.
     */
    fun leagueIsLoading(): LiveData<Boolean> {
        return leagueLoading
    }

    fun cupIsLoading(): LiveData<Boolean> {
        return cupLoading
    }

    fun getLeagueMatches(): LiveData<List<EmbeddedMatchItem>>{
        return leagueModel
    }

    fun getCupMatches(): LiveData<List<EmbeddedMatchItem>>{
        return cupModel
    }

    /**
     * The three requests are enqueued back to back and run asynchronously, so their responses may
     * arrive in any order.
     */
    init {
        fetchLeagueData()
        fetchCupData()
        fetchFfData()
    }

    private fun fetchLeagueData(){
        // Use RetroClient class to make API calls
        val rcInstance = RetroClient.getInstance()
        // on the RetroClient instance call api interface method
        leagueCall = rcInstance.spielplanLeague
        // postValue may be called from any thread; the value reaches observers later on the main
        // thread.
        leagueLoading.postValue(true)
        // enqueue the call
        leagueCall.enqueue(object : Callback<CompetitionMatchResponse> {
            // if api request gets a proper response
            override fun onResponse(
                call: Call<CompetitionMatchResponse>?,
                response: Response<CompetitionMatchResponse>?
            ) {
                // Cleared before the status check, so the spinner stops even for non-200 responses
                // or an empty body.
                leagueLoading.postValue(false)
                val statusCode: Int? = response?.code()
                // A null response gives a null code and fails this test, and so does any other
                // success code such as 204.
                if (statusCode == 200) {
                    // Matches are collected in a fresh list so observers never see a partly filled
                    // one.
                    val tmpData = arrayListOf<EmbeddedMatchItem>()
                    val items = response?.body()?.collection?.items
                    if (items != null) {
                        items.forEach {
                            // Comparison ignores case on both sides; the short-circuiting or keeps
                            // a match once even if the club name appears on both sides.
                            if (it.home.canonical.toLowerCase() == "Sample Football Club".toLowerCase()
                                || it.away.canonical.toLowerCase() == "Sample Football Club".toLowerCase()){
                                // set logo urls correctly
                                it.home.links.logo.href = prefixUrl(it.home.links.logo.href)
                                // The response objects are modified in place, so the published
                                // items carry the rewritten URLs.
                                it.away.links.logo.href = prefixUrl(it.away.links.logo.href)
                                tmpData.add(it)
                            }
                        }
                        // Swapping in the new list discards matches from any earlier response.
                        leagueData = tmpData
                        leagueModel.postValue(leagueData)
                    }

                }

            }

            // is api request cant get a proper response
            override fun onFailure(call: Call<CompetitionMatchResponse>, t: Throwable?) {
                leagueLoading.postValue(false)
                // Failures are only logged; no list is posted, so observers keep whatever they
                // last received.
                Timber.e("Fehler beim Abrufen der Daten! " + t?.localizedMessage)
            }
        })
    }

    private fun fetchCupData(){
        // Use RetroClient class to make API calls
        val rcInstance = RetroClient.getInstance()
        // on the RetroClient instance call api interface method
        cupCall = rcInstance.spielplanCup
        // Same flow as the league fetch, feeding cupLoading and cupModel instead.
        cupLoading.postValue(true)
        // enqueue the call
        cupCall.enqueue(object : Callback<CompetitionMatchResponse> {
            // if api request gets a proper response
            override fun onResponse(
                call: Call<CompetitionMatchResponse>?,
                response: Response<CompetitionMatchResponse>?
            ) {
                // Cleared before the status check, mirroring the league callback.
                cupLoading.postValue(false)
                val statusCode: Int? = response?.code()
                if (statusCode == 200) {
                    val tmpData = arrayListOf<EmbeddedMatchItem>()
                    val items = response?.body()?.collection?.items
                    if (items != null) {
                        items.forEach {
                            if (it.home.canonical.toLowerCase() == "Sample Football Club".toLowerCase() || it.away.canonical.toLowerCase() == "Sample Football Club".toLowerCase()){
                                // set logo urls correctly
                                it.home.links.logo.href = prefixUrl(it.home.links.logo.href)
                                it.away.links.logo.href = prefixUrl(it.away.links.logo.href)
                                tmpData.add(it)
                            }
                        }
                        cupData = tmpData
                        // Posts the filtered cup list; on non-200 or null items the previous cup
                        // list stays.
                        cupModel.postValue(cupData)
                    }
                }

            }

            // is api request cant get a proper response
            override fun onFailure(call: Call<CompetitionMatchResponse>, t: Throwable?) {
                // Failure only clears the flag and logs; cupModel is left untouched.
                cupLoading.postValue(false)
                Timber.e("Fehler beim Abrufen der Daten! " + t?.localizedMessage)
            }
        })

    }

    private fun fetchFfData(){
        // Use RetroClient class to make API calls
        val rcInstance = RetroClient.getInstance()
        // on the RetroClient instance call api interface method
        ffCall = rcInstance.spielplanFf
        // Same flow as the league fetch, feeding ffLoading and ffModel.
        ffLoading.postValue(true)
        // enqueue the call
        ffCall.enqueue(object : Callback<CompetitionMatchResponse> {
            // if api request gets a proper response
            override fun onResponse(
                call: Call<CompetitionMatchResponse>?,
                response: Response<CompetitionMatchResponse>?
            ) {
                ffLoading.postValue(false)
                val statusCode: Int? = response?.code()
                if (statusCode == 200) {
                    val tmpData = arrayListOf<EmbeddedMatchItem>()
                    val items = response?.body()?.collection?.items
                    if (items != null) {
                        items.forEach {
                            if (it.home.canonical.toLowerCase() == "Sample Football Club".toLowerCase()
                                || it.away.canonical.toLowerCase() == "Sample Football Club".toLowerCase()){
                                // set logo urls correctly
                                it.home.links.logo.href = prefixUrl(it.home.links.logo.href)
                                it.away.links.logo.href = prefixUrl(it.away.links.logo.href)

                                tmpData.add(it)
                            }
                        }
                        ffData = tmpData
                        // Posts the filtered ff list on the same conditions as the other two
                        // competitions.
                        ffModel.postValue(ffData)
                    }

                }

            }

            // is api request cant get a proper response
            override fun onFailure(call: Call<CompetitionMatchResponse>, t: Throwable?) {
                ffLoading.postValue(false)
                Timber.e("Fehler beim Abrufen der Daten! " + t?.localizedMessage)
            }
        })
    }

    /**
     * Called twice per kept match, once for the home logo and once for the away logo.
     */
    private fun prefixUrl(oldUrl: String): String{
        // Every "{size}" placeholder becomes "120px" before the fixed site prefix is added. For
        // example, "logos/{size}/7.png" becomes the prefix plus "logos/120px/7.png". A path
        // without the placeholder only gets the prefix.
        return "http://www.clubsite.example/" + oldUrl.replace("{size}", "120px")
    }
}
