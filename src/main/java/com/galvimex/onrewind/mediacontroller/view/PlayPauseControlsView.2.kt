package com.galvimex.onrewind.mediacontroller.view

import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.onrewind.analytics.OnRewindAnalytics
import com.galvimex.onrewind.analytics.PlaybackEvent
import com.galvimex.onrewind.mediacontroller.controller.OnRewindControllerPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign

/**
 * The returned disposable holds only the two presenter-to-view subscriptions below.
 */
internal fun bindToPresenter(
        playPauseControls: PlayPauseControlsView,
        presenter: OnRewindControllerPresenter,
        analytics: OnRewindAnalytics,
        source: String
): Disposable = with(playPauseControls) {

  val sendPlaybackEvent = { playback: String ->
    analytics.sendEvent {
      PlaybackEvent.Builder()
          .addParam("source", source)
          .addParam("playback", playback)
    }
  }

  // Back and forward both report "rewind" to analytics; only the sign of the 10000 offset passed
  // to presenter.rewind differs.
  rewindBackClicks()
      .doOnNext { sendPlaybackEvent("rewind") }
      .map { -10000L }.subscribe(presenter.rewind)
  rewindForwardClicks()
      .doOnNext { sendPlaybackEvent("rewind") }
      .map { 10000L }.subscribe(presenter.rewind)
  playPauseClicks()
      .doOnNext {
        // isPaused still holds the state before this click is handled, so the event names the
        // action being requested.
        sendPlaybackEvent(if (isPaused) "play" else "pause")
      }.subscribe(presenter.playClicked)
  liveClicks()
      .doOnNext { sendPlaybackEvent("live") }
      .subscribe(presenter.goLive)
  CompositeDisposable().apply {
    this += presenter.isLive.subscribe { isLiveMode = it }
    this += presenter.playbackStateSubject
        .subscribe { state ->
          isPaused = when (state) {
            PlaybackState.PLAYING -> false
            PlaybackState.PAUSED -> true
          }
        }
  }
}
