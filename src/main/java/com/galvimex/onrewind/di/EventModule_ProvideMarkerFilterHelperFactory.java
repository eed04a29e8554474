/*
 * Supplies a MarkerFilterHelper to Dagger by calling EventModule.provideMarkerFilterHelper and
 * rejecting null. The challenger mapper factory and the marker type mapper factory here both take
 * this helper type through a Provider.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.ui.MarkerFilterHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvideMarkerFilterHelperFactory
    implements Factory<MarkerFilterHelper> {
  private final EventModule module;

  public EventModule_ProvideMarkerFilterHelperFactory(EventModule module) {
    this.module = module;
  }

  @Override
  public MarkerFilterHelper get() {
    return provideMarkerFilterHelper(module);
  }

  public static EventModule_ProvideMarkerFilterHelperFactory create(EventModule module) {
    return new EventModule_ProvideMarkerFilterHelperFactory(module);
  }

  /**
   * Each call asks the module again; nothing is kept between calls.
   */
  public static MarkerFilterHelper provideMarkerFilterHelper(EventModule module) {
    return Preconditions.checkNotNull(
        module.provideMarkerFilterHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
