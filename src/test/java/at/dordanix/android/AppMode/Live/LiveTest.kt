/*
 * Checks the live mode's screens and the radio service under Robolectric. Screen tests open
 * FanTeamHost at a live destination while the local server answers through Answers. The radio
 * tests drive AudioPlayerService directly on Robolectric's ShadowMediaPlayer and read its private
 * fields by reflection. waitFor polls for results that arrive later, and the global MATCHINFO and
 * VOTING holders are replaced after each test.
 */
package at.dordanix.android.AppMode.Live

import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.support.v4.media.session.MediaSessionCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Live.Fragments.Lineup.LiveLineupContentFragment
import at.dordanix.android.AppMode.Default.FanTeamHost
import at.dordanix.android.AppMode.Default.Match.Answers
import at.dordanix.android.AppMode.Default.Match.match
import at.dordanix.android.AppMode.Default.Match.matchJson
import at.dordanix.android.AppMode.Default.rows
import at.dordanix.android.waitFor
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.audioplayer.AudioPlayerManager
import at.dordanix.android.Helpers.audioplayer.AudioPlayerService
import at.dordanix.android.LocalServer
import at.dordanix.android.R
import com.batch.android.Batch
import com.brightcove.player.view.BaseVideoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/** The live mode's screens: the stadium cameras, the live radio, the live line-ups with the player-of-the-match vote. */
@RunWith(RobolectricTestRunner::class)
class LiveTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test starts from Answers with no extra paths, and tests that need data replace it.
        server.dispatcher = Answers()
    }

    @After
    fun tearDown() {
        // the screens of this test stay alive: they must not see the next test's data
        APPLICATION.MATCHINFO = MutableLiveData()
        APPLICATION.VOTING = MutableLiveData()
    }

    @Test
    fun camerasPlayOneAtATimeAndAPreviewOpensItsCamera() {
        val host = FanTeamHost.open(R.id.liveMainFragment)
        val screen = host.screen.requireView()
        assertEquals("Coach cam", screen.findViewById<TextView>(R.id.trainerCamTv).text.toString())
        // The two camera fragments' views, trainer first, then hintertor.
        val cams = listOf(R.id.brightcove_trainercam_fragment, R.id.brightcove_hintertorcam_fragment).map { screen.findViewById<View>(it) }
        // A view model scoped to the activity, so both cameras share it. It records which stream
        // is playing.
        val playing = ViewModelProvider(host, SimpleViewModelFactory()).get(BcPlayerViewModel::class.java)

        cams[0].findViewById<BaseVideoView>(R.id.brightcove_video_view).start()
        // The flag is set asynchronously, so the test polls for it.
        waitFor { playing.trainerStreamIsPlaying().value == true }
        cams[1].findViewById<BaseVideoView>(R.id.brightcove_video_view).start()
        // Starting the second camera must clear the first camera's flag: only one stream plays at
        // a time.
        waitFor { playing.hintertorStreamIsPlaying().value == true && playing.trainerStreamIsPlaying().value == false }

        cams[1].performClick()
        val player = shadowOf(host).nextStartedActivity
        // The tapped preview passes its own camera's video id in BC_VIDEO_ID.
        assertEquals(LivePlayerActivity::class.java.name to "6073689340001", player.component!!.className to player.getStringExtra("BC_VIDEO_ID"))
        // The full-screen player is built from the very intent that the tap recorded.
        val full = Robolectric.buildActivity(LivePlayerActivity::class.java, player).setup().get()
        full.findViewById<View>(R.id.closeBtn).performClick()
        assertEquals(true, full.isFinishing)
    }

    @Test
    fun radioOnAirPlaysAndPausesTheStream() {
        // The channel's answer: live, with one broadcast whose title the screen shows.
        server.dispatcher = Answers("/users/8170572?source=embed" to """{"username":"club radio","id":1,"profile_image_url":"",
            "is_live":true,"broadcasts":[{"id":"b","title":"Matchday show"}]}""")
        val radio = FanTeamHost.open(R.id.liveRadioFragment).screen.requireView()
        // The channel loads asynchronously, so the test waits for the title before using the
        // screen.
        waitFor { radio.findViewById<TextView>(R.id.radio_title).text.toString() == "Matchday show" }
        // The username is shown in capitals.
        assertEquals("CLUB RADIO", radio.findViewById<TextView>(R.id.radio_channel).text.toString())
        radio.findViewById<View>(R.id.radio_play_button).performClick()
        // The first click starts the player service and the second stops it, so the button
        // toggles.
        assertEquals(AudioPlayerService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        radio.findViewById<View>(R.id.radio_play_button).performClick()
        assertEquals(AudioPlayerService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun theMediaSessionsPauseReachesTheRadio() {
        // Robolectric's media player knows the radio's stream (it plays nothing)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://edge.mixlr.com/channel/qemob"), ShadowMediaPlayer.MediaInfo())
        // startCommand(0, 1) means no flags and start id 1. Playback must count as running right
        // after the call.
        val radio = Robolectric.buildService(AudioPlayerService::class.java).create().startCommand(0, 1)
        assertEquals(true, AudioPlayerManager.instance.playbackIsRunning)
        // the system hands a headset's or the lock screen's pause to the session's binder
        val session = ReflectionHelpers.getField<MediaSessionCompat>(radio.get(), "mediaSession").mediaSession
        // Calls onPause on the session's internal binder as the system would, with a calling
        // package and two int ids. The service handles the pause later, so the test polls.
        ReflectionHelpers.callInstanceMethod<Unit>(ReflectionHelpers.getField(session, "mCbStub"), "onPause",
            ClassParameter.from(String::class.java, "com.android.systemui"), ClassParameter.from(Int::class.java, 0), ClassParameter.from(Int::class.java, 0))
        waitFor { !AudioPlayerManager.instance.playbackIsRunning }
        radio.destroy()
    }

    @Test
    fun theRadioWaitsForItsStreamWithoutHoldingTheScreenPlaysOneStreamAndShowsABreakAsPaused() {
        // a stream that takes five seconds to answer
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://edge.mixlr.com/channel/qemob"), ShadowMediaPlayer.MediaInfo(1000, 5000))
        val started = SystemClock.uptimeMillis()
        val radio = Robolectric.buildService(AudioPlayerService::class.java).create().startCommand(0, 1)
        // Less than five seconds of uptime has passed, so starting does not wait for the
        // preparation on the calling thread.
        assertTrue(SystemClock.uptimeMillis() - started < 5000)
        val first = ReflectionHelpers.getField<MediaPlayer>(radio.get(), "mediaPlayer")
        // Advancing the main looper's clock by five seconds completes the preparation, after which
        // the first player plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(true, first.isPlaying)

        // started again while it plays (the radio's button, the redelivered start), the first stream ends
        radio.startCommand(0, 2)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        // the stream breaks off: the radio shows that it is paused
        shadowOf(ReflectionHelpers.getField<MediaPlayer>(radio.get(), "mediaPlayer")).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        assertEquals(false, AudioPlayerManager.instance.playbackIsRunning)
        radio.destroy()
    }

    @Test
    fun liveLineupsShowThePlayerOfTheMatchAndTheClubsPlayersTakeVotes() {
        // the running match's line-ups, not those of the last match (the one the match details show)
        APPLICATION.MATCHINFO.value = match(matchJson(state = "final").replace("\"Back\"", "\"Last back\""))
        // Back holds 0.6 of the votes and Striker 0.4, so Back is player of the match, shown as
        // "60".
        val answers = Answers("/voting-result" to """{"data":[{"foreignId":"Striker","votingPercent":0.4,"votingDate":"x"},{"foreignId":"Back","votingPercent":0.6,"votingDate":"x"}]}""",
            "/matches?select=last,next,live" to """{"live":${matchJson()}}""")
        server.dispatcher = answers
        val host = FanTeamHost.open(R.id.liveVotingFragment)
        val screen = host.screen.requireView()
        waitFor { screen.findViewById<TextView>(R.id.lineup_potm_name).text.toString() == "Back" }
        assertEquals("60", screen.findViewById<TextView>(R.id.potm_percent).text.toString())

        // the guests are the club's side here: their players carry the star that votes
        val pages = host.screen.childFragmentManager.fragments.filterIsInstance<LiveLineupContentFragment>()
            .associateBy { it.requireArguments().getInt("ID") }
        val (home, away) = listOf(0, 1).map { pages.getValue(it).requireView().findViewById<RecyclerView>(R.id.lineupRV) }
        // Home players carry no vote star.
        assertEquals(View.GONE, home.rows(3)[0].findViewById<View>(R.id.item_lineup_aufstellung_fav_icon).visibility)
        val back = away.rows(1)[0]
        assertEquals("Back", back.findViewById<TextView>(R.id.item_lineup_aufstellung_playerName).text.toString())
        back.findViewById<View>(R.id.item_lineup_aufstellung_fav_icon).performClick()
        // A vote is a POST whose path ends in the installation id and the player's name. Answers
        // records each request as its method and path, which the test polls.
        waitFor { answers.paths.any { it.startsWith("POST ") && it.endsWith("/voting-update/${Batch.User.getInstallationID()}/Back") } }
    }
}
