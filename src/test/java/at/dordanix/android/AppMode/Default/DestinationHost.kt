package at.dordanix.android.AppMode.Default

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.BaseActivity
import at.dordanix.android.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.xmlpull.v1.XmlPullParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A BaseActivity as MainActivity is one, hosting the nav graph. */
class DestinationHostActivity : BaseActivity()

/**
 * The nav graph's destination [id] shown as MainActivity shows it: in a NavHostFragment, as its start screen.
 * The graph is built of that one destination, with the class nav_graph.xml names for it: the whole graph
 * doesn't inflate yet (its int arguments say argType "int", which navigation 2.3 reads as a class name).
 */
fun openDestination(id: Int): Fragment {
    val activity = Robolectric.buildActivity(DestinationHostActivity::class.java).create().start().resume().visible().get()
    val host = NavHostFragment()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
    val navigators = host.navController.navigatorProvider
    host.navController.graph = NavGraph(navigators.getNavigator(NavGraphNavigator::class.java)).apply {
        addDestination(navigators.getNavigator(FragmentNavigator::class.java).createDestination().also {
            it.id = id
            it.className = graphClassName(id)
        })
        startDestination = id
    }
    shadowOf(Looper.getMainLooper()).idle()
    return host.childFragmentManager.fragments.single()
}

private fun graphClassName(id: Int): String {
    val android = "http://schemas.android.com/apk/res/android"
    val xml = RuntimeEnvironment.getApplication().resources.getXml(R.navigation.nav_graph)
    while (xml.next() != XmlPullParser.END_DOCUMENT) {
        if (xml.eventType == XmlPullParser.START_TAG && xml.getAttributeResourceValue(android, "id", 0) == id) {
            return xml.getAttributeValue(android, "name")
        }
    }
    error("no destination ${RuntimeEnvironment.getApplication().resources.getResourceName(id)} in the nav graph")
}

/** Runs the main looper until [done] holds (the answers come in on the network threads). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The rows a list shows once its data is in. */
fun RecyclerView.rows(count: Int): List<View> {
    waitFor { adapter?.itemCount == count }
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    return (0 until count).map { findViewHolderForAdapterPosition(it)!!.itemView }
}

/** Answers each request by the end of its path (host and path, as the content-server setting sends it); 404 else. */
fun answers(vararg bodies: Pair<String, String>) = object : Dispatcher() {
    override fun dispatch(request: RecordedRequest) =
        bodies.firstOrNull { request.path.endsWith(it.first) }?.let { MockResponse().setBody(it.second) }
            ?: MockResponse().setResponseCode(404)
}
