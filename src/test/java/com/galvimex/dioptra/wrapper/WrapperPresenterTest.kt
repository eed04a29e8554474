/*
 * Follows a wrapper from PlayerParameters to a running player. The parameters name the wrapper
 * class and its Bundle, the class is created reflectively and placed in a WrapperView, and then it
 * is driven through that view's presenter. Values pushed into the presenter's subjects must reach
 * RecordingWrapper as commands in order. Callbacks fired through the wrapper's stored listeners
 * must show up in the presenter's observable values.
 */
package com.galvimex.dioptra.wrapper

import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.PlayerState
import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.VideoTrack
import com.galvimex.onrewind.ui.PlayerParameters
import com.galvimex.onrewind.ui.hasWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WrapperPresenterTest {

    @Test
    fun playbackIsHandedToTheWrapperTheHostNames() {
        val context = RuntimeEnvironment.getApplication()
        val params = PlayerParameters.Builder().setEventId("e1")
            .setWrapperClass(RecordingWrapper::class.java).setWrapperArguments(bundleOf("player" to "own")).build()
        assertTrue(params.hasWrapper())
        // as the player screen builds it: by name, with a (Context, Bundle) constructor
        val wrapper = Class.forName(params.wrapperClassName!!)
            .getDeclaredConstructor(Context::class.java, Bundle::class.java)
            .newInstance(context, params.wrapperArgs) as RecordingWrapper
        val view = WrapperView(context, wrapper)
        val presenter = view.presenter
        // The wrapper's own view is expected to be the WrapperView's first child.
        assertSame(wrapper.view, view.getChildAt(0))
        // The Bundle given to the builder is expected to reach the constructor unchanged.
        assertEquals("own", wrapper.args?.getString("player"))

        // Subscribed before any seek so that both completions are captured. RecordingWrapper
        // completes synchronously, so exactly two true values are expected: one from the seek and
        // one from going live.
        val completed = presenter.seekCompleted.test()
        presenter.state.onNext(PlaybackState.PLAYING)
        presenter.seek.onNext(42_000L)
        presenter.goLive.onNext(Unit)
        presenter.mute.onNext(true)
        val hd = VideoTrack("hd", 1280, 720, 3_000_000, false, emptyMap())
        // The list is reported through the stored listener before a track is selected. The same
        // list is expected back from availableVideoTracks.
        wrapper.videoTracksListener.onVideoTracksAvailable(listOf(VideoTrack.AUTO, hd))
        presenter.videoTrack.onNext(hd)
        // Drains the main looper so that commands the presenter posts there reach the wrapper
        // before calls is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The order follows the pushes. "speed 1.0" is expected between the mute and the video
        // selection even though the test never pushes a speed.
        assertEquals(listOf("PLAYING", "seek 42000", "live", "muted true", "speed 1.0", "video 720"), wrapper.calls)
        completed.assertValues(true, true)
        assertEquals(listOf(VideoTrack.AUTO, hd), presenter.availableVideoTracks.value)

        // progress waits for both position and duration; the buffer starts at 0
        wrapper.progressListener.onProgressUpdated(5_000)
        assertEquals(null, presenter.progress.value)
        wrapper.progressListener.onDurationUpdated(60_000)
        wrapper.progressListener.onBufferUpdated(9_000)
        // Once the duration arrives, the buffer update is folded in as well: position 5000, buffer
        // 9000, duration 60000.
        assertEquals(Progress(5_000, 9_000, 60_000), presenter.progress.value)
        wrapper.stateListener.onNewState(PlayerState.BUFFERING)
        // The state reaches the presenter as the same instance the wrapper reported.
        assertSame(PlayerState.BUFFERING, presenter.playerState.value)
    }
}
