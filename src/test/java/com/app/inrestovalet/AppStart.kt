/*
 * Launches the app the way a device would and prints what its first screen shows. The launcher
 * activity is looked up from the manifest, not named. It is built with the real application
 * against the stub server, and the main looper is drained before reading. The server is stopped in
 * finally, so a failure while building the activity still frees the fixed port.
 */
package com.app.inrestovalet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The README's start: the stub server on 8080 (BuildConfig's first preset), the real ValetApplication and the launcher
 * activity under Robolectric, then the visible texts of the first screen. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val server = StubServer(8080)
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            // The query is limited to this package. The !! fails the test at once if the manifest
            // declares no launcher activity.
            val launcher = app.packageManager.resolveActivity(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)!!
            val activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity::class.java)).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("${app.javaClass.simpleName} started ${activity.javaClass.simpleName}; the screen shows:")
            texts(activity.window.decorView).forEach { println("  $it") }
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // An empty TextView falls back to its hint in brackets, so a hint X prints [X]. A view
        // whose text and hint are both empty adds nothing.
        view is TextView -> listOfNotNull(view.text.takeIf { it.isNotEmpty() } ?: view.hint?.let { "[$it]" }).map { it.toString() }
        else -> emptyList()
    }
}
