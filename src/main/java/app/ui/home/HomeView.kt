/*
 * Builds the home screen's views and forwards user actions to registered HomeContract listeners.
 * The constructor inflates the layout, starts in the loading state and wires two horizontal lists
 * whose adapters report clicks back to this view. showError and showLoading then switch between
 * content, spinner and error panel.
 */
package app.ui.home

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragments.BaseFragment
import app.browse2.BrowseAdapter
import app.browse2.SpacingItemDecoration
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.BrowseItem

class HomeView(
    inflater: LayoutInflater,
    container: ViewGroup?
) : HomeContract, BrowseAdapter.OnItemActionListener, BaseFragment<HomeContract.Listener>() {
    override fun onDataChanged() {}

    override fun onSelectionCleared() {}

    override fun onItemClick(item: BrowseItem) {
        listeners.forEach { it.onItemSelected(item) }
    }

    /**
     * These lazy lookups read rootView on first use, so they only work after init has assigned it;
     * init sets rootView before anything touches them.
     */
    private val background by lazy {
        rootView.findViewById<NestedScrollView>(R.id.home_background)
    }
    private val popularList by lazy {
        rootView.findViewById<RecyclerView>(R.id.home_populer_list)
    }
    private val othersList by lazy {
        rootView.findViewById<RecyclerView>(R.id.home_others_list)
    }
    private val loadingIndicator by lazy {
        rootView.findViewById<ProgressBar>(R.id.home_loading_indiator)
    }
    private val errorContainer by lazy {
        rootView.findViewById<LinearLayout>(R.id.home_error)
    }
    private val errorRetry by lazy {
        rootView.findViewById<Button>(R.id.home_error_retry)
    }
    private val popularListHeader by lazy {
        rootView.findViewById<TextView>(R.id.home_populer_header)
    }
    private val othersListHeader by lazy {
        rootView.findViewById<TextView>(R.id.home_others_header)
    }

    lateinit var popularAdapter: BrowseAdapter
    lateinit var othersAdapter: BrowseAdapter

    init {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        // Content stays hidden and the spinner visible until a caller reports an outcome through
        // showError.
        showLoading()
        val popularLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        popularAdapter = BrowseAdapter(context)
        popularAdapter.listeners.add(this)
        popularList.apply {
            layoutManager = popularLayoutManager
            addItemDecoration(SpacingItemDecoration(context))
            adapter = popularAdapter
        }
        val othersLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        othersList.apply {
            addItemDecoration(SpacingItemDecoration(context))
            layoutManager = othersLayoutManager
            othersAdapter = BrowseAdapter(context)
            // Inside apply, this is the RecyclerView, so the qualified this@HomeView is needed to
            // register the view as listener.
            othersAdapter.listeners.add(this@HomeView)
            adapter = othersAdapter
        }
        // The font file is loaded again from assets each time a HomeView is built.
        val font = Typeface.createFromAsset(context.assets, "fonts/Righteous-Regular.ttf")
        othersListHeader.typeface = font
        popularListHeader.typeface = font
        errorRetry.setOnClickListener {
            listeners.forEach { it.onRetry() }
        }
    }

    fun showError(fatal: Boolean) {
        loadingIndicator.visibility = View.GONE
        // Non-fatal errors still reveal the content area; only fatal ones show the error panel
        // with its retry button. Neither branch hides the other view.
        if (!fatal) {
            background.visibility = View.VISIBLE
        } else errorContainer.visibility = View.VISIBLE
    }

    override fun showLoading() {
        // INVISIBLE keeps the content's layout space while loading, whereas the error panel is
        // removed with GONE.
        background.visibility = View.INVISIBLE
        loadingIndicator.visibility = View.VISIBLE
        errorContainer.visibility = View.GONE
    }
}
