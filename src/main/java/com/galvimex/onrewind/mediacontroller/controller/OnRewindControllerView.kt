/*
 * Builds a media-controller overlay: it inflates its layout, creates the seek presenters and a
 * controller presenter, and connects them with Rx streams. Presenter streams set button
 * visibility, labels, the period icon and which of two ConstraintSets is applied to the controls.
 * View clicks are fed straight into presenter subjects. Touch events become visibility events:
 * KEEP for every event, and SOFT_TOGGLE for a tap that stays within the touch slop. Subscriptions
 * added to disposables stay active until destroy() is called.
 */
package com.galvimex.onrewind.mediacontroller.controller

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.galvimex.dioptra.core.IMediaControlsView
import com.galvimex.dioptra.core.MediaControlsPresenterProvider
import com.galvimex.dioptra.core.ScreenMode
import com.galvimex.dioptra.core.VisibilityEvent
import com.galvimex.dioptra.simplecontroller.rx.clicks
import com.galvimex.onrewind.R
import com.galvimex.onrewind.analytics.OnRewindAnalytics
import com.galvimex.onrewind.domain.util.Optional
import com.galvimex.onrewind.mediacontroller.IconStorage
import com.galvimex.onrewind.mediacontroller.MediaControllerMode
import com.galvimex.onrewind.mediacontroller.view.TimeWheelPresenter
import com.galvimex.onrewind.mediacontroller.view.bindToPresenter

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.onrewind_view_controller.view.*

class OnRewindControllerView(
    context: Context,
    iconStorage: IconStorage,
    analytics: OnRewindAnalytics
) : FrameLayout(context), MediaControlsPresenterProvider<OnRewindControllerPresenter>,
    IMediaControlsView<OnRewindSeekPresenter> {

    // Both sets are cloned from layouts in init. Visibility updates are also written into them,
    // because applyTo later overwrites each view's visibility with the value stored in the set.
    private val enrichedConstraints = ConstraintSet()
    private val normalConstraints = ConstraintSet()

    override val presenter: OnRewindControllerPresenter
    override val seekPresenter: OnRewindSeekPresenter

    private val disposables = CompositeDisposable()

    // Position of the last ACTION_DOWN. Both onInterceptTouchEvent and onTouchEvent record it, so
    // a tap is measured from the real start of the gesture.
    private var downX = 0f
    private var downY = 0f
    // Scaled pixel distance from ViewConfiguration. A gesture that moves less than this on both
    // axes counts as a tap.
    private val touchSlop: Int

    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop

        // Inflation must come before any of the synthetic view references used below, such as
        // timewheelView and seekBarProgress.
        View.inflate(context, R.layout.onrewind_view_controller, this)
        enrichedConstraints.clone(context, R.layout.onrewind_controller_media_controls_enriched)
        normalConstraints.clone(context, R.layout.onrewind_controller_media_controls_normal)

        val timeWheelPresenter =
            TimeWheelPresenter(timewheelView, iconStorage, analytics)
        val seekBarPresenter = OnRewindSeekBarPresenter(seekBarProgress)
        seekPresenter = OnRewindCompositeSeekPresenter(timeWheelPresenter, seekBarPresenter)

        // Created before the updateViewVisibility calls, because that method reads
        // presenter.controllerMode.
        presenter = OnRewindControllerPresenter(this)
        disposables += updateViewVisibility(multicam, presenter.multicamVisibility)
        disposables += updateViewVisibility(stats, presenter.statsVisibility)
        disposables += updateViewVisibility(chat, presenter.chatVisibility)
        disposables += updateViewVisibility(tutorial, presenter.tutorialVisibility)
        disposables += updateViewVisibility(settings, presenter.settingsVisibility)
        // No observeOn here, so both buttons are updated on whatever thread the presenter emits
        // on.
        disposables += presenter.periodFilterVisibility.subscribe { enabled ->
            innerButtons.filter.isVisible = enabled
            innerButtons.period.isVisible = enabled
        }
        // isInvisible (not GONE) keeps the space of a disabled share or like button in the layout.
        disposables += presenter.shareEnabled.observeOn(AndroidSchedulers.mainThread())
            .subscribe { enabled -> innerButtons.share.isInvisible = !enabled }
        disposables += presenter.likeEnabled.observeOn(AndroidSchedulers.mainThread())
            .subscribe { enabled -> innerButtons.like.isInvisible = !enabled }

        disposables += bindToPresenter(playPauseControls, presenter, analytics, "home")

        disposables += presenter.progressVisibility
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { visible -> progress.visibility = if (visible) View.VISIBLE else View.GONE }
        disposables += presenter.visible
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { visibility -> updateMediaControlsVisibility(visibility.isVisible) }
        disposables += presenter.playbackErrorVisibility
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { visible -> playbackErrorView.visibility = if (visible) View.VISIBLE else View.GONE }
        // A null message falls back to the default string. The retry/close container is shown only
        // for recoverable errors.
        disposables += presenter.playbackErrorMessage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { message ->
                errorMessage.text = message.message
                    ?: context.getString(R.string.onrewind_playback_error_default_message)
                errorButtonsContainer.visibility =
                    if (message.isRecoverable) View.VISIBLE else View.GONE
            }
        // The same size is passed as both width and height of the loaded icon.
        val periodIconSize = timewheelView.markerIconLargeSize
        // An absent name gives an empty Optional. A cached drawable is emitted at once. Otherwise
        // the icon is loaded, and a load error becomes an empty Optional, so the stream continues
        // and the button simply has no icon. Because this is flatMap, a slow load for an earlier
        // name can still arrive after a newer one.
        disposables += presenter.periodButtonIcon.flatMap { iconName ->
            when {
                iconName.isPresent() -> {
                    val cachedDrawable = iconStorage.getCachedIcon(iconName.get())
                    when (cachedDrawable) {
                        null -> iconStorage.loadIcon(
                            iconName.get()!!,
                            iconName.get()!!,
                            periodIconSize,
                            periodIconSize
                        ).map { drawable -> Optional.create(drawable) }
                            .onErrorResumeNext(Single.just(Optional.empty()))
                            .toObservable()
                        else -> Observable.just(Optional.create(cachedDrawable))
                    }
                }
                else -> Observable.just(Optional.empty())
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe { icon -> innerButtons.period.icon = icon.getOrNull() }
        innerButtons.period.title = context.getString(R.string.onrewind_timewheel_period)

        innerButtons.share.clicks().subscribe(presenter.shareClick)
        innerButtons.like.clicks().subscribe(presenter.likeClick)
        innerButtons.period.clicks().subscribe(presenter.periodClick)
        innerButtons.filter.clicks().subscribe(presenter.filterClick)

        multicam.clicks().subscribe(presenter.multicamClick)
        stats.clicks().subscribe(presenter.statsClick)
        chat.clicks().subscribe(presenter.chatClick)
        settings.clicks().subscribe(presenter.settingsClick)
        tutorial.clicks().subscribe(presenter.tutorialClick)
        navigateUp.clicks().subscribe(presenter.navigateUpClick)
        retry.clicks().subscribe(presenter.retryClick)
        // The close button reuses navigateUpClick, so closing the error view acts the same as
        // navigating up.
        close.clicks().subscribe(presenter.navigateUpClick)
        // The same progress text goes to both the overlay time and the seek bar time.
        disposables += presenter.progressText.subscribe { progressText ->
            currentTime.text = progressText
            seekBarCurrentTime.text = progressText
        }

        disposables += presenter.totalText.subscribe { totalText ->
            seekBarDuration.text = totalText
        }

        // withLatestFrom drops isLive values until controllerMode has emitted once. The views are
        // changed directly only in NORMAL mode, but normalConstraints is always updated. Example:
        // isLive=true while ENRICHED leaves the views as they are and marks seekBarLive VISIBLE
        // and seekBarDuration GONE in the set. A later switch to NORMAL then shows the live badge.
        disposables += presenter.isLive.withLatestFrom(
            presenter.controllerMode,
            BiFunction { isLive: Boolean, mode: MediaControllerMode -> isLive to mode }
        ).subscribe { (isLive, mode) ->
            if (mode == MediaControllerMode.NORMAL) {
                seekBarLive.isVisible = isLive
                seekBarDuration.isGone = isLive
            }
            normalConstraints.setVisibility(seekBarLive.id, if (isLive) View.VISIBLE else View.GONE)
            normalConstraints.setVisibility(
                seekBarDuration.id,
                if (isLive) View.GONE else View.VISIBLE
            )
        }

        // Applying a set also applies the visibilities stored in it, which is why the other
        // subscriptions keep the sets current.
        disposables += presenter.controllerMode.subscribe { mode ->
            when (mode) {
                MediaControllerMode.NORMAL -> normalConstraints.applyTo(onrewindMediaControls)
                MediaControllerMode.ENRICHED -> enrichedConstraints.applyTo(onrewindMediaControls)
            }
        }
        seekBarLive.clicks().subscribe(presenter.goLive)
        // Only the last click in a 100 ms burst reaches the presenter. Rx debounce emits it on the
        // computation scheduler.
        fullScreenButton.clicks()
            .debounce(100, TimeUnit.MILLISECONDS)
            .subscribe(presenter.fullscreenClicked)

        // Any mode other than NORMAL shows the exit icon.
        disposables += presenter.screenMode.subscribe {
            fullscreenIcon.setImageResource(
                when (it) {
                    ScreenMode.NORMAL -> R.drawable.onrewind_ic_full_screen
                    else -> R.drawable.onrewind_ic_full_screen_exit
                }
            )
        }
    }

    // Returning true consumes the whole gesture, so ACTION_UP reaches this method. Example:
    // touchSlop 24, down at (100,100), up at (110,130): dy is 30, which is not below 24, so there
    // is no toggle. KEEP is sent for every event, including right after a toggle.
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
        }
        if (ev.action == MotionEvent.ACTION_UP) {
            if (Math.abs(ev.x - downX) < touchSlop && Math.abs(ev.y - downY) < touchSlop) {
                presenter.visibilityChange.onNext(VisibilityEvent.SOFT_TOGGLE)
            }
        }
        presenter.visibilityChange.onNext(VisibilityEvent.KEEP)
        return true
    }

    // Records the down position and sends KEEP even when a child handles the touch, so interacting
    // with buttons keeps the controls shown. The decision to intercept is left to FrameLayout.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
        }
        presenter.visibilityChange.onNext(VisibilityEvent.KEEP)
        return super.onInterceptTouchEvent(ev)
    }

    // super is not called, so this view never sets its own disallow flag. onInterceptTouchEvent
    // therefore keeps running, and keeps sending KEEP, even after a child asks its parents not to
    // intercept.
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    // Showing sets VISIBLE before fading in, so the fade can be seen. Hiding sets GONE only in the
    // end action, after alpha reaches 0.
    private fun updateMediaControlsVisibility(visible: Boolean) {
        when {
            visible -> {
                toggleControlsContainer.visibility = View.VISIBLE
                toggleControlsContainer.animate()
                    .alpha(1f)
                    .start()
            }
            else -> toggleControlsContainer.animate()
                .alpha(0f)
                .withEndAction {
                    toggleControlsContainer.visibility = View.GONE
                }
                .start()
        }
    }

    // Values are dropped until controllerMode has emitted. The view itself changes only in
    // ENRICHED mode, while enrichedConstraints always records the value, so switching to ENRICHED
    // restores it.
    private fun updateViewVisibility(view: View, subject: Subject<Boolean>): Disposable =
        subject.withLatestFrom(
            presenter.controllerMode,
            BiFunction { visible: Boolean, mode: MediaControllerMode -> visible to mode }
        ).subscribe { (visible, mode) ->
            if (mode == MediaControllerMode.ENRICHED) view.isVisible = visible
            enrichedConstraints.setVisibility(view.id, if (visible) View.VISIBLE else View.GONE)
        }

    // Disposes every subscription collected in disposables. After dispose the composite disposes
    // anything added to it at once.
    fun destroy() {
        disposables.dispose()
    }
}
