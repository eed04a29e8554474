/*
 * Declares reactive lookups: an event configuration fetched by URL and a player configuration by
 * event id, each as a Single.
 */
package com.galvimex.onrewind.domain.repository

import com.galvimex.onrewind.domain.entity.EventConfig
import com.galvimex.onrewind.domain.entity.event.PlayerConfiguration
import io.reactivex.Single

interface OnRewindRepository {

    fun getEventConfiguration(url: String): Single<EventConfig>
    fun getPlayerConfiguration(eventId: String): Single<PlayerConfiguration>
}
