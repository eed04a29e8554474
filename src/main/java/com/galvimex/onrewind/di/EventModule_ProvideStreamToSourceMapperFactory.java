/*
 * Supplies a StreamToSourceMapper to Dagger by calling EventModule.provideStreamToSourceMapper,
 * which needs no dependencies, and refusing a null result.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.ui.mapper.StreamToSourceMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvideStreamToSourceMapperFactory
    implements Factory<StreamToSourceMapper> {
  private final EventModule module;

  public EventModule_ProvideStreamToSourceMapperFactory(EventModule module) {
    this.module = module;
  }

  /**
   * get() delegates to the static helper, so instance and static callers share the same null
   * check. No mapper is cached.
   */
  @Override
  public StreamToSourceMapper get() {
    return provideStreamToSourceMapper(module);
  }

  public static EventModule_ProvideStreamToSourceMapperFactory create(EventModule module) {
    return new EventModule_ProvideStreamToSourceMapperFactory(module);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static StreamToSourceMapper provideStreamToSourceMapper(EventModule module) {
    return Preconditions.checkNotNull(
        module.provideStreamToSourceMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
