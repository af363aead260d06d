/*
 * Handles a tap on a browse cell: while the adapter is in selection mode it toggles that cell's
 * position in selectedPositions and redraws it, otherwise it passes the item to every adapter
 * listener.
 */
package app.browse2

import android.view.View
import com.renvovan.tvmagnet.models.BrowseItem

class BrowseItemClickListener(private val holder: BrowseAdapter.ViewHolder, private val item: BrowseItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (holder.adapter.selectionMode) {
            if (holder.adapter.selectedPositions.contains(holder.adapterPosition)) {
                holder.adapter.selectedPositions.remove(holder.adapterPosition)
                holder.adapter.notifyItemChanged(holder.adapterPosition)
                // Removing the last selected position leaves selection mode and tells listeners,
                // so the next tap opens an item again.
                if (holder.adapter.selectedPositions.isEmpty()) {
                    holder.adapter.selectionMode = false
                    holder.adapter.listeners.forEach { it.onSelectionCleared() }
                }
            } else {
                holder.adapter.selectedPositions.add(holder.adapterPosition)
                holder.adapter.notifyItemChanged(holder.adapterPosition)
            }
            println("++++++++++++++++++++++++++${holder.adapter.selectedPositions}" + "+++++++++++++++++++")
        } else {
            holder.adapter.listeners.forEach { it.onItemClick(item) }
        }
    }
}
