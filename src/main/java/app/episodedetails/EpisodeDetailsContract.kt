package app.episodedetails

import app.base.ThemeContract
import app.base.BaseView
import com.renvovan.tvmagnet.models.SubtitleLanguage

/**
 * Listener extends ThemeContract, which supplies the showMessage and applyPalette calls made by
 * the view.
 */
interface EpisodeDetailsContract : BaseView<EpisodeDetailsContract.Listener> {
	interface Listener : ThemeContract
	{
		fun onSubtitleSearched(query: String)
		fun onScreenshotClicked(url: String)
		fun onTorrentClicked(url: String)
		fun onSubtitleLanguageSelected(language:SubtitleLanguage)
	}
}
