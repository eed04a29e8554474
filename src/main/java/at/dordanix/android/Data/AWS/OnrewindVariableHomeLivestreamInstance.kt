/*
 * Same livestream status request as the fixed variant, but create() binds it to a different base
 * URL.
 */
package at.dordanix.android.Data.AWS

import at.dordanix.android.Helpers.buildRetroClient
import at.dordanix.android.ResponseModels.LivestreamStatus

import retrofit2.Call
import retrofit2.http.GET

interface OnrewindVariableHomeLivestreamInstance {

    /**
     * The path resolves to prod/v1 under the base URL.
     */
    @GET("v1")
    fun getLivestreamStatus(): Call<LivestreamStatus>

    companion object {
        fun create(): OnrewindVariableHomeLivestreamInstance =
            buildRetroClient("https://livestream-api.example/prod/",
                OnrewindVariableHomeLivestreamInstance::class.java)
    }
}
