package app.base

import java.io.Serializable

/**
 * Paint implements Serializable, allowing Bundle or Intent transfer; TextPaint does not.
 */
interface ThemeContract {
    // App bar background and accent colour fall back to the status bar colour
    data class Paint(
        val statusBarBackground: Int,
        val appBarBackground: Int = statusBarBackground,
        val appBarTitle: Int,
        val appBarSubtitle: Int,
        val accentColor: Int = statusBarBackground
    ): Serializable

    data class TextPaint(
        val foregroundColor: Int,
        val backGroundColor: Int,
        val titleColor: Int,
        val subtitleColor: Int
    )

    fun applyPalette(palette: Paint)

    /**
     * Settings are written as plain string key-value pairs.
     */
    fun saveSetting(key: String, value: String)

    fun showMessage(message: String)
}
