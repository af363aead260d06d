/*
 * Shows each season as a card in a RecyclerView that expands into a nested TorrentListAdapter of
 * that season's torrents. setSeasons replaces the rows with the inner maps of a sorted map, in key
 * order. onBindViewHolder reads expandedSeasons, which is keyed by row position, to decide whether
 * a card shows its nested list. When a card is expanded, the nested list is refilled from the
 * episodes, then season-wide entries from the matching seasonFulls item are inserted above them.
 * Colours come from paletteHolder's value at bind time, and this adapter registers itself as a
 * listener on every nested adapter.
 */
package app.browse2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.ListenerAdapter
import app.base.ThemeContract
import app.showdetails.ShowDetailsView

import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.EztvTorrentModel
import com.renvovan.tvmagnet.models.SeasonFull

import java.util.SortedMap

class SeasonAdapter(context: Context) : ListenerAdapter<SeasonAdapter.Listener, RecyclerView.ViewHolder>(), TorrentListAdapter.TorrentItem {

    val context = context
    /**
     * One entry per row, in the key order of the map given to setSeasons, so a row's position is
     * its index here.
     */
    val seasons: MutableList<SortedMap<Int, MutableList<EztvTorrentModel>>> = mutableListOf()
    /**
     * Matched to a row by comparing SeasonFull.number with the season read from that row's first
     * torrent, not by position.
     */
    val seasonFulls: MutableList<SeasonFull> = mutableListOf()

    /**
     * Holds adapter positions, not season numbers, so it stays meaningful only while seasons keeps
     * the same order.
     */
    var expandedSeasons: MutableSet<Int> = mutableSetOf()

    /**
     * An empty map is ignored and the previous seasons stay shown, so the list cannot be cleared
     * through this method.
     */
    fun setSeasons(seasons: SortedMap<Int, SortedMap<Int, MutableList<EztvTorrentModel>>>) {
        if (seasons.isNotEmpty()) {
            this.seasons.clear()
            this.seasons.addAll(seasons.values)
            notifyDataSetChanged()
        }
    }

    /**
     * Read only while binding, so a new value reaches a row only when that row is next bound.
     */
    var paletteHolder = MutableLiveData<ThemeContract.TextColors>()

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SeasonViewHolder
        val episodes = seasons[position]
        val expanded = expandedSeasons.contains(position)

        holder.seasonEpisodes.visibility = if (expanded) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.seasonEpisodes.isActivated = expanded
        holder.indicatorImg.setImageResource(if (expanded) {
            R.drawable.ic_list_collapse_black_24dp
        } else {
            R.drawable.ic_list_expand_black_24dp
        })

        // Gets the expanded state and position as they are at this bind, not as they may change
        // later.
        holder.seasonItem.setOnClickListener(SelectionClickListener(holder, expanded, position))
        // first() throws NoSuchElementException on an empty map or list, so every season needs at
        // least one entry holding at least one torrent.
        val season = episodes.entries.first().value.first().season
        holder.seasonTitle.text = "Season $season"
        val episodeNum = episodes.size
        if (episodeNum > 0) {
            // Counts map entries, for example 3 entries give "3 episodes" and 1 gives "1 episode".
            holder.seasonEpisodesNum.text = "${episodeNum} episode${if (episodeNum == 1) "" else "s"}"
        }
        if (expanded) {
            // Clearing first keeps a recycled holder from showing the previous season's items
            // before updateEpisodes runs.
            holder.episodeAdapter.apply {
                items.clear()
                notifyDataSetChanged()
            }
            holder.episodeAdapter.updateEpisodes(episodes)
            var fullIt: SeasonFull? = null
            // Linear scan, and the first SeasonFull with a matching number wins.
            for (fullEp in seasonFulls) {
                if (season == fullEp.number) {
                    fullIt = fullEp
                    break
                }
            }
            // season-wide magnets go before the episode entries
            if (null != fullIt) {
                holder.episodeAdapter.apply {
                    // Inserting at index 0 moves the episode items down, and the range notified
                    // matches the count of mapped magnets.
                    items.addAll(0, fullIt.magnets.map { TorrentSeason.forGoodTorrent(it) })
                    notifyItemRangeInserted(0, fullIt.magnets.size)
                }
            }
        }

        // With no palette, a recycled card keeps whatever colours it had before.
        paletteHolder.value?.let {
            holder.seasonItem.setCardBackgroundColor(it.foregroundColor)
            holder.seasonEpisodes.setBackgroundColor(it.backgroundColor)
            holder.seasonTitle.setTextColor(it.titleColor)
            holder.episodeAdapter.palette = it
            holder.seasonEpisodesNum.setTextColor(it.subtitleColor)
        }
    }

    override fun getItemCount(): Int {
        return seasons.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.season_item, viewGroup, false)
        return SeasonViewHolder(view)
    }

    inner class SeasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@SeasonAdapter
        val seasonTitle: TextView by lazy { itemView.findViewById<TextView>(R.id.season_item_season) }
        val seasonEpisodesNum: TextView by lazy { itemView.findViewById<TextView>(R.id.season_item_episode_num) }
        val seasonItem: CardView by lazy { itemView.findViewById<CardView>(R.id.season_item_root) }
        val seasonEpisodes: RecyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.season_item_episode_list) }
        val indicatorImg: ImageView by lazy { itemView.findViewById<ImageView>(R.id.season_item_expand_collapse) }

        /**
         * Each holder owns its own nested adapter and layout manager, because a LayoutManager can
         * be attached to only one RecyclerView.
         */
        val episodeAdapter = TorrentListAdapter()
        val episodeLayoutManager = LinearLayoutManager(context)

        /**
         * Runs after the property initializers, so episodeAdapter exists, and the lazy lookup of
         * seasonEpisodes is forced here.
         */
        init {
            episodeAdapter.listeners.add(this@SeasonAdapter)

            seasonEpisodes.adapter = episodeAdapter
            seasonEpisodes.layoutManager = episodeLayoutManager
        }
    }

    /**
     * Nothing in this adapter calls these members.
     */
    interface Listener {
        val paletteTheme: ThemeContract.Palette?
        fun detailListeners(): Set<ShowDetailsView.MagnetListener>
    }
}
