package app.episodedetails

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.renvovan.tvmagnet.models.SubtitleModel
import com.renvovan.tvmagnet.ui.episodeDetails.EpisodeDetailsFragment
import e.a.a.f

class SubtitleSelectAction(private val fragment: EpisodeDetailsFragment,
                           private val subtitles: List<SubtitleModel>) : (f, Int, String) -> Unit {
    /**
     * The index addresses subtitles, so the dialog must list them in the same order. The selection
     * is recorded before the permission check, so both paths keep it. Without the permission, the
     * download waits for the confirm dialog's answer.
     */
    override fun invoke(dialog: f, index: Int, text: String) {
        fragment.createViewModel().onSubtitleSelected(subtitles[index])
        if (ContextCompat.checkSelfPermission(fragment.requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            fragment.dialogService.showConfirmDialog(fragment.viewLifecycleOwner,
                    "We need a permission to access " +
                            "storage to download the subtitle",
                    callback = PermissionDialogCallback(fragment,Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
        else
            fragment.downloadSubtitleFile(true)
    }
}
