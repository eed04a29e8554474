/*
 * Adapts EventModule's additional camera view state mapper method to a Factory. create() binds the
 * module, get() delegates to the static provide method, and that method throws
 * NullPointerException if the module returns null. Each get() asks the module again; any caching
 * comes from the DoubleCheck wrapper the event component adds.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.ui.mapper.AdditionalCameraViewStateMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvideAdditionCameraViewStateMapperFactory implements Factory<AdditionalCameraViewStateMapper> {
  private final EventModule module;

  public EventModule_ProvideAdditionCameraViewStateMapperFactory(EventModule module) {
    this.module = module;
  }

  @Override
  public AdditionalCameraViewStateMapper get() {
    return provideAdditionCameraViewStateMapper(module);
  }

  public static EventModule_ProvideAdditionCameraViewStateMapperFactory create(
      EventModule module) {
    return new EventModule_ProvideAdditionCameraViewStateMapperFactory(module);
  }

  public static AdditionalCameraViewStateMapper provideAdditionCameraViewStateMapper(
      EventModule instance) {
    return Preconditions.checkNotNull(instance.provideAdditionCameraViewStateMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
