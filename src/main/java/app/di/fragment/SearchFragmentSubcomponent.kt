/*
 * Dagger subcomponent that injects SearchFragment; without modules, it draws only on parent
 * bindings and @Inject constructors.
 */
package app.di.fragment

import com.renvovan.tvmagnet.ui.search.SearchFragment
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Injector for SearchFragment; DaggerAppComponent.MainActivitySubcomponentImpl.SearchFragmentSubcomponentImpl is its
 * hand-written implementation.
 */
@Subcomponent
interface SearchFragmentSubcomponent : AndroidInjector<SearchFragment> {

    /**
     * create(fragment) yields the injector for that fragment.
     */
    @Subcomponent.Factory
    interface Builder : AndroidInjector.Factory<SearchFragment>
}
