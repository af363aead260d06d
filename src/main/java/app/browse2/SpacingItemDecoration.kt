/*
 * Adds the same spacing on all four sides of every item, so neighbouring items end up two spacings
 * apart; the default spacing is the item_margin dimension in pixels.
 */
package app.browse2

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvovan.tvmagnet.R

class SpacingItemDecoration(context: Context,
                            private val spacing: Int = context.resources.getDimensionPixelSize(R.dimen.item_margin)) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
