/*
 * Shows the home page's popular and other show lists from a HomeViewModel, in a view object built
 * by the injected factory. onAttach takes the host activity as both the navigation target and the
 * screen-state holder. onCreateView builds the view, raises a progress dialog and subscribes
 * homePageObserver to the view model's home page. The observer closes that dialog, then either
 * shows the error state with an error dialog or fills both adapters. The fragment listens to the
 * view only between onStart and onStop, and onRetry requests the data again, which arrives through
 * the same observer.
 */
package com.renvovan.tvmagnet.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.BaseFragment
import app.base.ContentView
import app.base.ScreenState
import app.browse2.ApiResult
import app.dialogs.DialogManager
import app.dialogs.MvcFactory
import app.dialogs.ViewModelFactory
import app.ui.home.ErrorDialogListener
import app.ui.home.HomeContract
import app.ui.home.HomeView
import app.ui.home.HomeViewModel
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.HomePage
import javax.inject.Inject

class HomeFragment : BaseFragment<HomeViewModel>(), HomeContract.Listener {
    /**
     * Assigned in onCreateView; onStart and the observer read it, so they rely on the view having
     * been created first.
     */
    lateinit var homeViewMvc: HomeView

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var mvcFactory: MvcFactory
    @Inject
    lateinit var dialogService: DialogManager

    private var navigator: ContentView? = null
    private var marker: ScreenState? = null


    /**
     * Progress is dismissed before branching, so the dialog raised by onCreateView or onRetry
     * closes on success and on failure alike.
     */
    private val homePageObserver = Observer<ApiResult<HomePage>> { result: ApiResult<HomePage> ->
        dialogService.dismissProgress()
        // A failed result must carry an error and a successful one must carry data. The getter on
        // either branch throws otherwise.
        if (!result.success) {
            result.error.printStackTrace()
            homeViewMvc.showError(true)
            dialogService.showErrorDialog(viewLifecycleOwner, "Error loading home", true, ErrorDialogListener(this))
        }
        else {
            val page = result.data
            homeViewMvc.showError(false)
            homeViewMvc.popularAdapter.setItems(page.popular)
            homeViewMvc.othersAdapter.setItems(page.others)
        }
    }

    override fun onResume() {
        super.onResume()
        marker?.setSearchVisible(true)
    }

    override fun onStart(){
        super.onStart()
        homeViewMvc.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        homeViewMvc.removeListener(this)
    }


    private fun showLoadingDialog() {
        dialogService.showProgress (viewLifecycleOwner, "Loading home page...", true)
    }

    override fun onAttach(context: Context){
        super.onAttach(context)
        // Both roles must come from the same host activity; any other host fails the attach with
        // an exception.
        if (activity is ContentView && activity is ScreenState)
        {
            navigator = activity as ContentView
            marker = activity as ScreenState
        }
        else {
            throw IllegalStateException("The fragment didn't get attached to a Navigator activity")
        }
    }

    override fun onRetry() {
        showLoadingDialog()
        homeViewMvc.showLoading()
        // ViewModelProviders returns the fragment's existing view model, so the refreshed result
        // reaches the homePageObserver registered in onCreateView.
        createViewModel().refresh()
    }

    override fun onDetach() {
        super.onDetach()
        navigator = null
    }

    override fun createViewModel(): HomeViewModel {
        viewModel = ViewModelProviders.of(this, factory).get<HomeViewModel>(HomeViewModel::class.java)
        return viewModel!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        println("+++++++++++++++++++++onCreateView+++++++++++++++++"+this+"+++++++++++++++++++++++++++++++++++")
        homeViewMvc = mvcFactory.create(HomeContract::class, layoutInflater, container) as HomeView
        showLoadingDialog()
        // Bound to the view lifecycle, so updates stop when the view is destroyed and a recreated
        // view subscribes again.
        createViewModel().homePage.observe(viewLifecycleOwner, homePageObserver)
        return homeViewMvc.rootView
    }

    override fun onItemSelected(item: BrowseItem) {
        navigator?.onShowClicked(item)
    }
}
