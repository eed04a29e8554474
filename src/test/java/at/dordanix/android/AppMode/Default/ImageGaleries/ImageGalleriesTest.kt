/*
 * Checks the image gallery list and the full-screen gallery viewer under Robolectric. The first
 * test serves a gallery list and one gallery's details from the local server, opens the list's nav
 * destination and follows a tap through to the viewer's intent and its image URLs. The other two
 * build the viewer straight from its intent, with three sources or one, and check its paging
 * arrows, its close button and what survives when the system recreates it.
 */
package at.dordanix.android.AppMode.Default.ImageGaleries

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import at.dordanix.android.AppMode.Default.ImageGaleries.ImageGallery.ImageGalleryActivity
import at.dordanix.android.AppMode.Default.answers
import at.dordanix.android.AppMode.Default.openDestination
import at.dordanix.android.AppMode.Default.rows
import at.dordanix.android.waitFor
import at.dordanix.android.LocalServer
import at.dordanix.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The gallery list (nav destination imageGalleriesFragment) and the viewer a gallery opens in. */
@RunWith(RobolectricTestRunner::class)
class ImageGalleriesTest {

    /**
     * A JUnit rule, so it wraps each test; each test sets its answers on the server taken from it.
     */
    @get:Rule
    val local = LocalServer()
    private val server = local.server

    @Test
    fun galleryListOpensTheChosenGalleryWithItsImages() {
        // Paths map to JSON bodies. Only the second gallery, cup night, has a details answer, so
        // the test must tap row 1.
        server.dispatcher = answers(
            "/api/v2/en-us/galleries" to """{"items":[
                {"title":"Training","slug":"t","dateCreated":"2021-08-01","_self":"/api/v2/en-us/galleries/training-camp"},
                {"title":"Cup night","slug":"c","subtitle":"Round 2","dateCreated":"2021-08-07","_self":"/api/v2/en-us/galleries/cup-night"}]}""",
            "/api/v2/en-us/galleries/cup-night" to """{"title":"Cup night","subtitle":"All goals","dateCreated":"2021-08-07",
                "media":[{"src":"~/g/1.jpg","title":"1"},{"src":"https://img.example/2.jpg","title":"2"}]}""")
        val fragment = openDestination(R.id.imageGalleriesFragment) as ImageGalleriesFragment
        // Rows follow the served order, so row 1 is the cup-night gallery.
        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.imageFeedRecyclerView).rows(2)

        // The title is expected in capitals, although the JSON holds "Cup night".
        assertEquals("CUP NIGHT", rows[1].findViewById<TextView>(R.id.item_image_title_textView).text.toString())
        rows[1].performClick()
        val host = shadowOf(fragment.requireActivity())
        // The description "All goals" comes only from the details answer, so the viewer can start
        // only after that request. waitFor polls until Robolectric records the start.
        waitFor { host.peekNextStartedActivity() != null }
        val intent = host.nextStartedActivity
        assertEquals(ImageGalleryActivity::class.java.name, intent.component!!.className)
        assertEquals("All goals", intent.getStringExtra(ImageGalleryActivity.DESCRIPTION))
        val urls = intent.getStringArrayExtra(ImageGalleryActivity.URLS)!!
        // A source starting with "~" must become an absolute https URL whose host the test leaves
        // open. Both URLs get the width query appended.
        assertTrue(urls[0], urls[0].endsWith("/g/1.jpg?imwidth=1080") && urls[0].startsWith("https://"))
        assertEquals("https://img.example/2.jpg?imwidth=1080", urls[1])
    }

    @Test
    fun viewerStepsThroughTheImagesAndCloses() {
        val context = RuntimeEnvironment.getApplication()
        val viewer = Robolectric.buildActivity(ImageGalleryActivity::class.java,
            ImageGalleryActivity.getIntent(context, "Cup night", "All goals", listOf("", "", ""))).setup().get()
        val pager = viewer.findViewById<ViewPager>(R.id.imagePager)
        val next = viewer.findViewById<View>(R.id.image_next)
        val prev = viewer.findViewById<View>(R.id.image_prev)
        fun arrows() = listOf(prev.visibility, next.visibility)

        assertEquals("Cup night", viewer.findViewById<TextView>(R.id.title).text)
        assertEquals(3, pager.adapter!!.count)
        // On the first page only the next arrow is visible. INVISIBLE hides an arrow but keeps its
        // layout space.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), arrows())
        next.performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), arrows())
        // Two clicks from page 1 end on page 2, the last one, so the extra click does not go past
        // the end.
        next.performClick()
        next.performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), arrows())
        prev.performClick()
        assertEquals(1, pager.currentItem)
        // Closing must finish the activity, which isFinishing confirms.
        viewer.findViewById<View>(R.id.image_viewer_close_wrapper).performClick()
        assertTrue(viewer.isFinishing)

        // a single image has no next one
        val single = Robolectric.buildActivity(ImageGalleryActivity::class.java,
            ImageGalleryActivity.getIntent(context, "One", "", listOf(""))).setup().get()
        // With one image, page 0 is also the last page, so next is hidden from the start.
        assertEquals(View.INVISIBLE, single.findViewById<View>(R.id.image_next).visibility)
    }

    @Test
    fun viewerMadeAgainKeepsItsPageTextsAndButtons() {
        val controller = Robolectric.buildActivity(ImageGalleryActivity::class.java, ImageGalleryActivity.getIntent(
            RuntimeEnvironment.getApplication(), "Cup night", "All goals", listOf("", "", ""))).setup()
        // Moves to page 1 before recreation, so a restored page can be told apart from the default
        // page 0.
        controller.get().findViewById<View>(R.id.image_next).performClick()

        // the system makes the viewer and its image pages again (e.g. after a language change)
        val viewer = controller.recreate().get()
        val pager = viewer.findViewById<ViewPager>(R.id.imagePager)
        // The pager's page survives recreate, and so does the description from the intent.
        assertEquals(1, pager.currentItem)
        assertEquals("All goals", viewer.findViewById<TextView>(R.id.description).text)
        // The new views still page: from page 1 the click reaches the last page, 2.
        viewer.findViewById<View>(R.id.image_next).performClick()
        assertEquals(2, pager.currentItem)
        viewer.findViewById<View>(R.id.image_viewer_close_wrapper).performClick()
        assertTrue(viewer.isFinishing)
    }
}
