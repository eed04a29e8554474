/*
 * Fills the repository field of the latest-result view model using Dagger's MembersInjector
 * pattern. create wraps the given Provider in a new injector, and injectMembers forwards one
 * fetched value to the static setter.
 */
package com.galvimex.onrewind.ui.stats.football.latestresult;

import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LatestResultViewModel_MembersInjector implements MembersInjector<LatestResultViewModel> {
  private final Provider<OnRewindFootballStatsRepository> repositoryProvider;

  public LatestResultViewModel_MembersInjector(
      Provider<OnRewindFootballStatsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<LatestResultViewModel> create(
      Provider<OnRewindFootballStatsRepository> repositoryProvider) {
    return new LatestResultViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(LatestResultViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Can be called on its own to set the repository without a Provider, when a caller already holds
   * the repository instance.
   */
  public static void injectRepository(LatestResultViewModel instance,
      OnRewindFootballStatsRepository repository) {
    instance.repository = repository;
  }
}
