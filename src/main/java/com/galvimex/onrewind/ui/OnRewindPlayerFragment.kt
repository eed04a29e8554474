/*
 * Hosts the video player for one event, together with its side panels (periods, event filter,
 * cameras, settings, stats, tutorial, placeholder and error screen), and links them to
 * OnRewindPlayerFragmentViewModel. onAttach injects dependencies. onViewCreated wires each panel,
 * then observes three streams: currentContentScreen picks the viewSwitcher child, sourceData
 * builds the player view once per view and feeds it sources, and currentPlayerScreen fades one
 * panel in and shrinks or restores the player. setupPlayer sends view model data to the player
 * presenter and presenter events back to the view model. Rx subscriptions are kept in disposables
 * until onDestroyView.
 */
package com.galvimex.onrewind.ui

import android.animation.Animator
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleObserver
import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.VideoTrack
import com.galvimex.dioptra.dm.DmPlayerView
import com.galvimex.dioptra.wrapper.WrapperView
import com.galvimex.onrewind.OnRewind
import com.galvimex.onrewind.PlayerOrientationManager
import com.galvimex.onrewind.R
import com.galvimex.onrewind.SdkCustomizationSettings
import com.galvimex.onrewind.analytics.OnRewindAnalytics
import com.galvimex.onrewind.di.EventComponent
import com.galvimex.onrewind.di.EventComponentContainer
import com.galvimex.onrewind.domain.entity.TutorialScreen
import com.galvimex.onrewind.domain.entity.event.SportType
import com.galvimex.onrewind.domain.navigation.ContentScreen
import com.galvimex.onrewind.domain.navigation.PlayerScreen
import com.galvimex.onrewind.mediacontroller.IconStorage
import com.galvimex.onrewind.mediacontroller.controller.OnRewindControllerView
import com.galvimex.onrewind.mediacontroller.view.bindToPresenter
import com.galvimex.onrewind.ui.errorscreen.ErrorScreenView
import com.galvimex.onrewind.ui.filter.PageSectionsView
import com.galvimex.onrewind.ui.filter.entity.ChallengerSectionItem
import com.galvimex.onrewind.ui.filter.entity.MarkerSectionItem
import com.galvimex.onrewind.ui.filter.entity.MarkerTypeSelectionItem
import com.galvimex.onrewind.ui.filter.entity.SectionItem
import com.galvimex.onrewind.ui.muticam.CameraViewState
import com.galvimex.onrewind.ui.muticam.MulticamView
import com.galvimex.onrewind.ui.player.DmSource
import com.galvimex.onrewind.ui.player.ExoSource
import com.galvimex.onrewind.ui.player.OnRewindPlayerWrapper
import com.galvimex.onrewind.ui.player.OnRewindSource
import com.galvimex.onrewind.ui.player.OnRewindVideoPlayerPresenter
import com.galvimex.onrewind.ui.player.OnRewindVideoPlayerView
import com.galvimex.onrewind.ui.player.OnRewindWrappedVideoPlayerPresenter
import com.galvimex.onrewind.ui.player.WrapperSource
import com.galvimex.onrewind.ui.player.exo.OnRewindExoPlayerView
import com.galvimex.onrewind.ui.settings.SettingsView
import com.galvimex.onrewind.ui.stats.common.StatsContainerFragment
import com.galvimex.onrewind.ui.stats.cycling.CyclingStatsFragment
import com.galvimex.onrewind.ui.stats.football.FootballStatsFragment
import com.galvimex.onrewind.ui.tutorial2.LandscapeTutorialView
import com.galvimex.onrewind.ui.util.dpToPx
import com.galvimex.onrewind.ui.util.getViewModelProvider
import com.galvimex.onrewind.ui.util.isPortrait
import com.galvimex.onrewind.ui.util.nonNullObserve
import com.galvimex.onrewind.ui.util.viewrenderer.ViewRenderer
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import kotlinx.android.synthetic.main.onrewind_fragment_player.*
import kotlinx.android.synthetic.main.onrewind_fragment_player_land.*
import javax.inject.Inject

/**
 * Also serves as the EventComponentContainer, so the injected fields below and the view model's
 * dependencies come from the component cached in _eventComponent.
 */
class OnRewindPlayerFragment : Fragment(), EventComponentContainer {

    @Inject
    lateinit var analytics: OnRewindAnalytics

    @Inject
    lateinit var viewRenderer: ViewRenderer

    @Inject
    lateinit var iconStorage: IconStorage

    @Inject
    lateinit var orientationManager: PlayerOrientationManager

    @Inject
    lateinit var sdkCustomizationSettings: SdkCustomizationSettings

    /**
     * Holds every subscription made in setupPlayer. onDestroyView calls clear rather than dispose,
     * so the same container can take subscriptions again when the view is recreated.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned in onAttach before injectDeps, so it exists before any view callback runs.
     */
    lateinit var viewModel: OnRewindPlayerFragmentViewModel

    /**
     * Stays null until the first non-null source arrives and is reset in onDestroyView, so each
     * new view hierarchy builds and adds its own player view.
     */
    private var playerView: OnRewindVideoPlayerView<*, *, *>? = null

    /**
     * Subscription that minimizePlayer makes to the controller's visibility. It is kept apart from
     * disposables so that maximizePlayer and the subscription itself can dispose it alone.
     */
    private var maximizeDisposable: Disposable? = null

    /**
     * Read again from the arguments on every access. The !! throws when the fragment was not
     * created through newInstance or the bundle lacks the parameters.
     */
    private val playerParameters: PlayerParameters
        get() = arguments?.getParcelable<PlayerParameters>(EXTRA_EVENT_PARAMETERS)!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = getViewModelProvider().get(OnRewindPlayerFragmentViewModel::class.java)
        // Reading eventComponent here creates and caches the component on first access. It must
        // run before injectDeps hands the same component to the view model.
        eventComponent.inject(this)
        viewModel.injectDeps(eventComponent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to container, as onCreateView requires, since the fragment
        // manager adds the returned root itself.
        val root = inflater.inflate(R.layout.onrewind_fragment_player, container, false)
        val landLayoutId = R.layout.onrewind_fragment_player_land
        // The landscape layout is inflated into the portrait root's viewSwitcher with attachToRoot
        // true, so views from both synthetic imports live in one hierarchy and share the
        // switcher's child indices.
        inflater
            .cloneInContext(root.context)
            .inflate(landLayoutId, root.findViewById<ViewGroup>(R.id.viewSwitcher), true)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewRenderer.setRootView(view)

        // Forced load each time a view is created. onStart then runs an unforced loadData on the
        // same parameters.
        viewModel.loadData(playerParameters, force = true)

        // Going back to PlayerScreen.NONE makes the currentPlayerScreen observer call
        // maximizePlayer and hide this button again.
        restorePlayer.setOnClickListener {
            viewModel.requestOpenScreen(PlayerScreen.NONE)
        }

        initPeriodsView()
        initFilterMarkersView()
        initMulticam()
        initSettingsView()
        initTutorial()
        initStatsView()
        initPlaceholderView()
        initErrorScreenView()

        // Content screens map to viewSwitcher child indices, so the indices must follow the order
        // of the children in the layouts: LOADING 0, ERROR 1, PLACEHOLDER 2, PLAYER 3. A null
        // value returns before any change.
        viewModel.currentContentScreen.observe(viewLifecycleOwner) { contentScreen ->
            when (contentScreen) {
                null -> return@observe
                ContentScreen.PLAYER -> 3
                ContentScreen.LOADING -> 0
                ContentScreen.ERROR -> 1
                ContentScreen.PLACEHOLDER -> 2
            }.also { newChild ->
                if (viewSwitcher.displayedChild != newChild) {
                    viewSwitcher.displayedChild = newChild
                }
            }
        }

        viewModel.sourceData.observe(viewLifecycleOwner) { source: OnRewindSource<*>? ->
            val context = view.context
            // The player view is built only on the first non-null source for this view. Later
            // emissions only reach the when block below.
            if (playerView == null && source != null) {
                // One controller view is shared by each player type. Its presenter is paired with
                // the player's own presenter in the combined presenter given to
                // OnRewindVideoPlayerView.
                val controllerView = OnRewindControllerView(context, iconStorage, analytics)

                val playerView = when (source) {
                    is WrapperSource -> {
                        // A wrapper source loads a player class named in playerParameters by
                        // reflection. No setSource call is made for it, here or in the when below.
                        val wrapper = instantiatePlayerWrapper()
                        val wrapperView = WrapperView(context, wrapper)
                        OnRewindVideoPlayerView(
                            context,
                            controllerView,
                            wrapperView,
                            OnRewindWrappedVideoPlayerPresenter(
                                controllerView.presenter,
                                wrapperView.presenter
                            )
                        )
                    }
                    is ExoSource -> {
                        val playerView = OnRewindExoPlayerView(context)
                        OnRewindVideoPlayerView(
                            context,
                            controllerView,
                            playerView,
                            OnRewindVideoPlayerPresenter(controllerView.presenter, playerView.presenter)
                        ).also { it.setSource(source) }
                    }
                    is DmSource -> {
                        val playerView = DmPlayerView(context)
                        OnRewindVideoPlayerView(
                            context,
                            controllerView,
                            playerView,
                            OnRewindVideoPlayerPresenter(controllerView.presenter, playerView.presenter)
                        ).also { it.setSource(source) }
                    }
                    else -> null
                }
                // When no branch matches, the field stays null, so the next non-null source tries
                // to build the player again.
                this@OnRewindPlayerFragment.playerView = playerView

                playerView?.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                playerContainer.addView(playerView)

                // Ties the player view to the view lifecycle rather than the fragment's, so it
                // follows the view's own start, stop and destroy events.
                viewLifecycleOwner.lifecycle.addObserver(playerView as LifecycleObserver)

                // Registers this player's observers and subscriptions. It runs once per built
                // view, which keeps LiveData observers and Rx subscriptions from doubling.
                playerView.setupPlayer()
            }
            // Later Exo and Dm sources go to the existing view, and a null source clears it.
            // Wrapper sources are not passed on.
            when (source) {
                is ExoSource -> playerView?.setSource(source)
                is DmSource -> playerView?.setSource(source)
                null -> playerView?.setSource(null)
                else -> Unit
            }

            // A null source counts as not live.
            playerView?.presenter?.setLive(source?.isLive == true)
            // With no source, PAUSED is pushed into the playback state stream so the controller
            // stops showing playback.
            if (source == null) {
                playerView?.presenter?.playback?.state?.onNext(PlaybackState.PAUSED)
            }
        }

        // The first when picks which panel is visible. PERIODS and FILTER_EVENTS also hide the
        // player controls, NONE closes every panel, and null and CHAT leave the panels as they
        // are.
        viewModel.currentPlayerScreen.observe(viewLifecycleOwner) { playerScreen ->
            when (playerScreen) {
                null -> Unit
                PlayerScreen.NONE -> {
                    showScreenView(openView = null)

                }
                PlayerScreen.PERIODS -> {
                    hideController()
                    showScreenView(openView = parentMarkersView)
                }
                PlayerScreen.FILTER_EVENTS -> {
                    hideController()
                    showScreenView(openView = filterView)
                }
                PlayerScreen.MULTICAM -> showScreenView(openView = multicamView)
                PlayerScreen.SETTINGS -> showScreenView(openView = settingsView)
                PlayerScreen.STATS -> showScreenView(openView = statsView)
                PlayerScreen.CHAT -> Unit
            }
            // Only STATS shrinks the player. Every other value, null and CHAT included, restores
            // it. Going from STATS to SETTINGS, for example, fades statsView out, fades
            // settingsView in and calls maximizePlayer, which also drops the pending restore
            // subscription.
            when (playerScreen) {
                PlayerScreen.STATS -> minimizePlayer(true)
                else -> maximizePlayer(true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Locking here and restoring in onStop keeps the orientation lock paired with the visible
        // period of the fragment.
        orientationManager.lockAppOrientation(requireActivity())
        viewModel.loadData(playerParameters)
    }

    override fun onStop() {
        super.onStop()
        // Loading is stopped before the orientation is restored, the reverse of the order used in
        // onStart.
        viewModel.stopLoading()
        orientationManager.restoreAppOrientation(requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the presenter subscriptions of the old player view. Its LiveData observers go away
        // with viewLifecycleOwner.
        disposables.clear()
        playerView = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.isPortrait) {
        }
    }

    /**
     * Created on first access from OnRewind.sdkComponent and cached, so each fragment instance
     * keeps one EventComponent for its whole life.
     */
    override val eventComponent: EventComponent
        get() = _eventComponent ?: OnRewind.sdkComponent.createEventComponent().also {
            _eventComponent = it
        }

    private var _eventComponent: EventComponent? = null

    /**
     * Extension on the player view, so presenter below is that view's presenter. View model
     * LiveData flows into the presenter first. Presenter streams then flow back into the view
     * model, and controller and screen modes come from the activity-level view model.
     */
    private fun OnRewindVideoPlayerView<*, *, *>.setupPlayer() {
        viewModel.filteredMarkersData.observe(viewLifecycleOwner) { presenter.setMarkers(it) }
        viewModel.timelineInfoData.observe(viewLifecycleOwner) { presenter.setTimelineInfo(it) }
        viewModel.seekRequest.observe(viewLifecycleOwner) { presenter.seek(it) }
        viewModel.videoOffset.observe(viewLifecycleOwner) { presenter.offset(it) }
        viewModel.eventModules.observe(viewLifecycleOwner) { presenter.setEventModules(it) }

        viewModel.playerVideoTrack.observe(viewLifecycleOwner) { presenter.selectVideoTrack(it) }
        viewModel.playerAudioTrack.observe(viewLifecycleOwner) { presenter.selectAudioTrack(it) }
        viewModel.playerVideoSpeed.observe(viewLifecycleOwner) { presenter.selectPlaybackSpeed(it) }

        // Only progress is moved to the main thread before it reaches the view model. The other
        // subscriptions run on whichever thread the presenter emits on.
        disposables += presenter.progress.observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewModel.onProgressUpdated(it) }

        disposables += presenter.likeClick.subscribe { showToast("like clicked") }
        disposables += presenter.shareClick.subscribe { showToast("share clicked") }
        disposables += presenter.multicamClick.subscribe {
            viewModel.requestOpenScreen(PlayerScreen.MULTICAM)
        }

        // Each panel button asks the view model to open its screen. The view model's
        // currentPlayerScreen then drives showScreenView, and an analytics event is sent after the
        // request.
        disposables += presenter.filterClick.subscribe {
            viewModel.requestOpenScreen(PlayerScreen.FILTER_EVENTS)
            analytics.sendEvent { FilterClickEvent }
        }
        disposables += presenter.periodClick.subscribe {
            viewModel.requestOpenScreen(PlayerScreen.PERIODS)
            analytics.sendEvent { PeriodClickEvent }
        }
        disposables += presenter.settingsClick.subscribe {
            viewModel.requestOpenScreen(PlayerScreen.SETTINGS)
            analytics.sendEvent { SettingsClickEvent }
        }

        // The tutorial is not a PlayerScreen. It is forced on through the view model, and
        // tutorialVisibility then shows the tutorial view.
        disposables += presenter.tutorialClick.subscribe {
            viewModel.forceShowTutorial()
            analytics.sendEvent { TutorialClickEvent }
        }

        disposables += presenter.statsClick.subscribe {
            viewModel.requestOpenScreen(PlayerScreen.STATS)
            analytics.sendEvent { StatsClickEvent }
        }

        // Tracks and speeds reported by the player go back to the view model, which is what fills
        // the settings lists observed in initSettingsView.
        disposables += presenter.availableAudioTracks.subscribe { viewModel.onAudioTracksAvailable(it) }
        disposables += presenter.audioTrack.subscribe { viewModel.currentAudioTrack(it) }

        disposables += presenter.availableVideoTracks.subscribe { viewModel.onVideoTracksAvailable(it) }
        disposables += presenter.videoTrack.subscribe { viewModel.currentVideoTrack(it) }

        disposables += presenter.isPlaybackSpeedSupported.subscribe { viewModel.setPlaybackSpeedSupported(it) }
        disposables += presenter.playbackSpeed.subscribe { viewModel.currentPlaybackSpeed(it) }

        // Binds the separate play and pause controls shown over the minimized player to the same
        // controller, with "stats" passed as the label for analytics.
        disposables += bindToPresenter(
            minimizedPlayerPlayPauseControls,
            presenter.controller,
            analytics,
            "stats"
        )

        //NavigateUp button handling
        val playerControllerVm = requireActivity().getViewModelProvider().get(OnRewindPlayerViewModel::class.java)
        disposables += presenter.navigateUpClick.subscribe {
            // In landscape-only mode, navigating up leaves the screen through the activity's back
            // handling. Otherwise it asks the shared view model to leave enriched mode.
            if (sdkCustomizationSettings.isLandScapeOnly()) {
                activity?.onBackPressed()
            } else {
                playerControllerVm.requestExitEnrichedMode()
            }
        }

        // Controller mode is given to both the presenter and this fragment's view model. Screen
        // mode only goes to the presenter.
        playerControllerVm.controllerModeLiveData.nonNullObserve(viewLifecycleOwner) { controllerMode ->
            presenter.setControllerMode(controllerMode)
            viewModel.onControllerModeUpdated(controllerMode)
        }
        playerControllerVm.screenModeLiveData.nonNullObserve(viewLifecycleOwner) { screenMode ->
            presenter.setScreenMode(screenMode)
        }
        disposables += presenter.fullscreenClicked.subscribe {
            playerControllerVm.toggleFullscreen()
        }
    }

    /**
     * Periods panel. It only acts on confirm, where the first applied item chooses the marker.
     */
    private fun initPeriodsView() {
        viewModel.parentMarkersData.observe(viewLifecycleOwner) { items ->
            parentMarkersView.setItems(items)
        }
        parentMarkersView.callbacks = object : PageSectionsView.Callbacks<MarkerSectionItem> {
            override fun onCloseClick() {
                showControls()
                viewModel.requestCloseScreen(PlayerScreen.PERIODS)
                analytics.sendEvent { PeriodCloseEvent }
            }

            override fun onItemClicked(item: MarkerSectionItem, selectedFilters: List<MarkerSectionItem>) = Unit

            // Controls are shown again even when nothing is applied. With an empty list, however,
            // no marker is selected and the screen stays open. Applied items [A, B] select A's
            // marker only.
            override fun onConfirm(appliedFilters: List<MarkerSectionItem>) {
                showControls()
                val selectedParent = appliedFilters.firstOrNull()
                if (selectedParent != null) {
                    viewModel.onMarkerSelected(selectedParent.marker)
                    viewModel.requestCloseScreen(PlayerScreen.PERIODS)
                    analytics.sendEvent { PeriodConfirmEvent(selectedParent) }
                }
            }
        }
    }

    private fun initFilterMarkersView() {
        viewModel.markersTypesData.observe(viewLifecycleOwner) { items ->
            filterView.setItems(items)
        }
        // Filter panel. It holds challenger and marker-type items in one list.
        filterView.callbacks = object : PageSectionsView.Callbacks<SectionItem> {
            override fun onCloseClick() {
                showControls()
                viewModel.requestCloseScreen(PlayerScreen.FILTER_EVENTS)
                analytics.sendEvent { FilterCloseEvent }
            }

            override fun onItemClicked(
                item: SectionItem,
                selectedFilters: List<SectionItem>
            ) {
                // Analytics fire only when the clicked item is in the selected list. The item is
                // cast to both types, and whichever cast fails gives null.
                if (selectedFilters.contains(item)) {
                    val challengerItem = item as? ChallengerSectionItem
                    val markerTypeItem = item as? MarkerTypeSelectionItem
                    analytics.sendEvent { FilterItemClickEvent(challengerItem, markerTypeItem) }
                }
            }

            // The first applied item of each type is used, and null is passed when none of that
            // type is applied. Unlike the periods panel, confirm always closes the screen.
            override fun onConfirm(appliedFilters: List<SectionItem>) {
                val selectedChallenger = appliedFilters.firstOrNull { it is ChallengerSectionItem } as? ChallengerSectionItem
                val selectedMarkerType = appliedFilters.firstOrNull { it is MarkerTypeSelectionItem } as? MarkerTypeSelectionItem
                viewModel.onFilterChallengerClicked(selectedChallenger?.challenger)
                viewModel.onFilterMarkerTypeClicked(selectedMarkerType?.markerType)
                showControls()
                viewModel.requestCloseScreen(PlayerScreen.FILTER_EVENTS)
                analytics.sendEvent { FilterConfirmEvent(selectedChallenger, selectedMarkerType) }
            }
        }
    }

    private fun initMulticam() {
        viewModel.additionalCameras.observe(viewLifecycleOwner) {
            // A null camera list is shown as empty.
            multicamView.setAdditionalCameras(it.orEmpty())
        }
        viewModel.mainCamera.observe(viewLifecycleOwner) {
            // A null main camera keeps the one already shown.
            if (it != null) {
                multicamView.setMainCamera(it)
            }
        }
        multicamView.callbacks = object : MulticamView.Callbacks {
            override fun onCloseClicked() {
                viewModel.requestCloseScreen(PlayerScreen.MULTICAM)
            }

            override fun onCameraClick(cameraViewState: CameraViewState) {
                // The stream is selected before the screen closes.
                viewModel.onStreamSelected(cameraViewState.stream)
                viewModel.requestCloseScreen(PlayerScreen.MULTICAM)
            }
        }
    }

    private fun initSettingsView() {
        // Each settings list is pushed into the view as it changes. Selections flow back to the
        // view model through the callbacks below.
        viewModel.settingsCategories.observe(viewLifecycleOwner) {
            settingsView.updateSettingsItems(it)
        }
        viewModel.settingsVideoTracks.observe(viewLifecycleOwner) {
            settingsView.updateTracksItems(it)
        }
        viewModel.settingsAudioTracks.observe(viewLifecycleOwner) {
            settingsView.updateAudioTrackItems(it)
        }
        viewModel.settingsVideoSpeed.observe(viewLifecycleOwner) {
            settingsView.updateSpeedItems(it)
        }
        settingsView.callbacks = object : SettingsView.Callbacks {
            override fun close() {
                viewModel.requestCloseScreen(PlayerScreen.SETTINGS)
            }

            override fun onVideoTrackSelected(videoTrack: VideoTrack) {
                viewModel.selectVideoTrack(videoTrack)
            }

            override fun onAudioTrackSelected(audioTrack: AudioTrack) {
                viewModel.selectAudioTrack(audioTrack)
            }

            override fun onSpeedSelected(speed: Float) {
                viewModel.selectPlaybackSpeed(speed)
            }

            override fun onTutorialRequested() {
                viewModel.forceShowTutorial()
            }
        }
    }

    private fun initPlaceholderView() {
        viewModel.playerPlaceholder.observe(viewLifecycleOwner) { placeholder ->
            playerPlaceholder.placeholder = placeholder
        }
        // The close button leaves through the activity's back handling. It is only shown in
        // landscape-only mode.
        playerPlaceholder.onCloseListener = { activity?.onBackPressed() }
        playerPlaceholder.hasCloseButton = sdkCustomizationSettings.isLandScapeOnly()
    }

    private fun initErrorScreenView() {
        viewModel.errorScreenMessage.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                errorScreenView.setErrorMessage(message)
            }
        }
        errorScreenView.onRetryClickListener = object : ErrorScreenView.OnRetryClickListener {
            override fun onClick() {
                // Retry forces a fresh load with the same parameters.
                viewModel.loadData(playerParameters, force = true)
            }
        }
        errorScreenView.onCloseClickListener = object : ErrorScreenView.OnCloseClickListener {
            override fun onClose() {
                activity?.onBackPressed()
            }
        }
    }

    private fun initTutorial() {
        tutorial2.setViewRenderer(viewRenderer)
        // A null visibility value hides the tutorial.
        viewModel.tutorialVisibility.observe(viewLifecycleOwner) { isVisible ->
            tutorial2.visibility = if (isVisible == true) View.VISIBLE else View.GONE
        }
        // Null pages are shown as an empty list.
        viewModel.tutorialPages.observe(viewLifecycleOwner) { pages ->
            tutorial2.setPages(pages.orEmpty())
        }
        tutorial2.setCallbacks(object : LandscapeTutorialView.Callbacks {
            override fun onSkip() {
                viewModel.skipTutorial()                
            }

            override fun onClose() {
                viewModel.hideTutorial()                
            }

            override fun onTutorialPageShowed(tutorialScreen: TutorialScreen) {
                viewModel.markTutorialScreenAsSeen(tutorialScreen)                
            }
        })
    }

    private fun initStatsView() {
        // A null value returns early. Otherwise a fragment already in statsView is reused, and the
        // sport type is only consulted when the container is empty: FOOTBALL and CYCLING create
        // their fragments, and NONE ends with nothing added. The chosen fragment gets the new
        // modules as arguments and is put into statsView.
        viewModel.statsPages.observe(viewLifecycleOwner) { statsPages ->
            when (statsPages) {
                null -> return@observe
                else -> childFragmentManager.findFragmentById(R.id.statsView)
            } ?: when (statsPages.sportType) {
                SportType.FOOTBALL -> FootballStatsFragment()
                SportType.CYCLING -> CyclingStatsFragment()
                SportType.NONE -> null
            }?.also { statsFragment ->
                statsFragment.arguments = StatsContainerFragment.buildArgs(statsPages.modules)
                // commitAllowingStateLoss lets the transaction commit even after state is saved,
                // at the cost of the change being lost if the state is restored.
                childFragmentManager.beginTransaction()
                    .replace(R.id.statsView, statsFragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Shrinks the player toward the top-right area, under the stats tab bar, and shows the
     * separate play and pause controls. Once the controller becomes visible, it asks for
     * PlayerScreen.NONE, which restores the player.
     */
    private fun minimizePlayer(animated: Boolean) {
        // Keeps the player's own controls hidden while minimized.
        playerView?.presenter?.forceHideControls(true)
        restorePlayer.visibility = View.VISIBLE

        val container = playerContainer

        // Pivot at the top-left corner, so scaling shrinks the container toward that corner and
        // the translations below are measured from it.
        container.pivotX = 0f
        container.pivotY = 0f

        // Moves the container's top edge to the bottom of the tab bar, whatever its current top.
        val topSpacing = resources.getDimension(R.dimen.onrewind_stats_tabbar_size) - container.top
        // The dimension holds the fraction removed, so the scale applied is shrink = 1 - scale.
        val scale = ResourcesCompat.getFloat(resources, R.dimen.onrewind_minimized_state_content_ratio)
        val shrink = 1 - scale
        // Shifting by width * scale puts the right edge of the scaled box on the original right
        // edge. With width 1000 and ratio 0.6, shrink is 0.4, the box is 400 wide, and it moves
        // 600, so it spans 600 to 1000.
        val translationX = container.width * scale
        val translationY = topSpacing + dpToPx(0.5f)

        val horizontalShrink = container.width * scale
        // Centres the controls over the shrunken box. With the same numbers they move 300 across
        // and (height * 0.6 + topSpacing) / 2 down.
        val buttonTranslationX = horizontalShrink / 2
        val buttonTranslationY = (container.height * scale + topSpacing) / 2

        minimizedPlayerPlayPauseControls.visibility = View.VISIBLE


        if (animated) {
            container
                .animate()
                .scaleX(shrink)
                .scaleY(shrink)
                .translationX(translationX)
                .translationY(translationY)
                .start()

            // A ViewPropertyAnimator keeps its listener for later animations of the same view.
            // Setting this empty listener replaces the one from maximizePlayer, whose end action
            // would otherwise hide the controls at the end of this animation.
            minimizedPlayerPlayPauseControls
                .animate()
                .translationX(buttonTranslationX)
                .translationY(buttonTranslationY)
                .translationZ(1f) // raises the controls above the scaled container
                .setListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    }
                )
                .start()
        } else {
            // Without animation, the same end state is applied at once.
            container.apply {
                scaleX = shrink
                scaleY = shrink
                this.translationX = horizontalShrink
                this.translationY = translationY
            }

            minimizedPlayerPlayPauseControls
                .apply {
                    this.translationX = horizontalShrink / 2
                    this.translationY = container.height / 4f + topSpacing / 2
                }
        }

        // Takes the first controller visibility event that reports visible, disposes itself, and
        // requests PlayerScreen.NONE, which leads to maximizePlayer.
        maximizeDisposable = playerView?.presenter?.controller?.visible
            ?.filter { it.isVisible }
            ?.subscribe {
                maximizeDisposable?.dispose()
                viewModel.requestOpenScreen(PlayerScreen.NONE)
            }
    }

    private fun maximizePlayer(animated: Boolean) {
        // Drops any pending restore subscription so it cannot fire again once the player is full
        // size.
        maximizeDisposable?.dispose()
        playerView?.presenter?.forceHideControls(false)
        restorePlayer.visibility = View.GONE

        val container = playerContainer
        val minimizedControls = minimizedPlayerPlayPauseControls
        // Undoes minimizePlayer's scale and translations. Animated, the controls drop to Z 0 at
        // once and are hidden only at the end of their slide, through the listener set below.
        if (animated) {
            container
                .animate()
                .scaleX(1f)
                .scaleY(1f)
                .translationX(0f)
                .translationY(0f)
                .start()

            minimizedControls.translationZ = 0f

            minimizedControls
                .animate()
                .translationX(0f)
                .translationY(0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        minimizedPlayerPlayPauseControls.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                .start()
        } else {
            container.apply {
                scaleX = 1f
                scaleY = 1f
                translationX = 0f
                translationY = 0f
            }

            // Without animation, every value is reset and the controls are hidden at once.
            minimizedControls.apply {
                translationX = 0f
                translationY = 0f
                translationZ = 0f
                visibility = View.GONE
            }
        }
    }

    /**
     * Fades openView in and fades out any other panel that is visible. A null openView hides all
     * panels, and a panel that is already open fades in again from transparent.
     */
    private fun showScreenView(openView: View?) {
        listOf(
            parentMarkersView,
            filterView,
            multicamView,
            settingsView,
            statsView
        ).forEach { view ->
            if (view == openView) {
                showViewWithAnimation(view)
            } else if (view.visibility == View.VISIBLE) {
                hideViewWithAnimation(view)
            }
        }
    }

    private fun showViewWithAnimation(view: View) {
        // Alpha is reset first so the fade always starts from transparent. The view becomes
        // visible only when the animation starts.
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .withStartAction { view.visibility = View.VISIBLE }
            .start()
    }

    /**
     * The view stays in the layout until the fade ends and is set to GONE only at the end.
     */
    private fun hideViewWithAnimation(view: View) {
        view.animate()
            .alpha(0f)
            .withEndAction { view.visibility = View.GONE }
            .start()
    }

    /**
     * Both helpers do nothing while no player view exists.
     */
    private fun hideController() {
        playerView?.presenter?.showControls(show = false)
    }

    private fun showControls() {
        playerView?.presenter?.showControls(show = true)
    }

    private fun showToast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * newInstance writes the parameters under this key, and playerParameters reads them back from
     * the same key.
     */
    companion object {
        private const val EXTRA_EVENT_PARAMETERS = "com.galvimex.onrewind.EVENT_PARAMS"

        fun newInstance(params: PlayerParameters): OnRewindPlayerFragment {
            return OnRewindPlayerFragment().also {
                it.arguments = bundleOf(
                    EXTRA_EVENT_PARAMETERS to params
                )
            }
        }
    }

    /**
     * Creates the player wrapper by reflection from playerParameters. A null class name throws
     * IllegalArgumentException. A missing (Context, Bundle) constructor is rethrown as
     * NoSuchMethodException with a message naming that signature. Other reflection or cast
     * failures propagate unchanged.
     */
    private fun instantiatePlayerWrapper(): OnRewindPlayerWrapper {
        val wrapperClassName = playerParameters.wrapperClassName
            ?: throw IllegalArgumentException("Wrapper class name is null")

        // May be null. It is passed as is for the Bundle parameter.
        val args = playerParameters.wrapperArgs

        val wrapper = try {
            Class.forName(wrapperClassName)
                .getDeclaredConstructor(Context::class.java, Bundle::class.java)
                .newInstance(requireContext(), args) as OnRewindPlayerWrapper
        } catch (@Suppress("SwallowedException") e: NoSuchMethodException) {
            throw NoSuchMethodException("$wrapperClassName should have a constructor with parameters (@NotNull Context, @Nullable Bundle)")
        }

        return wrapper
    }
}
