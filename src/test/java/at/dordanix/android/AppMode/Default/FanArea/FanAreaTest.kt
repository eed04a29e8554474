/*
 * Robolectric tests of fan-area screens opened through FanTeamHost. Tab titles and the pager's
 * current page show which fragments appear. AR support is switched on through the package
 * manager's system feature. Web content is checked through the shadow WebView's last loaded URL.
 * Each screen gets 20 ms of looper time so the pager and tabs are filled before they are read.
 */
package at.dordanix.android.AppMode.Default.FanArea

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import at.dordanix.android.AppMode.Default.FanTeamHost
import at.dordanix.android.AppMode.Default.Juno.JunoActivity
import at.dordanix.android.R
import com.batch.android.Batch
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The fan area (AR selfie where the device can, photo studio), the fan shop and the imprint. */
@RunWith(RobolectricTestRunner::class)
class FanAreaTest {

    private fun FanTeamHost.tabs() = findViewById<TabLayout>(R.id.tabLayout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    /**
     * The object the pager's adapter gives for the current position, which the tests then check or
     * cast as a fragment.
     */
    private fun FanTeamHost.page() = findViewById<ViewPager>(R.id.pager).let { it.adapter!!.instantiateItem(it, it.currentItem) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    @Test
    fun withoutArTheFanAreaIsThePhotoStudio() {
        val host = FanTeamHost.open(R.id.fanAreaFragment)
        idle()

        assertEquals(listOf("Photo studio"), host.tabs())
        assertTrue(host.page() is FragmentRBSFotoStudio)
    }

    @Test
    fun withArTheDashboardComesFirstAndStartsTheSelfie() {
        // Reports the AR camera feature as present, which adds the AR selfie tab before the photo
        // studio.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("android.hardware.camera.ar", true)
        // ARG_PAGE 0 asks for the first tab, yet the check below shows the screen moves to the
        // photo studio soon after opening.
        val host = FanTeamHost.open(R.id.fanAreaFragment, bundleOf("ARG_PAGE" to 0))
        idle()

        assertEquals(listOf("AR selfie", "Photo studio"), host.tabs())
        // shortly after opening, the photo studio is chosen
        assertEquals(1, host.findViewById<ViewPager>(R.id.pager).currentItem)
        host.findViewById<ViewPager>(R.id.pager).currentItem = 0
        idle()
        assertEquals("TAKE A SELFIE WITH THE MASCOT", host.findViewById<TextView>(R.id.ar_title).text.toString())
        host.findViewById<TextView>(R.id.buttonBeginJuno).performClick()
        // The tap must start the Juno activity; the shadow records it instead of launching it.
        assertEquals(JunoActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun theFanShopOpensInTheAppsLanguage() {
        val host = FanTeamHost.open(R.id.fanshopFragment)

        // The shop address carries the app's language and region segment, and the screen's root
        // view is the WebView itself.
        assertEquals("https://shop.example/en-de/c/club-shop/", shadowOf(host.screen.requireView() as WebView).lastLoadedUrl)
    }

    @Test
    fun theImprintShowsItsPageAndTheInstallationsData() {
        val host = FanTeamHost.open(R.id.imprintFragment)
        idle()

        assertEquals(listOf("Imprint"), host.tabs())
        val imprint = host.page() as androidx.fragment.app.Fragment
        val v = imprint.requireView()
        assertEquals("file:///android_asset/legals/imprint_en.html", shadowOf(v.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The installation id shown must match the one the push SDK reports.
        assertEquals(Batch.User.getInstallationID(), v.findViewById<TextView>(R.id.installationId).text.toString())
        assertTrue(v.findViewById<TextView>(R.id.appVersion).text.endsWith(" F: live"))
    }
}
