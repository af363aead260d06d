/*
 * Dagger subcomponent that injects FavouriteFragment; it declares no modules, so only parent
 * bindings and @Inject constructors are available to it.
 */
package app.di.fragment

import com.renvovan.tvmagnet.ui.favourite.FavouriteFragment
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Injector for FavouriteFragment; DaggerAppComponent.MainActivitySubcomponentImpl.FavouriteFragmentSubcomponentImpl is its
 * hand-written implementation.
 */
@Subcomponent
interface FavouriteFragmentSubcomponent : AndroidInjector<FavouriteFragment> {

    /**
     * create(fragment) yields the injector for that fragment.
     */
    @Subcomponent.Factory
    interface Builder : AndroidInjector.Factory<FavouriteFragment>
}
