/*
 * Dagger subcomponent that injects BrowseFragment and adds InputMethodModule, so the fragment can
 * receive an InputMethodManager built from a Context the parent graph supplies.
 */
package app.di.fragment

import app.di.module.InputMethodModule
import com.renvovan.tvmagnet.ui.browse.BrowseFragment
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Injector for BrowseFragment; DaggerAppComponent.MainActivitySubcomponentImpl.BrowseFragmentSubcomponentImpl is its
 * hand-written implementation.
 */
@Subcomponent(modules = [InputMethodModule::class])
interface BrowseFragmentSubcomponent : AndroidInjector<BrowseFragment> {

    /**
     * create(fragment) yields the injector for that fragment instance.
     */
    @Subcomponent.Factory
    interface Builder : AndroidInjector.Factory<BrowseFragment>
}
