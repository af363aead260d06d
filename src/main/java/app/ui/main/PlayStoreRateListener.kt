package app.ui.main

import app.dialogs.DialogManager.DialogCallback
import app.dialogs.DialogManager.DialogEvent
import com.renvovan.tvmagnet.ui.main.MainActivity
import e.a.a.f

class PlayStoreRateListener(val host: ActivityHost) : DialogCallback {
    override fun onEvent(dialog: f, eventType: DialogEvent) {
        when (eventType) {
            // Only a positive answer opens the store page. Every other event is ignored.
            DialogEvent.POSITIVE -> MainActivity.openPlayStoreFor(host.activity)
            else -> {}
        }
    }
}
