/*
 * Implemented by pages that the stats pager reports when they become primary.
 */
package com.galvimex.onrewind.ui.stats.common

interface AnalyticsFragment {

    fun trackPage()

}
