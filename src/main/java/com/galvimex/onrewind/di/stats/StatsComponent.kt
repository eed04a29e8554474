/*
 * Dagger subcomponent, limited to StatsScope, that injects the football and cycling stats view
 * models from GameStatsModule's bindings and gives callers the analytics object.
 */
package com.galvimex.onrewind.di.stats

import com.galvimex.onrewind.analytics.OnRewindAnalytics
import com.galvimex.onrewind.ui.stats.cycling.CyclingStatsViewModel
import com.galvimex.onrewind.ui.stats.football.gamestats.GameStatsViewModel
import com.galvimex.onrewind.ui.stats.football.latestresult.LatestResultViewModel
import com.galvimex.onrewind.ui.stats.football.lineups.LineupsViewModel
import com.galvimex.onrewind.ui.stats.football.standings.StandingsViewModel

import dagger.Subcomponent

@StatsScope
@Subcomponent(modules = [GameStatsModule::class])
interface StatsComponent {
    /**
     * Because this is a property, code that holds the component can read analytics directly
     * without injecting it into a field.
     */
    val analytics: OnRewindAnalytics

    // football games stats
    fun inject(viewModel: GameStatsViewModel)
    fun inject(viewModel: StandingsViewModel)
    fun inject(viewModel: LatestResultViewModel)
    fun inject(viewModel: LineupsViewModel)

    // cycling stats
    fun inject(viewModel: CyclingStatsViewModel)
}
