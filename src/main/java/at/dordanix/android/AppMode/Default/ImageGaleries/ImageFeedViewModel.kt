/*
 * Loads the galleries feed into LiveData. The first request starts when the ViewModel is created,
 * and later ones only when a caller asks for a forced update. Each response's items are posted to
 * one shared LiveData instance, so every observer sees the latest list.
 */
package at.dordanix.android.AppMode.Default.ImageGaleries

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.ResponseModels.RBS360GalleriesFeedResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ImageFeedViewModel: ViewModel() {

    private var model = MutableLiveData<List<RBS360GalleriesFeedResponse.RBS360GalleriesFeedItem>>()

    init {
        fetch()
    }

    private fun fetch() {
        // The language is checked on every fetch, so a forced refetch after a locale change hits
        // the matching endpoint.
        val req = if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) RetroClient.getInstance().galleriesFeedDE
        else RetroClient.getInstance().galleriesFeedEN

        req.enqueue(object : Callback<RBS360GalleriesFeedResponse> {
            override fun onFailure(call: Call<RBS360GalleriesFeedResponse>, t: Throwable) {
            }

            override fun onResponse(
                call: Call<RBS360GalleriesFeedResponse>,
                response: Response<RBS360GalleriesFeedResponse>
            ) {
                // body() is null for an unsuccessful response, and the previously posted list then
                // stays in place.
                response.body()?.run {
                    model.postValue(this.items)
                }
            }


        })
    }

    fun get(forceUpdate: Boolean = false): LiveData<List<RBS360GalleriesFeedResponse.RBS360GalleriesFeedItem>> {
        // The same LiveData is returned either way, so a forced fetch reaches observers that are
        // already registered.
        if(forceUpdate) fetch()
        return model
    }
}
