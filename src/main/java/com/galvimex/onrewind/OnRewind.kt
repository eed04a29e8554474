/*
 * Holds the SDK's process-wide state. The first call to initialize builds the Dagger component
 * from the context, the base URL, fixed settings and the shared analytics manager, and later calls
 * are ignored. Listener registration goes straight to that manager but is refused until initialize
 * has run.
 */
package com.galvimex.onrewind

import android.content.Context
import com.galvimex.onrewind.analytics.OnRewindAnalyticsManager
import com.galvimex.onrewind.analytics.OnRewindEventListener
import com.galvimex.onrewind.di.AppModule
import com.galvimex.onrewind.di.DaggerSdkComponent
import com.galvimex.onrewind.di.SdkComponent
import java.util.concurrent.atomic.AtomicBoolean

object OnRewind {

    private val initialized = AtomicBoolean(false)

    internal lateinit var sdkComponent: SdkComponent

    private var baseUrl: String? = null

    private val analyticsManager = OnRewindAnalyticsManager()

    @JvmStatic
    fun initialize(
        context: Context,
        baseUrl: String
    ) {
        // getAndSet lets only the first caller, even across threads, run the setup; sdkComponent
        // stays unset until then.
        if (!initialized.getAndSet(true)) {
            val settings = SdkCustomizationSettings(isLandScapeOnly = false)
            OnRewind.baseUrl = baseUrl
            sdkComponent = DaggerSdkComponent.builder()
                .appModule(AppModule(context, baseUrl, settings, analyticsManager))
                .build()
        }
    }

    @JvmStatic
    fun addEventListener(listener: OnRewindEventListener) {
        // Throws instead of queueing the listener, so initialize must be called first.
        if (initialized.get()) {
            analyticsManager.addEventListener(listener)
        } else {
            throw IllegalStateException("Sdk isn't initialized.")
        }
    }

    @JvmStatic
    fun removeEventListener(listener: OnRewindEventListener) {
        if (initialized.get()) {
            analyticsManager.removeEventListener(listener)
        } else {
            throw IllegalStateException("Sdk isn't initialized.")
        }
    }

    private fun reset(baseUrl: String?) {
        if (OnRewind.baseUrl != baseUrl) {
            initialized.set(false)
        }
    }
}
