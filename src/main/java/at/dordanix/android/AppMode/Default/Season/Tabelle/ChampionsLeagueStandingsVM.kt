/*
 * Champions League standings: the regular call and its "live" variant come from RetroClient, and
 * apiCall starts on the regular one.
 */
package at.dordanix.android.AppMode.Default.Season.Tabelle

import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.InternationalStandingsResponse

import retrofit2.Call

class ChampionsLeagueStandingsVM(isBlitz: Boolean = false) : InternationalStandingsViewModel(isBlitz) {
    override val regularStandings = RetroClient.getInstance().championsLeagueStandings
    override val blitzStandings: Call<InternationalStandingsResponse> = RetroClient.getInstance().getChampionsLeagueStandings("live")
    override var apiCall = regularStandings

    /**
     * Runs after the properties above are set, so initializeVM() can start blitz polling with
     * them.
     */
    init {
        initializeVM()
    }
}
