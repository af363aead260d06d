package ui.favouriteDetails.view

import com.renvovan.tvmagnet.models.entities.MarkState
import com.renvovan.tvmagnet.ui.favouriteDetails.FavouriteDetailsFragment

fun moveMarkState(fragment: FavouriteDetailsFragment, markStates: List<MarkState>, pos: Int) {
    // Throws if pos is outside markStates or if the view is not a FavouriteDetailsView.
    fragment.viewModel!!.moveItems((fragment.favouriteViewMvc as FavouriteDetailsView).adapter.removeSelectedItems(), markStates[pos])
    fragment.onSelectionModeChanged(false)
}
