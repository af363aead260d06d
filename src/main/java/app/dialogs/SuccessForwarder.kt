package app.dialogs

internal class SuccessForwarder<ResultT>(private val loader: UpdateController) : e.h.a.c.a.f.b<ResultT> {

    override fun a(state: ResultT) {
        // Only status 11 acts: listeners are notified, then installListener is passed to the
        // manager, if any.
        if ((state as e.h.a.c.a.a.a).a() == 11) {
            for (listener in loader.listeners) {
                listener.onUpdateDownloaded()
            }

            val mng = loader.peekUpdateManager()

            if (mng != null) {
                val lt = loader.installListener
                (mng as e.h.a.c.a.a.d).b(lt)
            }
        }
    }
}
