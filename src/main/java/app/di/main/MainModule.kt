/*
 * Provides the main screen's dependencies. None are scoped, so each injection gets a new instance.
 * MainActivity is bound as Context for the clipboard and dialog providers, while the ad and update
 * services take the activity directly.
 */
package app.di.main

import android.content.ClipboardManager
import android.content.Context
import app.dialogs.AdService
import app.dialogs.DialogManager
import app.dialogs.PreferencesHandler
import app.dialogs.RateService
import app.dialogs.UpdateService
import com.renvovan.tvmagnet.ui.main.MainActivity
import dagger.Module
import dagger.Provides

@Module
class MainModule {

    @Provides
    fun provideClipboardManager(context: Context) =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @Provides
    fun provideDialogManager(context: Context) = DialogManager(context)

    @Provides
    fun provideAdService(
        context: MainActivity,
        preferencesHandler: PreferencesHandler
    ) =
        AdService(context, preferencesHandler)

    @Provides
    fun provideUpdateService(context: MainActivity) = UpdateService(context)

    @Provides
    fun provideRateService(preferencesHandler: PreferencesHandler) = RateService(preferencesHandler)

    /**
     * With this binding, providers in this module that ask for Context receive the activity rather
     * than the application context.
     */
    @Provides
    fun provideContext(activity: MainActivity): Context = activity

}
