package at.dordanix.android.AppMode.Default.Season.Tabelle

import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.StandingsResponse

import retrofit2.Call

class LeagueStandingsVM(isBlitz: Boolean = false) : StandingsViewModel(isBlitz) {
    override val regularStandings: Call<StandingsResponse?> = RetroClient.getInstance().standings
    override val blitzStandings: Call<StandingsResponse?> = RetroClient.getInstance().getStandings("live")

    /**
     * Holds the call currently in use; starts on the regular standings.
     */
    override var apiCall: Call<StandingsResponse?> = regularStandings

    /**
     * Runs after the calls above are set (the base class's polling reads them).
     */
    init {
        initializeVM()
    }
}
