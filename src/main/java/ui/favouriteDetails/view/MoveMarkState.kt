/*
 * Takes the selected items out of the adapter and passes them, with markStates[pos], to the view
 * model's moveItems, then ends selection mode; a null viewModel throws.
 */
package ui.favouriteDetails.view

import com.renvovan.tvmagnet.models.entities.MarkState
import com.renvovan.tvmagnet.ui.favouriteDetails.FavouriteDetailsFragment

fun moveMarkState(fragment: FavouriteDetailsFragment, markStates: List<MarkState>, pos: Int) {
    // Throws if pos is outside markStates.
    fragment.viewModel!!.moveItems(fragment.favouriteViewMvc.adapter.removeSelectedItems(), markStates[pos])
    fragment.onSelectionModeChanged(false)
}
