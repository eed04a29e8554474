/*
 * Wires the data layer for Dagger as singletons: the main, football stats and cycling stats
 * repositories, the preferences, the account key holder and the stats URL builder. Each repository
 * provider builds its own Retrofit service through createService, giving it its own OkHttpClient
 * with the auth, language, local-server and curl-logging interceptors. The mapper graphs are built
 * by hand with `new` instead of being injected. One AccountKeyHolderImpl instance is exposed both
 * as AccountKeyHolder and as AccountKeyProvider. The auth interceptor reads the key through the
 * provider, so the key has to be set on that holder before requests are made.
 */
package com.galvimex.onrewind.data.di

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.galvimex.onrewind.BuildConfig
import com.galvimex.onrewind.data.mappers.ChallengerMapper
import com.galvimex.onrewind.data.mappers.EventConfigMapper
import com.galvimex.onrewind.data.mappers.MarkerMapper
import com.galvimex.onrewind.data.mappers.MarkerTypeMapper
import com.galvimex.onrewind.data.mappers.PlaceholderMapper
import com.galvimex.onrewind.data.mappers.PlayerConfigurationErrorMapper
import com.galvimex.onrewind.data.mappers.PlayerConfigurationMapper
import com.galvimex.onrewind.data.mappers.PlayerPayloadMapper
import com.galvimex.onrewind.data.mappers.StreamMapper
import com.galvimex.onrewind.data.mappers.VideoMapper
import com.galvimex.onrewind.data.mappers.stats.cycling.FilterMapper
import com.galvimex.onrewind.data.mappers.stats.cycling.GroupStandingsMapper
import com.galvimex.onrewind.data.mappers.stats.cycling.LegendMapper
import com.galvimex.onrewind.data.mappers.stats.cycling.RiderMapper
import com.galvimex.onrewind.data.mappers.stats.cycling.StandingsItemMapper
import com.galvimex.onrewind.data.mappers.stats.cycling.StandingsMapper
import com.galvimex.onrewind.data.mappers.stats.cycling.TeamMapper
import com.galvimex.onrewind.data.mappers.stats.football.GameStatsMapper
import com.galvimex.onrewind.data.mappers.stats.football.LatestResultsMapper
import com.galvimex.onrewind.data.mappers.stats.football.LineupMapper
import com.galvimex.onrewind.data.mappers.stats.football.StageMapper
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import com.galvimex.onrewind.data.okhttp.NetcoCurlInterceptor
import com.galvimex.onrewind.data.okhttp.OnRewindAuthHeaderInterceptor
import com.galvimex.onrewind.data.okhttp.OnRewindLangInterceptor
import com.galvimex.onrewind.data.preferences.OnRewindSharedPreferenceImpl
import com.galvimex.onrewind.data.repository.EventConfigHolder
import com.galvimex.onrewind.data.repository.OnRewindRepositoryImpl
import com.galvimex.onrewind.data.repository.StatsUrlBuilder
import com.galvimex.onrewind.data.repository.stats.cycling.OnRewindCyclingStatsRepositoryImpl
import com.galvimex.onrewind.data.repository.stats.football.OnRewindFootballStatsRepositoryImpl
import com.galvimex.onrewind.data.retrofit.AccountKeyHolderImpl
import com.galvimex.onrewind.data.retrofit.OnRewindCyclingStatsService
import com.galvimex.onrewind.data.retrofit.OnRewindFootballStatsService
import com.galvimex.onrewind.data.retrofit.OnRewindRetrofitApiService
import com.galvimex.onrewind.domain.preferences.OnRewindPreferences
import com.galvimex.onrewind.domain.repository.OnRewindRepository
import com.galvimex.onrewind.domain.repository.stats.OnRewindCyclingStatsRepository
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository
import com.galvimex.onrewind.domain.util.AccountKeyHolder
import com.galvimex.onrewind.domain.util.AccountKeyProvider

import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class DataModule {

    /**
     * This single EventConfigHolder is shared by the main and football repositories, so state one
     * of them stores is visible to the other; the cycling repository does not receive it.
     */
    @Provides
    @Singleton
    fun provideEventConfigHolder() = EventConfigHolder()

    @Provides
    @Singleton
    fun provideOnRewindRepository(
        @BaseUrl baseUrl: String,
        @BGScheduler scheduler: Scheduler,
        accountKeyProvider: AccountKeyProvider,
        statsUrlBuilder: StatsUrlBuilder,
        gson: Gson,
        eventConfigHolder: EventConfigHolder
    ): OnRewindRepository {
        // The configuration mapper is handed its six child mappers positionally, so their order
        // must match the PlayerConfigurationMapper constructor.
        val configurationMapper = PlayerConfigurationMapper(ChallengerMapper(), VideoMapper(), MarkerMapper(), StreamMapper(), MarkerTypeMapper(), PlaceholderMapper())
        val payloadMapper = PlayerPayloadMapper()
        // The reified type argument of createService is inferred from the declared variable type,
        // and that type picks the Retrofit interface to create.
        val retrofitApiService: OnRewindRetrofitApiService = createService(baseUrl, accountKeyProvider, scheduler, gson)

        return OnRewindRepositoryImpl(retrofitApiService, statsUrlBuilder, eventConfigHolder, configurationMapper, payloadMapper, EventConfigMapper(), PlayerConfigurationErrorMapper())
    }

    @Provides
    @Singleton
    fun provideOnRewindFootballStatsRepository(
        @BaseUrl baseUrl: String,
        @BGScheduler scheduler: Scheduler,
        accountKeyProvider: AccountKeyProvider,
        statsUrlBuilder: StatsUrlBuilder,
        gson: Gson,
        eventConfigHolder: EventConfigHolder
    ): OnRewindFootballStatsRepository {
        // The football repository gets its own OkHttpClient and Retrofit, separate from the one
        // used by the main repository.
        val service: OnRewindFootballStatsService = createService(baseUrl, accountKeyProvider, scheduler, gson)
        return OnRewindFootballStatsRepositoryImpl(service, statsUrlBuilder, eventConfigHolder, GameStatsMapper(), LatestResultsMapper(), LineupMapper(), StageMapper())
    }

    @Provides
    @Singleton
    fun provideOnRewindCyclingStatsRepository(
        @BaseUrl baseUrl: String,
        @BGScheduler scheduler: Scheduler,
        accountKeyProvider: AccountKeyProvider,
        statsUrlBuilder: StatsUrlBuilder,
        gson: Gson
    ): OnRewindCyclingStatsRepository {
        val service: OnRewindCyclingStatsService = createService(baseUrl, accountKeyProvider, scheduler, gson)
        // The cycling mappers nest: rider and team mappers feed the item mapper, which feeds the
        // group mapper, which feeds the top-level standings mapper.
        val standingsItemMapper = StandingsItemMapper(RiderMapper(), TeamMapper())
        val groupStandingsMapper = GroupStandingsMapper(standingsItemMapper, FilterMapper(), LegendMapper())
        val standingsMapper = StandingsMapper(groupStandingsMapper)
        return OnRewindCyclingStatsRepositoryImpl(service, statsUrlBuilder, standingsMapper)
    }

    @Provides
    @Singleton
    fun provideOnRewindPreference(context: Context): OnRewindPreferences {
        // Preferences such as the seen tutorial screens persist in the private file returned by
        // getOnRewindSharePrefs.
        return OnRewindSharedPreferenceImpl(getOnRewindSharePrefs(context))
    }

    @Provides
    @Singleton
    fun provideAccountKeyHolder(): AccountKeyHolder = AccountKeyHolderImpl()

    @Provides
    @Singleton
    fun provideAccountAccountKeyProvider(holder: AccountKeyHolder): AccountKeyProvider = holder as AccountKeyHolderImpl

    @Provides
    @Singleton
    fun provideStatsUrlBuilder(): StatsUrlBuilder = StatsUrlBuilder()

    private fun getOnRewindSharePrefs(context: Context): SharedPreferences {
        // Renaming this file would leave previously saved preferences behind in the old file.
        return context.getSharedPreferences("onrewind_shared_preference", Context.MODE_PRIVATE)
    }

    private inline fun <reified T> createService(baseUrl: String,
                                                 accountKey: AccountKeyProvider,
                                                 scheduler: Scheduler,
                                                 gson: Gson): T {
        // Each call creates a new client, so the three repositories do not share an OkHttpClient
        // or its connection pool.
        val okHttpClient = createOkHttpClient(accountKey)
        val retrofit = createRetrofit(baseUrl, scheduler, gson, okHttpClient)
        return retrofit.create(T::class.java)
    }

    private fun createRetrofit(baseUrl: String, scheduler: Scheduler, gson: Gson, okhttp: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okhttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(scheduler))
            .build()

    }

    /**
     * Interceptors run in the order they are added, so the logging interceptor sees the request
     * after the auth and language headers are applied; it logs only in a debug build, as the
     * headers carry the account key.
     */
    private fun createOkHttpClient(accountKeyProvider: AccountKeyProvider) = OkHttpClient.Builder()
        .also { builder ->
            builder.addInterceptor(OnRewindAuthHeaderInterceptor(accountKeyProvider))
            builder.addInterceptor(OnRewindLangInterceptor())
            builder.addInterceptor(LocalServerInterceptor())
            // Both logging flags follow BuildConfig.DEBUG, so a release build adds the interceptor
            // but with its base logging and response-header logging turned off.
            builder.addInterceptor(
                    NetcoCurlInterceptor.Builder()
                            .enableBaseLogging(BuildConfig.DEBUG)
                            .enableResponseHeader(BuildConfig.DEBUG)
                            .build()
            )
        }
        .build()
}
