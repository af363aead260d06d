/*
 * Recolors the show details screen from a palette built from the poster bitmap. PosterTarget
 * creates this listener and supplies the ShowDetailsViewImpl whose listeners, text views, icons
 * and seasons adapter get repainted. Colors start as white when swatches are absent, and the
 * repaint runs only when both the dark vibrant and dark muted swatches exist.
 */
package app.showdetails

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import com.renvovan.tvmagnet.R
import app.base.ThemeContract

class PaletteColorListener(private val target: PosterTarget): Palette.PaletteAsyncListener {
    override fun onGenerated(palette: Palette?) {
        // A null palette ends in a NullPointerException instead of leaving the current colors in
        // place.
        if (palette == null) {
            throw NullPointerException()
        }

        val darkVibrant: Palette.Swatch? = palette.getSwatchForTarget(Target.DARK_VIBRANT)
        val darkMuted: Palette.Swatch? = palette.getSwatchForTarget(Target.DARK_MUTED)

        // getMutedColor returns its argument when the palette has no muted swatch, so a poster
        // without one yields a white page background.
        var mutedColor = palette.getMutedColor(ContextCompat.getColor(target.showDetailsView.getContext(), R.color.white))
        var backgroundColor = ContextCompat.getColor(target.showDetailsView.getContext(), R.color.white)

        // Grab the swatch to get the right background color when available
        val swatch = palette.getSwatchForTarget(Target.DARK_MUTED)
        // This uses the same key as darkMuted, so when an entry exists, the background comes
        // from it.
        if (swatch != null) backgroundColor = swatch.rgb

        // If either swatch is missing, no listener, view or adapter is touched and the screen
        // keeps whatever colors it had before.
        if (darkVibrant != null && darkMuted != null) {
            // Listeners get darkVibrant.titleTextColor as the third color, while paletteTheme below
            // stores darkMuted.titleTextColor there.
            val palette = ThemeContract.Palette(backgroundColor, mutedColor, darkVibrant.titleTextColor, darkVibrant.bodyTextColor)
            target.showDetailsView.listeners.forEach { it.applyPalette(palette) }
            // With both drawables cleared, the only page fill left is mutedColor, set on the
            // background view just below.
            target.showDetailsView.root.background = null
            target.showDetailsView.background.background = null
            target.showDetailsView.background.setBackgroundColor(mutedColor)
            target.showDetailsView.title.setTextColor(darkVibrant.titleTextColor)
            target.showDetailsView.relatedHeader.setTextColor(darkVibrant.titleTextColor)
            target.showDetailsView.genres.setTextColor(darkVibrant.bodyTextColor)
            target.showDetailsView.producerIcon.setColorFilter(darkVibrant.titleTextColor)
            target.showDetailsView.producer.setTextColor(darkVibrant.bodyTextColor)
            target.showDetailsView.description.setTextColor(darkVibrant.bodyTextColor)
            target.showDetailsView.ratingIcon.setColorFilter(darkVibrant.titleTextColor)
            target.showDetailsView.rating.setTextColor(darkVibrant.bodyTextColor)

            // Season list colors sit halfway between the page and the swatch colors
            val listBackground = ColorUtils.blendARGB(backgroundColor, mutedColor, 0.5f)
            // Each channel is averaged, so blending black and white at 0.5 gives a grey with each
            // channel near 127.
            val listText = ColorUtils.blendARGB(darkVibrant.bodyTextColor, darkMuted.bodyTextColor, 0.5f)
            val listPalette = ThemeContract.TextColors(backgroundColor, listBackground, darkMuted.titleTextColor, listText)
            target.showDetailsView.seasonsAdapter.paletteHolder.value = listPalette
            // Rows that are already bound only pick up the new paletteHolder value once the
            // adapter rebinds them.
            target.showDetailsView.seasonsAdapter.notifyDataSetChanged()
            target.showDetailsView.paletteTheme = ThemeContract.Palette(backgroundColor, mutedColor, darkMuted.titleTextColor, darkVibrant.bodyTextColor)
        }
    }
}
