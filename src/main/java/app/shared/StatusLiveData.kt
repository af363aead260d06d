package app.shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Default loading state for screens that never report loading: always false.
 */
fun statusLiveData(): LiveData<Boolean> = MutableLiveData(false)
