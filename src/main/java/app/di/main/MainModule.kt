package app.di.main

import android.content.ClipboardManager
import android.content.Context
import app.dialogs.DialogManager
import app.dialogs.MainPresenter
import app.dialogs.PreferencesHandler
import app.dialogs.SettingsStore
import app.dialogs.UpdateController
import com.renvovan.tvmagnet.ui.main.MainActivity
import dagger.Module
import dagger.Provides

@Module
class MainModule {

    /**
     * Unscoped: each injection fetches the clipboard service again.
     */
    @Provides
    fun provideClipboardManager(context: Context) =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /**
     * DialogManager gets that activity Context, not the application Context.
     */
    @Provides
    fun provideClipboardHelper(context: Context) = DialogManager(context)

    @Provides
    fun providePresenter(
        context: MainActivity,
        preferencesHandler: PreferencesHandler
    ) =
        MainPresenter(context, preferencesHandler)

    @Provides
    fun provideNavigator(context: MainActivity) = UpdateController(context)

    @Provides
    fun provideSettingsStore(preferencesHandler: PreferencesHandler) = SettingsStore(preferencesHandler)

    /**
     * Binds Context to the activity, so Context-taking providers here receive MainActivity.
     */
    @Provides
    fun provideActivityContext(activity: MainActivity): Context = activity

}
