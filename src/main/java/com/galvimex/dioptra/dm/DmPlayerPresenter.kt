/*
 * Plays a Dailymotion video in a WebView by loading its embed page and exposes the VideoPlayback
 * streams a player UI expects. Setting source loads the page, and the page callbacks move
 * playerState from PREPARING to READY or ERROR. The state, mute, seek and goLive observers either
 * run a script over the page's video elements or load the page again. All of them share
 * playWhenReady, which sets autoplay on each load and chooses PLAYING or PAUSED when a page
 * finishes.
 */
package com.galvimex.dioptra.dm

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.PlayerState
import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.SimpleObserver
import com.galvimex.dioptra.core.Source
import com.galvimex.dioptra.core.VideoPlayback
import com.galvimex.dioptra.core.VideoTrack
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import com.galvimex.onrewind.playback.OnRewindPlaybackException
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Part of the Dailymotion stand-in ([DmPlayerView]): plays a Dailymotion id by loading its embed
 * page; play, pause and mute reach the page's video elements by script, a seek or go-live loads the
 * page again at the new position. The page reports no progress, tracks or speeds. A page that fails
 * to load gives a recoverable [OnRewindPlaybackException].
 */
class DmPlayerPresenter(private val webView: WebView) : VideoPlayback<String> {

    /**
     * Starts true and is changed by a new source's playWhenReady and by every PlaybackState pushed
     * into state.
     */
    private var playWhenReady = true

    override var source: Source<String>? = null
        set(value) {
            // Assigning an equal source does nothing, so it causes no reload.
            if (field != value) {
                field = value
                // A source without playWhenReady keeps the previous value.
                value?.playWhenReady?.let { playWhenReady = it }
                // Setting null calls stopLoading, which halts a page that is still loading.
                if (value != null) load(value.stream, value.startTime) else webView.stopLoading()
            }
        }

    /**
     * Starts IDLE; after the first load, the page callbacks drive it.
     */
    override val playerState = BehaviorSubject.createDefault<PlayerState>(PlayerState.IDLE)
    override val progress: Observable<Progress> = PublishSubject.create()
    override val seekCompleted = PublishSubject.create<Boolean>()
    override val audioTrack: Subject<AudioTrack> = PublishSubject.create()
    override val availableAudioTracks: Observable<List<AudioTrack>> = Observable.just(emptyList())
    override val videoTrack: Subject<VideoTrack> = BehaviorSubject.createDefault(VideoTrack.AUTO)
    override val availableVideoTracks: Observable<List<VideoTrack>> = Observable.just(listOf(VideoTrack.AUTO))
    override val isPlaybackSpeedSupported: Observable<Boolean> = Observable.just(false)
    override val playbackSpeed: Subject<Float> = BehaviorSubject.createDefault(1f)

    override val state: Observer<PlaybackState> = object : SimpleObserver<PlaybackState>() {
        override fun onNext(t: PlaybackState) {
            // Any state other than PLAYING counts as paused.
            playWhenReady = t == PlaybackState.PLAYING
            videos(if (playWhenReady) "v.play()" else "v.pause()")
            // Only a READY player gets a new READY with the new state. While it is PREPARING or in
            // ERROR, the change waits in playWhenReady and applies when the next page finishes.
            if (playerState.value is PlayerState.READY) playerState.onNext(PlayerState.READY(t))
        }
    }

    override val seek: Observer<Long> = object : SimpleObserver<Long>() {
        override fun onNext(t: Long) {
            // A seek without a source loads nothing but still reports completion.
            source?.let { load(it.stream, t) }
            // Completion is reported as soon as the reload starts, not when the page has reached
            // the position.
            seekCompleted.onNext(true)
        }
    }

    override val goLive: Observer<Unit> = object : SimpleObserver<Unit>() {
        override fun onNext(t: Unit) {
            // A null start time loads the page without a start parameter.
            source?.let { load(it.stream, null) }
            seekCompleted.onNext(true)
        }
    }

    override val mute: Observer<Boolean> = object : SimpleObserver<Boolean>() {
        // Sets muted only on the video elements present now; a later reload creates new elements
        // with their own default.
        override fun onNext(t: Boolean) = videos("v.muted=$t")
    }

    init {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Every page load, including one from a seek or go-live, first moves the player
                // back to PREPARING.
                playerState.onNext(PlayerState.PREPARING)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Only a PREPARING player becomes READY, so an ERROR reported during the load is
                // not overwritten when the page still finishes.
                if (playerState.value == PlayerState.PREPARING) {
                    playerState.onNext(PlayerState.READY(if (playWhenReady) PlaybackState.PLAYING else PlaybackState.PAUSED))
                }
            }

            @Deprecated("Called for main-frame errors on every API level")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                // Wraps the WebView's error description in an exception marked recoverable.
                playerState.onNext(PlayerState.ERROR(OnRewindPlaybackException(description, null, isRecoverable = true)))
            }
        }
    }

    private fun load(id: String, startTime: Long?) {
        // Positions are milliseconds but the embed page takes seconds, so 95,500 ms gives
        // "&start=95".
        val start = startTime?.let { "&start=${it / 1000}" } ?: ""
        // autoplay follows playWhenReady as it is at the moment of loading.
        val url = "https://www.dailymotion.com/embed/video/$id?autoplay=${if (playWhenReady) 1 else 0}$start"
        // The content-server setting points this page at the local server too.
        val base = System.getProperty(LocalServerInterceptor.PROPERTY)
        webView.loadUrl(if (base == null) url else base.trimEnd('/') + "/" + url.removePrefix("https://"))
    }

    private fun videos(script: String) =
        webView.evaluateJavascript("document.querySelectorAll('video').forEach(function(v){$script})", null)

    override fun onResume() = webView.onResume()

    override fun onPause() = webView.onPause()

    /**
     * Destroys the WebView, so the presenter cannot load or control anything afterwards.
     */
    override fun onDestroy() = webView.destroy()
}
