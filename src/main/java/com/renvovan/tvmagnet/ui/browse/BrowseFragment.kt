/*
 * Shows a paged, searchable list of shows by category, driving a BrowseViewImpl from a
 * BrowseViewModel. Page results from the view model flow through pagesObserver, which decides how
 * many items to append to the view's adapter and whether more paging is possible, while the view
 * calls back through BrowseCallbacks to request the next page or open a show. The hosting activity
 * must be both a ContentView and a ScreenState; it is held from onAttach to onDetach, and
 * listeners are registered only between onStart and onStop. Failed loads show an error dialog
 * whose positive button resets browsing and reloads.
 */
package com.renvovan.tvmagnet.ui.browse

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.base.ContentListener
import app.base.ScreenState
import app.base.ContentView
import app.browse.BrowseView
import app.browse.BrowseViewImpl
import app.browse.BrowseViewModel
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.BrowseShowsPage
import app.dialogs.DialogManager
import app.dialogs.MvcFactory
import app.dialogs.ViewModelFactory
import app.browse2.ApiResult
import app.shared.statusLiveData
import com.afollestad.materialdialogs.MaterialDialog
import javax.inject.Inject

class BrowseFragment : BaseFragment<BrowseViewModel>(), BrowseView.BrowseCallbacks, ContentListener {

    /**
     * Receives the whole list of page results loaded so far, not just the newest one, so it must
     * work out which items the adapter still lacks.
     */
    private val pagesObserver = Observer<List<ApiResult<BrowseShowsPage>>> { pages ->

        if(pages.isNotEmpty()) {
            println("+++++++++++++++++++++Observed+++++" + pages.size + "++++++++++++++++++++++++++++++")

            // Only the newest result decides whether an error dialog is shown; earlier failures
            // are filtered out below without one.
            if (!pages.last().success) {
                println(pages.last().error.message + "+++++++++++++++++++++++++++++++++++++")
                showDialog("Error loading page")
            }

            val successPages = pages.filter { it.success }.map { it.data }

            // A failed newest page stops further paging; it is forced to true again below when no
            // page succeeded at all.
            browseViewMvc.exhausted = !pages.last().success

            if (successPages.isEmpty()) {
                browseViewMvc.exhausted = true
                browseViewMvc.stopLoading(true)
            } else {
                browseViewMvc.stopLoading(false)
                browseViewMvc.browsePage = successPages.last()

                // count of items not yet in the adapter, measured in pages
                val itemsCount = successPages.sumBy { it.items.size }
                // Example: two pages of 20 items with 20 already in the adapter give (40 - 20) /
                // 20 = 1.0, so only the last page is appended; after the view is recreated the
                // adapter is empty, giving 40 / 20 = 2.0, so every page is re-added; 0 means
                // nothing is new and nothing is added.
                val factor =
                    (itemsCount - browseViewMvc.adapter.itemCount) / successPages.first().items.size.toDouble()
                println("++++++++++++++++++++++++++++bindPages+++++++" + successPages.map { it.items.size } + "++++++++++" + factor + "++++++++++++++")
                if (factor > 0.0 && factor <= 1.0) {
                    successPages.lastOrNull { it.items.isNotEmpty() }?.items?.let {
                        browseViewMvc.addItems(it)
                    }
                } else if (factor > 1.0) {
                    browseViewMvc.addItems(successPages.flatMap { it.items })
                    browseViewMvc.scrollToPosition(browseViewMvc.position)
                }
            }

            // Runs on every emission, after any append, restoring the position the view model
            // holds.
            browseViewMvc.scrollToPosition(createViewModel().scrollPosition)
        }
    }

    private var navigator: ContentView? = null
    private lateinit var browseViewMvc : BrowseViewImpl

    private var marker: ScreenState? = null

    @Inject lateinit var mvcFactory: MvcFactory
    @Inject lateinit var factory: ViewModelFactory
    @Inject lateinit var dialogService: DialogManager
    @Inject lateinit var inputManager: InputMethodManager

    /*
    * OVERRIDES
     */

    override fun createViewModel(): BrowseViewModel {
        // Called many times in this class; the provider scopes the view model to this fragment, so
        // each call returns the same instance and refreshes the viewModel field.
        viewModel = ViewModelProvider(this, factory).get(BrowseViewModel::class.java)

        return viewModel!!
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to any activity that lacks either interface throws IllegalStateException.
        if (activity is ContentView && activity is ScreenState) {
            navigator = activity as ContentView
            marker = activity as ScreenState
        } else {
            throw IllegalStateException("The fragment didn't get attached to a Navigator activity")
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Dropping both references keeps the detached fragment from holding the activity.
        navigator = null
        marker = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        println("+++++++++++++++++++++onCreateView+++++++++++++++++" + "$this" + "+++++++++++++++++++++++++++++++++++")

        // A new view is built on every onCreateView while the view model survives, which is why
        // the observer can see pages the fresh adapter doesn't have yet.
        browseViewMvc = mvcFactory.create(
            BrowseView::class,
            layoutInflater,
            container
        ) as BrowseViewImpl

        // Pages are observed only once categories loaded; observing with viewLifecycleOwner
        // removes the observer when this view is destroyed.
        if (createViewModel().categories.success) {
            browseViewMvc.bindCategories(
                createViewModel().categories.data,
                createViewModel().selectedCategory
            )

            browseViewMvc.scrollToPosition(
                createViewModel().scrollPosition
            )

            createViewModel().pages.observe(viewLifecycleOwner, pagesObserver)
        } else {
            showDialog("Couldn't load categories")
        }

        // Puts the view back in its hidden-search state when the view model says search was
        // closed.
        if(!createViewModel().isSearchShown()) {
            onHidden()
        }

        return browseViewMvc.getRootView()
    }

    override fun onStart() {
        super.onStart()

        // Paired with the removals in onStop, so callbacks arrive only while the fragment is
        // started.
        navigator?.addListener(this)
        browseViewMvc.addListener(this)
        marker?.setSearchVisible(true)

        println("+++++++++++++++++++++onStart+++++++++++++++++" + "$this" + "+++++++++++++++++++++++++++++++++++")
    }

    override fun onStop() {
        super.onStop()

        navigator?.removeListener(this)
        browseViewMvc.removeListener(this)
    }

    /**
     * Hides the keyboard and clears focus before starting the search in the view model.
     */
    override fun onSearch(query: String) {
        hideKeyboard()
        view?.clearFocus()
        createViewModel().searchFor(query)
    }

    override fun onShown() {
        browseViewMvc.onShown()
        createViewModel().setSearchShown(true)
        showKeyboard()
    }

    /**
     * Reloads the currently selected category from the view model.
     */
    override fun onReset() {
        createViewModel().loadCategory()
    }

    override fun onHidden() {
        hideKeyboard()
        browseViewMvc.onHidden()
        createViewModel().setSearchShown(false)
    }

    override fun onBackPressed(): Boolean {
        return browseViewMvc.onBackPressed()
    }

    /**
     * This screen never reports itself as liked or busy.
     */
    override fun isLiked(): Boolean {
        return false
    }

    override fun isBusy(): Boolean {
        return false
    }

    override fun getLoadingState(): LiveData<Boolean> {
        return statusLiveData()
    }

    override fun loadPage(currentPage: BrowseShowsPage) {
        createViewModel().loadNextPage(currentPage)
    }

    override fun onItemClicked(item: BrowseItem) {
        navigator?.onShowClicked(item)
    }

    override fun setSearchVisible(visible: Boolean) {
        //Ignore
    }

    override fun setLiked(liked: Boolean) {
        //Ignore
    }

    override fun setDeleteVisible(visible: Boolean) {
        //Ignore
    }

    override fun setLikeVisible(visible: Boolean) {
        //Ignore
    }

    override fun setMoveVisible(visible: Boolean) {
        //Ignore
    }

    /*
    * PRIVATES
     */

    private fun hideKeyboard(){
        // Uses this fragment's view token; with no view the token is null.
        inputManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    private fun showKeyboard() {
        // toggleSoftInput toggles, so calling it while the keyboard is already up hides it.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * The dialog's positive button resets the browse view and asks for the next page with no
     * current page; every other event is ignored.
     */
    private fun showDialog(title: String){

        dialogService.showErrorDialog(
            viewLifecycleOwner,
            title,
            true,
            object : DialogManager.DialogCallback {
                override fun onEvent(dialog: MaterialDialog, eventType: DialogManager.DialogEvent) {
                    when(eventType) {
                        DialogManager.DialogEvent.POSITIVE -> {
                            browseViewMvc.resetBrowse()
                            createViewModel().loadNextPage()
                        }

                        else -> {}
                    }
                }

            }
        )
    }


}
