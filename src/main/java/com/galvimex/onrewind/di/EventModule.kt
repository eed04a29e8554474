/*
 * Dagger module for the event subcomponent, binding the mappers, helpers, interactors, tutorial
 * pieces and analytics used by one event's player screen. Bindings marked @EventScope are created
 * once per EventComponent and shared inside it. Unscoped bindings are built anew on every
 * injection. MarkerFilterHelper is event-scoped, so the marker-type mapper and the challenger
 * mapper receive the same instance within one event. Objects such as the repository, preferences,
 * settings and analytics manager are bound outside this module.
 */
package com.galvimex.onrewind.di

import com.galvimex.onrewind.PlayerOrientationManager
import com.galvimex.onrewind.SdkCustomizationSettings
import com.galvimex.onrewind.analytics.OnRewindAnalytics
import com.galvimex.onrewind.analytics.OnRewindAnalyticsManager
import com.galvimex.onrewind.data.TutorialManagerImpl
import com.galvimex.onrewind.domain.interactor.GetEventDataInteractor
import com.galvimex.onrewind.domain.preferences.OnRewindPreferences
import com.galvimex.onrewind.domain.repository.OnRewindRepository
import com.galvimex.onrewind.domain.tutorial.GetTutorialScreensForEventInteractor
import com.galvimex.onrewind.domain.tutorial.TutorialManager
import com.galvimex.onrewind.domain.util.AccountKeyHolder
import com.galvimex.onrewind.ui.MarkerFilterHelper
import com.galvimex.onrewind.ui.mapper.AdditionalCameraViewStateMapper
import com.galvimex.onrewind.ui.mapper.CameraViewStateMapper
import com.galvimex.onrewind.ui.mapper.ChallengerSelectionItemMapper
import com.galvimex.onrewind.ui.mapper.MarkerSelectionItemMapper
import com.galvimex.onrewind.ui.mapper.MarkerTypeSelectionItemMapper
import com.galvimex.onrewind.ui.mapper.PageSectionMapper
import com.galvimex.onrewind.ui.mapper.StreamToSourceMapper
import com.galvimex.onrewind.ui.mapper.TutorialPageInfoMapper
import com.galvimex.onrewind.ui.mapper.VideoToSourceMapper
import com.galvimex.onrewind.ui.util.viewrenderer.ViewRenderer
import com.galvimex.onrewind.ui.util.viewrenderer.ViewRendererImpl
import dagger.Module
import dagger.Provides

@Module
class EventModule {
    /**
     * Unscoped, so each injection gets a new interactor. Any state lives in the repository and
     * account key holder it wraps, which come from outside this module.
     */
    @Provides
    fun provideGetEventDataInteractor(onRewindRepository: OnRewindRepository, accountKeyHolder: AccountKeyHolder) : GetEventDataInteractor {
        return GetEventDataInteractor(onRewindRepository, accountKeyHolder)
    }

    @EventScope
    @Provides
    fun provideVideoToSourceMapper(): VideoToSourceMapper = VideoToSourceMapper()

    @EventScope
    @Provides
    fun provideStreamToSourceMapper(): StreamToSourceMapper = StreamToSourceMapper()

    @EventScope
    @Provides
    fun providePageSectionMapper(): PageSectionMapper = PageSectionMapper()

    @EventScope
    @Provides
    fun provideAdditionCameraViewStateMapper(): AdditionalCameraViewStateMapper = AdditionalCameraViewStateMapper()

    @EventScope
    @Provides
    fun provideCameraViewStateMapper(): CameraViewStateMapper = CameraViewStateMapper()

    @EventScope
    @Provides
    fun provideMarkerFilterHelper(): MarkerFilterHelper = MarkerFilterHelper()

    /**
     * Receives the event-scoped MarkerFilterHelper, the same instance the challenger mapper gets.
     */
    @EventScope
    @Provides
    fun provideMarkerTypeSectionItemMapper(markerFilterHelper: MarkerFilterHelper): MarkerTypeSelectionItemMapper = MarkerTypeSelectionItemMapper(markerFilterHelper)

    @EventScope
    @Provides
    fun provideMarkerSectionItemMapper(): MarkerSelectionItemMapper = MarkerSelectionItemMapper()

    /**
     * The landscape-only flag is read once, when the manager is built, and passed in as a fixed
     * value. The manager is unscoped, so every injection reads the flag again.
     */
    @Provides
    fun providePlayerOrientationManager(customizationSettings: SdkCustomizationSettings): PlayerOrientationManager = PlayerOrientationManager(customizationSettings.isLandScapeOnly())

    /**
     * Unscoped, unlike the other marker mappers, yet it still shares the event-scoped
     * MarkerFilterHelper.
     */
    @Provides
    fun provideChallengerSectionItemMapper(markerFilterHelper: MarkerFilterHelper): ChallengerSelectionItemMapper = ChallengerSelectionItemMapper(markerFilterHelper)

    @Provides
    fun provideViewRenderer(): ViewRenderer = ViewRendererImpl()

    /**
     * Each injection builds a new TutorialManagerImpl over the injected preferences.
     */
    @Provides
    fun provideTutorialManager(prefs: OnRewindPreferences): TutorialManager = TutorialManagerImpl(prefs)

    /**
     * Unscoped, so each interactor wraps a freshly built TutorialManager from the binding above.
     */
    @Provides
    fun provideGetTutorialScreensForEventInteractor(manager: TutorialManager) = GetTutorialScreensForEventInteractor(manager)

    @Provides
    fun provideTutorialPageInfoMapper(): TutorialPageInfoMapper = TutorialPageInfoMapper()

    /**
     * Scoped, so one analytics object from createAnalytics() serves the whole event. Without the
     * scope, each injection would call createAnalytics() again.
     */
    @EventScope
    @Provides
    fun provideAnalytics(analyticsManager: OnRewindAnalyticsManager): OnRewindAnalytics = analyticsManager.createAnalytics()
}
