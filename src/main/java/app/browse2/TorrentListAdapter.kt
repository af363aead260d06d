/*
 * Feeds a RecyclerView with two kinds of torrent rows: a group of episode torrents, or a single
 * season magnet. updateEpisodes turns each map value into one TorrentSeason and appends it to
 * items. getItemViewType reports each item's type code, onCreateViewHolder inflates the layout and
 * holder for that code, and onBindViewHolder casts the holder back by the same type. The optional
 * palette recolours rows only when they are bound, so setting it does not restyle rows already on
 * screen until they rebind.
 */
package app.browse2

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.base.ListenerAdapter
import app.base.ThemeContract.TextColors
import app.browse2.TorrentSeason.TorrentType.EttvTorrent
import app.browse2.TorrentSeason.TorrentType.GoodTorrent
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.EztvTorrentModel
import java.util.SortedMap
import unnamed.MagnetClickListener

class TorrentListAdapter : ListenerAdapter<TorrentListAdapter.TorrentItem, RecyclerView.ViewHolder>() {

    /**
     * Display order is insertion order, and each TorrentSeason's type decides which holder and
     * layout its row gets.
     */
    internal val items = mutableListOf<TorrentSeason>()
    var palette: TextColors? = null

    /**
     * Values arrive in ascending key order because the map is sorted, and each value becomes one
     * row appended after any existing rows; for example, keys 1, 2 and 5 add three rows in that
     * order.
     */
    fun updateEpisodes(newEpisodes: SortedMap<Int, MutableList<EztvTorrentModel>>) {
        Log.d("EpisodesRecyclerAdapt", "binding ${newEpisodes.size} episodes")
        // An empty map leaves the list untouched and sends no change notification.
        if (newEpisodes.isNotEmpty()) {
            items.addAll(newEpisodes.values.map { TorrentSeason.forEttvTorrent(it) })
            notifyDataSetChanged()
        }
    }

    inner class EpisodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@TorrentListAdapter

        /**
         * Each view is looked up once per holder on first access and then cached, so a recycled
         * holder never repeats the search.
         */
        val episodeTitleLabel by lazy {
            itemView.findViewById<TextView>(R.id.episode_title)
        }

        val episodeRoot by lazy {
            itemView.findViewById<LinearLayout>(R.id.episode_root)
        }
    }

    inner class SeasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        val outer = this@TorrentListAdapter

        val itemRoot by lazy {
            itemView.findViewById<CardView>(R.id.full_season_item_root)
        }
        val title by lazy {
            itemView.findViewById<TextView>(R.id.full_season_item_title)
        }
        val size by lazy {
            itemView.findViewById<TextView>(R.id.full_season_item_size)
        }
        val type by lazy {
            itemView.findViewById<TextView>(R.id.full_season_item_type)
        }
        val copyMagnet by lazy {
            itemView.findViewById<Button>(R.id.full_season_item_copy_magnet)
        }
        val openMagnet by lazy {
            itemView.findViewById<Button>(R.id.full_season_item_open_magnet)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The codes here must match what getItemViewType returns from items.
            EttvTorrent.code -> EpisodeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.episode_item,
                    parent,
                    false
                )
            )

            GoodTorrent.code -> SeasonViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.good_torrent_full_season,
                    parent,
                    false
                )
            )

            else -> {
                // Any type code besides the two handled ones is rejected, so a new TorrentType
                // needs a branch here and in onBindViewHolder.
                throw IllegalArgumentException("Wrong data type")
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.code
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val torrentSeason = items[position]
        when (torrentSeason.type) {
            EttvTorrent -> {
                holder as EpisodeViewHolder
                // Episode rows require a non-null episodes list, and first() below also needs it
                // to be non-empty.
                val episodes = torrentSeason.episodes!!
                // The last non-empty episode title wins
                val episodeTitle = episodes.fold("") { acc, e ->
                    val episodeTitle = e.episodeTitle

                    if (episodeTitle != null && episodeTitle != "") {
                        " : " + episodeTitle
                    } else acc
                }

                // For episode 5 with titles null, "Pilot" and "", the fold yields " : Pilot",
                // giving "Episode 5 : Pilot"; with no titles it is just "Episode 5".
                holder.episodeTitleLabel.text =
                    "Episode " + episodes.first().episode + episodeTitle

                holder.episodeRoot.setOnClickListener(
                    EpisodeClickListener(
                        holder,
                        episodes
                    )
                )

                // With no palette the label keeps whatever colour it already had, which may come
                // from an earlier bind of this recycled holder.
                palette?.let { p ->
                    holder.episodeTitleLabel.setTextColor(p.titleColor)
                }

            }

            GoodTorrent -> {
                holder as SeasonViewHolder
                // Season rows require a non-null magnet.
                val magnet = torrentSeason.magnet!!
                holder.title.text = magnet.title
                holder.size.text = magnet.size
                holder.type.text = magnet.type

                // Both buttons share one listener type and are told apart only by the first
                // argument, 0 or 1.
                holder.copyMagnet.setOnClickListener(MagnetClickListener(0, holder, magnet))
                holder.openMagnet.setOnClickListener(MagnetClickListener(1, holder, magnet))

                palette?.let { p ->
                    val title = ColorUtils.blendARGB(
                        p.titleColor,
                        Color.WHITE,
                        0.5f
                    )

                    holder.title.setTextColor(title)
                    holder.size.setTextColor(p.titleColor)
                    holder.type.setTextColor(p.titleColor)
                    holder.itemRoot.setCardBackgroundColor(p.foregroundColor)
                    holder.copyMagnet.setBackgroundColor(p.backgroundColor)
                    holder.openMagnet.setBackgroundColor(p.backgroundColor)
                }


            }
        }
    }

    /**
     * Empty marker type that serves only as the adapter's item type parameter.
     */
    interface TorrentItem
}
