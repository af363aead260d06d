/*
 * Combines two stored answers with a launch count passed in by the caller, and records new
 * answers. MainActivity calls isDue once per onCreate and calls default through showRateDialog.
 */
package app.dialogs

/**
 * Decides when the store-rating prompt is due: on every LAUNCH_THRESHOLD-th launch, as long as the
 * user neither rated nor declined. The answers are kept in the preferences.
 */
class RateService(private val preferencesHandler: PreferencesHandler) {
    companion object {
        const val LAUNCH_THRESHOLD = 5
    }

    /**
     * Stores the user's answer: rated, and whether to ask again later.
     */
    fun default(rated: Boolean, askLater: Boolean) {
        preferencesHandler.editor.putBoolean("RATED", rated)
        preferencesHandler.editor.putBoolean("ASK_LATER", askLater)
        preferencesHandler.editor.commit()
    }

    /**
     * Example: with nothing stored, 10 gives true (10 % 5 == 0), 7 gives false, and 0 gives false
     * through the launches > 0 test.
     */
    fun isDue(launches: Int): Boolean =
        !preferencesHandler.preferences.getBoolean("RATED", false) &&
                preferencesHandler.preferences.getBoolean("ASK_LATER", true) &&
                launches > 0 && launches % LAUNCH_THRESHOLD == 0
}
