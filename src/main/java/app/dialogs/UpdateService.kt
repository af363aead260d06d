/*
 * Wraps the Play in-app update API for one Activity and reports results through the inherited
 * listeners collection. checkForUpdates builds a fresh manager and reports whether a flexible
 * update is both available and allowed. startFlexibleUpdate goes through the held updateManager:
 * it registers installListener and then launches the update flow. installListener turns install
 * states into listener callbacks, and a cancel leads to release. release nulls the manager, so
 * later register and start calls silently do nothing.
 */
package app.dialogs

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData
import app.base.ListenerHolder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateService(
    private val context: Activity
) : ListenerHolder<UpdateService.UpdateListener>() {
    /**
     * The allowed flag reflects the FLEXIBLE update type; for onUpdateAvailable it also requires
     * UPDATE_AVAILABLE.
     */
    interface UpdateListener {
        fun onUpdateAvailable(allowed: Boolean)
        fun onUpdateStatusChanged(allowed: Boolean)
        fun onUpdateDownloaded()
        fun onError(error: String)
        fun onReleased()
    }

    /**
     * Only DOWNLOADED, FAILED and CANCELED act; other states, such as downloading, are ignored. A
     * cancel reaches listeners as onReleased, not onError.
     */
    val installListener = InstallStateUpdatedListener { state ->
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> listeners.forEach { it.onUpdateDownloaded() }
            InstallStatus.FAILED -> listeners.forEach { it.onError("Failed to update. Please try again.") }
            InstallStatus.CANCELED -> {
                release()
            }
            else -> {
            }
        }
    }

    /**
     * Nullable so that release can drop it, after which every safe call on it is skipped.
     */
    var updateManager: AppUpdateManager? = AppUpdateManagerFactory.create(context)

    init {
        // Emits whether the update service answers at all
        liveData<Boolean> {
            val manager = AppUpdateManagerFactory.create(context)
            val task = manager.appUpdateInfo
            task.addOnSuccessListener(ServiceAvailableSuccessListener(this))
            task.addOnFailureListener(ServiceAvailableFailureListener(this))
        }
        // Emits whether a flexible update is available
        liveData<Boolean> {
            val manager = AppUpdateManagerFactory.create(context)
            val task = manager.appUpdateInfo
            task.addOnSuccessListener(UpdateInfoSuccessListener(this))
            task.addOnFailureListener(UpdateInfoFailureListener(this))
        }
    }

    /**
     * Listeners hear onReleased first. The unregister must run while updateManager is still
     * non-null; nulling it first would turn the unregister into a no-op and leave installListener
     * registered.
     */
    fun release() {
        listeners.forEach { it.onReleased() }
        unregisterInstallListener()
        updateManager = null
    }

    /**
     * Uses a new manager, not updateManager, so it still works after release. For example,
     * UPDATE_AVAILABLE with FLEXIBLE disallowed yields onUpdateAvailable(false), while a failed
     * query yields onError and no availability callback.
     */
    fun checkForUpdates() {
        val manager = AppUpdateManagerFactory.create(context)
        val task = manager.appUpdateInfo
        task.addOnSuccessListener { info ->
            val available = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            listeners.forEach { it.onUpdateAvailable(available) }
        }
        task.addOnFailureListener {
            listeners.forEach { it.onError("Failed to check for updates") }
        }
    }

    fun registerInstallListener() {
        updateManager?.registerListener(installListener)
    }

    fun unregisterInstallListener() {
        updateManager?.unregisterListener(installListener)
    }

    /**
     * The same info task feeds every listener chained below, so UpdateStatusForwarder runs whether
     * or not the flow starts. requestCode identifies the flow's result in the Activity.
     */
    fun startFlexibleUpdate(requestCode: Int) {
        updateManager?.appUpdateInfo?.addOnSuccessListener { info ->
            Log.d(
                "UpdateService",
                "appUpdateInfo is ${info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE} ${info.isUpdateTypeAllowed(
                    AppUpdateType.FLEXIBLE
                )}"
            )
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                // Registered before the flow starts, so a DOWNLOADED state from this update
                // reaches listeners.
                registerInstallListener()
                updateManager?.startUpdateFlowForResult(
                    info, AppUpdateType.FLEXIBLE, context, requestCode
                )
            }
        }?.addOnSuccessListener(UpdateStatusForwarder(this))
            ?.addOnSuccessListener(SuccessForwarder(this))
            ?.addOnFailureListener(FailureForwarder(this))
    }

    private class ServiceAvailableSuccessListener(
        private val channel: LiveDataScope<Boolean>,
    ) : OnSuccessListener<AppUpdateInfo> {
        override fun onSuccess(info: AppUpdateInfo) {
            // emit is a suspend function but task callbacks are not, so each emit runs in a newly
            // launched coroutine on the Default dispatcher.
            CoroutineScope(Dispatchers.Default).launch {
                channel.emit(true)
            }
        }
    }

    private class ServiceAvailableFailureListener(
        private val channel: LiveDataScope<Boolean>,
    ) : OnFailureListener {
        override fun onFailure(e: Exception) {
            CoroutineScope(Dispatchers.Default).launch {
                channel.emit(false)
            }
        }
    }

    private class UpdateInfoSuccessListener(
        private val channel: LiveDataScope<Boolean>,
    ) : OnSuccessListener<AppUpdateInfo> {
        override fun onSuccess(info: AppUpdateInfo) {
            // The availability rule matches the one in checkForUpdates, and only the resulting
            // Boolean crosses into the coroutine.
            val available = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            CoroutineScope(Dispatchers.Default).launch {
                channel.emit(available)
            }
        }
    }

    private class UpdateInfoFailureListener(private val channel: LiveDataScope<Boolean>) :
        OnFailureListener {
        override fun onFailure(e: Exception) {
            CoroutineScope(Dispatchers.Default).launch {
                channel.emit(false)
            }
        }
    }
}
