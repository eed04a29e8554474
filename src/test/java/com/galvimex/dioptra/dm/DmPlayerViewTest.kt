/*
 * Drives a DmPlayerView through its presenter and the WebView's shadow. Setting a source loads an
 * embed URL, page callbacks move the player state, a seek reloads at the new position, and a load
 * error ends in a recoverable error state. The page lifecycle is simulated by calling the
 * WebViewClient's callbacks directly, as Robolectric's WebView loads no pages.
 */
package com.galvimex.dioptra.dm

import android.webkit.WebView
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.PlayerState
import com.galvimex.dioptra.core.Source
import com.galvimex.onrewind.playback.OnRewindPlaybackException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DmPlayerViewTest {

    @Test
    fun dailymotionIdIsPlayedAsASource() {
        val view = DmPlayerView(RuntimeEnvironment.getApplication())
        val web = view.getChildAt(0) as WebView
        val webView = shadowOf(web)
        // Subscribed before the source is set, so every state from IDLE on is recorded.
        val states = view.presenter.playerState.test()

        view.presenter.source = Source("x8live", 90_000L)
        // The 90 000 ms start becomes start=90 in seconds, and a new source autoplays.
        assertEquals("https://www.dailymotion.com/embed/video/x8live?autoplay=1&start=90", webView.lastLoadedUrl)
        val page = webView.webViewClient
        page.onPageStarted(web, webView.lastLoadedUrl, null)
        page.onPageFinished(web, webView.lastLoadedUrl)
        // Once the page has finished, the player is READY and playing; pushing PAUSED adds a READY
        // paused state.
        view.presenter.state.onNext(PlaybackState.PAUSED)
        // The recorded order is IDLE, PREPARING, READY playing, READY paused.
        val playing = states.values()[2] as PlayerState.READY
        val paused = states.values()[3] as PlayerState.READY
        assertEquals(listOf(PlayerState.IDLE, PlayerState.PREPARING), states.values().take(2))
        assertEquals(PlaybackState.PLAYING to PlaybackState.PAUSED, playing.playbackState to paused.playbackState)

        // a seek loads the page again at the new position, still paused
        view.presenter.seek.onNext(120_000L)
        // The reload carries autoplay=0, keeping the paused state, and start=120 from the 120 000
        // ms seek.
        assertEquals("https://www.dailymotion.com/embed/video/x8live?autoplay=0&start=120", webView.lastLoadedUrl)
        @Suppress("DEPRECATION")
        page.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", webView.lastLoadedUrl)
        // The last state must be ERROR with an OnRewindPlaybackException cause, or the casts fail
        // the test.
        val cause = (states.values().last() as PlayerState.ERROR).cause as OnRewindPlaybackException
        assertTrue(cause.isRecoverable)
        assertEquals("net::ERR_NAME_NOT_RESOLVED", cause.message)
    }
}
