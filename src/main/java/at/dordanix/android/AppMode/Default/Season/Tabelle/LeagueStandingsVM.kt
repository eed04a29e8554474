package at.dordanix.android.AppMode.Default.Season.Tabelle

import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.StandingsResponse

import retrofit2.Call

class LeagueStandingsVM(isBlitz: Boolean = false) : StandingsViewModel(isBlitz) {
    /**
     * This runs before the properties below are initialised, so initializeVM sees them still
     * unset.
     */
    init {
        initializeVM()
    }

    private val regularStandings: Call<StandingsResponse> = RetroClient.getInstance().standings
    private val blitzStandings: Call<StandingsResponse> = RetroClient.getInstance().getStandings("live")

    /**
     * Holds the call currently in use; starts on the regular standings.
     */
    private var apiCall: Call<StandingsResponse> = getRegularStandings()

    override fun getRegularStandings(): Call<StandingsResponse> {
        return regularStandings
    }

    override fun getBlitzStandings(): Call<StandingsResponse> {
        return blitzStandings
    }

    override fun getApiCall(): Call<StandingsResponse> {
        return apiCall
    }

    /**
     * Lets the base class switch between regular and live calls.
     */
    override fun setApiCall(apiCall: Call<StandingsResponse>) {
        this.apiCall = apiCall
    }
}
