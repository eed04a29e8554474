/*
 * Loads event and player configuration from the Retrofit service, maps the responses to domain
 * entities and caches what it can. getEventConfiguration returns the cached config for a repeated
 * URL. Otherwise it resets EventConfigHolder and StatsUrlBuilder, fetches the config, and saves
 * the result into both. getPlayerConfiguration first obtains the player payload, which is fetched
 * once and then kept in memory. On success it stores the returned stats URL in StatsUrlBuilder.
 * The builder thus takes its event IDs from the first call and its base URL from the second.
 */
package com.galvimex.onrewind.data.repository

import com.galvimex.onrewind.data.mappers.EventConfigMapper
import com.galvimex.onrewind.data.mappers.PlayerConfigurationErrorMapper
import com.galvimex.onrewind.data.mappers.PlayerConfigurationMapper
import com.galvimex.onrewind.data.mappers.PlayerPayloadMapper
import com.galvimex.onrewind.data.retrofit.OnRewindRetrofitApiService
import com.galvimex.onrewind.domain.entity.EventConfig
import com.galvimex.onrewind.domain.entity.PlayerPayload
import com.galvimex.onrewind.domain.entity.SportEventConfig
import com.galvimex.onrewind.domain.entity.event.PlayerConfiguration
import com.galvimex.onrewind.domain.repository.OnRewindRepository

import io.reactivex.Single

class OnRewindRepositoryImpl(
        private val service: OnRewindRetrofitApiService,
        private val statsUrlBuilder: StatsUrlBuilder,
        private val eventConfigHolder: EventConfigHolder,
        private val playerConfigurationMapper: PlayerConfigurationMapper,
        private val playerPayloadMapper: PlayerPayloadMapper,
        private val eventConfigMapper: EventConfigMapper,
        private val configurationErrorMapper: PlayerConfigurationErrorMapper
) : OnRewindRepository {

  /**
   * In-memory payload, set once a fetch succeeds and kept for the repository's lifetime. No method
   * here clears it.
   */
  private var playerPayload: PlayerPayload? = null

  override fun getEventConfiguration(url: String): Single<EventConfig> {
    return eventConfigHolder.getByUrl(url)?.let { Single.just(it) }
            ?: run {
              // A miss also clears the old stats URL, so links are not built from the previous
              // event's base URL.
              eventConfigHolder.reset()
              statsUrlBuilder.reset()
              service.getEventConfiguration(url)
                      .map { eventConfigMapper.map(it)!! }
                      .doOnSuccess {
                        eventConfigHolder.saveByUrl(url, it)
                        // Only sport configs carry the IDs the URL builder needs. Any other config
                        // sets it to null.
                        statsUrlBuilder.eventConfig = it as? SportEventConfig
                      }
            }
  }

  private fun getPlayerPayload(): Single<PlayerPayload> {
    return playerPayload?.let { Single.just(it) } ?: getNetworkPlayerPayload()
  }

  private fun getNetworkPlayerPayload(): Single<PlayerPayload> {
    return service.getPlayerPayload()
            .map { playerPayloadMapper.map(it)!! }
            .doOnSuccess { playerPayload = it }
  }

  override fun getPlayerConfiguration(eventId: String): Single<PlayerConfiguration> {
    return getPlayerPayload().flatMap { payload ->
      service.getPlayerConfiguration(eventId)
              .map { resp ->
                if (resp.error != null) {
                  // A response with an error fails the Single with the mapped exception instead of
                  // producing a configuration.
                  throw configurationErrorMapper.mapFrom(resp.error)
                }
                playerConfigurationMapper.map(resp.playerConfigurationOnRewind!!, payload)
              }
    }.doOnSuccess { statsUrlBuilder.statsUrl = it.statsUrl }
  }
}
