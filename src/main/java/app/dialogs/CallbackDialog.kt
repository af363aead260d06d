/*
 * The nested CallbackFragment holds at most one callback; null means none is pending.
 */
package app.dialogs

/**
 * Holder of a pending dialog callback; CallbackRunner runs it once and clears it.
 */
class CallbackDialog {
    class CallbackFragment {
        var callback: (() -> Unit)? = null
    }
}
