/*
 * Describes one football tab: its type picks which fragment the pager creates, and its string
 * resource gives the tab title.
 */
package com.galvimex.onrewind.ui.stats.football.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import com.galvimex.onrewind.ui.stats.StatsPageUI
import com.galvimex.onrewind.ui.stats.football.gamestats.GameStatsFragment
import com.galvimex.onrewind.ui.stats.football.latestresult.LatestResultsFragment
import com.galvimex.onrewind.ui.stats.football.lineups.LineupsFragment
import com.galvimex.onrewind.ui.stats.football.standings.StandingsFragment

class FootballStatsPage(
        data: FootballStatsPageType,
        val titleResId: Int
) : StatsPageUI<FootballStatsPageType>(data) {
    override fun getPageTitle(context: Context): String = context.getString(titleResId)

    /**
     * The when is exhaustive over the enum, so a new type will not compile without a branch. Each
     * call returns a new fragment.
     */
    override fun createPage(): Fragment =
            when (data) {
                FootballStatsPageType.GAME_INFO -> GameStatsFragment()
                // Both lineup types use LineupsFragment and differ only in the flag given to
                // newInstance.
                FootballStatsPageType.LINEUPS -> LineupsFragment.newInstance(false)
                FootballStatsPageType.LINEUPS_MAP -> LineupsFragment.newInstance(true)
                FootballStatsPageType.STANDINGS -> StandingsFragment()
                FootballStatsPageType.LATEST_RESULT -> LatestResultsFragment()
            }

}
