/*
 * Reports to every UpdateService listener whether the fetched info allows a flexible update,
 * ignoring whether one is available. startFlexibleUpdate attaches it to its info task.
 */
package app.dialogs

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.gms.tasks.OnSuccessListener

class UpdateStatusForwarder(
    private val updateService: UpdateService
) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(info: AppUpdateInfo) {
        val allowed = info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        updateService.listeners.forEach {
            it.onUpdateStatusChanged(allowed)
        }
    }
}
