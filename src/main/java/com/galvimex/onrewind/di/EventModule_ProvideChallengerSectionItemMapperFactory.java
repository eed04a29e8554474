/*
 * Supplies a ChallengerSelectionItemMapper to Dagger. get() first pulls a MarkerFilterHelper from
 * its provider, then passes it to EventModule.provideChallengerSectionItemMapper and refuses a
 * null result. No instance is cached here, so each get() asks the provider and the module again.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.ui.MarkerFilterHelper;
import com.galvimex.onrewind.ui.mapper.ChallengerSelectionItemMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideChallengerSectionItemMapperFactory
    implements Factory<ChallengerSelectionItemMapper> {
  private final EventModule module;

  /**
   * This is held as a Provider rather than an instance, so the helper is looked up on each get()
   * call and not when the factory is built.
   */
  private final Provider<MarkerFilterHelper> markerFilterHelperProvider;

  public EventModule_ProvideChallengerSectionItemMapperFactory(
      EventModule module, Provider<MarkerFilterHelper> markerFilterHelperProvider) {
    this.module = module;
    this.markerFilterHelperProvider = markerFilterHelperProvider;
  }

  @Override
  public ChallengerSelectionItemMapper get() {
    return provideChallengerSectionItemMapper(module, markerFilterHelperProvider.get());
  }

  public static EventModule_ProvideChallengerSectionItemMapperFactory create(
      EventModule module, Provider<MarkerFilterHelper> markerFilterHelperProvider) {
    return new EventModule_ProvideChallengerSectionItemMapperFactory(
        module, markerFilterHelperProvider);
  }

  /**
   * A null from the module surfaces as a NullPointerException with the message below.
   */
  public static ChallengerSelectionItemMapper provideChallengerSectionItemMapper(
      EventModule module, MarkerFilterHelper markerFilterHelper) {
    return Preconditions.checkNotNull(
        module.provideChallengerSectionItemMapper(markerFilterHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
