package app.base

import java.io.Serializable

/**
 * Palette implements Serializable, allowing Bundle or Intent transfer; TextColors does not.
 */
interface ThemeContract {
    // App bar background and accent colour fall back to the status bar colour
    data class Palette(
        val statusBarBackground: Int,
        val appBarBackground: Int = statusBarBackground,
        val appBarTitle: Int,
        val appBarSubtitle: Int,
        val accentColor: Int = statusBarBackground
    ): Serializable

    data class TextColors(
        val foregroundColor: Int,
        val backgroundColor: Int,
        val titleColor: Int,
        val subtitleColor: Int
    )

    fun applyPalette(palette: Palette)

    /**
     * Sets the toolbar title and subtitle.
     */
    fun setTitles(title: String, subtitle: String)

    fun setSubtitle(subtitle: String)
}
