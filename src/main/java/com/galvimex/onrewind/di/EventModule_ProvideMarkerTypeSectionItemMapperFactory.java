/*
 * Supplies a MarkerTypeSelectionItemMapper to Dagger. get() pulls a MarkerFilterHelper from its
 * provider, hands it to EventModule.provideMarkerTypeSectionItemMapper and rejects a null result.
 * It has the same shape as the challenger mapper factory, which also depends on
 * MarkerFilterHelper.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.ui.MarkerFilterHelper;
import com.galvimex.onrewind.ui.mapper.MarkerTypeSelectionItemMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideMarkerTypeSectionItemMapperFactory
    implements Factory<MarkerTypeSelectionItemMapper> {
  private final EventModule module;

  /**
   * This is a Provider, so the helper is looked up on every get() rather than once at
   * construction.
   */
  private final Provider<MarkerFilterHelper> markerFilterHelperProvider;

  public EventModule_ProvideMarkerTypeSectionItemMapperFactory(
      EventModule module, Provider<MarkerFilterHelper> markerFilterHelperProvider) {
    this.module = module;
    this.markerFilterHelperProvider = markerFilterHelperProvider;
  }

  @Override
  public MarkerTypeSelectionItemMapper get() {
    return provideMarkerTypeSectionItemMapper(module, markerFilterHelperProvider.get());
  }

  public static EventModule_ProvideMarkerTypeSectionItemMapperFactory create(
      EventModule module, Provider<MarkerFilterHelper> markerFilterHelperProvider) {
    return new EventModule_ProvideMarkerTypeSectionItemMapperFactory(
        module, markerFilterHelperProvider);
  }

  /**
   * This static path is for callers that already hold a helper. A null from the module raises
   * NullPointerException.
   */
  public static MarkerTypeSelectionItemMapper provideMarkerTypeSectionItemMapper(
      EventModule module, MarkerFilterHelper markerFilterHelper) {
    return Preconditions.checkNotNull(
        module.provideMarkerTypeSectionItemMapper(markerFilterHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
