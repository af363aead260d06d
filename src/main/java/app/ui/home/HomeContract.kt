/*
 * Defines the home view and the retry and item-selection callbacks it sends out.
 */
package app.ui.home

import app.base.BaseView
import com.renvovan.tvmagnet.models.BrowseItem

interface HomeContract : BaseView<HomeContract.Listener> {

    interface Listener{
        fun onRetry()
        fun onItemSelected(item: BrowseItem)
    }
}
