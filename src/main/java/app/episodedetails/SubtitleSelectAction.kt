/*
 * Runs when a subtitle is picked from a list dialog. It stores the chosen model on the fragment's
 * view model. Then it either starts the download with true, when storage write permission is
 * already granted, or shows a confirm dialog whose PermissionDialogCallback requests the
 * permission.
 */
package app.episodedetails

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.renvovan.tvmagnet.models.SubtitleModel
import com.renvovan.tvmagnet.ui.episodeDetails.EpisodeDetailsFragment
import com.afollestad.materialdialogs.MaterialDialog

class SubtitleSelectAction(private val fragment: EpisodeDetailsFragment,
                           private val subtitles: List<SubtitleModel>) : (MaterialDialog, Int, String) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, text: String) {
        // The index from the dialog must fall within subtitles, so the dialog items must follow
        // this list's order.
        fragment.createViewModel().selectedSubtitle = subtitles[index]
        if (ContextCompat.checkSelfPermission(fragment.requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The download is not started here. What happens next depends on the user's answer in
            // PermissionDialogCallback.
            fragment.dialogService.showConfirmDialog(fragment.viewLifecycleOwner,
                    "We need a permission to access " +
                            "storage to download the subtitle",
                    callback = PermissionDialogCallback(fragment,Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
        else
            fragment.downloadSubtitleFile(true)
    }
}
