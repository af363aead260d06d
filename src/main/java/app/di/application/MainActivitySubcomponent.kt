/*
 * Dagger subcomponent that injects MainActivity with MainModule's bindings, together with whatever
 * its parent component exposes.
 */
package app.di.application

import app.di.main.MainModule
import com.renvovan.tvmagnet.ui.main.MainActivity
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Activity-scoped injector for MainActivity; DaggerAppComponent.MainActivitySubcomponentImpl is its
 * hand-written implementation.
 */
@Subcomponent(modules = [MainModule::class])
interface MainActivitySubcomponent : AndroidInjector<MainActivity> {

    /**
     * dagger.android calls create(activity) on this factory to get the injector for that one
     * activity.
     */
    @Subcomponent.Factory
    interface Builder : AndroidInjector.Factory<MainActivity>
}
