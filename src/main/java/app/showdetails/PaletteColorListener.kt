package app.showdetails

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import com.renvovan.tvmagnet.R
import app.base.ThemeContract

class PaletteColorListener(private val target: PosterTarget): Palette.PaletteAsyncListener {
    override fun onGenerated(palette: Palette?) {
        // A null argument is treated as a fault and thrown rather than skipped.
        if (palette == null) {
            throw NullPointerException()
        }

        val vibrant: Palette.Swatch? = palette.getSwatchForTarget(Target.DARK_VIBRANT)
        val darkVibrant: Palette.Swatch? = palette.getSwatchForTarget(Target.DARK_MUTED)

        var textColor = palette.getMutedColor(ContextCompat.getColor(target.showDetailsView.getContext(), R.color.white))
        // White is the fallback background when the lookup below finds nothing.
        var backgroundColor = ContextCompat.getColor(target.showDetailsView.getContext(), R.color.white)

        // Grab the swatch to get the right background color when available
        val swatch = palette.getSwatchForTarget(Target.DARK_MUTED)
        // This uses the same key as darkVibrant, so when an entry exists, the background comes
        // from it.
        if (swatch != null) backgroundColor = swatch.rgb

        // Nothing is recolored unless both lookups succeed. Otherwise the page keeps its layout
        // colors and paletteTheme stays null.
        if (vibrant != null && darkVibrant != null) {
            // Listeners get vibrant.titleTextColor as the third color, while paletteTheme below
            // stores darkVibrant.titleTextColor there.
            val palette = ThemeContract.Palette(backgroundColor, textColor, vibrant.titleTextColor, vibrant.bodyTextColor)
            target.showDetailsView.listeners.forEach { it.applyPalette(palette) }
            // Drawable backgrounds are cleared first so they cannot cover the solid color.
            target.showDetailsView.root.background = null
            target.showDetailsView.background.background = null
            target.showDetailsView.background.setBackgroundColor(textColor)
            target.showDetailsView.title.setTextColor(vibrant.titleTextColor)
            target.showDetailsView.relatedHeader.setTextColor(vibrant.titleTextColor)
            target.showDetailsView.genres.setTextColor(vibrant.bodyTextColor)
            target.showDetailsView.producerIcon.setColorFilter(vibrant.titleTextColor)
            target.showDetailsView.producer.setTextColor(vibrant.bodyTextColor)
            target.showDetailsView.description.setTextColor(vibrant.bodyTextColor)
            target.showDetailsView.ratingIcon.setColorFilter(vibrant.titleTextColor)
            target.showDetailsView.rating.setTextColor(vibrant.bodyTextColor)

            // Season list colors sit halfway between the page and the swatch colors
            val listBackground = ColorUtils.blendARGB(backgroundColor, textColor, 0.5f)
            val listText = ColorUtils.blendARGB(vibrant.bodyTextColor, darkVibrant.bodyTextColor, 0.5f)
            val listPalette = ThemeContract.TextColors(backgroundColor, listBackground, darkVibrant.titleTextColor, listText)
            target.showDetailsView.seasonsAdapter.paletteHolder.value = listPalette
            // A full refresh is needed because rows already bound still carry the previous scheme.
            target.showDetailsView.seasonsAdapter.notifyDataSetChanged()
            target.showDetailsView.paletteTheme = ThemeContract.Palette(backgroundColor, textColor, darkVibrant.titleTextColor, vibrant.bodyTextColor)
        }
    }
}
