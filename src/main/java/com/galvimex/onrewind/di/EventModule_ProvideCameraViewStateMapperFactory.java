/*
 * Supplies a CameraViewStateMapper to Dagger by calling EventModule.provideCameraViewStateMapper
 * and rejecting a null result. The instance method get() and the static helper run the same code,
 * so both enforce the same non-null rule.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.ui.mapper.CameraViewStateMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvideCameraViewStateMapperFactory
    implements Factory<CameraViewStateMapper> {
  private final EventModule module;

  public EventModule_ProvideCameraViewStateMapperFactory(EventModule module) {
    this.module = module;
  }

  @Override
  public CameraViewStateMapper get() {
    return provideCameraViewStateMapper(module);
  }

  public static EventModule_ProvideCameraViewStateMapperFactory create(EventModule module) {
    return new EventModule_ProvideCameraViewStateMapperFactory(module);
  }

  /**
   * This can be called without a factory instance. A null from the module becomes a
   * NullPointerException carrying the message below.
   */
  public static CameraViewStateMapper provideCameraViewStateMapper(EventModule module) {
    return Preconditions.checkNotNull(
        module.provideCameraViewStateMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
