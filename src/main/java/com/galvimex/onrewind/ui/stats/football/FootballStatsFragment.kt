/*
 * Hosts the football stats pager and builds its view model from the modules returned by
 * getModules().
 */
package com.galvimex.onrewind.ui.stats.football

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.galvimex.onrewind.ui.stats.common.StatsContainerFragment
import com.galvimex.onrewind.ui.stats.football.adapter.FootballStatsPage
import com.galvimex.onrewind.ui.stats.football.adapter.FootballStatsPageType
import com.galvimex.onrewind.ui.util.getViewModelProvider

class FootballStatsFragment : StatsContainerFragment<FootballStatsPageType, FootballStatsPage>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after super.onViewCreated; the safe call skips it when statsPager is null. With at
        // most five tabs, four pages on each side keeps every tab's fragment alive.
        statsPager?.offscreenPageLimit = 4
    }

    override fun createViewModel(): FootballStatsViewModel =
            getViewModelProvider {
                FootballStatsViewModel(getModules())
            }.get(FootballStatsViewModel::class.java)
}
