/*
 * Loads one SVG icon from a MockWebServer through IconStorageImpl. The icon must come back as a
 * PictureDrawable at the requested size and then be answered from the storage's cache without a
 * second request. Glide is torn down after each test so that its process-wide instance does not
 * carry cached state into the next test.
 */
package com.galvimex.onrewind

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBitmapFactory

@RunWith(RobolectricTestRunner::class)
class IconStorageImplTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        Glide.tearDown()
    }

    @Test
    fun svgIconIsLoadedThroughGlideThenAnsweredFromTheCache() {
        server.enqueue(MockResponse().setBody(
            """<svg xmlns="http://www.w3.org/2000/svg" width="24" height="24"><circle cx="12" cy="12" r="10" fill="#E53935"/></svg>"""
        ))
        val url = server.url("/markers/1/goal.svg").toString()
        // as on a device, the bitmap decoders take no SVG bytes
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val storage = IconStorageImpl(RuntimeEnvironment.getApplication(), Schedulers.io())
        // The cache starts empty for this URL, so the load below is a real fetch.
        assertFalse(storage.hasInCache(url))

        // The same URL is passed in both string positions. blockingGet waits for the load on the
        // io scheduler.
        val icon = storage.loadIcon(url, url, 32, 32).blockingGet()

        assertTrue(icon is PictureDrawable)
        // The width follows the requested 32 rather than the 24 declared in the SVG.
        assertEquals(32, icon.intrinsicWidth)
        assertTrue(storage.hasInCache(url))
        // The cache is expected to return the very drawable object that was loaded, and the
        // request count confirms nothing was fetched again.
        assertSame(icon, storage.getCachedIcon(url))
        assertEquals(1, server.requestCount)
        // A null key is expected to answer false rather than throw.
        assertFalse(storage.hasInCache(null))
    }
}
