package app.base

import androidx.lifecycle.LiveData

/**
 * Combines the toggle, screen-state and visibility contracts in one listener type, plus the
 * toolbar actions the host hands to the current screen.
 */
interface ContentListener : Toggleable, ScreenState, Visibility {
    fun handleLikeButton(): LiveData<Boolean>? = null

    fun handleMoveButton(): Boolean = false

    fun handleDeleteButton(): Boolean = false
}
