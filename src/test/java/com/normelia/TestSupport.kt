/*
 * Shared Robolectric helpers: a polling wait that advances both the main looper's clock and real
 * time, a scoped system-property override, and a search of an activity's views for snackbar text.
 */
package com.normelia

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper, its clock moving on, until [done], while transports and servers work on
 * their own threads.
 */
fun waitUntil(done: () -> Boolean) {
    // At most 1,500 rounds of 20 ms on the looper clock plus 20 ms of real sleep, so a wait gives
    // up after about 30 seconds of each.
    repeat(1_500) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // The real sleep lets work on other threads finish; idling the looper alone runs only
        // main-thread tasks.
        Thread.sleep(20)
    }
    // One last check after the final round; failing it throws IllegalStateException with "timed
    // out".
    check(done()) { "timed out" }
}

/** Runs [block] with the system property [key] set to [value], then puts the old value back. */
fun withProperty(key: String, value: String, block: () -> Unit) {
    val before = System.getProperty(key)
    System.setProperty(key, value)
    try {
        block()
    } finally {
        System.setProperty(key, before)
    }
}

/** The texts of the snackbars on the activity's screen. */
fun Activity.snackbarTexts(): List<String> {
    val texts = mutableListOf<String>()
    fun collect(view: View) {
        // Matched by the Material snackbar text id, walking the tree depth-first, so every
        // snackbar attached to the window is collected.
        if (view.id == com.google.android.material.R.id.snackbar_text) texts.add((view as TextView).text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }
    collect(window.decorView)
    return texts
}
