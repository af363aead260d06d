/*
 * Holds the state of one show's detail screen as LiveData and fills it from AppRepository in
 * viewModelScope. loadShowDetail fetches the details first, then uses their IMDb id to attach a
 * mark-count stream and, when needed, torrent and magnet data. markShow and markShowDefault act on
 * whichever successful details were loaded last.
 */
package app.showdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.browse2.ApiResult
import com.renvovan.tvmagnet.models.AppRepository
import com.renvovan.tvmagnet.models.EztvModel
import com.renvovan.tvmagnet.models.ShowFullEpisodesMagnetDetails
import com.renvovan.tvmagnet.models.ShowItemDetails
import com.renvovan.tvmagnet.models.entities.MarkState
import kotlinx.coroutines.launch

class ShowDetailsViewModel(val appRepository: AppRepository) : ViewModel() {
    val showDetails = MutableLiveData<ApiResult<ShowItemDetails>>()
    val eztvData = MutableLiveData<ApiResult<EztvModel>>()
    val magnetDetails = MutableLiveData<ApiResult<ShowFullEpisodesMagnetDetails>>()
    /**
     * Holds a LiveData rather than a count, so observers must switch to each new inner LiveData
     * whenever this changes.
     */
    var markCount: MutableLiveData<LiveData<Int>> = MutableLiveData()
    var url = ""

    /**
     * Returns false without calling the repository when no details are loaded yet or the last load
     * failed.
     */
    fun markShow(mark: MarkState): Boolean {
        showDetails.value?.let { apiResult ->
            if (apiResult.success) {
                appRepository.addToFavourite(apiResult.data, mark)
                return true
            }
        }
        return false
    }

    fun markShowDefault(): Boolean {
        showDetails.value?.let { apiResult ->
            if (apiResult.success) {
                appRepository.removeFromFavourite(apiResult.data)
                return true
            }
        }
        return false
    }

    fun loadShowDetail(url: String) {
        this.url = url
        viewModelScope.launch {
            val details = appRepository.loadShowDetails(url)
            showDetails.value = details
            if (details.success) {
                markCount.value = appRepository.observeImdbCount(details.data.imdb.id)
            }
            // The torrent and magnet loads run one after the other, yet magnetDetails is published
            // before eztvData even though torrents load first.
            if (details.success && !details.data.hasEztvData) {
                val data = appRepository.loadShowTorrents(details.data.imdb.id)
                val magnetDetails = appRepository.loadGoodTorrentTorrents(details.data.imdb.id)
                this@ShowDetailsViewModel.magnetDetails.value = magnetDetails
                eztvData.value = data
            }
        }
    }
}
