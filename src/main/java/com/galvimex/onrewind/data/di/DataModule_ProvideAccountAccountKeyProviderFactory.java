/*
 * Supplies an AccountKeyProvider to Dagger by asking a Provider for an AccountKeyHolder on each
 * get() and passing it to DataModule.provideAccountAccountKeyProvider. The static create and
 * provideAccountAccountKeyProvider methods mirror the constructor and get(), so the same null
 * check applies whichever path a caller takes.
 */
package com.galvimex.onrewind.data.di;

import com.galvimex.onrewind.domain.util.AccountKeyHolder;
import com.galvimex.onrewind.domain.util.AccountKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideAccountAccountKeyProviderFactory implements Factory<AccountKeyProvider> {
  private final DataModule module;

  private final Provider<AccountKeyHolder> holderProvider;

  public DataModule_ProvideAccountAccountKeyProviderFactory(DataModule module,
      Provider<AccountKeyHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public AccountKeyProvider get() {
    // A holder is requested from holderProvider on every call, and whether it is the same instance
    // each time depends on how that Provider is bound.
    return provideAccountAccountKeyProvider(module, holderProvider.get());
  }

  public static DataModule_ProvideAccountAccountKeyProviderFactory create(DataModule module,
      Provider<AccountKeyHolder> holderProvider) {
    return new DataModule_ProvideAccountAccountKeyProviderFactory(module, holderProvider);
  }

  public static AccountKeyProvider provideAccountAccountKeyProvider(DataModule instance,
      AccountKeyHolder holder) {
    return Preconditions.checkNotNull(instance.provideAccountAccountKeyProvider(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
