/*
 * Defines the singleton-scoped root Dagger component built from AppModule. Its factory receives
 * the application instance and injects it.
 */
package app.di.application

import com.renvovan.tvmagnet.TvMagnetApplication
import dagger.Component
import dagger.android.AndroidInjector
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent : AndroidInjector<TvMagnetApplication> {

    @Component.Factory
    abstract class Factory : AndroidInjector.Factory<TvMagnetApplication>
}
