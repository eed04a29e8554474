/*
 * Retrofit endpoint that reads a LivestreamStatus; create() binds it to a fixed base URL through
 * buildRetroClient.
 */
package at.dordanix.android.Data.AWS

import at.dordanix.android.Helpers.buildRetroClient
import at.dordanix.android.ResponseModels.LivestreamStatus

import retrofit2.Call
import retrofit2.http.GET

interface OnrewindFixedHomeLivestreamInstance {

    /**
     * Returns an unexecuted Call, so no request goes out until the caller executes or enqueues it.
     */
    @GET("v1")
    fun getLivestreamStatus(): Call<LivestreamStatus>

    companion object {
        fun create(): OnrewindFixedHomeLivestreamInstance =
            buildRetroClient("https://not_available_for_now.execute-api.eu-central-1.amazonaws.com/prod/",
                OnrewindFixedHomeLivestreamInstance::class.java)
    }
}
