/*
 * Builds an OnRewindCyclingStatsRepository for Dagger from five injected inputs: a base URL
 * string, an RxJava Scheduler, an AccountKeyProvider, a StatsUrlBuilder and a Gson instance. Each
 * get() resolves all five Providers at that moment and hands the values to
 * DataModule.provideOnRewindCyclingStatsRepository, then rejects a null result. Nothing is cached
 * in this class, so repeated get() calls invoke the module method again each time.
 */
package com.galvimex.onrewind.data.di;

import com.google.gson.Gson;
import com.galvimex.onrewind.data.repository.StatsUrlBuilder;
import com.galvimex.onrewind.domain.repository.stats.OnRewindCyclingStatsRepository;
import com.galvimex.onrewind.domain.util.AccountKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideOnRewindCyclingStatsRepositoryFactory implements Factory<OnRewindCyclingStatsRepository> {
  private final DataModule module;

  // The base URL arrives as a bare String, and its value is fixed by whatever binding supplies
  // this Provider.
  private final Provider<String> baseUrlProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<AccountKeyProvider> accountKeyProvider;

  private final Provider<StatsUrlBuilder> statsUrlBuilderProvider;

  private final Provider<Gson> gsonProvider;

  public DataModule_ProvideOnRewindCyclingStatsRepositoryFactory(DataModule module,
      Provider<String> baseUrlProvider, Provider<Scheduler> schedulerProvider,
      Provider<AccountKeyProvider> accountKeyProvider,
      Provider<StatsUrlBuilder> statsUrlBuilderProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.schedulerProvider = schedulerProvider;
    this.accountKeyProvider = accountKeyProvider;
    this.statsUrlBuilderProvider = statsUrlBuilderProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OnRewindCyclingStatsRepository get() {
    // The Providers are resolved left to right in parameter order before the module method runs,
    // so an exception from, say, schedulerProvider stops the call before accountKeyProvider or any
    // later Provider is touched.
    return provideOnRewindCyclingStatsRepository(module, baseUrlProvider.get(), schedulerProvider.get(), accountKeyProvider.get(), statsUrlBuilderProvider.get(), gsonProvider.get());
  }

  public static DataModule_ProvideOnRewindCyclingStatsRepositoryFactory create(DataModule module,
      Provider<String> baseUrlProvider, Provider<Scheduler> schedulerProvider,
      Provider<AccountKeyProvider> accountKeyProvider,
      Provider<StatsUrlBuilder> statsUrlBuilderProvider, Provider<Gson> gsonProvider) {
    return new DataModule_ProvideOnRewindCyclingStatsRepositoryFactory(module, baseUrlProvider, schedulerProvider, accountKeyProvider, statsUrlBuilderProvider, gsonProvider);
  }

  public static OnRewindCyclingStatsRepository provideOnRewindCyclingStatsRepository(
      DataModule instance, String baseUrl, Scheduler scheduler,
      AccountKeyProvider accountKeyProvider, StatsUrlBuilder statsUrlBuilder, Gson gson) {
    // If the module returns null, this throws NullPointerException with the given message rather
    // than returning null to the caller.
    return Preconditions.checkNotNull(instance.provideOnRewindCyclingStatsRepository(baseUrl, scheduler, accountKeyProvider, statsUrlBuilder, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
