/*
 * Holds an episode package as a success or failure result and, when it succeeds with at least one
 * episode, fetches subtitles for that package's first episode in a chosen language through the
 * subtitle service. The fetch runs on the IO dispatcher and posts its response back on the main
 * thread, wrapped in OneShotLiveData. A package must be set before a subtitle request can start,
 * while downloads go straight to the service.
 */
package app.ui.favourite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.browse2.ApiResult
import app.browse2.OneShotLiveData
import app.dialogs.SubtitleService
import com.androidnetworking.interfaces.DownloadProgressListener
import com.renvovan.tvmagnet.models.AppRepository
import com.renvovan.tvmagnet.models.EpisodeModel
import com.renvovan.tvmagnet.models.EpisodePackage
import com.renvovan.tvmagnet.models.SubtitleLanguage
import com.renvovan.tvmagnet.models.SubtitleModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EpisodeDetailsViewModel(
    appRepository: AppRepository,
    private val subtitleService: SubtitleService
): ViewModel() {

		internal val subtitles = MutableLiveData<OneShotLiveData<ApiResult<List<SubtitleModel>>>>()
		internal var episodePackage = MutableLiveData<ApiResult<EpisodePackage>>()
		internal val subtitleLoading = MutableLiveData(false)
		internal val subtitleLanguages: List<SubtitleLanguage> get() = subtitleService.getSubtitleLanguages()
		var selectedSubtitle: SubtitleModel? = null

		/**
		 * set episode episodePackage
		 * @param ep the episode episodePackage
		 */
		internal fun setEpisodePackage(ep: EpisodePackage?) {
			// A null package is stored as a failure, so any later subtitle request returns false.
			if (ep == null) {
				episodePackage.value = ApiResult.failure()
			} else {
				episodePackage.value = ApiResult.success(ep)
			}
		}

		/**
		 * request subtitles for the given language
		 */
		internal fun requestSubtitlesFor(language: SubtitleLanguage): Boolean =
			if (episodePackage.value?.success == true &&
					episodePackage.value?.data?.episode?.isNotEmpty() == true) {
				// Only the first episode is used, and the checks above back the non-null
				// assertion.
				val ep = episodePackage.value!!.data.episode.first()
				viewModelScope.launch {
					withContext(Dispatchers.IO) {
						val response = subtitleService.fetchSubtitles(
								EpisodeModel(ep.imdb_id, ep.episode, ep.season, language)
						)
						// LiveData's value setter must run on the main thread, so the response is
						// switched back before it is assigned.
						withContext(Dispatchers.Main) {
							subtitles.value = OneShotLiveData(response)
						}
					}
				}
				// True means a fetch was launched, not that it succeeded, since the response
				// arrives later through subtitles.
				true
			} else { false }

		internal fun downloadSubtitle(model: SubtitleModel, listener: DownloadProgressListener) =
  			subtitleService.downloadSubtitle(model, listener)
}
