/*
 * Runs the main screen, whose navigation graph, menu and deep-link handling follow the current app
 * mode. onCreate sets the graph's start destination and weather defaults, consumes the kept deep
 * link, may start onboarding, watches stadium beacons and asks Play Core for a flexible update,
 * which a listener turns into a restart prompt once downloaded. The calendar menu item passes the
 * generated permission checks into readAllCalendars and startCalenderImport, which download an
 * iCalendar feed off the main thread, parse it with icsEvents and replace the events of one local
 * calendar. onDestroy releases the update listener and pending imports.
 */
@file:JvmName("MainActivityKt")

package at.dordanix.android.AppMode.Default

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.contentValuesOf
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.FanArea.Beacons.BackgroundScanService
import at.dordanix.android.AppMode.Default.Home.MainViewModel
import at.dordanix.android.AppMode.Default.Onboarding.OnboardingActivity
import at.dordanix.android.AppMode.PreMatch.Fragments.Weather.WeatherFragment
import at.dordanix.android.BaseActivity
import at.dordanix.android.Helpers.PrefsHelper
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.ToolbarHelper
import at.dordanix.android.Helpers.gamedayDetection
import at.dordanix.android.MSAL.MSAL
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.StateResponse

import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import okhttp3.OkHttpClient
import okhttp3.Request

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

import timber.log.Timber

private const val UPDATE_REQUEST_CODE = 24602

/** Match-centre tabs a deep link may name (fcrbs://lineup ...), as MatchDetailsTabFragment keys them. */
private val GAMEDAY_TABS = listOf("raffle", "comments", "matchcenter", "lineup", "blitz", "statistics")

/** Request code of the onboarding, which OnboardingActivity also gives back as its result code once done. */
private const val ONBOARDING_REQUEST_CODE = 808

/**
 * The app's screen after the splash: the toolbar, the navigation host whose start screen follows
 * [APPLICATION.MODE], and the menu. It opens the deep link the splash kept, imports the fixtures into
 * the device calendar and offers a downloaded app update.
 */
@RuntimePermissions
class MainActivity : BaseActivity() {

    companion object {
        /** Makes Play Core's update manager; a test hands in Play Core's FakeAppUpdateManager here. */
        var appUpdateManagerFactory: (Context) -> AppUpdateManager = { AppUpdateManagerFactory.create(it) }
    }

    private lateinit var navController: NavController
    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Holds calendar imports; cleared in onDestroy so a late result no longer reaches this
     * activity.
     */
    private val disposables = CompositeDisposable()

    // A downloaded update is installed (the app restarts) when the user agrees.
    private val installStateListener = InstallStateListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // No timeout: the prompt stays until the user taps restart.
            Snackbar.make(findViewById(R.id.nav_host_fragment), R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.update_restart) { appUpdateManager.completeUpdate() }
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ToolbarHelper.initToolbar(this, "", findViewById(R.id.toolbar))

        // Must follow setContentView, which puts the navigation host in place.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Set inside apply before the graph is assigned, since assignment shows the start
        // destination; e.g. LIVE opens the gameday screen, unlisted modes the home screen.
        navController.graph = navController.navInflater.inflate(R.navigation.nav_graph).apply {
            startDestination = when (APPLICATION.MODE) {
                APPLICATION.AppMode.PREMATCH_HOME -> R.id.infoHomeFragment
                APPLICATION.AppMode.PREMATCH_AWAY -> R.id.infoAwayFragment
                APPLICATION.AppMode.LIVE -> R.id.gamedayFragment
                else -> R.id.homeFragment
            }
            // the weather screen shows the match's place at its kick-off
            val weather = WeatherFragment.newInstance(APPLICATION.MATCHLOCATION.value?.name ?: "",
                APPLICATION.SCHEDULED_START.value ?: "").arguments!!
            // Each argument newInstance would set becomes a default on the weather node, so menu
            // navigation, which passes no arguments, still gets place and kick-off (empty when
            // unknown).
            weather.keySet().forEach { findNode(R.id.weatherFragment)!!.addArgument(it, NavArgument.Builder().setDefaultValue(weather.get(it)).build()) }
        }
        setupActionBarWithNavController(navController)

        MSAL.initializeApplication(applicationContext)
        // Needs the graph set above, since the link may navigate.
        openDeeplink(APPLICATION.DEEPLINKDATA)
        if (!PrefsHelper.getOnboardingShown(this)) {
            startActivityForResult(Intent(this, OnboardingActivity::class.java), ONBOARDING_REQUEST_CODE)
        }
        watchStadiumBeacons()

        // Goes through the companion factory so a test can substitute a fake manager.
        appUpdateManager = appUpdateManagerFactory(this)
        appUpdateManager.registerListener(installStateListener)
        // Only a flexible update is started; it downloads in the background and the listener
        // prompts when done.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, this, UPDATE_REQUEST_CODE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Keyed on the result code: the flag is stored only when onboarding returns 808 as its
        // result.
        if (resultCode == ONBOARDING_REQUEST_CODE) PrefsHelper.setOnboardingShown(this, true)
    }

    /**
     * On a match day where the stadium's features apply (the current match at home, neither a test nor
     * an international match, as the gameday screen decides) and location may be used, the beacon
     * service watches for the arena (greeting on entry, goodbye after leaving); started once.
     */
    private fun watchStadiumBeacons() {
        // Without gameday or location permission nothing is made or watched.
        if (!APPLICATION.GAMEDAY || !PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) return
        val match = ViewModelProvider(this, SimpleViewModelFactory()).get(MainViewModel::class.java).match
        match.observe(this, object : Observer<StateResponse<EmbeddedMatchItem>> {
            override fun onChanged(state: StateResponse<EmbeddedMatchItem>?) {
                // A null state, data or detection result keeps waiting for the next value.
                val gameday = state?.data?.let { gamedayDetection(it) } ?: return
                // Removed on the first usable value, so the service starts at most once per
                // activity creation.
                match.removeObserver(this)
                if (gameday.home && !gameday.test && !gameday.international) {
                    startService(Intent(this@MainActivity, BackgroundScanService::class.java))
                }
            }
        })
    }

    override fun onDestroy() {
        appUpdateManager.unregisterListener(installStateListener)
        disposables.clear()
        super.onDestroy()
    }

    override fun onSupportNavigateUp() = navController.navigateUp() || super.onSupportNavigateUp()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // E.g. PREMATCH_AWAY shows the prematch group and the away info item and hides the home
        // item and the live group; a mode other than these three hides all four.
        val prematch = APPLICATION.MODE == APPLICATION.AppMode.PREMATCH_HOME || APPLICATION.MODE == APPLICATION.AppMode.PREMATCH_AWAY
        menu.setGroupVisible(R.id.menu_group_prematch, prematch)
        menu.findItem(R.id.infoHomeFragment).isVisible = APPLICATION.MODE == APPLICATION.AppMode.PREMATCH_HOME
        menu.findItem(R.id.infoAwayFragment).isVisible = APPLICATION.MODE == APPLICATION.AppMode.PREMATCH_AWAY
        menu.setGroupVisible(R.id.menu_group_live, APPLICATION.MODE == APPLICATION.AppMode.LIVE)
        return true
    }

    // Menu items carry the ids of their destinations.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_calendar_import) {
            readAllCalendarsWithPermissionCheck(getString(R.string.calendar_name))
            return true
        }
        // The calendar item, having no destination, is handled above; the rest navigate to the
        // destination with the item's id.
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the dispatcher's two-argument extension, which resumes the pending
        // calendar call.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * fcrbs://tickets and fcrbs://messagecenter open their screens, a match-centre tab opens in the
     * gameday screen (live) or the match details; any other link opens in the web view (fcrbs:// as
     * https://).
     */
    private fun openDeeplink(link: Uri?) {
        // Cleared first so the link is consumed once; a null link or one without a host opens
        // nothing.
        APPLICATION.DEEPLINKDATA = null
        val host = link?.host ?: return
        val scheme = getString(R.string.deeplink_scheme)
        // Every branch needs the app's scheme; any other link goes to the web view, where the
        // first occurrence of the scheme text is replaced by https.
        when {
            link.scheme == scheme && host == "tickets" -> navController.navigate(R.id.ticketsFragment)
            link.scheme == scheme && host == "messagecenter" -> navController.navigate(R.id.pushArchiveFragment)
            // the gameday screen, the start screen while live, opens this tab
            link.scheme == scheme && host in GAMEDAY_TABS && APPLICATION.MODE == APPLICATION.AppMode.LIVE ->
                APPLICATION.GAMEDAY_TAB_LINK = host
            link.scheme == scheme && host in GAMEDAY_TABS ->
                navController.navigate(R.id.matchdetailsActivity, bundleOf("DEEPLINK" to host))
            else -> navController.navigate(R.id.webviewActivity,
                bundleOf("ARG_URL" to link.toString().replaceFirst(scheme, "https"), "ARG_TITLE" to ""))
        }
    }

    /**
     * Imports the fixtures unless the calendar [calName] is already on the device; then it offers to
     * update it.
     */
    @NeedsPermission(Manifest.permission.READ_CALENDAR)
    fun readAllCalendars(calName: String) {
        // Epoch milliseconds of the last import; a negative value forces a fresh import.
        val imported = PrefsHelper.getCalendarImport(this, calName)
        if (calendarId(calName) == null || imported < 0) {
            // Also asks for WRITE_CALENDAR, which reading did not need.
            startCalenderImportWithPermissionCheck(calName, getString(R.string.calendar_url))
        } else {
            // Otherwise it shows the last import date and offers a re-import.
            Snackbar.make(findViewById(R.id.nav_host_fragment),
                getString(R.string.calendar_imported_at, DateFormat.getDateInstance().format(Date(imported))), Snackbar.LENGTH_LONG)
                .setAction(R.string.calendar_update) { startCalenderImportWithPermissionCheck(calName, getString(R.string.calendar_url)) }
                .show()
        }
    }

    /**
     * Puts the events of the iCalendar feed [calUrl] into the device calendar [calName] (made on the
     * first import), replacing those of an earlier import.
     */
    @NeedsPermission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    fun startCalenderImport(calName: String, calUrl: String) {
        // The blocking download runs on the IO scheduler below; a non-2xx status throws in check
        // and ends in the error toast.
        disposables.add(Observable.fromCallable {
            OkHttpClient.Builder().addInterceptor(LocalServerInterceptor()).build()
                .newCall(Request.Builder().url(calUrl).build()).execute().use { check(it.isSuccessful) { "HTTP ${it.code()}" }; it.body()!!.string() }
        }
            .map { ics ->
                val id = calendarId(calName) ?: createCalendar(calName)
                // Deletes all events of this calendar first, so re-importing replaces rather than
                // duplicates them.
                contentResolver.delete(Events.CONTENT_URI, "${Events.CALENDAR_ID} = ?", arrayOf(id.toString()))
                // The count passed on is the number of parsed events, not of confirmed inserts.
                icsEvents(ics).onEach { contentResolver.insert(Events.CONTENT_URI, it.apply { put(Events.CALENDAR_ID, id) }) }.size
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ count ->
                PrefsHelper.setCalendarImport(this, calName)
                // Shown on the main thread; the import time was stored just before, and only on
                // success.
                Toast.makeText(this, getString(R.string.calendar_import_done, count), Toast.LENGTH_LONG).show()
            }, {
                // Any failure, whether download, parsing or a provider call, is logged and ends in
                // one generic toast.
                Timber.e(it)
                Toast.makeText(this, R.string.calendar_import_failed, Toast.LENGTH_LONG).show()
            }))
    }

    /**
     * Id of the first calendar with this display name, or null if none matches or there is no
     * cursor.
     */
    private fun calendarId(calName: String): Long? = contentResolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID),
        "${Calendars.CALENDAR_DISPLAY_NAME} = ?", arrayOf(calName), null)?.use { if (it.moveToFirst()) it.getLong(0) else null }

    // A local calendar of its own, made as its sync adapter (the only way an app may add one).
    private fun createCalendar(calName: String): Long {
        // The sync adapter flag with the local account name and type lets the provider accept the
        // new calendar.
        val uri = Calendars.CONTENT_URI.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(Calendars.ACCOUNT_NAME, calName)
            .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build()
        // A null insert result makes !! throw, ending the import in its failure toast.
        return ContentUris.parseId(contentResolver.insert(uri, contentValuesOf(
            Calendars.ACCOUNT_NAME to calName, Calendars.ACCOUNT_TYPE to CalendarContract.ACCOUNT_TYPE_LOCAL,
            Calendars.NAME to calName, Calendars.CALENDAR_DISPLAY_NAME to calName, Calendars.OWNER_ACCOUNT to calName,
            Calendars.CALENDAR_COLOR to ContextCompat.getColor(this, R.color.colorAccent),
            Calendars.CALENDAR_ACCESS_LEVEL to Calendars.CAL_ACCESS_OWNER, Calendars.VISIBLE to 1, Calendars.SYNC_EVENTS to 1))!!)
    }
}

/**
 * The VEVENTs of an iCalendar text as calendar rows: summary, location, description, start and end
 * (UTC "…Z", local or TZID times, or whole days).
 */
private fun icsEvents(ics: String): List<ContentValues> {
    val events = mutableListOf<ContentValues>()
    var event: ContentValues? = null
    // Unfolds continuation lines: a break followed by one space or tab is removed, rejoining a
    // long property.
    for (line in ics.replace(Regex("\r?\n[ \t]"), "").lines()) {
        // E.g. DTSTART;TZID=Europe/Vienna:… gives the name DTSTART; the value is everything after
        // the first colon.
        val name = line.substringBefore(':').substringBefore(';')
        // Escaped newlines become real ones, then every other backslash is dropped, so an escaped
        // comma or semicolon loses its backslash.
        val value = line.substringAfter(':').replace("\\n", "\n").replace("\\", "")
        when {
            line.startsWith("BEGIN:VEVENT") -> event = ContentValues()
            line.startsWith("END:VEVENT") -> {
                event?.let { events += it }
                event = null
            }
            // Lines outside a VEVENT are skipped; BEGIN and END are tested before this so they
            // still work there.
            event == null -> {}
            name == "SUMMARY" -> event!!.put(Events.TITLE, value)
            name == "LOCATION" -> event!!.put(Events.EVENT_LOCATION, value)
            name == "DESCRIPTION" -> event!!.put(Events.DESCRIPTION, value)
            name == "DTSTART" || name == "DTEND" -> {
                val zone = Regex("TZID=([^;:]+)").find(line)?.groupValues?.get(1)
                // A whole date is 8 characters (yyyyMMdd); a timed value is 15, or 16 with Z.
                val allDay = value.length == 8
                val format = SimpleDateFormat(if (allDay) "yyyyMMdd" else "yyyyMMdd'T'HHmmss", Locale.ROOT).apply {
                    // Whole days and Z times are read as UTC, others in the TZID zone or else the
                    // device zone; Java maps an unknown TZID to GMT.
                    timeZone = TimeZone.getTimeZone(if (allDay || value.endsWith("Z")) "UTC" else zone ?: TimeZone.getDefault().id)
                }
                // Z is stripped because the pattern has no zone field; a malformed value throws
                // and fails the whole import.
                event!!.put(if (name == "DTSTART") Events.DTSTART else Events.DTEND, format.parse(value.removeSuffix("Z"))!!.time)
                // Both DTSTART and DTEND set this, so the later line's zone is kept.
                event!!.put(Events.EVENT_TIMEZONE, format.timeZone.id)
                event!!.put(Events.ALL_DAY, if (allDay) 1 else 0)
            }
        }
    }
    // Only events closed by END:VEVENT are returned.
    return events
}
