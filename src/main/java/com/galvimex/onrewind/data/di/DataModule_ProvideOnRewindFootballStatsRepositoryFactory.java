/*
 * Produces an OnRewindFootballStatsRepository for Dagger from six inputs: a base URL string, an
 * RxJava Scheduler, an AccountKeyProvider, a StatsUrlBuilder, Gson and an EventConfigHolder. get()
 * pulls one value from each Provider and passes them to
 * DataModule.provideOnRewindFootballStatsRepository, while the static create and provide methods
 * offer the same construction and null check without going through get(). It differs from the
 * cycling stats factory only by the extra EventConfigHolder input.
 */
package com.galvimex.onrewind.data.di;

import com.google.gson.Gson;
import com.galvimex.onrewind.data.repository.EventConfigHolder;
import com.galvimex.onrewind.data.repository.StatsUrlBuilder;
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository;
import com.galvimex.onrewind.domain.util.AccountKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideOnRewindFootballStatsRepositoryFactory implements Factory<OnRewindFootballStatsRepository> {
  private final DataModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<AccountKeyProvider> accountKeyProvider;

  private final Provider<StatsUrlBuilder> statsUrlBuilderProvider;

  private final Provider<Gson> gsonProvider;

  // The EventConfigHolder is the input this factory adds beyond the cycling stats inputs, and it
  // is the last argument in every constructor and method here, so keep that order if a parameter
  // is added.
  private final Provider<EventConfigHolder> eventConfigHolderProvider;

  public DataModule_ProvideOnRewindFootballStatsRepositoryFactory(DataModule module,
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
  public OnRewindFootballStatsRepository get() {
    // All six Providers are queried on every call, in argument order, so a repository built later
    // may see different inputs if any Provider returns new instances.
    return provideOnRewindFootballStatsRepository(module, baseUrlProvider.get(), schedulerProvider.get(), accountKeyProvider.get(), statsUrlBuilderProvider.get(), gsonProvider.get(), eventConfigHolderProvider.get());
  }

  public static DataModule_ProvideOnRewindFootballStatsRepositoryFactory create(DataModule module,
      Provider<String> baseUrlProvider, Provider<Scheduler> schedulerProvider,
      Provider<AccountKeyProvider> accountKeyProvider,
      Provider<StatsUrlBuilder> statsUrlBuilderProvider, Provider<Gson> gsonProvider,
      Provider<EventConfigHolder> eventConfigHolderProvider) {
    return new DataModule_ProvideOnRewindFootballStatsRepositoryFactory(module, baseUrlProvider, schedulerProvider, accountKeyProvider, statsUrlBuilderProvider, gsonProvider, eventConfigHolderProvider);
  }

  public static OnRewindFootballStatsRepository provideOnRewindFootballStatsRepository(
      DataModule instance, String baseUrl, Scheduler scheduler,
      AccountKeyProvider accountKeyProvider, StatsUrlBuilder statsUrlBuilder, Gson gson,
      EventConfigHolder eventConfigHolder) {
    // A null repository from the module becomes a NullPointerException with this message rather
    // than a null injection.
    return Preconditions.checkNotNull(instance.provideOnRewindFootballStatsRepository(baseUrl, scheduler, accountKeyProvider, statsUrlBuilder, gson, eventConfigHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
