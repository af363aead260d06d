/*
 * Handles the answer to the enjoyment question, the second step of the rating flow. Yes leads to a
 * store-rating question and no leads to a request for a store comment. Cancelling calls
 * rateService.default(false, true), and any other event is ignored.
 */
package app.ui.main

import app.dialogs.DialogManager.DialogCallback
import app.dialogs.DialogManager.DialogEvent
import com.renvovan.tvmagnet.ui.main.MainActivity
import com.afollestad.materialdialogs.MaterialDialog

class RatePromptListener(val activity: MainActivity): DialogCallback {
    override fun onEvent(dialog: MaterialDialog, eventType: DialogEvent) {
        val rateMessage = "Would you like to rate it on the play store?"
        val positiveText = "yes"
        val negativeText = "no"
        // Shown after a negative answer, and passed without button texts, unlike the rating
        // question.
        val commentMessage = "Oh, sorry to hear that. Please,would you like to leave a comment " +
                "on the play store to let us know the problem?"
        when (eventType) {
            DialogEvent.POSITIVE ->
                MainActivity.showRateDialog(activity, rateMessage, positiveText, negativeText)
            DialogEvent.NEGATIVE ->
                MainActivity.showRateDialog(activity, commentMessage)
            DialogEvent.CANCEL ->
                activity.rateService.default(false, true)
            else -> {}
        }
    }
}
