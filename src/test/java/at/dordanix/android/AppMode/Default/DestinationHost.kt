/*
 * Lets tests open a nav destination the way the main screen does, read a list's rows once its data
 * has loaded, and answer mock-server requests with canned bodies chosen by path.
 */
package at.dordanix.android.AppMode.Default

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.BaseActivity
import at.dordanix.android.waitFor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** A BaseActivity as MainActivity is one. */
class DestinationHostActivity : BaseActivity()

/** The nav graph's destination [id] shown as MainActivity shows it: in its NavHostFragment, as its start screen. */
fun openDestination(id: Int): Fragment = FanTeamHost.open(id).screen

/** The rows a list shows once its data is in. */
fun RecyclerView.rows(count: Int): List<View> {
    waitFor { adapter?.itemCount == count }
    // Lays the list out 1080 wide and 20000 tall so rows exist for every position that fits.
    // findViewHolderForAdapterPosition returns null for any row that does not fit.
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
