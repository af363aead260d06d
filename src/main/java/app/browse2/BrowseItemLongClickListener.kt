/*
 * Starts selection mode on a long press, selecting the pressed cell and notifying adapter
 * listeners; long presses made while already selecting change nothing.
 */
package app.browse2

import android.view.View

class BrowseItemLongClickListener(private val holder: BrowseAdapter.ViewHolder) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        if (!holder.adapter.selectionMode) {
            holder.adapter.selectionMode = true
            holder.adapter.listeners.forEach {
                it.onDataChanged()
            }
            holder.adapter.selectedPositions.add(holder.adapterPosition)
            holder.adapter.notifyItemChanged(holder.adapterPosition)
            println("++++++++++++++++++++++++++${holder.adapter.selectedPositions}" + "+++++++++++++++++++")
        }
        // Returning true marks the long press as consumed.
        return true

    }
}
