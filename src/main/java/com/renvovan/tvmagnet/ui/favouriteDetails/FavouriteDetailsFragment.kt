/*
 * Lists the marked items of one favourites section, taken from the "MARK_STATE_KEY" argument, and
 * lets the user move or delete them. onCreateView builds the view and starts observing
 * filteredShows. Each emission refills the view and shows the host's delete button only when items
 * exist. onAttach takes the host activity as ScreenState, ContentView and ThemeContract, and
 * onDetach drops those references. The host calls handleMoveButton and handleDeleteButton through
 * ContentListener while the fragment is registered, between onStart and onStop.
 */
package com.renvovan.tvmagnet.ui.favouriteDetails

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.renvovan.tvmagnet.R
import app.base.BaseFragment
import app.base.ContentListener
import app.base.ContentView
import app.base.ScreenState
import app.base.ThemeContract
import app.dialogs.DialogManager
import app.dialogs.MvcFactory
import app.dialogs.ViewModelFactory
import app.shared.statusLiveData
import com.helpers.extensions.setToolbarTitle
import com.afollestad.materialdialogs.MaterialDialog
import ui.favouriteDetails.view.FavouriteDetailsMvc
import ui.favouriteDetails.view.FavouriteDetailsView
import ui.favouriteDetails.view.FavouriteDetailsViewModel
import ui.favouriteDetails.view.moveMarkState
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.entities.MarkState
import com.renvovan.tvmagnet.models.entities.MarkedItem
import javax.inject.Inject
import kotlinx.coroutines.launch

class FavouriteDetailsFragment : BaseFragment<FavouriteDetailsViewModel>(),
        FavouriteDetailsMvc.FavouriteDetailsListener, ContentListener {

  lateinit var favouriteViewMvc: FavouriteDetailsView
  @Inject
  lateinit var mvcFactory: MvcFactory
  @Inject
  lateinit var factory: ViewModelFactory
  @Inject
  lateinit var dialogService: DialogManager

  /**
   * Set only while attached; while it is null, button-visibility updates are skipped.
   */
  var marker: ScreenState? = null
  var navigator: ContentView? = null
  var painter: ThemeContract? = null

  override fun onStart() {
    super.onStart()
    favouriteViewMvc.addListener(this)
    // Both listeners are removed again in onStop; with no host attached, only the view listener is
    // added.
    navigator?.addListener(this)
  }

  private fun getViewMvc(fragment: FavouriteDetailsFragment): FavouriteDetailsView {
    return fragment.favouriteViewMvc
  }

  override fun onStop() {
    super.onStop()
    favouriteViewMvc.removeListener(this)
    navigator?.removeListener(this)
  }

  override fun onItemClicked(item: BrowseItem) {
    navigator?.onShowClicked(item)
  }

  /**
   * Builds the move targets from every section except the current one. For example, with three
   * sections and a current value of 1, list becomes [state 0, state 2], and picking dialog index 1
   * moves to state 2. Returns true whether or not there were shows.
   */
  override fun handleMoveButton(): Boolean {
    if (favouriteViewMvc.hasShows()) {
      val states = resources.getStringArray(R.array.favourite_sections)
      // One MarkState per favourite_sections entry, so list position equals index until the
      // current one is removed; markState must be non-null.
      val list: MutableList<MarkState> = (0..states.size - 1).map {
        MarkState.fromValue(it)
      }.toMutableList()

      // the current section is not offered as a target
      list.removeAt(createViewModel().markState!!.value)

      val stringList = list.map {
        resources.getString(it.labelRes)
      }

      // The dialog index is a position in stringList, which follows list's order, so it is passed
      // with list rather than used as a MarkState value.
      dialogService.showSingleChoiceDialog(viewLifecycleOwner,
              "Move to", items = stringList) {
        _, index, _ ->
        lifecycleScope.launch {
          moveMarkState(this@FavouriteDetailsFragment, list, index)
        }
      }
    }
    return true
  }

  /**
   * The move button is visible only while the view is in selection mode.
   */
  override fun onSelectionModeChanged(selectionMode: Boolean) {
    marker?.setMoveVisible(selectionMode)
  }

  /**
   * Removes the selected items from the adapter. If none were selected, it asks for confirmation
   * and then deletes every item in the current section; otherwise it deletes just those items. In
   * both cases it leaves selection mode. Returns false when there are no shows.
   */
  override fun handleDeleteButton(): Boolean {
    if (favouriteViewMvc.hasShows()) {
      val selected = favouriteViewMvc.adapter.removeSelectedItems()
      if (selected.isEmpty()) {
        dialogService.showConfirmDialog(viewLifecycleOwner,
                "Empty List", callback = object : DialogManager.DialogCallback {
          override fun onEvent(dialog: MaterialDialog, eventType: DialogManager.DialogEvent) {
            // Only a POSITIVE answer deletes; dismissing or any other event does nothing.
            when (eventType) {
              DialogManager.DialogEvent.POSITIVE -> {
                this@FavouriteDetailsFragment.lifecycleScope.launch {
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
      onSelectionModeChanged(false)
      return true
    }
    return false
  }

  /**
   * Each emission replaces the view's items, then the delete button's visibility is derived from
   * the refreshed view.
   */
  private val showsObserver: Observer<List<MarkedItem>> = object : Observer<List<MarkedItem>> {
    override fun onChanged(shows: List<MarkedItem>) {
      getViewMvc(this@FavouriteDetailsFragment).showItems(shows)
      marker?.setDeleteVisible(getViewMvc(this@FavouriteDetailsFragment).hasShows())
    }
  }

  override fun getLoadingState(): LiveData<Boolean> {
    return statusLiveData()
  }

  override fun onDetach() {
    super.onDetach()
    marker = null
    navigator = null
    painter = null
  }

  override fun createViewModel(): FavouriteDetailsViewModel {
    viewModel = ViewModelProviders.of(this, factory).get(FavouriteDetailsViewModel::class.java)
    return viewModel!!
  }

  override fun onCreateView(
          inflater: LayoutInflater,
          container: ViewGroup?,
          savedInstanceState: Bundle?): View? {

    favouriteViewMvc = mvcFactory.create(FavouriteDetailsMvc::class, layoutInflater, container) as FavouriteDetailsView
    val args = arguments
    // The safe cast yields null when the argument is missing or is not a MarkState.
    val markState: MarkState? = args?.getSerializable("MARK_STATE_KEY") as? MarkState

    if (markState == null) {
      favouriteViewMvc.onDestroyView()
      dialogService.showErrorDialog(viewLifecycleOwner, "Invalid section", false)
    } else {
      setToolbarTitle(requireContext().getString(markState.labelRes))
      createViewModel().observeMarkState(viewLifecycleOwner, markState)
    }

    // Observation is tied to viewLifecycleOwner, so it stops when the view is destroyed; it is
    // registered even when the section is invalid.
    createViewModel().filteredShows.observe(viewLifecycleOwner, showsObserver)

    return favouriteViewMvc.rootView
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Attaching fails with IllegalStateException unless the host implements both ContentView and
    // ThemeContract.
    if (activity !is ContentView || activity !is ThemeContract) {
      throw IllegalStateException("The fragment didn't get attached to a Navigator activity")
    }

    marker = activity as ScreenState
    navigator = activity as ContentView
    painter = activity as ThemeContract
  }

  /**
   * The ContentListener overrides from here down do nothing, except that isLiked and isBusy always
   * answer false and back presses go to the view.
   */
  override fun setLiked(liked: Boolean) {
  }

  override fun onBackPressed(): Boolean {
    return favouriteViewMvc.onBackPressed()
  }

  override fun isLiked(): Boolean {
    return false
  }

  override fun isBusy(): Boolean {
    return false
  }

  override fun setSearchVisible(visible: Boolean) {
  }

  override fun setDeleteVisible(visible: Boolean) {
  }

  override fun setLikeVisible(visible: Boolean) {
  }

  override fun setMoveVisible(visible: Boolean) {
  }

  override fun onShown() {
  }

  override fun onHidden() {
  }

}
