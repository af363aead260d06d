/*
 * Dagger subcomponent that injects FavouriteDetailsFragment; with no modules of its own, every
 * binding it uses comes from parent components or @Inject constructors.
 */
package app.di.fragment

import com.renvovan.tvmagnet.ui.favouriteDetails.FavouriteDetailsFragment
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Injector for FavouriteDetailsFragment; DaggerAppComponent.MainActivitySubcomponentImpl.FavouriteDetailsFragmentSubcomponentImpl is its
 * hand-written implementation.
 */
@Subcomponent
interface FavouriteDetailsFragmentSubcomponent : AndroidInjector<FavouriteDetailsFragment> {

    /**
     * create(fragment) yields the injector for that fragment.
     */
    @Subcomponent.Factory
    interface Builder : AndroidInjector.Factory<FavouriteDetailsFragment>
}
