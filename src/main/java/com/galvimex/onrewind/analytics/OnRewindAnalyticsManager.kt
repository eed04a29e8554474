/*
 * Keeps the registered listeners and fans out every event tracked by the analytics objects it
 * creates to all of them.
 */
package com.galvimex.onrewind.analytics

import java.util.concurrent.CopyOnWriteArrayList

class OnRewindAnalyticsManager {

    /**
     * Copy-on-write lets listeners be added or removed during dispatch without disturbing the
     * iteration in progress.
     */
    private val listeners = CopyOnWriteArrayList<OnRewindEventListener>()

    fun addEventListener(listener: OnRewindEventListener) {
        listeners.add(listener)
    }

    fun removeEventListener(listener: OnRewindEventListener) {
        listeners.remove(listener)
    }

    fun removeAllListeners() {
        listeners.clear()
    }

    fun createAnalytics(): OnRewindAnalytics {
        return OnRewindAnalyticsImpl(::trackEvent)
    }

    private fun trackEvent(event: OnRewindEvent) {
        listeners.forEach {
            it.onEvent(event)
        }
    }
}
