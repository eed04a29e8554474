/*
 * Describes a stats page that reports its constructor title, ignoring the context, and builds a
 * standings fragment from its string data.
 */
package com.galvimex.onrewind.ui.stats.cycling.adapter

import android.content.Context

import androidx.fragment.app.Fragment

import com.galvimex.onrewind.ui.stats.StatsPageUI
import com.galvimex.onrewind.ui.stats.cycling.page.StandingsFragment

class CyclingStatsPageUI(data: String, val title: String) : StatsPageUI<String>(data) {

    override fun getPageTitle(context: Context) = title

    override fun createPage(): Fragment {
        return StandingsFragment.newInstance(data)
    }
}
