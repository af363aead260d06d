/*
 * Gives the main screen access to shared repository state and starts torrent downloads. Its
 * LiveData fields are the repository's own objects, and its setters write straight into the
 * repository. Changes therefore reach every observer of that repository, not only this screen.
 */
package app.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialogs.DownloadFiles
import app.dialogs.HttpFetcher
import app.browse2.ApiResult
import com.androidnetworking.interfaces.DownloadProgressListener
import com.renvovan.tvmagnet.models.AppRepository

class MainViewModel(
    val appRepository: AppRepository,
    val networkingService: HttpFetcher,
    val storageService: DownloadFiles
) : ViewModel() {
    /**
     * likeFlag and updateAllowed are the repository's errorState and updateAllowed objects. Writes
     * through them change repository state.
     */
    val likeFlag: MutableLiveData<Boolean> = appRepository.errorState
    val updateAllowed: MutableLiveData<Boolean> = appRepository.updateAllowed
    val toRate: MutableLiveData<Int> = appRepository.toRate
    /**
     * Saves into the download directory from storageService and names the file after the URL's
     * last path segment plus .torrent. For example, a URL ending in /files/abc gives abc.torrent,
     * and a URL with no slash is used whole.
     */
    fun downloadTorrent(url: String, downloadProgressListener: DownloadProgressListener): ApiResult<Boolean> {
        return networkingService.download(
            url = url,
            filePath = storageService.getDownloadPath(),
            fileName = "${url.substringAfterLast(delimiter = "/")}.torrent",
            downloadProgressListener = downloadProgressListener
        )
    }

    fun setLikeState(value: Boolean) {
        appRepository.adsEnabled.value = value
    }

    fun addItem(itemId: String) {
        appRepository.markItemNotPurchased(itemId)
    }

    fun setMoveState(value: Boolean) {
        appRepository.adsAllPermanent.value = value
    }

    fun deleteItem(itemId: String) {
        appRepository.markItemPurchased(itemId)
    }

    fun setSearchShown(value: Boolean) {
        appRepository.searchShown = value
    }

    fun incrementToRate() {
        // A missing value counts as 0, so the first call stores 1 and the next stores 2.
        val value = (toRate.value ?: 0) + 1
        toRate.value = value
    }
}
