/*
 * A horizontal row that inflates four ImageViews (rewind, rewindForward, playPause and live),
 * applies one styled alpha to all of them, and exposes their click streams. It has two state
 * properties that switch between the live and forward-rewind buttons and the play and pause icons.
 * bindToPresenter routes each click, after logging an analytics event, into a presenter input. It
 * then subscribes the two properties to the presenter's isLive and playbackStateSubject, and
 * returns those two subscriptions as one CompositeDisposable.
 */
package com.galvimex.onrewind.mediacontroller.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.simplecontroller.rx.clicks
import com.galvimex.onrewind.R
import com.galvimex.onrewind.analytics.OnRewindAnalytics
import com.galvimex.onrewind.analytics.PlaybackEvent
import com.galvimex.onrewind.mediacontroller.controller.OnRewindControllerPresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign

class PlayPauseControlsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        View.inflate(context, R.layout.onrewind_view_play_pause_controls, this)

        // The onrewind_controlsAlpha attribute defaults to 1f, which means fully opaque. The
        // TypedArray is recycled once all four views are set.
        context.obtainStyledAttributes(
                attrs, R.styleable.OnRewindPlayPauseControlsView
        ).apply {
            val alpha = getFloat(R.styleable.OnRewindPlayPauseControlsView_onrewind_controlsAlpha, 1f)
            findViewById<ImageView>(R.id.rewind).apply {
                setAlpha(alpha)
            }
            findViewById<ImageView>(R.id.rewindForward).apply {
                setAlpha(alpha)
            }
            findViewById<ImageView>(R.id.playPause).apply {
                setAlpha(alpha)
            }
            findViewById<ImageView>(R.id.live).apply {
                setAlpha(alpha)
            }
            recycle()
        }
    }

    /**
     * The initializer writes the backing field without running this setter, so initial visibility
     * comes from the inflated layout. After any assignment, exactly one of live and rewindForward
     * is visible.
     */
    var isLiveMode = true
        set(value) {
            field = value
            findViewById<ImageView>(R.id.live).visibility = if (isLiveMode) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.rewindForward).visibility = if (!isLiveMode) View.VISIBLE else View.GONE
        }

    /**
     * As with isLiveMode, the icon changes only on assignment, not from the initial value.
     */
    var isPaused = true
        set(value) {
            field = value
            findViewById<ImageView>(R.id.playPause).setImageResource(
                if (isPaused) {
                    R.drawable.onrewind_ic_play
                } else {
                    R.drawable.onrewind_ic_pause
                }
            )
        }

    fun liveClicks(): Observable<Unit> = findViewById<ImageView>(R.id.live)
            .clicks()

    fun playPauseClicks(): Observable<Unit> = findViewById<ImageView>(R.id.playPause)
            .clicks()

    fun rewindBackClicks(): Observable<Unit> = findViewById<ImageView>(R.id.rewind)
            .clicks()

    fun rewindForwardClicks(): Observable<Unit> = findViewById<ImageView>(R.id.rewindForward)
            .clicks()
}

internal fun bindToPresenter(
        playPauseControls: PlayPauseControlsView,
        presenter: OnRewindControllerPresenter,
        analytics: OnRewindAnalytics,
        source: String
): Disposable = with(playPauseControls) {

  // Builds and sends a PlaybackEvent carrying the given source and an action label.
  val sendPlaybackEvent = { playback: String ->
    analytics.sendEvent {
      PlaybackEvent.Builder()
          .addParam("source", source)
          .addParam("playback", playback)
    }
  }

  // Back and forward taps both log "rewind" and send -10000L or 10000L to presenter.rewind.
  rewindBackClicks()
      .doOnNext { sendPlaybackEvent("rewind") }
      .map { -10000L }.subscribe(presenter.rewind)
  rewindForwardClicks()
      .doOnNext { sendPlaybackEvent("rewind") }
      .map { 10000L }.subscribe(presenter.rewind)
  playPauseClicks()
      .doOnNext {
        // The label is read before the presenter reacts. A tap while paused logs "play", and a tap
        // while playing logs "pause".
        sendPlaybackEvent(if (isPaused) "play" else "pause")
      }.subscribe(presenter.playClicked)
  liveClicks()
      .doOnNext { sendPlaybackEvent("live") }
      .subscribe(presenter.goLive)
  // Only these two state subscriptions are held in the returned disposable.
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
