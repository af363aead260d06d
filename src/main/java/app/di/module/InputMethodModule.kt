/*
 * Dagger module that provides an InputMethodManager, looked up from the injected Context's system
 * services.
 */
package app.di.module

import android.content.Context
import android.view.inputmethod.InputMethodManager
import dagger.Module
import dagger.Provides

/**
 * Supplies the keyboard service for BrowseFragment's search field.
 */
@Module
class InputMethodModule {

    /**
     * The binding is unscoped, so every injection repeats the lookup.
     */
    @Provides
    fun provideInputMethodManager(context: Context): InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
