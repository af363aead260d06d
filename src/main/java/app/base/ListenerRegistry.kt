/*
 * Declares adding and removing listeners of one type, which the adapter, holder and activity bases
 * implement.
 */
package app.base

interface ListenerRegistry<ListenerType> {

    fun removeListener(listener: ListenerType)

    fun addListener(listener: ListenerType)
}
