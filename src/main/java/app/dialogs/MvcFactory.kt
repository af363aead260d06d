/*
 * Turns a requested view contract class into a newly built MVC view, inflated from the given
 * inflater and parent, so callers ask for an interface and get its concrete view. Every call
 * builds a fresh object and nothing is cached. Matching uses exact KClass equality, so passing an
 * implementing class instead of its contract key falls through to the else branch and throws
 * IllegalArgumentException.
 */
package app.dialogs

import android.view.LayoutInflater
import android.view.ViewGroup
import app.browse.BrowseViewImpl
import app.browse.BrowseView
import app.episodedetails.EpisodeDetailsContract
import app.episodedetails.EpisodeDetailsView
import app.settings.SettingsContract
import app.settings.SettingsView
import app.showdetails.ShowDetailsViewImpl
import app.showdetails.ShowDetailsView
import app.ui.favourite.FavouriteViewImpl
import app.ui.favourite.FavouriteView
import app.ui.home.HomeContract
import app.ui.home.HomeView
import app.ui.main.MainView
import app.ui.main.MainViewImpl
import app.ui.search.SearchView
import app.ui.search.SearchViewImpl
import ui.favouriteDetails.view.FavouriteDetailsMvc
import ui.favouriteDetails.view.FavouriteDetailsView
import kotlin.reflect.KClass

/**
 * Builds the MVC view that implements a screen's view contract.
 */
class MvcFactory {
    /**
     * The cast to T is unchecked because T is erased at runtime. It holds only because each branch
     * returns an implementation of the class that selected it. A branch that broke this would
     * surface as a ClassCastException at the caller, as in MainActivity's cast to MainViewImpl.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> create(type: KClass<T>, inflater: LayoutInflater, parent: ViewGroup?): T = when (type) {
        MainView::class -> MainViewImpl(inflater, parent)
        HomeContract::class -> HomeView(inflater, parent)
        BrowseView::class -> BrowseViewImpl(inflater, parent)
        SearchView::class -> SearchViewImpl(inflater, parent)
        FavouriteView::class -> FavouriteViewImpl(inflater, parent)
        FavouriteDetailsMvc::class -> FavouriteDetailsView(inflater, parent)
        SettingsContract::class -> SettingsView(inflater, parent)
        ShowDetailsView::class -> ShowDetailsViewImpl(inflater, parent)
        EpisodeDetailsContract::class -> EpisodeDetailsView(inflater, parent)
        else -> throw IllegalArgumentException("No view for $type")
    } as T
}
