package app.base

import androidx.lifecycle.LiveData

/**
 * The toolbar items a screen switches on its host: like (shown, and filled when liked), search,
 * move and delete. Only loading is exposed as observable LiveData.
 */
interface ScreenState {

    fun isLiked(): Boolean

    fun setLiked(liked: Boolean)

    fun isBusy(): Boolean

    fun getLoadingState(): LiveData<Boolean>

    fun setMoveVisible(visible: Boolean)

    fun setSearchVisible(visible: Boolean)

    fun setDeleteVisible(visible: Boolean)

    fun setLikeVisible(visible: Boolean)
}
