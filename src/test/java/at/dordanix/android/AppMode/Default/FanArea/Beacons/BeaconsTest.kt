/*
 * Robolectric tests of the beacon handling: the proximity manager's space listener and the
 * background scan service drive the shared arena flag, the abandon timestamp in Prefs and a
 * match-day greeting notification. Departures are observed as leaveArena local broadcasts, which
 * are collected into leaves. Process-wide properties and flags are reset around each test because
 * they outlive it. The main looper is advanced by hand so posted work and the service's timed
 * polls run.
 */
package at.dordanix.android.AppMode.Default.FanArea.Beacons

import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import at.dordanix.android.APPLICATION
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import com.kontakt.sdk.android.ble.device.BeaconRegion
import com.kontakt.sdk.android.ble.manager.ProximityManager
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The stadium beacons: entering greets on match day, a long enough absence leaves the arena. */
@RunWith(RobolectricTestRunner::class)
class BeaconsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One hour in milliseconds, used to backdate the abandon timestamp.
     */
    private val hour = 3_600_000L
    private val leaves = mutableListOf<Intent>()

    @Before
    fun setUp() {
        // leaving the arena makes started activities load the next home game: keep that on this machine
        System.setProperty(LocalServerInterceptor.PROPERTY, "http://127.0.0.1:9/")
        // a fresh arena flag: a value posted by an earlier test's start-up may never have been delivered
        APPLICATION.ISINARENA = MutableLiveData()
        // A receiver is registered for each test and records every leaveArena broadcast, so a test
        // can count departures.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { leaves += intent }
        }, IntentFilter("leaveArena"))
    }

    @After
    fun tearDown() {
        System.clearProperty(LocalServerInterceptor.PROPERTY)
        System.clearProperty(ProximityManager.REGIONS)
        APPLICATION.GAMEDAY = false
        APPLICATION.TEAMNAMES = Pair("", "")
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun enteringTheArenaOnMatchDayGreetsAtMostEveryHalfHour() {
        APPLICATION.GAMEDAY = true
        APPLICATION.TEAMNAMES = Pair("Visitors FC", "Hosts FC")
        APPLICATION.ISINARENA.value = false
        // A nonzero abandon time, so the test can show that entering resets it to 0.
        Prefs.putLong("ARG_ABANDON_TIMESTAMP", 123L)
        val region = BeaconRegion.Builder().identifier("Catwalk").major(105).build()
        val listener = createProximityManager(app).spaceListener

        listener.onRegionEntered(region)
        // Runs work queued on the main looper so the entry's effects are in place before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, APPLICATION.ISINARENA.value)
        assertEquals(0L, Prefs.getLong("ARG_ABANDON_TIMESTAMP", -1))
        val greeting = notifications().single()
        assertEquals("Welcome to the stadium! Enjoy the match against Visitors FC.", greeting.extras.getString(Notification.EXTRA_TEXT))
        // Tapping the greeting fires an intent whose data is the message-center URI.
        assertEquals("fcrbs://messagecenter", shadowOf(greeting.contentIntent).savedIntent.dataString)

        app.getSystemService(NotificationManager::class.java).cancelAll()
        // With the flag reset, an immediate second entry gives no greeting, since greetings come
        // at most once per half hour.
        APPLICATION.ISINARENA.value = false
        listener.onRegionEntered(region)
        assertTrue(notifications().isEmpty())

        // Leaving stamps the current time; a window of one minute allows for the test's own
        // running time.
        listener.onRegionAbandoned(region)
        assertTrue(System.currentTimeMillis() - Prefs.getLong("ARG_ABANDON_TIMESTAMP", 0) < 60_000)
    }

    @Test
    fun theServiceGreetsOnMatchDayWhenAMonitoredRegionComesInRange() {
        APPLICATION.GAMEDAY = true
        APPLICATION.TEAMNAMES = Pair("Visitors FC", "Hosts FC")
        APPLICATION.ISINARENA.value = false
        // Names the region the service should see come into range.
        System.setProperty(ProximityManager.REGIONS, "Catwalk")
        val service = Robolectric.buildService(BackgroundScanService::class.java).create().startCommand(0, 1)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals("Welcome to the stadium! Enjoy the match against Visitors FC.",
            notifications().single().extras.getString(Notification.EXTRA_TEXT))
        service.destroy()
    }

    @Test
    fun anAbsenceOfOneToSixHoursLeavesTheArenaOnce() {
        @Suppress("DEPRECATION") shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        APPLICATION.ISINARENA.value = true
        // Seven hours ago lies outside the one-to-six-hour window, so the first poll must not
        // leave.
        Prefs.putLong("ARG_ABANDON_TIMESTAMP", System.currentTimeMillis() - 7 * hour)
        val service = Robolectric.buildService(BackgroundScanService::class.java).create().startCommand(0, 1)

        // polled a second after the start, then every minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(leaves.isEmpty())
        // Two hours ago lies inside the window, so one of the next minute polls leaves the arena.
        Prefs.putLong("ARG_ABANDON_TIMESTAMP", System.currentTimeMillis() - 2 * hour)
        // Three minutes give several polls a chance to leave, yet exactly one leaveArena broadcast
        // must come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))

        assertEquals(1, leaves.size)
        assertEquals(false, APPLICATION.ISINARENA.value)
        assertEquals(0L, Prefs.getLong("ARG_ABANDON_TIMESTAMP", -1))
        service.destroy()
    }

    @Test
    fun bluetoothSwitchedOffCountsAsLeaving() {
        @Suppress("DEPRECATION") shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        Prefs.putLong("ARG_ABANDON_TIMESTAMP", 0)
        val service = Robolectric.buildService(BackgroundScanService::class.java).create().startCommand(0, 1)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // Started from 0, the timestamp must now fall within the last minute.
        assertTrue(System.currentTimeMillis() - Prefs.getLong("ARG_ABANDON_TIMESTAMP", 0) < 60_000)
        service.destroy()
    }
}
