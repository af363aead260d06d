package app.base

/**
 * Back-press handling; ContentListener inherits it. Returns true when the press was consumed.
 */
interface Toggleable {
    fun onBackPressed(): Boolean
}
