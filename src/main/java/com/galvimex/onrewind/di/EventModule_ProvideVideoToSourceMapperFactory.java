/*
 * Supplies a VideoToSourceMapper to Dagger by calling EventModule.provideVideoToSourceMapper,
 * which takes no dependencies, and rejecting a null result.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.ui.mapper.VideoToSourceMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvideVideoToSourceMapperFactory
    implements Factory<VideoToSourceMapper> {
  private final EventModule module;

  public EventModule_ProvideVideoToSourceMapperFactory(EventModule module) {
    this.module = module;
  }

  /**
   * Each call reaches the module again, since the factory keeps no mapper.
   */
  @Override
  public VideoToSourceMapper get() {
    return provideVideoToSourceMapper(module);
  }

  public static EventModule_ProvideVideoToSourceMapperFactory create(EventModule module) {
    return new EventModule_ProvideVideoToSourceMapperFactory(module);
  }

  /**
   * A null from the module throws NullPointerException with the message below.
   */
  public static VideoToSourceMapper provideVideoToSourceMapper(EventModule module) {
    return Preconditions.checkNotNull(
        module.provideVideoToSourceMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
