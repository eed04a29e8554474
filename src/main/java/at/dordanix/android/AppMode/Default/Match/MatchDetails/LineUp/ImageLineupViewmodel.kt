/*
 * Loads lineup image data once, when the view model is created: init starts an asynchronous call
 * through the shared client, and a successful, non-empty response publishes its first entry to
 * model. Failures are only logged.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.Data.RetroClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class ImageLineupViewmodel : ViewModel() {

	val model = MutableLiveData<ImageLineupResponse.ImageLineup>()
	private lateinit var apiCall: Call<ImageLineupResponse>

	init {
		fetch()
	}

	private fun fetch() {
		apiCall = RetroClient.getSwInstance()!!.lineupImage

		apiCall.enqueue(object : Callback<ImageLineupResponse> {
			override fun onResponse(call: Call<ImageLineupResponse>, response: Response<ImageLineupResponse>?) {
				handleResponse(response)
			}

			override fun onFailure(call: Call<ImageLineupResponse>, t: Throwable) {
				Timber.e(t)
			}
		})
	}

	private fun handleResponse(response: Response<ImageLineupResponse>?) {
		// Null, unsuccessful, bodiless or empty responses leave model untouched, so observers keep
		// their previous value or are never notified.
		if (response == null || !response.isSuccessful) return
		val body = response.body()
		if (body != null && body.data.isNotEmpty()) {
			model.postValue(body.data.first())
		}
	}


}
