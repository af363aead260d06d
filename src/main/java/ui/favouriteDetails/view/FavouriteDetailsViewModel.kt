/*
 * Keeps the marked items that belong to one MarkState. observeMarkState records the state, asks
 * the repository to observe it, and subscribes a filter to markedItems, which publishes only the
 * matching items to filteredShows. Delete and move calls go straight to the repository and skip
 * empty selections.
 */
package ui.favouriteDetails.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.renvovan.tvmagnet.models.AppRepository
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.entities.MarkState
import com.renvovan.tvmagnet.models.entities.MarkedItem

class FavouriteDetailsViewModel(private val appRepository: AppRepository) : ViewModel() {
    val filteredShows = MutableLiveData<List<MarkedItem>>()
    var markState: MarkState? = null
    /**
     * Reads markState on each emission, so a later change only affects the next list; a null state
     * matches items whose markState is null.
     */
    private val observer = Observer { shows: List<MarkedItem> ->
        val result = ArrayList<MarkedItem>()
        for (i in shows) {
            if (i.markState == markState) {
                result.add(i)
            }
        }
        filteredShows.setValue(result)
    }

    fun observeMarkState(lifecycleOwner: LifecycleOwner, markState: MarkState) {
        this.markState = markState
        appRepository.observeMarkState(markState)
        // LiveData throws if this same observer is registered again with a different lifecycle
        // owner.
        appRepository.markedItems.observe(lifecycleOwner, observer)
    }

    fun deleteByCurrentState() {
        // Does nothing until observeMarkState has set a state.
        markState?.let { appRepository.deleteMarksState(it) }
    }

    fun deleteItems(markedItems: Set<BrowseItem>) {
        if (!markedItems.isEmpty()) {
            appRepository.deleteItems(markedItems)
        }
    }

    /**
     * The items are moved into the given markState, not the one being observed.
     */
    fun moveItems(markedItems: Set<BrowseItem>, markState: MarkState) {
        if (!markedItems.isEmpty()) {
            appRepository.moveItems(markedItems, markState)
        }
    }

}
