/*
 * Creates the OnRewindRepository for Dagger from the same six kinds of input as the football stats
 * factory: a base URL string, an RxJava Scheduler, an AccountKeyProvider, a StatsUrlBuilder, Gson
 * and an EventConfigHolder. get() resolves each Provider and hands the values to
 * DataModule.provideOnRewindRepository, and the static provideOnRewindRepository applies the
 * non-null check so direct callers get the same guarantee as get().
 */
package com.galvimex.onrewind.data.di;

import com.google.gson.Gson;
import com.galvimex.onrewind.data.repository.EventConfigHolder;
import com.galvimex.onrewind.data.repository.StatsUrlBuilder;
import com.galvimex.onrewind.domain.repository.OnRewindRepository;
import com.galvimex.onrewind.domain.util.AccountKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideOnRewindRepositoryFactory implements Factory<OnRewindRepository> {
  private final DataModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<AccountKeyProvider> accountKeyProvider;

  private final Provider<StatsUrlBuilder> statsUrlBuilderProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EventConfigHolder> eventConfigHolderProvider;

  // Only stores the Providers; no dependency is resolved until get() runs, so building the factory
  // does not touch any of the inputs.
  public DataModule_ProvideOnRewindRepositoryFactory(DataModule module,
      Provider<String> baseUrlProvider, Provider<Scheduler> schedulerProvider,
      Provider<AccountKeyProvider> accountKeyProvider,
      Provider<StatsUrlBuilder> statsUrlBuilderProvider, Provider<Gson> gsonProvider,
      Provider<EventConfigHolder> eventConfigHolderProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.schedulerProvider = schedulerProvider;
    this.accountKeyProvider = accountKeyProvider;
    this.statsUrlBuilderProvider = statsUrlBuilderProvider;
    this.gsonProvider = gsonProvider;
    this.eventConfigHolderProvider = eventConfigHolderProvider;
  }

  @Override
  public OnRewindRepository get() {
    // Arguments are evaluated left to right, so baseUrlProvider.get() runs first and
    // eventConfigHolderProvider.get() last, and a failure in one skips the ones after it as well
    // as the module method.
    return provideOnRewindRepository(module, baseUrlProvider.get(), schedulerProvider.get(), accountKeyProvider.get(), statsUrlBuilderProvider.get(), gsonProvider.get(), eventConfigHolderProvider.get());
  }

  public static DataModule_ProvideOnRewindRepositoryFactory create(DataModule module,
      Provider<String> baseUrlProvider, Provider<Scheduler> schedulerProvider,
      Provider<AccountKeyProvider> accountKeyProvider,
      Provider<StatsUrlBuilder> statsUrlBuilderProvider, Provider<Gson> gsonProvider,
      Provider<EventConfigHolder> eventConfigHolderProvider) {
    return new DataModule_ProvideOnRewindRepositoryFactory(module, baseUrlProvider, schedulerProvider, accountKeyProvider, statsUrlBuilderProvider, gsonProvider, eventConfigHolderProvider);
  }

  public static OnRewindRepository provideOnRewindRepository(DataModule instance, String baseUrl,
      Scheduler scheduler, AccountKeyProvider accountKeyProvider, StatsUrlBuilder statsUrlBuilder,
      Gson gson, EventConfigHolder eventConfigHolder) {
    // Turns a null from the module into a NullPointerException with this message, so callers of
    // either get() or this method never receive a null repository.
    return Preconditions.checkNotNull(instance.provideOnRewindRepository(baseUrl, scheduler, accountKeyProvider, statsUrlBuilder, gson, eventConfigHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
