package app.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialogs.DownloadFiles
import com.renvovan.tvmagnet.models.AppRepository
import e.d.a.a.b0

class SettingsViewModel(
    private val appRepository: AppRepository,
    val storageService: DownloadFiles
) : ViewModel() {
    // Every new non-null directory is also saved to the preferences.
    val downloadsDirectory =
        object : MutableLiveData<String?>(this.storageService.downloadPath) {
            // Only postValue saves the path; setValue updates observers without writing the
            // preference.
            override fun postValue(value: String?) {
                super.postValue(value)
                if (value != null) {
                    this@SettingsViewModel.storageService.preferences.editor.putString(
                        "DOWNLOADS_DIRECTORY",
                        value
                    )
                    // Committed after every put, so each new path is written as soon as it is
                    // posted.
                    this@SettingsViewModel.storageService.preferences.editor.commit()
                }
            }
        }
    val adsRemoved: MutableLiveData<Boolean> = this.appRepository.getLoadingState()
    init {
        this.appRepository.getErrorState()
    }
    val purchases: MutableLiveData<Map<String, Boolean>> = this.appRepository.getPurchaseStates()
    val queryItems: MutableLiveData<Set<b0>?> = this.appRepository.getDetailsState()
    /**
     * The LiveData object itself is handed to the repository, not its current set.
     */
    fun setQueryItems(queryItems: MutableLiveData<Set<b0>?>) {
        this.appRepository.setDetailsState(queryItems)
    }
}
