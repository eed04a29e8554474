/*
 * Base for pages hosted by a stats container, taking analytics and the StatsComponent from the
 * parent fragment.
 */
package com.galvimex.onrewind.ui.stats.common

import android.content.Context

import com.galvimex.onrewind.analytics.OnRewindAnalytics
import com.galvimex.onrewind.di.stats.StatsComponent
import com.galvimex.onrewind.di.stats.StatsComponentContainer

import javax.inject.Inject

abstract class BaseStatsPageFragment<DATA : Any> : BaseContentFragment<DATA>(), AnalyticsFragment {

    @Inject
    lateinit var analytics: OnRewindAnalytics

    override fun onAttach(context: Context) {
        // Assigned before super.onAttach so createViewModel can already use analytics.
        analytics = statsComponent.analytics
        super.onAttach(context)
    }

    /**
     * Throws when the parent fragment is not a StatsComponentContainer.
     */
    protected val statsComponent: StatsComponent get() {
        val statsContainer = parentFragment
        if (statsContainer is StatsComponentContainer) {
            return statsContainer.statsComponent
        }
        throw IllegalStateException("Can't find event component container.")
    }
}
