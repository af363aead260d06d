/*
 * Declares callbacks for being shown and hidden, which ContentListener inherits.
 */
package app.base

interface Visibility {
    fun onShown()
    fun onHidden()
}
