/*
 * Gives the lineups view model its football stats repository. The injector stores one Provider;
 * injectMembers asks it for a value on each call and passes that value to injectRepository, which
 * assigns the field.
 */
package com.galvimex.onrewind.ui.stats.football.lineups;

import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LineupsViewModel_MembersInjector implements MembersInjector<LineupsViewModel> {
  private final Provider<OnRewindFootballStatsRepository> repositoryProvider;

  public LineupsViewModel_MembersInjector(
      Provider<OnRewindFootballStatsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<LineupsViewModel> create(
      Provider<OnRewindFootballStatsRepository> repositoryProvider) {
    return new LineupsViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(LineupsViewModel instance) {
    // Each call fetches a new value, so injecting the same view model twice overwrites the earlier
    // repository.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(LineupsViewModel instance,
      OnRewindFootballStatsRepository repository) {
    instance.repository = repository;
  }
}
