/*
 * Dagger subcomponent in EventScope, created by SdkComponent; it injects the player fragment and
 * its view model and creates the stats subcomponent beneath it.
 */
package com.galvimex.onrewind.di

import com.galvimex.onrewind.di.stats.StatsComponent
import com.galvimex.onrewind.ui.OnRewindPlayerFragment
import com.galvimex.onrewind.ui.OnRewindPlayerFragmentViewModel
import dagger.Subcomponent

@EventScope
@Subcomponent(modules = [EventModule::class])
interface EventComponent {
    fun createStatsComponent(): StatsComponent
    fun inject(fragment: OnRewindPlayerFragment)
    fun inject(vm: OnRewindPlayerFragmentViewModel)
}
