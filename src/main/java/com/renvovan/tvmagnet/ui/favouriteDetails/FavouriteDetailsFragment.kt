package com.renvovan.tvmagnet.ui.favouriteDetails

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.app.base.BaseFragment
import app.base.ContentListener
import app.base.ContentView
import app.base.ScreenState
import app.base.ThemeContract
import app.dialogs.DialogManager
import app.dialogs.MvcFactory
import app.dialogs.ViewModelFactory
import ui.favouriteDetails.view.FavouriteDetailsMvc
import ui.favouriteDetails.view.FavouriteDetailsViewModel
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.entities.MarkState
import com.renvovan.tvmagnet.models.entities.MarkedItem
import e.a.a.f
import javax.inject.Inject
import kotlinx.coroutines.launch
import l.o.c0
import l.o.t

class FavouriteDetailsFragment : BaseFragment<FavouriteDetailsViewModel>(),
        FavouriteDetailsMvc.FavouriteDetailsListener, ContentListener {

  lateinit var favouriteViewMvc: FavouriteDetailsMvc
  @Inject
  lateinit var mvcFactory: MvcFactory
  @Inject
  lateinit var factory: ViewModelFactory
  @Inject
  lateinit var dialogService: DialogManager

  var marker: ScreenState? = null
  var navigator: ContentView? = null
  var painter: ThemeContract? = null

  override fun C0() {
    super.C0()
    favouriteViewMvc.addListener(this)
    // Both listeners are removed again in D0; with no host attached, only the view listener is
    // added.
    navigator?.addListener(this)
  }

  private fun getViewMvc(fragment: FavouriteDetailsFragment): FavouriteDetailsMvc {
    return fragment.favouriteViewMvc
  }

  override fun D0() {
    super.D0()
    favouriteViewMvc.removeListener(this)
    navigator?.removeListener(this)
  }

  override fun onItemClicked(item: BrowseItem) {
    navigator?.onShowClicked(item)
  }

  override fun handleMoveButton(): Boolean {
    if (favouriteViewMvc.hasShows()) {
      val states = P().getStringArray(R.array.favourite_sections)
      // One MarkState per favourite_sections entry, so list position equals index until the
      // current one is removed; getMarkState() must be non-null.
      val list: MutableList<MarkState> = (0..states.size - 1).map {
        MarkState.fromIndex(it)
      }.toMutableList()

      // the current section is not offered as a target
      list.removeAt(createViewModel().getMarkState()!!.index)

      val stringList = list.map {
        P().getString(it.labelRes)
      }

      // Example: with three sections and current index 1, the dialog lists states 0 and 2, and
      // choice 1 maps to list[1], state 2.
      dialogService.showSingleChoiceDialog(X(),
              "Move to", items = stringList) {
        _, index, _ ->
        t.a(this).launch {
          createViewModel().moveTo(list[index])
        }
      }
    }
    // Returns true even when there are no shows and no dialog is shown.
    return true
  }

  override fun onSelectionModeChanged(selectionMode: Boolean) {
    marker?.setChecked(selectionMode)
  }

  override fun handleDeleteButton(): Boolean {
    if (favouriteViewMvc.hasShows()) {
      val selected = favouriteViewMvc.adapter.getSelectedItems()
      // An empty selection means the whole current section, deleted only after a positive answer;
      // a non-empty selection is deleted at once.
      if (selected.isEmpty()) {
        dialogService.showConfirmDialog(X(),
                "Empty List", listener = object : DialogManager.DialogCallback {
          override fun onEvent(dialog: f, eventType: DialogManager.DialogEvent) {
            when (eventType) {
              DialogManager.DialogEvent.POSITIVE -> {
                t.a(this@FavouriteDetailsFragment).launch {
                  createViewModel().deleteByCurrentState()
                }
              }
              else -> {
              }
            }
          }
        })
      } else {
        createViewModel().deleteItems(selected)
      }
      // Selection mode is left right away, before any dialog is answered.
      onSelectionModeChanged(false)
      return true
    }
    return false
  }

  private val showsObserver: c0<List<MarkedItem>> = object : c0<List<MarkedItem>> {
    override fun a(o: List<MarkedItem>) {
      // Each emission replaces the shown list and passes hasShows() to the host.
      getViewMvc(this@FavouriteDetailsFragment).showItems(o)
      marker?.setEmpty(getViewMvc(this@FavouriteDetailsFragment).hasShows())
    }
  }

  override fun getLoadingState(): LiveData<Boolean> {
    return super.getLoadingState()
  }

  override fun s0() {
    super.s0()
    marker = null
    navigator = null
    painter = null
  }

  override fun createViewModel(): FavouriteDetailsViewModel {
    viewModel = k.a.a.a.a.a(this, factory).a(FavouriteDetailsViewModel::class.java)
    return viewModel!! as FavouriteDetailsViewModel
  }

  override fun a(
          inflater: LayoutInflater,
          container: ViewGroup?,
          savedInstanceState: Bundle?): View? {

    favouriteViewMvc = mvcFactory.create(FavouriteDetailsMvc::class, I(), container)
    val args = y()
    val markState: MarkState? = args?.getSerializable("MARK_STATE_KEY") as? MarkState

    // With a missing or wrong-typed argument the view is torn down and an error shown; the shows
    // observer is still attached below.
    if (markState == null) {
      favouriteViewMvc.onDestroyView()
      dialogService.showErrorDialog(X(), "Invalid section", false)
    } else {
      painter?.setTitle(Q0().getString(markState.labelRes))
      createViewModel().observeMarkState(X(), markState)
    }

    createViewModel().getFilteredShows().a(X(), showsObserver)

    return favouriteViewMvc.rootView
  }

  override fun a(context: Context) {
    super.a(context)
    // The host must implement both interfaces or attaching fails.
    if (t() !is ContentView || t() !is ThemeContract) {
      throw IllegalStateException("The fragment didn't get attached to a Navigator activity")
    }

    marker = t() as ScreenState
    navigator = t() as ContentView
    painter = t() as ThemeContract
  }

  override fun setChecked(checked: Boolean) {
  }

  override fun isChecked(): Boolean {
    return favouriteViewMvc.isChecked()
  }

  override fun setRefreshing(refreshing: Boolean) {
  }

  override fun setEmpty(empty: Boolean) {
  }

  override fun setError(error: Boolean) {
  }

  override fun setLoading(loading: Boolean) {
  }

  override fun onShown() {
  }

}
