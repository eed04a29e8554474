/*
 * Wraps DataModule.provideEventConfigHolder as a Dagger Factory that takes only the module; get()
 * and the static provideEventConfigHolder both go through the same non-null check.
 */
package com.galvimex.onrewind.data.di;

import com.galvimex.onrewind.data.repository.EventConfigHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideEventConfigHolderFactory implements Factory<EventConfigHolder> {
  private final DataModule module;

  public DataModule_ProvideEventConfigHolderFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public EventConfigHolder get() {
    return provideEventConfigHolder(module);
  }

  public static DataModule_ProvideEventConfigHolderFactory create(DataModule module) {
    return new DataModule_ProvideEventConfigHolderFactory(module);
  }

  public static EventConfigHolder provideEventConfigHolder(DataModule instance) {
    // Fails fast with a NullPointerException carrying this message if the module returns null, so
    // no injection site receives a null EventConfigHolder.
    return Preconditions.checkNotNull(instance.provideEventConfigHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
