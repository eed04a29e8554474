/*
 * Supplies a football game stats view model with its stats repository. The Provider is held from
 * construction, and each injectMembers call takes one value from it and assigns that value through
 * the static setter.
 */
package com.galvimex.onrewind.ui.stats.football.gamestats;

import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameStatsViewModel_MembersInjector implements MembersInjector<GameStatsViewModel> {
  private final Provider<OnRewindFootballStatsRepository> repositoryProvider;

  public GameStatsViewModel_MembersInjector(
      Provider<OnRewindFootballStatsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<GameStatsViewModel> create(
      Provider<OnRewindFootballStatsRepository> repositoryProvider) {
    return new GameStatsViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(GameStatsViewModel instance) {
    // There is no null check, so whatever the provider returns, null included, ends up in the
    // repository field.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(GameStatsViewModel instance,
      OnRewindFootballStatsRepository repository) {
    instance.repository = repository;
  }
}
