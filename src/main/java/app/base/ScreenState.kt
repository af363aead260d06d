package app.base

import androidx.lifecycle.LiveData

/**
 * Screen status flags; only loading is exposed as observable LiveData.
 */
interface ScreenState {

    var isChecked: Boolean

    val isBusy: Boolean

    val loadingState: LiveData<Boolean>

    fun setLoading(loading: Boolean)

    fun setRefreshing2(refreshing: Boolean)

    fun setEmpty(empty: Boolean)

    fun setError(error: Boolean)
}
