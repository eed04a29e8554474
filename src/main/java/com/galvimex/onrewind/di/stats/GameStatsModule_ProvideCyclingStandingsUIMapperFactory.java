/*
 * Supplies the cycling StandingsUIMapper by calling GameStatsModule. The call is wrapped so that a
 * null result from the module fails at once.
 */
package com.galvimex.onrewind.di.stats;

import com.galvimex.onrewind.ui.stats.cycling.mapper.StandingsUIMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GameStatsModule_ProvideCyclingStandingsUIMapperFactory implements Factory<StandingsUIMapper> {
  private final GameStatsModule module;

  public GameStatsModule_ProvideCyclingStandingsUIMapperFactory(GameStatsModule module) {
    this.module = module;
  }

  @Override
  public StandingsUIMapper get() {
    return provideCyclingStandingsUIMapper(module);
  }

  public static GameStatsModule_ProvideCyclingStandingsUIMapperFactory create(
      GameStatsModule module) {
    return new GameStatsModule_ProvideCyclingStandingsUIMapperFactory(module);
  }

  public static StandingsUIMapper provideCyclingStandingsUIMapper(GameStatsModule instance) {
    // checkNotNull throws a NullPointerException carrying the message when the module returns
    // null, so get() can only return a non-null mapper.
    return Preconditions.checkNotNull(instance.provideCyclingStandingsUIMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
