package at.dordanix.android.AppMode.Default.Team.Data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.Data.RetroClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class PlayerStatsViewModel(playerPath: String) : ViewModel() {
    private val model = MutableLiveData<PlayerStatisticsResponse>()
    private lateinit var apiCall: Call<PlayerStatisticsResponse>

    /**
     * Only assigned inside a successful response; before that, or after a failed or empty
     * response, get() gives null.
     */
    private var statItem: PlayerStatisticsResponse.Embedded.Statistics.PlayerStatisticsItem? = null

    fun get(): PlayerStatisticsResponse.Embedded.Statistics.PlayerStatisticsItem? {
        return statItem
    }

    override fun onCleared() {
        super.onCleared()
        // Cancel call
        if(this::apiCall.isInitialized)
            apiCall.cancel()
    }

    /**
     * The request starts as soon as the view model is created, so one instance serves one player
     * path.
     */
    init {
        fetch(playerPath)
    }

    private fun fetch(playerPath: String) {
        // The enqueued call is not stored in apiCall, so onCleared has nothing to cancel for this
        // request.
        RetroClient.getInstance().getPlayerInfo(playerPath, "statistics")
            .enqueue(object : Callback<PlayerStatisticsResponse> {
                override fun onResponse(call: Call<PlayerStatisticsResponse>?, response: Response<PlayerStatisticsResponse>?) {
                    if (response != null && response.isSuccessful) {
                        val body = response.body()
                        // A successful response with an empty body leaves statItem null.
                        body?.let {
                            // Only the overall block is kept; league, international and cup
                            // figures are dropped.
                            statItem = it.embedded.statistics.overall
                        }
                    }
                }

                override fun onFailure(call: Call<PlayerStatisticsResponse>?, t: Throwable?) {
                    // Failures are only logged; callers get no signal and statItem stays null.
                    Timber.e("Das hat nicht funktioniert!")
                }
            })
    }
}
