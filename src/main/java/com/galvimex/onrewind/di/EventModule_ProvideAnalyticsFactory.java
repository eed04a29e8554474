/*
 * Builds OnRewindAnalytics from EventModule and an analytics manager provider. get() pulls a
 * manager from the provider on every call and hands it to the static provide method, which rejects
 * a null result with a NullPointerException. The provider is read at get() rather than at
 * create(), so it only needs to be filled by then.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.analytics.OnRewindAnalytics;
import com.galvimex.onrewind.analytics.OnRewindAnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideAnalyticsFactory implements Factory<OnRewindAnalytics> {
  private final EventModule module;

  private final Provider<OnRewindAnalyticsManager> analyticsManagerProvider;

  public EventModule_ProvideAnalyticsFactory(EventModule module,
      Provider<OnRewindAnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public OnRewindAnalytics get() {
    // In the event component this provider is the outer DoubleCheck one, so every call receives
    // the same manager.
    return provideAnalytics(module, analyticsManagerProvider.get());
  }

  public static EventModule_ProvideAnalyticsFactory create(EventModule module,
      Provider<OnRewindAnalyticsManager> analyticsManagerProvider) {
    return new EventModule_ProvideAnalyticsFactory(module, analyticsManagerProvider);
  }

  public static OnRewindAnalytics provideAnalytics(EventModule instance,
      OnRewindAnalyticsManager analyticsManager) {
    return Preconditions.checkNotNull(instance.provideAnalytics(analyticsManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
