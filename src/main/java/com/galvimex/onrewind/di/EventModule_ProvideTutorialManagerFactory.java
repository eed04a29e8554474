/*
 * Supplies a TutorialManager to Dagger. get() fetches OnRewindPreferences from its provider and
 * passes them to EventModule.provideTutorialManager, rejecting a null result.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.domain.preferences.OnRewindPreferences;
import com.galvimex.onrewind.domain.tutorial.TutorialManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideTutorialManagerFactory implements Factory<TutorialManager> {
  private final EventModule module;

  /**
   * This is looked up on every get() rather than captured once, so the factory holds no
   * preferences instance.
   */
  private final Provider<OnRewindPreferences> prefsProvider;

  public EventModule_ProvideTutorialManagerFactory(
      EventModule module, Provider<OnRewindPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public TutorialManager get() {
    return provideTutorialManager(module, prefsProvider.get());
  }

  public static EventModule_ProvideTutorialManagerFactory create(
      EventModule module, Provider<OnRewindPreferences> prefsProvider) {
    return new EventModule_ProvideTutorialManagerFactory(module, prefsProvider);
  }

  /**
   * This can be called without a factory when the preferences are already at hand. A null manager
   * raises NullPointerException with the message below.
   */
  public static TutorialManager provideTutorialManager(
      EventModule module, OnRewindPreferences prefs) {
    return Preconditions.checkNotNull(
        module.provideTutorialManager(prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
