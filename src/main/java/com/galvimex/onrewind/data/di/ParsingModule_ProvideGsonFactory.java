/*
 * Exposes ParsingModule.provideGson as a Dagger Factory: every get() calls the module method and
 * returns the Gson it builds, after a non-null check.
 */
package com.galvimex.onrewind.data.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ParsingModule_ProvideGsonFactory implements Factory<Gson> {
  private final ParsingModule module;

  public ParsingModule_ProvideGsonFactory(ParsingModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static ParsingModule_ProvideGsonFactory create(ParsingModule module) {
    return new ParsingModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(ParsingModule instance) {
    // If provideGson returns null, this throws NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
