/*
 * Wraps DataModule.provideStatsUrlBuilder as a Dagger Factory with no dependencies, so each get()
 * calls the module method and returns its StatsUrlBuilder.
 */
package com.galvimex.onrewind.data.di;

import com.galvimex.onrewind.data.repository.StatsUrlBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideStatsUrlBuilderFactory implements Factory<StatsUrlBuilder> {
  private final DataModule module;

  public DataModule_ProvideStatsUrlBuilderFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public StatsUrlBuilder get() {
    return provideStatsUrlBuilder(module);
  }

  public static DataModule_ProvideStatsUrlBuilderFactory create(DataModule module) {
    return new DataModule_ProvideStatsUrlBuilderFactory(module);
  }

  public static StatsUrlBuilder provideStatsUrlBuilder(DataModule instance) {
    // A null StatsUrlBuilder is rejected here with a NullPointerException carrying this message,
    // before any consumer of this factory can receive it.
    return Preconditions.checkNotNull(instance.provideStatsUrlBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
