/*
 * Fills sixteen fields of an OnRewindPlayerFragmentViewModel from Dagger providers. create() or
 * the constructor only stores the providers. Nothing is resolved until injectMembers, which pulls
 * one value from each provider and writes it straight into the matching view model field through a
 * public static setter. The data path runs provider, then get(), then setter, then field. The view
 * model's fields must therefore be visible within this package. The static setters can also be
 * called one at a time to set a single dependency without building the injector.
 */
package com.galvimex.onrewind.ui;

import com.galvimex.onrewind.analytics.OnRewindAnalytics;
import com.galvimex.onrewind.domain.interactor.GetEventDataInteractor;
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository;
import com.galvimex.onrewind.domain.tutorial.GetTutorialScreensForEventInteractor;
import com.galvimex.onrewind.domain.tutorial.TutorialManager;
import com.galvimex.onrewind.ui.mapper.AdditionalCameraViewStateMapper;
import com.galvimex.onrewind.ui.mapper.CameraViewStateMapper;
import com.galvimex.onrewind.ui.mapper.ChallengerSelectionItemMapper;
import com.galvimex.onrewind.ui.mapper.MarkerSelectionItemMapper;
import com.galvimex.onrewind.ui.mapper.MarkerTypeSelectionItemMapper;
import com.galvimex.onrewind.ui.mapper.PageSectionMapper;
import com.galvimex.onrewind.ui.mapper.StreamToSourceMapper;
import com.galvimex.onrewind.ui.mapper.TutorialPageInfoMapper;
import com.galvimex.onrewind.ui.mapper.VideoToSourceMapper;
import com.galvimex.onrewind.ui.util.NetworkUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond the providers, so one injector can fill any number of view model
 * instances.
 */
public final class OnRewindPlayerFragmentViewModel_MembersInjector implements MembersInjector<OnRewindPlayerFragmentViewModel> {
  /**
   * Each field keeps a Provider rather than the dependency itself, so building this injector calls
   * none of the sixteen providers.
   */
  private final Provider<GetEventDataInteractor> getEventDataInteractorProvider;

  private final Provider<GetTutorialScreensForEventInteractor> getTutorialScreensForEventInteractorProvider;

  private final Provider<VideoToSourceMapper> videoToSourceMapperProvider;

  private final Provider<StreamToSourceMapper> streamToSourceMapperProvider;

  private final Provider<AdditionalCameraViewStateMapper> additionalCameraViewStateMapperProvider;

  private final Provider<PageSectionMapper> pageSectionMapperProvider;

  /**
   * The type MarkerFilterHelper comes from this same package without an import, and it lands in
   * the view model's field named markerFilter.
   */
  private final Provider<MarkerFilterHelper> markerFilterProvider;

  private final Provider<CameraViewStateMapper> cameraViewStateMapperProvider;

  private final Provider<MarkerTypeSelectionItemMapper> markerTypeSelectionItemMapperProvider;

  private final Provider<ChallengerSelectionItemMapper> challengerSelectionItemMapperProvider;

  private final Provider<MarkerSelectionItemMapper> markerSelectionItemMapperProvider;

  private final Provider<TutorialPageInfoMapper> tutorialPageInfoMapperProvider;

  private final Provider<NetworkUtil> networkUtilProvider;

  private final Provider<TutorialManager> tutorialManagerProvider;

  /**
   * Shares its OnRewindFootballStatsRepository type with the competition standings factory's
   * provider; whether both get one repository instance depends on how that type is bound.
   */
  private final Provider<OnRewindFootballStatsRepository> statsRepositoryProvider;

  private final Provider<OnRewindAnalytics> analyticsProvider;

  /**
   * Parameter order must match the arguments create passes; because every Provider has a distinct
   * type argument, a swapped pair fails to compile instead of crossing dependencies.
   */
  public OnRewindPlayerFragmentViewModel_MembersInjector(
      Provider<GetEventDataInteractor> getEventDataInteractorProvider,
      Provider<GetTutorialScreensForEventInteractor> getTutorialScreensForEventInteractorProvider,
      Provider<VideoToSourceMapper> videoToSourceMapperProvider,
      Provider<StreamToSourceMapper> streamToSourceMapperProvider,
      Provider<AdditionalCameraViewStateMapper> additionalCameraViewStateMapperProvider,
      Provider<PageSectionMapper> pageSectionMapperProvider,
      Provider<MarkerFilterHelper> markerFilterProvider,
      Provider<CameraViewStateMapper> cameraViewStateMapperProvider,
      Provider<MarkerTypeSelectionItemMapper> markerTypeSelectionItemMapperProvider,
      Provider<ChallengerSelectionItemMapper> challengerSelectionItemMapperProvider,
      Provider<MarkerSelectionItemMapper> markerSelectionItemMapperProvider,
      Provider<TutorialPageInfoMapper> tutorialPageInfoMapperProvider,
      Provider<NetworkUtil> networkUtilProvider, Provider<TutorialManager> tutorialManagerProvider,
      Provider<OnRewindFootballStatsRepository> statsRepositoryProvider,
      Provider<OnRewindAnalytics> analyticsProvider) {
    // No null checks are made here; a null provider is stored as is and only fails with a
    // NullPointerException when injectMembers calls get() on it.
    this.getEventDataInteractorProvider = getEventDataInteractorProvider;
    this.getTutorialScreensForEventInteractorProvider = getTutorialScreensForEventInteractorProvider;
    this.videoToSourceMapperProvider = videoToSourceMapperProvider;
    this.streamToSourceMapperProvider = streamToSourceMapperProvider;
    this.additionalCameraViewStateMapperProvider = additionalCameraViewStateMapperProvider;
    this.pageSectionMapperProvider = pageSectionMapperProvider;
    this.markerFilterProvider = markerFilterProvider;
    this.cameraViewStateMapperProvider = cameraViewStateMapperProvider;
    this.markerTypeSelectionItemMapperProvider = markerTypeSelectionItemMapperProvider;
    this.challengerSelectionItemMapperProvider = challengerSelectionItemMapperProvider;
    this.markerSelectionItemMapperProvider = markerSelectionItemMapperProvider;
    this.tutorialPageInfoMapperProvider = tutorialPageInfoMapperProvider;
    this.networkUtilProvider = networkUtilProvider;
    this.tutorialManagerProvider = tutorialManagerProvider;
    this.statsRepositoryProvider = statsRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface, so callers see only injectMembers; it
   * builds the same object as the constructor with the same arguments in the same order.
   */
  public static MembersInjector<OnRewindPlayerFragmentViewModel> create(
      Provider<GetEventDataInteractor> getEventDataInteractorProvider,
      Provider<GetTutorialScreensForEventInteractor> getTutorialScreensForEventInteractorProvider,
      Provider<VideoToSourceMapper> videoToSourceMapperProvider,
      Provider<StreamToSourceMapper> streamToSourceMapperProvider,
      Provider<AdditionalCameraViewStateMapper> additionalCameraViewStateMapperProvider,
      Provider<PageSectionMapper> pageSectionMapperProvider,
      Provider<MarkerFilterHelper> markerFilterProvider,
      Provider<CameraViewStateMapper> cameraViewStateMapperProvider,
      Provider<MarkerTypeSelectionItemMapper> markerTypeSelectionItemMapperProvider,
      Provider<ChallengerSelectionItemMapper> challengerSelectionItemMapperProvider,
      Provider<MarkerSelectionItemMapper> markerSelectionItemMapperProvider,
      Provider<TutorialPageInfoMapper> tutorialPageInfoMapperProvider,
      Provider<NetworkUtil> networkUtilProvider, Provider<TutorialManager> tutorialManagerProvider,
      Provider<OnRewindFootballStatsRepository> statsRepositoryProvider,
      Provider<OnRewindAnalytics> analyticsProvider) {
    return new OnRewindPlayerFragmentViewModel_MembersInjector(getEventDataInteractorProvider, getTutorialScreensForEventInteractorProvider, videoToSourceMapperProvider, streamToSourceMapperProvider, additionalCameraViewStateMapperProvider, pageSectionMapperProvider, markerFilterProvider, cameraViewStateMapperProvider, markerTypeSelectionItemMapperProvider, challengerSelectionItemMapperProvider, markerSelectionItemMapperProvider, tutorialPageInfoMapperProvider, networkUtilProvider, tutorialManagerProvider, statsRepositoryProvider, analyticsProvider);
  }

  /**
   * Writes the fields in declaration order and must run before the view model reads any of them.
   * If a provider throws partway, for example at markerFilterProvider.get(), the six fields before
   * it are already set and the remaining nine keep whatever values they held before the call.
   */
  @Override
  public void injectMembers(OnRewindPlayerFragmentViewModel instance) {
    // Every provider's get() runs once per injectMembers call, so injecting the same instance
    // twice calls all sixteen providers again and overwrites each field.
    injectGetEventDataInteractor(instance, getEventDataInteractorProvider.get());
    injectGetTutorialScreensForEventInteractor(instance, getTutorialScreensForEventInteractorProvider.get());
    injectVideoToSourceMapper(instance, videoToSourceMapperProvider.get());
    injectStreamToSourceMapper(instance, streamToSourceMapperProvider.get());
    injectAdditionalCameraViewStateMapper(instance, additionalCameraViewStateMapperProvider.get());
    injectPageSectionMapper(instance, pageSectionMapperProvider.get());
    // The provider name markerFilterProvider and the setter injectMarkerFilter both follow the
    // view model's field name rather than the MarkerFilterHelper type.
    injectMarkerFilter(instance, markerFilterProvider.get());
    injectCameraViewStateMapper(instance, cameraViewStateMapperProvider.get());
    injectMarkerTypeSelectionItemMapper(instance, markerTypeSelectionItemMapperProvider.get());
    injectChallengerSelectionItemMapper(instance, challengerSelectionItemMapperProvider.get());
    injectMarkerSelectionItemMapper(instance, markerSelectionItemMapperProvider.get());
    injectTutorialPageInfoMapper(instance, tutorialPageInfoMapperProvider.get());
    injectNetworkUtil(instance, networkUtilProvider.get());
    injectTutorialManager(instance, tutorialManagerProvider.get());
    // The repository arrives already built from its provider; this injector does not check it or
    // configure it.
    injectStatsRepository(instance, statsRepositoryProvider.get());
    // The same OnRewindAnalytics type is also injected into OnRewindPlayerFragment by its own
    // injector, and each injector asks its own provider.
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * A plain field assignment with no null check: passing null stores null, and a later call
   * replaces the earlier value.
   */
  public static void injectGetEventDataInteractor(OnRewindPlayerFragmentViewModel instance,
      GetEventDataInteractor getEventDataInteractor) {
    instance.getEventDataInteractor = getEventDataInteractor;
  }

  public static void injectGetTutorialScreensForEventInteractor(
      OnRewindPlayerFragmentViewModel instance,
      GetTutorialScreensForEventInteractor getTutorialScreensForEventInteractor) {
    instance.getTutorialScreensForEventInteractor = getTutorialScreensForEventInteractor;
  }

  public static void injectVideoToSourceMapper(OnRewindPlayerFragmentViewModel instance,
      VideoToSourceMapper videoToSourceMapper) {
    instance.videoToSourceMapper = videoToSourceMapper;
  }

  public static void injectStreamToSourceMapper(OnRewindPlayerFragmentViewModel instance,
      StreamToSourceMapper streamToSourceMapper) {
    instance.streamToSourceMapper = streamToSourceMapper;
  }

  public static void injectAdditionalCameraViewStateMapper(OnRewindPlayerFragmentViewModel instance,
      AdditionalCameraViewStateMapper additionalCameraViewStateMapper) {
    instance.additionalCameraViewStateMapper = additionalCameraViewStateMapper;
  }

  public static void injectPageSectionMapper(OnRewindPlayerFragmentViewModel instance,
      PageSectionMapper pageSectionMapper) {
    instance.pageSectionMapper = pageSectionMapper;
  }

  /**
   * The parameter type MarkerFilterHelper is stored under the view model's markerFilter field, so
   * renaming either side means changing this setter.
   */
  public static void injectMarkerFilter(OnRewindPlayerFragmentViewModel instance,
      MarkerFilterHelper markerFilter) {
    instance.markerFilter = markerFilter;
  }

  public static void injectCameraViewStateMapper(OnRewindPlayerFragmentViewModel instance,
      CameraViewStateMapper cameraViewStateMapper) {
    instance.cameraViewStateMapper = cameraViewStateMapper;
  }

  public static void injectMarkerTypeSelectionItemMapper(OnRewindPlayerFragmentViewModel instance,
      MarkerTypeSelectionItemMapper markerTypeSelectionItemMapper) {
    instance.markerTypeSelectionItemMapper = markerTypeSelectionItemMapper;
  }

  public static void injectChallengerSelectionItemMapper(OnRewindPlayerFragmentViewModel instance,
      ChallengerSelectionItemMapper challengerSelectionItemMapper) {
    instance.challengerSelectionItemMapper = challengerSelectionItemMapper;
  }

  public static void injectMarkerSelectionItemMapper(OnRewindPlayerFragmentViewModel instance,
      MarkerSelectionItemMapper markerSelectionItemMapper) {
    instance.markerSelectionItemMapper = markerSelectionItemMapper;
  }

  public static void injectTutorialPageInfoMapper(OnRewindPlayerFragmentViewModel instance,
      TutorialPageInfoMapper tutorialPageInfoMapper) {
    instance.tutorialPageInfoMapper = tutorialPageInfoMapper;
  }

  public static void injectNetworkUtil(OnRewindPlayerFragmentViewModel instance,
      NetworkUtil networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectTutorialManager(OnRewindPlayerFragmentViewModel instance,
      TutorialManager tutorialManager) {
    instance.tutorialManager = tutorialManager;
  }

  /**
   * Replaces whatever repository the view model held; nothing here releases or closes the previous
   * one.
   */
  public static void injectStatsRepository(OnRewindPlayerFragmentViewModel instance,
      OnRewindFootballStatsRepository statsRepository) {
    instance.statsRepository = statsRepository;
  }

  public static void injectAnalytics(OnRewindPlayerFragmentViewModel instance,
      OnRewindAnalytics analytics) {
    instance.analytics = analytics;
  }
}
