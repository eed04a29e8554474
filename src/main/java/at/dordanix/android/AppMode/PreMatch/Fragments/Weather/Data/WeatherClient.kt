/*
 * Declares the Retrofit interface of the weather backend and a shared instance built on first use.
 * getWeather sends name and startTime as query parameters and returns an RxJava Observable of the
 * parsed response.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Weather.Data

import at.dordanix.android.Helpers.buildRetroClient

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The weather CMS (the host its weather icons come from): the OpenWeather data for a match's place
 * ([name]) at its kick-off ([startTime], epoch seconds).
 */
interface WeatherClient {

    @GET("weather")
    fun getWeather(@Query("name") name: String, @Query("startTime") startTime: Long): Observable<CmsWeatherResponse>

    companion object {
        private var instance: WeatherClient? = null

        // The first call builds the client through buildRetroClient and stores it; later calls
        // reuse that instance.
        fun getInstance(): WeatherClient = instance
            ?: buildRetroClient("https://weather-cms.example/public-api/", WeatherClient::class.java).also { instance = it }
    }
}
