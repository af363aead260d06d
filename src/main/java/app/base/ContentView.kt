/*
 * Declares the callbacks a host screen receives when shows or episodes are clicked, mark states
 * change, or URLs are loaded, copied or selected.
 */
package app.base

import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.EpisodePackage
import com.renvovan.tvmagnet.models.entities.MarkState

interface ContentView : ListenerRegistry<ContentListener> {
    fun onShowClicked(show: BrowseItem)

    fun onEpisodeClicked(episode: EpisodePackage)

    fun onMarkStateChanged(markState: MarkState)

    fun onUrlLoaded(url: String)

    fun onUrlCopied(url: String)

    fun onTorrentClicked(url: String)

    fun onLinkSelected(url: String)
}
