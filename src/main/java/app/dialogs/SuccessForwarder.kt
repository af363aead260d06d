package app.dialogs

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo

internal class SuccessForwarder<ResultT>(private val loader: UpdateService) : OnSuccessListener<ResultT> {

    override fun onSuccess(state: ResultT) {
        // Only status 11 acts: listeners are notified, then installListener is passed to the
        // manager, if any.
        if ((state as AppUpdateInfo).installStatus() == 11) {
            for (listener in loader.listeners) {
                listener.onUpdateDownloaded()
            }

            val mng = loader.updateManager

            if (mng != null) {
                val lt = loader.installListener
                mng.unregisterListener(lt)
            }
        }
    }
}
