/*
 * Turns the set of enabled modules into the ordered list of football stats tabs and publishes it
 * as content while the view model is being constructed. No remote data is read, so the tabs depend
 * only on modules.
 */
package com.galvimex.onrewind.ui.stats.football

import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.event.OnRewindModule
import com.galvimex.onrewind.ui.stats.common.viewmodel.BaseStateViewModel
import com.galvimex.onrewind.ui.stats.football.adapter.FootballStatsPage
import com.galvimex.onrewind.ui.stats.football.adapter.FootballStatsPageType
import io.reactivex.disposables.Disposable

class FootballStatsViewModel(
        private val modules: Set<OnRewindModule>
) : BaseStateViewModel<List<FootballStatsPage>>() {

    init {
        firstLoad()
    }

    /**
     * The force flag is ignored. Each call rebuilds the list in a fixed order: game, lineups,
     * lineup map, standings, results. Only types whose module is present are added, so
     * {STATS_RESULTS, STATS_GAME} gives [GAME_INFO, LATEST_RESULT]. An empty set publishes an
     * empty list as content.
     */
    override fun subscribeData(force: Boolean): Disposable? {
        val footballPages = arrayListOf<FootballStatsPage>()
        if (modules.contains(OnRewindModule.STATS_GAME)) {
            footballPages.add(FootballStatsPage(FootballStatsPageType.GAME_INFO, R.string.onrewind_stats_tab_game_stats))
        }
        if (modules.contains(OnRewindModule.STATS_LINEUP)) {
            footballPages.add(FootballStatsPage(FootballStatsPageType.LINEUPS, R.string.onrewind_stats_tab_lineups))
        }
        if (modules.contains(OnRewindModule.STATS_LINEUP_MAP)) {
            // Uses the same title string as LINEUPS, so both lineup tabs show the same label.
            footballPages.add(FootballStatsPage(FootballStatsPageType.LINEUPS_MAP, R.string.onrewind_stats_tab_lineups))
        }
        if (modules.contains(OnRewindModule.STATS_STANDINGS)) {
            footballPages.add(FootballStatsPage(FootballStatsPageType.STANDINGS, R.string.onrewind_stats_tab_table))
        }
        if (modules.contains(OnRewindModule.STATS_RESULTS)) {
            footballPages.add(FootballStatsPage(FootballStatsPageType.LATEST_RESULT, R.string.onrewind_stats_tab_latest_results))
        }
        baseDataState.showContentScene(footballPages)
        // Returns null because nothing asynchronous is subscribed here.
        return null
    }

}
