/*
 * Supplies the SDK customization settings from the module; the static method lets callers get them
 * without a factory instance. A null from the module throws a NullPointerException carrying the
 * given message instead of reaching injection sites.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.SdkCustomizationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps AppModule.provideSdkCustomization; the component also calls the static method directly.
 */
public final class AppModule_ProvideSdkCustomizationFactory implements Factory<SdkCustomizationSettings> {
  private final AppModule module;

  public AppModule_ProvideSdkCustomizationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SdkCustomizationSettings get() {
    return provideSdkCustomization(module);
  }

  public static AppModule_ProvideSdkCustomizationFactory create(AppModule module) {
    return new AppModule_ProvideSdkCustomizationFactory(module);
  }

  public static SdkCustomizationSettings provideSdkCustomization(AppModule module) {
    return Preconditions.checkNotNull(
        module.provideSdkCustomization(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
