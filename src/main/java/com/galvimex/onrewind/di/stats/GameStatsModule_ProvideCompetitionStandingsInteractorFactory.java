/*
 * Builds a GetCompetitionStandingsInteractor for Dagger by passing a repository from
 * repositoryProvider to GameStatsModule. get() asks the provider for a repository on every call
 * and hands it to the static provide method, which calls the module and rejects a null result.
 */
package com.galvimex.onrewind.di.stats;

import com.galvimex.onrewind.domain.interactor.GetCompetitionStandingsInteractor;
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GameStatsModule_ProvideCompetitionStandingsInteractorFactory implements Factory<GetCompetitionStandingsInteractor> {
  private final GameStatsModule module;

  /**
   * The repository is looked up lazily, once per get(), so whether callers share one repository
   * depends on how this provider is bound.
   */
  private final Provider<OnRewindFootballStatsRepository> repositoryProvider;

  public GameStatsModule_ProvideCompetitionStandingsInteractorFactory(GameStatsModule module,
      Provider<OnRewindFootballStatsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetCompetitionStandingsInteractor get() {
    return provideCompetitionStandingsInteractor(module, repositoryProvider.get());
  }

  public static GameStatsModule_ProvideCompetitionStandingsInteractorFactory create(
      GameStatsModule module,
      Provider<OnRewindFootballStatsRepository> repositoryProvider) {
    return new GameStatsModule_ProvideCompetitionStandingsInteractorFactory(module, repositoryProvider);
  }

  public static GetCompetitionStandingsInteractor provideCompetitionStandingsInteractor(
      GameStatsModule instance, OnRewindFootballStatsRepository repository) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // method returns null, so callers never receive a null interactor from here.
    return Preconditions.checkNotNull(instance.provideCompetitionStandingsInteractor(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
