package app.dialogs

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.InstallStatus

internal class SuccessForwarder(private val updateService: UpdateService) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(state: AppUpdateInfo) {
        // Only DOWNLOADED acts: listeners are notified, then installListener is passed to the
        // manager, if any.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            for (listener in updateService.listeners) {
                listener.onUpdateDownloaded()
            }

            updateService.updateManager?.unregisterListener(updateService.installListener)
        }
    }
}
