/*
 * Dagger module that supplies the stats subcomponent with a standings interactor built on the
 * football stats repository and two standings mappers created with no arguments.
 */
package com.galvimex.onrewind.di.stats

import com.galvimex.onrewind.domain.interactor.GetCompetitionStandingsInteractor
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository
import com.galvimex.onrewind.ui.stats.cycling.mapper.StandingsGroupUIMapper
import com.galvimex.onrewind.ui.stats.cycling.mapper.StandingsUIMapper

import dagger.Module
import dagger.Provides

@Module
class GameStatsModule {

    /**
     * This binding has no scope annotation, so each injection builds a new interactor around the
     * repository the graph provides.
     */
    @Provides
    fun provideCompetitionStandingsInteractor(repository: OnRewindFootballStatsRepository) =
        GetCompetitionStandingsInteractor(repository)

    @Provides
    fun provideCyclingStandingsUIMapper() = StandingsUIMapper()

    @Provides
    fun provideCyclingStandingsGroupUIMapper() = StandingsGroupUIMapper()
}
