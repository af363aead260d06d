/*
 * Gives the Robolectric app tests their shared steps. launch builds MainActivity through create,
 * start and resume, and waitUntil pumps the main looper until a condition holds. The extension
 * helpers read the navigation destination, the fragment in the nav host and the visible texts. App
 * work finishes only while the looper is pumped, so tests follow each action with waitUntil.
 */
package com.renvovan.tvmagnet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.renvovan.tvmagnet.ui.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * Base of the tests that run the app as its users do: the stand-in server answers for the
 * outside services, MainActivity is started as the launcher starts it, and the main looper runs
 * until what the test waits for has happened.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() {
            StandInServer.shared.offline = false
        }
    }

    val server get() = StandInServer.shared

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper (background work goes on meanwhile) until [condition] holds. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Idling before each check lets queued main-thread work land first; the timeout is
            // asserted only after the check, so a condition that turns true in the last round
            // still passes.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun MainActivity.screen(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    fun MainActivity.destination() = navController.currentDestination!!.id

    /**
     * Walks the tree depth first in child order; a view that is not shown hides its whole subtree,
     * and blank texts are dropped.
     */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun MainActivity.texts() = texts(window.decorView)
}
