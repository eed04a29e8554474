/*
 * Supplies OnRewindPreferences to Dagger by fetching an Android Context from a Provider on each
 * get() and passing it to DataModule.provideOnRewindPreference, with the result checked for null.
 */
package com.galvimex.onrewind.data.di;

import android.content.Context;

import com.galvimex.onrewind.domain.preferences.OnRewindPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideOnRewindPreferenceFactory implements Factory<OnRewindPreferences> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DataModule_ProvideOnRewindPreferenceFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OnRewindPreferences get() {
    // The Context is looked up per call rather than stored, so this factory keeps no reference to
    // it between calls.
    return provideOnRewindPreference(module, contextProvider.get());
  }

  public static DataModule_ProvideOnRewindPreferenceFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideOnRewindPreferenceFactory(module, contextProvider);
  }

  public static OnRewindPreferences provideOnRewindPreference(DataModule instance,
      Context context) {
    // A null result from the module throws NullPointerException carrying this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.provideOnRewindPreference(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
