/*
 * Shows the favourites screen and relays mark-state changes chosen in it. The injected MvcFactory
 * builds the view, and the injected ViewModelFactory supplies the view model. The view calls
 * onMarkStateChanged, which passes the new state first to the view model and then to the host
 * activity. The host reference exists only between onAttach and onDetach.
 */
package com.renvovan.tvmagnet.ui.favourite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.base.BaseFragment
import app.base.ContentView
import app.dialogs.MvcFactory
import app.dialogs.ViewModelFactory
import app.ui.favourite.FavouriteMarkViewModel
import app.ui.favourite.FavouriteView
import com.renvovan.tvmagnet.models.entities.MarkState
import javax.inject.Inject

class FavouriteFragment : BaseFragment<FavouriteMarkViewModel>(), FavouriteView.MarkStateListener {

  /**
   * Assigned in onCreateView; onStart and onStop read it, so they must not run before the view is
   * created.
   */
  lateinit var favouriteViewMvc: FavouriteView
  @Inject
  lateinit var mvcFactory: MvcFactory
  @Inject
  lateinit var factory: ViewModelFactory

  var navigator: ContentView? = null

  override fun onStart() {
    super.onStart()
    // Paired with the removal in onStop, so the view calls back into this fragment only between
    // onStart and onStop.
    favouriteViewMvc.addListener(this)
  }

  override fun onStop() {
    super.onStop()
    favouriteViewMvc.removeListener(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    favouriteViewMvc = mvcFactory.create(FavouriteView::class, layoutInflater, container)
    return favouriteViewMvc.rootView
  }

  override fun onDetach() {
    super.onDetach()
    // Clears the host reference set in onAttach; callbacks after this reach only the view model.
    navigator = null
  }

  /**
   * ViewModelProviders returns the instance already scoped to this fragment on repeat calls, so
   * calling this for every mark-state change reuses one view model and also stores it in
   * viewModel.
   */
  override fun createViewModel(): FavouriteMarkViewModel {
    viewModel = ViewModelProviders.of(this, factory).get(FavouriteMarkViewModel::class.java)
    return viewModel!!
  }

  /**
   * The view model is updated even when no host is attached; the host is told only if navigator is
   * still set.
   */
  override fun onMarkStateChanged(state: MarkState) {
    createViewModel().setMarkState(state)
    navigator?.onMarkStateChanged(state)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The host activity must implement ContentView, otherwise attaching fails with
    // IllegalStateException.
    if (activity !is ContentView) {
      throw IllegalStateException("The fragment didn't get attached to a Navigator activity")
    }
    navigator = activity as ContentView
  }

}
