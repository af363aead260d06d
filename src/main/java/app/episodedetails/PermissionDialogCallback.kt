/*
 * Handles the answer to the storage-permission prompt. Confirming asks the fragment for
 * WRITE_EXTERNAL_STORAGE, and declining starts the subtitle download anyway, passing false.
 */
package app.episodedetails

import app.dialogs.DialogManager
import com.renvovan.tvmagnet.ui.episodeDetails.EpisodeDetailsFragment
import com.afollestad.materialdialogs.MaterialDialog

class PermissionDialogCallback(private val fragment: EpisodeDetailsFragment,private val permission : String):
    DialogManager.DialogCallback {
    override fun onEvent(dialog: MaterialDialog, event: DialogManager.DialogEvent) {
        if (event == DialogManager.DialogEvent.POSITIVE)
            fragment.requestPermissions(arrayOf(permission), 2)
        else if (event == DialogManager.DialogEvent.NEGATIVE)
            fragment.downloadSubtitleFile(false)
    }
}
