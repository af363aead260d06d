/*
 * Holds one season entry of one of two kinds: a GoodTorrent with a single magnet, or an
 * EttvTorrent with a list of episodes. The factory methods are the only way to build one, and each
 * leaves the other kind's field null.
 */
package app.browse2

import com.renvovan.tvmagnet.models.EztvTorrentModel
import com.renvovan.tvmagnet.models.Magnet

class TorrentSeason private constructor(val magnet: Magnet? = null,
                                        val episodes: List<EztvTorrentModel>? = null,
                                        val type: TorrentType) {

    companion object Factory {
        fun forGoodTorrent(goodTorrentSeason: Magnet) =
                TorrentSeason(
                        magnet = goodTorrentSeason,
                        type = TorrentSeason.TorrentType.GoodTorrent
                )

        fun forEttvTorrent(ettvSeason: List<EztvTorrentModel>) =
                TorrentSeason(
                        episodes = ettvSeason,
                        type = TorrentSeason.TorrentType.EttvTorrent
                )
    }

    enum class TorrentType(val code: Int) {
        GoodTorrent(0),
        EttvTorrent(1)
    }
}
