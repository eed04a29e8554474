/*
 * Supplies a cycling stats view model with its stats repository, two standings mappers and
 * analytics. The four Providers are captured once at construction. injectMembers then pulls one
 * value from each Provider and passes it to a matching static setter, which writes straight into a
 * field of the view model. The setters are public and static, so a caller that already holds a
 * value can fill a single field without going through a Provider.
 */
package com.galvimex.onrewind.ui.stats.cycling;

import com.galvimex.onrewind.analytics.OnRewindAnalytics;
import com.galvimex.onrewind.domain.repository.stats.OnRewindCyclingStatsRepository;
import com.galvimex.onrewind.ui.stats.cycling.mapper.StandingsGroupUIMapper;
import com.galvimex.onrewind.ui.stats.cycling.mapper.StandingsUIMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CyclingStatsViewModel_MembersInjector implements MembersInjector<CyclingStatsViewModel> {
  private final Provider<OnRewindCyclingStatsRepository> cyclingRepositoryProvider;

  private final Provider<StandingsUIMapper> standingsUIMapperProvider;

  private final Provider<StandingsGroupUIMapper> standingsGroupUIMapperProvider;

  private final Provider<OnRewindAnalytics> analyticsProvider;

  public CyclingStatsViewModel_MembersInjector(
      Provider<OnRewindCyclingStatsRepository> cyclingRepositoryProvider,
      Provider<StandingsUIMapper> standingsUIMapperProvider,
      Provider<StandingsGroupUIMapper> standingsGroupUIMapperProvider,
      Provider<OnRewindAnalytics> analyticsProvider) {
    this.cyclingRepositoryProvider = cyclingRepositoryProvider;
    this.standingsUIMapperProvider = standingsUIMapperProvider;
    this.standingsGroupUIMapperProvider = standingsGroupUIMapperProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<CyclingStatsViewModel> create(
      Provider<OnRewindCyclingStatsRepository> cyclingRepositoryProvider,
      Provider<StandingsUIMapper> standingsUIMapperProvider,
      Provider<StandingsGroupUIMapper> standingsGroupUIMapperProvider,
      Provider<OnRewindAnalytics> analyticsProvider) {
    return new CyclingStatsViewModel_MembersInjector(cyclingRepositoryProvider, standingsUIMapperProvider, standingsGroupUIMapperProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(CyclingStatsViewModel instance) {
    // Fields are set in a fixed order: repository, standings mapper, group mapper, analytics.
    // Nothing is checked, so a null from any provider is stored as is. If a get call throws, the
    // fields after it stay unset.
    injectCyclingRepository(instance, cyclingRepositoryProvider.get());
    injectStandingsUIMapper(instance, standingsUIMapperProvider.get());
    injectStandingsGroupUIMapper(instance, standingsGroupUIMapperProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Assigns the field directly, so the view model's field must be visible within this package. The
   * same holds for the other three setters.
   */
  public static void injectCyclingRepository(CyclingStatsViewModel instance,
      OnRewindCyclingStatsRepository cyclingRepository) {
    instance.cyclingRepository = cyclingRepository;
  }

  public static void injectStandingsUIMapper(CyclingStatsViewModel instance,
      StandingsUIMapper standingsUIMapper) {
    instance.standingsUIMapper = standingsUIMapper;
  }

  public static void injectStandingsGroupUIMapper(CyclingStatsViewModel instance,
      StandingsGroupUIMapper standingsGroupUIMapper) {
    instance.standingsGroupUIMapper = standingsGroupUIMapper;
  }

  public static void injectAnalytics(CyclingStatsViewModel instance, OnRewindAnalytics analytics) {
    instance.analytics = analytics;
  }
}
