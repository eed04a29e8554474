/*
 * Plays locally served streams through ExoPlayerView and checks what its presenter exposes. That
 * covers track lists, player states, seeking with progress, selection overrides, mute, the media
 * source per format, and a speed chosen before any source. One MockWebServer answers by path
 * ending with a DASH, HLS or Smooth Streaming manifest, a non-video mp4 or a 404, so each test
 * only needs the matching URL. Tests wait with runUntil for the player to reach a condition and
 * stop the presenter at the end; the server shuts down after each test.
 */
package com.galvimex.dioptra.exo

import android.net.Uri
import android.os.Looper
import at.dordanix.android.runUntil
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.PlayerState
import com.galvimex.dioptra.core.Source
import com.galvimex.dioptra.core.VideoTrack
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import io.reactivex.observers.TestObserver
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExoPlayerPresenterTest {

    /**
     * A dispatcher rather than a queue, because the player makes an unknown number of requests per
     * source and each must get the answer for its own path.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                request.path.endsWith(".mpd") -> MockResponse().setBody(DASH)
                request.path.endsWith(".m3u8") -> MockResponse().setBody(HLS)
                request.path.endsWith("/Manifest") -> MockResponse().setBody(SS)
                // Plain text under an mp4 name, so no extractor recognizes a container.
                request.path.endsWith(".mp4") -> MockResponse().setBody("not a video")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun playsADashSourceWithItsQualitiesAndAudioTracks() {
        val view = ExoPlayerView(RuntimeEnvironment.getApplication())
        val presenter = view.presenter
        // Subscribed before the source is set, so the whole state sequence is recorded.
        val states = presenter.playerState.test()
        presenter.source = Source(Uri.parse(server.url("/event/stream.mpd").toString()))
        // Waits on both conditions, since the track list and the READY state can arrive in either
        // order.
        runUntil { presenter.availableAudioTracks.value != null && states.values().last() is PlayerState.READY }

        val player = view.player as SimpleExoPlayer
        assertTrue(player.currentManifest is DashManifest)
        val qualities = presenter.availableVideoTracks.value!!
        // The -1 entry has no height and comes before the manifest's 360 and 720 representations,
        // so qualities[2] is the 720 one.
        assertEquals(listOf(-1, 360, 720), qualities.map { it.height })
        // One audio track per audio AdaptationSet, in manifest order, named by its lang attribute.
        assertEquals(listOf("en", "fr"), presenter.availableAudioTracks.value!!.map { it.lang })
        assertEquals(VideoTrack.AUTO, presenter.videoTrack.blockingFirst())
        assertEquals(PlaybackState.PLAYING, (states.values().last() as PlayerState.READY).playbackState)

        // Observers attached now see only the progress and seek results caused by the pause and
        // seek below.
        val progress = presenter.progress.test()
        val seeks = presenter.seekCompleted.test()
        presenter.state.onNext(PlaybackState.PAUSED)
        presenter.seek.onNext(20_000L)
        // Waits for READY paused, which must follow the seek.
        runUntil { states.values().last().let { it is PlayerState.READY && it.playbackState == PlaybackState.PAUSED } }
        assertEquals(20_000L, player.currentPosition)
        // Exactly one progress value: position 20 000 ms against the 60 000 ms duration, which is
        // the manifest's PT60S.
        assertEquals(listOf(20_000L to 60_000L), progress.values().map { it.progress to it.duration })
        // Exactly one seekCompleted value, true, for the single seek.
        seeks.assertValue(true)

        // the chosen quality and audio track become selection overrides; mute disables the audio renderer
        presenter.videoTrack.onNext(qualities[2])
        // Index 1 of the audio list is fr; the line above chose the 720 entry.
        presenter.audioTrack.onNext(presenter.availableAudioTracks.value!![1])
        presenter.mute.onNext(true)
        // Runs the posted selection changes before the selector is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val selector = player.trackSelector as DefaultTrackSelector
        val tracks = selector.currentMappedTrackInfo!!
        // Renderer indices are looked up by type, because their position depends on the player's
        // renderer list.
        val video = (0 until tracks.rendererCount).first { tracks.getRendererType(it) == C.TRACK_TYPE_VIDEO }
        val audio = (0 until tracks.rendererCount).first { tracks.getRendererType(it) == C.TRACK_TYPE_AUDIO }
        val videoOverride = selector.parameters.getSelectionOverride(video, tracks.getTrackGroups(video))!!
        val audioOverride = selector.parameters.getSelectionOverride(audio, tracks.getTrackGroups(audio))!!
        // Video override: group 0, the only video AdaptationSet, and track 1 within it, which is
        // 720 since 360 is track 0.
        assertEquals(listOf(0, 1), listOf(videoOverride.groupIndex, videoOverride.tracks.single()))
        // Audio override: group 1, the fr set, since each language is its own group; track 0 is
        // its only representation.
        assertEquals(listOf(1, 0), listOf(audioOverride.groupIndex, audioOverride.tracks.single()))
        assertTrue(selector.parameters.getRendererDisabled(audio))

        // Every test stops its presenter before tearDown shuts the server.
        presenter.onStop()
    }

    @Test
    fun eachContentTypeGetsItsMediaSource() {
        // Each call builds a new view, records its states from the start and sets the source for
        // the path.
        fun play(path: String): Pair<ExoPlayerView, TestObserver<PlayerState>> {
            val view = ExoPlayerView(RuntimeEnvironment.getApplication())
            val states = view.presenter.playerState.test()
            view.presenter.source = Source(Uri.parse(server.url(path).toString()))
            return view to states
        }
        // HLS and Smooth Streaming sources each end up with a manifest of their own type, which
        // shows the media source picked from the URL ending.
        for ((path, manifest) in listOf("/event/index.m3u8" to HlsManifest::class, "/event/stream.ism/Manifest" to SsManifest::class)) {
            val (view, _) = play(path)
            // Waits only for a manifest; playback state is not checked here.
            runUntil { view.player?.currentManifest != null }
            assertEquals(manifest, view.player!!.currentManifest!!::class)
            view.presenter.onStop()
        }
        // anything else is read by the extractors, which find no known container here
        val (view, states) = play("/event/clip.mp4")
        // Waits until any ERROR state appears; single() then requires that exactly one was
        // emitted.
        runUntil { states.values().any { it is PlayerState.ERROR } }
        val error = states.values().filterIsInstance<PlayerState.ERROR>().single().cause as ExoPlaybackException
        // The source exception inside the playback error is the one raised when no extractor
        // matches the data.
        assertTrue(error.sourceException is UnrecognizedInputFormatException)
        view.presenter.onStop()
    }

    @Test
    fun aSpeedChosenBeforeTheVideoIsTheSpeedItPlaysAt() {
        // the speed is picked while no video is set yet
        val view = ExoPlayerView(RuntimeEnvironment.getApplication())
        // Set while there is no source yet, so the presenter must keep the speed until a player
        // exists to apply it to.
        view.presenter.playbackSpeed.onNext(1.5f)
        view.presenter.source = Source(Uri.parse(server.url("/event/stream.mpd").toString()))
        runUntil { view.player?.currentManifest != null }
        // The float is compared exactly; 1.5 is exactly representable.
        assertEquals(1.5f, view.player!!.playbackParameters.speed)
        view.presenter.onStop()
    }

    companion object {
        /**
         * Each representation points at its own mp4 file with a SegmentBase index range, the
         * single-segment form.
         */
        private fun representation(id: String, attrs: String) =
            """<Representation id="$id" $attrs><BaseURL>$id.mp4</BaseURL><SegmentBase indexRange="0-99"/></Representation>"""

        /**
         * A static 60 s presentation: one video set with two sizes, then two single-representation
         * audio sets, en and fr. The group and track indices asserted above follow this order.
         */
        internal val DASH = """<?xml version="1.0"?>
<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT60S" minBufferTime="PT2S">
<Period>
<AdaptationSet mimeType="video/mp4" codecs="avc1.4d401f">
${representation("v360", """width="640" height="360" bandwidth="800000"""")}
${representation("v720", """width="1280" height="720" bandwidth="2500000"""")}
</AdaptationSet>
<AdaptationSet mimeType="audio/mp4" codecs="mp4a.40.2" lang="en">${representation("en", """bandwidth="128000"""")}</AdaptationSet>
<AdaptationSet mimeType="audio/mp4" codecs="mp4a.40.2" lang="fr">${representation("fr", """bandwidth="128000"""")}</AdaptationSet>
</Period>
</MPD>"""

        /**
         * A minimal media playlist, one 10 s segment and an end tag, enough for an HlsManifest.
         */
        private const val HLS = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nsegment.ts\n#EXT-X-ENDLIST\n"

        /**
         * Duration counts 100 ns units, so 600 000 000 is 60 s. There is one video stream with one
         * quality level and one chunk.
         */
        private const val SS = """<SmoothStreamingMedia MajorVersion="2" MinorVersion="0" Duration="600000000">
<StreamIndex Type="video" Url="QualityLevels({bitrate})/Fragments(video={start time})" QualityLevels="1" Chunks="1">
<QualityLevel Index="0" Bitrate="800000" FourCC="H264" MaxWidth="640" MaxHeight="360" CodecPrivateData="00000001674D401F"/>
<c t="0" d="600000000"/>
</StreamIndex>
</SmoothStreamingMedia>"""
    }
}
