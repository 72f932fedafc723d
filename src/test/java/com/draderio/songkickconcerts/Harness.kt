package com.draderio.songkickconcerts

import android.os.Looper
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.draderio.songkickconcerts.ui.view.main.view.MainActivity
import musicservice.MusicServer
import musicservice.route
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the app the way the launcher does, against the stand-in music service on this machine.
 */
object Harness {
    val server: MusicServer by lazy { MusicServer().start() }

    fun launch(): ActivityController<MainActivity> {
        route(RuntimeEnvironment.getApplication(), server)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Launches and waits until the sign-in has put home on screen. */
    fun home(): MainActivity {
        val activity = launch().get()
        waitUntil("home") { texts(activity.window.decorView).contains("Top Songs") }
        return activity
    }

    /** Runs the main looper while background requests finish, until the condition holds. */
    fun waitUntil(what: String, timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /**
     * Runs open (a screen in fragments, or the next song) and, with the main looper held, waits
     * until the service has the request for method; then runs leave and lets the answer come back.
     */
    fun leaveBeforeAnswer(fragments: FragmentManager, method: String, open: () -> Unit, leave: () -> Unit) {
        val before = server.requests.size
        open()
        fragments.executePendingTransactions()
        val end = System.currentTimeMillis() + 10000
        while (synchronized(server.requests) { server.requests.drop(before).none { it.contains(method) } }) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $method" }
            Thread.sleep(10)
        }
        leave()
        fragments.executePendingTransactions()
        Thread.sleep(300)
        waitUntil("answer") { true }
    }

    /** The texts of the shown TextViews under view, in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
