/*
 * Shows BrowseItem entries as cards, each with a title and a Glide-loaded image, and reports taps
 * through OnItemActionListener. The list lives in items. addItems, setItems and clearItems change
 * it and send matching change notices so the RecyclerView redraws. In selection mode, marked
 * positions sit in selectedPositions, binding highlights them, and removeSelectedItems drops those
 * items and leaves the mode. The row layout is picked on attach, which must happen before any row
 * is created.
 */
package app.browse2

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ListenerAdapter
import com.bumptech.glide.Glide
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.BrowseItem

class BrowseAdapter(private  val context: Context, private val longPressEnabled:Boolean =false) : ListenerAdapter<BrowseAdapter.OnItemActionListener, RecyclerView.ViewHolder>() {

    val items : MutableList<BrowseItem> = mutableListOf()
    /**
     * These are indexes into items, and removeSelectedItems reads them as such.
     */
    internal val selectedPositions = mutableSetOf<Int>()
    internal var selectionMode = false
    var layoutResId = R.layout.tile_item
    /**
     * Switching either way always drops earlier marks. Only switching off redraws every row, which
     * hides highlights still showing.
     */
    fun setSelectionMode(mode:Boolean){
        selectionMode = mode
        selectedPositions.clear()
        if(!mode) notifyDataSetChanged()
    }

    /**
     * A GridLayoutManager swaps the row layout to grid_item. This must run before
     * onCreateViewHolder inflates rows, because holders already made keep their old layout.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if(recyclerView.layoutManager is GridLayoutManager){
            layoutResId = R.layout.grid_item
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return ViewHolder(view)
    }

    interface OnItemActionListener {
        fun onItemClick(item: BrowseItem)
        fun onSelectionCleared()
        fun onDataChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    fun addItems(newData: List<BrowseItem>) {
        if (newData.isNotEmpty()) {
            val prevCount = items.size
            // Inserted rows start at the old size. With 10 items and 3 new ones, the notice covers
            // positions 10 to 12. An empty list sends no notice.
            if(items.addAll(newData)) notifyItemRangeInserted(prevCount,newData.size)
        }
    }


    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setItems(newData: List<BrowseItem>) {
        items.clear()
        items.addAll(newData)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val context = context
        val movie = items[position]
        val isEven = position % 2 == 0
        holder.title.text = movie.title
        // Listeners are set on every bind because a recycled holder may now show a different item.
        holder.itemRoot.setOnClickListener(BrowseItemClickListener(holder,movie))
        if (longPressEnabled) {
            holder.itemRoot.setOnLongClickListener(BrowseItemLongClickListener(holder))
        }

        // Clearing first cancels any load still pending for the view's previous item, so a late
        // image cannot land on this row.
        Glide.with(context).clear(holder.image)
        Glide.with(context)
            .asDrawable()
            .load(movie.imageUrl)
            .error(R.mipmap.error_poster)
            .placeholder(R.mipmap.poster_place_holder)
            .into(holder.image)


        // Reads the holder's current adapter position rather than the bound position.
        if(selectionMode && selectedPositions.contains(holder.adapterPosition)){
            holder.highlight.visibility= View.VISIBLE
        }else{
            holder.highlight.visibility = View.GONE
        }


        // Even rows pin the title to the top start corner, odd rows to the bottom end corner
        holder.constraintLayout.let { layout ->
            val set = ConstraintSet()
            // Cloning copies the layout's current constraints, so only the title background's
            // corners change. For example, position 3 is odd, so its title moves to the bottom end
            // with END gravity.
            set.clone(layout)
            holder.titleBackground.let {
                if (isEven) {
                    set.clear(it.id, END)
                    set.clear(it.id, BOTTOM)
                    set.connect(it.id, START, PARENT_ID, START)
                    set.connect(it.id, TOP, PARENT_ID, TOP)
                    holder.title.gravity = Gravity.START
                } else {
                    set.clear(it.id, START)
                    set.clear(it.id, TOP)
                    set.connect(it.id, END, PARENT_ID, END)
                    set.connect(it.id, BOTTOM, PARENT_ID, BOTTOM)
                    holder.title.gravity = Gravity.END
                }
            }
            set.applyTo(layout)
            layout.setConstraintSet(null)
        }
    }

    fun removeSelectedItems(): Set<BrowseItem> {
        println("++++++++++++++++++++++++++${selectedPositions}+++++++++++++++++++${items.indices}");
        // Mapping to a set merges equal items. Each is then removed once, by its first equal match
        // in items.
        val removed = selectedPositions.map { items[it] }.toSet()

        for (item in removed) items.remove(item)
        // This clears selectedPositions, so the selection is gone before the full redraw.
        setSelectionMode(false)
        notifyDataSetChanged()

        return removed
    }
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@BrowseAdapter
        /**
         * Each view is found on first use and then kept for the holder's life.
         */
        val title: TextView by lazy {
            view.findViewById(R.id.item_title)
        }
        val titleBackground:FrameLayout by lazy{
            view.findViewById(R.id.item_title_background)
        }
        val image: ImageView by lazy{
            view.findViewById(R.id.item_image)
        }
        val itemRoot: CardView by lazy {
            view.findViewById(R.id.item_root)
        }
        val highlight: FrameLayout by lazy {
            view.findViewById(R.id.item_highlight)
        }
        val constraintLayout:ConstraintLayout by lazy {
            view.findViewById(R.id.item_layout_root)
        }

    }

}
