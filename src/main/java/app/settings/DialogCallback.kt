/*
 * Handles the dialog's buttons for the settings screen. A positive answer asks the system for the
 * given permission with request code 7. A negative answer opens the folder picker with false. Any
 * other event is ignored.
 */
package app.settings

import app.dialogs.DialogManager
import com.renvovan.tvmagnet.ui.settings.SettingsFragment
import com.afollestad.materialdialogs.MaterialDialog

class DialogCallback(
    private val fragment: SettingsFragment,
    private val permission: String
) : DialogManager.DialogCallback {
    override fun onEvent(dialog: MaterialDialog, eventType: DialogManager.DialogEvent) {
        when (eventType) {
            DialogManager.DialogEvent.POSITIVE -> {
                this.fragment.requestPermissions(
                    arrayOf(permission), 7
                )
            }

            DialogManager.DialogEvent.NEGATIVE -> {
                this.fragment.showFolderPicker(false)
            }

            else -> {}
        }
    }
}
