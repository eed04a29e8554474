/*
 * Fills the analytics field of a stats page fragment using Dagger's MembersInjector contract. The
 * injector holds a Provider, and each injectMembers call pulls one value from it and hands that
 * value to the static setter.
 */
package com.galvimex.onrewind.ui.stats.common;

import com.galvimex.onrewind.analytics.OnRewindAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseStatsPageFragment_MembersInjector<DATA> implements MembersInjector<BaseStatsPageFragment<DATA>> {
  private final Provider<OnRewindAnalytics> analyticsProvider;

  public BaseStatsPageFragment_MembersInjector(Provider<OnRewindAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static <DATA> MembersInjector<BaseStatsPageFragment<DATA>> create(
      Provider<OnRewindAnalytics> analyticsProvider) {
    return new BaseStatsPageFragment_MembersInjector<DATA>(analyticsProvider);
  }

  @Override
  public void injectMembers(BaseStatsPageFragment<DATA> instance) {
    // Calls get on every injection, so each fragment receives whatever the provider yields at that
    // moment.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static <DATA> void injectAnalytics(BaseStatsPageFragment<DATA> instance,
      OnRewindAnalytics analytics) {
    instance.analytics = analytics;
  }
}
