/*
 * Defines the view contract for the favourites detail screen: a toggleable base view whose
 * listeners receive clicked items and selection-mode changes.
 */
package ui.favouriteDetails.view

import app.base.BaseView
import app.base.Toggleable
import com.renvovan.tvmagnet.models.BrowseItem

interface FavouriteDetailsMvc : BaseView<FavouriteDetailsMvc.FavouriteDetailsListener>, Toggleable {
    interface FavouriteDetailsListener {
        fun onItemClicked(item: BrowseItem)
        fun onSelectionModeChanged(active: Boolean)
    }
}
