/*
 * Holds settings-screen state: the download directory, the update flag, purchase states and
 * billing item details. Apart from the directory, these are taken straight from the repository.
 * The download directory starts from the storage service's saved path.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialogs.DownloadFiles
import com.renvovan.tvmagnet.models.AppRepository
import com.android.billingclient.api.SkuDetails

class SettingsViewModel(
    private val appRepository: AppRepository,
    val storageService: DownloadFiles
) : ViewModel() {
    // Every new non-null directory is also saved to the preferences.
    val downloadsDirectory =
        object : MutableLiveData<String?>(this.storageService.getDownloadPath()) {
            // Only postValue persists; a value set with setValue reaches observers but is not
            // written to preferences.
            override fun postValue(value: String?) {
                super.postValue(value)
                if (value != null) {
                    this@SettingsViewModel.storageService.preferencesHandler.editor.putString(
                        "DOWNLOADS_DIRECTORY",
                        value
                    )
                    this@SettingsViewModel.storageService.preferencesHandler.editor.commit()
                }
            }
        }
    val updateAllowed: MutableLiveData<Boolean> = this.appRepository.updateAllowed
    init {
        this.appRepository.errorState
    }
    val purchases: MutableLiveData<Map<String, Boolean>> = this.appRepository.purchaseStates
    /**
     * A getter, so it reflects whatever object setQueryItems last stored in the repository, not a
     * copy taken at construction.
     */
    val queryItems: MutableLiveData<Set<SkuDetails>?> get() = this.appRepository.detailsState
    fun setQueryItems(queryItems: MutableLiveData<Set<SkuDetails>?>) {
        this.appRepository.detailsState = queryItems
    }
}
