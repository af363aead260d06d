/*
 * Holds a fixed placeholder string as LiveData, with text as a read-only view of mutableText.
 */
package app.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NotificationsViewModel : ViewModel() {
    val mutableText: MutableLiveData<String> = MutableLiveData<String>().apply {
        value = "This is notifications Fragment"
    }
    val text: LiveData<String> = mutableText
}
