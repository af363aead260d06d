/*
 * Dagger module whose unscoped provider gives every injection its own new MvcFactory.
 */
package app.di.module

import app.dialogs.MvcFactory
import dagger.Module
import dagger.Provides

/**
 * Supplies the factory that builds each screen's MVC view.
 */
@Module
class MvcModule {

    @Provides
    fun provideMvcFactory(): MvcFactory = MvcFactory()
}
