package at.dordanix.android

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [value] gives non-null (the app's requests run on Rx's io threads). */
fun <T> awaitMain(value: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
