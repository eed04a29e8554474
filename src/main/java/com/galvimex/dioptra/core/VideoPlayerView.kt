/*
 * Hosts a playback view and a controls view stacked full-size in one FrameLayout and ties them to
 * a VideoPlayerPresenter. It mirrors that presenter's keepScreenState onto the view's
 * keep-screen-on flag. As an androidx LifecycleObserver it forwards each lifecycle event to the
 * outer presenter, then the playback presenter, then the controls presenter.
 */
package com.galvimex.dioptra.core

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

open class VideoPlayerView<CV, PV, CONTROLLER : MediaControls, SOURCE_TYPE : Any, PLAYBACK : VideoPlayback<SOURCE_TYPE>, PRESENTER : VideoPlayerPresenter<CONTROLLER, SOURCE_TYPE, PLAYBACK>>
        : FrameLayout, LifecycleObserver where CV : View, CV : MediaControlsPresenterProvider<CONTROLLER>,
                                               PV : View, PV : IVideoPlaybackPresenter<SOURCE_TYPE, PLAYBACK> {

    /**
     * Holds the keepScreenState subscription, which is disposed only on ON_DESTROY.
     */
    private val disposables = CompositeDisposable()

    lateinit var videoPlaybackView: PV
        private set

    lateinit var mediaControlsView: CV
        private set

    lateinit var presenter: PRESENTER
        private set

    /**
     * Reads through to the playback view's presenter; no copy is kept here.
     */
    open val source: Source<SOURCE_TYPE>?
        get() = videoPlaybackView.presenter.source

    /**
     * Takes the source of any player view, including star-projected ones; it must carry this
     * view's SOURCE_TYPE.
     */
    @Suppress("UNCHECKED_CAST")
    fun setSource(source: Source<*>?) {
        videoPlaybackView.presenter.source = source as Source<SOURCE_TYPE>?
    }

    /**
     * The XML-style constructors leave the lateinit views and presenter unset, so source,
     * setFullscreen and the lifecycle callbacks need the four-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        media: CV,
        playback: PV,
        presenter: PRESENTER
    ) : this(context, null) {
        videoPlaybackView = playback
        mediaControlsView = media

        // Playback is added first, so the controls view is drawn above it.
        addView(playback, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(media, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        this.presenter = presenter
        // Writes keepScreenOn only when the value changes.
        disposables += presenter.keepScreenState.subscribe { if (keepScreenOn != it) keepScreenOn = it }
    }

    fun setFullscreen(isFullscreen: Boolean) {
        presenter.setFullscreen(isFullscreen)
    }

    //    ------------------------- lifecycle -------------------------

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreateInternal() {
        // Runs only once this view has been added as an observer to a lifecycle owner.
        presenter.onCreate()
        videoPlaybackView.presenter.onCreate()
        mediaControlsView.presenter.onCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStartInternal() {
        presenter.onStart()
        videoPlaybackView.presenter.onStart()
        mediaControlsView.presenter.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResumeInternal() {
        presenter.onResume()
        videoPlaybackView.presenter.onResume()
        mediaControlsView.presenter.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPauseInternal() {
        // Teardown keeps the startup order rather than reversing it: outer presenter first,
        // controls last.
        presenter.onPause()
        videoPlaybackView.presenter.onPause()
        mediaControlsView.presenter.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStopInternal() {
        presenter.onStop()
        videoPlaybackView.presenter.onStop()
        mediaControlsView.presenter.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroyInternal() {
        presenter.onDestroy()
        videoPlaybackView.presenter.onDestroy()
        mediaControlsView.presenter.onDestroy()

        // Disposed after every presenter's onDestroy, so keep-screen updates reach the view until
        // then; a disposed CompositeDisposable also disposes anything added to it later straight
        // away.
        disposables.dispose()
    }
}
