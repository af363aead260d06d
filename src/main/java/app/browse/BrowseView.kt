/*
 * Defines the browse view contract, joining BaseView and ContentListener, with a nested callbacks
 * type for item clicks, page loads, search and reset.
 */
package app.browse

import app.base.ContentListener
import app.base.Visibility
import app.base.BaseView
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.BrowseShowsPage

interface BrowseView : BaseView<BrowseView.BrowseCallbacks>, ContentListener {
    interface BrowseCallbacks : Visibility {
        fun onItemClicked(item: BrowseItem)

        fun loadPage(page: BrowseShowsPage)

        fun onSearch(query: String)

        fun onReset()
    }
}
