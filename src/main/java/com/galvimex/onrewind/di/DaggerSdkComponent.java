/*
 * Wires the SDK's objects in three nested levels. The outer component holds app-wide providers
 * built from the AppModule, DataModule and ParsingModule passed through its Builder. Each
 * createEventComponent call builds an EventComponentImpl with its own EventModule and per-event
 * providers, and each createStatsComponent call on that builds a StatsComponentImpl with its own
 * GameStatsModule. Inner levels read the outer provider fields directly, so a repository or
 * analytics manager obtained at any level is the instance held by the outer component. The view
 * models and the fragment are filled through the inject methods, which call the member injectors
 * one field at a time.
 */
package com.galvimex.onrewind.di;

import android.content.Context;

import com.google.gson.Gson;
import com.galvimex.onrewind.PlayerOrientationManager;
import com.galvimex.onrewind.analytics.OnRewindAnalytics;
import com.galvimex.onrewind.analytics.OnRewindAnalyticsManager;
import com.galvimex.onrewind.data.di.DataModule;
import com.galvimex.onrewind.data.di.DataModule_ProvideAccountAccountKeyProviderFactory;
import com.galvimex.onrewind.data.di.DataModule_ProvideAccountKeyHolderFactory;
import com.galvimex.onrewind.data.di.DataModule_ProvideEventConfigHolderFactory;
import com.galvimex.onrewind.data.di.DataModule_ProvideOnRewindCyclingStatsRepositoryFactory;
import com.galvimex.onrewind.data.di.DataModule_ProvideOnRewindFootballStatsRepositoryFactory;
import com.galvimex.onrewind.data.di.DataModule_ProvideOnRewindPreferenceFactory;
import com.galvimex.onrewind.data.di.DataModule_ProvideOnRewindRepositoryFactory;
import com.galvimex.onrewind.data.di.DataModule_ProvideStatsUrlBuilderFactory;
import com.galvimex.onrewind.data.di.ParsingModule;
import com.galvimex.onrewind.data.di.ParsingModule_ProvideGsonFactory;
import com.galvimex.onrewind.data.repository.EventConfigHolder;
import com.galvimex.onrewind.data.repository.StatsUrlBuilder;
import com.galvimex.onrewind.di.stats.GameStatsModule;
import com.galvimex.onrewind.di.stats.GameStatsModule_ProvideCompetitionStandingsInteractorFactory;
import com.galvimex.onrewind.di.stats.GameStatsModule_ProvideCyclingStandingsGroupUIMapperFactory;
import com.galvimex.onrewind.di.stats.GameStatsModule_ProvideCyclingStandingsUIMapperFactory;
import com.galvimex.onrewind.di.stats.StatsComponent;
import com.galvimex.onrewind.domain.interactor.GetCompetitionStandingsInteractor;
import com.galvimex.onrewind.domain.interactor.GetEventDataInteractor;
import com.galvimex.onrewind.domain.preferences.OnRewindPreferences;
import com.galvimex.onrewind.domain.repository.OnRewindRepository;
import com.galvimex.onrewind.domain.repository.stats.OnRewindCyclingStatsRepository;
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository;
import com.galvimex.onrewind.domain.tutorial.GetTutorialScreensForEventInteractor;
import com.galvimex.onrewind.domain.tutorial.TutorialManager;
import com.galvimex.onrewind.domain.util.AccountKeyHolder;
import com.galvimex.onrewind.domain.util.AccountKeyProvider;
import com.galvimex.onrewind.mediacontroller.IconStorage;
import com.galvimex.onrewind.ui.MarkerFilterHelper;
import com.galvimex.onrewind.ui.OnRewindPlayerFragment;
import com.galvimex.onrewind.ui.OnRewindPlayerFragmentViewModel;
import com.galvimex.onrewind.ui.OnRewindPlayerFragmentViewModel_MembersInjector;
import com.galvimex.onrewind.ui.OnRewindPlayerFragment_MembersInjector;
import com.galvimex.onrewind.ui.mapper.AdditionalCameraViewStateMapper;
import com.galvimex.onrewind.ui.mapper.CameraViewStateMapper;
import com.galvimex.onrewind.ui.mapper.ChallengerSelectionItemMapper;
import com.galvimex.onrewind.ui.mapper.MarkerSelectionItemMapper;
import com.galvimex.onrewind.ui.mapper.MarkerTypeSelectionItemMapper;
import com.galvimex.onrewind.ui.mapper.PageSectionMapper;
import com.galvimex.onrewind.ui.mapper.StreamToSourceMapper;
import com.galvimex.onrewind.ui.mapper.VideoToSourceMapper;
import com.galvimex.onrewind.ui.stats.cycling.CyclingStatsViewModel;
import com.galvimex.onrewind.ui.stats.cycling.CyclingStatsViewModel_MembersInjector;
import com.galvimex.onrewind.ui.stats.football.gamestats.GameStatsViewModel;
import com.galvimex.onrewind.ui.stats.football.gamestats.GameStatsViewModel_MembersInjector;
import com.galvimex.onrewind.ui.stats.football.latestresult.LatestResultViewModel;
import com.galvimex.onrewind.ui.stats.football.latestresult.LatestResultViewModel_MembersInjector;
import com.galvimex.onrewind.ui.stats.football.lineups.LineupsViewModel;
import com.galvimex.onrewind.ui.stats.football.lineups.LineupsViewModel_MembersInjector;
import com.galvimex.onrewind.ui.stats.football.standings.StandingsViewModel;
import com.galvimex.onrewind.ui.stats.football.standings.StandingsViewModel_MembersInjector;
import com.galvimex.onrewind.ui.util.NetworkUtil;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Providers wrapped in DoubleCheck.provider create their value on the first get() and return that
 * same value afterwards, so they act as one instance per DaggerSdkComponent. The base URL and
 * background scheduler providers are not wrapped and call the AppModule method again on every
 * get().
 */
public final class DaggerSdkComponent implements SdkComponent {
  private Provider<String> provideBaseUrlProvider;

  private Provider<Scheduler> provideBGSchedulerProvider;

  private Provider<AccountKeyHolder> provideAccountKeyHolderProvider;

  private Provider<AccountKeyProvider> provideAccountAccountKeyProvider;

  private Provider<StatsUrlBuilder> provideStatsUrlBuilderProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<EventConfigHolder> provideEventConfigHolderProvider;

  private Provider<OnRewindRepository> provideOnRewindRepositoryProvider;

  private Provider<Context> provideAppContextProvider;

  private Provider<OnRewindPreferences> provideOnRewindPreferenceProvider;

  private Provider<NetworkUtil> provideNetworkUtilProvider;

  private Provider<OnRewindFootballStatsRepository> provideOnRewindFootballStatsRepositoryProvider;

  private Provider<OnRewindAnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<IconStorage> provideSvgStorageProvider;

  private Provider<OnRewindCyclingStatsRepository> provideOnRewindCyclingStatsRepositoryProvider;

  /**
   * Kept alongside the factories so that unscoped lookups, such as the SDK customization read by
   * the event component, can reach the module directly at injection time.
   */
  private final AppModule appModule;

  /**
   * Private, so instances come only from Builder.build(), which ensures appModule is non-null and
   * supplies defaults for the other two modules.
   */
  private DaggerSdkComponent(
      AppModule appModuleParam, DataModule dataModuleParam, ParsingModule parsingModuleParam) {
    this.appModule = appModuleParam;
    // All provider fields are filled before the constructor returns, so createEventComponent can
    // rely on every one of them being set.
    initialize(appModuleParam, dataModuleParam, parsingModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final AppModule appModuleParam,
      final DataModule dataModuleParam,
      final ParsingModule parsingModuleParam) {
    // These two are plain factories without DoubleCheck, so each get() asks AppModule again and
    // every repository built below receives the result of its own call.
    this.provideBaseUrlProvider = AppModule_ProvideBaseUrlFactory.create(appModuleParam);
    this.provideBGSchedulerProvider = AppModule_ProvideBGSchedulerFactory.create(appModuleParam);
    // Assignment order matters because a factory captures the provider field as it is at create
    // time. Each provider must therefore be assigned before any factory that takes it, e.g. the
    // key holder before the account key provider built from it; swapping the two would pass null.
    this.provideAccountKeyHolderProvider =
        DoubleCheck.provider(DataModule_ProvideAccountKeyHolderFactory.create(dataModuleParam));
    this.provideAccountAccountKeyProvider =
        DoubleCheck.provider(
            DataModule_ProvideAccountAccountKeyProviderFactory.create(
                dataModuleParam, provideAccountKeyHolderProvider));
    this.provideStatsUrlBuilderProvider =
        DoubleCheck.provider(DataModule_ProvideStatsUrlBuilderFactory.create(dataModuleParam));
    this.provideGsonProvider =
        DoubleCheck.provider(ParsingModule_ProvideGsonFactory.create(parsingModuleParam));
    this.provideEventConfigHolderProvider =
        DoubleCheck.provider(DataModule_ProvideEventConfigHolderFactory.create(dataModuleParam));
    // The main repository receives the same key provider, URL builder, Gson and event config
    // holder instances as the football stats repository below.
    this.provideOnRewindRepositoryProvider =
        DoubleCheck.provider(
            DataModule_ProvideOnRewindRepositoryFactory.create(
                dataModuleParam,
                provideBaseUrlProvider,
                provideBGSchedulerProvider,
                provideAccountAccountKeyProvider,
                provideStatsUrlBuilderProvider,
                provideGsonProvider,
                provideEventConfigHolderProvider));
    // Assigned before the preference, network and SVG storage providers, which all take it.
    this.provideAppContextProvider =
        DoubleCheck.provider(AppModule_ProvideAppContextFactory.create(appModuleParam));
    this.provideOnRewindPreferenceProvider =
        DoubleCheck.provider(
            DataModule_ProvideOnRewindPreferenceFactory.create(
                dataModuleParam, provideAppContextProvider));
    this.provideNetworkUtilProvider =
        DoubleCheck.provider(
            AppModule_ProvideNetworkUtilFactory.create(appModuleParam, provideAppContextProvider));
    this.provideOnRewindFootballStatsRepositoryProvider =
        DoubleCheck.provider(
            DataModule_ProvideOnRewindFootballStatsRepositoryFactory.create(
                dataModuleParam,
                provideBaseUrlProvider,
                provideBGSchedulerProvider,
                provideAccountAccountKeyProvider,
                provideStatsUrlBuilderProvider,
                provideGsonProvider,
                provideEventConfigHolderProvider));
    this.provideAnalyticsManagerProvider =
        DoubleCheck.provider(AppModule_ProvideAnalyticsManagerFactory.create(appModuleParam));
    this.provideSvgStorageProvider =
        DoubleCheck.provider(
            AppModule_ProvideSvgStorageFactory.create(
                appModuleParam, provideAppContextProvider, provideBGSchedulerProvider));
    // Takes five of the shared providers; unlike the other two repositories it is not given the
    // event config holder.
    this.provideOnRewindCyclingStatsRepositoryProvider =
        DoubleCheck.provider(
            DataModule_ProvideOnRewindCyclingStatsRepositoryFactory.create(
                dataModuleParam,
                provideBaseUrlProvider,
                provideBGSchedulerProvider,
                provideAccountAccountKeyProvider,
                provideStatsUrlBuilderProvider,
                provideGsonProvider));
  }

  @Override
  public EventComponent createEventComponent() {
    return new EventComponentImpl();
  }

  /**
   * A non-static inner class: it reads the outer component's provider fields directly, so every
   * event component uses the same app-level repositories, preferences, network util and analytics
   * manager.
   */
  private final class EventComponentImpl implements EventComponent {
    private final EventModule eventModule;

    private Provider<StreamToSourceMapper> provideStreamToSourceMapperProvider;

    private Provider<VideoToSourceMapper> provideVideoToSourceMapperProvider;

    private Provider<AdditionalCameraViewStateMapper> provideAdditionCameraViewStateMapperProvider;

    private Provider<PageSectionMapper> providePageSectionMapperProvider;

    private Provider<MarkerFilterHelper> provideMarkerFilterHelperProvider;

    private Provider<CameraViewStateMapper> provideCameraViewStateMapperProvider;

    private Provider<MarkerTypeSelectionItemMapper> provideMarkerTypeSectionItemMapperProvider;

    private Provider<MarkerSelectionItemMapper> provideMarkerSectionItemMapperProvider;

    private Provider<OnRewindAnalytics> provideAnalyticsProvider;

    @SuppressWarnings("unchecked")
    private EventComponentImpl() {

      // The module must exist before initialize() runs, since every factory created there captures
      // it.
      this.eventModule = new EventModule();
      initialize();
    }

    /**
     * Unscoped: each call asks EventModule for a new interactor, though the repository and key
     * holder passed in are the outer singletons.
     */
    private GetEventDataInteractor getGetEventDataInteractor() {
      return EventModule_ProvideGetEventDataInteractorFactory.provideGetEventDataInteractor(
          eventModule,
          provideOnRewindRepositoryProvider.get(),
          provideAccountKeyHolderProvider.get());
    }

    /**
     * Unscoped, and called both by the tutorial-screens interactor getter and by the view model
     * injection, so one injection asks the module for a tutorial manager twice. Both calls are
     * given the same preferences singleton.
     */
    private TutorialManager getTutorialManager() {
      return EventModule_ProvideTutorialManagerFactory.provideTutorialManager(
          eventModule, provideOnRewindPreferenceProvider.get());
    }

    private GetTutorialScreensForEventInteractor getGetTutorialScreensForEventInteractor() {
      return EventModule_ProvideGetTutorialScreensForEventInteractorFactory
          .provideGetTutorialScreensForEventInteractor(eventModule, getTutorialManager());
    }

    /**
     * A new mapper on each call, but it receives the event-scoped marker filter helper. That is
     * the same instance injected into the view model as its marker filter and into the marker type
     * mapper.
     */
    private ChallengerSelectionItemMapper getChallengerSelectionItemMapper() {
      return EventModule_ProvideChallengerSectionItemMapperFactory
          .provideChallengerSectionItemMapper(eventModule, provideMarkerFilterHelperProvider.get());
    }

    /**
     * SDK customization is read from the outer AppModule on each call through the static provide
     * method rather than through a cached provider.
     */
    private PlayerOrientationManager getPlayerOrientationManager() {
      return EventModule_ProvidePlayerOrientationManagerFactory.providePlayerOrientationManager(
          eventModule,
          AppModule_ProvideSdkCustomizationFactory.provideSdkCustomization(
              DaggerSdkComponent.this.appModule));
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The marker filter helper is assigned before the marker type mapper that takes its
      // provider.
      this.provideVideoToSourceMapperProvider =
          DoubleCheck.provider(EventModule_ProvideVideoToSourceMapperFactory.create(eventModule));
      this.provideStreamToSourceMapperProvider =
          DoubleCheck.provider(EventModule_ProvideStreamToSourceMapperFactory.create(eventModule));
      this.provideAdditionCameraViewStateMapperProvider =
          DoubleCheck.provider(
              EventModule_ProvideAdditionCameraViewStateMapperFactory.create(eventModule));
      this.providePageSectionMapperProvider =
          DoubleCheck.provider(EventModule_ProvidePageSectionMapperFactory.create(eventModule));
      this.provideMarkerFilterHelperProvider =
          DoubleCheck.provider(EventModule_ProvideMarkerFilterHelperFactory.create(eventModule));
      this.provideCameraViewStateMapperProvider =
          DoubleCheck.provider(EventModule_ProvideCameraViewStateMapperFactory.create(eventModule));
      this.provideMarkerTypeSectionItemMapperProvider =
          DoubleCheck.provider(
              EventModule_ProvideMarkerTypeSectionItemMapperFactory.create(
                  eventModule, provideMarkerFilterHelperProvider));
      this.provideMarkerSectionItemMapperProvider =
          DoubleCheck.provider(EventModule_ProvideMarkerSectionItemMapperFactory.create(eventModule));
      // Wraps the outer analytics manager provider, which the outer constructor filled before any
      // event component could be created.
      this.provideAnalyticsProvider =
          DoubleCheck.provider(
              EventModule_ProvideAnalyticsFactory.create(
                  eventModule, provideAnalyticsManagerProvider));
    }

    @Override
    public void inject(OnRewindPlayerFragmentViewModel onRewindPlayerFragmentViewModel) {
      injectOnRewindPlayerFragmentViewModel(onRewindPlayerFragmentViewModel);
    }

    @Override
    public void inject(OnRewindPlayerFragment onRewindPlayerFragment) {
      injectOnRewindPlayerFragment(onRewindPlayerFragment);
    }

    /**
     * A stats component shares this event component's analytics instance and the outer
     * repositories.
     */
    @Override
    public StatsComponent createStatsComponent() {
      return new StatsComponentImpl();
    }

    /**
     * Sets each member in turn and returns the same instance. Scoped members come from the cached
     * providers, while the interactors, challenger mapper, tutorial page info mapper and tutorial
     * manager are requested anew on each injection.
     */
    private OnRewindPlayerFragmentViewModel injectOnRewindPlayerFragmentViewModel(
        OnRewindPlayerFragmentViewModel instance) {
      OnRewindPlayerFragmentViewModel_MembersInjector.injectGetEventDataInteractor(
          instance, getGetEventDataInteractor());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectGetTutorialScreensForEventInteractor(
          instance, getGetTutorialScreensForEventInteractor());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectVideoToSourceMapper(
          instance, provideVideoToSourceMapperProvider.get());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectStreamToSourceMapper(
          instance, provideStreamToSourceMapperProvider.get());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectAdditionalCameraViewStateMapper(
          instance, provideAdditionCameraViewStateMapperProvider.get());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectPageSectionMapper(
          instance, providePageSectionMapperProvider.get());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectMarkerFilter(
          instance, provideMarkerFilterHelperProvider.get());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectCameraViewStateMapper(
          instance, provideCameraViewStateMapperProvider.get());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectMarkerTypeSelectionItemMapper(
          instance, provideMarkerTypeSectionItemMapperProvider.get());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectChallengerSelectionItemMapper(
          instance, getChallengerSelectionItemMapper());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectMarkerSelectionItemMapper(
          instance, provideMarkerSectionItemMapperProvider.get());
      // No provider field exists for this mapper, so the module is asked for it directly on every
      // injection.
      OnRewindPlayerFragmentViewModel_MembersInjector.injectTutorialPageInfoMapper(
          instance, EventModule_ProvideTutorialPageInfoMapperFactory.provideTutorialPageInfoMapper(eventModule));
      OnRewindPlayerFragmentViewModel_MembersInjector.injectNetworkUtil(
          instance, provideNetworkUtilProvider.get());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectTutorialManager(
          instance, getTutorialManager());
      // The view model gets the football stats repository, the same instance the stats view models
      // receive.
      OnRewindPlayerFragmentViewModel_MembersInjector.injectStatsRepository(
          instance, provideOnRewindFootballStatsRepositoryProvider.get());
      OnRewindPlayerFragmentViewModel_MembersInjector.injectAnalytics(
          instance, provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Icon storage and analytics come from cached providers; the orientation manager, view
     * renderer and customization settings are obtained fresh on each injection.
     */
    private OnRewindPlayerFragment injectOnRewindPlayerFragment(OnRewindPlayerFragment instance) {
      OnRewindPlayerFragment_MembersInjector.injectIconStorage(
          instance, provideSvgStorageProvider.get());
      OnRewindPlayerFragment_MembersInjector.injectOrientationManager(
          instance, getPlayerOrientationManager());
      OnRewindPlayerFragment_MembersInjector.injectViewRenderer(
          instance, EventModule_ProvideViewRendererFactory.provideViewRenderer(eventModule));
      // The same module call is made inside getPlayerOrientationManager and again here, so the
      // fragment and its orientation manager each receive the result of a separate call.
      OnRewindPlayerFragment_MembersInjector.injectSdkCustomizationSettings(
          instance,
          AppModule_ProvideSdkCustomizationFactory.provideSdkCustomization(appModule));
      OnRewindPlayerFragment_MembersInjector.injectAnalytics(
          instance, provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Nested inside the event component, so it sees both this event component's providers and the
     * outer ones; it creates no providers of its own.
     */
    private final class StatsComponentImpl implements StatsComponent {
      private final GameStatsModule gameStatsModule;

      private StatsComponentImpl() {
        // This module is used only by the unscoped standings interactor and the two cycling
        // mappers below.
        this.gameStatsModule = new GameStatsModule();
      }

      /**
       * Builds a new interactor on each call, over the shared football stats repository.
       */
      private GetCompetitionStandingsInteractor getGetCompetitionStandingsInteractor() {
        return GameStatsModule_ProvideCompetitionStandingsInteractorFactory
            .provideCompetitionStandingsInteractor(
                gameStatsModule, provideOnRewindFootballStatsRepositoryProvider.get());
      }

      @Override
      public void inject(GameStatsViewModel gameStatsViewModel) {
        injectGameStatsViewModel(gameStatsViewModel);
      }

      @Override
      public void inject(LatestResultViewModel latestResultViewModel) {
        injectLatestResultViewModel(latestResultViewModel);
      }

      @Override
      public void inject(LineupsViewModel lineupsViewModel) {
        injectLineupsViewModel(lineupsViewModel);
      }

      @Override
      public void inject(StandingsViewModel standingsViewModel) {
        injectStandingsViewModel(standingsViewModel);
      }

      @Override
      public void inject(CyclingStatsViewModel cyclingStatsViewModel) {
        injectCyclingStatsViewModel(cyclingStatsViewModel);
      }

      @Override
      public OnRewindAnalytics getAnalytics() {
        return provideAnalyticsProvider.get();
      }

      /**
       * The game stats, latest result and lineups view models all receive the same outer football
       * repository instance.
       */
      private GameStatsViewModel injectGameStatsViewModel(GameStatsViewModel instance) {
        GameStatsViewModel_MembersInjector.injectRepository(
            instance, provideOnRewindFootballStatsRepositoryProvider.get());
        return instance;
      }

      private LatestResultViewModel injectLatestResultViewModel(LatestResultViewModel instance) {
        LatestResultViewModel_MembersInjector.injectRepository(
            instance, provideOnRewindFootballStatsRepositoryProvider.get());
        return instance;
      }

      private LineupsViewModel injectLineupsViewModel(LineupsViewModel instance) {
        LineupsViewModel_MembersInjector.injectRepository(
            instance, provideOnRewindFootballStatsRepositoryProvider.get());
        return instance;
      }

      private StandingsViewModel injectStandingsViewModel(StandingsViewModel instance) {
        StandingsViewModel_MembersInjector.injectCompetitionStandingsInteractor(
            instance, getGetCompetitionStandingsInteractor());
        return instance;
      }

      /**
       * The two UI mappers are requested from the module on each injection; the repository and
       * analytics are the cached instances.
       */
      private CyclingStatsViewModel injectCyclingStatsViewModel(CyclingStatsViewModel instance) {
        CyclingStatsViewModel_MembersInjector.injectCyclingRepository(
            instance, provideOnRewindCyclingStatsRepositoryProvider.get());
        CyclingStatsViewModel_MembersInjector.injectStandingsUIMapper(
            instance,
            GameStatsModule_ProvideCyclingStandingsUIMapperFactory.provideCyclingStandingsUIMapper(
                gameStatsModule));
        CyclingStatsViewModel_MembersInjector.injectStandingsGroupUIMapper(
            instance,
            GameStatsModule_ProvideCyclingStandingsGroupUIMapperFactory
                .provideCyclingStandingsGroupUIMapper(gameStatsModule));
        CyclingStatsViewModel_MembersInjector.injectAnalytics(
            instance, provideAnalyticsProvider.get());
        return instance;
      }
    }
  }

  /**
   * Setters may be called in any order, and called again to replace a module. build() can run more
   * than once, each call returning a separate component with its own singletons over the same
   * module objects.
   */
  public static final class Builder {
    private ParsingModule parsingModule;

    private DataModule dataModule;

    private AppModule appModule;

    private Builder() {}

    public Builder appModule(AppModule appModuleParam) {
      // Null is rejected at once with a NullPointerException rather than later at build().
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    public Builder dataModule(DataModule dataModuleParam) {
      this.dataModule = Preconditions.checkNotNull(dataModuleParam);
      return this;
    }

    public Builder parsingModule(ParsingModule parsingModuleParam) {
      this.parsingModule = Preconditions.checkNotNull(parsingModuleParam);
      return this;
    }

    public SdkComponent build() {
      // AppModule has no default, so build() throws IllegalStateException if appModule(...) was
      // never called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // DataModule and ParsingModule are optional: when unset, a no-argument instance is created
      // and stored in the builder, so a later build() reuses it.
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (parsingModule == null) {
        this.parsingModule = new ParsingModule();
      }
      return new DaggerSdkComponent(appModule, dataModule, parsingModule);
    }
  }
}
