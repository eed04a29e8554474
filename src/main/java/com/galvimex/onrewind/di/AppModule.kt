/*
 * Dagger module that supplies app-wide objects, mostly from constructor values: the application
 * context, base URL, customization settings and analytics manager, plus an IO scheduler, icon
 * storage and a network helper. @Singleton bindings are built once per SdkComponent. The base URL
 * and customization bindings are unscoped, but they hand back the same held values on every call.
 */
package com.galvimex.onrewind.di

import android.content.Context
import android.net.ConnectivityManager
import com.galvimex.onrewind.IconStorageImpl
import com.galvimex.onrewind.SdkCustomizationSettings
import com.galvimex.onrewind.analytics.OnRewindAnalyticsManager
import com.galvimex.onrewind.data.di.BGScheduler
import com.galvimex.onrewind.data.di.BaseUrl
import com.galvimex.onrewind.mediacontroller.IconStorage
import com.galvimex.onrewind.ui.util.NetworkUtil
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Singleton

@Module
class AppModule(
    context: Context,
    private val baseUrl: String,
    private val customizationSettings: SdkCustomizationSettings,
    private val analyticsManager: OnRewindAnalyticsManager
) {
    /**
     * Keeps the application context rather than the context that was passed in, so an Activity
     * given here is not held for the component's lifetime.
     */
    private val appContext = context.applicationContext

    @Singleton
    @Provides
    fun provideAppContext(): Context {
        return appContext
    }

    /**
     * Unscoped, but Schedulers.io() returns RxJava's shared IO scheduler, so every injection gets
     * the same pool.
     */
    @BGScheduler
    @Provides
    fun provideBGScheduler(): Scheduler = Schedulers.io()

    @Singleton
    @Provides
    fun provideSvgStorage(context: Context, @BGScheduler bgScheduler: Scheduler): IconStorage {
        return IconStorageImpl(context, bgScheduler)
    }

    @Provides
    @BaseUrl
    fun provideBaseUrl(): String = baseUrl

    @Provides
    fun provideSdkCustomization(): SdkCustomizationSettings = customizationSettings

    @Singleton
    @Provides
    fun provideNetworkUtil(context: Context): NetworkUtil {
        // The cast throws if the system service lookup returns null.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return NetworkUtil(connectivityManager)
    }

    @Singleton
    @Provides
    fun provideAnalyticsManager() = analyticsManager
}
