/*
 * Supplies the cycling StandingsGroupUIMapper from GameStatsModule. get() and create() both route
 * to the module, and the static method guards the result against null.
 */
package com.galvimex.onrewind.di.stats;

import com.galvimex.onrewind.ui.stats.cycling.mapper.StandingsGroupUIMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GameStatsModule_ProvideCyclingStandingsGroupUIMapperFactory implements Factory<StandingsGroupUIMapper> {
  private final GameStatsModule module;

  public GameStatsModule_ProvideCyclingStandingsGroupUIMapperFactory(GameStatsModule module) {
    this.module = module;
  }

  @Override
  public StandingsGroupUIMapper get() {
    // No dependencies are needed, so each get() goes straight to the module method.
    return provideCyclingStandingsGroupUIMapper(module);
  }

  public static GameStatsModule_ProvideCyclingStandingsGroupUIMapperFactory create(
      GameStatsModule module) {
    return new GameStatsModule_ProvideCyclingStandingsGroupUIMapperFactory(module);
  }

  public static StandingsGroupUIMapper provideCyclingStandingsGroupUIMapper(
      GameStatsModule instance) {
    // A null from the module raises a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideCyclingStandingsGroupUIMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
