/*
 * Tests the goodbye notification by building a WebviewActivity, sending the local "leaveArena"
 * broadcast and waiting until the notification manager holds a notification. The schedule request
 * is answered from one queued MockResponse. The text must name the home game found in that
 * schedule, or be general when there is none or the request fails. homeNames reads the club's and
 * the arena's names from GoodbyeViewModel's class file, so the served schedule matches what it
 * compares.
 */
package at.dordanix.android

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import at.dordanix.android.AppMode.Default.FanArea.Beacons.GoodbyeViewModel
import at.dordanix.android.AppMode.Default.Splash.SplashActivity
import at.dordanix.android.AppMode.Default.WebviewActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Job: leaving the arena (the "leaveArena" broadcast) posts a goodbye that names the next home game and leads to the tickets. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server

    /** The club's and its arena's names as GoodbyeViewModel compares them, read from its class so that no file here repeats them. */
    private fun homeNames() = mutableListOf<String>().also { strings ->
        ClassReader(GoodbyeViewModel::class.java.name).accept(object : ClassVisitor(Opcodes.ASM9) {
            override fun visitMethod(access: Int, name: String?, desc: String?, sig: String?, ex: Array<out String>?) =
                object : MethodVisitor(Opcodes.ASM9) {
                    override fun visitLdcInsn(value: Any?) {
                        if (value is String && ' ' in value && '.' !in value) strings += value
                    }
                }
        }, 0)
    }

    /**
     * The schedule's time format with an explicit offset, in the default zone.
     */
    private fun at(date: Date) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT).format(date)

    /** Serves [schedule], sends "leaveArena" to a started activity and returns the notification posted. */
    private fun goodbye(schedule: String) = goodbye(MockResponse().setBody("""{"collection":{"items":[$schedule]}}"""))

    /** Answers the schedule request with [answer], sends "leaveArena" to a started activity and returns the notification posted. */
    private fun goodbye(answer: MockResponse): Notification {
        // the manager is a process-wide singleton: without this, activities of earlier tests would receive the broadcast too
        ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
        // One queued answer: the schedule request takes it, and takeRequest then checks its path.
        server.enqueue(answer)
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(WebviewActivity::class.java).setup()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("leaveArena"))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification is posted once the schedule has been answered on another thread.
        return awaitMain { notifications.allNotifications.firstOrNull() }.also {
            assertTrue(server.takeRequest().path.endsWith("/matches"))
        }
    }

    @Test
    fun leavingTheArenaPostsTheGoodbyeWithTheNextHomeGame() {
        val (club, arena) = homeNames()
        // Kick-off five days ahead, cut to whole minutes so that the "dd.MM. - HH:mm" text matches
        // exactly; for example, 10:07:42 becomes 10:07:00.
        val kickoff = Date(System.currentTimeMillis() / 60_000 * 60_000 + 5 * 86_400_000L)
        // The first entry is an away game a day earlier at another ground, so the goodbye must
        // skip it and take the later home game against Guest FC.
        val goodbye = goodbye("""
            {"scheduled":"${at(Date(kickoff.time - 86_400_000L))}","state":"scheduled","competition":"bundesliga",
             "home":{"canonical":"Other FC"},"away":{"canonical":"$club"},"location":{"name":"Other Ground"}},
            {"scheduled":"${at(kickoff)}","state":"scheduled","competition":"bundesliga","confirm":"none",
             "home":{"canonical":"$club"},"away":{"canonical":"Guest FC"},"location":{"name":"$arena"}}""")
        // The date is formatted in the default locale and zone, as the notification's text is
        // expected to be.
        assertEquals("Thanks for coming! See you ${SimpleDateFormat("dd.MM. - HH:mm", Locale.getDefault()).format(kickoff)} " +
            "against Guest FC. Get your tickets now.", goodbye.extras.getString(Notification.EXTRA_TEXT))
        // A tap on the notification opens the splash with the tickets deep link.
        shadowOf(goodbye.contentIntent).savedIntent.run {
            assertEquals(SplashActivity::class.java.name to Uri.parse("fcrbs://tickets"), component!!.className to data)
        }
    }

    @Test
    fun withoutAHomeGameTheGoodbyeIsGeneral() {
        // A finished game that is not a home game is no next home game.
        val goodbye = goodbye("""{"scheduled":"${at(Date())}","state":"final","home":{"canonical":"Other FC"}}""")
        assertEquals("Thanks for coming! See you at the next home game. Get your tickets now.",
            goodbye.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun withoutTheScheduleTheGoodbyeIsGeneral() {
        // the schedule can't be had (a server error): the goodbye still comes, without a game
        val goodbye = goodbye(MockResponse().setResponseCode(500))
        // The failed request gives the same general text as an empty schedule.
        assertEquals("Thanks for coming! See you at the next home game. Get your tickets now.",
            goodbye.extras.getString(Notification.EXTRA_TEXT))
    }
}
