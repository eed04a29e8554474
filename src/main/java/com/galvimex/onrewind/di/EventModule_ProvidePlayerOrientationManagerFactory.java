/*
 * Supplies a PlayerOrientationManager to Dagger. get() gets SdkCustomizationSettings from its
 * provider and passes them to EventModule.providePlayerOrientationManager, which must not return
 * null. Each get() repeats the lookup and the module call, since nothing is cached here.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.PlayerOrientationManager;
import com.galvimex.onrewind.SdkCustomizationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvidePlayerOrientationManagerFactory
    implements Factory<PlayerOrientationManager> {
  private final EventModule module;

  /**
   * This is queried on each get() call rather than once in the constructor.
   */
  private final Provider<SdkCustomizationSettings> customizationSettingsProvider;

  public EventModule_ProvidePlayerOrientationManagerFactory(
      EventModule module, Provider<SdkCustomizationSettings> customizationSettingsProvider) {
    this.module = module;
    this.customizationSettingsProvider = customizationSettingsProvider;
  }

  @Override
  public PlayerOrientationManager get() {
    return providePlayerOrientationManager(module, customizationSettingsProvider.get());
  }

  public static EventModule_ProvidePlayerOrientationManagerFactory create(
      EventModule module, Provider<SdkCustomizationSettings> customizationSettingsProvider) {
    return new EventModule_ProvidePlayerOrientationManagerFactory(
        module, customizationSettingsProvider);
  }

  /**
   * This static form is for callers that already hold the settings. A null manager from the module
   * becomes a NullPointerException with the message below.
   */
  public static PlayerOrientationManager providePlayerOrientationManager(
      EventModule module, SdkCustomizationSettings customizationSettings) {
    return Preconditions.checkNotNull(
        module.providePlayerOrientationManager(customizationSettings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
