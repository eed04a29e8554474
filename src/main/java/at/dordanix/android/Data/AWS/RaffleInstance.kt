/*
 * Retrofit endpoints for one raffle service, built by create() through buildRetroClient:
 * getWinners reads a list of SignupModel entries and signUp posts one, both as RxJava Observables.
 */
package at.dordanix.android.Data.AWS

import at.dordanix.android.AppMode.Default.ChampionKick.SignupModel
import at.dordanix.android.Helpers.buildRetroClient

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface RaffleInstance {

    @GET("v1/gewinner")
    fun getWinners(): Observable<List<SignupModel>>

    /**
     * Posts to the same v1 path whose gewinner subpath serves the winners list.
     */
    @POST("v1")
    fun signUp(
        @Body signupModel: SignupModel
    ): Observable<Response<ResponseBody>>

    companion object {
        fun create(): RaffleInstance =
            buildRetroClient("https://raffle-api.example/prod/", RaffleInstance::class.java)
    }
}
