/*
 * Runs one ExoPlayer for a Uri source and exposes its controls and state as Rx observers and
 * subjects. Setting source releases any current player, resets the saved start position and builds
 * a new player, with a media source chosen from the URI's inferred content type. Lifecycle
 * callbacks create and release the player: onStart and onStop above API 23, onResume and onPause
 * at 23 or below. On release the start window and position, autoplay flag, track selector
 * parameters and speed are saved, and a rebuilt player gets them back. A 250 ms interval feeds
 * progress, PlayerEventListener turns player callbacks into playerState and track lists, and
 * incoming track choices become selection overrides.
 */
package com.galvimex.dioptra.exo

import android.net.Uri
import android.os.Build
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.offline.FilteringManifestParser
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.DefaultSchedulerProvider
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.PlayerState
import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.SchedulerProvider
import com.galvimex.dioptra.core.SimpleObserver
import com.galvimex.dioptra.core.Source
import com.galvimex.dioptra.core.Track
import com.galvimex.dioptra.core.VideoPlayback
import com.galvimex.dioptra.core.VideoTrack
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * Open so subclasses can replace createDataSourceFactory; playerView supplies the Context and
 * receives each new player, and schedulerProvider supplies the ui and computation schedulers.
 */
open class ExoPlayerPresenter(
        private val playerView: ExoPlayerView,
        private val schedulerProvider: SchedulerProvider = DefaultSchedulerProvider()
) : VideoPlayback<Uri> {

    /**
     * Last requested mute flag, applied by disabling the audio renderer; onTracksChanged reapplies
     * it, so a rebuilt player stays muted.
     */
    private var isMuted = false

    /**
     * Starts at 1x; the init subscription stores every value in playbackParameters so the speed
     * survives player rebuilds.
     */
    override val playbackSpeed: BehaviorSubject<Float> = BehaviorSubject.createDefault(1f)
    override val availableAudioTracks = BehaviorSubject.create<List<AudioTrack>>()
    override val audioTrack = BehaviorSubject.create<AudioTrack>()

    /**
     * After seeking, publishes progress at once instead of waiting for the next 250 ms tick;
     * seekCompleted fires even when no player exists.
     */
    override val seek: Observer<Long> = object : SimpleObserver<Long>() {
        override fun onNext(time: Long) {
            exoPlayer?.let {
                it.seekTo(time)
                // progress() is null while the duration is unknown, and then nothing is emitted
                // here.
                it.progress()?.let { progress.onNext(it) }
            }
            seekCompleted.onNext(true)
        }
    }

    override val goLive: Observer<Unit> = object : SimpleObserver<Unit>() {
        override fun onNext(t: Unit) {
            // Moves the player to its default position, which for a live stream is the live edge.
            exoPlayer?.seekToDefaultPosition()
            seekCompleted.onNext(true)
        }
    }

    /**
     * The player's own status wins over the requested state: an idle player is re-initialized and
     * an ended one is rewound to 0, both ignoring t, so emitting PLAYING after the end only seeks
     * to 0. With no player, playbackState is null, so only the t branches match and they do
     * nothing.
     */
    override val state: Observer<PlaybackState> = object : SimpleObserver<PlaybackState>() {
        override fun onNext(t: PlaybackState) {
            when {
                exoPlayer?.playbackState == Player.STATE_IDLE -> initializePlayer()
                exoPlayer?.playbackState == Player.STATE_ENDED -> exoPlayer?.seekTo(0L)
                t == PlaybackState.PLAYING -> exoPlayer?.playWhenReady = true
                t == PlaybackState.PAUSED -> {
                    exoPlayer?.playWhenReady = false
                    // Saves the paused position so a later release and rebuild resumes from it.
                    updateStartPosition()
                }
            }
        }
    }

    /**
     * Receives the interval ticks started in onStart; each tick triggers one progress read.
     */
    private val updateProgressSubj = BehaviorSubject.create<Long>()
    /**
     * PublishSubject, so a late subscriber sees only later progress, while playerState below
     * replays its latest value.
     */
    override val progress: PublishSubject<Progress> = PublishSubject.create<Progress>()
    override val playerState = BehaviorSubject.create<PlayerState>()
    override val videoTrack: Subject<VideoTrack> = BehaviorSubject.create()
    override val availableVideoTracks: BehaviorSubject<List<VideoTrack>> = BehaviorSubject.create()
    override val seekCompleted = PublishSubject.create<Boolean>()


    override val isPlaybackSpeedSupported: Observable<Boolean>
        get() = Observable.just(true)

    /**
     * Compares by identity, so assigning the same object again does nothing, while a distinct but
     * equal source still rebuilds the player. Assigning null releases the player and builds
     * nothing new.
     */
    override var source: Source<Uri>? = null
        set(value) {
            if (field !== value) {
                releasePlayer()
                clearStartPosition()
                // A null playWhenReady keeps the previous autoplay flag.
                value?.playWhenReady?.let { startAutoPlay = it }
                field = value
                value?.let {
                    // A null startTime leaves the position unset, so prepare starts from the
                    // default position.
                    startPosition = it.startTime ?: C.TIME_UNSET
                    initializePlayer()
                }
            }
        }

    private var exoPlayer: SimpleExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var lastSeenTrackGroupArray: TrackGroupArray? = null
    /**
     * Updated from onPlayerStateChanged so a rebuilt player resumes with the last playWhenReady.
     */
    private var startAutoPlay = true
    /**
     * INDEX_UNSET and TIME_UNSET mean no saved position; initializePlayer only seeks when
     * startPosition is set.
     */
    private var startWindow = C.INDEX_UNSET
    private var startPosition = C.TIME_UNSET
    /**
     * Copied from the live selector on release and given to the next selector, so overrides and a
     * disabled audio renderer carry across rebuilds.
     */
    private var trackSelectorParameters = DefaultTrackSelector.ParametersBuilder().build()

    // created lazily when the player is initialized
    private var dataSourceFactory: DataSource.Factory? = null
    private var mediaSource: MediaSource? = null
    private var playbackParameters: PlaybackParameters = PlaybackParameters.DEFAULT
    private var updateDisposable: Disposable? = null

    private val disposables = CompositeDisposable()

    init {
        // CookieHandler's default is process-wide; installing the shared manager lets HTTP
        // requests keep cookies across requests and presenter instances.
        if (CookieHandler.getDefault() !== DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER)
        }
        disposables += playbackSpeed.subscribe { speed ->
            playbackParameters = PlaybackParameters(speed)
            // Writes to the player only when the speed differs from what it already uses.
            if (exoPlayer?.playbackParameters?.speed != speed) {
                exoPlayer?.playbackParameters = PlaybackParameters(speed)
            }
        }

        // apply the chosen audio track on the UI scheduler
        disposables += audioTrack
                .observeOn(schedulerProvider.ui())
                .subscribe { audioTrack ->
                    selectTrack(audioTrack, C.TRACK_TYPE_AUDIO)
                }

        // on each tick, read the player progress on the UI scheduler and publish it
        updateProgressSubj
                .flatMap {
                    // Deferred so the player is read when each tick is handled, on the ui
                    // scheduler; with no player or an unknown duration the tick yields nothing.
                    Observable.defer(Callable<Observable<Progress>> {
                        exoPlayer?.progress()?.let { Observable.just(it) } ?: Observable.empty()
                    }).subscribeOn(schedulerProvider.ui())
                }
                .subscribe(progress)

        disposables += videoTrack
                .observeOn(schedulerProvider.ui())
                .subscribe { vtrack ->
                    selectTrack(vtrack, C.TRACK_TYPE_VIDEO)
                }
    }

    /**
     * Disposes the subscriptions added to disposables; the player itself is released only by
     * onStop or onPause, or by changing source.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Reuses an existing player and builds one only when none exists, but always builds a fresh
     * media source and prepares again whenever a source is set. For example, with startWindow 0
     * and startPosition 12000 it seeks to 12 s and prepares with resetPosition false; with
     * TIME_UNSET it prepares with resetPosition true.
     */
    private fun initializePlayer() {
        if (dataSourceFactory == null) {
            dataSourceFactory = createDataSourceFactory()
        }
        var needNewPlayer = exoPlayer == null
        if (needNewPlayer) {
            val adaptiveTrackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
            val renderersFactory = DefaultRenderersFactory(playerView.context)
            // The new selector gets the saved parameters, so earlier overrides and the mute state
            // apply again.
            trackSelector = DefaultTrackSelector(adaptiveTrackSelectionFactory)
            trackSelector?.setParameters(trackSelectorParameters)
            lastSeenTrackGroupArray = null
            exoPlayer = SimpleExoPlayer.Builder(playerView.context, renderersFactory).setTrackSelector(trackSelector!!).build()
            exoPlayer?.addListener(PlayerEventListener())
            exoPlayer?.playWhenReady = startAutoPlay
            exoPlayer?.addAnalyticsListener(EventLogger(trackSelector))
            exoPlayer?.playbackParameters = playbackParameters
            val audioAttributes = AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MOVIE).build()
            // The true argument lets the player handle audio focus itself.
            exoPlayer?.setAudioAttributes(audioAttributes, true)
            // Hands the player to the view, which moves its video surface and size listener onto
            // it.
            playerView.player = exoPlayer
        }
        source?.apply {
            // A null override extension makes buildMediaSource infer the type from the URI.
            mediaSource = buildMediaSource(stream, null)
            val haveStartPosition = startPosition != C.TIME_UNSET
            if (haveStartPosition) {
                if (startWindow != C.INDEX_UNSET) {
                    exoPlayer?.seekTo(startWindow, startPosition)
                } else {
                    exoPlayer?.seekTo(startPosition)
                }
            }
            exoPlayer?.prepare(mediaSource!!, !haveStartPosition, false)
        }
    }

    /**
     * The order matters: speed, parameters and position are read from the live player before it is
     * released, and the fields are cleared afterwards so later calls see no player.
     */
    private fun releasePlayer() {
        updateTrackSelectorParameters()
        updateStartPosition()
        // With no player, the previously stored speed is kept.
        playbackParameters = exoPlayer?.playbackParameters ?: playbackParameters
        exoPlayer?.release()
        exoPlayer = null
        mediaSource = null
        trackSelector = null
    }

    private fun updateTrackSelectorParameters() {
        trackSelector?.apply {
            trackSelectorParameters = parameters
        }
    }

    private fun clearStartPosition() {
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    private fun updateStartPosition() {
        exoPlayer?.run {
            startWindow = currentWindowIndex
            // A negative content position is stored as 0.
            startPosition = Math.max(0, contentPosition)
        }
    }

    /**
     * Called once, when initializePlayer first runs; the factory is then cached across player
     * rebuilds.
     */
    protected open fun createDataSourceFactory(): DataSource.Factory {
        return DefaultHttpDataSourceFactory(Util.getUserAgent(playerView.context, "DioptraExo"))
    }

    override val mute: SimpleObserver<Boolean> = object : SimpleObserver<Boolean>() {
        override fun onNext(muted: Boolean) {
            setMuted(muted)
        }
    }

    private fun setMuted(value: Boolean) {
        // Repeating the current value does nothing.
        if (isMuted != value) {
            isMuted = value
            updateMuteState()
        }
    }

    /**
     * Before tracks are mapped, mappedTrackInfo is null and the loop runs zero times, so nothing
     * changes here; onTracksChanged calls this again later. If several renderers are audio, the
     * last one is used, and unmuting enables it again.
     */
    private fun updateMuteState() {
        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        var audioRendererIndex: Int = C.INDEX_UNSET
        for (i: Int in 0 until (mappedTrackInfo?.rendererCount ?: 0)) {
            if (mappedTrackInfo?.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                audioRendererIndex = i
            }
        }
        if (audioRendererIndex >= 0) {
            trackSelector?.setParameters(trackSelector?.buildUponParameters()
                    ?.setRendererDisabled(audioRendererIndex, isMuted)!!)
        }
    }

    private fun selectTrack(track: Track, trackType: Int) {
        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
                ?: return
        // An adaptive choice clears the override on every renderer of this type, which returns
        // selection to the adaptive track selection.
        if (track.isAdaptive) {
            for (i: Int in 0 until mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(i) == trackType) {
                    val trackGroups = mappedTrackInfo.getTrackGroups(i)
                    val selectionOverride = trackSelector?.parameters?.getSelectionOverride(i, trackGroups)
                    if (selectionOverride != null) {
                        trackSelector?.setParameters(trackSelector?.buildUponParameters()
                                ?.clearSelectionOverride(i, trackGroups)!!)
                    }
                }
            }
        } else {
            (track.params[PARAM_FORMAT_INDEX] as? Int)?.let { formatIndex ->
                (track.params[PARAM_GROUP_INDEX] as? Int)?.let { groupIndex ->
                    for (i in 0 until mappedTrackInfo.rendererCount) {
                        if (mappedTrackInfo.getRendererType(i) == trackType) {
                            val trackGroups = mappedTrackInfo.getTrackGroups(i)
                            val selectionOverride = trackSelector?.parameters?.getSelectionOverride(i, trackGroups)
                            // Skips renderers whose groups are too small for the stored indices;
                            // for example, groupIndex 1 on a renderer with one group moves on to
                            // the next renderer of this type.
                            if (groupIndex >= trackGroups.length || formatIndex >= trackGroups[groupIndex].length) {
                                continue
                            }
                            // A new override is set only when it differs from the current one,
                            // which avoids a pointless parameter update.
                            if (selectionOverride == null ||
                                    selectionOverride.groupIndex != groupIndex ||
                                    !selectionOverride.containsTrack(formatIndex)) {
                                val override = DefaultTrackSelector.SelectionOverride(groupIndex, formatIndex)
                                trackSelector?.setParameters(trackSelector?.buildUponParameters()
                                        ?.setSelectionOverride(i, trackGroups, override)!!)
                            }
                            // Only the first renderer that fits gets the override.
                            break
                        }
                    }
                }
            }

        }
    }

    override fun onStart() {
        // Above API 23 the player lives from onStart to onStop; at 23 and below it lives from
        // onResume to onPause.
        if (Build.VERSION.SDK_INT > 23) {
            initializePlayer()
        }
        // Ticks every 250 ms from time 0 on the computation scheduler; the progress read itself
        // moves to the ui scheduler in init.
        updateDisposable = Observable.interval(0, 250, TimeUnit.MILLISECONDS, schedulerProvider.computation())
                .subscribe { updateProgressSubj.onNext(it) }
    }

    override fun onResume() {
        if (Build.VERSION.SDK_INT <= 23) {
            initializePlayer()
        }
    }

    override fun onPause() {
        if (Build.VERSION.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        // Ticks stop on every API level, even when the player stays alive until onPause.
        updateDisposable?.dispose()
        if (Build.VERSION.SDK_INT > 23) {
            releasePlayer()
        }
    }

    private inner class PlayerEventListener : Player.EventListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            startAutoPlay = playWhenReady
            val state: PlayerState = when (playbackState) {
                // Buffering while playWhenReady is true is reported as STUCK; buffering while
                // paused is reported as BUFFERING.
                Player.STATE_BUFFERING ->
                    if (playWhenReady) {
                        PlayerState.STUCK
                    } else {
                        PlayerState.BUFFERING
                    }
                Player.STATE_READY -> {
                    val playbackState = if (playWhenReady) PlaybackState.PLAYING else PlaybackState.PAUSED
                    PlayerState.READY(playbackState)
                }
                Player.STATE_ENDED ->
                    PlayerState.ENDED
                Player.STATE_IDLE ->
                    PlayerState.IDLE
                else -> PlayerState.IDLE
            }
            playerState.onNext(state)
        }

        /**
         * Saves the position only when the player is in an error state.
         */
        override fun onPositionDiscontinuity(reason: Int) {
            if (exoPlayer?.playerError != null) {
                updateStartPosition()
            }
        }

        override fun onPlayerError(e: ExoPlaybackException) {
            // Falling behind a live window drops the saved position and prepares again at the
            // default position; other errors save the position so a later rebuild resumes there.
            // ERROR is published in both cases, after the retry.
            if (isBehindLiveWindow(e)) {
                clearStartPosition()
                initializePlayer()
            } else {
                updateStartPosition()
            }
            playerState.onNext(PlayerState.ERROR(e))
        }

        @Suppress("ElseBranchInsteadOfElvis")
        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            // Mute is reapplied first because the renderer mapping may have changed.
            updateMuteState()

            trackSelector?.let { selector ->
                val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo = selector.currentMappedTrackInfo ?: return
                // The video list always starts with AUTO. The current video track comes from the
                // selector's override, and with no matching override it falls back to AUTO.
                val videoTracks: MutableList<VideoTrack> = mutableListOf(VideoTrack.AUTO)
                val audioTracks: MutableList<AudioTrack> = mutableListOf()
                var currentVTrack: VideoTrack? = null
                var currentATrack: AudioTrack? = null

                for (i: Int in 0 until mappedTrackInfo.rendererCount) {
                    when (mappedTrackInfo.getRendererType(i)) {
                        C.TRACK_TYPE_VIDEO -> {
                            val trackGroups = mappedTrackInfo.getTrackGroups(i)
                            val override = trackSelector?.parameters?.getSelectionOverride(i, trackGroups)
                            for (g in 0 until trackGroups.length) {
                                val group: TrackGroup = trackGroups[g]
                                for (f in 0 until group.length) {
                                    val format = group.getFormat(f)
                                    videoTracks.add(format.asVideoTrack(formatIndex = f, groupIndex = g))
                                    if (override != null
                                            && override.groupIndex == g
                                            && override.containsTrack(f)) {
                                        currentVTrack = format.asVideoTrack(formatIndex = f, groupIndex = g)
                                    }
                                }
                            }
                        }
                        C.TRACK_TYPE_AUDIO -> {
                            val groupArray = mappedTrackInfo.getTrackGroups(i)
                            // Audio takes its current track from the actual selection of this
                            // renderer, which is indexed by renderer.
                            val trackSelection = trackSelections[i]
                            for (g in 0 until groupArray.length) {
                                val group = groupArray[g]
                                for (t in 0 until group.length) {
                                    val format = group.getFormat(t)
                                    val audioTrack = format.asAudioTrack(formatIndex = t, groupIndex = g)
                                    audioTracks.add(audioTrack)
                                    if (isTrackSelected(trackSelection, group, t)) {
                                        // If more than one track matches, the last one wins.
                                        currentATrack = format.asAudioTrack(formatIndex = t, groupIndex = g)
                                    }
                                }
                            }
                        }
                    }
                }
                availableVideoTracks.onNext(videoTracks)
                // This emission also reaches the selectTrack subscription in init and is applied
                // to the selector from there.
                videoTrack.onNext(currentVTrack ?: VideoTrack.AUTO)
                availableAudioTracks.onNext(audioTracks)
                // When no audio track is selected, for example while the renderer is disabled by
                // mute, audioTrack keeps its previous value.
                currentATrack?.let { ctrack -> audioTrack.onNext(ctrack) }
            }
        }
    }

    private fun isTrackSelected(selection: TrackSelection?, group: TrackGroup, trackIndex: Int): Boolean {
        // Compares the group by identity; a null selection, as for a disabled renderer, counts as
        // not selected.
        return selection != null && selection.trackGroup === group && selection.indexOf(trackIndex) != C.INDEX_UNSET
    }

    /**
     * Only source errors are checked; the whole cause chain is searched, so a wrapped
     * BehindLiveWindowException is also found.
     */
    private fun isBehindLiveWindow(e: ExoPlaybackException): Boolean {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false
        }
        var cause: Throwable? = e.sourceException
        while (cause != null) {
            if (cause is BehindLiveWindowException) {
                return true
            }
            cause = cause.cause
        }
        return false
    }

    private fun buildMediaSource(uri: Uri, overrideExtension: String?): MediaSource {
        // The query is removed before inference, so a URI such as video.m3u8?token=x is still
        // recognized by its extension.
        val type = Util.inferContentType(uri.buildUpon().clearQuery().build(), overrideExtension)
        // Requires initializePlayer to have created the factory first.
        val dataSourceFactory = dataSourceFactory!!
        return when (type) {
            C.TYPE_SS ->
                SsMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(FilteringManifestParser(SsManifestParser(), null))
                        .createMediaSource(uri)
            C.TYPE_DASH ->
                DashMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(FilteringManifestParser(DashManifestParser(), null))
                        .createMediaSource(uri)
            C.TYPE_HLS ->
                HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(DefaultHlsPlaylistParserFactory())
                        .createMediaSource(uri)
            C.TYPE_OTHER ->
                ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    /**
     * Returns null while the duration is unknown. The position is clamped to [0, duration]; for
     * example, with a duration of 60000, a position of -30 gives 0 and 61000 gives 60000. The
     * buffered position is passed on unclamped.
     */
    private fun SimpleExoPlayer.progress(): Progress? {
        return (duration.takeIf { it != C.TIME_UNSET })?.let { duration ->
            val cPosition = Math.min(Math.max(contentPosition, 0L), duration)
            Progress(cPosition, bufferedPosition, duration)
        }
    }

    companion object {
        /**
         * One manager is shared by all presenters; ACCEPT_ORIGINAL_SERVER accepts only cookies
         * from the server that set them.
         */
        private val DEFAULT_COOKIE_MANAGER: CookieManager

        init {
            DEFAULT_COOKIE_MANAGER = CookieManager()
            DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }
    }
}

/**
 * The params map records the group and format indices that selectTrack reads back to build a
 * selection override.
 */
internal fun Format.asVideoTrack(formatIndex: Int, groupIndex: Int) = VideoTrack(
    this.id,
    this.width,
    this.height,
    this.bitrate,
    false,
    mapOf(
        PARAM_FORMAT_INDEX to formatIndex,
        PARAM_GROUP_INDEX to groupIndex
    )
)

/**
 * Carries the same index params as asVideoTrack, so selectTrack handles audio and video choices in
 * the same way.
 */
internal fun Format.asAudioTrack(formatIndex: Int, groupIndex: Int) = AudioTrack(
    id = this.id,
    label = this.label,
    lang = this.language,
    channelCount = this.channelCount,
    sampleRate = this.sampleRate,
    params = mapOf(
        PARAM_FORMAT_INDEX to formatIndex,
        PARAM_GROUP_INDEX to groupIndex
    )
)

/**
 * Keys shared by the track builders and selectTrack, which reads their values back with as? Int
 * and ignores a track missing either key.
 */
private const val PARAM_FORMAT_INDEX = "com.galvimex.dioptra.FORMAT_INDEX"
private const val PARAM_GROUP_INDEX = "com.galvimex.dioptra.GROUP_INDEX"
