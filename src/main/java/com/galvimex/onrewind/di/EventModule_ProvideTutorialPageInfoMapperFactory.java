/*
 * Supplies a TutorialPageInfoMapper to Dagger by calling EventModule.provideTutorialPageInfoMapper
 * and turning a null result into a NullPointerException.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.ui.mapper.TutorialPageInfoMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvideTutorialPageInfoMapperFactory
    implements Factory<TutorialPageInfoMapper> {
  private final EventModule module;

  public EventModule_ProvideTutorialPageInfoMapperFactory(EventModule module) {
    this.module = module;
  }

  /**
   * No mapper is stored, so each call goes back to the module method.
   */
  @Override
  public TutorialPageInfoMapper get() {
    return provideTutorialPageInfoMapper(module);
  }

  public static EventModule_ProvideTutorialPageInfoMapperFactory create(EventModule module) {
    return new EventModule_ProvideTutorialPageInfoMapperFactory(module);
  }

  /**
   * This can also be called without a factory instance. get() goes through here, so both share the
   * null check.
   */
  public static TutorialPageInfoMapper provideTutorialPageInfoMapper(EventModule module) {
    return Preconditions.checkNotNull(
        module.provideTutorialPageInfoMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
