/*
 * Holds the video list as LiveData and requests it once when the ViewModel is created. get(true)
 * requests it again. The locale picks the German or English feed. A successful body is mapped to
 * ContractVideoItem and posted with postValue. A failure or null body leaves the previous value
 * unchanged.
 */
package at.dordanix.android.AppMode.Default.FanTv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.RBS360VideoFeedResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoFeedViewModel: ViewModel() {

    private var model: MutableLiveData<List<ContractVideoItem>> = MutableLiveData()

    init {
        fetch()
    }

    private fun fetch() {

        val call = if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) {
            RetroClient.getInstance().videosFeedDE
        } else {
            RetroClient.getInstance().videosFeedEN
        }

        call.enqueue(object: Callback<RBS360VideoFeedResponse> {
            override fun onResponse(call: Call<RBS360VideoFeedResponse>, response: Response<RBS360VideoFeedResponse>) {
                response.body()?.let { body ->
                    model.postValue(body.items.map { ContractVideoItem.fromRaw(it) })
                }
            }

            override fun onFailure(call: Call<RBS360VideoFeedResponse>, t: Throwable) { }

        })
    }

    /**
     * Returns the same LiveData at once. Data from a forced fetch arrives later through it.
     */
    fun get(forceUpdate: Boolean = false): LiveData<List<ContractVideoItem>> {
        if (forceUpdate)
            this.fetch()

        return model
    }

}
