/*
 * Retrofit endpoints for event setup: event configuration from a caller-given URL, plus player
 * configuration and the common player payload from paths relative to Retrofit's base URL.
 */
package com.galvimex.onrewind.data.retrofit

import com.galvimex.onrewind.data.models.EventConfigurationOnRewind
import com.galvimex.onrewind.data.models.PlayerConfigurationResponseOnRewind
import com.galvimex.onrewind.data.models.PlayerPayloadOnRewind
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

interface OnRewindRetrofitApiService {

    @GET
    fun getEventConfiguration(@Url url: String): Single<EventConfigurationOnRewind>

    /**
     * eventId is URL-encoded into the path, and the trailing slash stays in the request.
     */
    @GET("events/{eventId}/player/")
    fun getPlayerConfiguration(@Path("eventId") eventId: String): Single<PlayerConfigurationResponseOnRewind>

    @GET("common/player-payload")
    fun getPlayerPayload(): Single<PlayerPayloadOnRewind>
}
