/*
 * Wraps DataModule.provideAccountKeyHolder as a Dagger Factory with no inputs, so every get()
 * calls the module method once and returns its result unchanged.
 */
package com.galvimex.onrewind.data.di;

import com.galvimex.onrewind.domain.util.AccountKeyHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideAccountKeyHolderFactory implements Factory<AccountKeyHolder> {
  private final DataModule module;

  public DataModule_ProvideAccountKeyHolderFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public AccountKeyHolder get() {
    return provideAccountKeyHolder(module);
  }

  public static DataModule_ProvideAccountKeyHolderFactory create(DataModule module) {
    return new DataModule_ProvideAccountKeyHolderFactory(module);
  }

  public static AccountKeyHolder provideAccountKeyHolder(DataModule instance) {
    // A null return throws NullPointerException with this message instead of handing null to
    // whatever injects the holder.
    return Preconditions.checkNotNull(instance.provideAccountKeyHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
