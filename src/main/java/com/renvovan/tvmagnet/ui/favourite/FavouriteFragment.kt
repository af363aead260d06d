package com.renvovan.tvmagnet.ui.favourite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvovan.tvmagnet.app.base.BaseFragment
import app.base.ContentView
import app.dialogs.MvcFactory
import app.dialogs.ViewModelFactory
import app.ui.favourite.FavouriteMarkViewModel
import app.ui.favourite.FavouriteView
import com.renvovan.tvmagnet.models.entities.MarkState
import javax.inject.Inject

class FavouriteFragment : BaseFragment<FavouriteMarkViewModel>(), FavouriteView.MarkStateListener {

  lateinit var favouriteViewMvc: FavouriteView
  @Inject
  lateinit var mvcFactory: MvcFactory
  @Inject
  lateinit var factory: ViewModelFactory

  var navigator: ContentView? = null

  override fun C0() {
    super.C0()
    // Paired with the removal in D0, so the view calls back into this fragment only between C0 and
    // D0.
    favouriteViewMvc.addListener(this)
  }

  override fun D0() {
    super.D0()
    favouriteViewMvc.removeListener(this)
  }

  override fun a(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    favouriteViewMvc = mvcFactory.create(FavouriteView::class, I(), container)
    return favouriteViewMvc.rootView
  }

  override fun s0() {
    super.s0()
    // Clears the host reference set in a(context); callbacks after this reach only the view model.
    navigator = null
  }

  override fun createViewModel(): FavouriteMarkViewModel {
    viewModel = k.a.a.a.a.a(this, factory).a(FavouriteMarkViewModel::class.java)
    return viewModel!! as FavouriteMarkViewModel
  }

  override fun onMarkStateChanged(state: MarkState) {
    // The view model is updated first; the host is told only while attached.
    createViewModel().setMarkState(state)
    navigator?.onMarkStateChanged(state)
  }

  override fun a(context: Context) {
    super.a(context)
    if (t() !is ContentView) {
      throw IllegalStateException("The fragment didn't get attached to a Navigator activity")
    }
    navigator = t() as ContentView
  }

}
