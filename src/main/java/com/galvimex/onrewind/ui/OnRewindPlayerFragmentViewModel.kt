/*
 * Backs an event player screen: after `injectDeps`, `loadData` polls the event every 30 seconds
 * and spreads each result over LiveData for the timeline, markers, cameras, placeholder, playback
 * source and which content screen to show. The player reports back into it: tracks, speed and
 * progress become settings lists, marker highlighting and seek positions. `currentProgress` and
 * `videoOffset` are shared by marker selection, parent-marker highlighting and stream switching,
 * which convert between stream time and event time. Tutorial display is triggered by the first
 * positive progress together with the controller mode. Loading stops in `stopLoading`, which
 * `onCleared` also calls.
 */
package com.galvimex.onrewind.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.VideoTrack
import com.galvimex.onrewind.R
import com.galvimex.onrewind.analytics.OnRewindAnalytics
import com.galvimex.onrewind.di.EventComponent
import com.galvimex.onrewind.domain.entity.TutorialScreen
import com.galvimex.onrewind.domain.entity.event.Challenger
import com.galvimex.onrewind.domain.entity.event.EventData
import com.galvimex.onrewind.domain.entity.event.EventType
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.MarkerType
import com.galvimex.onrewind.domain.entity.event.OnRewindModule
import com.galvimex.onrewind.domain.entity.event.PlayerPlaceholder
import com.galvimex.onrewind.domain.entity.event.StatsConfigurationInfo
import com.galvimex.onrewind.domain.entity.event.Stream
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import com.galvimex.onrewind.domain.entity.event.hasStats
import com.galvimex.onrewind.domain.exception.ContentIsGeoblockedException
import com.galvimex.onrewind.domain.interactor.GetEventDataInteractor
import com.galvimex.onrewind.domain.navigation.ContentScreen
import com.galvimex.onrewind.domain.navigation.PlayerScreen
import com.galvimex.onrewind.domain.repository.stats.OnRewindFootballStatsRepository
import com.galvimex.onrewind.domain.tutorial.GetTutorialScreensForEventInteractor
import com.galvimex.onrewind.domain.tutorial.TutorialManager
import com.galvimex.onrewind.domain.util.ResultData
import com.galvimex.onrewind.mediacontroller.MediaControllerMode
import com.galvimex.onrewind.ui.base.SingleLiveEvent
import com.galvimex.onrewind.ui.filter.entity.MarkerSectionItem
import com.galvimex.onrewind.ui.filter.entity.PageSection
import com.galvimex.onrewind.ui.filter.entity.SectionItem
import com.galvimex.onrewind.ui.mapper.AdditionalCameraViewStateMapper
import com.galvimex.onrewind.ui.mapper.CameraViewStateMapper
import com.galvimex.onrewind.ui.mapper.ChallengerSelectionItemMapper
import com.galvimex.onrewind.ui.mapper.MarkerSelectionItemMapper
import com.galvimex.onrewind.ui.mapper.MarkerTypeSelectionItemMapper
import com.galvimex.onrewind.ui.mapper.PageSectionMapper
import com.galvimex.onrewind.ui.mapper.StreamToSourceMapper
import com.galvimex.onrewind.ui.mapper.TutorialPageInfoMapper
import com.galvimex.onrewind.ui.mapper.VideoToSourceMapper
import com.galvimex.onrewind.ui.muticam.AdditionalCameraViewState
import com.galvimex.onrewind.ui.muticam.CameraViewState
import com.galvimex.onrewind.ui.player.OnRewindSource
import com.galvimex.onrewind.ui.settings.AudioSettingsCategory
import com.galvimex.onrewind.ui.settings.AudioTrackSettingsItem
import com.galvimex.onrewind.ui.settings.HelpSettingsCategory
import com.galvimex.onrewind.ui.settings.QualitySettingsCategory
import com.galvimex.onrewind.ui.settings.SettingsCategoryItem
import com.galvimex.onrewind.ui.settings.SpeedSettingsCategory
import com.galvimex.onrewind.ui.settings.SpeedSettingsItem
import com.galvimex.onrewind.ui.settings.VideoTrackSettingsItem
import com.galvimex.onrewind.ui.stats.common.viewmodel.wrapWithResult
import com.galvimex.onrewind.ui.tutorial2.TutorialPageInfo
import com.galvimex.onrewind.ui.util.NetworkUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.max

class OnRewindPlayerFragmentViewModel : ViewModel() {

    companion object {
        private const val TAG = "OnRewindPlayerVM"
        /**
         * Speeds offered in the speed settings list; an item is marked selected only on exact
         * float equality with `currentPlaybackSpeed`, so a reported speed outside this list
         * selects no item.
         */
        private val VIDEO_SPEEDS = floatArrayOf(0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f)
    }

    /**
     * All injected fields are lateinit, so any method that reaches one before `injectDeps` has run
     * throws `UninitializedPropertyAccessException`.
     */
    @Inject
    lateinit var getEventDataInteractor: GetEventDataInteractor
    @Inject
    lateinit var getTutorialScreensForEventInteractor: GetTutorialScreensForEventInteractor
    @Inject
    lateinit var statsRepository: OnRewindFootballStatsRepository
    @Inject
    lateinit var analytics: OnRewindAnalytics

    @Inject
    lateinit var markerFilter: MarkerFilterHelper
    @Inject
    lateinit var markerSelectionItemMapper: MarkerSelectionItemMapper
    @Inject
    lateinit var challengerSelectionItemMapper: ChallengerSelectionItemMapper
    @Inject
    lateinit var markerTypeSelectionItemMapper: MarkerTypeSelectionItemMapper
    @Inject
    lateinit var pageSectionMapper: PageSectionMapper
    @Inject
    lateinit var streamToSourceMapper: StreamToSourceMapper
    @Inject
    lateinit var videoToSourceMapper: VideoToSourceMapper
    @Inject
    lateinit var cameraViewStateMapper: CameraViewStateMapper
    @Inject
    lateinit var additionalCameraViewStateMapper: AdditionalCameraViewStateMapper
    @Inject
    lateinit var tutorialPageInfoMapper: TutorialPageInfoMapper

    @Inject
    lateinit var tutorialManager: TutorialManager
    @Inject
    lateinit var networkUtil: NetworkUtil

    /**
     * Null until the player reports tracks; `updateSettingsCategories` treats null as an empty
     * list, and the item builders publish null.
     */
    private var audioTracks: List<AudioTrack>? = null
    private var currentAudioTrack: AudioTrack? = null
    private var videoTracks: List<VideoTrack>? = null
    private var currentVideoTrack: VideoTrack? = null
    private var isPlaybackSpeedSupported: Boolean = false
    /**
     * -1 stands for "not reported yet"; the speed category is added only when this is above zero.
     */
    private var currentPlaybackSpeed: Float = -1f

    private var eventData: EventData? = null
    private var disposable: Disposable? = null

    private var statsDisposable: Disposable? = null
    private var menuDisposable: Disposable? = null

    /**
     * Set when playback first starts outside ENRICHED mode, read by `onControllerModeUpdated`, and
     * cleared by `showTutorialForEvent`.
     */
    private var showTutorialWhenEnterEnrichedMode = false
    private var currentControllerMode: MediaControllerMode? = null

    val parentMarkersData = MutableLiveData<List<PageSection<MarkerSectionItem>>>()
    val markersTypesData = MutableLiveData<List<PageSection<SectionItem>>>()
    val filteredMarkersData = MutableLiveData<List<Marker>>()
    val sourceData = MutableLiveData<OnRewindSource<*>?>()
    val timelineInfoData = MutableLiveData<TimelineInfo>()
    val seekRequest = SingleLiveEvent<Long>()
    val additionalCameras = MutableLiveData<List<AdditionalCameraViewState>>()
    val mainCamera = MutableLiveData<CameraViewState>()
    /**
     * Offset of the currently selected stream; null until a stream is selected, and every reader
     * then uses 0.
     */
    val videoOffset = MutableLiveData<Long>()
    val eventModules = MutableLiveData<Set<OnRewindModule>>()
    val currentContentScreen = MutableLiveData<ContentScreen>().apply { value = ContentScreen.LOADING }
    val currentPlayerScreen = MutableLiveData<PlayerScreen>().apply { value = PlayerScreen.NONE }
    val playerPlaceholder = MutableLiveData<PlayerPlaceholder>()
    val errorScreenMessage = MutableLiveData<Int>()

    val playerVideoTrack = MutableLiveData<VideoTrack>()
    val playerAudioTrack = MutableLiveData<AudioTrack>()
    val playerVideoSpeed = MutableLiveData<Float>()

    val settingsCategories = MutableLiveData<List<SettingsCategoryItem<*>>>()
    val settingsVideoTracks = MutableLiveData<List<VideoTrackSettingsItem>>()
    val settingsAudioTracks = MutableLiveData<List<AudioTrackSettingsItem>>()
    val settingsVideoSpeed = MutableLiveData<List<SpeedSettingsItem>>()

    val tutorialVisibility = MutableLiveData<Boolean>().apply { value = false }
    val tutorialPages = MutableLiveData<List<TutorialPageInfo>>()

    val statsPages = MutableLiveData<StatsConfigurationInfo>()

    private var markers: List<Marker> = emptyList()
    private var parentMarkers: List<Marker> = emptyList()
    private var filterableMarkerTypes: List<MarkerType> = emptyList()
    /**
     * -1 means no progress reported yet; `onProgressUpdated` treats the step from 0 or less to
     * above 0 as playback having started.
     */
    private var currentProgress = -1L

    fun injectDeps(eventComponent: EventComponent) {
        eventComponent.inject(this)
    }

    /**
     * Pages are fetched only when the tutorial is not already visible. It becomes visible only if
     * the mapped list is non-empty. The pending flag is cleared in every case, so a pending
     * request is consumed even when nothing is shown.
     */
    private fun showTutorialForEvent(event: EventData) {
        if (tutorialVisibility.value != true) {
            tutorialPages.value = getTutorialScreensForEventInteractor.execute(event)
                    .map { tutorialPageInfoMapper.map(it) }
            tutorialVisibility.value = !tutorialPages.value.isNullOrEmpty()
        }
        showTutorialWhenEnterEnrichedMode = false
    }

    /**
     * Without `force`, the current screen stays as it is while reloading, so a refresh behind a
     * visible player does not flash the loading screen.
     */
    fun loadData(params: PlayerParameters, force: Boolean = false) {
        if (force) currentContentScreen.value = ContentScreen.LOADING

        // Disposing first ensures that only one polling loop runs, even when `loadData` is called
        // repeatedly.
        disposable?.dispose()
        // Reload event data every 30 seconds
        disposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                .switchMap {
                    // `interval(0, 30 s)` ticks at once and then every 30 seconds; `switchMap`
                    // drops a request still in flight when the next tick arrives, so a stale
                    // response is never delivered after a newer one.
                    getEventDataInteractor.execute(params).wrapWithResult().toObservable()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ResultData<EventData>>() {
                    override fun onNext(result: ResultData<EventData>) {
                        // A success carrying null is ignored. Stats pages are published only when
                        // the event has stats, otherwise the previous value stays.
                        if (result.isSuccess) {
                            result.getOrNull()?.let { event ->
                                eventData = event
                                onEventLoaded(event)
                                if (event.hasStats()) {
                                    statsPages.value = StatsConfigurationInfo(event.sportType, event.modules)
                                }
                            }
                        } else if (currentContentScreen.value != ContentScreen.PLAYER) {
                            handleError(result.error())
                        }
                    }

                    override fun onComplete() {
                    }

                    // A throwable reaching here ends the Rx subscription, so polling stops until
                    // `loadData` is called again.
                    override fun onError(throwable: Throwable) {
                        handleError(throwable)
                    }
                })
    }

    /**
     * Geoblocking shows the placeholder with the exception message. An `IOException` while the
     * network is disconnected shows the no-connection text. Anything else shows service
     * unavailable; for example, an `IOException` with the network connected falls through to
     * service unavailable. The source is cleared in every branch, so a later successful live or
     * replay load picks a source again.
     */
    private fun handleError(e: Throwable?) {
        if (e is ContentIsGeoblockedException) {
            playerPlaceholder.postValue(PlayerPlaceholder(e.message, null))
            currentContentScreen.value = ContentScreen.PLACEHOLDER
        } else {
            val messageRes =
                    if (e is IOException && !networkUtil.isNetworkConnected())
                        R.string.onrewind_error_screen_no_connection
                    else
                        R.string.onrewind_error_screen_service_unavailable
            errorScreenMessage.value = messageRes
            currentContentScreen.value = ContentScreen.ERROR
        }
        sourceData.value = null
    }

    fun stopLoading() {
        disposable?.dispose()
        statsDisposable?.dispose()
        menuDisposable?.dispose()
    }

    /**
     * Marker lists are stored before the three update calls, which read those fields rather than
     * the event.
     */
    private fun onEventLoaded(event: EventData) {
        analytics.updateEventData(event)

        // Must be set before `updateFilterMarkerTypeData`, which reads the challengers from this
        // LiveData.
        timelineInfoData.value = event.timelineInfo

        markers = event.markers
        filterableMarkerTypes = event.filterableTypes
        parentMarkers = event.parentMarkers
        updateMarkersData()
        updateParentMarkersData()
        updateFilterMarkerTypeData()

        // With no main stream, the previous main camera state is kept unchanged.
        event.mainStream?.also {
            updateMainCamera(it)
        }
        updateAdditionalStreams(event.additionalStreams)

        playerPlaceholder.value = event.placeholder
        eventModules.value = event.modules

        // Live events select the main stream only when no source exists yet, through
        // `onStreamSelected`, so the offset and camera flags are set as well. A replay maps its
        // video once, without touching the offset. LIVE_OFF always drops the source. UNKNOWN
        // leaves whatever source was there.
        when (event.eventType) {
            EventType.LIVE_ON, EventType.LIVE_DM -> {
                // Keep the current source if a stream is already selected
                if (sourceData.value == null) {
                    event.mainStream?.let { onStreamSelected(it) }
                }
            }
            EventType.REPLAY -> {
                if (sourceData.value == null) {
                    sourceData.value = event.video?.let { videoToSourceMapper.map(it) }
                }
            }
            EventType.LIVE_OFF -> {
                sourceData.value = null
            }
            EventType.UNKNOWN -> Unit
        }

        // Derived from the source after every successful poll, so a later success replaces an
        // error screen with the player or the placeholder.
        currentContentScreen.value =
                if (sourceData.value == null) ContentScreen.PLACEHOLDER
                else ContentScreen.PLAYER
    }

    /**
     * Each track or speed callback rebuilds the category list too, because a category depends on
     * both the list size and the current selection.
     */
    fun onAudioTracksAvailable(tracks: List<AudioTrack>) {
        audioTracks = tracks
        updateSettingsCategories()
        updateSettingsAudioTrackItems()
    }

    fun currentAudioTrack(audioTrack: AudioTrack) {
        currentAudioTrack = audioTrack
        updateSettingsCategories()
        updateSettingsAudioTrackItems()
    }

    /**
     * Only requests a change; `currentAudioTrack` is not updated here, so settings keep the old
     * selection until `currentAudioTrack(...)` is called. Video tracks and speed follow the same
     * pattern below.
     */
    fun selectAudioTrack(audioTrack: AudioTrack) {
        if (audioTrack != currentAudioTrack) {
            playerAudioTrack.value = audioTrack
        }
    }

    fun onVideoTracksAvailable(tracks: List<VideoTrack>) {
        videoTracks = tracks
        updateSettingsCategories()
        updateSettingsVideoTrackItems()
    }

    fun currentVideoTrack(videoTrack: VideoTrack) {
        currentVideoTrack = videoTrack
        updateSettingsCategories()
        updateSettingsVideoTrackItems()
    }

    fun selectVideoTrack(videoTrack: VideoTrack) {
        if (videoTrack != currentVideoTrack) {
            playerVideoTrack.value = videoTrack
        }
    }

    fun setPlaybackSpeedSupported(supported: Boolean) {
        isPlaybackSpeedSupported = supported
        updateSettingsCategories()
        updateSettingsVideoSpeedItems()
    }

    fun currentPlaybackSpeed(value: Float) {
        currentPlaybackSpeed = value
        updateSettingsCategories()
        updateSettingsVideoSpeedItems()
    }

    fun selectPlaybackSpeed(value: Float) {
        if (value != currentPlaybackSpeed) {
            playerVideoSpeed.value = value
        }
    }

    /**
     * Example: -1 → 1500 triggers the tutorial (or marks it pending), 1500 → 3000 does not, and a
     * drop to 0 followed by a positive value triggers it again. Parent markers are recomputed on
     * every update, because their highlighting depends on progress.
     */
    fun onProgressUpdated(progress: Long) {
        if (currentProgress <= 0 && progress > 0) {
            if (currentControllerMode == MediaControllerMode.ENRICHED) {
                showTutorial()
            } else {
                showTutorialWhenEnterEnrichedMode = true
            }
        }

        currentProgress = progress
        updateParentMarkersData()
    }

    fun onMarkerSelected(marker: Marker) {
        // Marker times are in event time; subtracting the stream offset gives stream time. For
        // example, startTime 5000 with offset 8000 gives -3000, which is clamped to a seek to 0.
        val startTimeWithOffset = marker.startTime - (videoOffset.value ?: 0L)
        seekRequest.value = max(startTimeWithOffset, 0L)
    }

    fun onFilterMarkerTypeClicked(item: MarkerType?) {
        markerFilter.toggleMarkerFilter(item)
        updateMarkersData()
        updateFilterMarkerTypeData()
    }

    fun onFilterChallengerClicked(challenger: Challenger?) {
        markerFilter.toggleChallengerFilter(challenger)
        updateMarkersData()
        updateFilterMarkerTypeData()
    }

    /**
     * Carries the position over to the new stream: progress + old offset − new stream offset,
     * clamped at 0. For example, 60000 + 2000 − 5000 = 57000. The result is null before any
     * progress, leaving the start position to the mapper. The offset is replaced last because this
     * calculation needs the old value.
     */
    fun onStreamSelected(stream: Stream) {
        val offset = videoOffset.value ?: 0L
        val progressWithOffset = currentProgress
                .takeIf { it > 0 }
                ?.let { max(it + offset - stream.offset, 0L) }

        sourceData.value = streamToSourceMapper.map(stream, progressWithOffset)
        // Camera states are flagged by stream equality. Additional cameras whose flag does not
        // change keep the same instance.
        mainCamera.value = mainCamera.value?.let {
            CameraViewState(it.stream, it.stream == stream)
        }
        additionalCameras.value = additionalCameras.value?.map {
            val isSelected = it.stream == stream
            if (isSelected != it.isSelected) {
                AdditionalCameraViewState(it.stream, it.x, it.y, it.rotation, isSelected)
            } else {
                it
            }
        }
        videoOffset.value = stream.offset
    }

    fun requestOpenScreen(screen: PlayerScreen) {
        // Guarded so that observers do not get a repeated emission for the screen already shown.
        if (currentPlayerScreen.value != screen) {
            currentPlayerScreen.value = screen
        }
    }

    /**
     * The argument is ignored; closing any screen returns to NONE.
     */
    fun requestCloseScreen(screen: PlayerScreen) {
        requestOpenScreen(PlayerScreen.NONE)
    }

    fun onOrientationChanged(isPortrait: Boolean) {
        val currentScreen = currentPlayerScreen.value ?: return
        // FILTER_EVENTS and PERIODS are closed when the device turns to portrait; other screens
        // stay open.
        val needClose = isPortrait && (currentScreen == PlayerScreen.FILTER_EVENTS || currentScreen == PlayerScreen.PERIODS)
        if (needClose) {
            requestCloseScreen(currentScreen)
        }
    }

    fun forceShowTutorial() {
        // Resetting the manager lets screens already marked as seen appear again. `showTutorial`
        // does nothing before the first event has loaded.
        tutorialManager.reset()
        showTutorial()
    }

    private fun showTutorial() {
        eventData?.let {
            showTutorialForEvent(it)
        }
    }

    fun hideTutorial() {
        tutorialVisibility.value = false
    }

    fun markTutorialScreenAsSeen(screen: TutorialScreen) {
        tutorialManager.markAsSeen(screen)
    }

    fun skipTutorial() {
        tutorialManager.markAsSeenAllScreens()
        hideTutorial()
    }

    /**
     * Only a real change of mode counts. A pending tutorial is shown on the first change after it
     * was marked pending.
     */
    fun onControllerModeUpdated(mode: MediaControllerMode) {
        if (currentControllerMode != mode) {
            currentControllerMode = mode

            if (showTutorialWhenEnterEnrichedMode) {
                showTutorial()
            }
        }
    }

    /**
     * The order is quality, audio, speed, help. Quality and audio appear only with more than one
     * track and a known current one; for example, a single video track gives no quality entry.
     * Help is always added last.
     */
    private fun updateSettingsCategories() {
        val categories = ArrayList<SettingsCategoryItem<*>>()
        val tracks = videoTracks ?: emptyList()
        val selectedTrack = currentVideoTrack
        if (tracks.size > 1 && selectedTrack != null) {
            categories += QualitySettingsCategory(selectedTrack)
        }
        val tracks2 = audioTracks ?: emptyList()
        val selectedTrack2 = currentAudioTrack
        if (tracks2.size > 1 && selectedTrack2 != null) {
            categories += AudioSettingsCategory(selectedTrack2)
        }
        if (isPlaybackSpeedSupported) {
            val selectedSpeed = currentPlaybackSpeed
            if (selectedSpeed > 0) {
                categories += SpeedSettingsCategory(selectedSpeed)
            }
        }
        categories += HelpSettingsCategory()
        settingsCategories.value = categories
    }

    private fun updateSettingsVideoTrackItems() {
        settingsVideoTracks.value = videoTracks?.map {
            VideoTrackSettingsItem(it, it == currentVideoTrack)
        }
    }

    private fun updateSettingsAudioTrackItems() {
        settingsAudioTracks.value = audioTracks?.map {
            AudioTrackSettingsItem(it, it == currentAudioTrack)
        }
    }

    /**
     * The list is built from VIDEO_SPEEDS even when speed is unsupported; only the category
     * depends on `isPlaybackSpeedSupported`.
     */
    private fun updateSettingsVideoSpeedItems() {
        settingsVideoSpeed.value = VIDEO_SPEEDS.map {
            SpeedSettingsItem(it, it == currentPlaybackSpeed)
        }
    }

    /**
     * The main camera keeps its previous selection flag across polls; it is false before the first
     * state exists.
     */
    private fun updateMainCamera(mainStream: Stream) {
        val isMainCameraSelected = mainCamera.value?.isSelected ?: false
        mainCamera.value = cameraViewStateMapper.map(mainStream, isMainCameraSelected)
    }

    private fun updateAdditionalStreams(streams: List<Stream>) {
        // The selection survives a refresh by passing the previously selected stream to the
        // mapper, which matches it against the new list.
        val selectedStream = additionalCameras.value?.find { it.isSelected }?.stream
        additionalCameras.value = additionalCameraViewStateMapper.map(streams, selectedStream)
    }

    private fun updateMarkersData() {
        filteredMarkersData.value = markerFilter.applyFilter(markers)
    }

    private fun updateParentMarkersData() {
        val offset = videoOffset.value ?: 0L
        // Player progress plus the stream offset gives event time, which the mapper compares with
        // parent markers. Before any progress this is -1 + offset.
        val progressWithOffset = currentProgress + offset
        val parents = markerSelectionItemMapper.map(parentMarkers, progressWithOffset)
        parentMarkersData.value = pageSectionMapper.map(parents)
    }

    private fun updateFilterMarkerTypeData() {
        val timelineData = timelineInfoData.value?.data

        // Challengers go in first (in, then out), followed by the marker types, and all of them
        // are combined into one set of page sections.
        val challengers = mutableListOf<Challenger>().also { list ->
            timelineData?.challengerIn?.let { list.add(it) }
            timelineData?.challengerOut?.let { list.add(it) }
        }

        val items = challengerSelectionItemMapper.map(challengers) +
                markerTypeSelectionItemMapper.map(filterableMarkerTypes)
        markersTypesData.value = pageSectionMapper.map(items)
    }

    /**
     * Stops the polling loop so that it does not outlive the ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        stopLoading()
    }

}
