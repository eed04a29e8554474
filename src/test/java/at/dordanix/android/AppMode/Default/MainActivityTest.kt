/*
 * Tests MainActivity's deep links, its onboarding, the calendar import and the in-app update.
 * main() sets the global MODE and DEEPLINKDATA before building the activity, which reads them at
 * startup. screen() returns the current destination and started() the next started intent.
 * Calendar is registered under CalendarContract's authority in place of the device's calendar and
 * records each insert. The calendar tests answer permission requests through answer() and then
 * wait for rows from the import's thread. tearDown restores two static values that the tests
 * change: the update manager factory and the gameday tab link.
 */
package at.dordanix.android.AppMode.Default

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import at.dordanix.android.APPLICATION
import at.dordanix.android.APPLICATION.AppMode
import at.dordanix.android.AppMode.Default.Onboarding.OnboardingActivity
import at.dordanix.android.Helpers.PrefsHelper
import at.dordanix.android.LocalServer
import at.dordanix.android.R
import at.dordanix.android.awaitMain
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** Jobs of the main screen: the deep links it opens, the calendar import behind its permissions, the in-app update. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val local = LocalServer()
    private val server = local.server
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The factory is static on MainActivity, so the value kept here lets tearDown restore it after
     * a test replaces it.
     */
    private val updateManagerFactory = MainActivity.appUpdateManagerFactory

    @Before
    fun setUp() {
        PrefsHelper.setOnboardingShown(app, true)
    }

    @After
    fun tearDown() {
        MainActivity.appUpdateManagerFactory = updateManagerFactory
        // The LIVE deep link in deepLinksOpenTheirScreens sets this value, so it is cleared for
        // the tests that follow.
        APPLICATION.GAMEDAY_TAB_LINK = ""
    }

    /**
     * DEEPLINKDATA becomes null when no link is given, so a link from an earlier call does not
     * carry over into a plain start.
     */
    private fun main(mode: AppMode = AppMode.DEFAULT, link: String? = null): MainActivity {
        APPLICATION.MODE = mode
        APPLICATION.DEEPLINKDATA = link?.let { Uri.parse(it) }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.screen() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id

    private fun MainActivity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun deepLinksOpenTheirScreens() {
        // This link is handled inside the navigation graph, so it is checked as the current
        // destination rather than as a started intent.
        assertEquals(R.id.pushArchiveFragment, main(link = "fcrbs://messagecenter").screen())
        // In default mode the lineup link starts an activity instead, with the tab name in the
        // DEEPLINK extra.
        main(link = "fcrbs://lineup").started().run {
            assertEquals("MatchDetailsActivity" to "lineup", component!!.className.substringAfterLast('.') to getStringExtra("DEEPLINK"))
        }
        // on a match day the gameday screen (the start screen) opens the tab
        assertEquals(R.id.gamedayFragment, main(AppMode.LIVE, "fcrbs://lineup").screen())
        // In LIVE mode the tab name is stored globally for the gameday screen rather than starting
        // an activity.
        assertEquals("lineup", APPLICATION.GAMEDAY_TAB_LINK)

        // the page keeps its fragment (the part it opens at)
        val page = main(link = "fcrbs://www.club.example/en/match#preview").started()
        assertEquals(WebviewActivity::class.java.name, page.component!!.className)
        assertEquals("https://www.club.example/en/match#preview", page.getStringExtra("ARG_URL"))
        // The web activity is built from the intent the link started, with a title added.
        val web = Robolectric.buildActivity(WebviewActivity::class.java, Intent(page).putExtra("ARG_TITLE", "News")).setup().get()
        assertEquals("News", web.findViewById<Toolbar>(R.id.toolbar).title)
        // The page URL is rewritten onto the local server, with host and path becoming the server
        // path, and the #preview fragment stays at the end.
        assertEquals("${server.url("/www.club.example/en/match")}#preview", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun theOnboardingShowsUntilItIsDone() {
        PrefsHelper.setOnboardingShown(app, false)
        val main = main()
        // The onboarding is started for a result with request code 808, and the next line answers
        // under that same code.
        val onboarding = shadowOf(main).nextStartedActivityForResult
        assertEquals(OnboardingActivity::class.java.name to 808, onboarding.intent.component!!.className to onboarding.requestCode)
        // An answer without a result intent still marks the onboarding as shown.
        shadowOf(main).receiveResult(onboarding.intent, 808, null)
        assertTrue(PrefsHelper.getOnboardingShown(app))
        // The application's queue of started activities is emptied, so the second main() is judged
        // only by what it starts itself.
        shadowOf(app).clearNextStartedActivities()
        assertEquals(null, shadowOf(main()).nextStartedActivity)
    }

    /** Answers the open permission request as the system does, which first ends the request. */
    private fun MainActivity.answer(requestCode: Int, result: Int, vararg permissions: String) {
        // The field is private to the framework's Activity, hence reflection. Clearing it before
        // the callback lets the activity make the follow-up request that the calendar test checks.
        ReflectionHelpers.setField(this, "mHasCurrentPermissionsRequest", false)
        // Every listed permission receives the same result.
        onRequestPermissionsResult(requestCode, arrayOf(*permissions), IntArray(permissions.size) { result })
    }

    /** The device's calendar provider, as far as the import uses it: it keeps what is inserted (from the import's thread). */
    class Calendar : ContentProvider() {
        /**
         * CopyOnWriteArrayList lets the test read rows while inserts arrive, without a
         * ConcurrentModificationException.
         */
        val rows: MutableList<Pair<Uri, ContentValues>> = java.util.concurrent.CopyOnWriteArrayList()
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows += uri to values!!
            // The returned URI is the table URI without its query, with the row count as id, so
            // the first insert gets id 1 and the second gets id 2.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size.toLong())
        }
        /**
         * query yields no cursor, and delete and update change nothing and report zero rows.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null
        override fun onCreate() = true
    }

    /**
     * It is created for each test instance under CalendarContract.AUTHORITY, so the app's content
     * resolver reaches it instead of a real calendar.
     */
    private val calendar = Robolectric.buildContentProvider(Calendar::class.java).create(CalendarContract.AUTHORITY).get()

    /**
     * Only inserts on the Events table's path count. Comparing paths leaves out any query
     * parameters the import adds.
     */
    private fun importedEvents() = calendar.rows.filter { it.first.path == Events.CONTENT_URI.path }.map { it.second }

    @Test
    fun calendarImportAsksForThePermissionsThenImportsTheFixtures() {
        // There are two events: one in UTC, and one with a TZID and a folded SUMMARY. By RFC 5545
        // a CRLF followed by a space is removed, so the title reads Cup final.
        val ics = "BEGIN:VCALENDAR\r\nBEGIN:VEVENT\r\nSUMMARY:Club - Guest FC\r\nLOCATION:Arena\r\n" +
            "DTSTART:20210807T160000Z\r\nDTEND:20210807T180000Z\r\nEND:VEVENT\r\nBEGIN:VEVENT\r\nSUMMARY:Cup \r\n" +
            " final\r\nDTSTART;TZID=Europe/Vienna:20210814T180000\r\nDTEND;TZID=Europe/Vienna:20210814T200000\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n"
        // the home screen loads its feeds meanwhile: only the fixtures are answered
        server.dispatcher = object : Dispatcher() {
            // Every other request, such as the home feeds, gets a 404.
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/www.club.example/calendar/fixtures.ics") MockResponse().setBody(ics) else MockResponse().setResponseCode(404)
        }
        val main = main()
        shadowOf(main).clickMenuItem(R.id.menu_calendar_import)
        // The first request asks for READ_CALENDAR alone, under request code 0.
        assertEquals(listOf(READ_CALENDAR), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(READ_CALENDAR)
        // A granted answer to request 0 makes the activity ask for read and write together under
        // request code 1.
        main.answer(0, PERMISSION_GRANTED, READ_CALENDAR)
        shadowOf(main).lastRequestedPermission.run {
            assertEquals(1 to listOf(READ_CALENDAR, WRITE_CALENDAR), requestCode to requestedPermissions.toList())
        }
        shadowOf(app).grantPermissions(WRITE_CALENDAR)
        // With both permissions granted, the import downloads the fixtures and inserts the events
        // away from the main thread.
        main.answer(1, PERMISSION_GRANTED, READ_CALENDAR, WRITE_CALENDAR)

        // takeIf yields null until exactly two Events rows exist, so awaitMain keeps waiting.
        val events = awaitMain { importedEvents().takeIf { it.size == 2 } }
        // Each event lasts 7 200 000 ms, that is two hours. The Z times are read as UTC, and the
        // TZID times are converted from that zone into epoch milliseconds.
        assertEquals(listOf(listOf("Club - Guest FC", 1628352000000L, 1628359200000L), listOf("Cup final", 1628956800000L, 1628964000000L)),
            events.map { listOf(it.getAsString(Events.TITLE), it.getAsLong(Events.DTSTART), it.getAsLong(Events.DTEND)) })
    }

    @Test
    fun aFailedFixturesDownloadKeepsTheEarlierImport() {
        // the fixtures' server answers with an error page: nothing is replaced, and the user is told
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/www.club.example/calendar/fixtures.ics") MockResponse().setResponseCode(500).setBody("<html>Server error</html>")
                else MockResponse().setResponseCode(404)
        }
        // Both permissions are granted already, so the menu item goes straight to the download.
        shadowOf(app).grantPermissions(READ_CALENDAR, WRITE_CALENDAR)
        shadowOf(main()).clickMenuItem(R.id.menu_calendar_import)

        assertEquals("The fixtures could not be loaded.", awaitMain { ShadowToast.getTextOfLatestToast() })
        // No row of any table is inserted, not only none of the events.
        assertEquals(listOf<Any>(), calendar.rows)
        // No import is recorded under the calendar's name: the value read back is -1.
        assertEquals(-1L, PrefsHelper.getCalendarImport(app, "Club fixtures"))
    }

    @Test
    fun deniedCalendarPermissionImportsNothing() {
        val main = main()
        shadowOf(main).clickMenuItem(R.id.menu_calendar_import)
        // A denied answer to the first request: no second request follows, so the last request
        // code stays 0.
        main.answer(0, PERMISSION_DENIED, READ_CALENDAR)
        // Runs the work pending on the main thread, so any import the answer had started would
        // show by now.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, shadowOf(main).lastRequestedPermission.requestCode)
        assertEquals(listOf<Any>(), importedEvents())
        // takeRequest is called once for each request the server counted. So every request is
        // inspected, and none of them was for an .ics file.
        assertTrue((1..server.requestCount).none { server.takeRequest().path!!.endsWith(".ics") })
    }

    @Test
    fun anAvailableUpdateIsDownloadedThenInstalled() {
        // The fake from Play Core's testing package reports an update as available, and the
        // factory hands it to MainActivity in place of the real manager.
        val updates = FakeAppUpdateManager(app).apply { setUpdateAvailable(2) }
        MainActivity.appUpdateManagerFactory = { updates }
        val main = main()
        // The activity is expected to start an update flow that shows the confirmation dialog.
        // takeIf turns false into null, so awaitMain keeps waiting.
        awaitMain { updates.isConfirmationDialogVisible.takeIf { it } }
        updates.userAcceptsUpdate()
        updates.downloadStarts()
        // These calls play the user's consent and a finished download, which the activity hears
        // through the fake manager.
        updates.downloadCompletes()
        // When the download completes, a snackbar action is offered, and clicking it is expected
        // to start the install.
        awaitMain { main.findViewById<View>(com.google.android.material.R.id.snackbar_action) }.performClick()
        assertTrue(updates.isInstallSplashScreenVisible)
    }
}
