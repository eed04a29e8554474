/*
 * Polling helpers for waiting on work that finishes off the main thread: each round runs the main
 * looper's pending tasks, checks the condition, sleeps briefly, and fails with "timed out" once
 * the limit has passed.
 */
package at.dordanix.android

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper until [value] gives non-null (answers come in on other threads), for at most [millis]. */
fun <T> awaitMain(millis: Long = 10_000, value: () -> T?): T {
    val end = System.currentTimeMillis() + millis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        // Checked after the value, so a result that is ready in the last round is still returned.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Runs the main looper until [done] holds, for at most [millis]. */
fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
    awaitMain(millis) { done().takeIf { it } }
}

/** For the player's own threads: runs the main looper, its clock moving on 20 ms a round (so delayed work runs too), until [done] holds, for at most thirty seconds. */
fun runUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}
