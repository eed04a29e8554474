/*
 * Media controller overlay that inflates its layout, builds a SimpleMediaControllerPresenter
 * around itself and wires each widget to the presenter's streams in init. Presenter streams drive
 * the icons, time texts, progress and panel visibility. Clicks, track picks and touch gestures are
 * pushed back into presenter subjects. The quality picker and the main controls panel are shown
 * one at a time, and the quality button, the close button and a hide from presenter.visible switch
 * between them. Touch handling records the down position in both the intercept and the touch
 * callbacks, so that a tap on the overlay can toggle the controls.
 */
package com.galvimex.dioptra.simplecontroller

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvimex.dioptra.core.IMediaControlsView
import com.galvimex.dioptra.core.MediaControlsPresenterProvider
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.ScreenMode
import com.galvimex.dioptra.core.VideoTrack
import com.galvimex.dioptra.core.VisibilityEvent
import com.galvimex.dioptra.simplecontroller.rx.clicks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.util.concurrent.TimeUnit

class SimpleControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IMediaControlsView<SeekBarPresenter>,
    MediaControlsPresenterProvider<SimpleMediaControllerPresenter<SeekBarPresenter,
            IMediaControlsView<SeekBarPresenter>>> {

    /**
     * Largest finger drift, in pixels, that onTouchEvent still counts as a tap.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Both onInterceptTouchEvent and onTouchEvent write these down coordinates, because either one
     * may be the first to see ACTION_DOWN.
     */
    private var downX = 0f
    private var downY = 0f
    private val disposables = CompositeDisposable()
    private val qualityAdapter = VideoTrackAdapter()

    private val mediaControlsPanel: View
    private val qualityPickerPanel: View

    private val playPause: ImageView

    private val quality: ImageView
    private val fullscreen: ImageView
    private val seekBar: SeekBar
    private val currentTime: TextView
    private val totalTime: TextView
    private val progress: ProgressBar
    private val controls: View
    private val playbackErrorView: View
    private val muteButton: ImageView

    override val seekPresenter: SeekBarPresenter
    override val presenter: SimpleMediaControllerPresenter<SeekBarPresenter,
            IMediaControlsView<SeekBarPresenter>>

    init {
        View.inflate(context, R.layout.dioptra_simple_controller_view, this)
        mediaControlsPanel = findViewById(R.id.mediaControlsPanel)
        qualityPickerPanel = findViewById(R.id.qualityPickerPanel)

        playPause = findViewById(R.id.play)

        // Opening the picker hides the controls panel so that only one of the two is shown at a
        // time.
        quality = findViewById<ImageView>(R.id.qualityButton).apply {
            setOnClickListener {
                qualityPickerPanel.visibility = View.VISIBLE
                mediaControlsPanel.visibility = View.GONE
            }
        }

        fullscreen = findViewById(R.id.fullScreenButton)
        seekBar = findViewById(R.id.seekBar)
        currentTime = findViewById(R.id.currentTime)
        totalTime = findViewById(R.id.totalTime)
        progress = findViewById(R.id.progress)
        controls = findViewById(R.id.controls_panel)
        playbackErrorView = findViewById(R.id.playbackErrorView)
        muteButton = findViewById(R.id.muteButton)

        // seekBar must be looked up before this line, because SeekBarViewImpl wraps it.
        seekPresenter = SeekBarPresenter(SeekBarViewImpl(seekBar))
        // The presenter must exist before the adapter listener and the subscriptions below, which
        // all use it.
        presenter = SimpleMediaControllerPresenter(this)
        findViewById<RecyclerView>(R.id.streamQualityList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = qualityAdapter.apply {
                onTrackSelectedListener = object : VideoTrackAdapter.OnTrackSelectedListener {
                    override fun onTrackSelected(track: VideoTrack) {
                        // The pick is not applied to the adapter here. It returns through
                        // presenter.videoTrack, whose subscription below sets selectedTrack, so
                        // the highlight always follows what the presenter emits.
                        presenter.videoTrack.onNext(track)
                    }
                }
            }
        }

        findViewById<View>(R.id.closeQualityPicker).setOnClickListener {
            qualityPickerPanel.visibility = View.GONE
            mediaControlsPanel.visibility = View.VISIBLE
        }

        presenter.progressText.subscribe(currentTime.asTextObserver())
        presenter.totalText.subscribe(totalTime.asTextObserver())
        // Track lists are handled on the main thread because they touch views and the adapter.
        // With [adaptive, 720, 480] there are two fixed tracks, so the quality button shows; with
        // [adaptive, 720] it is hidden.
        disposables += presenter.videoTracks
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                quality.isVisible = it.isTrackSelectionAvailable
                qualityAdapter.setTracks(it)
            }
        // debounce passes a click on only after 100 ms with no further click, so a burst of taps
        // becomes one. By default RxJava emits it on the computation scheduler.
        playPause.clicks().debounce(100, TimeUnit.MILLISECONDS).subscribe(presenter.playClicked)
        // Any state other than PLAYING shows the play icon.
        disposables += presenter.playbackStateSubject.subscribe {
            playPause.setImageResource(
                if (it == PlaybackState.PLAYING) {
                    R.drawable.dioptra_ic_controls_pause
                } else {
                    R.drawable.dioptra_ic_controls_play
                }
            )
        }
        disposables += presenter.progressVisibility.subscribe {
            progress.isVisible = it
        }
        // Hiding the controls also closes the quality picker and restores the controls panel, so
        // the next show starts on the main controls.
        disposables += presenter.visible
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                controls.isVisible = it.isVisible
                if (!it.isVisible) {
                    qualityPickerPanel.visibility = View.GONE
                    mediaControlsPanel.visibility = View.VISIBLE
                }
            }

        disposables += presenter.videoTrack.subscribe { qualityAdapter.selectedTrack = it }

        disposables += presenter.playbackErrorVisibility.subscribe {
            playbackErrorView.isVisible = it
        }

        disposables += presenter.isMuted.subscribe {
            val resId = if (it) R.drawable.dioptra_ic_controls_volume_off
            else R.drawable.dioptra_ic_controls_volume_on

            muteButton.setImageResource(resId)
        }

        muteButton.clicks()
            .debounce(100, TimeUnit.MILLISECONDS)
            .subscribe(presenter.muteClicked)

        disposables += presenter.screenMode.subscribe {
            // Because when is used as an expression here, a new ScreenMode value will not compile
            // until it is given an icon.
            val imageRes = when (it) {
                ScreenMode.NORMAL -> R.drawable.dioptra_ic_controls_fullscreen
                ScreenMode.FULLSCREEN -> R.drawable.dioptra_ic_controls_fullscreen_exit
            }
            fullscreen.setImageResource(imageRes)
        }
        fullscreen.clicks().debounce(100, TimeUnit.MILLISECONDS).subscribe(presenter.fullscreenClicked)
    }

    /**
     * Returning true claims the gesture from ACTION_DOWN on, so ACTION_UP also arrives here. An UP
     * within touchSlop of the down point on both axes counts as a tap: with a down at (10, 10), an
     * up at (14, 12) and a slop of 8, the drifts are 4 and 2, both under 8, so SOFT_TOGGLE is
     * sent.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {

        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
        }
        if (ev.action == MotionEvent.ACTION_UP) {
            val isClick =
                Math.abs(ev.x - downX) < touchSlop && Math.abs(ev.y - downY) < touchSlop


            if (isClick) {
                presenter.visibilityChange.onNext(VisibilityEvent.SOFT_TOGGLE)
            }
        }
        // KEEP is sent on every event and comes after any SOFT_TOGGLE in the same call.
        presenter.visibilityChange.onNext(VisibilityEvent.KEEP)
        return true
    }


    /**
     * This also sees touches meant for child controls, so taps on buttons send KEEP too. The
     * decision to intercept is left to FrameLayout.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
        }
        presenter.visibilityChange.onNext(VisibilityEvent.KEEP)
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The request is forwarded upward without calling super, so this view's own disallow flag
     * stays unset. As a result onInterceptTouchEvent keeps running, and keeps sending KEEP, while
     * a child that asked, such as a dragging SeekBar, holds the gesture.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    // A quality choice only makes sense with more than one fixed (non-adaptive) track
    private val List<VideoTrack>.isTrackSelectionAvailable: Boolean
        get() = asSequence().filter { !it.isAdaptive }.count() > 1
}
