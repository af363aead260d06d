/*
 * Shows torrent rows with a title, seeds, peers, a size in MB and three action buttons. setItems
 * replaces the rows sorted by ascending size but sends no change notification, so the caller has
 * to notify the adapter afterwards. When binding, each button is shown and enabled only when its
 * URL is non-blank. Its click listener is an EztvClickListener that receives a code of 0, 1 or 2
 * together with the holder and the torrent. If palette is set, it recolours the text, the card and
 * the buttons.
 */
package app.browse2

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import app.base.ListenerAdapter
import app.base.ThemeContract

import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.EztvTorrentModel
import unnamed.EztvClickListener

class TorrentAdapter : ListenerAdapter<TorrentAdapter.Listener, RecyclerView.ViewHolder>() {

    /**
     * Read only while binding, so setting it does not change rows already on screen until they are
     * rebound.
     */
    var palette: ThemeContract.Palette? = null

    val items: MutableList<EztvTorrentModel> = mutableListOf()

    /**
     * An empty list is ignored and the old items stay. No notify call is made here, so the
     * RecyclerView refreshes only when the caller notifies it.
     */
    fun setItems(items: List<EztvTorrentModel>) {
        if (items.isNotEmpty()) {
            this.items.clear()
            // sortedWith is stable, so torrents of equal size keep their input order.
            this.items.addAll(items.sortedWith(SizeComparator()))
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as TorrentViewHolder
        val torrentItem = items[position]

        holder.title.text = torrentItem.title
        // Zero counts are written too, so a recycled row never keeps another torrent's counts.
        holder.seeds.text = torrentItem.seeds.toString()
        holder.peers.text = torrentItem.peers.toString()
        // bytes to megabytes
        val sizeMB = kotlin.math.round(torrentItem.size.toDouble() / 1024 / 1024)
        holder.size.text = "$sizeMB MB"

        // isBlank is also true for whitespace-only URLs. Both branches set every flag, so a
        // recycled row never keeps the previous torrent's button state.
        if (!torrentItem.torrentUrl.isBlank()) {
            holder.downloadTorrent.apply {
                isActivated = true
                isEnabled = true
                visibility = View.VISIBLE
                // The first argument tells the three buttons apart: 0 here, and 1 and 2 for the
                // magnet buttons.
                setOnClickListener(EztvClickListener(0, holder, torrentItem))
            }
        } else {
            holder.downloadTorrent.apply {
                isActivated = false
                isEnabled = false
                // INVISIBLE keeps the button's layout space, so the other buttons do not shift.
                visibility = View.INVISIBLE
            }
        }

        // Both magnet buttons depend on the same URL, so they are always shown or hidden together.
        if (!torrentItem.magnetUrl.isBlank()) {
            holder.copyMagnet.apply {
                isActivated = true
                isEnabled = true
                visibility = View.VISIBLE
            }
            holder.openMagnet.apply {
                isActivated = true
                isEnabled = true
                visibility = View.VISIBLE
            }
            holder.copyMagnet.setOnClickListener(EztvClickListener(1, holder, torrentItem))
            holder.openMagnet.setOnClickListener(EztvClickListener(2, holder, torrentItem))
        } else {
            // The old click listener stays attached, but a disabled view does not deliver clicks.
            holder.copyMagnet.apply {
                isActivated = false
                isEnabled = false
                visibility = View.INVISIBLE
            }
            holder.openMagnet.apply {
                isActivated = false
                isEnabled = false
                visibility = View.INVISIBLE
            }
        }

        palette?.let {
            // Mixes each channel halfway toward white, for example black 0xFF000000 becomes
            // 0xFF7F7F7F.
            val labelColor = ColorUtils.blendARGB(it.appBarTitle, Color.WHITE, 0.5f)
            holder.title.setTextColor(labelColor)
            holder.seedsLabel.setTextColor(labelColor)
            holder.peersLabel.setTextColor(labelColor)
            holder.size.setTextColor(it.appBarTitle)
            holder.seeds.setTextColor(it.appBarTitle)
            holder.peers.setTextColor(it.appBarTitle)
            holder.itemRoot.setCardBackgroundColor(it.statusBarBackground)
            // backgroundTintList exists only from API 21, so older devices get a flat background
            // colour instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.downloadTorrent.backgroundTintList = ColorStateList.valueOf(it.appBarBackground)
                holder.copyMagnet.backgroundTintList = ColorStateList.valueOf(it.appBarBackground)
                holder.openMagnet.backgroundTintList = ColorStateList.valueOf(it.appBarBackground)
            } else {
                holder.downloadTorrent.setBackgroundColor(it.appBarBackground)
                holder.copyMagnet.setBackgroundColor(it.appBarBackground)
                holder.openMagnet.setBackgroundColor(it.appBarBackground)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.torrent_item, viewGroup, false)
        return TorrentViewHolder(view)
    }

    inner class TorrentViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        val outer = this@TorrentAdapter

        /**
         * Each view is looked up on first access and then cached for the life of the holder.
         */
        val title: TextView by lazy { view.findViewById<TextView>(R.id.torrent_item_title) }
        val size: TextView by lazy { view.findViewById<TextView>(R.id.torrent_item_size) }
        val downloadTorrent: Button by lazy { view.findViewById<Button>(R.id.torrent_item_download_torrent) }
        val copyMagnet: Button by lazy { view.findViewById<Button>(R.id.torrent_item_copy_magnet) }
        val openMagnet: Button by lazy { view.findViewById<Button>(R.id.torrent_item_open_magnet) }
        val seeds: TextView by lazy { view.findViewById<TextView>(R.id.torrent_item_seeds) }
        val seedsLabel: TextView by lazy { view.findViewById<TextView>(R.id.torrent_item_seeds_label) }
        val peers: TextView by lazy { view.findViewById<TextView>(R.id.torrent_item_peers) }
        val peersLabel: TextView by lazy { view.findViewById<TextView>(R.id.torrent_item_peers_label) }
        val itemRoot: CardView by lazy { view.findViewById<CardView>(R.id.torrent_item_root) }
    }

    /**
     * Casts both arguments to EztvTorrentModel, so using it with any other type throws
     * ClassCastException. It orders by ascending size.
     */
    private class SizeComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((a as EztvTorrentModel).size, (b as EztvTorrentModel).size)
        }
    }

    /**
     * Has no members, so it carries nothing to listeners.
     */
    interface Listener
}
