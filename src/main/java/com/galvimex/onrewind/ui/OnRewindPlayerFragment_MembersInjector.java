/*
 * Sets five fields of an OnRewindPlayerFragment from Dagger providers. The constructor and create
 * only keep the providers. injectMembers calls each provider's get() once and passes the value to
 * a public static setter that assigns the fragment field directly. Those setters can also be
 * called alone to set one dependency.
 */
package com.galvimex.onrewind.ui;

import com.galvimex.onrewind.PlayerOrientationManager;
import com.galvimex.onrewind.SdkCustomizationSettings;
import com.galvimex.onrewind.analytics.OnRewindAnalytics;
import com.galvimex.onrewind.mediacontroller.IconStorage;
import com.galvimex.onrewind.ui.util.viewrenderer.ViewRenderer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnRewindPlayerFragment_MembersInjector implements MembersInjector<OnRewindPlayerFragment> {
  private final Provider<IconStorage> iconStorageProvider;

  private final Provider<PlayerOrientationManager> orientationManagerProvider;

  private final Provider<ViewRenderer> viewRendererProvider;

  private final Provider<SdkCustomizationSettings> sdkCustomizationSettingsProvider;

  /**
   * Fills the fragment's analytics field from the same OnRewindAnalytics type that the view model
   * injector uses; whether the two receive one shared instance depends on the provider binding.
   */
  private final Provider<OnRewindAnalytics> analyticsProvider;

  /**
   * Stores the providers without calling them or checking them for null; a null provider only
   * fails later, when injectMembers calls get() on it.
   */
  public OnRewindPlayerFragment_MembersInjector(Provider<IconStorage> iconStorageProvider,
      Provider<PlayerOrientationManager> orientationManagerProvider,
      Provider<ViewRenderer> viewRendererProvider,
      Provider<SdkCustomizationSettings> sdkCustomizationSettingsProvider,
      Provider<OnRewindAnalytics> analyticsProvider) {
    this.iconStorageProvider = iconStorageProvider;
    this.orientationManagerProvider = orientationManagerProvider;
    this.viewRendererProvider = viewRendererProvider;
    this.sdkCustomizationSettingsProvider = sdkCustomizationSettingsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<OnRewindPlayerFragment> create(
      Provider<IconStorage> iconStorageProvider,
      Provider<PlayerOrientationManager> orientationManagerProvider,
      Provider<ViewRenderer> viewRendererProvider,
      Provider<SdkCustomizationSettings> sdkCustomizationSettingsProvider,
      Provider<OnRewindAnalytics> analyticsProvider) {
    return new OnRewindPlayerFragment_MembersInjector(iconStorageProvider, orientationManagerProvider, viewRendererProvider, sdkCustomizationSettingsProvider, analyticsProvider);
  }

  /**
   * Injects in declaration order, from icon storage through analytics. If a provider throws, the
   * fields before it stay set and the ones after it are left unchanged, so the fragment should not
   * read any of them until this call has returned.
   */
  @Override
  public void injectMembers(OnRewindPlayerFragment instance) {
    injectIconStorage(instance, iconStorageProvider.get());
    injectOrientationManager(instance, orientationManagerProvider.get());
    injectViewRenderer(instance, viewRendererProvider.get());
    injectSdkCustomizationSettings(instance, sdkCustomizationSettingsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * A direct field write with no null check, so a null argument is stored as null.
   */
  public static void injectIconStorage(OnRewindPlayerFragment instance, IconStorage iconStorage) {
    instance.iconStorage = iconStorage;
  }

  public static void injectOrientationManager(OnRewindPlayerFragment instance,
      PlayerOrientationManager orientationManager) {
    instance.orientationManager = orientationManager;
  }

  public static void injectViewRenderer(OnRewindPlayerFragment instance, ViewRenderer viewRenderer) {
    instance.viewRenderer = viewRenderer;
  }

  public static void injectSdkCustomizationSettings(OnRewindPlayerFragment instance,
      SdkCustomizationSettings sdkCustomizationSettings) {
    instance.sdkCustomizationSettings = sdkCustomizationSettings;
  }

  public static void injectAnalytics(OnRewindPlayerFragment instance, OnRewindAnalytics analytics) {
    instance.analytics = analytics;
  }
}
