/*
 * Supplies a PageSectionMapper to Dagger by calling EventModule.providePageSectionMapper, which
 * takes no dependencies, and throwing NullPointerException if it returns null.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.ui.mapper.PageSectionMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvidePageSectionMapperFactory
    implements Factory<PageSectionMapper> {
  private final EventModule module;

  public EventModule_ProvidePageSectionMapperFactory(EventModule module) {
    this.module = module;
  }

  /**
   * Nothing is stored between calls, so each get() goes back to the module.
   */
  @Override
  public PageSectionMapper get() {
    return providePageSectionMapper(module);
  }

  public static EventModule_ProvidePageSectionMapperFactory create(EventModule module) {
    return new EventModule_ProvidePageSectionMapperFactory(module);
  }

  /**
   * get() calls this method, so the null check lives in one place.
   */
  public static PageSectionMapper providePageSectionMapper(EventModule module) {
    return Preconditions.checkNotNull(
        module.providePageSectionMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
