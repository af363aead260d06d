/*
 * Builds the browse screen: a grid of show items with a category spinner, a search bar, pull to
 * refresh, an error card and a progress bar, all looked up lazily from one inflated layout. User
 * actions are turned into calls on every registered BrowseCallbacks listener: scrolling to the end
 * or retrying calls loadPage, refreshing or changing category calls onReset, searching calls
 * onSearch, and clicking an item calls onItemClicked. The loading flag is the shared guard:
 * startLoading sets it before each request and stopLoading clears it, which reopens scroll paging.
 * The scroll position and the selected category live in ValueBox objects that a caller can hand
 * in, so scroll and spinner changes are written where the caller reads them. Search mode is the
 * enabled state of the search layout, switched on by onShown and off by onHidden.
 */
package app.browse

import android.content.res.Configuration
import android.graphics.Color
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.BrowseShowsPage
import com.renvovan.tvmagnet.models.Category
import com.google.android.material.textfield.TextInputEditText
import app.browse.BrowseView.BrowseCallbacks
import app.fragments.BaseFragment
import app.browse2.BrowseAdapter
import app.browse2.GridSpacingItemDecoration
import app.browse2.ValueBox
import app.shared.statusLiveData
import kotlin.math.roundToInt

/**
 * The listener type is BrowseCallbacks, so every loop over listeners below calls BrowseCallbacks
 * methods; the class also registers itself with its adapter to receive item clicks.
 */
class BrowseViewImpl(inflater: LayoutInflater, container: ViewGroup?) : BaseFragment<BrowseCallbacks>(),
    BrowseView,
    BrowseAdapter.OnItemActionListener {

    /**
     * All view fields are lazy, so each findViewById runs on first use, which in the init block
     * comes only after rootView has been inflated.
     */
    private val searchLayout: LinearLayout by lazy {
        getRootView().findViewById<LinearLayout>(R.id.browse_search_layout)
    }
    private val searchInputField: TextInputEditText by lazy {
        getRootView().findViewById<TextInputEditText>(R.id.browse_search_input_field)
    }
    private val progressBar: ProgressBar by lazy {
        getRootView().findViewById<ProgressBar>(R.id.browse_progress)
    }
    private val categorySpinner: Spinner by lazy {
        getRootView().findViewById<Spinner>(R.id.browse_spinner_genre)
    }
    private var spinnerPrimed = true

    private val itemsList: RecyclerView by lazy {
        getRootView().findViewById<RecyclerView>(R.id.browse_item_list)
    }
    private val errorContainer: CardView by lazy {
        getRootView().findViewById<CardView>(R.id.browse_error)
    }
    private val errorRetry: Button by lazy {
        getRootView().findViewById<Button>(R.id.browse_error_retry)
    }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        getRootView().findViewById<SwipeRefreshLayout>(R.id.browse_swipe_refresh)
    }
    private val searchButton: Button by lazy {
        getRootView().findViewById<Button>(R.id.browse_search_button)
    }

    /**
     * Shared by the scroll listener, startLoading and stopLoading; true means a page request is in
     * flight and further scroll paging is held back.
     */
    private var loading = false
    /**
     * While true, reaching the end of the list requests no further page, even when loading is
     * false.
     */
    var exhausted = false
    private lateinit var categories: List<Category>
    /**
     * Passed unchanged to every loadPage call; when it equals the empty page, scroll-triggered
     * paging is off.
     */
    var browsePage = BrowseShowsPage.browseAll
    /**
     * Starts as a private box holding Category.all until bindCategories replaces it with the
     * caller's box.
     */
    private var selectedCategory = ValueBox.of(Category.all)
    /**
     * Index of the first fully visible item, kept in a box so that a caller holding the same box
     * sees scroll updates; reset and search set it back to 0.
     */
    var position = ValueBox.of(0)
    /**
     * Last submitted search text, written only by search.
     */
    private var query = ""
    val adapter: BrowseAdapter

    init {
        // Must come first, because every lazy view field used below reads from this root.
        rootView = inflater.inflate(R.layout.fragment_browse, container, false)
        // Sets loading before the first page arrives, so scroll events cannot request another page
        // until stopLoading runs.
        this.startLoading()
        // Portrait uses 2 columns, every other orientation uses 4.
        val layoutManager = when (getContext().resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> GridLayoutManager(getContext(), 2)
            else -> GridLayoutManager(getContext(), 4)
        }
        adapter = BrowseAdapter(getContext(), false)
        // Registering this object routes adapter item clicks to onItemClick, which forwards them
        // to the listeners.
        adapter.listeners.add(this)

        // Recycler View
        itemsList.layoutManager = layoutManager
        // Spacing is 1dp converted to whole pixels for the current display density.
        itemsList.addItemDecoration(GridSpacingItemDecoration(layoutManager.spanCount, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            1f, getContext().resources.displayMetrics).roundToInt(), true))
        itemsList.adapter = adapter
        // Runs on every scroll event, however small, so the loading and exhausted checks are what
        // keep it from sending one request per event.
        itemsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                // load the next page once the end of the list is reached
                if (!loading && !exhausted) {
                    // Requests the next page once the last visible row reaches the end of the
                    // adapter, e.g. 6 visible + first 14 >= 20 total. The loading and exhausted
                    // flags and the empty page stop duplicate or useless requests.
                    if (((visibleItemCount + firstVisibleItem) >= totalItemCount) && browsePage != BrowseShowsPage.empty) {
                        System.out.println("+++++++++++++++++++++++++++++OnScrollListener++++++++++++++++++++++++++++++++")
                        this@BrowseViewImpl.loadNextPage()
                    }

                }
                // Only positive values are stored, so a zero never overwrites the saved position.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) position.value = layoutManager.findFirstCompletelyVisibleItemPosition()
            }
        })

        // Category spinner
        categorySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A selection made by setSelection in bindCategories can also arrive here;
            // bindCategories has already stored that category in the box, so the comparison below
            // finds no change and no reset happens.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // make the spinner show white text
                (parent?.getChildAt(0) as? TextView)?.setTextColor(Color.WHITE)

                // reset browsing with the newly selected category
                val newCategory = categories[position]
                // Read before setValue so the comparison below sees the old category.
                val previousCategory = selectedCategory.value
                selectedCategory.value = newCategory

                // Resets only when the category really changed and search mode is off, so
                // reselecting the same category or picking one while searching keeps the list.
                if (spinnerPrimed && previousCategory != newCategory && !searchLayout.isEnabled) {
                    this@BrowseViewImpl.resetBrowse()
                }

                spinnerPrimed = true
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // swipe refresh
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // A pull to refresh clears the list and asks listeners to start over; the refresh
            // indicator is turned off only when stopLoading runs.
            override fun onRefresh() {
                this@BrowseViewImpl.resetBrowse()
            }
        })

        // search input field
        searchInputField.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    // Only the search action is consumed; other actions return false so the
                    // default handling still runs.
                    EditorInfo.IME_ACTION_SEARCH -> {
                        this@BrowseViewImpl.searchWithDefaultQuery()
                        return true
                    }
                }
                return false
            }
        })

        // search button
        searchButton.setOnClickListener(object : View.OnClickListener {
            // The button takes the same path as the keyboard search action, reading the field's
            // text at the moment of the click.
            override fun onClick(v: View) {
                this@BrowseViewImpl.searchWithDefaultQuery()
            }
        })

        // error retry button
        errorRetry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Retry takes the same path as scroll paging and asks again for the current
                // browsePage.
                this@BrowseViewImpl.loadNextPage()
            }
        })
    }

    /**
     * Clears items and sets loading before notifying callbacks, so no page request from scrolling
     * overlaps the reload.
     */
    fun resetBrowse() {
        this.resetAdapter()
        this.startLoading()
        // Zeroing the shared box means any caller reading it sees the top of the new list.
        position.value = 0
        // Listeners are told after the local state is cleared, so a page they add afterwards lands
        // in an empty adapter.
        for (callback in listeners) {
            callback.onReset()
        }
    }

    /**
     * Sets loading first so the scroll listener cannot fire a second request; also hides the error
     * card when used for retry.
     */
    fun loadNextPage() {
        this.startLoading()
        for (callback in listeners) {
            // Every listener gets the same browsePage; this class never advances it.
            callback.loadPage(browsePage)
        }
    }

    /**
     * Clearing loading re-enables scroll-triggered paging; the error card is shown only on
     * failure, and the refresh spinner always stops.
     */
    fun stopLoading(error: Boolean) {
        System.out.println("++++++++++++++++++++++++++++stopLoading+++++++++++++++++++++++++++++++")
        progressBar.visibility = View.GONE
        if (error) errorContainer.visibility = View.VISIBLE
        else errorContainer.visibility = View.GONE
        loading = false
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Clears the query text and disables the search layout, which turns category resets back on
     * and lets back press fall through.
     */
    override fun onHidden() {
        searchInputField.clearFocus()
        searchInputField.setText("")
        searchLayout.isEnabled = false
        searchLayout.isActivated = false
        searchLayout.visibility = View.GONE
    }

    /**
     * Delegates to the shared statusLiveData helper; the loading flag of this class plays no part
     * in it.
     */
    override fun getLoadingState() = statusLiveData()

    /**
     * Only empties the adapter; the loading flag and the position box are left as they are.
     */
    fun resetAdapter() = adapter.clearItems()

    /**
     * Appends to the adapter without touching the loading flag, so stopLoading still has to run
     * before scroll paging resumes.
     */
    fun addItems(items: List<BrowseItem>) = adapter.addItems(items)

    /**
     * Keeps the caller's box, so the spinner writes the chosen category where the caller reads it.
     */
    fun bindCategories(categories: List<Category>, selectedCategory: ValueBox<Category>) {
        // Stored so the spinner listener can map a row index back to a Category.
        this.categories = categories
        this.selectedCategory = selectedCategory
        categorySpinner.adapter = ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, categories.map { it.name })
        // The spinner starts on the category in the box; for example, a box holding the third
        // category in the list selects row 2.
        categorySpinner.setSelection(categories.indexOf(selectedCategory.value))
    }

    /**
     * Shared start step for the constructor, resetBrowse, loadNextPage and search: it shows the
     * progress bar, hides the error card and blocks scroll paging.
     */
    fun startLoading() {
        System.out.println("++++++++++++++++++++++++++++startLoading+++++++++++++++++++++++++++++++")
        progressBar.visibility = View.VISIBLE
        errorContainer.visibility = View.GONE
        loading = true
    }

    /**
     * The default is evaluated at call time, so it reads the field's current text.
     */
    fun searchWithDefaultQuery(query: String = searchInputField.text.toString()) = search(query)

    /**
     * Replaces the box itself, so later scroll updates write into the caller's box.
     */
    fun scrollToPosition(position: ValueBox<Int>) {
        this.position = position
        // The list jumps straight to the index held in the box, with no animation.
        itemsList.scrollToPosition(position.value)
    }

    /**
     * Same sequence as resetBrowse, but stores the query and reports it through onSearch.
     */
    fun search(query: String) {
        this.adapter.clearItems()
        this.startLoading()
        // Assigned before the loop, because the loop passes this.query and not the parameter.
        this.query = query
        position.value = 0
        for (callback in listeners) {
            callback.onSearch(this.query)
        }
    }

    override fun setMoveVisible(visible: Boolean) {

    }

    override fun setLiked(liked: Boolean) {

    }

    /**
     * Reverse of onHidden: enabling the layout turns search mode on, so category changes keep the
     * list and back is consumed, and then the input field takes focus.
     */
    override fun onShown() {
        searchLayout.isEnabled = true
        searchLayout.isActivated = true
        searchLayout.visibility = View.VISIBLE
        searchInputField.requestFocus()
    }

    override fun setSearchVisible(visible: Boolean) {

    }

    override fun onSelectionCleared() {

    }

    /**
     * Back is consumed only while searching: callbacks are asked to hide it and true is returned;
     * otherwise false lets the caller handle it.
     */
    override fun onBackPressed(): Boolean {
        // isEnabled is the search-mode flag; onShown sets it and onHidden clears it.
        if (searchLayout.isEnabled) {
            for (callback in listeners) {
                callback.onHidden()
            }
            return true
        }
        return false
    }

    override fun setLikeVisible(visible: Boolean) {

    }

    override fun onDataChanged() {
    }

    /**
     * Called by BrowseAdapter through the listener registered in init; each listener receives the
     * clicked item unchanged.
     */
    override fun onItemClick(item: BrowseItem) {
        for(callback in listeners) {
            callback.onItemClicked(item)
        }
    }

    override fun setDeleteVisible(visible: Boolean) {

    }

    override fun isLiked(): Boolean {
        return false
    }

    override fun isBusy(): Boolean {
        return false
    }
}
