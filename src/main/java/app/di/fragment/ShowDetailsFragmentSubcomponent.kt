/*
 * Dagger subcomponent that injects ShowDetailsFragment; it declares no modules, so it supplies
 * only parent bindings and @Inject constructors.
 */
package app.di.fragment

import com.renvovan.tvmagnet.ui.showDetails.ShowDetailsFragment
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Injector for ShowDetailsFragment; DaggerAppComponent.MainActivitySubcomponentImpl.ShowDetailsFragmentSubcomponentImpl is its
 * hand-written implementation.
 */
@Subcomponent
interface ShowDetailsFragmentSubcomponent : AndroidInjector<ShowDetailsFragment> {

    /**
     * create(fragment) yields the injector for that fragment.
     */
    @Subcomponent.Factory
    interface Builder : AndroidInjector.Factory<ShowDetailsFragment>
}
