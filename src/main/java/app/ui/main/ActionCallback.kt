package app.ui.main

import androidx.navigation.ui.AppBarConfiguration

/**
 * Wraps a no-argument action as the app bar's fallback up listener; the up press counts as handled.
 */
class ActionCallback(val action: () -> Unit) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean {
        action()
        return true
    }
}
