/*
 * start runs one fixed sequence: free port, content server, redirect property, onboarding and
 * location state, then launching and following activities, running services and printing. After
 * each launch, next polls for the activity it starts; the last one reached is the screen reported.
 * The nested Runner only chooses the graphics mode, and texts gathers the printed strings from the
 * view tree.
 */
package at.dordanix.android

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import at.dordanix.android.Helpers.PrefsHelper
import com.galvimex.onrewind.data.okhttp.LocalServerInterceptor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/**
 * Starts the app for a person (not a test: Surefire's default run leaves it out by its name). Run
 *
 *   mvn -q test -Dtest=StartApp [-Dstart.folder=content] [-Dstart.deeplink=fcrbs://tickets] [-Dstart.onboarding=true]
 *       [-Dstart.location=true] [-Dbeacon.regions=Catwalk]
 *
 * It serves the folder with the content server of stubs/, points the app at it, launches the launcher
 * activity (with the deep link as its data), follows the activities the app starts, and prints the
 * last one's text and its toolbar menu. On x86_64, where Robolectric's native graphics load, it also writes a PNG.
 * The services the app starts (the stadium beacons' one on a home match day, with location allowed and Bluetooth
 * on by start.location) run for two seconds of the app's clock, and the notifications posted are printed.
 */
@RunWith(StartApp.Runner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    /** Robolectric with native graphics where they load (x86_64), so that the screen can be drawn. */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        companion object {
            /**
             * Companion initialization runs when the Runner class is initialized, so the graphics
             * property is set before the runner's constructor sets up Robolectric.
             */
            val png = System.getProperty("os.arch") in setOf("amd64", "x86_64")

            init {
                if (png) System.setProperty("robolectric.graphicsMode", "NATIVE")
            }
        }
    }

    @Test
    fun start() {
        // Binds a socket to port 0 so the system picks a free port, then closes it and keeps the
        // number.
        val port = ServerSocket(0).use { it.localPort }
        // The folder defaults to content; the port goes in as a string argument.
        contentserver.main(arrayOf(System.getProperty("start.folder", "content"), port.toString()))
        // Every client's requests go to this base, as the LocalServer rule arranges for the tests.
        System.setProperty(LocalServerInterceptor.PROPERTY, "http://127.0.0.1:$port/")
        val app = RuntimeEnvironment.getApplication()
        // a returning user: the onboarding, which MainActivity shows on the first start, is done (-Dstart.onboarding=true shows it)
        PrefsHelper.setOnboardingShown(app, System.getProperty("start.onboarding") != "true")
        // location allowed and Bluetooth on (-Dstart.location=true), as the stadium beacons need them
        if (System.getProperty("start.location") == "true") {
            // Grants coarse location only; the adapter's shadow reports Bluetooth as enabled.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
            @Suppress("DEPRECATION") shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        }

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails unless exactly one activity answers the launcher intent. Its name is the
        // fallback class for intents without a component, the deep link included.
        val name = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name
        var intent: Intent? = System.getProperty("start.deeplink")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) } ?: launcher
        var activity: Activity? = null
        // Each pass builds the intent's target, runs setup and visible, and asks next for the
        // activity it starts. The loop ends when none starts in time, leaving activity as the last
        // screen.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component?.className ?: name) as Class<out Activity>
            // setClassName makes the intent's component the class being built.
            activity = Robolectric.buildActivity(cls, intent.setClassName(app, cls.name)).setup().visible().get()
            intent = next(activity)
        }
        // The started-service queue is drained into a list before any of those services is
        // created.
        generateSequence { shadowOf(app).nextStartedService }.toList().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(it.component!!.className) as Class<out Service>, it).create().startCommand(0, 1)
            // Advances the main looper's clock so work the service posted with a delay runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        // Not null, since the loop ran at least once for the first intent.
        val screen = activity!!
        println("\nscreen: ${screen.javaClass.simpleName} (mode ${APPLICATION.MODE})")
        texts(screen.window.decorView).forEach { println("  $it") }
        // The ?. chain skips the menu line when the screen has no toolbar with that id; only
        // visible items are printed.
        screen.findViewById<Toolbar>(R.id.toolbar)?.menu?.let { menu ->
            println("menu: " + (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.joinToString(" | ") { it.title })
        }
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            println("notification: ${it.extras.getString(Notification.EXTRA_TEXT)}")
        }
        if (Runner.png) {
            val root = screen.window.decorView
            // Sized from the decor view as laid out under the configured qualifiers: 360 by 640 dp
            // at xhdpi's factor of 2 gives 720 by 1280 px.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // Named after the activity class; the target/start folder is created if missing.
            val out = File("target/start/${screen.javaClass.simpleName}.png").apply { parentFile.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("png: ${out.path}")
        }
    }

    /** The activity [activity] starts within five seconds (the splash waits for the match data), or null. */
    private fun next(activity: Activity): Intent? {
        // Polls against wall time, because the work leading to the next start may finish off the
        // main thread. Each pass idles the main looper to run what was posted, then sleeps 50 ms.
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /**
     * Collects the non-blank text of every shown TextView, depth first in child order, and skips
     * hidden subtrees entirely. Buttons are included, being TextViews.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
