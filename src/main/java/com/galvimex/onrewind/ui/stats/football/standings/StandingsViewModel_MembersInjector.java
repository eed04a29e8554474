/*
 * Hands the standings view model the interactor it uses to get competition standings. The flow
 * matches the other injectors: a stored Provider, one get per injectMembers call, and a static
 * setter that writes the field.
 */
package com.galvimex.onrewind.ui.stats.football.standings;

import com.galvimex.onrewind.domain.interactor.GetCompetitionStandingsInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StandingsViewModel_MembersInjector implements MembersInjector<StandingsViewModel> {
  private final Provider<GetCompetitionStandingsInteractor> competitionStandingsInteractorProvider;

  public StandingsViewModel_MembersInjector(
      Provider<GetCompetitionStandingsInteractor> competitionStandingsInteractorProvider) {
    this.competitionStandingsInteractorProvider = competitionStandingsInteractorProvider;
  }

  public static MembersInjector<StandingsViewModel> create(
      Provider<GetCompetitionStandingsInteractor> competitionStandingsInteractorProvider) {
    return new StandingsViewModel_MembersInjector(competitionStandingsInteractorProvider);
  }

  @Override
  public void injectMembers(StandingsViewModel instance) {
    injectCompetitionStandingsInteractor(instance, competitionStandingsInteractorProvider.get());
  }

  public static void injectCompetitionStandingsInteractor(StandingsViewModel instance,
      GetCompetitionStandingsInteractor competitionStandingsInteractor) {
    // This is a direct field write, so the field cannot be private. A null argument is stored
    // without complaint.
    instance.competitionStandingsInteractor = competitionStandingsInteractor;
  }
}
