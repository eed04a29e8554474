/*
 * Builds the hosts and fake server answers that the match screen tests share. host puts a fragment
 * into a freshly resumed activity, with the MATCHDETAILS_MODE argument set. Answers serves canned
 * bodies by request path.
 */
package at.dordanix.android.AppMode.Default.Match

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import at.dordanix.android.AppMode.Default.DestinationHostActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric

/**
 * [fragment] in a BaseActivity out of a window, as a pager shows it (argument MATCHDETAILS_MODE [gameday]):
 * the app's network answers arrive on other threads here, and only out of a window may they change views.
 */
fun <T : Fragment> host(fragment: T, gameday: Boolean = false): T {
    val activity = Robolectric.buildActivity(DestinationHostActivity::class.java).create().start().resume().get()
    // Arguments are set before the fragment is added. commitNow below then creates its view at
    // once, so callers can use requireView right away.
    fragment.arguments = bundleOf("MATCHDETAILS_MODE" to gameday)
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

/** Answers the first body whose key the request's path contains (recording the requests); 404 else. */
class Answers(vararg bodies: Pair<String, String>) : Dispatcher() {
    val bodies = mutableListOf(*bodies)
    val paths = mutableListOf<String>()
    override fun dispatch(request: RecordedRequest): MockResponse {
        // Every request is recorded as method and path, whether a body matched or not.
        paths += "${request.method} ${request.path}"
        return bodies.firstOrNull { request.path.contains(it.first) }?.let { MockResponse().setBody(it.second) }
            ?: MockResponse().setResponseCode(404)
    }
}
