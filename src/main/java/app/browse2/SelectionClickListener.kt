/*
 * Toggles a season's expansion on tap: the selected value captured at construction decides whether
 * its position leaves or joins expandedSeasons, then that row is redrawn.
 */
package app.browse2

import android.view.View

class SelectionClickListener(
        private val holder: SeasonAdapter.SeasonViewHolder,
        private val selected: Boolean,
        private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (selected)
            holder.adapter.expandedSeasons.remove(position)
        else
            holder.adapter.expandedSeasons.add(position)
        holder.adapter.notifyItemChanged(position)
    }
}
