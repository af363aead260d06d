package app.base

/**
 * Holds a boolean toggle state; ContentListener inherits it.
 */
interface Toggleable {
    fun isToggled(): Boolean
}
