/*
 * Declares a single argument-free refresh operation for implementers to provide.
 */
package app.base

interface Refreshable {
    fun refresh()
}
