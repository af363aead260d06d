/*
 * Forwards a failed task to every listener of updateService as onUpdateStatusChanged(false),
 * ignoring the exception.
 */
package app.dialogs

import com.google.android.gms.tasks.OnFailureListener

internal class FailureForwarder(private val updateService: UpdateService) : OnFailureListener {

    override fun onFailure(e: Exception) {
        for (listener in updateService.listeners) {
            listener.onUpdateStatusChanged(false)
        }
    }
}
