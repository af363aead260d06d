/*
 * Combines a RecyclerView adapter with a listener registry backed by a mutable set, so subclasses
 * can iterate the registered listeners.
 */
package app.base

import androidx.recyclerview.widget.RecyclerView

/**
 * Duplicate listeners are stored once.
 */
abstract class ListenerAdapter<ListenerType, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(),
    ListenerRegistry<ListenerType> {
    val listeners = mutableSetOf<ListenerType>()
    override fun addListener(listener: ListenerType) {
        listeners.add(listener)
    }

    /**
     * Removing a listener that was never added leaves the set unchanged.
     */
    override fun removeListener(listener: ListenerType) {
        listeners.remove(listener)
    }
}
