/*
 * Tests JunoActivity's AR screen under Robolectric. The first test calls the ArFragment's tap
 * listener with hit results whose anchors add themselves to the detached list when detached. It
 * then checks that the clear button detaches both anchors in tap order and that the close button
 * finishes the activity. The second test takes a photo and waits for the share panel. It finds the
 * saved jpeg in filesDir, checks the share intent built for it, and checks that the panel's close
 * hides it.
 */
package at.dordanix.android.AppMode.Default.Juno

import android.content.Intent
import android.net.Uri
import android.view.View
import at.dordanix.android.waitFor
import at.dordanix.android.R
import com.google.ar.core.Anchor
import com.google.ar.core.HitResult
import com.google.ar.sceneform.ux.ArFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The AR selfie: figures on the planes tapped, cleared; a photo of the scene saved and shared. */
@RunWith(RobolectricTestRunner::class)
class JunoTest {

    /**
     * Entries are added by PlacedAnchor.detach, so their order is the order in which anchors were
     * detached.
     */
    private val detached = mutableListOf<Anchor>()

    /**
     * It is an inner class so that detach can reach the test instance's detached list.
     */
    private inner class PlacedAnchor : Anchor() {
        override fun detach() { detached += this }
    }

    @Test
    fun figuresArePlacedWhereTappedAndClearedTogether() {
        val juno = Robolectric.buildActivity(JunoActivity::class.java).setup().get()
        val ar = juno.supportFragmentManager.findFragmentById(R.id.ux_fragment) as ArFragment
        val anchors = listOf(PlacedAnchor(), PlacedAnchor())

        // Plane and motion event are passed as null; the listener receives only the anchor
        // returned by createAnchor.
        anchors.forEach { anchor -> ar.onTapArPlaneListener.onTapPlane(object : HitResult() { override fun createAnchor() = anchor }, null, null) }
        juno.findViewById<View>(R.id.clearAr).performClick()

        // List equality checks both anchors and their order.
        assertEquals(anchors, detached)
        juno.findViewById<View>(R.id.closeAr).performClick()
        assertTrue(juno.isFinishing)
    }

    @Test
    fun aPhotoOfTheSceneIsSavedShownAndShared() {
        val juno = Robolectric.buildActivity(JunoActivity::class.java).setup().get()

        juno.findViewById<View>(R.id.photoButtonAr).performClick()
        // The photo is waited for up to 30 000 ms, until the share panel becomes visible.
        waitFor(30_000) { juno.findViewById<View>(R.id.shareUI).visibility == View.VISIBLE }
        // single() fails unless exactly one file with that suffix was saved.
        val photo = juno.filesDir.listFiles()!!.single { it.name.endsWith("_screenshot.jpeg") }
        assertTrue(photo.length() > 0)

        juno.findViewById<View>(R.id.shareButtonAr).performClick()
        val share = shadowOf(juno).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/jpeg", share.type)
        // The stream is a content URI of the app's provider under a screenshots path, ending with
        // the saved file's name.
        assertEquals(Uri.parse("content://at.dordanix.android.provider/screenshots/${photo.name}"), share.getParcelableExtra(Intent.EXTRA_STREAM))
        juno.findViewById<View>(R.id.closeAr2).performClick()
        assertEquals(View.GONE, juno.findViewById<View>(R.id.shareUI).visibility)
    }
}
