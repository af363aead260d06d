/*
 * Wraps the app's private preferences file, named after the package plus a _preferences suffix,
 * and exposes typed reads of the ad flags and the rate counter. Every read goes to preferences at
 * the time of the call. The single editor is shared with other writers, including RateService, and
 * each write here commits synchronously.
 */
package app.dialogs

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The app's default shared preferences. editor is one stored instance, so callers can put values
 * through it and then commit them.
 */
class PreferencesHandler(application: Application) {

    val preferences: SharedPreferences =
        application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)

    val editor: SharedPreferences.Editor = preferences.edit()

    /**
     * Both ad flags read as true until the key has been written.
     */
    val adsAllPermanent: Boolean
        get() = preferences.getBoolean("ads_all_permanent", true)

    val adsEnabled: Boolean
        get() = preferences.getBoolean("ENABLE_ADS", true)

    /**
     * Counter for the rate prompt; every new value is committed at once.
     */
    var toRate: Int
        get() = preferences.getInt("TO_RATE", 0)
        set(value) {
            editor.putInt("TO_RATE", value)
            editor.commit()
        }
}
