package app.dialogs

internal class FailureForwarder(private val loader: UpdateController) : e.h.a.c.a.f.a {

    /**
     * Any failure tells every listener false; the exception itself is not forwarded.
     */
    override fun a(e: Exception) {
        for (listener in loader.listeners) {
            listener.onUpdateStatusChanged(false)
        }
    }
}
