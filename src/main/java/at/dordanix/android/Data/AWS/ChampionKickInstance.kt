/*
 * Retrofit endpoint that posts a SignupModel; create() hands the base URL and this interface to
 * buildRetroClient.
 */
package at.dordanix.android.Data.AWS

import at.dordanix.android.AppMode.Default.ChampionKick.SignupModel
import at.dordanix.android.Helpers.buildRetroClient

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ChampionKickInstance {

    /**
     * The path resolves below the base URL's v1/ segment because that URL ends in a slash.
     */
    @POST("champions-shot")
    fun signUp(
        @Body signupModel: SignupModel
    ): Observable<Response<ResponseBody>>

    companion object {
        fun create(): ChampionKickInstance =
            buildRetroClient("https://champions-kick-api.example/prod/v1/", ChampionKickInstance::class.java)
    }
}
