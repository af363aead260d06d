/*
 * Exposes the repository's browse state to the screen and turns each browse action into a
 * repository call run in viewModelScope. Search, category reload and both next-page loads share
 * one job slot. Starting any of them cancels whichever one is still running, so only the newest
 * request keeps going.
 */
package app.browse

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvovan.tvmagnet.models.AppRepository
import com.renvovan.tvmagnet.models.BrowseShowsPage
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BrowseViewModel(val appRepository: AppRepository) : ViewModel() {
    private var searchJob: Job? = null
    val pages = this.appRepository.browsePages
    val categories = this.appRepository.categories
    val selectedCategory = this.appRepository.selectedCategory
    val scrollPosition = this.appRepository.scrollPosition

    /**
     * Only sets the repository flag; nothing is loaded here.
     */
    fun setSearchShown(isOn: Boolean) {
        this.appRepository.searchShown = isOn
    }

    fun searchFor(query: String) {
        this.searchJob?.cancel()
        this.searchJob = this.viewModelScope.launch {
            appRepository.searchFor(query)
        }
    }

    fun loadCategory() {
        this.searchJob?.cancel()
        this.searchJob = this.viewModelScope.launch {
            appRepository.reloadBrowsePage()
        }
    }

    fun loadNextPage() {
        this.searchJob?.cancel()
        this.searchJob = this.viewModelScope.launch {
            // Uses the repository's current page; the overload below takes the page from the
            // caller instead.
            appRepository.loadNextPage(appRepository.currentPage.value)
        }
    }

    fun loadNextPage(currentPage: BrowseShowsPage) {
        this.searchJob?.cancel()
        this.searchJob = this.viewModelScope.launch {
            appRepository.loadNextPage(currentPage)
        }
    }

    fun isSearchShown(): Boolean {
        return this.appRepository.searchShown
    }
}
