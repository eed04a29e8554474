/*
 * Supplies a MarkerSelectionItemMapper to Dagger by calling
 * EventModule.provideMarkerSectionItemMapper, which takes no dependencies, and turning a null
 * result into a NullPointerException.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.ui.mapper.MarkerSelectionItemMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvideMarkerSectionItemMapperFactory
    implements Factory<MarkerSelectionItemMapper> {
  private final EventModule module;

  public EventModule_ProvideMarkerSectionItemMapperFactory(EventModule module) {
    this.module = module;
  }

  /**
   * The factory holds no cached mapper, so every call reaches the module method again and returns
   * whatever it builds.
   */
  @Override
  public MarkerSelectionItemMapper get() {
    return provideMarkerSectionItemMapper(module);
  }

  public static EventModule_ProvideMarkerSectionItemMapperFactory create(EventModule module) {
    return new EventModule_ProvideMarkerSectionItemMapperFactory(module);
  }

  public static MarkerSelectionItemMapper provideMarkerSectionItemMapper(EventModule module) {
    return Preconditions.checkNotNull(
        module.provideMarkerSectionItemMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
