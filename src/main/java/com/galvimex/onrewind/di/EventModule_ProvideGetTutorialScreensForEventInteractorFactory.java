/*
 * Supplies a GetTutorialScreensForEventInteractor to Dagger. get() obtains a TutorialManager from
 * its provider and passes it to EventModule.provideGetTutorialScreensForEventInteractor, then
 * throws NullPointerException if the module returned null. Each get() repeats both steps, since no
 * result is stored.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.domain.tutorial.GetTutorialScreensForEventInteractor;
import com.galvimex.onrewind.domain.tutorial.TutorialManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideGetTutorialScreensForEventInteractorFactory
    implements Factory<GetTutorialScreensForEventInteractor> {
  private final EventModule module;

  /**
   * This is looked up on each get(), so whatever reuse the TutorialManager provider applies
   * decides whether interactors share a manager.
   */
  private final Provider<TutorialManager> tutorialManagerProvider;

  public EventModule_ProvideGetTutorialScreensForEventInteractorFactory(
      EventModule module, Provider<TutorialManager> tutorialManagerProvider) {
    this.module = module;
    this.tutorialManagerProvider = tutorialManagerProvider;
  }

  @Override
  public GetTutorialScreensForEventInteractor get() {
    return provideGetTutorialScreensForEventInteractor(module, tutorialManagerProvider.get());
  }

  public static EventModule_ProvideGetTutorialScreensForEventInteractorFactory create(
      EventModule module, Provider<TutorialManager> tutorialManagerProvider) {
    return new EventModule_ProvideGetTutorialScreensForEventInteractorFactory(
        module, tutorialManagerProvider);
  }

  /**
   * This static form is for callers that already hold a TutorialManager; it applies the same null
   * rule as get().
   */
  public static GetTutorialScreensForEventInteractor provideGetTutorialScreensForEventInteractor(
      EventModule module, TutorialManager tutorialManager) {
    return Preconditions.checkNotNull(
        module.provideGetTutorialScreensForEventInteractor(tutorialManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
