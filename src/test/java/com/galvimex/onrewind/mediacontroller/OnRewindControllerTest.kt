/*
 * Drives the full controller stack inside a real Activity. OnRewindControllerView and a
 * WrapperView around RecordingWrapper are joined by VideoPlayerView and VideoPlayerPresenter.
 * Clicks, touches and presenter pushes on the controller therefore end up as commands in the
 * wrapper's call log and as analytics events in the events list. The computation scheduler is
 * replaced by a TestScheduler, so timed behaviour on it, such as delayed marker handling and
 * auto-hiding controls, moves only when a test advances it; idle only drains main-looper work.
 * setUp leaves the player at position 300000 of 600000 ms with an empty call log.
 */
package com.galvimex.onrewind.mediacontroller

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galvimex.dioptra.core.PlayerState
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.VideoPlayerPresenter
import com.galvimex.dioptra.core.VideoPlayerView
import com.galvimex.dioptra.wrapper.RecordingWrapper
import com.galvimex.dioptra.wrapper.WrapperView
import com.galvimex.onrewind.IconStorageImpl
import com.galvimex.onrewind.R
import com.galvimex.onrewind.analytics.OnRewindAnalyticsManager
import com.galvimex.onrewind.analytics.OnRewindEvent
import com.galvimex.onrewind.domain.entity.event.Marker
import com.galvimex.onrewind.domain.entity.event.MarkerType
import com.galvimex.onrewind.domain.entity.event.Periods
import com.galvimex.onrewind.domain.entity.event.Team
import com.galvimex.onrewind.domain.entity.event.TimelineData
import com.galvimex.onrewind.domain.entity.event.TimelineInfo
import com.galvimex.onrewind.domain.entity.event.TimelineType
import com.galvimex.onrewind.mediacontroller.controller.OnRewindControllerView
import com.galvimex.onrewind.mediacontroller.view.TimeWheelView
import com.galvimex.onrewind.playback.OnRewindPlaybackException
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class OnRewindControllerTest {

    /**
     * Installed as the computation scheduler; anything timed on it waits for advanceTimeBy.
     */
    private val scheduler = TestScheduler()
    /**
     * Collects every analytics event the controller sends, in order.
     */
    private val events = mutableListOf<OnRewindEvent>()
    private lateinit var wrapper: RecordingWrapper
    private lateinit var controller: OnRewindControllerView

    @Before
    fun setUp() {
        // Set before any view is built, because the handler only affects Schedulers.computation
        // calls made after it.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val analytics = OnRewindAnalyticsManager().apply { addEventListener { events += it } }.createAnalytics()
        // Icon loads run on the trampoline scheduler, that is, synchronously on the calling
        // thread.
        controller = OnRewindControllerView(activity, IconStorageImpl(activity, Schedulers.trampoline()), analytics)
        wrapper = RecordingWrapper(activity, null)
        val playback = WrapperView(activity, wrapper)
        activity.setContentView(VideoPlayerView(activity, controller, playback, VideoPlayerPresenter(controller.presenter, playback.presenter)))
        // 5 of 10 minutes played
        wrapper.progressListener.onDurationUpdated(600_000)
        wrapper.progressListener.onProgressUpdated(300_000)
        idle()
        // Cleared so that each test's expected list holds only the commands its own actions cause.
        wrapper.calls.clear()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        Glide.tearDown()
    }

    /**
     * Runs main-looper tasks posted up to one second ahead, so short view delays finish too.
     * TestScheduler timers are not moved by it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun <T : View> view(id: Int): T = controller.findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /**
     * The event's downTime is now and its eventTime is time ms later, so gesture code sees
     * durations such as the one-second wheel drag.
     */
    private fun touch(target: View, action: Int, x: Float, y: Float, time: Long) {
        val down = SystemClock.uptimeMillis()
        target.dispatchTouchEvent(MotionEvent.obtain(down, down + time, action, x, y, 0))
        idle()
    }

    /**
     * A down and an up 10 ms apart at the same point.
     */
    private fun tap(target: View, x: Float, y: Float) {
        touch(target, MotionEvent.ACTION_DOWN, x, y, 0)
        touch(target, MotionEvent.ACTION_UP, x, y, 10)
    }

    @Test
    fun enrichedControlsDrivePlayback() {
        click(R.id.playPause)
        // PLAYING is reported through the stored listener before the button's icon is checked.
        wrapper.stateListener.onNewState(PlayerState.READY(PlaybackState.PLAYING))
        idle()
        assertEquals(R.drawable.onrewind_ic_pause, shadowOf(view<ImageView>(R.id.playPause).drawable).createdFromResId)
        click(R.id.playPause)
        click(R.id.rewind)
        click(R.id.rewindForward)
        controller.presenter.isLive.onNext(true)
        idle()
        assertEquals(View.VISIBLE, view<View>(R.id.live).visibility)
        assertEquals(View.GONE, view<View>(R.id.rewindForward).visibility)
        click(R.id.live)
        // Rewind and forward each step 10 s from the position: 300000 − 10000 = 290000 and 300000
        // + 10000 = 310000. Both start from 300000 because the recording wrapper reports no new
        // position after a seek. Going live logs PLAYING before "live".
        assertEquals(listOf("PLAYING", "PAUSED", "seek 290000", "seek 310000", "PLAYING", "live"), wrapper.calls)

        // rotating the wheel seeks to where it stops
        val wheel = view<TimeWheelView>(R.id.timewheelView)
        // The full wheel angle is twice the progress angle, matching a position halfway through
        // the duration.
        assertEquals(2f, wheel.totalAngle / wheel.progressAngle)
        wrapper.calls.clear()
        touch(wheel, MotionEvent.ACTION_DOWN, 10f, 100f, 0)
        // A 60 px downward drag over one second near the wheel's left edge.
        touch(wheel, MotionEvent.ACTION_MOVE, 10f, 160f, 1000)
        touch(wheel, MotionEvent.ACTION_UP, 10f, 160f, 2000)
        // The seek target is read back as the wheel's angle ratio times the 600000 ms duration,
        // and it must have moved away from the start.
        val position = (wheel.progressAngle / wheel.totalAngle * 600_000).toLong()
        assertNotEquals(300_000L, position)
        assertEquals(listOf("seek $position"), wrapper.calls)

        // a tap on a marker, one minute later than the played position, scrolls the wheel to it
        wrapper.progressListener.onProgressUpdated(300_000)
        wrapper.progressListener.onBufferUpdated(10_000)
        idle()
        // A marker type without start or end minutes. It is used for one marker at 360000 ms, one
        // minute past the 300000 ms position.
        val type = MarkerType("t1", "Goal", "1", "", null, false, startMinute = MarkerType.NO_TIME, endMinute = MarkerType.NO_TIME)
        controller.presenter.timelineInfo.onNext(TimelineInfo(TimelineType.SINGLE, Periods.NO_PERIODS, null))
        controller.presenter.markers.onNext(listOf(Marker("m1", 360_000, 360_000, null, null, null, false, type)))
        // Moves TestScheduler on by one second so that marker handling timed on the computation
        // scheduler runs.
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        idle()
        // Draws the wheel once into an off-screen bitmap before the tap.
        wheel.draw(Canvas(Bitmap.createBitmap(wheel.width, wheel.height, Bitmap.Config.ARGB_8888)))
        // the marker is drawn 90 + 8 degrees clockwise from straight below the wheel's centre
        val radius = min(wheel.width * 2, wheel.height) / 2f - 6f - 12f
        val angle = Math.toRadians(98.0)
        wrapper.calls.clear()
        // The centre is at the view's right edge and half its height. From there, x = width −
        // r·sin(98°) and y = height/2 + r·cos(98°) reach the marker's point on the radius.
        tap(wheel, (wheel.width - radius * sin(angle)).toFloat(), (wheel.height / 2f + radius * cos(angle)).toFloat())
        // computeScroll is called by hand twice to advance the wheel's scroll before the seek is
        // checked.
        wheel.computeScroll()
        wheel.computeScroll()
        idle()
        assertEquals(listOf("seek 360000"), wrapper.calls)

        // The first five events carry a playback param, one per control. The forward button also
        // reports "rewind".
        assertEquals(listOf("play", "pause", "rewind", "rewind", "live"), events.take(5).map { it.params["playback"] })
        // Next comes the wheel drag, as a rewind with a timestamp param, and then the marker tap,
        // as a click whose only param is the element.
        assertEquals(listOf("rewind" to "timestamp", "click" to "element"), events.drop(5).map { it.action to it.params.keys.single() })
        assertEquals("Goal", events.last().params["element"])
    }

    @Test
    fun normalModeSeekBarSeeksAndGoesLive() {
        // NORMAL mode swaps the wheel for seek bars; with isLive set, the live bar shows and the
        // duration bar is hidden.
        controller.presenter.controllerMode.onNext(MediaControllerMode.NORMAL)
        controller.presenter.isLive.onNext(true)
        idle()
        assertEquals(View.GONE, view<View>(R.id.timewheelView).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.seekBarLive).visibility)
        assertEquals(View.GONE, view<View>(R.id.seekBarDuration).visibility)
        val seekBar = view<SeekBar>(R.id.seekBarProgress)
        assertEquals(View.VISIBLE, seekBar.visibility)
        val listener = shadowOf(seekBar).onSeekBarChangeListener
        listener.onStartTrackingTouch(seekBar)
        // A quarter of max at a 600000 ms duration gives the 150000 ms seek expected below.
        seekBar.progress = seekBar.max / 4
        // The listener is called by hand with fromUser true, between start and stop tracking, as a
        // drag would do.
        listener.onProgressChanged(seekBar, seekBar.progress, true)
        listener.onStopTrackingTouch(seekBar)
        idle()
        click(R.id.seekBarLive)
        // After the bar's seek, clicking the live bar logs PLAYING then "live", the same as the
        // live button does.
        assertEquals(listOf("seek 150000", "PLAYING", "live"), wrapper.calls)
    }

    @Test
    fun errorsOfferRetryWhenRecoverableAndControlsHideByThemselves() {
        // Subscribed before the click so that the single retry emission is counted.
        val retries = controller.presenter.retryClick.test()
        // This error, with true as its last argument, is expected to show its own message together
        // with the retry buttons.
        wrapper.stateListener.onNewState(PlayerState.ERROR(OnRewindPlaybackException("Stream lost", null, true)))
        idle()
        assertEquals(View.VISIBLE, view<View>(R.id.playbackErrorView).visibility)
        assertEquals("Stream lost", view<TextView>(R.id.errorMessage).text.toString())
        assertEquals(View.VISIBLE, view<View>(R.id.errorButtonsContainer).visibility)
        click(R.id.retry)
        retries.assertValueCount(1)
        // A plain IOException is expected to show the generic message with no buttons.
        wrapper.stateListener.onNewState(PlayerState.ERROR(IOException("gone")))
        idle()
        assertEquals("The video cannot be played.", view<TextView>(R.id.errorMessage).text.toString())
        assertEquals(View.GONE, view<View>(R.id.errorButtonsContainer).visibility)
        // A READY state hides the error view again.
        wrapper.stateListener.onNewState(PlayerState.READY(PlaybackState.PLAYING))
        idle()
        assertEquals(View.GONE, view<View>(R.id.playbackErrorView).visibility)

        // hidden at first, shown by a tap, hidden again 8 s after the last touch
        val controls = view<View>(R.id.toggleControlsContainer)
        assertEquals(View.GONE, controls.visibility)
        tap(controller, 10f, controller.height / 2f)
        assertEquals(View.VISIBLE, controls.visibility)
        // The auto-hide timer runs on the computation scheduler, so only TestScheduler time counts
        // here; 7 s is just short of the limit.
        scheduler.advanceTimeBy(7, TimeUnit.SECONDS)
        idle()
        assertEquals(View.VISIBLE, controls.visibility)
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        idle()
        assertEquals(View.GONE, controls.visibility)

        click(R.id.fullScreenButton)
        // The full-screen icon changes only after 100 ms of TestScheduler time.
        scheduler.advanceTimeBy(100, TimeUnit.MILLISECONDS)
        idle()
        assertEquals(R.drawable.onrewind_ic_full_screen_exit, shadowOf(view<ImageView>(R.id.fullscreenIcon).drawable).createdFromResId)
    }

    @Test
    fun theWheelNamesBothTeamsOnceTheyComeAfterATimelineWithoutThem() {
        // the timeline comes first without its teams, then with both
        controller.presenter.timelineInfo.onNext(TimelineInfo(TimelineType.DOUBLE, Periods.NO_PERIODS, null))
        idle()
        controller.presenter.timelineInfo.onNext(TimelineInfo(TimelineType.DOUBLE, Periods.NO_PERIODS,
            TimelineData(Team("c1", "Home", "HOM"), Team("c2", "Away", "AWY"))))
        idle()
        val teams = view<TimeWheelView>(R.id.timewheelView).timelineInfoData
        // The wheel is expected to hold the teams from the later emission, with each challenger
        // named by the team's short name: HOM and AWY, not Home and Away.
        assertEquals(listOf("HOM", "AWY"), listOf(teams?.challengerIn?.name, teams?.challengerOut?.name))
    }
}
