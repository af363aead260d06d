/*
 * Shows marked items in a grid, with a spinner to pick the sort key and a button to flip the sort
 * direction. showItems saves the latest list, shows either the empty message or the grid and
 * sorter, and refills the BrowseAdapter in the chosen order. The spinner and the button both
 * re-run showItems on the saved list. Adapter callbacks go to every registered
 * FavouriteDetailsListener: clicks go to onItemClicked, while data changes and a cleared selection
 * turn selection mode on or off. A back press first leaves selection mode if it is on.
 */
package ui.favouriteDetails.view

import android.content.res.Configuration
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvovan.tvmagnet.R
import app.fragments.BaseFragment
import app.browse2.BrowseAdapter
import app.browse2.GridSpacingItemDecoration
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.entities.MarkedItem

import kotlin.math.roundToInt

class FavouriteDetailsView(inflater: LayoutInflater, parent: ViewGroup?) : BaseFragment<FavouriteDetailsMvc.FavouriteDetailsListener>(), FavouriteDetailsMvc, BrowseAdapter.OnItemActionListener {
    /**
     * Holds the last list passed to showItems; it stays null until the first call, so the sort
     * controls do nothing before then.
     */
    private var shows: List<MarkedItem>? = null
    /**
     * These lazy lookups search rootView, so none of them may be read before init assigns it.
     */
    private val sortbySpinner by lazy { findViewById<Spinner>(R.id.favourite_details_spinner_sortby) }
    private val sortbyButton by lazy { findViewById<ImageView>(R.id.favourite_details_button_sortby) }
    private val itemsList by lazy { findViewById<RecyclerView>(R.id.favourite_details_item_list) }
    private val emptyList by lazy { findViewById<TextView>(R.id.favourite_details_empty) }
    private val sorterRoot by lazy { findViewById<LinearLayout>(R.id.favourite_details_sortby) }
    /**
     * The position of each label must match the comparator constants 0–3, because showItems maps
     * the selected label through indexOf.
     */
    private val sortOptions = listOf("Title", "Year", "Added on", "rating")
    /**
     * When true, showItems uses the *_REVERSE comparators, which compare b to a; the sort button
     * flips this flag.
     */
    private var ascending = true
    val adapter: BrowseAdapter

    init {
        rootView = inflater.inflate(R.layout.fragment_favourite_details, parent, false)
        // Stays hidden until showItems gets a non-empty list.
        sorterRoot.visibility = View.GONE
        val manager: GridLayoutManager
        // Portrait gets two columns; any other orientation gets four.
        manager = if (getContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) GridLayoutManager(getContext(), 2) else GridLayoutManager(getContext(), 4)
        adapter = BrowseAdapter(getContext(), true)
        adapter.addListener(this)
        itemsList.layoutManager = manager
        // Converts 1 dp to whole pixels for the grid spacing; at a density of 2.75 that gives
        // 2.75, which rounds to 3 px. The span count matches the manager's 2 or 4 columns.
        itemsList.addItemDecoration(GridSpacingItemDecoration(manager.spanCount, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getContext().resources.displayMetrics).roundToInt(), true))
        itemsList.adapter = adapter
        val dataAdapter = ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, sortOptions)
        sortbySpinner.adapter = dataAdapter
        sortbySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                (adapterView?.getChildAt(0) as? TextView)?.setTextColor(Color.WHITE)
                // Re-sorts the saved list by the new key, keeping the current direction.
                shows?.let { showItems(it) }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // Flips the direction flag and swaps the icon, then re-sorts the saved list.
        sortbyButton.setOnClickListener {
            if (ascending) {
                sortbyButton.setImageResource(R.drawable.ic_ascending_black_24dp)
                ascending = false
            } else {
                sortbyButton.setImageResource(R.drawable.ic_descending_black_24dp)
                ascending = true
            }
            shows?.let { showItems(it) }
        }
    }

    /**
     * Tells every listener that selection mode is off.
     */
    override fun onSelectionCleared() {
        for (listener in listeners) {
            listener.onSelectionModeChanged(false)
        }
    }

    /**
     * Any data change from the adapter is reported to listeners as selection mode turning on.
     */
    override fun onDataChanged() {
        for (listener in listeners) {
            listener.onSelectionModeChanged(true)
        }
    }

    /**
     * Returns false both before the first showItems call and after an empty list.
     */
    fun hasShows(): Boolean {
        return !shows.isNullOrEmpty()
    }

    /**
     * T is taken from the declared type of the property that calls this.
     */
    private fun <T : View> findViewById(id: Int): T {
        return getRootView().findViewById(id)
    }

    fun showItems(newShows: List<MarkedItem>) {
        if (newShows.isNotEmpty()) {
            emptyList.visibility = View.GONE
            itemsList.visibility = View.VISIBLE
            sorterRoot.visibility = View.VISIBLE
        } else {
            emptyList.visibility = View.VISIBLE
            itemsList.visibility = View.GONE
            sorterRoot.visibility = View.GONE
        }
        // The adapter is cleared before the list is saved and refilled, so it never holds items
        // from two calls.
        adapter.clearItems()
        this.shows = newShows
        // If nothing is selected, indexOf returns -1 and the else branch runs. Example: with
        // "Year" selected and ascending true, YEAR_REVERSE puts 2020 before 2015, and nulls go
        // last because compareValues ranks null lowest.
        when (sortOptions.indexOf(sortbySpinner.selectedItem)) {
            0 -> adapter.addItems(newShows.sortedWith(SortComparator(if (ascending) SortComparator.TITLE_REVERSE else SortComparator.TITLE)).map { it.toBrowseItem() })
            1 -> adapter.addItems(newShows.sortedWith(SortComparator(if (ascending) SortComparator.YEAR_REVERSE else SortComparator.YEAR)).map { it.toBrowseItem() })
            2 -> adapter.addItems(newShows.sortedWith(SortComparator(if (ascending) SortComparator.DATE_REVERSE else SortComparator.DATE)).map { it.toBrowseItem() })
            3 -> adapter.addItems(newShows.sortedWith(SortComparator(if (ascending) SortComparator.RATING_REVERSE else SortComparator.RATING)).map { it.toBrowseItem() })
            else -> {
                // Keeps the items in the order they arrived.
                adapter.addItems(newShows.map { it.toBrowseItem() })
            }
        }
    }

    override fun onItemClick(item: BrowseItem) {
        for (listener in listeners) {
            listener.onItemClicked(item)
        }
    }

    override fun onDestroyView() {}

    /**
     * Returns true to consume the back press only when it ends selection mode; otherwise the
     * caller handles it.
     */
    override fun onBackPressed(): Boolean {
        if (adapter.selectionMode) {
            adapter.setSelectionMode(false)
            onSelectionCleared()
            return true
        }
        return false
    }

    /**
     * Mode picks both the field and the direction; see the constants below.
     */
    private class SortComparator(private val mode: Int) : Comparator<MarkedItem> {
        override fun compare(a: MarkedItem, b: MarkedItem): Int {
            return when (mode) {
                TITLE -> compareValues(a.title, b.title)
                YEAR -> compareValues(a.year, b.year)
                DATE -> compareValues(a.dateAdded, b.dateAdded)
                TITLE_REVERSE -> compareValues(b.title, a.title)
                YEAR_REVERSE -> compareValues(b.year, a.year)
                DATE_REVERSE -> compareValues(b.dateAdded, a.dateAdded)
                RATING -> compareValues(a.rating, b.rating)
                RATING_REVERSE -> compareValues(b.rating, a.rating)
                else -> throw IllegalArgumentException()

            }
        }

        /**
         * Values 0–3 compare a to b, and 4–7 compare the other way round. Any other mode throws
         * in compare.
         */
        companion object {
            const val TITLE = 0
            const val YEAR = 1
            const val DATE = 2
            const val RATING = 3
            const val TITLE_REVERSE = 4
            const val YEAR_REVERSE = 5
            const val DATE_REVERSE = 6
            const val RATING_REVERSE = 7
        }

    }
}
