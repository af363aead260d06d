/*
 * Dialog callback that opens the Play Store through MainActivity.openPlayStoreFor only when the
 * positive button is pressed. Every other event does nothing.
 */
package app.ui.main

import app.dialogs.DialogManager.DialogCallback
import app.dialogs.DialogManager.DialogEvent
import com.renvovan.tvmagnet.ui.main.MainActivity
import com.afollestad.materialdialogs.MaterialDialog

class PlayStoreRateListener(val activity: MainActivity) : DialogCallback {
    override fun onEvent(dialog: MaterialDialog, eventType: DialogEvent) {
        when (eventType) {
            DialogEvent.POSITIVE -> MainActivity.openPlayStoreFor(activity)
            else -> {}
        }
    }
}
