/*
 * Provides the single Gson instance used by the Retrofit converters. It registers custom
 * deserializers for Date, for the player configuration response and for cycling standings. Gson
 * matches adapters registered this way by exact type, so subclasses and other generic arguments
 * fall back to default parsing.
 */
package com.galvimex.onrewind.data.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.galvimex.onrewind.data.gson.PlayerConfigurationResponseParser
import com.galvimex.onrewind.data.gson.TimeParser
import com.galvimex.onrewind.data.gson.stats.cycling.StandingsParser
import com.galvimex.onrewind.data.models.PlayerConfigurationResponseOnRewind
import com.galvimex.onrewind.data.models.stats.cycling.StandingsItemOnRewind
import com.galvimex.onrewind.data.models.stats.cycling.StandingsOnRewind

import dagger.Module
import dagger.Provides

import java.util.Date

import javax.inject.Singleton

@Module
class ParsingModule {

    @Provides
    @Singleton
    fun provideGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(Date::class.java, TimeParser())
            .registerTypeAdapter(PlayerConfigurationResponseOnRewind::class.java, PlayerConfigurationResponseParser())
            .registerTypeAdapter(object : TypeToken<StandingsOnRewind<StandingsItemOnRewind>>() {}.type, StandingsParser())
            .create()
    }
}
