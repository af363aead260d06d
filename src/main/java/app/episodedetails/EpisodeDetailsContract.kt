package app.episodedetails

import app.base.ThemeContract
import app.base.BaseView
import com.renvovan.tvmagnet.models.SubtitleLanguage

/**
 * Listener extends ThemeContract, which supplies the setSubtitle and applyPalette calls made by
 * the view.
 */
interface EpisodeDetailsContract : BaseView<EpisodeDetailsContract.Listener> {
	interface Listener : ThemeContract
	{
		fun onMagnetCopied(magnet: String)
		fun onOpenLink(magnet: String)
		fun onTorrentClicked(url: String)
		fun onSubtitleLanguageSelected(language:SubtitleLanguage)
	}
}
