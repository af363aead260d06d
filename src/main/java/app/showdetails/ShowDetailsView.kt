package app.showdetails

import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.EpisodePackage
import app.base.ThemeContract
import app.base.BaseView

interface ShowDetailsView : BaseView<ShowDetailsView.MagnetListener> {
    /**
     * Listeners also extend ThemeContract, which is why PaletteColorListener can call
     * applyPalette on them.
     */
    interface MagnetListener: ThemeContract {
        fun onMagnetCopied(magnet: String)
        fun onEpisodeClicked(episode: EpisodePackage)
        fun onOpenLink(magnet: String)
        fun onImdbClicked(url: String)
        fun onRelatedShowClicked(show: BrowseItem)
        /**
         * Fired by the error view's retry button. The view does not reload anything itself.
         */
        fun onRetryClicked()
    }
}
