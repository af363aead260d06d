/*
 * Starts the rating flow when run by showing a yes/no enjoyment question through the activity's
 * dialogService. RatePromptListener then handles the answer.
 */
package app.ui.main

import com.renvovan.tvmagnet.ui.main.MainActivity

class RatePromptRunnable(val activity: MainActivity) : Runnable {
    override fun run() {
        val title = "Are you enjoying using our app?"
        val positiveText = "yes"
        val negativeText = "no"

        activity.dialogService.showConfirmDialog(
            activity,
            title,
            positiveText,
            negativeText,
            RatePromptListener(activity)
        )
    }
}
