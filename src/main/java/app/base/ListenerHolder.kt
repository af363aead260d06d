/*
 * Implements the listener registry with a set for classes that are not adapters.
 */
package app.base

abstract class ListenerHolder<ListenerType> : ListenerRegistry<ListenerType> {
    val listeners = mutableSetOf<ListenerType>()
    override fun removeListener(listener: ListenerType) {
        listeners.remove(listener)
    }

    override fun addListener(listener: ListenerType) {
        listeners.add(listener)
    }
}
