/*
 * Supplies a GetEventDataInteractor to Dagger by getting an OnRewindRepository and an
 * AccountKeyHolder from their providers and handing both to
 * EventModule.provideGetEventDataInteractor. get() and the static helper share the null check, so
 * a null interactor is never returned. Nothing is cached: every get() looks up both dependencies
 * and calls the module again.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.domain.interactor.GetEventDataInteractor;
import com.galvimex.onrewind.domain.repository.OnRewindRepository;
import com.galvimex.onrewind.domain.util.AccountKeyHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideGetEventDataInteractorFactory
    implements Factory<GetEventDataInteractor> {
  private final EventModule module;

  private final Provider<OnRewindRepository> onRewindRepositoryProvider;

  private final Provider<AccountKeyHolder> accountKeyHolderProvider;

  public EventModule_ProvideGetEventDataInteractorFactory(
      EventModule module,
      Provider<OnRewindRepository> onRewindRepositoryProvider,
      Provider<AccountKeyHolder> accountKeyHolderProvider) {
    this.module = module;
    this.onRewindRepositoryProvider = onRewindRepositoryProvider;
    this.accountKeyHolderProvider = accountKeyHolderProvider;
  }

  @Override
  public GetEventDataInteractor get() {
    // Java evaluates arguments left to right, so the repository provider is queried before the
    // account key holder provider. If either provider throws, the module method is not reached.
    return provideGetEventDataInteractor(
        module, onRewindRepositoryProvider.get(), accountKeyHolderProvider.get());
  }

  public static EventModule_ProvideGetEventDataInteractorFactory create(
      EventModule module,
      Provider<OnRewindRepository> onRewindRepositoryProvider,
      Provider<AccountKeyHolder> accountKeyHolderProvider) {
    return new EventModule_ProvideGetEventDataInteractorFactory(
        module, onRewindRepositoryProvider, accountKeyHolderProvider);
  }

  /**
   * This can be called directly when both dependencies are already at hand.
   */
  public static GetEventDataInteractor provideGetEventDataInteractor(
      EventModule module, OnRewindRepository onRewindRepository, AccountKeyHolder accountKeyHolder) {
    return Preconditions.checkNotNull(
        module.provideGetEventDataInteractor(onRewindRepository, accountKeyHolder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
