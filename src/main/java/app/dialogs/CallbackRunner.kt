package app.dialogs

/** Invokes the pending callback once and then clears it. */
class CallbackRunner(val callbackFrag: CallbackDialog.CallbackFragment) : Runnable {
    override fun run() {
        // A null callback is skipped; if invoke throws, it stays set.
        callbackFrag.callback?.invoke()
        callbackFrag.callback = null
    }

}
