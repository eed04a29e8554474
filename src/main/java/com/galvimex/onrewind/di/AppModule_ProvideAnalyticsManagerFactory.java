/*
 * Supplies the analytics manager to the injection graph by delegating to the module's provider
 * method. Both get() and the static provideAnalyticsManager pass through the null check, which
 * throws a NullPointerException with the given message if the module returns null.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.analytics.OnRewindAnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps AppModule.provideAnalyticsManager; the component caches it in a DoubleCheck.
 */
public final class AppModule_ProvideAnalyticsManagerFactory implements Factory<OnRewindAnalyticsManager> {
  private final AppModule module;

  public AppModule_ProvideAnalyticsManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OnRewindAnalyticsManager get() {
    return provideAnalyticsManager(module);
  }

  public static AppModule_ProvideAnalyticsManagerFactory create(AppModule module) {
    return new AppModule_ProvideAnalyticsManagerFactory(module);
  }

  public static OnRewindAnalyticsManager provideAnalyticsManager(AppModule module) {
    return Preconditions.checkNotNull(
        module.provideAnalyticsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
