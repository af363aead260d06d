package app.base

import androidx.lifecycle.LiveData

/**
 * Screen status flags; only loading is exposed as observable LiveData.
 */
interface ScreenState {

    fun isChecked(): Boolean

    fun setChecked(checked: Boolean)

    fun isBusy(): Boolean

    fun getLoadingState(): LiveData<Boolean>

    fun setLoading(loading: Boolean)

    fun setRefreshing2(refreshing: Boolean)

    fun setEmpty(empty: Boolean)

    fun setError(error: Boolean)
}
