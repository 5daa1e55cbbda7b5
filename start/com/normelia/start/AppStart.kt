package com.normelia.start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.normelia.stubs.Elm327StandIn
import com.normelia.stubs.LicenseServerStandIn
import com.normelia.stubs.NhtsaServerStandIn
import java.io.File
import kotlin.system.exitProcess
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way Android would, with Robolectric as the device: sets going the stand-ins
 * of stubs/, launches the manifest's launcher activity, then each activity a screen starts, as the
 * system does, and writes the last screen as a PNG plus the texts it shows
 * (target/start/screen.png and screen.txt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class AppStart {

    companion object {
        /** Before the app is created, so its start-up license check already goes to the stand-in. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            // Each start call also sets the system property its client reads, so both must run
            // before the application object exists.
            LicenseServerStandIn.start()
            NhtsaServerStandIn.start()
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The paired OBD-II adapter in range: the stand-in ELM327 of stubs/.
        Elm327StandIn.install(app)
        // The manifest's launcher activity comes first; with no launcher, the intent is null, the
        // loop never runs and the test fails at the error below.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: android.app.Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<android.app.Activity>
            // setup() drives the activity through create, start, post-create, resume and visible,
            // so any activity it starts is already queued when the loop asks for the next one.
            val launched = Robolectric.buildActivity(screen, intent).setup().get()
            // An activity that finishes during setup is followed but not kept. If A starts B and
            // finishes, while B stays, activity ends up as B.
            if (!launched.isFinishing) activity = launched
            // Takes the next intent the app started and not yet handled off Robolectric's queue,
            // so each is launched once; null when none remain ends the loop.
            intent = shadowOf(app).nextStartedActivity
        }
        shoot(activity ?: error("no screen stayed open"))
    }

    private fun shoot(activity: android.app.Activity) {
        // The system property normelia.start.out can move the output folder; mkdirs creates
        // missing parents and does nothing when the folder exists.
        val out = File(System.getProperty("normelia.start.out", "target/start")).apply { mkdirs() }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Drawing the decor view captures the whole window, system decoration included, at the
        // size set by the w400dp-h800dp qualifier.
        root.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The activity's class name comes first, so screen.txt tells which screen was shot.
        val texts = mutableListOf(activity.javaClass.name)
        collectTexts(root, texts)
        File(out, "screen.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        println(texts.joinToString("\n"))
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden branch is
        // skipped whole; texts come out depth-first, in child order.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}

fun main() {
    val result = JUnitCore.runClasses(AppStart::class.java)
    result.failures.forEach { println(it.trace) }
    // Exits 0 only when the test passed, after printing every failure's stack trace.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
