/*
 * Supplies the Europa League calls for the international standings logic, the regular standings
 * and the same endpoint with "live". Each getter asks RetroClient.getInstance() again on every
 * invocation.
 */
package at.dordanix.android.AppMode.Default.Season.Tabelle

import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.InternationalStandingsResponse

import retrofit2.Call

class ELStandingsVM(isBlitz: Boolean = false) : InternationaslStandingsViewModel(isBlitz) {
    override fun getRegularStandings(): Call<InternationalStandingsResponse> = RetroClient.getInstance().euroLeagueStandings
    override fun getBlitzStandings(): Call<InternationalStandingsResponse> = RetroClient.getInstance().getEuroLeagueStandings("live")
}
