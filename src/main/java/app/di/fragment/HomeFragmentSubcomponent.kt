/*
 * Dagger subcomponent that injects HomeFragment; lacking modules, it relies wholly on parent
 * bindings and @Inject constructors.
 */
package app.di.fragment

import com.renvovan.tvmagnet.ui.home.HomeFragment
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Injector for HomeFragment; DaggerAppComponent.MainActivitySubcomponentImpl.HomeFragmentSubcomponentImpl is its
 * hand-written implementation.
 */
@Subcomponent
interface HomeFragmentSubcomponent : AndroidInjector<HomeFragment> {

    /**
     * create(fragment) yields the injector for that fragment.
     */
    @Subcomponent.Factory
    interface Builder : AndroidInjector.Factory<HomeFragment>
}
