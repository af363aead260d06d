package app.showdetails

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.renvovan.tvmagnet.R
import app.base.ThemeContract

class PaletteColorListener(private val target: PosterTarget): l.u.a.b.d {
    override fun a(palette: l.u.a.b?) {
        // A null argument is treated as a fault and thrown rather than skipped.
        if (palette == null) {
            throw NullPointerException()
        }

        val vibrant: l.u.a.b.e? = palette.a(l.u.a.c.g)
        val darkVibrant: l.u.a.b.e? = palette.a(l.u.a.c.j)

        var textColor = palette.a(ContextCompat.getColor(target.fragment.getContext(), R.color.white))
        // White is the fallback background when the lookup below finds nothing.
        var backgroundColor = ContextCompat.getColor(target.fragment.getContext(), R.color.white)

        // Grab the swatch to get the right background color when available
        val swatch = palette.c[l.u.a.c.j]
        // This uses the same key as darkVibrant, so when an entry exists, the background comes
        // from it.
        if (swatch != null) backgroundColor = swatch.d

        // Nothing is recolored unless both lookups succeed. Otherwise the page keeps its layout
        // colors and paletteTheme stays null.
        if (vibrant != null && darkVibrant != null) {
            // Generate the swatches' text colors before reading them
            vibrant.a()
            darkVibrant.a()
            // Listeners get vibrant.g as the third color, while paletteTheme below stores
            // darkVibrant.g there.
            val palette = ThemeContract.Palette(backgroundColor, textColor, vibrant.g, vibrant.h)
            target.fragment.listeners.forEach { it.onPaletteReady(palette) }
            // Drawable backgrounds are cleared first so they cannot cover the solid color.
            target.fragment.root.background = null
            target.fragment.background.background = null
            target.fragment.background.setBackgroundColor(textColor)
            target.fragment.title.setTextColor(vibrant.g)
            target.fragment.relatedHeader.setTextColor(vibrant.g)
            target.fragment.genres.setTextColor(vibrant.h)
            target.fragment.producerIcon.setColorFilter(vibrant.g)
            target.fragment.producer.setTextColor(vibrant.h)
            target.fragment.description.setTextColor(vibrant.h)
            target.fragment.ratingIcon.setColorFilter(vibrant.g)
            target.fragment.rating.setTextColor(vibrant.h)

            // Season list colors sit halfway between the page and the swatch colors
            val listBackground = ColorUtils.blendARGB(backgroundColor, textColor, 0.5f)
            val listText = ColorUtils.blendARGB(vibrant.h, darkVibrant.h, 0.5f)
            val listPalette = ThemeContract.ListPalette(backgroundColor, listBackground, darkVibrant.g, listText)
            target.fragment.seasonsAdapter.colorScheme.update(listPalette)
            // A full refresh is needed because rows already bound still carry the previous scheme.
            target.fragment.seasonsAdapter.notifyDataSetChanged()
            target.fragment.paletteTheme = ThemeContract.Palette(backgroundColor, textColor, darkVibrant.g, vibrant.h)
        }
    }
}
