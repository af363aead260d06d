/*
 * Restarts the app's chosen activity after a crash, then passes the crash on. Following
 * previousHandler through any earlier CrashHandler keeps one link back to the handler that existed
 * before the app's, however many activities install theirs.
 */
package app.dialogs

import android.app.Activity
import android.content.Intent
import android.os.Process

/**
 * Default handler for uncaught exceptions, installed by BaseActivity: starts activityClass again in
 * a fresh task, then hands the throwable to the handler that was installed before it, or ends the
 * process when there was none.
 */
class CrashHandler(private val activity: Activity, private val activityClass: Class<*>) :
    Thread.UncaughtExceptionHandler {

    // Each new activity installs its own handler; the one before the first CrashHandler is kept.
    private val previousHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler().let { if (it is CrashHandler) it.previousHandler else it }

    /**
     * Because the hand-off sits in finally, it runs even when startActivity itself throws.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            // CLEAR_TASK works only together with NEW_TASK; the pair wipes the old task, so the
            // restarted activity becomes its only entry.
            activity.startActivity(
                Intent(activity, activityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        } finally {
            // With no earlier handler, the process is killed so it does not linger in a broken
            // state.
            previousHandler?.uncaughtException(thread, throwable) ?: Process.killProcess(Process.myPid())
        }
    }
}
