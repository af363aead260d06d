/*
 * Sends a tapped episode list to detail listeners by walking the episode adapter's listeners, cast
 * to SeasonAdapter, then their listeners and detailListeners, wrapping the episodes with each
 * listener's paletteTheme.
 */
package app.browse2

import android.view.View
import com.renvovan.tvmagnet.models.EpisodePackage
import com.renvovan.tvmagnet.models.EztvTorrentModel

class EpisodeClickListener(
        private val holder: TorrentListAdapter.EpisodeViewHolder,
        private val episodes: List<EztvTorrentModel>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.listeners.forEach { season ->
            (season as SeasonAdapter).listeners.forEach { listener ->
                listener.detailListeners().forEach {
                    it.onEpisodeClicked(EpisodePackage(episodes, listener.paletteTheme))
                }
            }
        }
    }
}
