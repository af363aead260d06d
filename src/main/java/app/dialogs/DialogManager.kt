/*
 * Builds and shows MaterialDialog prompts (confirm, progress, error, single choice, info and
 * folder picking), each bound to a caller's lifecycle owner. Buttons and lifecycle hooks do not
 * capture the caller's callback directly: they look it up in the shared callbacks map by dialog id
 * when the event fires, so the entry registered last under an id receives the events.
 * attachCallbacks stores the callback and wires the pre-show, show, dismiss and cancel hooks, and
 * every builder calls it before show(). Progress is kept apart in progressDialog, with
 * showProgress replacing any earlier one and dismissProgress clearing it.
 */
package app.dialogs

import android.content.Context
import android.os.Environment
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.base.ListenerMarker
import app.dialogs.DialogManager.DialogEvent.*
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onPreShow
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.files.folderChooser
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.renvovan.tvmagnet.R
import unnamed.FileAccessFilter
import java.io.File
import java.util.UUID

/**
 * Shared state is the id-keyed callbacks map and the single progress dialog reference, both
 * mutated by the show methods and by dismiss hooks.
 */
class DialogManager(val context: Context) : ListenerMarker<DialogManager.DialogCallback> {
    enum class DialogEvent {
        POSITIVE, NEGATIVE, PRESHOW, SHOW, DISMISS, CANCEL
    }

    interface DialogCallback {
        fun onEvent(dialog: MaterialDialog, event: DialogEvent)
    }

    /**
     * Its onEvent ignores lifecycle events; the choice arrives through onChoose, which
     * showSingleChoiceDialog reaches by casting callbacks[id], so a callback of another type under
     * that id never gets the choice.
     */
    abstract class SingleChoiceCallback(val onChoose: (dialog: MaterialDialog, index: Int, text: String) -> Unit) : DialogCallback {
        override fun onEvent(dialog: MaterialDialog, event: DialogEvent) {}
    }

    /**
     * Unlike SingleChoiceCallback, onChoose is read once while the picker is built, so replacing
     * callbacks[id] later does not change where the chosen folder goes.
     */
    abstract class FileCallback(val onChoose: (dialog: MaterialDialog, file: File) -> Unit) : DialogCallback {
        override fun onEvent(dialog: MaterialDialog, event: DialogEvent) {}
    }

    // Callbacks keyed by dialog id
    val callbacks = mutableMapOf<String, DialogCallback>()
    /**
     * At most one progress dialog is tracked; null when none is shown.
     */
    var progressDialog: MaterialDialog? = null

    /**
     * Handlers look up callbacks[id] when each event fires, so a later callback registered under
     * the same id replaces this one. A null callback keeps any entry already stored for the id.
     * Dismissal is the last event, so the entry is dropped after it.
     */
    fun attachCallbacks(dialog: MaterialDialog, id: String, callback: DialogCallback?) {
        dialog.apply {
            if (callback != null) callbacks[id] = callback
            onPreShow { callbacks[id]?.onEvent(it, PRESHOW) }
            onShow { callbacks[id]?.onEvent(it, SHOW) }
            onDismiss { callbacks[id]?.onEvent(it, DISMISS); callbacks.remove(id) }
            onCancel { callbacks[id]?.onEvent(it, CANCEL) }
        }
    }

    fun showConfirmDialog(
        lifecycleOwner: LifecycleOwner,
        message: String,
        positiveText: String? = null,
        negativeText: String? = null,
        callback: DialogCallback? = null,
        id: String = UUID.randomUUID().toString()
    ) {
        MaterialDialog(context).apply {
            title(R.string.app_name)
            icon(R.mipmap.ic_launcher)
            // The caller's text gets a space and a fixed emoji suffix appended.
            this.message(text = "$message \uD83E\uDD14")
            this.lifecycleOwner(lifecycleOwner)
            // The lookup happens at click time, so a callback registered under this id after the
            // dialog opened still receives POSITIVE.
            positiveButton(
                text = positiveText ?: context.getString(R.string.ok),
                click = { callbacks[id]?.onEvent(it, POSITIVE) }
            )
            negativeButton(
                text = negativeText ?: context.getString(R.string.cancel),
                click = { callbacks[id]?.onEvent(it, NEGATIVE) }
            )
            // Must run before show() so the PRESHOW and SHOW hooks are already installed when the
            // dialog appears.
            attachCallbacks(this, id, callback)
            show()
        }
    }

    fun showProgress(
        lifecycleOwner: LifecycleOwner,
        message: String? = null,
        indeterminate: Boolean = false
    ): ProgressBar = MaterialDialog(context).apply {
        // The old dialog is dismissed before the reference is overwritten; since progress dialogs
        // cannot be cancelled by the user, losing the reference would leave it on screen.
        progressDialog?.dismiss()
        this.lifecycleOwner(lifecycleOwner)
        // Back presses and outside touches are blocked, so only dismissProgress or a later
        // showProgress closes it.
        cancelable(false)
        cancelOnTouchOutside(false)
        customView(R.layout.loading_progress_indicator)
        show()
        progressDialog = this
    }.run {
        // The run block turns the result into the ProgressBar from the custom layout, letting the
        // caller update progress while the dialog stays tracked in progressDialog.
        val progressView = this.getCustomView()
        val progress = progressView.findViewById<ProgressBar>(R.id.progress_circular)
        val progressText = progressView.findViewById<TextView>(R.id.progress_text)
        progressText.text = "$message \uD83D\uDE35"
        // Defaults to determinate, so the caller is expected to set progress on the returned bar.
        progress.isIndeterminate = indeterminate
        progress
    }

    fun dismissProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun showErrorDialog(
        lifecycleOwner: LifecycleOwner,
        message: String,
        showRetry: Boolean = false,
        callback: DialogCallback? = null,
        id: String = UUID.randomUUID().toString()
    ) {
        MaterialDialog(context).apply {
            this.message(text = "$message \uD83D\uDE22")
            this.lifecycleOwner(lifecycleOwner)
            // Without showRetry the only button is OK, which is reported as NEGATIVE rather than
            // POSITIVE.
            if (showRetry) positiveButton(R.string.retry) { callbacks[id]?.onEvent(it, POSITIVE) }
            negativeButton(R.string.ok) { callbacks[id]?.onEvent(it, NEGATIVE) }
            attachCallbacks(this, id, callback)
            show()
        }
    }

    fun showSingleChoiceDialog(
        lifecycleOwner: LifecycleOwner,
        message: String,
        res: Int?,
        items: List<CharSequence>?,
        callback: SingleChoiceCallback?,
        id: String
    ) {
        MaterialDialog(context).apply {
            this.message(text = "$message \uD83D\uDE2F")
            this.lifecycleOwner(lifecycleOwner)
            // With waitForPositiveButton the selection is delivered only when OK is pressed, not
            // on each tap; if no callback was stored for the id, the choice is dropped.
            listItemsSingleChoice(
                res = res,
                items = items,
                waitForPositiveButton = true,
                selection = { dialog, index, text -> callbacks[id]?.let { (it as? SingleChoiceCallback)?.onChoose?.invoke(dialog, index, text.toString()) } }
            )
            positiveButton(R.string.ok) { callbacks[id]?.onEvent(it, POSITIVE) }
            negativeButton(R.string.cancel) { callbacks[id]?.onEvent(it, NEGATIVE) }
            attachCallbacks(this, id, callback)
            show()
        }
    }

    fun showSingleChoiceDialog(
        lifecycleOwner: LifecycleOwner,
        message: String,
        res: Int? = null,
        items: List<CharSequence>? = null,
        listener: (dialog: MaterialDialog, index: Int, text: String) -> Unit
    ) {
        // Each call gets a fresh random id, so concurrent single-choice dialogs never share a
        // callback entry.
        showSingleChoiceDialog(lifecycleOwner, message, res, items, object : SingleChoiceCallback(listener) {}, UUID.randomUUID().toString())
    }

    fun showInfoDialog(
        lifecycleOwner: LifecycleOwner,
        message: String,
        callback: DialogCallback? = null,
        id: String = UUID.randomUUID().toString()
    ) {
        MaterialDialog(context).apply {
            title(R.string.app_name)
            icon(R.mipmap.ic_launcher)
            this.message(text = "$message \uD83D\uDE03")
            this.lifecycleOwner(lifecycleOwner)
            // The single OK button reports POSITIVE, unlike the error dialog whose OK reports
            // NEGATIVE.
            positiveButton(R.string.ok) { callbacks[id]?.onEvent(it, POSITIVE) }
            attachCallbacks(this, id, callback)
            show()
        }
    }

    fun showFilePicker(
        lifecycleOwner: LifecycleOwner,
        message: String?,
        listener: (dialog: MaterialDialog, file: File) -> Unit,
        id: String
    ) {
        MaterialDialog(context).apply {
            this.lifecycleOwner(lifecycleOwner)
            this.message(text = message)
            // The callback passed here is never null, so the entry exists and the cast below
            // succeeds for this id at build time.
            attachCallbacks(this, id, object : FileCallback(listener) {})
            val onChoose = (callbacks[id] as? FileCallback)?.onChoose
            // Browsing starts at the external storage root, folder creation is allowed, and the
            // chosen folder is passed to onChoose only after the positive button is pressed.
            folderChooser(
                context = context,
                initialDirectory = Environment.getExternalStorageDirectory(),
                filter = FileAccessFilter.writableFilter,
                waitForPositiveButton = true,
                allowFolderCreation = true,
                selection = onChoose
            )
            show()
        }
    }
}
