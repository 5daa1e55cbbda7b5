package com.normelia

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper, its clock moving on, until [done], while transports and servers work on
 * their own threads.
 */
fun waitUntil(done: () -> Boolean) {
    repeat(1_500) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    check(done()) { "timed out" }
}
