/*
 * Turns a positive click on an error dialog into a retry on the home fragment; every other dialog
 * event is ignored.
 */
package app.ui.home

import androidx.lifecycle.lifecycleScope
import app.dialogs.DialogManager
import com.renvovan.tvmagnet.ui.home.HomeFragment
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.launch

class ErrorDialogListener(private val fragment: HomeFragment) : DialogManager.DialogCallback {
    override fun onEvent(dialog: MaterialDialog, eventType: DialogManager.DialogEvent) {
        when (eventType) {
            DialogManager.DialogEvent.POSITIVE -> {
                // lifecycleScope cancels the retry if the fragment is destroyed.
                fragment.lifecycleScope.launch {
                    fragment.onRetry()
                }
            }
            else -> {}
        }
    }
}
