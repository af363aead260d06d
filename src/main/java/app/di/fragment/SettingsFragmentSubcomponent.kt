/*
 * Dagger subcomponent that injects SettingsFragment; without modules, it draws only on parent
 * bindings and @Inject constructors.
 */
package app.di.fragment

import com.renvovan.tvmagnet.ui.settings.SettingsFragment
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Injector for SettingsFragment; DaggerAppComponent.MainActivitySubcomponentImpl.SettingsFragmentSubcomponentImpl is its
 * hand-written implementation.
 */
@Subcomponent
interface SettingsFragmentSubcomponent : AndroidInjector<SettingsFragment> {

    /**
     * create(fragment) yields the injector for that fragment.
     */
    @Subcomponent.Factory
    interface Builder : AndroidInjector.Factory<SettingsFragment>
}
